/*
 * Carries a rich message body, made of a type code, text, link and source id, on top of the sender
 * data inherited from IMBaseBody.
 */
package com.welvera.chat.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class IMRichBody extends IMBaseBody implements Serializable {

	private static final long serialVersionUID = -1583839198191919L;
	private int ty;

	private String msg;

	private String url;

	private String srcid;

	public int getTy() {
		return ty;
	}

	public void setTy(int ty) {
		this.ty = ty;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getSrcid() {
		return srcid;
	}

	public void setSrcid(String srcid) {
		this.srcid = srcid;
	}
	
	/**
	 * Emits the four own fields plus avatar, name, shopid and gender read through inherited
	 * getters, as one fastjson JSON text.
	 */
	public String toString(){
		JSONObject obj = new JSONObject();
		obj.put("ty", ty);
		obj.put("msg", msg);
		obj.put("url", url);
		obj.put("srcid", srcid);
		obj.put("avatar", getAvatar());
		obj.put("name", getName());
		obj.put("shopid", getShopid());
		obj.put("gender", getGender());
		return obj.toJSONString();
	}
	
}
