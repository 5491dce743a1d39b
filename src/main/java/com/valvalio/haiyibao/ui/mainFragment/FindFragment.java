package com.valvalio.haiyibao.ui.mainFragment;

import com.valvalio.haiyibao.ui.baseUI.BaseWebViewFragment;

public class FindFragment extends BaseWebViewFragment {

    @Override
    protected String getLoadUrl() {
        // The page is a bundled asset, so the discovery tab's content loads without a network
        // request.
        String url = "file:///android_asset/html_new/discovery/find.html";
        return url;
    }
}
