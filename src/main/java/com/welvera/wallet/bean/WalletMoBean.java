/*
 * Holds the wallet-open check response: an eagerly created WalletMoData inner object that carries
 * only a walletId, so getData starts out non-null while getWalletId stays null until it is set.
 */
package com.welvera.wallet.bean;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;

/**
 * 
 * 查询墨迹钱是否开通
 * 
 */
public class WalletMoBean extends MXBaseBean {

	private static final long serialVersionUID = 4299523638289491876L;

	private WalletMoData data = new WalletMoData();

	public WalletMoData getData() {
		return data;
	}

	public void setData(WalletMoData data) {
		this.data = data;
	}

	public class WalletMoData implements Serializable{

		private static final long serialVersionUID = 1331777928926802605L;

		private String walletId;

		public String getWalletId() {
			return walletId;
		}

		public void setWalletId(String walletId) {
			this.walletId = walletId;
		}
	}

}
