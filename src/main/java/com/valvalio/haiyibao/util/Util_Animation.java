package com.valvalio.haiyibao.util;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * Animations shared by the screens.
 */
public class Util_Animation {
    /**
     * Endless linear turn around the view's centre; the caller sets the duration.
     */
    public static Animation createForeverRotationAnimation() {
        // Pivots at half of the view's own width and height, which is its centre.
        RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Linear keeps the speed constant, so there is no slow-down where each turn joins the
        // next.
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        return animation;
    }
}
