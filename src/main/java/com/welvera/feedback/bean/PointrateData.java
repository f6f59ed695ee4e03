/*
 * Serializable holder for a company and shop's point settings: consumption and deduction limits,
 * points given, points used and a rate type, all plain fields with getters and setters. The
 * amounts are int, so they hold whole numbers only, and any field never set reads as 0.
 */
package com.welvera.feedback.bean;

import java.io.Serializable;

public class PointrateData implements Serializable{
	/**
	 * Fixed so that serialized instances stay readable across builds while the set of fields is
	 * unchanged.
	 */
	private static final long serialVersionUID = -2296041882682001684L;
	private long companyId;
	private long shopId;
	private int consumeQuota; //消费限额
	private int givenPoint; //累计送分
	private int usePoint;
	private int deductionQuota; //抵扣限额
	private int rateType;
	public long getCompanyId() {
		return companyId;
	}
	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}
	public long getShopId() {
		return shopId;
	}
	public void setShopId(long shopId) {
		this.shopId = shopId;
	}
	public int getConsumeQuota() {
		return consumeQuota;
	}
	public void setConsumeQuota(int consumeQuota) {
		this.consumeQuota = consumeQuota;
	}
	public int getGivenPoint() {
		return givenPoint;
	}
	public void setGivenPoint(int givenPoint) {
		this.givenPoint = givenPoint;
	}
	public int getUsePoint() {
		return usePoint;
	}
	public void setUsePoint(int usePoint) {
		this.usePoint = usePoint;
	}
	public int getDeductionQuota() {
		return deductionQuota;
	}
	public void setDeductionQuota(int deductionQuota) {
		this.deductionQuota = deductionQuota;
	}
	public int getRateType() {
		return rateType;
	}
	public void setRateType(int rateType) {
		this.rateType = rateType;
	}
	
}
