/*
 * Start and repeat are left empty; onAnimationEnd updates the static addTattooLayout and
 * tattooLabel of ImageEditor_Activity, which must be non-null by the time the animation finishes.
 */
package editor.clicks;

import android.view.View;
import android.view.animation.Animation;

import com.torrivio.stylishman.smart.photosuit.photoeditor.ImageEditor_Activity;
import com.torrivio.stylishman.smart.photosuit.photoeditor.R;

/**
 * Ends a tattoo panel slide-in: shows the panel and gives its label the selected color.
 */
public class TattooShowListener implements Animation.AnimationListener {
    public final ImageEditor_Activity activity;

    public TattooShowListener(ImageEditor_Activity imageEditor_Activity) {
        this.activity = imageEditor_Activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Shown at the end of the animation, so the panel keeps whatever visibility it had while
        // sliding.
        ImageEditor_Activity.addTattooLayout.setVisibility(View.VISIBLE);
        ImageEditor_Activity.tattooLabel.setTextColor(this.activity.getResources().getColor(R.color.Theme));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
