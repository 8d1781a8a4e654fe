package editor.clicks;

import android.graphics.Bitmap;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import app.imagecrop.UndoableEraseView;

import com.torrivio.stylishman.smart.photosuit.photoeditor.Erase_Photo_Activity;

/**
 * Builds the erase view once the main layout has its size: the activity's bitmap is scaled to fit
 * the layout, keeping its aspect ratio, and a new UndoableEraseView over it is centred there. Runs
 * once; it removes itself from the ViewTreeObserver.
 */
public class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final Erase_Photo_Activity activity;

    public LayoutListener(Erase_Photo_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        int layoutWidth = activity.mainLayout.getWidth();
        int layoutHeight = activity.mainLayout.getHeight();
        // Not measured yet: wait for the next layout pass.
        if (layoutWidth == 0 || layoutHeight == 0) {
            return;
        }
        // Removed only after a non-zero size is seen, so the erase view is built exactly once.
        activity.mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        Bitmap bitmap = activity.bitmap;
        // The smaller ratio makes the whole bitmap fit. For example, 1000x500 in 800x800 gives
        // min(0.8, 1.6) = 0.8, so 800x400.
        float scale = Math.min(layoutWidth / (float) bitmap.getWidth(), layoutHeight / (float) bitmap.getHeight());
        // At least 1 px, since createScaledBitmap rejects a zero width or height.
        activity.imageWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
        activity.imageHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap fitted = Bitmap.createScaledBitmap(bitmap, activity.imageWidth, activity.imageHeight, true);
        activity.editorView = new UndoableEraseView(activity, fitted);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(activity.imageWidth, activity.imageHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        activity.mainLayout.addView(activity.editorView, params);
        // Called after the view is added, so the current radius and offset reach the new view.
        Erase_Photo_Activity.initScale(activity);
    }
}
