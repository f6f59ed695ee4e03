/*
 * Holds one service package row for lists: prices, sale count, picture url, titles and type, plus
 * the shop's buy time, enabled flag and audit status. Every field is a plain value with a setter
 * and getter, and it stays zero, false or null until set.
 */
package com.welvera.mxservice.bean;

import java.io.Serializable;

/**
 * Serializable, so a whole item can travel in an Intent extra or a Bundle; every field is a
 * primitive or a String, so it serializes without extra work.
 */
public class ServiceListItem implements Serializable{
	
	/**
	 * Kept fixed so a serialized item still reads back after compatible field changes; changing it
	 * makes older serialized forms fail to load.
	 */
	private static final long serialVersionUID = -435867246452218771L;
	private int coinPrice; // 谋币价格
	private int saleNum; // 销售量
	private String picUrl; // 图片url
	private String packageDesc; // 副标题
	private String currSymbol; // 积分货币单位
	private int packageId; // 服务ID
	private String packageName; // 服务标题
	private int cashPrice; // 现金价格
	private int packageType; // 服务类型
	/**
	 * Kept as the raw string it was set with; no date parsing happens here.
	 */
	private String buyTime;
	private boolean enabled;
	private int auditStatus;

	public void setCoinPrice(int coinPrice) {
		this.coinPrice = coinPrice;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public void setPackageDesc(String packageDesc) {
		this.packageDesc = packageDesc;
	}

	public void setCurrSymbol(String currSymbol) {
		this.currSymbol = currSymbol;
	}

	public void setPackageId(int packageId) {
		this.packageId = packageId;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public void setCashPrice(int cashPrice) {
		this.cashPrice = cashPrice;
	}

	public void setSaleNum(int saleNum) {
		this.saleNum = saleNum;
	}
	
	public void setPackageType(int packageType) {
		this.packageType = packageType;
	}

	public int getCoinPrice() {
		return coinPrice;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public String getPackageDesc() {
		return packageDesc;
	}


	public String getCurrSymbol() {
		return currSymbol;
	}

	public int getPackageId() {
		return packageId;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getCashPrice() {
		return cashPrice;
	}

	public int getSaleNum() {
		return saleNum;
	}

	public int getPackageType() {
		return packageType;
	}

	/** When the shop bought it. */
	public String getBuyTime(){
		return buyTime;
	}

	public void setBuyTime(String buyTime){
		this.buyTime = buyTime;
	}

	public void setEnabled(boolean enabled){
		this.enabled = enabled;
	}

	public void setAuditStatus(int auditStatus){
		this.auditStatus = auditStatus;
	}

	/** Whether the shop's package is in effect now. */
	public boolean isEnabled(){
		return enabled;
	}

	/** The audit state of the shop's package (CurrentServicePackageAcitivity.AUDIT_*). */
	public int getAuditStatus(){
		return auditStatus;
	}
	
	
	
}
