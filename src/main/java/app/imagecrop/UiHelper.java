package app.imagecrop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * State shared between the screens and small UI helpers. The bitmaps hand images from one screen
 * to the next: cachedBitmap from MainActivity to the free crop, placeholderBitmap from the crop
 * to the eraser and from the eraser to the frame screen, logoBitmap between the frame screen and
 * the square crop of its own background.
 */
public class UiHelper {
    public static Bitmap logoBitmap;
    public static Bitmap cachedBitmap;
    public static Bitmap placeholderBitmap;
    /**
     * isEnabled: logoBitmap holds a newly cropped background. isLoading and isAnimating: the face
     * and frame matrices below were set by a gesture and are to be restored.
     */
    public static boolean isEnabled;
    public static boolean isAnimating;
    public static boolean isLoading;
    /**
     * Last face (scaleMatrix) and frame (rotateMatrix) matrices of the frame screen.
     */
    public static Matrix scaleMatrix = new Matrix();
    public static Matrix rotateMatrix = new Matrix();

    /**
     * The progress dialog shown by showProgress, or null when none is showing.
     */
    private static ProgressDialog progressDialog;

    /**
     * True when the active network is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no default network, so null counts as
        // offline.
        return info != null && info.isConnected();
    }

    /**
     * Opens the given screen and closes the one it is opened from.
     */
    public static void startActivityFinish(Activity from, Class<?> to) {
        // The new screen is started before this one finishes, so the caller is not left on the
        // back stack and back does not return to it.
        from.startActivity(new Intent(from, to));
        from.finish();
    }

    /**
     * Shows a panel with a short fade-in. The visibility changes at once, so a following
     * getVisibility() already sees VISIBLE.
     */
    public static void expandView(View view) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(200);
        view.startAnimation(animation);
    }

    /**
     * Hides a panel (GONE) at once.
     */
    public static void collapseView(View view) {
        // Any fade-in started by expandView is ended before the view is hidden.
        view.clearAnimation();
        view.setVisibility(View.GONE);
    }

    /**
     * Shows a progress dialog over the activity, or dismisses the one shown.
     */
    public static void showProgress(Activity activity, boolean show) {
        // A dialog still showing is dismissed and the reference dropped first, so at most one
        // exists. A call with false when none is showing does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        if (show) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Please wait...");
            // The dialog is not cancelable, so back or an outside tap does not close it; only a
            // later call with false does.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }
}
