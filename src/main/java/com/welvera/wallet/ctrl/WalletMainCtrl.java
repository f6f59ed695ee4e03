/*
 * Fetches a wallet's home data and a user's points total for one company, each by GET with the ids
 * formatted into the URL and no body. Two separate models exist because each parses into its own
 * bean type, WalletBean or UserMoPointBean. Both are created on first use, and nothing is sent
 * while the context is null.
 */
package com.welvera.wallet.ctrl;

import android.content.Context;

import com.welvera.feedback.bean.UserMoPointBean;
import com.welvera.wallet.bean.WalletBean;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;

/**
 * @ClassName: WalletMainCtrl
 * @Description:(请求钱包主页面接口返回的数据，主要是walletbean数据)
 */
public class WalletMainCtrl {

    private final String STRING_WALLET_ID = "walletId";
    private Context mContext;
    private MXBaseModel<WalletBean> mBaseModel = null;
    private MXBaseModel<UserMoPointBean> mBaseModel2 = null;

    public WalletMainCtrl(Context applicationContext) {
        mContext = applicationContext;
    }

    /**
     * 请求钱包主页面数据
     *
     * @param userId
     * @param mCallBack
     */
    public void requestWalletMainData(String userId, MXRequestCallBack mCallBack) {
        if (mContext != null) {

            if (mBaseModel == null) {
                mBaseModel = new MXBaseModel<WalletBean>(mContext, WalletBean.class);
            }
            // 0 = GET
            mBaseModel.httpJsonRequest(0, String.format(URLConfig.WALLET_GET_WALLETMAIN, userId), null, null,
                    mCallBack);
        }
    }

    /**
     * 获取某个用户在该公司的总积分
     *
     * @param companyID
     * @param userId
     * @param mCallBack
     */
    public void requestUserIntegralByCompany(long companyID, long userId, MXRequestCallBack mCallBack) {
        if (mContext != null) {

            if (mBaseModel2 == null) {
                mBaseModel2 = new MXBaseModel<UserMoPointBean>(mContext, UserMoPointBean.class);
            }
            // 0 = GET
            mBaseModel2.httpJsonRequest(0, String.format(URLConfig.WALLET_GET_INTEGRAL_BY_COMPANY, userId,
                    companyID), null, null, mCallBack);
        }
    }
}
