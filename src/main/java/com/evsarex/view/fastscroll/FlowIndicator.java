/*
 * Indicator bound to a ViewFlow, told of view switches and scroll offsets.
 */
package com.evsarex.view.fastscroll;

public abstract interface FlowIndicator extends ViewFlow.ViewSwitchListener {
    public abstract void setViewFlow(ViewFlow view);

    public abstract void onScrolled(int h, int v, int oldh, int oldv);
}
