package com.welvera.wallet.bean;

import com.evsarex.lib.volley.MXBaseBean;

/**
 * The answer to the request for the points the shops of a city sell.
 */
public class PurchaseIntegralBean extends MXBaseBean {

	/**
	 * Adds no fields; a reply holds only what MXBaseBean itself reads.
	 */
	private static final long serialVersionUID = 4461297830263573905L;
}
