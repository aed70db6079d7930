/*
 * Composes the advance-frame picture in pictureFrame from a background grid, a probe grid and a
 * photo cut out in the eraser. Both grids and both buttons report to this activity, which tells
 * them apart by id. The photo arrives only through onActivityResult, so the screen needs no extra
 * at start-up. saveAndShare renders whatever pictureFrame holds at that moment.
 */
package com.dalvaria.night.photo.frame.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.dalvaria.night.photo.frame.R;

import app.gallery.NightThumbAdapter;
import app.gallery.ProbeAdapter;

import base.BaseActivity;

/**
 * Advance-frame editor. A night background from NightThumbAdapter, a picked photo cut out in
 * EraserActivity, and probe images from ProbeAdapter make one picture; Save writes it and opens
 * ShareActivity.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * backgroundView and cutoutView change their image in place, while overlays are added as new
     * children of pictureFrame, the view that gets saved.
     */
    FrameLayout pictureFrame;
    ImageView backgroundView;
    ImageView cutoutView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        pictureFrame = (FrameLayout) findViewById(R.id.picture_frame);
        backgroundView = (ImageView) findViewById(R.id.background_view);
        cutoutView = (ImageView) findViewById(R.id.cutout_view);

        GridView backgroundGrid = (GridView) findViewById(R.id.background_grid);
        backgroundGrid.setAdapter(new NightThumbAdapter(this));
        backgroundGrid.setOnItemClickListener(this);
        GridView probeGrid = (GridView) findViewById(R.id.probe_grid);
        probeGrid.setAdapter(new ProbeAdapter(this));
        probeGrid.setOnItemClickListener(this);
        findViewById(R.id.btn_pick_photo).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pick_photo:
                // An image-only pick whose chosen address returns as the result's data.
                Intent pickIntent = new Intent(Intent.ACTION_PICK);
                pickIntent.setType("image/*");
                startActivityForResult(pickIntent, 123);
                return;
            case R.id.btn_save:
                saveAndShare(pictureFrame);
                return;
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both adapters' items are drawable ids.
        int drawableId = (Integer) parent.getItemAtPosition(position);
        // Any grid other than background_grid is taken as the probe grid.
        if (parent.getId() == R.id.background_grid) {
            // Replaces the background, so only the latest choice shows.
            backgroundView.setImageResource(drawableId);
        } else {
            addOverlay(pictureFrame, getDrawable(drawableId));
        }
    }

    /**
     * Request 123 is the gallery pick, which goes on to the eraser (request 100); the eraser hands
     * back the cut-out's address, or 1234 when it could not read the photo.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without an address is ignored, with no toast.
        if (requestCode == 123 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Intent eraseIntent = new Intent(this, EraserActivity.class);
            // Passed as a string because readPickedPhoto reads it with getStringExtra.
            eraseIntent.putExtra("image_uri", data.getData().toString());
            startActivityForResult(eraseIntent, 100);
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            // Shows the saved PNG straight from its content address.
            cutoutView.setImageURI(data.getData());
        } else if (requestCode == 100 && resultCode == 1234) {
            Toast.makeText(getApplicationContext(), R.string.error_occured, Toast.LENGTH_LONG).show();
        }
    }
}
