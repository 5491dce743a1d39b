package com.valvalio.haiyibao.server;

import com.facebook.drawee.drawable.FadeDrawable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDrawable;

/**
 * Host glue for runs under Robolectric: Fresco's fades between placeholder and image keep their
 * default length 0, i.e. are done at once. Here the screen is drawn only when it is saved, so a fade
 * would start on that single frame and show a loaded image still fully faded out.
 */
@Implements(FadeDrawable.class)
public class FinishedFade extends ShadowDrawable {

    /**
     * Empty, so the duration is ignored, unlike Fresco, which stores it for later fades.
     */
    @Implementation
    protected void setTransitionDuration(int durationMs) {
    }
}
