/*
 * Shows a bundled local HTML page inside the shared web view fragment by returning that page's
 * asset address.
 */
package com.valvalio.haiyibao.ui.mainFragment;

import com.valvalio.haiyibao.ui.baseUI.BaseWebViewFragment;

public class X15Fragment extends BaseWebViewFragment {
	@Override
	protected String getLoadUrl() {
		return "file:///android_asset/html_new/x15Activity/x15Activity.html";
	}
}
