package editor.clicks;

import android.view.View;
import android.view.animation.Animation;

import com.torrivio.stylishman.smart.photosuit.photoeditor.ImageEditor_Activity;
import com.torrivio.stylishman.smart.photosuit.photoeditor.R;

/**
 * Ends an effect panel slide-in: shows the panel and gives its label the selected color.
 */
public class EffectShowListener implements Animation.AnimationListener {
    /**
     * Used only for its resources; the panel and label are static fields of ImageEditor_Activity.
     */
    public final ImageEditor_Activity activity;

    public EffectShowListener(ImageEditor_Activity imageEditor_Activity) {
        this.activity = imageEditor_Activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The effect selector leaves the panel GONE while it slides in; it is shown here.
        ImageEditor_Activity.addEffectLayout.setVisibility(View.VISIBLE);
        // The theme colour marks the effect label as the selected one once its panel is showing.
        ImageEditor_Activity.effectLabel.setTextColor(this.activity.getResources().getColor(R.color.Theme));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
