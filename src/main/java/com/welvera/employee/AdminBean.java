/*
 * Carries a company's admin list reply: the base reply fields come from MXBaseBean, and data holds
 * one AdminData per admin with its id, names, phone, photo and sex.
 */
package com.welvera.employee;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of a company's admin list.
 */
public class AdminBean extends MXBaseBean {

	private static final long serialVersionUID = -820264263037034019L;

	/**
	 * No initializer, so getData returns null, not an empty list, until setData is called.
	 */
	private List<AdminData> data;

	public List<AdminData> getData() {
		return data;
	}

	public void setData(List<AdminData> data) {
		this.data = data;
	}

	/**
	 * One admin. Inner class, so it is created through an AdminBean.
	 */
	public class AdminData implements Serializable {

		/**
		 * Because AdminData is non-static, each instance holds a hidden reference to its
		 * AdminBean, and serializing an AdminData also serializes that enclosing AdminBean.
		 */
		private static final long serialVersionUID = -975526287000137000L;

		private long userId;
		private String nickName;
		private String employeeName;
		private String adminPhone;
		private String photoUrl;
		/**
		 * An int code that is 0 when never set.
		 */
		private int sex;

		public long getUserId() {
			return userId;
		}

		public void setUserId(long userId) {
			this.userId = userId;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public String getEmployeeName() {
			return employeeName;
		}

		public void setEmployeeName(String employeeName) {
			this.employeeName = employeeName;
		}

		public String getAdminPhone() {
			return adminPhone;
		}

		public void setAdminPhone(String adminPhone) {
			this.adminPhone = adminPhone;
		}

		public String getPhotoUrl() {
			return photoUrl;
		}

		public void setPhotoUrl(String photoUrl) {
			this.photoUrl = photoUrl;
		}

		public int getSex() {
			return sex;
		}

		public void setSex(int sex) {
			this.sex = sex;
		}
	}
}
