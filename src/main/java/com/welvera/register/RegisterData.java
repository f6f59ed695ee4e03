package com.welvera.register;

import com.welvera.area.bean.AreaCodeBean;

import java.io.Serializable;

/**
 * What the find-password screens collect and hand on: area code, phone number or email, and the
 * captcha.
 */
public class RegisterData implements Serializable {

	/**
	 * Keep this value, or saved data of an earlier form no longer reads back.
	 */
	private static final long serialVersionUID = 4111800458135709925L;

	private AreaCodeBean areaCodeBean;
	private String phoneNo;
	private String email;
	private String captcha;

	public void setAreaCodeBean(AreaCodeBean areaCodeBean) {
		this.areaCodeBean = areaCodeBean;
	}

	/**
	 * The code of the area set last, as it was picked (it may still hold a leading "+").
	 */
	public String getCountryCode() {
		// Call setAreaCodeBean first: with no bean set, this throws a NullPointerException.
		return areaCodeBean.getCode();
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

	public String getCaptcha() {
		return captcha;
	}

	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}
}
