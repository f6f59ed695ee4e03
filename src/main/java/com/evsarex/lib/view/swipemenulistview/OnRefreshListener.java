/*
 * Listener interface with two events, a refresh event and an onNext event.
 */
package com.evsarex.lib.view.swipemenulistview;

public interface OnRefreshListener {
	void onRefresh();
	void onNext();
}
