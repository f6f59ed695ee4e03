package com.welvera.chat.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * Body of a chat message: sender, receiver and its parts (the first part carries the type, the
 * content and the sender's name and avatar). toString gives the JSON that the chat database stores
 * and parses back into a MsgBody.
 */
public class MsgBody implements Serializable {

	private static final long serialVersionUID = 5714194591931113003L;

	private String from;
	private String to;
	private Bodies[] bodies;

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public Bodies[] getBodies() {
		return bodies;
	}

	public void setBodies(Bodies[] bodies) {
		this.bodies = bodies;
	}

	/**
	 * The keys must stay the getter names, so parsing the stored JSON back fills from, to and
	 * bodies. Each part is written under its own getter names.
	 */
	public String toString() {
		JSONObject obj = new JSONObject();
		obj.put("from", from);
		obj.put("to", to);
		obj.put("bodies", bodies);
		return obj.toJSONString();
	}
}
