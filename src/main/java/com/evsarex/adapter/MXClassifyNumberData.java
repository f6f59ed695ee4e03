package com.evsarex.adapter;

/** A classification entry that shows how many things it holds. */
public class MXClassifyNumberData extends MXClassifyBaseData {

	private int num;

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	/** Takes over the count too when the other entry has one. */
	@Override
	public void setMXClassifyData(MXClassifyBaseData item) {
		super.setMXClassifyData(item);
		if (item instanceof MXClassifyNumberData) {
			num = ((MXClassifyNumberData) item).num;
		}
	}
}
