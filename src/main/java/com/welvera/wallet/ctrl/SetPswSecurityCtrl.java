/*
 * Builds and sends two wallet requests through lazily created MXBaseModel instances: one sets the
 * wallet's payment password together with its security question and answer, and the other
 * registers a wallet for a company shop. The first puts its four values into a mac string, then
 * sends them by PUT to a URL that embeds the wallet id. The second sends a parameter map of fixed
 * shape by POST. Each model is created on first use and kept, so later calls on the same
 * controller reuse it, and results reach the caller only through the supplied MXRequestCallBack.
 */
package com.welvera.wallet.ctrl;

import android.content.Context;

import com.welvera.wallet.bean.WalletMoBean;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.utils.MD5Util;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: SetPswSecurityCtrl
 * @Description:(设置密保和钱包密码的逻辑控制类)
 */
public class SetPswSecurityCtrl {

    private final String TAG = SetPswSecurityCtrl.class.getSimpleName();


    /**
     * Keys of the request parameter maps; the registration and set-security requests each use a
     * subset of them.
     */
    private final String STRING_MOBILE = "mobile";
    private final String STRING_COUNTRY_CODE = "countryCode";

    /**
     * Sent as the countryCode value of every registration, so no caller can choose another.
     */
    private final String CODE_CHINA_COUNTRY = "86";

    private final String STRING_FORMAL_NAME = "formalName";
    private final String STRING_IDENTITYID = "identityId";
    private final String STRING_MOBILE_CAPTCHA_CODE = "mobileCaptchaCode";
    private final String STRING_MOPAL_ID = "moPalId";
    private final String STRING_WELVERA_ID = "welveRaId";
    private final String STRING_COMPANY_ID = "companyId";
    private final String STRING_COMPANY_NAME = "companyName";
    private final String STRING_SHOP_ID = "shopId";
    private final String STRING_SHOP_NAME = "shopName";
    private final String STRING_USERNAME = "userName";
    private final String STRING_ICON = "icon";
    private final String STRING_WALLET_ID = "walletId";
    private final String STRING_MOPAYPWD = "moPayPwd";
    private final String STRING_SECURITY_QUESTION = "securityQuestion";
    private final String STRING_SECURITY_ANSWER = "securityAnswer";
    private final String STRING_MAC = "mac";

    private Context mContext;
    /**
     * There are two models because each is bound to one response class: mBaseModel parses
     * set-security replies as MXBaseBean, and mxBaseModel parses registration replies as
     * WalletMoBean.
     */
    private MXBaseModel<MXBaseBean> mBaseModel = null;
    private MXBaseModel<WalletMoBean> mxBaseModel = null;

    public SetPswSecurityCtrl(Context applicationContext) {
        mContext = applicationContext;
    }

    /**
     * 设置密保和钱包密码的接口请求
     *
     * @param walletId
     * @param moPayPwd
     * @param securityQuestion
     * @param securityAnswer
     * @param mxRequestCallBack
     */
    public void requestSetSecurity(String walletId, String moPayPwd, String securityQuestion, String securityAnswer,
                                   MXRequestCallBack mxRequestCallBack) {
        // With a null callback the method returns without building anything or sending a request.
        if (mxRequestCallBack != null) {
            if (mBaseModel == null) {
                mBaseModel = new MXBaseModel<MXBaseBean>(mContext, MXBaseBean.class);
            }
            //构造macStr字符串
            StringBuffer macSource = new StringBuffer(50);
            // The mac source joins the four values as key=value pairs in this fixed order. For
            // example, walletId w1, password p, question q and answer a give
            // walletId=w1&moPayPwd=p&securityQuestion=q&securityAnswer=a. Reordering or renaming a
            // pair changes the digest, and a null value is appended as the text null.
            macSource.append("walletId=" + walletId);
            macSource.append("&moPayPwd=" + moPayPwd);
            macSource.append("&securityQuestion=" + securityQuestion);
            macSource.append("&securityAnswer=" + securityAnswer);
            String nowMac = MD5Util.getMD5ofStr(macSource.toString(), true);

            // walletId goes into the mac but not into the body; it reaches the server only through
            // the URL formatted below.
            Map<String, Object> parameter = new HashMap<String, Object>();
            parameter.put(STRING_MOPAYPWD, moPayPwd);
            parameter.put(STRING_SECURITY_QUESTION, securityQuestion);
            parameter.put(STRING_SECURITY_ANSWER, securityAnswer);
            parameter.put(STRING_MAC, nowMac);
            // 2 = PUT
            mBaseModel.httpJsonRequest(2, String.format(URLConfig.WALLET_PUT_WALLETMO, walletId), null,
                    parameter, mxRequestCallBack);
        }
    }

    /**
     * 注册钱包接口请求
     *
     * @param moPayPwd
     * @param mWelveraId
     * @param mCompanyId
     * @param mCompanyName
     * @param mShopId
     * @param mShopName
     * @param mIcon
     * @param mxRequestCallBack
     */
    public void registerWallt(String moPayPwd, String mWelveraId, String mCompanyId, String mCompanyName,
                              String mShopId, String mShopName,
                              String mIcon, MXRequestCallBack mxRequestCallBack) {
        // Personal fields are sent as empty strings, so the map always holds the same thirteen
        // keys whatever the caller passes.
        Map<String, Object> parameter = new HashMap<String, Object>();

        parameter.put(STRING_FORMAL_NAME, "");
        parameter.put(STRING_IDENTITYID, "");
        parameter.put(STRING_MOBILE, "");
        parameter.put(STRING_COUNTRY_CODE, CODE_CHINA_COUNTRY);
        parameter.put(STRING_MOBILE_CAPTCHA_CODE, "");
        parameter.put(STRING_MOPAL_ID, "");
        parameter.put(STRING_WELVERA_ID, mWelveraId);
        parameter.put(STRING_COMPANY_ID, mCompanyId);
        parameter.put(STRING_COMPANY_NAME, mCompanyName);
        parameter.put(STRING_SHOP_ID, mShopId);
        parameter.put(STRING_MOPAYPWD, moPayPwd);
        // The shop name is sent under the userName key.
        parameter.put(STRING_USERNAME, mShopName);
        parameter.put(STRING_ICON, mIcon);

        // Unlike requestSetSecurity, this method does not check the callback for null, so the
        // request is sent whatever callback is passed.
        if (null == mxBaseModel) {
            mxBaseModel = new MXBaseModel<WalletMoBean>(mContext, WalletMoBean.class);
        }
        // 1 = POST
        mxBaseModel.httpJsonRequest(1, URLConfig.WALLET_POST_REGISTER, null,
                parameter, mxRequestCallBack);
    }
}
