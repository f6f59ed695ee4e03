/*
 * Checks a wallet's existing password by POSTing the wallet id and the entered password, under the
 * keys walletId and pwd, through a model that is created on first use and reused for later checks.
 */
package com.welvera.wallet.ctrl;

import android.content.Context;

import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: VerificationPasCtrl
 * @Description:(验证旧密码的逻辑控制类)
 */
public class VerificationPasCtrl {

    private final String STRING_WALLET = "walletId";
    private final String STRING_PSW = "pwd";
    private Context mContext;
    private MXBaseModel<MXBaseBean> mBaseModel = null;

    public VerificationPasCtrl(Context applicationContext) {
        this.mContext = applicationContext;
    }

    /**
     * 验证旧密码接口请求
     *
     * @param walletid
     * @param pwdStr
     * @param mCallBack
     */
    public void requestPwdVerification(String walletid, String pwdStr, MXRequestCallBack mCallBack) {

        // With a null context nothing is sent and the callback is never invoked.
        if (mContext != null) {
            Map<String, Object> parameter = new HashMap<String, Object>();
            parameter.put(STRING_WALLET, walletid);
            parameter.put(STRING_PSW, pwdStr);
            // One model serves every check made through this controller instance.
            if (mBaseModel == null) {
                mBaseModel = new MXBaseModel<MXBaseBean>(mContext, MXBaseBean.class);
            }
            // 1 = POST
            mBaseModel.httpJsonRequest(1, URLConfig.WALLET_POST_PWDVERIFICATIONN, null, parameter,
                    mCallBack);
        }
    }

}
