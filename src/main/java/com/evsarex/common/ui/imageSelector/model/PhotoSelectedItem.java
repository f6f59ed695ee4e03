/*
 * Pairs a directory string with a file path string, both starting empty rather than null.
 */
package com.evsarex.common.ui.imageSelector.model;

public class PhotoSelectedItem {
	
	public PhotoSelectedItem() {
		
		this.dir = "";
		this.filePath = "";
	}
	
	public String dir;
	public String filePath;
}
