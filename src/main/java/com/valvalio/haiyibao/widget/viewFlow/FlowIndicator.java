/*
 * Indicator contract for a ViewFlow: gets the flow it tracks and its scroll offsets.
 */
package com.valvalio.haiyibao.widget.viewFlow;

public interface FlowIndicator extends ViewFlow.ViewSwitchListener{
	public void setViewFlow(ViewFlow view);
	public void onScrolled(int h, int v, int oldh, int oldv);
}
