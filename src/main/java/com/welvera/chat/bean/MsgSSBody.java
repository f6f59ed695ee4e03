package com.welvera.chat.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * Body of a system message (message class SS); field1 is the text the chat history shows.
 */
public class MsgSSBody implements Serializable {

	private static final long serialVersionUID = -4175599994898141054L;

	private String field1;

	public String getField1() {
		return field1;
	}

	public void setField1(String field1) {
		this.field1 = field1;
	}

	/**
	 * The JSON that the chat database stores for this body and parses back into a MsgSSBody. Kept
	 * out of the JSON itself.
	 */
	@JSONField(serialize = false)
	public String getSaveBody() {
		return JSON.toJSONString(this);
	}
}
