/*
 * Checks storage access from an activity context and starts a request when it is missing.
 * hasStoragePermissions returns true only if both external storage read and write are granted;
 * otherwise it asks for both under request code 100 and returns false, so the caller gets the
 * answer in its permission result callback.
 */
package app.gallery;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public abstract class StoragePermissionActivity extends Activity {

    public static boolean hasStoragePermissions(Context context) {
        boolean read = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        boolean write = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
        if (read && write) {
            return true;
        } else {
            // The context is cast to Activity, so passing any other kind of context throws
            // ClassCastException.
            ActivityCompat.requestPermissions(
                    (Activity) context,
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },100);
            return false;
        }
    }
}
