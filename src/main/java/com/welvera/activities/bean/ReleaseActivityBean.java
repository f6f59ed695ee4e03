/*
 * Snapshot of a ReleaseData form, taken by the constructor, keeping only the fields an activity
 * release needs: picture string, theme, times, person count, detail, shop ids, type, coupon,
 * organizer and notice flag. After construction it is a plain mutable bean with no listener and no
 * validation.
 */
package com.welvera.activities.bean;

import java.util.ArrayList;

public class ReleaseActivityBean {
	String pictureUrls; // 活动图片
	String theme;//活动主题

	int organizer;//组织者标识
	long startTime;//活动开始时间
	long endTime;//结束时间
	int personNumber;//活动人数
	String detail;	//活动内容
	ArrayList<String> shopIdList; //选择的店铺ID
	int activityTypeId;//活动标签的内容
	int couponId;// 优惠券
	int isNeedNotice;//是否需要通知
	
	/**
	 * Copies each value once, so later changes to data's scalar fields do not show here, and data
	 * must not be null. The local picture paths, the release flag and the returned activityId are
	 * not carried over.
	 */
	public ReleaseActivityBean(ReleaseData data) {
		super();
		this.organizer = data.getOrganizer();
		this.pictureUrls = data.getPictureUrls();
		this.theme = data.getTheme();
		this.startTime = data.getStartTime();
		this.endTime = data.getEndTime();
		this.personNumber = data.getPersonNumber();
		this.detail = data.getDetail();
		// Takes the same list object that ReleaseData holds, not a copy. ReleaseData.setShopIdList
		// clears and refills that list, so it also changes the shop ids here.
		this.shopIdList = data.getShopIdList(false);
		this.activityTypeId = data.getActivityTypeId();
		this.couponId = data.getCouponId();
		this.isNeedNotice = data.getIsNeedNotice();
	}

	public String getPictureUrls() {
		return pictureUrls;
	}

	public void setPictureUrls(String pictureUrls) {
		this.pictureUrls = pictureUrls;
	}

	public int getOrganizer() {
		return organizer;
	}

	public void setOrganizer(int organizer) {
		this.organizer = organizer;
	}

	public String getTheme() {
		return theme;
	}

	public void setTheme(String theme) {
		this.theme = theme;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getPersonNumber() {
		return personNumber;
	}

	public void setPersonNumber(int personNumber) {
		this.personNumber = personNumber;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public ArrayList<String> getShopIdList() {
		return shopIdList;
	}

	public void setShopIdList(ArrayList<String> shopIdList) {
		this.shopIdList = shopIdList;
	}

	public int getActivityTypeId() {
		return activityTypeId;
	}

	public void setActivityTypeId(int activityTypeId) {
		this.activityTypeId = activityTypeId;
	}

	public int getCouponId() {
		return couponId;
	}

	public void setCouponId(int couponId) {
		this.couponId = couponId;
	}

	public int getIsNeedNotice() {
		return isNeedNotice;
	}

	public void setIsNeedNotice(int isNeedNotice) {
		this.isNeedNotice = isNeedNotice;
	}

}
