/*
 * Carries one int as an event payload, and the value can be changed after construction; the nested
 * interface declares onEventMainThread for receivers.
 */
package com.valvalio.haiyibao.util.event;

public class ForeignMissSearchEvent {
	private int missSearch;
	public ForeignMissSearchEvent(int misssearch){
		this.missSearch = misssearch;
	}
	public int getMissSearch() {
		return missSearch;
	}
	public void setMissSearch(int missSearch) {
		this.missSearch = missSearch;
	}
	
	public interface IForeignMissSearchEvent {
		void onEventMainThread(ForeignMissSearchEvent event);
	}
	
}
