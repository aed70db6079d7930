package app.progression;

public abstract class ProgressionUtilKt {

    private static final int diffModulo(int a, int b, int c) {
        // Reducing each operand first keeps the difference within (-c, c), so it cannot overflow.
        return floorMod(floorMod(a, c) - floorMod(b, c), c);
    }

    // Last value reachable from start towards end with the given step.
    public static final int progressionLastElement(int start, int end, int step) {
        int d;
        if (step > 0) {
            if (start < end) {
                // Example: start 1, end 10, step 4 gives d 1 and last element 9.
                d = diffModulo(end, start, step);
                end = end - d;
            }
            return end;
        } else if (step < 0) {
            if (start > end) {
                d = diffModulo(start, end, -step);
                end = end + d;
            }
            return end;
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
    }

    // Remainder that is never negative for a positive divisor.
    private static final int floorMod(int a, int b) {
        int result = a % b;
        return result < 0 ? result + b : result;
    }
}
