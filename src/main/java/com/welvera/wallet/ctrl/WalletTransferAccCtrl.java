/*
 * Drives the transfer screen: it enables or disables a button from the activity's wallet number
 * field and sends a signed transfer request with the caller's callback. The model is created on
 * the first transfer request and reused afterwards, so cancelRequesting has no effect before a
 * request has been made. Every method does nothing when the activity is null.
 */
package com.welvera.wallet.ctrl;

import android.widget.Button;

import com.welvera.wallet.WalletTransferAccActivity;
import com.welvera.wallet.bean.WalletBean;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.utils.MD5Util;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * 处理钱包转账操作
 * 
 */
public class WalletTransferAccCtrl {
	public final static int WALLET_TYPE_SYSTEM = 1;
	public final static int WALLET_TYPE_USER = 2;
	public final static int WALLET_TYPE_SHOP = 3;
	public final static int WALLET_TYPE_GAME = 4;

	private final String STRING_USERID = "userId";

	private final String STRING_TOID = "toId";

	private final String STRING_TO_TYPE = "toType";

	private final String STRING_TXTYPE = "txType";

	private final String STRING_PASSWORD = "txPassword";

	private final String STRING_TXAMT = "txAmt";

	private final String STRING_TXUSAGE = "txUsage";

	private final String STRING_MAC = "txMac";

	private MXBaseModel<WalletBean> mBaseModel = null;

	private WalletTransferAccActivity mAccActivity = null;

	public WalletTransferAccCtrl(WalletTransferAccActivity context) {
		this.mAccActivity = context;
	}

	/**
	 * Empty text, "0", non-numeric text or a number outside int range such as "12345678901"
	 * disables the button; "007" parses to 7 and enables it.
	 */
	public void validate(Button mButton) {
		if (mButton == null || this.mAccActivity == null) {
			return;
		}

		String mMobiNum = this.mAccActivity.mWalletNumEt.getText().toString().trim();

		try {
			if (mMobiNum.length() < 1 || 0 == Integer.valueOf(mMobiNum)) {
				nextUsability(mButton, false);
			} else {
				nextUsability(mButton, true);
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			nextUsability(mButton, false);
		}

	}

	/**
	 * Only the activity is checked here, so a null button passed directly would throw.
	 */
	public void nextUsability(Button mButton, boolean Usability) {
		if (this.mAccActivity != null) {
			mButton.setEnabled(Usability);
		}
	}

	/**
	 * The caller's callback is passed straight to the model, so this class neither reads the
	 * response nor reports errors itself.
	 */
	public void requestPurchaseIntegral(String userId, String toId, int toType, int txType, String txPassword,
			int txAmt, String txUsage, MXRequestCallBack mxRequestCallBack) {
		if (this.mAccActivity != null) {
			if (mBaseModel == null) {
				mBaseModel = new MXBaseModel<WalletBean>(this.mAccActivity, WalletBean.class);
			}

			Map<String, Object> parameter = new HashMap<String, Object>();
			parameter.put(STRING_USERID, userId);
			parameter.put(STRING_TOID, toId);
			parameter.put(STRING_TO_TYPE, toType);
			parameter.put(STRING_TXTYPE, txType);
			parameter.put(STRING_PASSWORD, txPassword);
			parameter.put(STRING_TXAMT, txAmt);
			parameter.put(STRING_TXUSAGE, txUsage);

			// The signed order differs from the map order: with userId u1, txType 2, txAmt 50,
			// txUsage x, password p, toId t1 and toType 2 it is
			// userId=u1&txType=2&txAmt=50&txUsage=x&txPassword=p&toId=t1&toType=2.
			StringBuffer s = new StringBuffer(100);
			s.append(STRING_USERID).append("=").append(userId);
			s.append("&").append(STRING_TXTYPE).append("=").append(txType);
			s.append("&").append(STRING_TXAMT).append("=").append(txAmt);
			s.append("&").append(STRING_TXUSAGE).append("=").append(txUsage);
			s.append("&").append(STRING_PASSWORD).append("=").append(txPassword);
			s.append("&").append(STRING_TOID).append("=").append(toId);
			s.append("&").append(STRING_TO_TYPE).append("=").append(toType);

			String nowMac = MD5Util.getMD5ofStr(s.toString(), true);

			parameter.put(STRING_MAC, nowMac);
			
			mBaseModel.httpJsonRequest(1, URLConfig.WALLET_POST_TRANSTER_MOCOIN, null, parameter,
					mxRequestCallBack);
		}
	}

	/**
	 * Cancels through the same model that requestPurchaseIntegral uses.
	 */
	public void cancelRequesting() {
		if (this.mAccActivity != null && mBaseModel != null) {
			mBaseModel.cancelRequest();
		}
	}

}
