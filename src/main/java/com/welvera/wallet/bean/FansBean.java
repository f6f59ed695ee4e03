/*
 * Holds one user found by a user search as plain fields with getters and setters, and is
 * Serializable so the transfer search can put it in the bundle it hands on under "user_bean".
 */
package com.welvera.wallet.bean;

import java.io.Serializable;

/**
 * A user coins can be sent to, as a user search finds them.
 */
public class FansBean implements Serializable {

	private static final long serialVersionUID = -7416270858116208741L;

	private long id;
	private String name;
	private String photoUrl;
	private String remark;
	/** 1 male, 2 female. */
	private int sex;
	private String openfireJid;
	private String phoneNo;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * The name and photo address are the fields the search list rows show.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getOpenfireJid() {
		return openfireJid;
	}

	public void setOpenfireJid(String openfireJid) {
		this.openfireJid = openfireJid;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}
}
