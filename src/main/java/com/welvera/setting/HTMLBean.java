package com.welvera.setting;

import com.evsarex.lib.volley.MXBaseBean;

/**
 * Reply of the version introduction (URLConfig.APP_VERSION): data is the address of the page
 * that describes the app version.
 */
public class HTMLBean extends MXBaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * An address to open, not the page's HTML.
	 */
	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
