/*
 * Supplies a title string for each position of a paged view.
 */
package com.valvalio.haiyibao.widget.viewFlow;

public interface TitleProvider {
	public String getTitle(int position);
}
