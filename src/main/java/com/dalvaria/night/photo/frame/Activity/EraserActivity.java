/*
 * Puts an EraserView built from the picked photo into eraser_container and wires every control to
 * it by id. The mode buttons act like a radio group by disabling whichever one is active. Undo,
 * redo and clear call straight through, and the four seek bars pass their raw progress as brush
 * and threshold settings. Nothing is attached when the photo can't be read.
 */
package com.dalvaria.night.photo.frame.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.dalvaria.night.photo.frame.R;

import java.io.IOException;

import base.BaseActivity;
import eraser.EraserView;

/**
 * The eraser: cuts the photo named by "image_uri" out in an EraserView. Done hands the cut-out
 * back as a PNG address in the result's data; a photo that can't be read finishes with 1234.
 */
public class EraserActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * MODE_BUTTONS and MODES are parallel arrays: the button at index i selects the mode at index
     * i, so both must keep the same order and length.
     */
    private static final int[] MODE_BUTTONS = {R.id.btn_erase, R.id.btn_repair, R.id.btn_magic, R.id.btn_move};
    private static final EraserView.Mode[] MODES = {
            EraserView.Mode.ERASE, EraserView.Mode.REPAIR, EraserView.Mode.MAGIC, EraserView.Mode.MOVE};
    EraserView eraserView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes before setContentView, so a screen that is already finishing sets no layout and no
        // listeners.
        Bitmap photo = readPickedPhoto();
        if (photo == null) {
            return;
        }
        setContentView(R.layout.activity_eraser);
        eraserView = new EraserView(this, photo);
        ((FrameLayout) findViewById(R.id.eraser_container)).addView(eraserView);

        // All eight buttons share onClick, which tells them apart by id.
        for (int id : new int[]{R.id.btn_erase, R.id.btn_repair, R.id.btn_magic, R.id.btn_move,
                R.id.btn_undo, R.id.btn_redo, R.id.btn_clear, R.id.btn_done}) {
            findViewById(id).setOnClickListener(this);
        }
        // The view starts with a zero brush and threshold, so each control hands it its own
        // starting value.
        for (int id : new int[]{R.id.seek_size, R.id.seek_smooth, R.id.seek_threshold, R.id.seek_offset}) {
            SeekBar seekBar = (SeekBar) findViewById(id);
            seekBar.setOnSeekBarChangeListener(this);
            onProgressChanged(seekBar, seekBar.getProgress(), false);
        }
        // The view starts in ERASE, so that button starts disabled.
        findViewById(R.id.btn_erase).setEnabled(false);
    }

    public void onClick(View view) {
        // Action buttons return from the switch, and any other id falls through to the mode loop.
        switch (view.getId()) {
            case R.id.btn_undo:
                eraserView.undo();
                return;
            case R.id.btn_redo:
                eraserView.redo();
                return;
            case R.id.btn_clear:
                eraserView.clearAll();
                return;
            case R.id.btn_done:
                try {
                    // The PNG's content address goes back as the result's data, which MainActivity
                    // reads with getData for request 100.
                    setResult(RESULT_OK, new Intent().setData(writePng(eraserView.composeResult())));
                    finish();
                } catch (IOException e) {
                    Toast.makeText(getApplicationContext(), R.string.error_occured, Toast.LENGTH_LONG).show();
                }
                return;
        }
        // A mode button: that mode is set and its button disabled until another is chosen.
        for (int i = 0; i < MODE_BUTTONS.length; i++) {
            if (MODE_BUTTONS[i] == view.getId()) {
                eraserView.setMode(MODES[i]);
            }
            // Every mode button is reset on each tap: tapping btn_magic (index 2) sets MAGIC,
            // disables btn_magic and re-enables the other three.
            findViewById(MODE_BUTTONS[i]).setEnabled(MODE_BUTTONS[i] != view.getId());
        }
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress goes to the view unscaled, and a bar id not listed here changes nothing.
        switch (seekBar.getId()) {
            case R.id.seek_size:
                eraserView.setStrokeWidth(progress);
                return;
            case R.id.seek_smooth:
                eraserView.setSmoothWidth(progress);
                return;
            case R.id.seek_threshold:
                eraserView.setMagicThreshold(progress);
                return;
            case R.id.seek_offset:
                eraserView.setDisplacement(progress);
                return;
        }
    }

    /**
     * Only the current value matters, so the tracking callbacks are empty.
     */
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
