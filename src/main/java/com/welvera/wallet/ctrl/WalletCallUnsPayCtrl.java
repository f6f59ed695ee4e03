/*
 * Builds a signed payment request and hands it to an external payment app through an Intent, first
 * making sure that app is installed. startCallUnsPay checks the IDs, then either installs the
 * app's APK from assets or builds two query strings. The first string, which ends with the
 * merchant key, is hashed into a mac. The second string, with the mac appended, is sent as the
 * "para" extra, and the result returns to the calling Activity under request code PAY.
 */
package com.welvera.wallet.ctrl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.evsarex.config.URLConfig;
import com.evsarex.lib.assist.Toastor;
import com.evsarex.lib.log.MXLog;
import com.evsarex.lib.utils.MD5Util;
import com.evsarex.promo.R;
import com.evsarex.utils.TextUtils;
import com.jalvetra.pay.example.CallUnsPay;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @ClassName: WalletCallUnsPayCtrl
 * @Description:(调用银商接口)
 */
public class WalletCallUnsPayCtrl {

    /**
     * 银商回调
     */
    public static final int PAY = 10001;
    /**
     * Tag for the MXLog debug output written while the request is built.
     */
    private final String TAG = WalletCallUnsPayCtrl.class.getSimpleName();

    /**
     * Cast to Activity both to create CallUnsPay and to start the payment, so an Application
     * context here would throw ClassCastException.
     */
    private Context mContext;

    public WalletCallUnsPayCtrl(Context applicationContext) {
        mContext = applicationContext;
    }

    /**
     * 开始调用支付控件
     *
     * @param mAccountID    支付账号
     * @param mMerchantId   供应商ID
     * @param mPayOrderId   订单号
     * @param goodsdesc     商品描述内容
     * @param Amount        结算金额
     * @param mCustomToastor 自定义Taostor
     */

    public void startCallUnsPay(String mAccountID, String mMerchantId, String mPayOrderId, String goodsdesc,
                                String Amount, Toastor mCustomToastor) {

        // Both account and merchant IDs must be non-empty; otherwise nothing is launched and only
        // the data warning is shown.
        if (TextUtils.getString(mAccountID).length() > 0
                && TextUtils.getString(mMerchantId).length() > 0) {

            CallUnsPay mcCallUnsPay = new CallUnsPay((Activity) mContext, "com.jalvetra.payp2p", "mobilepayp2p.apk");
            // When the app is missing, this call only copies its APK from assets and starts
            // installation; payment is not launched, so the caller must invoke this method again
            // afterwards.
            if (!mcCallUnsPay.isApkInstalled()) {
                boolean isDumped = mcCallUnsPay.dumpApkFromAssets();
                if (isDumped) {
                    mcCallUnsPay.InstallAPK();
                } else {
                    // Without a custom Toastor, a plain short Toast shows the same warning.
                    if (mCustomToastor == null) {
                        Toast.makeText(mContext, R.string.wallet_ysb_warning, Toast.LENGTH_SHORT).show();
                    } else {
                        mCustomToastor.showSingletonToast(R.string.wallet_ysb_warning);
                    }
                }
            } else {
                Uri uri = Uri.parse("unspay://payforp2p");
                Intent intent = new Intent("com.jalvetra.pay.PAYFORP2P", uri);

                final String mMerchantKey = URLConfig.getMerchantKey();
                final String responseMode = "2";
                final String userType = "P";
                final String orderId = mPayOrderId;
                // The timestamp is taken once and reused in both the signed string and the sent
                // string, so the two always carry the same time.
                final String time = getsysTime();
                final String currencyType = "CNY";
                DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));// 保留两位小数
                double tempAmount = Double.valueOf(Amount);
                String tempString;
                if (tempAmount < 1) {
                    tempString = "0" + df.format(tempAmount);
                } else {
                    tempString = df.format(tempAmount);
                }
                final String amount = tempString;
                final String commission = "0.00";
                final String remark = "pay";
                final String bankCode = "";
                // Fields are joined in a fixed order with the merchant key last; the key feeds
                // only this hash and never appears in the sent parameters.
                final String str = "merchantId=" + mMerchantId + "&responseMode=" + responseMode + "&userType="
                        + userType + "&userId=" + mAccountID + "&orderId=" + orderId + "&time=" + time + "&currencyType="
                        + currencyType + "&amount=" + amount + "&commission=" + commission + "&remark=" + remark
                        + "&bankCode=" + bankCode + "&merchantKey=" + mMerchantKey;

                final String mac = MD5Util.getMD5ofStr(str, false);

                final String assuredPay = "false";
                final String mobile = "";
                final String name = "";
                String identify = "";

                if (identify.equals("")) {
                    identify = "110101190001010000";
                }

                final String cardNo = "";
                final String noticeCodeUrl = "http://172.22.201.240:8080/platform/demo/orderPayAffirm";
                final String version = "3.0.0";
                final String mode = URLConfig.getMerchantMode();
                final String merchantName = mContext.getString(R.string.purchase_mobi_evsarex_company);
                final String toUserId = "";
                String min = "";
                final String merchantUrl = URLConfig.WALLET_MERCHANTURL;

                MXLog.d(TAG, mac);
                // Repeats the signed values (merchantId, orderId, amount, time, and others)
                // alongside extra fields, so any change to a shared value must be made in both
                // strings.
                min = "mode=" + mode + "&transId=" + "" + "&merchantId=" + mMerchantId + "&merchantUrl=" + merchantUrl
                        + "&responseMode=" + responseMode + "&orderId=" + orderId + "&currencyType=" + currencyType
                        + "&amount=" + amount + "&assuredPay=" + assuredPay + "&time=" + time + "&remark=" + remark
                        + "&" + "merchantName=" + merchantName + "&commodity=" + goodsdesc + "&version=" + version
                        + "&userId=" + mAccountID + "&mobile=" + mobile + "&name=" + name + "&identify=" + identify
                        + "&cardNo=" + cardNo + "&noticeCodeUrl=" + noticeCodeUrl + "&toUserId=" + toUserId
                        + "&userType=" + userType + "&commission=" + commission + "&bankCode=" + bankCode + "&payType="
                        + "1";

                // The mac is appended last, after all the plain fields.
                String para = min + "&mac=" + mac;
                MXLog.d(TAG, "min=" + min);
                intent.putExtra("para", para);
                ((Activity) mContext).startActivityForResult(intent, PAY);
            }
        } else {
            if (mCustomToastor == null) {
                Toast.makeText(mContext, R.string.wallet_data_warning, Toast.LENGTH_SHORT).show();
            } else {
                mCustomToastor.showSingletonToast(R.string.wallet_data_warning);
            }
        }

    }

    /**
     * Returns the current time in the device's default time zone as 14 digits in
     * year-month-day-hour-minute-second order; a new formatter is built on each call.
     */
    public String getsysTime() {
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
        return df.format(new Date());
    }
}
