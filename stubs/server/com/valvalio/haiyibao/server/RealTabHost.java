package com.valvalio.haiyibao.server;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host glue for runs under Robolectric: with these empty shadows Android's own TabHost and TabSpec
 * run, where Robolectric's default ones would put the tab indicators into the host itself instead
 * of its TabWidget.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
