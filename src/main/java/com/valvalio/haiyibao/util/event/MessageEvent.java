/*
 * Carries one int message as an event payload; the nested interface declares the onEventMainThread
 * receiver method.
 */
package com.valvalio.haiyibao.util.event;

public class MessageEvent {
	private int message;
	
	public MessageEvent(int messages){
		this.message = messages;
	}
	
	public int getMessage() {
		return message;
	}

	public void setMessage(int messages) {
		message = messages;
	}

	public interface IMesssageEvent{
		void onEventMainThread(MessageEvent event);
	}

}
