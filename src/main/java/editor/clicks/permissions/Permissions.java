package editor.clicks.permissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Runtime permission check with a callback.
 */
public class Permissions {

    /**
     * Request code of the system permission request.
     */
    private static final int REQUEST_CODE = 6739;

    /**
     * Calls handler.onGranted() when all permissions are granted. Otherwise the missing ones are
     * requested from the system (when context is an Activity) and handler.onDenied gets them.
     * rationale and options are not used.
     */
    public static void check(Context context, String[] permissions, String rationale, Object options, PermissionHandler handler) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // No missing permission, including an empty permissions array, counts as granted.
        if (missing.isEmpty()) {
            handler.onGranted();
            return;
        }
        // From a non-Activity context nothing is requested, but onDenied still gets the list.
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), REQUEST_CODE);
        }
        // Runs at once, without waiting for the user's answer to the request just sent.
        handler.onDenied(context, missing);
    }
}
