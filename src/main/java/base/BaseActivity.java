/*
 * Shared by the editor screens. readPickedPhoto either turns the string extra into a downsampled
 * Bitmap or finishes the screen, so a subclass calls it before setContentView and returns on null.
 * addOverlay and saveAndShare work on the same picture container: overlays become extra children,
 * and saveAndShare draws the container as it stands, passes the bitmap to writePng, and hands the
 * returned content address to ShareActivity.
 */
package base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.dalvaria.night.photo.frame.R;
import com.dalvaria.night.photo.frame.Activity.ShareActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base of the app's screens. The editors use it to read a picked photo, lay images over a picture,
 * write a picture as PNG and open the share screen.
 */
public class BaseActivity extends Activity {
    /**
     * Photos are decoded at a power-of-two reduction that keeps both sides at or under this.
     */
    private static final int MAX_SIDE = 1600;

    /**
     * Decodes the photo named by the string extra "image_uri". When there is none or it can't be
     * read as an image, the screen finishes with result 1234 and null is returned.
     */
    protected Bitmap readPickedPhoto() {
        String uri = getIntent().getStringExtra("image_uri");
        Bitmap photo = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // First pass: with inJustDecodeBounds set, decodeStream allocates no pixels and only
            // fills outWidth and outHeight.
            options.inJustDecodeBounds = true;
            // The stream is opened twice because the first decode consumes it, and each try block
            // closes its own stream even when decoding throws.
            try (InputStream in = getContentResolver().openInputStream(Uri.parse(uri))) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            // Doubles the sample size until the longer side divided by it is at most 1600: a
            // 4000x3000 photo goes 1, 2 (2000), 4 (1000), so it decodes at 1000x750.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = getContentResolver().openInputStream(Uri.parse(uri))) {
                photo = BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            // No address, or nothing readable behind it: photo stays null.
        }
        // Finishing here lets callers simply return on null, and 1234 is the code that the calling
        // screens turn into an error toast.
        if (photo == null) {
            setResult(1234);
            finish();
        }
        return photo;
    }

    /**
     * Lays the image over the middle of the picture, a third of its shorter side wide.
     */
    protected void addOverlay(FrameLayout picture, Drawable image) {
        // Integer third of the shorter side: a 411x600 frame gives a 137-pixel square overlay.
        // Before layout both sides are 0, and so is the overlay.
        int side = Math.min(picture.getWidth(), picture.getHeight()) / 3;
        ImageView overlay = new ImageView(this);
        overlay.setImageDrawable(image);
        // Every call adds another child, so repeated taps stack overlays with the newest drawn on
        // top.
        picture.addView(overlay, new FrameLayout.LayoutParams(side, side, Gravity.CENTER));
    }

    /**
     * Writes the bitmap as a PNG file in the app's Pictures folder and returns the content://
     * address that the app's FileProvider serves it under.
     */
    protected Uri writePng(Bitmap bitmap) throws IOException {
        File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                "night_frame_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The authority must match a FileProvider declared for this package, or getUriForFile
        // throws IllegalArgumentException.
        return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
    }

    /**
     * Draws the picture view as it is shown, saves it, and opens ShareActivity with the saved
     * file's address as the string extra "ImageUri".
     */
    protected void saveAndShare(View picture) {
        // The picture must already be laid out, because its current width and height become the
        // PNG's size.
        Bitmap bitmap = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        picture.draw(new Canvas(bitmap));
        try {
            Intent shareIntent = new Intent(this, ShareActivity.class);
            shareIntent.putExtra("ImageUri", writePng(bitmap).toString());
            startActivity(shareIntent);
        } catch (IOException e) {
            Toast.makeText(getApplicationContext(), R.string.error_occured, Toast.LENGTH_LONG).show();
        }
    }
}
