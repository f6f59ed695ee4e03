/*
 * Parses scanned QR text and acts on it. analysisMXQRCodeResult turns the text into a QRContent: a
 * scan-host link without "type=" gets CHECK_UPDATE_CODE, a numeric type parameter is taken as is,
 * and anything else keeps -1. analysisAndHandleMXQRCodeResult then either starts an asynchronous
 * server version check or opens MXQRCodeResultActivity. The observer is usually notified when
 * handling ends, but not for type 0, and for the update dialog only when one of its buttons is
 * pressed.
 */
package com.evsarex.qrcode;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.welvera.setting.VersionBean;
import com.evsarex.base.BaseDialog;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.evsarex.utils.ToolsUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MXQRCodeResultAnalysis {


    /**
     * Marker type the parser sets for host links that carry no type parameter; the handler checks
     * for it to start the version check.
     */
    final static int CHECK_UPDATE_CODE = 20150827;


    /**
     * 解析并处理二维码结果
     *
     * @param context
     * @param result
     * @param handleObserver
     */
    public static QRContent analysisAndHandleMXQRCodeResult(Context context, String result, MXQRCodeObserver handleObserver) {
        QRContent content = analysisMXQRCodeResult(result);
        // The check is asynchronous, so the observer is notified later from the network callback,
        // not here.
        if (content.type == CHECK_UPDATE_CODE) {
            checkVersionFromServer(context, handleObserver);
        } else if (content.type != 0) {
            Intent mIntent = new Intent();
            mIntent.putExtra("scan_result", content.content);
            mIntent.setClass(context, MXQRCodeResultActivity.class);
            context.startActivity(mIntent);
            // Called right after startActivity, not when the result screen closes.
            if (handleObserver != null) {
                handleObserver.onAnalysisFinished();
            }
        }
        return content;
    }

    /**
     * 解析二维码
     *
     * @param result
     * @return QRContent 指定二维码格式时，才会有type类型的定义
     */
    public static QRContent analysisMXQRCodeResult(String result) {
        QRContent content = new QRContent();
        // Defaults of an unrecognized type and the raw text, kept unless a host link says
        // otherwise.
        content.type = -1;
        content.content = result;
        //判断是本应用的二维码

        if (result != null && result.length() > 0
                && result.startsWith("http://m.scanhost.example")) {

            if (result.contains("type=")) {

                String type = getValueByTag(result, "type=");
                try {
                    // A non-numeric or empty value throws NumberFormatException, which is caught
                    // below and leaves type at -1.
                    content.type = Integer.valueOf(type);
                    if (content.type == 0) {
                        // Becomes null when the link has no "code=" parameter.
                        content.content = getValueByTag(result, "code=");
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                content.type = CHECK_UPDATE_CODE;
            }
        }
        return content;
    }

    /**
     * 通过key提取value
     *
     * @return String
     */
    private static String getValueByTag(String textString, String tag) {
        // Stays null when the tag is absent.
        String value = null;
        if (textString.contains(tag)) {
            // Takes the text after the first occurrence of the tag, up to the next '&' or the end:
            // "x?type=3&code=9" with "type=" gives "3", and a tag at the very end gives an empty
            // string.
            String temp = textString.substring(textString.indexOf(tag) + tag.length());
            int index = temp.indexOf("&");
            if (index >= 0) {
                temp = temp.substring(0, index);
            }
            value = temp;

        }
        return value;
    }


    /**
     * Sends the installed version code to the server, then reports through a toast, an update
     * dialog or an error toast.
     */
    private static void checkVersionFromServer(final Context context, final MXQRCodeObserver observer) {

        MXBaseModel<VersionBean> model = new MXBaseModel<VersionBean>(context, VersionBean.class);
        Map<String, Object> mParams = new HashMap<String, Object>();
        mParams.put("versionNo", ToolsUtils.getVersionCode(context));
        mParams.put("appType", "2");
        model.httpJsonRequest(
                0,
                URLConfig.CHECK_APP_UPDATE_ONLOGIN,
                null,
                mParams,
                new MXRequestCallBack() {
                    @Override
                    public void receive(int httpStatusCode, Object data) {
                        // A null or non-VersionBean response is treated as a failed request and
                        // reported with the HTTP status.
                        if (data != null && data instanceof VersionBean) {
                            VersionBean bean = (VersionBean) data;
                            // This server code is handled like "already up to date": toast and
                            // notify, without reading the result flag.
                            if ("mx2020007".equals(bean.getCode())) {
                                Toast.makeText(context, context.getString(R.string.setting_is_new_version), Toast.LENGTH_SHORT).show();
                                if (observer != null) {
                                    observer.onAnalysisFinished();
                                }
                                return;
                            }
                            // When the result flag is false, no toast is shown and the observer is
                            // only notified.
                            if (bean.isResult()) {
                                String versionNo = bean.getData().getVersionNo();
                                String localVersionNo = ToolsUtils.getVersionCode(context);
                                // Plain string inequality: any difference from the server's
                                // version, higher or lower, shows the dialog.
                                if (!localVersionNo.equals(versionNo)) {
                                    // 显示版本更新对话框
                                    showUpdateDialog(context, bean.getData().getReleaseVersionDesc(), observer);
                                } else {
                                    Toast.makeText(context, context.getString(R.string.setting_is_new_version), Toast.LENGTH_SHORT).show();
                                    if (observer != null) {
                                        observer.onAnalysisFinished();
                                    }
                                }
                            } else if (observer != null) {
                                observer.onAnalysisFinished();
                            }
                        } else {
                            ShowUtil.showHttpRequestErrorResutToast(context, httpStatusCode, data);
                            if (observer != null) {
                                observer.onAnalysisFinished();
                            }

                        }
                    }

                });

    }

    private static void showUpdateDialog(Context context, String desc, final MXQRCodeObserver handleObserver) {
        // Final copy so the anonymous button listeners can capture the context.
        final Context context1 = context;
        final BaseDialog mUpdataDialog = new BaseDialog(context);
        String title = context1.getString(R.string.setting_about_update);
        mUpdataDialog.setTitle(title);
        mUpdataDialog.setMessage(desc);
        // Both buttons dismiss first and then notify the observer, so the observer hears about the
        // dialog only through a button press.
        mUpdataDialog.setButton1(context1.getString(R.string.setting_dialog_cancel), new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mUpdataDialog.dismiss();
                if (handleObserver != null) {
                    handleObserver.onAnalysisFinished();
                }
            }
        });
        mUpdataDialog.setButton2(context1.getString(R.string.setting_about_updata_ok), new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mUpdataDialog.dismiss();
                /**
                 * 跳到应用市场更新
                 */
                updateSoft(context1);
                if (handleObserver != null) {
                    handleObserver.onAnalysisFinished();
                }
            }
        });
        mUpdataDialog.setButton1Background(R.drawable.bg_button_dialog_1);
        mUpdataDialog.setButton2Background(R.drawable.bg_button_dialog_2);
        mUpdataDialog.show();
    }

    private static void updateSoft(Context context) {
        // Opens this app's store listing through a market: URI; FLAG_ACTIVITY_NEW_TASK lets
        // startActivity work when the context is not an Activity.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }

    /**
     * Parse result: type -1 means unrecognized or unparsable, CHECK_UPDATE_CODE means a version
     * check, and other values come from the link; content holds the raw text, or the code value
     * when type is 0.
     */
    public static class QRContent implements Serializable {
        private static final long serialVersionUID = -7987341334730144170L;
        public int type = -1;
        public String key;
        public String content;
    }

}
