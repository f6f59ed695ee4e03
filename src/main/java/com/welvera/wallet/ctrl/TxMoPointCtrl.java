/*
 * Sends a points transaction to the wallet server by POST. The nine caller values go into a
 * parameter map. The same values, joined in a fixed key=value order, are passed to
 * MD5Util.getMD5ofStr, and the result is added as txMac. The sending model is created on the first
 * call and reused, and it parses replies as WalletBean.
 */
package com.welvera.wallet.ctrl;

import android.content.Context;

import com.welvera.wallet.bean.WalletBean;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.utils.MD5Util;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: TxMoPointCtrl
 * @Description:( 请求结算调用服务器返回的数据)
 */
public class TxMoPointCtrl {

    private Context mContext;
    private MXBaseModel<WalletBean> mBaseModel = null;

    public TxMoPointCtrl(Context applicationContext) {
        mContext = applicationContext;
    }

    /**
     * 结算接口请求
     *
     * @param userId
     * @param fromId
     * @param toId
     * @param toType
     * @param orderId
     * @param txType
     * @param txPoints
     * @param txUsage
     * @param sourceId
     * @param mxRequestCallBack
     */
    public void requestTxMoPoint(String userId, String fromId, String toId, int toType, String orderId, int txType,
                                 int txPoints, String txUsage, String sourceId, MXRequestCallBack mxRequestCallBack) {
        Map<String, Object> parameter = new HashMap<String, Object>();
        parameter.put("userId", userId);
        parameter.put("fromId", fromId);
        parameter.put("toId", toId);
        parameter.put("toType", toType);
        parameter.put("orderId", orderId);
        parameter.put("txType", txType);
        parameter.put("txPoints", txPoints);
        parameter.put("txUsage", txUsage);
        parameter.put("sourceId", sourceId);
        // mac
        StringBuffer s = new StringBuffer(100);
        s.append("userId=").append(userId);
        s.append("&txType=").append(txType);
        s.append("&txPoints=").append(txPoints);
        s.append("&txUsage=").append(txUsage);
        s.append("&fromId=").append(fromId);
        s.append("&toId=").append(toId);
        s.append("&toType=").append(toType);
        s.append("&orderId=").append(orderId);
        s.append("&sourceId=").append(sourceId);
        String nowMac = MD5Util.getMD5ofStr(s.toString(), true);
        // A HashMap keeps no order, so only the mac string's order matters to the digest.
        parameter.put("txMac", nowMac);

        if (mBaseModel == null) {
            mBaseModel = new MXBaseModel<WalletBean>(mContext, WalletBean.class);
        }
        // 1 = POST
        mBaseModel.httpJsonRequest(1, URLConfig.WALLET_POST_TXMOPOINT, null, parameter, mxRequestCallBack);
    }

}
