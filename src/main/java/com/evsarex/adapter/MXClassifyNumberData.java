package com.evsarex.adapter;

/** A classification entry that shows how many things it holds. */
public class MXClassifyNumberData extends MXClassifyBaseData {

	/**
	 * Stays 0 until setNum; setMXClassifyData copies only the base fields and leaves it as it is.
	 */
	private int num;

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
