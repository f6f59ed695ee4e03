package com.welvera.wallet.bean;

import com.evsarex.lib.volley.MXBaseBean;

/** Reply of the search for the points a shop may buy in its city; nothing reads its data. */
public class PurchaseIntegralBean extends MXBaseBean {

	private static final long serialVersionUID = 8836620186470934520L;
}
