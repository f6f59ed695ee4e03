/*
 * Makes two wallet requests. requestShopSysConfig reads one system setting by key, and the public
 * BUY_MOCOIN_* constants supply those keys. requestUserMoPointDetailData posts a payment order
 * whose fields are signed with an MD5 digest. Each request uses its own model, created on first
 * use and then reused, and both skip the call when the context or the callback is null.
 */
package com.welvera.wallet.ctrl;

import android.content.Context;

import com.welvera.wallet.bean.WalletSysConfigBean;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.utils.MD5Util;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 钱包
 */
public class PurchaseMobiCtrl {
	private final String STRING_ORDERID = "orderId";
	private final String STRING_ORDERTYPE = "orderType";
	private final String STRING_USER_ID = "userId";
	private final String STRING_SHOP_ID = "shopId";
	private final String STRING_UNSPAYACCOUNT = "unspayAccount";
	private final String STRING_CURTYPE = "curType";
	private final String String_AMOUNT = "amount";
	private final String String_CURRENCY_AMOUNT = "moCurrencyAmount";
	/**
	 * The payment digest goes under "mac" here, not "txMac" as in the point and coin transactions.
	 */
	private final String STRING_MAC = "mac";
	private Context mContext = null;
	/**
	 * 支付Model
	 */
	private MXBaseModel<MXBaseBean> mBaseModel = null;
	/**
	 * http请求  系统配置参数
	 */
	private MXBaseModel<WalletSysConfigBean> mBaseModel2 = null;

	/**
	 * 买家收魔币比例
	 */
	public static final String BUY_MOCOIN_RATE_PAL = "buy_mocoin_rate_pal";
	/**
	 * 商家收魔币比例
	 */
	public static final String BUY_MOCOIN_RATE_BIZ = "buy_mocoin_rate_biz";
	/**
	 * 魔币提现费率
	 */
	public static final String BUY_MOCOIN_RATE_RATE = "encash_mocoin_rate";

	/**
	 * @param context
	 */
	public PurchaseMobiCtrl(Context context) {
		this.mContext = context;

	}

	/**
	 * 获取魔币系统的配置参数(魔币购买、兑换、提现比例)
	 * @param key
	 * @param mxRequestCallBack
     */
	public void requestShopSysConfig(final String key,final MXRequestCallBack mxRequestCallBack){

		// Example: passing BUY_MOCOIN_RATE_BIZ formats "buy_mocoin_rate_biz" into the config URL.
		if (mContext != null && mxRequestCallBack!=null) {
			if (mBaseModel2 == null) {
				mBaseModel2 = new MXBaseModel<WalletSysConfigBean>(mContext, WalletSysConfigBean.class);
			}
			String mUrlString = String.format(URLConfig.GET_SYSCONFIG, key);
			mBaseModel2.httpJsonRequest(0, mUrlString, null, null, mxRequestCallBack);
		}
	}


	/**
	 * 提交支付订单
	 * @param orderId
	 *            订单号
	 * @param orderType
	 *            订单类型
	 * @param userId
	 *            用户id
	 * @param shopId
	 *            店铺id
	 * @param unspayAccount
	 *            未支付单号
	 * @param curType
	 *            货币类型
	 * @param amount
	 *            消费金额
	 * @param moCurrencyAmount
	 *            本次交易充值金额或魔币
	 */
	public void requestUserMoPointDetailData(String orderId, int orderType,
											 String userId,String shopId, String unspayAccount,String curType, String amount,
											 long moCurrencyAmount, MXRequestCallBack mxRequestCallBack) {
		// Posts a payment order to WALLET_POST_PAYMENTORDER and parses the reply only as the base
		// bean.
		if (mContext != null && mxRequestCallBack!=null) {
			if (mBaseModel == null) {
				mBaseModel = new MXBaseModel<MXBaseBean>(mContext, MXBaseBean.class);
			}
			// The digest string is built first, in the order orderId, orderType, userId, shopId,
			// unspayAccount, curType, amount, moCurrencyAmount. The map gets the same eight values
			// plus mac, so a field added to one must also be added to the other.
			StringBuffer s = new StringBuffer(100);
			s.append(STRING_ORDERID).append("=").append(orderId);
			s.append("&").append(STRING_ORDERTYPE).append("=").append(orderType);
			s.append("&").append(STRING_USER_ID).append("=").append(userId);
			s.append("&").append(STRING_SHOP_ID).append("=").append(shopId);
			s.append("&").append(STRING_UNSPAYACCOUNT).append("=").append(unspayAccount);
			s.append("&").append(STRING_CURTYPE).append("=").append(curType);
			s.append("&").append(String_AMOUNT).append("=").append(amount);
			// moCurrencyAmount is a long appended as plain digits, e.g. 500 gives
			// "&moCurrencyAmount=500".
			s.append("&").append(String_CURRENCY_AMOUNT).append("=").append(moCurrencyAmount);
			String nowMac = MD5Util.getMD5ofStr(s.toString(), true);
			Map<String, Object> parameter = new HashMap<String, Object>();
			parameter.put(STRING_ORDERID, orderId);
			parameter.put(STRING_ORDERTYPE, orderType);
			parameter.put(STRING_USER_ID, userId);
			parameter.put(STRING_UNSPAYACCOUNT, unspayAccount);
			parameter.put(STRING_CURTYPE, curType);
			parameter.put(STRING_SHOP_ID, shopId);
			parameter.put(String_AMOUNT, amount);
			parameter.put(String_CURRENCY_AMOUNT, moCurrencyAmount);
			parameter.put(STRING_MAC, nowMac);
			mBaseModel.httpJsonRequest(1, URLConfig.WALLET_POST_PAYMENTORDER, null, parameter, mxRequestCallBack);
		}
	}
}
