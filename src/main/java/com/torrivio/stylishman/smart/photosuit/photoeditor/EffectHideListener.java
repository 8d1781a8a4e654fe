/*
 * Finishes closing the effect panel: when the slide-out ends, it sets
 * ImageEditor_Activity.addEffectLayout to GONE and returns effectLabel to R.color.Select, the
 * colour a label has while its panel is closed. The editor attaches it in hideEffectPanel,
 * hidePanels and the cap selector.
 */
package com.torrivio.stylishman.smart.photosuit.photoeditor;

import android.view.View;
import android.view.animation.Animation;

public class EffectHideListener implements Animation.AnimationListener {
    public final ImageEditor_Activity activity;

    public EffectHideListener(ImageEditor_Activity imageEditor_Activity) {
        this.activity = imageEditor_Activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ImageEditor_Activity.addEffectLayout.setVisibility(View.GONE);
        ImageEditor_Activity.effectLabel.setTextColor(this.activity.getResources().getColor(R.color.Select));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
