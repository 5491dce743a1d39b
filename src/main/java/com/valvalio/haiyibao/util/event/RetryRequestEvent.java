/*
 * Carries one boolean request flag that has no setter, so it is fixed at construction; it comes
 * with a receiver interface.
 */
package com.valvalio.haiyibao.util.event;

public class RetryRequestEvent {
	private boolean isRequest;

	public RetryRequestEvent(boolean request) {
		this.isRequest = request;
	}

	public boolean isRequest() {
		return isRequest;
	}

	public interface RetryRequestEventImpl {
		void onEventMainThread(RetryRequestEvent event);
	}
}
