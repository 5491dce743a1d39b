/*
 * Shows the bundled cart page by giving the base web-view fragment its asset URL.
 */
package com.valvalio.haiyibao.ui.mainFragment;

import com.valvalio.haiyibao.ui.baseUI.BaseWebViewFragment;

public class ShoppingFragment extends BaseWebViewFragment{
    @Override
    protected String getLoadUrl() {
        return "file:///android_asset/html_new/cart/index.html";
    }
}
