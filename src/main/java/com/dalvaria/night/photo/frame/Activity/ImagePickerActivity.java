/*
 * Runs the start screen where the user picks a gallery image for framing or opens store listings
 * for other apps. A tap on the normal-frame button, or a granted permission result for request
 * 100, launches an image pick with request code 123. onActivityResult then hands the chosen URI to
 * an editor screen with request code 100, and shows an error toast in the failure cases. The
 * pickMode field, set before each pick, decides which editor receives the image, and lastIntent
 * holds the intent most recently built by those handlers. onCreate registers the activity as click
 * listener on each button, so every tap goes through the single switch in onClick.
 */
package com.dalvaria.night.photo.frame.Activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.dalvaria.night.photo.frame.R;
import com.facebook.ads.AudienceNetworkAds;

import app.gallery.StoragePermissionActivity;

import base.BaseActivity;

public class ImagePickerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shared by the store-listing and pick branches of onClick and by onRequestPermissionsResult;
     * each one overwrites it, so it only refers to the last intent one of them built.
     */
    Intent lastIntent;
    /**
     * Chooses the editor in onActivityResult: 1 sends the picked image to NormalMainActivity and
     * any other value sends it to EraserActivity. Both places that start a pick set it to 1 first.
     */
    private int pickMode = 1;
    private final String logTag = ImagePickerActivity.class.getSimpleName();

    /**
     * Request 123 is the gallery pick and 100 is the editor. Only a pick that returns RESULT_OK
     * with a data URI moves on. A cancelled or empty pick, or an editor that returns 1234, falls
     * through to the error toast. Any other request or result returns silently.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Trace for a failed pick: request 123 with RESULT_CANCELED skips the inner blocks, leaves
        // the outer if without returning, and reaches the toast at the end.
        if (requestCode == 123) {
            if (resultCode == RESULT_OK) {
                if (data.getData() != null) {
                    Intent editIntent;
                    if (this.pickMode == 1) {
                        editIntent = new Intent(this, NormalMainActivity.class);

                    } else {
                        editIntent = new Intent(this, EraserActivity.class);
                    }
                    // The URI travels as a string under the key image_uri, so the editor activity
                    // has to read that exact key and parse it back.
                    editIntent.putExtra("image_uri", data.getData().toString());
                    // Request 100 brings the editor's result back into this method. The return
                    // keeps a successful hand-off from reaching the toast below.
                    startActivityForResult(editIntent, 100);
                    return;
                }
            }
        } else if ((requestCode != 100 || resultCode != 1234)) {
            return;

        }
        Toast.makeText(getApplicationContext(), R.string.error_occured, Toast.LENGTH_LONG).show();
    }

    public void onClick(View view) {
        // An id not listed below drops out of the switch, and the tap does nothing.
        switch (view.getId()) {

            // Opens MainActivity directly, with no image pick and no result expected back.
            case R.id.btn_advance_frame:
                Intent intent = new Intent(ImagePickerActivity.this, MainActivity.class);
                startActivity(intent);
                return;
            case R.id.btn_normal_frame:
                this.pickMode = 1;
                this.lastIntent = new Intent(Intent.ACTION_PICK);
                this.lastIntent.setType("image/*");
                startActivityForResult(this.lastIntent, 123);
                return;
            case R.id.btn_city_photo_frame:
                // This branch and each one after it open a store listing through ACTION_VIEW with
                // plain startActivity, so no result comes back and pickMode is left as it was.
                lastIntent = new Intent(Intent.ACTION_VIEW);
                lastIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.city.photo.frame"));
                startActivity(lastIntent);
                return;
            case R.id.btn_flower_photo_frame:
                lastIntent = new Intent(Intent.ACTION_VIEW);
                lastIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.flowers.photo.frame"));
                startActivity(lastIntent);
                return;

            case R.id.btn_coffee_cup_photo_frame:
                lastIntent = new Intent(Intent.ACTION_VIEW);
                lastIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.coffee.cup.photo.frame"));
                startActivity(lastIntent);
                return;
            case R.id.btn_wonder_photo_frame:
                lastIntent = new Intent(Intent.ACTION_VIEW);
                lastIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.wonder.photo.frame"));
                startActivity(lastIntent);
                return;
            case R.id.btn_wildlife_photo_frame:
                lastIntent = new Intent(Intent.ACTION_VIEW);
                lastIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.wildlife.photo.frame"));
                startActivity(lastIntent);
                return;
            case R.id.btn_hoarding_photo_frame:
                lastIntent = new Intent(Intent.ACTION_VIEW);
                lastIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.hoarding.photo.frame"));
                startActivity(lastIntent);
                return;
            case R.id.btn_waterfall_photo_frame:
                lastIntent = new Intent(Intent.ACTION_VIEW);
                lastIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.waterfall.photo.frame"));
                startActivity(lastIntent);
                return;
            case R.id.btn_romantic_photo_frame:
                lastIntent = new Intent(Intent.ACTION_VIEW);
                lastIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.romantic.photo.frame"));
                startActivity(lastIntent);
                return;
            case R.id.btn_sunrise_photo_frame:
                lastIntent = new Intent(Intent.ACTION_VIEW);
                lastIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.sunrise.photo.frame"));
                startActivity(lastIntent);
                return;
            case R.id.btn_love_frame:
                lastIntent = new Intent(Intent.ACTION_VIEW);
                lastIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.love.frame"));
                startActivity(lastIntent);
                return;
            case R.id.btn_island_photo_frame:
                lastIntent = new Intent(Intent.ACTION_VIEW);
                lastIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.island.photo.frame"));
                startActivity(lastIntent);
                return;
            case R.id.btn_landmark_photo_frame:
                lastIntent = new Intent(Intent.ACTION_VIEW);
                lastIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.landmark.photo.frame"));
                startActivity(lastIntent);
                return;
            case R.id.btn_memorable_photo_frame:
                lastIntent = new Intent(Intent.ACTION_VIEW);
                lastIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.memorable.photo.frame"));
                startActivity(lastIntent);
                return;
            case R.id.btn_nature_photo_frame:
                lastIntent = new Intent(Intent.ACTION_VIEW);
                lastIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.nature.photo.frame"));
                startActivity(lastIntent);
                return;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE and FLAG_FULLSCREEN are set before setContentView, because
        // requesting a window feature after the content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_picker);
        // Initializes the Audience Network SDK each time this screen is created; the banner in
        // ShareActivity comes from the same SDK.
        AudienceNetworkAds.initialize(this);

        // Each id handled in onClick has to be registered in this list; a case added to the switch
        // but not here would never be reached.
        findViewById(R.id.btn_normal_frame).setOnClickListener(this);
        findViewById(R.id.btn_advance_frame).setOnClickListener(this);

        findViewById(R.id.btn_nature_photo_frame).setOnClickListener(this);
        findViewById(R.id.btn_flower_photo_frame).setOnClickListener(this);

        findViewById(R.id.btn_wonder_photo_frame).setOnClickListener(this);
        findViewById(R.id.btn_wildlife_photo_frame).setOnClickListener(this);

        findViewById(R.id.btn_waterfall_photo_frame).setOnClickListener(this);
        findViewById(R.id.btn_romantic_photo_frame).setOnClickListener(this);

        findViewById(R.id.btn_sunrise_photo_frame).setOnClickListener(this);
        findViewById(R.id.btn_love_frame).setOnClickListener(this);

        findViewById(R.id.btn_hoarding_photo_frame).setOnClickListener(this);
        findViewById(R.id.btn_island_photo_frame).setOnClickListener(this);

        findViewById(R.id.btn_landmark_photo_frame).setOnClickListener(this);
        findViewById(R.id.btn_memorable_photo_frame).setOnClickListener(this);

        findViewById(R.id.btn_city_photo_frame).setOnClickListener(this);
        findViewById(R.id.btn_coffee_cup_photo_frame).setOnClickListener(this);

        // The permission check runs after the buttons are wired, and any exception it throws is
        // caught, so onCreate still completes and the screen stays usable.
        try {
            StoragePermissionActivity.hasStoragePermissions(this);
        } catch (Exception e) {
        }

    }

    /**
     * Adds nothing to the superclass; this screen holds no ad view or other resource to release.
     */
    protected void onDestroy() {
       super.onDestroy();
    }

    /**
     * This 100 is a permission request code, kept apart from the activity request code 100 that
     * onActivityResult uses for the editor.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
       if (requestCode == 100) {
            // Only the first result is checked. A denial does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.v("Permission check", "Permission: " + permissions[0] + "was " + grantResults[0]);
                this.pickMode = 1;
                this.lastIntent = new Intent();
               this.lastIntent.setType("image/*");
                this.lastIntent.setAction(Intent.ACTION_PICK);
               // Same pick as the normal-frame button, but wrapped in a chooser titled Select
               // Picture. It reuses request 123, so onActivityResult handles both paths alike.
               startActivityForResult(Intent.createChooser(this.lastIntent, "Select Picture"), 123);
            }
        }
    }
}
