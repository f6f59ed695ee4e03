/*
 * Builds signed parameter maps for wallet order and purchase requests and sends them through
 * lazily created MXBaseModel instances that are kept and reused across calls. Each request adds an
 * MD5 digest of a fixed subset of its fields under txMac. Successful responses go to the optional
 * WalletRurchaseListener, and any other response shows an error toast. Both request methods do
 * nothing when the context is null.
 */
package com.welvera.wallet.ctrl;

import android.content.Context;

import com.welvera.wallet.bean.OrderBean;
import com.welvera.wallet.bean.WalletBean;
import com.welvera.wallet.dialog.MxPasswordDialog;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.utils.MD5Util;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.utils.ShowUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 钱包购买操作
 * 
 */
public class WalletPurchaseCtrl implements MxPasswordDialog.InputDialogListener {
	public String TAG = WalletPurchaseCtrl.class.getSimpleName();

	/**
	 * Only this purchaseType value selects the service branch of requestPurchase; any other value,
	 * including the 0 passed by the nine-argument overload, takes the default branch.
	 */
	private static final int PURCHASE_TYPE_SERVICE = 1024;

	/**
	 * These key constants are used both as map keys and as names in the signed string, so a pair
	 * stays consistent only while both uses read the same constant.
	 */
	private final String STRING_USER_ID = "userId";

	private final String STRING_TO_ID = "toId";

	private final String STRING_FROM_ID = "fromId";

	private final String STRING_TXTYPE = "txType";

	private final String STRING_PASSWORD = "txPassword";

	private final String STRING_ORDERID = "orderId";

	private final String STRING_TXAMT = "txAmt";

	private final String STRING_ISPODED = "isPoDed";

	private final String STRING_TXPOINTS = "txPoints";

	private final String STRING_TXUSAGE = "txUsage";

	private final String STRING_TXMAC = "txMac";

	private final String STRING_SHOP_ID = "shopId";

	private final String STRING_GOODS_ID = "goodsId";

	private final String STRING_GOODS_NAME = "goodsName";

	private final String STRING_GOODS_COUNT = "goodsCount";

	private final String STRING_GOODS_PRICE = "goodsPrice";

	private final String STRING_ORDER_TYPE = "orderType";

	private final String STRING_PICKUP_TYPE = "pickupType";

	private final String STRING_SOURCEID = "sourceId";

	private Context mContext;

	private MxPasswordDialog mxPasswordDialog = null;

	/**
	 * The listener is optional: with none set, successful results are dropped, while failures
	 * still show a toast.
	 */
	private WalletRurchaseListener mWalletRurchaseListener = null;
	/**
	 * Created only in the default branch of requestPurchase and then reused for later purchases.
	 */
	private MXBaseModel<WalletBean> mxBaseModel = null;
	/**
	 * Created on the first requestOrder call and reused for every later order request.
	 */
	private MXBaseModel<OrderBean> mxBaseModel2 = null;

	public interface WalletRurchaseListener {
		void puurchaseResultCallBack(WalletBean result);

		void orderResultCallBack(OrderBean result);

	}

	public WalletPurchaseCtrl(Context context) {
		this.mContext = context;
	}

	public void setWalletRurchaseListener(WalletRurchaseListener walletRurchaseListener) {

		this.mWalletRurchaseListener = walletRurchaseListener;
	}

	@Override
	public void onOK(String txPassword) {
	}

	@Override
	public void onCancle() {
	}

	/**
	 * All nine fields are sent, but only userId, shopId, goodsId, goodsCount and goodsPrice feed
	 * the digest, so goodsName, orderId, orderType and pickupType are not covered by txMac.
	 */
	public void requestOrder(long orderId, long userId, long shopId, long goodsId, String goodsName, int goodsCount,
			int goodsPrice, short orderType, short pickupType) {
		if (this.mContext != null) {
			Map<String, Object> parameter = new HashMap<String, Object>();
			parameter.put("orderId", orderId);
			parameter.put("userId", userId);
			parameter.put("shopId", shopId);
			parameter.put("goodsId", goodsId);
			parameter.put("goodsName", goodsName);
			parameter.put("goodsCount", goodsCount);
			parameter.put("goodsPrice", goodsPrice);
			parameter.put("orderType", orderType);
			parameter.put("pickupType", pickupType);
			// With userId 5, shopId 7, goodsId 9, goodsCount 2 and goodsPrice 300, the signed
			// string is userId=5&shopId=7&goodsId=9&goodsCount=2&goodsPrice=300.
			StringBuffer s = new StringBuffer(100);
			s.append(STRING_USER_ID).append("=").append(userId);
			s.append("&").append(STRING_SHOP_ID).append("=").append(shopId);
			s.append("&").append(STRING_GOODS_ID).append("=").append(goodsId);
			s.append("&").append(STRING_GOODS_COUNT).append("=").append(goodsCount);
			s.append("&").append(STRING_GOODS_PRICE).append("=").append(goodsPrice);

			// The digest depends on the exact names, order and separators built above, so
			// reordering or renaming a pair changes txMac.
			String nowMac = MD5Util.getMD5ofStr(s.toString(), true);

			parameter.put(STRING_TXMAC, nowMac);
			if (mxBaseModel2 == null) {
				mxBaseModel2 = new MXBaseModel<OrderBean>(this.mContext, OrderBean.class);
			}
			// The URL and parameters are fixed here; the first argument is always 1 and no extra
			// headers are passed.
			mxBaseModel2.httpJsonRequest(1, URLConfig.WALLET_POST_ORDER, null, parameter,
					new MXRequestCallBack() {

						@Override
						public void receive(int httpStatusCode, final Object data) {
							// Only a non-null OrderBean counts as success; null data or any other
							// type goes to the toast together with the HTTP status code.
							if (null != data && data instanceof OrderBean) {
								final OrderBean mBean = (OrderBean) data;
								if (WalletPurchaseCtrl.this.mWalletRurchaseListener != null) {
									WalletPurchaseCtrl.this.mWalletRurchaseListener.orderResultCallBack(mBean);
								}
							} else {
								ShowUtil.showHttpRequestErrorResutToast(WalletPurchaseCtrl.this.mContext,
										httpStatusCode, data);
							}
						}
					});
		}
	}

