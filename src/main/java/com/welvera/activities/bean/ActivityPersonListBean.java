/*
 * Extends MXBaseBean to hold the people linked to an activity as plain ActivityPersonBean records,
 * each carrying ids, profile details and a coupon flag. The outer bean starts with an empty list,
 * and entries are filled only through their setters. The one derived value is the birthday, which
 * never comes back null.
 */
package com.welvera.activities.bean;

import com.evsarex.lib.volley.MXBaseBean;

import java.util.ArrayList;
import java.util.List;

public class ActivityPersonListBean extends MXBaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Never null after construction unless setData(null) is called.
	 */
	private List<ActivityPersonBean> data;

	public ActivityPersonListBean() {
		super();
		data = new ArrayList<ActivityPersonBean>();

	}

	public List<ActivityPersonBean> getData() {
		return data;
	}

	public void setData(List<ActivityPersonBean> data) {
		this.data = data;
	}

	/**
	 * Unlike the entry type of the manager list, this record does not implement Serializable.
	 */
	public static class ActivityPersonBean {

		private long activityId;
		private long userId;
		private String nickName;
		private String avatar;
		private int sex;
		private String phone;
		private String birthday;
		private String explain;
		private String address;
		private boolean hasCoupon;

		public long getActivityId() {
			return activityId;
		}

		public long getUserId() {
			return userId;
		}

		public String getNickName() {
			return nickName;
		}

		public String getAvatar() {
			return avatar;
		}

		public int getSex() {
			return sex;
		}

		public String getPhone() {
			return phone;
		}

		public String getBirthday() {
			// Maps a missing birthday to an empty string so callers can show or compare it without
			// a null check; an empty stored value is returned unchanged.
			return birthday == null ? "" : birthday;
		}

		public String getExplain() {
			return explain;
		}

		public String getAddress() {
			return address;
		}

		public boolean isHasCoupon() {
			return hasCoupon;
		}

		public void setActivityId(long activityId) {
			this.activityId = activityId;
		}

		public void setUserId(long userId) {
			this.userId = userId;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public void setSex(int sex) {
			this.sex = sex;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public void setBirthday(String birthday) {
			this.birthday = birthday;
		}

		public void setExplain(String explain) {
			this.explain = explain;
		}

		public void setAddress(String address) {
			this.address = address;
		}

		public void setHasCoupon(boolean hasCoupon) {
			this.hasCoupon = hasCoupon;
		}

	}
}
