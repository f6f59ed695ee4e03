package com.welvera.mxservice.bean;

import com.welvera.wallet.bean.WalletBean;

/**
 * The coins left in a shop's wallet: the wallet itself, as WalletBean holds it.
 */
public class RemainMBBean extends WalletBean {

	/**
	 * The class adds nothing to WalletBean. The fixed id keeps stored copies readable.
	 */
	private static final long serialVersionUID = -6020781331522730143L;
}
