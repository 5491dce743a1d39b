/*
 * Carries one boolean refresh flag as an event payload, with a setter, plus a nested
 * onEventMainThread receiver interface.
 */
package com.valvalio.haiyibao.util.event;

public class RefreshEvent {
	private boolean isRefresh = false;

	public RefreshEvent(boolean refresh) {
		this.isRefresh = refresh;
	}

	public boolean isRefresh() {
		return isRefresh;
	}

	public void setRefresh(boolean refresh) {
		this.isRefresh = refresh;
	}

	public interface IRefreshEvent {
		void onEventMainThread(RefreshEvent event);
	}
}
