/*
 * Response bean for an activity summary: an MXBaseBean holding an ActivityInfo with theme, times,
 * coupon, counts and a shop list. Its members are getters and setters that store values as given,
 * with no validation.
 */
package com.welvera.activities.bean;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;
import java.util.List;

public class ActivityInfoBean extends MXBaseBean {
	
	private static final long serialVersionUID = 1L;
	private ActivityInfo data;

	/**
	 * Creating the ActivityInfo here keeps getData non-null for a new bean, until setData is given
	 * null.
	 */
	public ActivityInfoBean() {
		data = new ActivityInfo();
	}

	public ActivityInfo getData() {
		return data;
	}

	public void setData(ActivityInfo data) {
		this.data = data;
	}

	/**
	 * Times are held as strings without parsing, and the int fields read 0 when never set.
	 */
	public static class ActivityInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		private String startTime;
		private String endTime;
		private String theme;//活动主题
		private String couponPicture;//优惠券图片
		private String detail;//活动详情
		private String pictureUrls;//活动展示图集
		private String couponDesc;//优惠券描述
		private String couponStartTime;//优惠券开始时间
		private String couponEndTime;//优惠券结束时间
		private String activityTypeName;//活动类型名称
		private int activityId;//活动ID
		private int activityTypeId;//活动类
		private int couponId;//优惠券id
		private int personNumber;//活动参与人数
		private int stock;//优惠券库存
		private int isNeedNotice;//活动开始前是否通知我
		private int fansCount;//当前活动粉丝数量
		/**
		 * No initializer, so this stays null until setShopList runs; the getter returns the stored
		 * list itself, not a copy.
		 */
		private List<String> shopList;
		
		public String getStartTime() {
			return startTime;
		}
		public String getEndTime() {
			return endTime;
		}
		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}
		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}
		
		public int getActivityId() {
			return activityId;
		}
		public String getPictureUrls() {
			return pictureUrls;
		}
		public String getTheme() {
			return theme;
		}
		public List<String> getShopList() {
			return shopList;
		}
		public void setShopList(List<String> shopList) {
			this.shopList = shopList;
		}
		public String getDetail() {
			return detail;
		}
		public int getActivityTypeId() {
			return activityTypeId;
		}
		public String getActivityTypeName() {
			return activityTypeName;
		}
		public int getPersonNumber() {
			return personNumber;
		}
		public int getCouponId() {
			return couponId;
		}
		public String getCouponPicture() {
			return couponPicture;
		}
		public String getCouponDesc() {
			return couponDesc;
		}
		public String getCouponStartTime() {
			return couponStartTime;
		}
		public String getCouponEndTime() {
			return couponEndTime;
		}
		public int getStock() {
			return stock;
		}
		public int getIsNeedNotice() {
			return isNeedNotice;
		}
		public int getFansCount() {
			return fansCount;
		}
		public void setActivityId(int activityId) {
			this.activityId = activityId;
		}
		public void setPictureUrls(String pictureUrls) {
			this.pictureUrls = pictureUrls;
		}
		public void setTheme(String theme) {
			this.theme = theme;
		}
		public void setDetail(String detail) {
			this.detail = detail;
		}
		public void setActivityTypeId(int activityTypeId) {
			this.activityTypeId = activityTypeId;
		}
		public void setActivityTypeName(String activityTypeName) {
			this.activityTypeName = activityTypeName;
		}
		public void setPersonNumber(int personNumber) {
			this.personNumber = personNumber;
		}
		public void setCouponId(int couponId) {
			this.couponId = couponId;
		}
		public void setCouponPicture(String couponPicture) {
			this.couponPicture = couponPicture;
		}
		public void setCouponDesc(String couponDesc) {
			this.couponDesc = couponDesc;
		}
		public void setCouponStartTime(String couponStartTime) {
			this.couponStartTime = couponStartTime;
		}
		public void setCouponEndTime(String couponEndTime) {
			this.couponEndTime = couponEndTime;
		}
		public void setStock(int stock) {
			this.stock = stock;
		}
		public void setIsNeedNotice(int isNeedNotice) {
			this.isNeedNotice = isNeedNotice;
		}
		public void setFansCount(int fansCount) {
			this.fansCount = fansCount;
		}
		
	}
}
