/*
 * Callback giving a wheel's old and new values whenever it changes.
 */
package com.evsarex.view.wheel;

public interface OnWheelChangedListener {
	public void onChanged(WheelView wheel, int oldValue, int newValue);
}
