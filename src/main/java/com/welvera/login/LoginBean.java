package com.welvera.login;

import com.evsarex.lib.volley.MXBaseBean;
import com.welvera.area.bean.AreaCodeBean;

import java.io.Serializable;

/**
 * Reply of login and registration. The app adds the typed account and the chosen area code and keeps
 * the bean as the current login.
 */
public class LoginBean extends MXBaseBean {

	private static final long serialVersionUID = 5584438863802409993L;

	/**
	 * Null until a reply or setData fills it; BindingPhoneActivity catches the resulting
	 * NullPointerException to rebuild it.
	 */
	private BaseResp data;
	/**
	 * Not in the reply: the app sets the area code and the typed account after login or
	 * registration, and DBHelper sets them on the accounts it reads back.
	 */
	private AreaCodeBean areaCodeBean;
	private String userAccount;
	private String userName;

	public BaseResp getData() {
		return data;
	}

	public void setData(BaseResp data) {
		this.data = data;
	}

	public AreaCodeBean getAreaCodeBean() {
		return areaCodeBean;
	}

	public void setAreaCodeBean(AreaCodeBean areaCodeBean) {
		this.areaCodeBean = areaCodeBean;
	}

	public String getUserAccount() {
		return userAccount;
	}

	public void setUserAccount(String userAccount) {
		this.userAccount = userAccount;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Session of the logged-in user: id and token, plus the phone number and email that the profile
	 * request copies in later. Inner class, so it is created through a LoginBean.
	 */
	public class BaseResp implements Serializable {

		/**
		 * As an inner class it keeps a reference to its LoginBean. Serializing a BaseResp writes
		 * that LoginBean too, and a parser can only build one through an outer instance.
		 */
		private static final long serialVersionUID = 8621242685710888624L;

		private String userId;
		private String token;
		/**
		 * Null after login until the profile request copies the phone number and email in.
		 */
		private String phoneNo;
		private String email;

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}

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
	}
}
