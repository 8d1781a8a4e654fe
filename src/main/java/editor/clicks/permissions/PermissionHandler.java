package editor.clicks.permissions;

import android.content.Context;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Callback of Permissions.check.
 */
public abstract class PermissionHandler {

    /**
     * Called when every asked permission is granted.
     */
    public abstract void onGranted();

    /**
     * Called with the permissions not granted. By default a short "Permission Denied." toast is
     * shown; returns whether the denial was handled.
     */
    public boolean onDenied(Context context, ArrayList<String> deniedPermissions) {
        Toast.makeText(context, "Permission Denied.", Toast.LENGTH_SHORT).show();
        // Returns false even after the toast; Permissions.check does not use the result.
        return false;
    }
}
