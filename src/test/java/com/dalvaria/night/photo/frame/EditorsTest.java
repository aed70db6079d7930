package com.dalvaria.night.photo.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import com.dalvaria.night.photo.frame.Activity.EraserActivity;
import com.dalvaria.night.photo.frame.Activity.MainActivity;
import com.dalvaria.night.photo.frame.Activity.NormalMainActivity;
import com.dalvaria.night.photo.frame.Activity.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import eraser.EraserView;

/**
 * Each test builds its own activities, and the only state shared across tests is FileProvider's
 * static cache, cleared before each one.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorsTest {
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // FileProvider keeps the roots it first saw, and each test has new folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is private and static, so access is opened first and get is called with a null
        // instance.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Writes a PNG photo whose left half is the given colour and right half blue; returns its file:// address. */
    static String photo(int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Fills the whole bitmap blue, then clips to the left half (integer width / 2, e.g. 40 of
        // 80) and paints the given colour only there.
        bitmap.eraseColor(0xFF0000FF);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(0, 0, width / 2, height);
        canvas.drawColor(color);
        File file = File.createTempFile("photo", ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file).toString();
    }

    private static Bitmap decode(String uri) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(Uri.parse(uri))) {
            return BitmapFactory.decodeStream(in);
        }
    }

    private static int drawableColor(int id, int x, int y) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), id).getPixel(x, y);
    }

    private static void tap(Activity activity, int id, int position) {
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(id);
        // A fresh item view from the adapter is passed as the clicked view, so a listener that
        // reads the view, as the sticker gallery's does, sees that item's image.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Saves the picture, checks the share screen it opens and returns the saved PNG. */
    private static Bitmap saveAndOpenShare(Activity editor) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.btn_save).performClick();
        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The share screen is built on the exact intent the editor started, so its ImageUri extra
        // must be readable there.
        ShareActivity shown = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        assertNotNull(((ImageView) shown.findViewById(R.id.share_imageview)).getDrawable());
        Bitmap saved = decode(share.getStringExtra("ImageUri"));
        View picture = editor.findViewById(R.id.picture_frame);
        assertEquals(picture.getWidth(), saved.getWidth());
        assertEquals(picture.getHeight(), saved.getHeight());
        return saved;
    }

    @Test
    public void frameEditorLaysFrameAndStickerOverThePhotoAndSaves() throws Exception {
        Intent intent = new Intent().putExtra("image_uri", photo(80, 60, 0xFFFF0000));
        NormalMainActivity editor = Robolectric.buildActivity(NormalMainActivity.class, intent).setup().visible().get();
        tap(editor, R.id.frame_grid, 0);
        tap(editor, R.id.sticker_gallery, 3);
        // There are three children after one sticker: the frame tap only changes an existing
        // view's image, while the sticker becomes a new child.
        assertEquals(3, ((FrameLayout) editor.findViewById(R.id.picture_frame)).getChildCount());

        Bitmap saved = saveAndOpenShare(editor);
        // Sampled points: a corner shows the frame drawable's corner pixel, and the centre shows
        // the sticker's centre pixel because overlays are centred. The upper-left quarter shows
        // the photo's left-half colour through the frame.
        assertEquals(drawableColor(R.drawable.thumb_night_frame_1, 0, 0), saved.getPixel(2, 2));
        assertEquals(drawableColor(R.drawable.thumb_emotion_4, 32, 32), saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        assertEquals(0xFFFF0000, saved.getPixel(saved.getWidth() / 4, saved.getHeight() / 4));
    }

    @Test
    public void unreadablePhotoFinishesBothEditorsWith1234() {
        // No file exists at this path, so opening it fails inside readPickedPhoto.
        Intent intent = new Intent().putExtra("image_uri", "file:///no/such/photo.png");
        Activity frameEditor = Robolectric.buildActivity(NormalMainActivity.class, intent).create().get();
        Activity eraser = Robolectric.buildActivity(EraserActivity.class, intent).create().get();
        for (Activity activity : new Activity[]{frameEditor, eraser}) {
            assertTrue(activity.isFinishing());
            assertEquals(1234, shadowOf(activity).getResultCode());
        }
    }

    private static void touch(EraserView view, int action, float imageX, float imageY) {
        // Maps photo coordinates to view coordinates for a 200x100 photo fitted and centred: on a
        // 400x400 view the scale is min(2, 4) = 2, so photo point (10, 50) lands at (200 - 90 * 2,
        // 200) = (20, 200).
        float scale = Math.min(view.getWidth() / 200f, view.getHeight() / 100f);
        MotionEvent event = MotionEvent.obtain(0, 0, action,
                view.getWidth() / 2f + (imageX - 100) * scale, view.getHeight() / 2f + (imageY - 50) * scale, 0);
        view.dispatchTouchEvent(event);
        // Draws the view, which finishes the stroke, then runs the posted history save.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void stroke(EraserView view) {
        touch(view, MotionEvent.ACTION_DOWN, 10, 50);
        touch(view, MotionEvent.ACTION_MOVE, 100, 50);
        touch(view, MotionEvent.ACTION_MOVE, 190, 50);
        touch(view, MotionEvent.ACTION_UP, 190, 50);
    }

    private static int alphaAt(EraserView view, int x, int y) {
        // >>> 24 keeps only the alpha byte, unsigned: 0 means erased and 255 untouched.
        return view.composeResult().getPixel(x, y) >>> 24;
    }

    @Test
    public void eraserErasesUndoesMagicClearsAndHandsBackThePng() throws Exception {
        Intent intent = new Intent().putExtra("image_uri", photo(200, 100, 0xFFFF0000));
        EraserActivity eraser = Robolectric.buildActivity(EraserActivity.class, intent).setup().visible().get();
        EraserView view = (EraserView) ((FrameLayout) eraser.findViewById(R.id.eraser_container)).getChildAt(0);

        stroke(view);
        // The stroke clears the middle row, while a point 48 rows above it keeps full alpha.
        assertEquals(0, alphaAt(view, 100, 50));
        assertEquals(255, alphaAt(view, 100, 2));
        eraser.findViewById(R.id.btn_undo).performClick();
        assertEquals(255, alphaAt(view, 100, 50));

        eraser.findViewById(R.id.btn_magic).performClick();
        // In MAGIC mode one tap at (50, 50) clears the whole red half, reaching (20, 90) far from
        // the tap, while the blue half at (150, 50) is kept.
        touch(view, MotionEvent.ACTION_UP, 50, 50);
        assertEquals(0, alphaAt(view, 50, 50));
        assertEquals(0, alphaAt(view, 20, 90));
        assertEquals(255, alphaAt(view, 150, 50));

        eraser.findViewById(R.id.btn_erase).performClick();
        // Clear wipes the earlier magic cut, so undoing the new stroke must bring back a fully
        // opaque photo and both sampled points read 255.
        eraser.findViewById(R.id.btn_clear).performClick();
        stroke(view);
        eraser.findViewById(R.id.btn_undo).performClick();
        assertEquals(255, alphaAt(view, 100, 50));
        assertEquals(255, alphaAt(view, 50, 50));

        eraser.findViewById(R.id.btn_done).performClick();
        assertTrue(eraser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(eraser).getResultCode());
        // The result's data string is the PNG's content address. Decoding it gives the cut-out at
        // the photo's full 200x100 size, with no downsampling because both sides are under 1600.
        Bitmap cutOut = decode(shadowOf(eraser).getResultIntent().getDataString());
        assertEquals(200, cutOut.getWidth());
        assertEquals(100, cutOut.getHeight());
    }

    /** Sends an event with the given action and one pointer per {id, x, y} triple. */
    private static void pointers(EraserView view, int action, float[]... idXY) {
        // Builds a multi-pointer MotionEvent with explicit pointer ids, so a test controls which
        // id sits at which index.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[idXY.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[idXY.length];
        for (int i = 0; i < idXY.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = (int) idXY[i][0];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = idXY[i][1];
            coords[i].y = idXY[i][2];
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, idXY.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void panningFollowsTheFingerThatStaysAfterTheFirstLifts() throws Exception {
        Intent intent = new Intent().putExtra("image_uri", photo(200, 100, 0xFFFF0000));
        EraserActivity eraser = Robolectric.buildActivity(EraserActivity.class, intent).setup().visible().get();
        EraserView view = (EraserView) ((FrameLayout) eraser.findViewById(R.id.eraser_container)).getChildAt(0);
        eraser.findViewById(R.id.btn_move).performClick();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        // top is the photo's top edge on screen: 50 photo rows above the centre at the fitted
        // scale.
        float top = y - 50 * Math.min(view.getWidth() / 200f, view.getHeight() / 100f);
        int up = MotionEvent.ACTION_POINTER_UP, down = MotionEvent.ACTION_POINTER_DOWN;

        // Finger 0 lifts and comes back, so finger 1 is tracked at index 1; both slide right.
        pointers(view, MotionEvent.ACTION_DOWN, new float[]{0, x, y});
        // The index bits name pointer index 1 as the finger going down. A plain POINTER_UP or
        // POINTER_DOWN below has index bits 0, so it concerns finger 0.
        pointers(view, down | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, new float[]{0, x, y}, new float[]{1, x, y + 20});
        pointers(view, up, new float[]{0, x, y}, new float[]{1, x, y + 20});
        pointers(view, down, new float[]{0, x, y}, new float[]{1, x, y + 20});
        // Two moves, 10 and then 20 pixels right of the start, with no vertical change.
        for (int dx = 10; dx <= 20; dx += 10) {
            pointers(view, MotionEvent.ACTION_MOVE, new float[]{0, x + dx, y}, new float[]{1, x + dx, y + 20});
        }

        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        // After the pan the photo's top edge must not have moved vertically: just below it is the
        // blue right half, and just above it is still transparent.
        assertEquals(0xFF0000FF, drawn.getPixel((int) x + 30, (int) top + 5));
        assertEquals(0, drawn.getPixel((int) x + 30, (int) top - 5) >>> 24);
    }

    @Test
    public void advanceFrameJoinsBackgroundCutOutAndProbeAndSaves() throws Exception {
        MainActivity editor = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        tap(editor, R.id.background_grid, 0);
        tap(editor, R.id.probe_grid, 0);

        editor.findViewById(R.id.btn_pick_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(123, pick.requestCode);
        // Answers the pick with the test photo's address, which must start the eraser under
        // request 100.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse(photo(200, 100, 0xFFFF0000))));
        ShadowActivity.IntentForResult erase = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(100, erase.requestCode);
        EraserActivity eraser = Robolectric.buildActivity(EraserActivity.class, erase.intent).setup().visible().get();
        eraser.findViewById(R.id.btn_done).performClick();
        // The eraser's own result intent is fed back under request 100, as the system would do.
        shadowOf(editor).receiveResult(erase.intent, Activity.RESULT_OK, shadowOf(eraser).getResultIntent());
        assertNotNull(((ImageView) editor.findViewById(R.id.cutout_view)).getDrawable());

        Bitmap saved = saveAndOpenShare(editor);
        // The corner shows the background drawable, and the centre shows the probe overlay, which
        // lies over the cut-out.
        assertEquals(drawableColor(R.drawable.thumb_night_bg_1, 0, 0), saved.getPixel(1, 1));
        assertEquals(drawableColor(R.drawable.probes_1, 32, 32), saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
    }
}
