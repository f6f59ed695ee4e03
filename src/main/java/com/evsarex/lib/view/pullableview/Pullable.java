/*
 * Lets a view report whether it can currently be pulled down or up; the constants name pull
 * directions.
 */
package com.evsarex.lib.view.pullableview;

public interface Pullable {
	int NONE = -1;
	int BOTH = 0;
	int TOP = 1;
	int BOTTOM = 2;

	boolean canPullDown();

	boolean canPullUp();
}
