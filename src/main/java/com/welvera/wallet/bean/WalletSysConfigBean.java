package com.welvera.wallet.bean;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;

/**
 * One setting of the payment system, such as the price of a coin, as text.
 */
public class WalletSysConfigBean extends MXBaseBean {

	private static final long serialVersionUID = -1207693385917733517L;

	private WalletSysConfigData data;

	public WalletSysConfigData getData() {
		return data;
	}

	public void setData(WalletSysConfigData data) {
		this.data = data;
	}

	/**
	 * Inner, not static: serializing an instance also writes the enclosing bean.
	 */
	public class WalletSysConfigData implements Serializable {

		private static final long serialVersionUID = 2810263914436640120L;

		/**
		 * Always text, whatever the setting; a reader wanting a number, such as a coin's price,
		 * must parse it.
		 */
		private String value;

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}
	}
}
