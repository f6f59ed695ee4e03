/*
 * Classification item with a selected flag that chooses the row's check icon.
 */
package com.evsarex.adapter;

public class MXClassifySelectData extends MXClassifyBaseData {
	
	public MXClassifySelectData(){

	}
	public boolean selected = false;
	
	@Override
	public void setMXClassifyData(MXClassifyBaseData item) {
	}

}
