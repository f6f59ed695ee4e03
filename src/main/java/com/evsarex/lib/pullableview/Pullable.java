/*
 * Lets a view report whether it can now be pulled down or up; the constants name pull directions.
 */
package com.evsarex.lib.pullableview;

public interface Pullable {
	//pull none.
	public static final int NONE = -1;
	//pull top(PULL_FROM_START), pull bottom(PULL_FROM_END).
	public static final int BOTH = 0;
	public static final int TOP = 1;
	public static final int BOTTOM = 2;

	public boolean canPullDown();

	public boolean canPullUp();
}
