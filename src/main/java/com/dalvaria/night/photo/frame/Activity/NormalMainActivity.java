/*
 * Shows the decoded photo in photo_view with frameView above it inside pictureFrame. The frame
 * grid swaps frameView's image, the sticker gallery adds centred overlays through addOverlay, and
 * Save draws pictureFrame through saveAndShare.
 */
package com.dalvaria.night.photo.frame.Activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;

import com.dalvaria.night.photo.frame.R;

import app.gallery.FrameAdapter;
import app.gallery.StickerAdapter;

import base.BaseActivity;

/**
 * Frame editor. The picked photo ("image_uri") lies under a frame chosen from FrameAdapter, and
 * stickers from StickerAdapter are laid over it; Save writes the picture and opens ShareActivity.
 * A photo that can't be read finishes with result 1234.
 */
public class NormalMainActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    FrameLayout pictureFrame;
    ImageView frameView;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView, so an unreadable photo leaves the finishing screen without a
        // layout or listeners.
        Bitmap photo = readPickedPhoto();
        if (photo == null) {
            return;
        }
        setContentView(R.layout.activity_normal_main);
        pictureFrame = (FrameLayout) findViewById(R.id.picture_frame);
        ((ImageView) findViewById(R.id.photo_view)).setImageBitmap(photo);
        frameView = (ImageView) findViewById(R.id.frame_view);

        GridView frameGrid = (GridView) findViewById(R.id.frame_grid);
        // Both lists report to onItemClick, which separates them by the parent's id.
        frameGrid.setAdapter(new FrameAdapter(this));
        frameGrid.setOnItemClickListener(this);
        Gallery stickerGallery = (Gallery) findViewById(R.id.sticker_gallery);
        stickerGallery.setAdapter(new StickerAdapter(this));
        stickerGallery.setOnItemClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    public void onClick(View view) {
        // Save is the only button.
        saveAndShare(pictureFrame);
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Anything other than frame_grid is the sticker gallery. There, a fresh Drawable is built
        // from the tapped cell's constant state, so the overlay doesn't use the cell's own
        // Drawable instance.
        if (parent.getId() == R.id.frame_grid) {
            // FrameAdapter's item is the frame's drawable id.
            frameView.setImageResource((Integer) parent.getItemAtPosition(position));
        } else {
            // StickerAdapter's item is only the position; the tapped view holds the sticker.
            addOverlay(pictureFrame, ((ImageView) view).getDrawable().getConstantState().newDrawable());
        }
    }
}
