package com.welvera.wallet.bean;

import com.evsarex.lib.volley.MXBaseBean;

/**
 * The answer to a captcha request: the id of the captcha sent to the phone.
 */
public class CaptchaBean extends MXBaseBean {

	/**
	 * Keep this value; copies serialized with another one fail to read back.
	 */
	private static final long serialVersionUID = 5190724618853102841L;

	private String captchaId;

	public String getCaptchaId() {
		return captchaId;
	}

	public void setCaptchaId(String captchaId) {
		this.captchaId = captchaId;
	}
}
