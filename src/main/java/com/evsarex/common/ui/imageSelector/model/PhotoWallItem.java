/*
 * Holds an action type, a photo file path and a selection flag; the path starts null.
 */
package com.evsarex.common.ui.imageSelector.model;

public class PhotoWallItem {
	
	public PhotoWallItem() {
		
		this.actionType = 0;
		this.isSelected = false;
	}
	
	public int actionType;
	public String photoFilePath;
	public boolean isSelected;
}
