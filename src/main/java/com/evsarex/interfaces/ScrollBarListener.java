/*
 * Callback told of each top bar state change, with isTop as a boolean flag.
 */
package com.evsarex.interfaces;

public abstract interface ScrollBarListener {
	abstract void onTopBarStateChange(boolean isTop);
}
