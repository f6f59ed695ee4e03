package com.welvera.chat.bean;

import java.io.Serializable;

/**
 * The goods a goods message (type 8) links to, parsed from the JSON in its msg; field2 is the
 * goods name that the conversation list shows after the shop link label.
 */
public class IMGoodsBody implements Serializable {

	private static final long serialVersionUID = -2716408957319551380L;

	/**
	 * Only this key is kept when the goods JSON is parsed; its other keys have no field here.
	 */
	private String field2;

	public String getField2() {
		return field2;
	}

	public void setField2(String field2) {
		this.field2 = field2;
	}
}
