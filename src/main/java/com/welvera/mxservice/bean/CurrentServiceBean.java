package com.welvera.mxservice.bean;

/**
 * The packages a shop has now. A list of packages, as BuyMxserviceListBean holds it.
 */
public class CurrentServiceBean extends BuyMxserviceListBean {

	/**
	 * The class adds no fields. This fixed id keeps serialized copies readable.
	 */
	private static final long serialVersionUID = 125155746L;
}
