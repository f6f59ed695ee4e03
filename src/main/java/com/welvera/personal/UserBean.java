/*
 * Holds a user's profile reply. data is a serializable UserData with plain getters and setters, so
 * the whole profile can be put into a Bundle or an intent.
 */
package com.welvera.personal;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of a user's profile by id (friend info).
 */
public class UserBean extends MXBaseBean {

	private static final long serialVersionUID = -472891241450516989L;

	/**
	 * Null until set, so callers check it before reading its fields.
	 */
	private UserData data;

	public UserData getData() {
		return data;
	}

	public void setData(UserData data) {
		this.data = data;
	}

	/**
	 * The user's nickname, sex, phone number and avatars.
	 */
	public static class UserData implements Serializable {

		private static final long serialVersionUID = -2451006052528073534L;

		private String nickName;
		private int sex;
		private String phoneNo;
		/**
		 * May be null when unset; among its AvatarBean entries, the one whose isAvatar is 1 is the
		 * picture shown.
		 */
		private List<AvatarBean> userAvatarList;

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public int getSex() {
			return sex;
		}

		public void setSex(int sex) {
			this.sex = sex;
		}

		public String getPhoneNo() {
			return phoneNo;
		}

		public void setPhoneNo(String phoneNo) {
			this.phoneNo = phoneNo;
		}

		public List<AvatarBean> getUserAvatarList() {
			return userAvatarList;
		}

		public void setUserAvatarList(List<AvatarBean> userAvatarList) {
			this.userAvatarList = userAvatarList;
		}
	}
}
