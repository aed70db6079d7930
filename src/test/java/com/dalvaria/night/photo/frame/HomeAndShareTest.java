/*
 * Tests the launcher and share screens only through their views, the intents they start and the
 * toasts they show. The field builds a fresh, fully set-up home screen for every test method,
 * since JUnit creates a new test instance each time. Started activities are answered with
 * receiveResult, and toasts are read with ShadowToast.
 */
package com.dalvaria.night.photo.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvaria.night.photo.frame.Activity.ImagePickerActivity;
import com.dalvaria.night.photo.frame.Activity.NormalMainActivity;
import com.dalvaria.night.photo.frame.Activity.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeAndShareTest {
    private final ImagePickerActivity home = Robolectric.buildActivity(ImagePickerActivity.class).setup().get();

    @Test
    public void startShowsSixteenWiredButtonsFullScreenAndAsksForStorage() {
        // Walks from the content root down through the layout root to its first child, which must
        // be the button list.
        ViewGroup list = (ViewGroup) ((ViewGroup) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        assertEquals(16, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            Button button = (Button) list.getChildAt(i);
            assertTrue(button.hasOnClickListeners());
            assertTrue(button.getText().length() > 0);
        }
        // Masks the window flags with 1024 and requires that bit to be set.
        assertEquals(1024, home.getWindow().getAttributes().flags & 1024);
        // The request was made during setup, with code 100 and the read and then write storage
        // permissions in that order.
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[1]);
    }

    @Test
    public void grantOpensThePicker() {
        // Grant results of 0 mean both permissions were granted.
        home.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0, 0});
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(123, picker.requestCode);
        // The started intent wraps the pick inside EXTRA_INTENT.
        Intent pick = picker.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
    }

    @Test
    public void normalFramePickOpensTheEditorAndFailuresToast() {
        home.findViewById(R.id.btn_normal_frame).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(123, pick.requestCode);
        // Here the pick is started directly, not wrapped.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // A cancelled pick must show the error toast.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals(home.getString(R.string.error_occured), ShadowToast.getTextOfLatestToast());
        // Clears the recorded toast so the next check starts from none.
        ShadowToast.reset();

        // A picked address must start the frame editor under request 100, passing the address as
        // the image_uri string, and must show no toast.
        shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
        ShadowActivity.IntentForResult editor = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(100, editor.requestCode);
        assertEquals(NormalMainActivity.class.getName(), editor.intent.getComponent().getClassName());
        assertEquals("content://media/7", editor.intent.getStringExtra("image_uri"));
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // Result 1234 from the editor must show the error toast again.
        shadowOf(home).receiveResult(editor.intent, 1234, null);
        assertEquals(home.getString(R.string.error_occured), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storeLinkOpensItsPage() {
        home.findViewById(R.id.btn_city_photo_frame).performClick();
        // Expects an ACTION_VIEW intent whose data is a fixed store-page address.
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.city.photo.frame", page.getDataString());
    }

    @Test
    public void shareShowsThePictureAndSendsToOneApp() throws Exception {
        // The picture shared is a 30x20 PNG from EditorsTest.photo.
        String picture = EditorsTest.photo(30, 20, 0xFF00FF00);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                new Intent(home, ShareActivity.class).putExtra("ImageUri", picture)).setup().get();
        assertNotNull(((ImageView) share.findViewById(R.id.share_imageview)).getDrawable());
        // The address is shown as text exactly as passed.
        assertEquals(picture, ((TextView) share.findViewById(R.id.url_tv)).getText().toString());

        share.findViewById(R.id.btn_whatsapp).performClick();
        // The send button must start a wrapped ACTION_SEND aimed at one app's package, carrying
        // the picture's address as EXTRA_STREAM.
        Intent sent = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(Uri.parse(picture), sent.getParcelableExtra(Intent.EXTRA_STREAM));

        // checkActivities(true) makes starting an intent that no installed activity handles fail,
        // so the second send button has to catch that and show a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        share.findViewById(R.id.btn_instagram).performClick();
        assertEquals("instagram is not installed in your device !", ShadowToast.getTextOfLatestToast());

        // Back only finishes the share screen.
        share.findViewById(R.id.btn_back).performClick();
        assertTrue(share.isFinishing());
    }
}
