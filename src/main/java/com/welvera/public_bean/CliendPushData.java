package com.welvera.public_bean;

import java.io.Serializable;

/**
 * A pushed change of a user's job, handed to the open screens with the dismissal broadcast: the
 * push type "t", the shop and company, the user's role code there (0 when the user left it), how
 * many shops the user still works in, and the text to show.
 */
public class CliendPushData implements Serializable {

	/**
	 * This is a fixed id, so changing it breaks reading serialized copies.
	 */
	private static final long serialVersionUID = 1L;

	private String t;
	/**
	 * The ids and roleCode are kept as text, as pushed, so compare them as strings; "0" means the
	 * user left the shop.
	 */
	private String shopId;
	private String companyId;
	private String roleCode;
	/**
	 * A shopCount of 0 means the user works in no shop any more.
	 */
	private int shopCount;
	private String msg;

	public String getT() {
		return t;
	}

	public void setT(String t) {
		this.t = t;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public int getShopCount() {
		return shopCount;
	}

	public void setShopCount(int shopCount) {
		this.shopCount = shopCount;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
