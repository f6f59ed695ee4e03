package com.welvera.chat.bean;

import java.io.Serializable;

/**
 * What every message body tells of its sender: the avatar, name and gender, and the shop the chat
 * belongs to.
 */
public class IMBaseBody implements Serializable {

	/**
	 * Changing this value makes serialized copies written earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * These keys are the same as the sender fields of Bodies.
	 */
	private String avatar;
	private String name;
	private String shopid;
	private int gender;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShopid() {
		return shopid;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}
}
