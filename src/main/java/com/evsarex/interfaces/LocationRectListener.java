/*
 * Callback that reports a rect state to its implementer as a plain int.
 */
package com.evsarex.interfaces;

public abstract interface LocationRectListener {
	abstract void OnRectState(int i);
}
