/*
 * Callbacks to start the camera, report one image's selection change, and return the selection
 * count.
 */
package com.evsarex.common.ui.imageSelector.observer;

public interface MImageSelectorObserver {
	
	public abstract void onStartCamera();
	
	public abstract void onSelectImage(boolean isSelected, String dir, String fileName);
	
	public abstract int getSelectNum();
}
