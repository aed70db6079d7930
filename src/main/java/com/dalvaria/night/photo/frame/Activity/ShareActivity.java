/*
 * Shows a finished image, passed in as a URI string, and offers to share it or to open store
 * listings for other apps. onCreate loads a banner ad into banner_container, reads the ImageUri
 * extra, shows the image and its URI text, and registers the activity as click listener on every
 * button. onClick then either sends the image with ACTION_SEND, optionally limited to one target
 * app package, or opens a listing with ACTION_VIEW. The banner AdView created in onCreate is
 * destroyed in onDestroy.
 */
package com.dalvaria.night.photo.frame.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvaria.night.photo.frame.R;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class ShareActivity extends Activity implements View.OnClickListener {
    /**
     * URI string taken from the ImageUri extra, set once in onCreate and parsed again on every
     * share tap.
     */
    String imageUri;
    ImageView sharedImageView;
    TextView urlTextView;
    /**
     * Built and loaded in onCreate, then released in onDestroy.
     */
    private AdView bannerAd;

    public void onClick(View view) {
        Intent sharingIntent;
        // Holds the not-installed text for the branch being handled. Each targeted branch sets it
        // before building its intent, so its catch shows the text for that app.
        String message="";
        switch (view.getId()) {

            // The four ad_ ids open store listings through ACTION_VIEW and carry no image.
            case R.id.ad_partical:
                sharingIntent=new Intent(Intent.ACTION_VIEW);
                sharingIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.particle.dispersion.effect"));
                startActivity(sharingIntent);
                return;
            case R.id.ad_dslr_focus_effect:
                sharingIntent=new Intent(Intent.ACTION_VIEW);
                sharingIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.dslrfocuseffect"));
                startActivity(sharingIntent);
                return;
            case R.id.ad_collage_maker:
                sharingIntent=new Intent(Intent.ACTION_VIEW);
                sharingIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.collage.maker"));
                startActivity(sharingIntent);
                return;
            case R.id.ad_d_light:
                sharingIntent=new Intent(Intent.ACTION_VIEW);
                sharingIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.faceduallighteffect"));
                startActivity(sharingIntent);
                return;

            case R.id.btn_back:
                finish();
                return;
            case R.id.btn_facebook:
                // setPackage limits the share to one app package. If starting it throws, the catch
                // shows message instead of letting the exception escape. The next two targeted
                // branches follow the same pattern.
                try {
                    message="facebook is not installed in your device !";
                    sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("image/*");
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri));
                    sharingIntent.setPackage("com.facebook.katana");
                    startActivity(Intent.createChooser(sharingIntent, "..."));
                    return;
                }
                catch(Exception e)
                {
                    Toast.makeText(ShareActivity.this, message, Toast.LENGTH_SHORT).show();
                }
                return;
            case R.id.btn_instagram:
                try {
                    message="instagram is not installed in your device !";
                    sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("image/*");
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri));
                    sharingIntent.setPackage("com.instagram.android");
                    startActivity(Intent.createChooser(sharingIntent, "Your Awesome Text and Pic..."));
                    return;
                }
                catch(Exception e)
                {
                    Toast.makeText(ShareActivity.this, message, Toast.LENGTH_SHORT).show();
                }
                return;
            case R.id.btn_other:
                sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("image/*");
                sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri));
                startActivity(Intent.createChooser(sharingIntent, "Share image using"));
                return;
            case R.id.btn_whatsapp:
                try {
                    message="whatsapp is not installed in your device !";
                    sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("image/*");
                    sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUri));
                    sharingIntent.setPackage("com.whatsapp");
                    startActivity(Intent.createChooser(sharingIntent, "Your Awesome Text and Pic..."));
                    return;
                }
                catch(Exception e)
                {
                    Toast.makeText(ShareActivity.this, message, Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_share);
        // The ad unit id comes from a string resource, and the banner uses the 50-high banner
        // size. It is added to banner_container before loadAd starts fetching.
        this.bannerAd = new AdView(this, getString(R.string.FB_BANNER_ADUNIT_ID), AdSize.BANNER_HEIGHT_50);
        LinearLayout  adContainer = (LinearLayout) findViewById(R.id.banner_container);
       adContainer.addView(this.bannerAd);
        this.bannerAd.loadAd();

        // The launching intent must carry extras with the key ImageUri, which differs from the
        // image_uri key the picker passes to its editor. Without extras, getExtras() returns null
        // and this line throws.
        imageUri = getIntent().getExtras().getString("ImageUri");
        sharedImageView = (ImageView) findViewById(R.id.share_imageview);
        sharedImageView.setImageURI(Uri.parse(imageUri));
        urlTextView = (TextView) findViewById(R.id.url_tv);
        urlTextView.setText(imageUri + "");
        // Every id in the onClick switch is registered here; an id left out of this list never
        // reaches onClick.
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_facebook).setOnClickListener(this);
        findViewById(R.id.btn_whatsapp).setOnClickListener(this);
        findViewById(R.id.btn_instagram).setOnClickListener(this);
        findViewById(R.id.btn_other).setOnClickListener(this);

        findViewById(R.id.ad_collage_maker).setOnClickListener(this);
        findViewById(R.id.ad_partical).setOnClickListener(this);

        findViewById(R.id.ad_d_light).setOnClickListener(this);
        findViewById(R.id.ad_dslr_focus_effect).setOnClickListener(this);
    }

    protected void onDestroy() {
      // The null check covers an onCreate that stopped before the AdView was built. destroy runs
      // before super.onDestroy.
      if (this.bannerAd != null) {
           this.bannerAd.destroy();
        }
        super.onDestroy();
    }
}
