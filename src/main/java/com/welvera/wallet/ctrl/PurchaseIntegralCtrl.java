/*
 * Sends wallet transactions for points and coins. Each request method fills a parameter map,
 * builds a "key=value&..." string from the same values in a fixed order, takes its MD5 through
 * MD5Util and adds that digest to the map as txMac before posting. The two requestPurchaseIntegral
 * overloads post to WALLET_POST_TXMOCOIN and requestIntegralWorthIntegral posts to
 * WALLET_POST_TXMOPOINT, all through one WalletBean model created on first use.
 * requestShopIntegralList fetches a city's shop point settings through a second model.
 */
package com.welvera.wallet.ctrl;

import android.content.Context;

import com.welvera.wallet.bean.PurchaseIntegralBean;
import com.welvera.wallet.bean.WalletBean;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.utils.MD5Util;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 钱包
 */
public class PurchaseIntegralCtrl {
	/**
	 * These key names serve both as map keys and as names inside the digest string, so renaming
	 * one changes both the posted field and the txMac value.
	 */
	private final String STRING_USERID = "userId";
	private final String STRING_FROMID = "fromId";
	private final String STRING_TOID = "toId";
	private final String STRING_COMPANYID = "companyId";
	private final String STRING_TOTYPE = "toType";
	private final String STRING_TXTYPE = "txType";
	private final String STRING_PASSWORD = "txPassword";
	private final String STRING_ORDERID = "orderId";
	private final String STRING_TXAMT = "txAmt";
	private final String STRING_ISPODED = "isPoDed";
	private final String STRING_TXPOINTS = "txPoints";
	private final String STRING_TXUSAGE = "txUsage";
	private final String STRING_SOURCEID = "sourceId";
	private final String STRING_MAC = "txMac";
	private Context mContext = null;
	/**
	 * 支付Model
	 */
	private MXBaseModel<WalletBean> mBaseModel = null;
	/**
	 * http请求  商家积分设置
	 */
	private MXBaseModel<PurchaseIntegralBean> mBaseModel2 = null;

	/**
	 * @param context
	 */
	public PurchaseIntegralCtrl(Context context) {
		// The context is only stored here; the models are created on the first request.
		this.mContext = context;

	}

	/**
	 * 请求商圈内商家积分列表
	 * @param cityCode 城市code
	 * @param mxRequestCallBack 请求接口
	 */
	public void requestShopIntegralList(final String cityCode,final MXRequestCallBack mxRequestCallBack){

		// Unlike the posting methods, this one also does nothing when the callback is null.
		if (mContext != null && mxRequestCallBack!=null) {
			if (mBaseModel2 == null) {
				mBaseModel2 = new MXBaseModel<PurchaseIntegralBean>(mContext, PurchaseIntegralBean.class);
			}
			// cityCode is formatted into the URL, and no parameter map is sent.
			String mUrlString = String.format(URLConfig.GET_ADDEDSERVICE, cityCode);
			mBaseModel2.httpJsonRequest(0, mUrlString, null, null, mxRequestCallBack);
		}
	}
	/**
	 * 购买积分
	 * @param userId
	 *            用户ID
	 * @param toId
	 *            转入用户的fromId
	 * @param txType
	 *            交易类型
	 * @param txPassword
	 *            支付密码
	 * @param txAmt
	 *            交易金额
	 * @param txPoints
	 *            抵扣魔点数量
	 * @param txUsage
	 *            用途说明
	 * @param sourceId
	 *            终端类型
	 * @param mxRequestCallBack 请求接口
	 */
	public void requestPurchaseIntegral(String userId, String toId, int txType, String txPassword, long txAmt,long txPoints,String txUsage,String sourceId, MXRequestCallBack mxRequestCallBack){
		if (mContext != null) {
			if (mBaseModel == null) {
				mBaseModel = new MXBaseModel<WalletBean>(mContext, WalletBean.class);
			}
			// HashMap order does not matter for the body, but the digest string below has its own
			// fixed order.
			Map<String, Object> parameter = new HashMap<String, Object>();
			parameter.put(STRING_USERID, userId);
			parameter.put(STRING_TOID, toId);
			parameter.put(STRING_TXTYPE, txType);
			parameter.put(STRING_PASSWORD, txPassword);
			parameter.put(STRING_TXAMT, txAmt);
			parameter.put(STRING_TXPOINTS, txPoints);
			parameter.put(STRING_TXUSAGE, txUsage);
			parameter.put(STRING_SOURCEID, sourceId);
			// 获取MAC
			StringBuffer s = new StringBuffer(100);
			// Pair order here is userId, txType, txAmt, txUsage, txPoints, txPassword, toId,
			// sourceId. With userId "u1", txType 3 and txAmt 100, the string begins
			// "userId=u1&txType=3&txAmt=100". A null argument is appended as the text "null".
			s.append(STRING_USERID).append("=").append(userId);
			s.append("&").append(STRING_TXTYPE).append("=").append(txType);
			s.append("&").append(STRING_TXAMT).append("=").append(txAmt);
			s.append("&").append(STRING_TXUSAGE).append("=").append(txUsage);
			s.append("&").append(STRING_TXPOINTS).append("=").append(txPoints);
			s.append("&").append(STRING_PASSWORD).append("=").append(txPassword);
			s.append("&").append(STRING_TOID).append("=").append(toId);
			s.append("&").append(STRING_SOURCEID).append("=").append(sourceId);
			// The digest covers every posted field, so a value posted differently from the one
			// appended here yields a txMac that does not match the body.
			String nowMac = MD5Util.getMD5ofStr(s.toString(), true);
			parameter.put(STRING_MAC, nowMac);
			mBaseModel.httpJsonRequest(1, URLConfig.WALLET_POST_TXMOCOIN, null, parameter, mxRequestCallBack);
		}
	}

