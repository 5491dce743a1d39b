/*
 * Carries one boolean refresh flag as an event payload that can be changed later; the nested
 * interface declares onEventMainThread for receivers.
 */
package com.valvalio.haiyibao.util.event;

public class RefreshSecurityCenter {
	private boolean isRefresh = false;

	public RefreshSecurityCenter(boolean refresh) {
		this.isRefresh = refresh;
	}

	public boolean isRefresh() {
		return isRefresh;
	}

	public void setRefresh(boolean refresh) {
		this.isRefresh = refresh;
	}

	public interface IRefreshSecurityCenter {
		void onEventMainThread(RefreshSecurityCenter event);
	}
}
