package com.welvera.employee;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;

/**
 * Reply of a user search: the one user found.
 */
public class SerachUserBean extends MXBaseBean {

	private static final long serialVersionUID = -4962297554623014337L;

	/**
	 * One user, not a list; null until set.
	 */
	private MXUserBean data;

	public MXUserBean getData() {
		return data;
	}

	public void setData(MXUserBean data) {
		this.data = data;
	}

	/**
	 * A user found by search, and the draft of the clerk or admin being added (role and sex are set on
	 * screen; sex -1 means not chosen).
	 */
	public static class MXUserBean implements Serializable {

		private static final long serialVersionUID = -3680748773908912601L;

		private long userId;
		private String nickName;
		private String employeeName;
		private String phone;
		private String photoUrl;
		/**
		 * A new bean starts at 0, not -1, so the screen must set -1 itself before "not chosen" can
		 * be told apart.
		 */
		private int sex;
		private long employeeRoleId;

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

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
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

		public long getEmployeeRoleId() {
			return employeeRoleId;
		}

		public void setEmployeeRoleId(long employeeRoleId) {
			this.employeeRoleId = employeeRoleId;
		}
	}
}
