/*
 * Response bean for one activity: an MXBaseBean wrapping an ActivityDetail with theme, shop,
 * coupon, time, count and status fields plus two UserBo lists. Every member is a plain getter or
 * setter with no checks or conversion, so times stay strings and flags stay ints as received.
 */
package com.welvera.activities.bean;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;
import java.util.List;

public class ActivityDetailBean extends MXBaseBean{

	private static final long serialVersionUID = 1L;
	/**
	 * Starts as an empty ActivityDetail, so getData is non-null for a new bean; setData can still
	 * replace it with null.
	 */
	private ActivityDetail data = new ActivityDetail();

	public ActivityDetail getData() {
		return data;
	}

	public void setData(ActivityDetail data) {
		this.data = data;
	}

	/**
	 * Serializable, and its UserBo entries implement Serializable as well, which serializing the
	 * two lists requires.
	 */
	public static class ActivityDetail implements Serializable {
		private static final long serialVersionUID = 1L;
		
		private String activityTypeName;
		private String theme;
		private String pictureUrls;
		private String detail;
		/**
		 * Numeric fields read 0 when never set, so 0 cannot be told apart from a missing value.
		 */
		private int shareCount;
		private String createrName;
		private int status;
		private String couponDesc;
		/**
		 * Times are kept as the raw strings; no parsing or time zone conversion is done in this
		 * class.
		 */
		private String startTime;
		private String endTime;
		private String couponEndTime;
		private String couponStartTime;
		private String couponPicture;
		private String qrcode;
		/**
		 * Neither list has an initializer, unlike data above, so both are null until their setter
		 * runs; check before iterating.
		 */
		private List<UserBo> lotterUserList;
		private List<UserBo> userList;
		private String shopLogo;
		private String shopName;
		private String shopAddress;
		private int activityId;
		private int shopId;
		private int activityTypeId;
		private int couponId;
		private int couponStock;
		/**
		 * Flag-like values are held as plain ints, and this class attaches no meaning to any
		 * particular value.
		 */
		private int hasShake;
		private int shopCount;
		private int isNeedNotice;
		private int joinNumber;
		private int commentNumber;
		private int commentPicNumber;
		private int personNumber;
		private int viewCount;
		private int lotterNumber;
		
		
		public void setDetail(String detail) {
			this.detail = detail;
		}
		public void setLotterNumber(int lotterNumber) {
			this.lotterNumber = lotterNumber;
		}
		public void setPersonNumber(int personNumber) {
			this.personNumber = personNumber;
		}
		public void setPictureUrls(String pictureUrls) {
			this.pictureUrls = pictureUrls;
		}
		public void setCreaterName(String createrName) {
			this.createrName = createrName;
		}
		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}
		public void setShareCount(int shareCount) {
			this.shareCount = shareCount;
		}
		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}
		public void setActivityId(int activityId) {
			this.activityId = activityId;
		}
		public void setIsNeedNotice(int isNeedNotice) {
			this.isNeedNotice = isNeedNotice;
		}
		public void setShopId(int shopId) {
			this.shopId = shopId;
		}
		public void setShopCount(int shopCount) {
			this.shopCount = shopCount;
		}
		public void setJoinNumber(int joinNumber) {
			this.joinNumber = joinNumber;
		}
		public void setCommentPicNumber(int commentPicNumber) {
			this.commentPicNumber = commentPicNumber;
		}
		public void setActivityTypeId(int activityTypeId) {
			this.activityTypeId = activityTypeId;
		}
		public void setHasShake(int hasShake) {
			this.hasShake = hasShake;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		public void setTheme(String theme) {
			this.theme = theme;
		}
		public void setCouponDesc(String couponDesc) {
			this.couponDesc = couponDesc;
		}
		public void setCouponId(int couponId) {
			this.couponId = couponId;
		}
		public void setShopAddress(String shopAddress) {
			this.shopAddress = shopAddress;
		}
		public void setCouponStartTime(String couponStartTime) {
			this.couponStartTime = couponStartTime;
		}
		public void setActivityTypeName(String activityTypeName) {
			this.activityTypeName = activityTypeName;
		}
		public void setCouponStock(int couponStock) {
			this.couponStock = couponStock;
		}
		public void setShopName(String shopName) {
			this.shopName = shopName;
		}
		public void setQrcode(String qrcode) {
			this.qrcode = qrcode;
		}
		public void setCouponEndTime(String couponEndTime) {
			this.couponEndTime = couponEndTime;
		}
		public void setCommentNumber(int commentNumber) {
			this.commentNumber = commentNumber;
		}
		public void setViewCount(int viewCount) {
			this.viewCount = viewCount;
		}
		/**
		 * Setters keep the passed list itself and getters return it, so changes made to the list
		 * through either side show up in this object.
		 */
		public void setLotterUserList(List<UserBo> lotterUserList) {
			this.lotterUserList = lotterUserList;
		}
		public void setShopLogo(String shopLogo) {
			this.shopLogo = shopLogo;
		}
		public void setCouponPicture(String couponPicture) {
			this.couponPicture = couponPicture;
		}
		public void setUserList(List<UserBo> userList) {
			this.userList = userList;
		}
		
		public String getDetail() {
			return detail;
		}
		public int getLotterNumber() {
			return lotterNumber;
		}
		public int getPersonNumber() {
			return personNumber;
		}
		public String getPictureUrls() {
			return pictureUrls;
		}
		public String getCreaterName() {
			return createrName;
		}
		public String getEndTime() {
			return endTime;
		}
		public int getShareCount() {
			return shareCount;
		}
		public String getStartTime() {
			return startTime;
		}
		public int getActivityId() {
			return activityId;
		}
		public int getIsNeedNotice() {
			return isNeedNotice;
		}
		public int getShopId() {
			return shopId;
		}
		public int getShopCount() {
			return shopCount;
		}
		public int getJoinNumber() {
			return joinNumber;
		}
		public int getCommentPicNumber() {
			return commentPicNumber;
		}
		public int getActivityTypeId() {
			return activityTypeId;
		}
		public int getHasShake() {
			return hasShake;
		}
		public int getStatus() {
			return status;
		}
		public String getTheme() {
			return theme;
		}
		public String getCouponDesc() {
			return couponDesc;
		}
		public int getCouponId() {
			return couponId;
		}
		public String getShopAddress() {
			return shopAddress;
		}
		public String getCouponStartTime() {
			return couponStartTime;
		}
		public String getActivityTypeName() {
			return activityTypeName;
		}
		public int getCouponStock() {
			return couponStock;
		}
		public String getShopName() {
			return shopName;
		}
		public String getQrcode() {
			return qrcode;
		}
		public String getCouponEndTime() {
			return couponEndTime;
		}
		public int getCommentNumber() {
			return commentNumber;
		}
		public int getViewCount() {
			return viewCount;
		}
		public List<UserBo> getLotterUserList() {
			return lotterUserList;
		}
		public String getShopLogo() {
			return shopLogo;
		}
		public String getCouponPicture() {
			return couponPicture;
		}
		public List<UserBo> getUserList() {
			return userList;
		}
		
		
		/**
		 * User entry used for both the lottery winner list and the participant list. It is
		 * Serializable, like the class that contains it.
		 */
		public static class UserBo implements Serializable {
			private String birthday;

			private String winTime;

			/**
			 * userId is a long, while the ids in ActivityDetail are ints.
			 */
			private long userId;

			private String nickName;

			private int sex;

			private String avatar;
			public String getBirthday() {
				return birthday;
			}
			public void setBirthday(String birthday) {
				this.birthday = birthday;
			}
			public String getNickName() {
				return nickName;
			}
			public void setNickName(String nickName) {
				this.nickName = nickName;
			}
			public String getWinTime() {
				return winTime;
			}
			public void setWinTime(String winTime) {
				this.winTime = winTime;
			}
			public void setAvatar(String avatar) {
				this.avatar = avatar;
			}
			public void setSex(int sex) {
				this.sex = sex;
			}
			public void setUserId(long userId) {
				this.userId = userId;
			}
			public String getAvatar() {
				return avatar;
			}
			public int getSex() {
				return sex;
			}
			public long getUserId() {
				return userId;
			}
		}
	}
}
