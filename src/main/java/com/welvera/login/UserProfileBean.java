package com.welvera.login;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;

/**
 * Reply of the user profile.
 */
public class UserProfileBean extends MXBaseBean {

	private static final long serialVersionUID = -6827002811866886618L;

	/**
	 * Null if the reply carries no data.
	 */
	private UserProfileData data;

	public UserProfileData getData() {
		return data;
	}

	public void setData(UserProfileData data) {
		this.data = data;
	}

	/**
	 * Phone number, email, whether a phone must still be bound, and the user's own role code, which
	 * the staff screens update.
	 */
	public static class UserProfileData implements Serializable {

		private static final long serialVersionUID = -7251448773460527556L;

		private String phoneNo;
		private String email;
		/**
		 * False when the reply omits it.
		 */
		private boolean needBindMobile;
		/**
		 * 0 when the reply omits it, so a 0 cannot be told apart from a missing value.
		 */
		private int selfRoleCode;

		public String getPhoneNo() {
			return phoneNo;
		}

		public void setPhoneNo(String phoneNo) {
			this.phoneNo = phoneNo;
		}

		public String getEmail() {
			return email;
		}

		public void setEmail(String email) {
			this.email = email;
		}

		public boolean isNeedBindMobile() {
			return needBindMobile;
		}

		public void setNeedBindMobile(boolean needBindMobile) {
			this.needBindMobile = needBindMobile;
		}

		public int getSelfRoleCode() {
			return selfRoleCode;
		}

		public void setSelfRoleCode(int selfRoleCode) {
			this.selfRoleCode = selfRoleCode;
		}
	}
}
