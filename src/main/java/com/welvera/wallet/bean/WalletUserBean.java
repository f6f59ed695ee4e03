/*
 * Joins in one record the fields of a found user, as in FansBean, and those of a found shop, as in
 * SearchShopData, and type tells which half applies. It has plain getters and setters and does not
 * implement Serializable.
 */
package com.welvera.wallet.bean;

/**
 * A recent payee the device keeps: a user (type 1) or a shop (type 2).
 */
public class WalletUserBean {

	/**
	 * Nothing here checks this value, so readers must look at it before choosing the user fields
	 * or the shop fields.
	 */
	private int type;
	private long id;
	private String name;
	private String photoUrl;
	private String remark;
	private int sex;
	private String openfireJid;
	private String phoneNo;
	/**
	 * The shop's id, kept apart from id, which belongs to the user half.
	 */
	private long shopId;
	private String mShopLogo;
	private String mShopName;
	private long companyId;
	private String shopCode;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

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

	public long getShopId() {
		return shopId;
	}

	public void setShopId(long shopId) {
		this.shopId = shopId;
	}

	public String getmShopLogo() {
		return mShopLogo;
	}

	public void setmShopLogo(String shopLogo) {
		this.mShopLogo = shopLogo;
	}

	/** The same as getmShopLogo. */
	public String getShopLogo() {
		return mShopLogo;
	}

	public String getmShopName() {
		return mShopName;
	}

	public void setmShopName(String shopName) {
		this.mShopName = shopName;
	}

	/** The same as getmShopName. */
	public String getShopName() {
		return mShopName;
	}

	public long getCompanyId() {
		return companyId;
	}

	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}

	public String getShopCode() {
		return shopCode;
	}

	public void setShopCode(String shopCode) {
		this.shopCode = shopCode;
	}
}
