package com.welvera.mxservice.bean;

/**
 * The packages of one kind that are on sale. A list of packages, as BuyMxserviceListBean holds it.
 */
public class ServiceListBean extends BuyMxserviceListBean {

	/**
	 * Nothing is added here. The fixed id keeps earlier serialized copies readable.
	 */
	private static final long serialVersionUID = 237320256L;
}