	/**
	 * Delegates with purchaseType 0, so every call through this overload uses the default branch.
	 */
	public void requestPurchase(String userId, String toId, int txType, String txPassword, String orderId, int txAmt,
			int isPoDed, int txPoints, String txUsage) {
		requestPurchase(userId, toId, txType, txPassword, orderId, txAmt, isPoDed, txPoints, txUsage, 0);

	}

	public void requestPurchase(String userId, String toId, int txType, String txPassword, String orderId, int txAmt,
			int isPoDed, int txPoints, String txUsage, int purchaseType) {

		if (this.mContext != null) {
			Map<String, Object> parameter = new HashMap<String, Object>();
			String url=null;
			
			switch (purchaseType) {
			case PURCHASE_TYPE_SERVICE: {
				parameter.put(STRING_USER_ID, userId);
				parameter.put(STRING_TO_ID, toId);
				parameter.put(STRING_FROM_ID, toId);
				parameter.put(STRING_FROM_ID, 11);
				parameter.put(STRING_TXTYPE, txType);
				parameter.put(STRING_PASSWORD, txPassword);
				parameter.put(STRING_ORDERID, orderId);
				parameter.put(STRING_TXAMT, txAmt);
				parameter.put(STRING_ISPODED, isPoDed);
				parameter.put(STRING_TXPOINTS, txPoints);
				parameter.put(STRING_TXUSAGE, txUsage);
				parameter.put(STRING_SOURCEID, "购买服务");
				// The service branch signs userId, txType, txAmt, txUsage, txPassword, fromId,
				// orderId and sourceId in that order; isPoDed and txPoints are sent but not
				// signed.
				StringBuffer s = new StringBuffer(100);
				s.append(STRING_USER_ID).append("=").append(userId);
				s.append("&").append(STRING_TXTYPE).append("=").append(txType);
				s.append("&").append(STRING_TXAMT).append("=").append(txAmt);
				s.append("&").append(STRING_TXUSAGE).append("=").append(txUsage);
				s.append("&").append(STRING_PASSWORD).append("=").append(txPassword);
				s.append("&").append(STRING_FROM_ID).append("=").append(toId);
				s.append("&").append(STRING_ORDERID).append("=").append(orderId);
				// The same sourceId literal is put into the map and into the signed string, so
				// both places must change together.
				s.append("&").append(STRING_SOURCEID).append("=").append("购买服务");
				String nowMac = MD5Util.getMD5ofStr(s.toString(), true);

				parameter.put(STRING_TXMAC, nowMac);
				break;
			}
			// Signs all eight sent fields in the order they were put into the map, e.g.
			// userId=u1&toId=t1&txPassword=p&orderId=o1&txAmt=100&isPoDed=0&txPoints=0&txUsage=x.
			default: {
				parameter.put(STRING_USER_ID, userId);
				parameter.put(STRING_TO_ID, toId);
				parameter.put(STRING_PASSWORD, txPassword);
				parameter.put(STRING_ORDERID, orderId);
				parameter.put(STRING_TXAMT, txAmt);
				parameter.put(STRING_ISPODED, isPoDed);
				parameter.put(STRING_TXPOINTS, txPoints);
				parameter.put(STRING_TXUSAGE, txUsage);
				StringBuffer s = new StringBuffer(100);
				s.append(STRING_USER_ID).append("=").append(userId);
				s.append("&").append(STRING_TO_ID).append("=").append(toId);
				s.append("&").append(STRING_PASSWORD).append("=").append(txPassword);
				s.append("&").append(STRING_ORDERID).append("=").append(orderId);
				s.append("&").append(STRING_TXAMT).append("=").append(txAmt);
				s.append("&").append(STRING_ISPODED).append("=").append(isPoDed);
				s.append("&").append(STRING_TXPOINTS).append("=").append(txPoints);
				s.append("&").append(STRING_TXUSAGE).append("=").append(txUsage);

				String nowMac = MD5Util.getMD5ofStr(s.toString(), true);

				parameter.put(STRING_TXMAC, nowMac);
				// Only this branch assigns the URL and creates the purchase model used by the
				// shared send below.
				url = URLConfig.WALLET_POST_TXMOCOIN;
				if (mxBaseModel == null) {
					mxBaseModel = new MXBaseModel<WalletBean>(this.mContext, WalletBean.class);
				}
				break;
			}
			}
		
			mxBaseModel.httpJsonRequest(1, url, null, parameter, new MXRequestCallBack() {

				@Override
				public void receive(int httpStatusCode, final Object data) {
					// As with orders, success means a non-null WalletBean reaches the listener;
					// anything else shows the error toast.
					if (null != data && data instanceof WalletBean) {
						final WalletBean mBean = (WalletBean) data;
						if (WalletPurchaseCtrl.this.mWalletRurchaseListener != null) {
							WalletPurchaseCtrl.this.mWalletRurchaseListener.puurchaseResultCallBack(mBean);
						}
					} else {
						ShowUtil.showHttpRequestErrorResutToast(WalletPurchaseCtrl.this.mContext, httpStatusCode, data);
					}

				}
			});
		}
	}

}
