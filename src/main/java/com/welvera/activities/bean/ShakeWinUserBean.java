package com.welvera.activities.bean;

import com.evsarex.lib.volley.MXBaseBean;

/** Reply of the next winner a shake draws among an activity's participants; data is null for none. */
public class ShakeWinUserBean extends MXBaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Null when the shake drew no winner, so check it before reading.
	 */
	private UserData data;

	public UserData getData() {
		return data;
	}

	public void setData(UserData data) {
		this.data = data;
	}

	/** The winner the prize dialog shows; sex 0 is female. */
	public static class UserData {
		private long userId;
		private String nickName;
		private String avatar;
		private String phone;
		/**
		 * Only 0 is given a meaning here: female.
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

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public int getSex() {
			return sex;
		}

		public void setSex(int sex) {
			this.sex = sex;
		}
	}
}
