package com.welvera.wallet;

/**
 * @Description  API常量字段
 */

public class WalletConst {

	/** 
	 * @fields TRADE_TYPE_BUY_SERVICE
	 * 消费购买 
	 */
	public static final int TRADE_TYPE_BUY_SERVICE = 0x10;
	
}
