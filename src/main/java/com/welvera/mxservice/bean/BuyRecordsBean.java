package com.welvera.mxservice.bean;

/**
 * The packages a shop has bought, newest first. A list of packages, as BuyMxserviceListBean holds it.
 */
public class BuyRecordsBean extends BuyMxserviceListBean {

	/**
	 * This fixed id keeps stored copies readable. Change it only to drop them.
	 */
	private static final long serialVersionUID = 292948580L;
}
