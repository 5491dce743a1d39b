/*
 * Supplies the scroll-up view with each advertisement's title field as its line of text; both
 * constructors only pass through, so timing, animation and clicks all come from the base class.
 */
package com.valvalio.haiyibao.libs.autoScrollUpText;

import android.content.Context;
import android.util.AttributeSet;

import com.valvalio.haiyibao.model.AdvertisementInfo;

/**
 * Home page news line: scrolls the advertisement titles up one by one.
 */
public class MainScrollUpAdvertisementView extends BaseAutoScrollUpTextView<AdvertisementInfo> {

    public MainScrollUpAdvertisementView(Context context) {
        super(context);
    }

    public MainScrollUpAdvertisementView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getTextInfo(AdvertisementInfo data) {
        return data.title;
    }
}
