/*
 * Unit tests for progressionLastElement, checking the last value a stepped sequence reaches
 * without passing its end, and that a zero step is rejected with IllegalArgumentException.
 */
package com.dalvaria.night.photo.frame;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.progression.ProgressionUtilKt;

public class ProgressionUtilKtTest {
    @Test
    public void lastElementForwardBackwardAndZeroStep() {
        // Steps from 1 go 1, 5, 9, and 13 would pass 10; from 10 they go 10, 6, 2; from -3 they go
        // -5, -7, and -9 would pass -8.
        assertEquals(9, ProgressionUtilKt.progressionLastElement(1, 10, 4));
        assertEquals(2, ProgressionUtilKt.progressionLastElement(10, 1, -4));
        assertEquals(-7, ProgressionUtilKt.progressionLastElement(-3, -8, -2));
    }

    @Test(expected = IllegalArgumentException.class)
    public void zeroStepThrows() {
        ProgressionUtilKt.progressionLastElement(1, 10, 0);
    }
}
