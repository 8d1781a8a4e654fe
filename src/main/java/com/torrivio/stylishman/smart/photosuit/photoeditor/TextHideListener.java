/*
 * Finishes closing the text panel: at the end of the slide-out it sets addTextLayout to GONE and
 * gives textLabel R.color.Select again. The editor sets it in hideTextPanel, hidePanels and the
 * cap selector, so the panel still counts as open while it slides.
 */
package com.torrivio.stylishman.smart.photosuit.photoeditor;

import android.view.View;
import android.view.animation.Animation;

public class TextHideListener implements Animation.AnimationListener {
    public final ImageEditor_Activity activity;

    public TextHideListener(ImageEditor_Activity imageEditor_Activity) {
        this.activity = imageEditor_Activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        ImageEditor_Activity.addTextLayout.setVisibility(View.GONE);
        ImageEditor_Activity.textLabel.setTextColor(this.activity.getResources().getColor(R.color.Select));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