	/**
	 * This variant also sends toType, orderId and isPoDed and takes int amounts; its digest string
	 * places txPoints after isPoDed rather than after txUsage.
	 */
	public void requestPurchaseIntegral(String userId, String toId,int toType ,int txType, String txPassword,String orderId,int txAmt,int isPoDed,int txPoints ,String txUsage,String sourceId, MXRequestCallBack mxRequestCallBack){
		if (mContext != null) {
			if (mBaseModel == null) {
				mBaseModel = new MXBaseModel<WalletBean>(mContext, WalletBean.class);
			}
			Map<String, Object> parameter = new HashMap<String, Object>();
			parameter.put(STRING_USERID, userId);
			parameter.put(STRING_TOID, toId);
			parameter.put(STRING_TOTYPE, toType);
			parameter.put(STRING_TXTYPE, txType);
			parameter.put(STRING_PASSWORD, txPassword);
			parameter.put(STRING_ORDERID, orderId);
			parameter.put(STRING_TXAMT, txAmt);
			parameter.put(STRING_ISPODED, isPoDed);
			parameter.put(STRING_TXPOINTS, txPoints);
			parameter.put(STRING_TXUSAGE, txUsage);
			parameter.put(STRING_SOURCEID, sourceId);
			// 获取MAC
			StringBuffer s = new StringBuffer(100);
			// Order: userId, txType, txAmt, txUsage, txPassword, toId, toType, orderId, isPoDed,
			// txPoints, sourceId.
			s.append(STRING_USERID).append("=").append(userId);
			s.append("&").append(STRING_TXTYPE).append("=").append(txType);
			s.append("&").append(STRING_TXAMT).append("=").append(txAmt);
			s.append("&").append(STRING_TXUSAGE).append("=").append(txUsage);
			s.append("&").append(STRING_PASSWORD).append("=").append(txPassword);
			s.append("&").append(STRING_TOID).append("=").append(toId);
			s.append("&").append(STRING_TOTYPE).append("=").append(toType);
			s.append("&").append(STRING_ORDERID).append("=").append(orderId);
			s.append("&").append(STRING_ISPODED).append("=").append(isPoDed);
			s.append("&").append(STRING_TXPOINTS).append("=").append(txPoints);
			s.append("&").append(STRING_SOURCEID).append("=").append(sourceId);
			String nowMac = MD5Util.getMD5ofStr(s.toString(), true);
			parameter.put(STRING_MAC, nowMac);
			mBaseModel.httpJsonRequest(1, URLConfig.WALLET_POST_TXMOCOIN, null, parameter, mxRequestCallBack);
		}
	}
	/**
	 * 魔点的转赠
	 * @param userId
	 *            用户ID
	 * @param fromId
	 *            转出用户的fromId
	 * @param toId
	 *            转入用户的fromId
	 * @param companyId
	 *            公司的id
	 * @param orderId
	 *            订单单号
	 * @param txType
	 *            交易类型
	 * @param txPoints
	 *            交易点数
	 * @param txUsage
	 *            用途说明
	 * @param sourceId
	 *            终端类型
	 * @param mxRequestCallBack 请求接口
	 */
	public void requestIntegralWorthIntegral(String userId,String fromId, String toId,  String companyId,String orderId,int txType,int txPoints,String txUsage,String sourceId, MXRequestCallBack mxRequestCallBack){
		// Shares mBaseModel with the purchase calls; this method sends no password and adds fromId
		// and companyId.
		if (mContext != null) {
			if (mBaseModel == null) {
				mBaseModel = new MXBaseModel<WalletBean>(mContext, WalletBean.class);
			}
			Map<String, Object> parameter = new HashMap<String, Object>();
			parameter.put(STRING_USERID, userId);
			parameter.put(STRING_FROMID, fromId);
			parameter.put(STRING_TOID, toId);
			parameter.put(STRING_COMPANYID, companyId);
			parameter.put(STRING_ORDERID, orderId);
			parameter.put(STRING_TXTYPE, txType);
			parameter.put(STRING_TXPOINTS, txPoints);
			parameter.put(STRING_TXUSAGE, txUsage);
			parameter.put(STRING_SOURCEID, sourceId);
			// 获取MAC
			StringBuffer s = new StringBuffer(100);
			// Order: userId, txType, txPoints, txUsage, fromId, toId, companyId, orderId,
			// sourceId.
			s.append(STRING_USERID).append("=").append(userId);
			s.append("&").append(STRING_TXTYPE).append("=").append(txType);
			s.append("&").append(STRING_TXPOINTS).append("=").append(txPoints);
			s.append("&").append(STRING_TXUSAGE).append("=").append(txUsage);
			s.append("&").append(STRING_FROMID).append("=").append(fromId);
			s.append("&").append(STRING_TOID).append("=").append(toId);
			s.append("&").append(STRING_COMPANYID).append("=").append(companyId);
			s.append("&").append(STRING_ORDERID).append("=").append(orderId);
			s.append("&").append(STRING_SOURCEID).append("=").append(sourceId);
			String nowMac = MD5Util.getMD5ofStr(s.toString(), true);
			parameter.put(STRING_MAC, nowMac);
			// Uses the same digest scheme as the purchases but posts to the point-transfer URL.
			mBaseModel.httpJsonRequest(1, URLConfig.WALLET_POST_TXMOPOINT, null, parameter, mxRequestCallBack);
		}
	}

}
