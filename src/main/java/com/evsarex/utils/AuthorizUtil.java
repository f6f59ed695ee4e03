/*
 * Keeps the user's third-party account authorizations in step with the server and relays ShareSDK
 * authorization events. The constructor initializes the SDK and fetches the server's list.
 * initAuthorizeData then updates the local platform records for active entries, deletes the rest,
 * and signals the outer handler. As the listener given to ShareUtil.doAuthoriz, this class turns
 * SDK callbacks into messages on its own handler. That handler dispatches success to an add or
 * update request, a cancel with action 10 to server-side removal, and other cancels and errors to
 * toasts. The server's record id for each platform is kept in that platform's local db under
 * RECORDID.
 */
package com.evsarex.utils;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.twitter.Twitter;

import com.welvera.setting.AuthorizBean;
import com.welvera.setting.AuthorizResultBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 授权 工具类 内部带handler
 *
 */
public class AuthorizUtil implements PlatformActionListener {


    /** 第三方授权回调 */
    private PlatformActionListener actionListener;
    /** 第三方账号信息存放 */
    private ArrayList<AuthorizBean.AuthBasedData> authData = new ArrayList<AuthorizBean.AuthBasedData>();
    /**
     * Used as the context, for loading dialogs and toasts, and to build the request URL.
     */
    private MopalBaseActivity activity;
    /** 授权工具类 */
    private ShareUtil shareUtil;
    /** 是否显示Loading */
    private boolean isShowLoading = true;
    protected String TAG = "AuthorizUtil";

    /**
     * Key in each PlatformDb that holds the server record id. It is written by
     * checkIsAuthorizeUpdate and by the edit callback, and read by editAuthoriz and
     * removeAuthorize.
     */
    public static final String RECORDID = "recordId";

    /** 外部回调Handler */
    private Handler mHandler;

    /**
     * Created without a Looper argument, so it runs on the constructing thread's looper. The what
     * codes are 10 for removal, 1 for success, 0 for cancel and -1 for error, and obj is the
     * Platform. Messages with no platform, or for a platform whose name contains the checked
     * substring, are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Platform platform = (Platform) msg.obj;
            if (platform == null || platform.getName().contains("Wechat")) {
                return;
            }
            switch (msg.what) {
                case 10: {
                    removeAuthorize(platform);
                }
                break;
                case 1: {
                    doComplete(platform);
                }
                break;
                case 0: {
                    doCancel(platform);
                }
                break;
                case -1: {
                    doError(platform);
                }
                break;
            }
        }

    };

    /**
     * The SDK is initialized before anything reads its platform list. The server list then loads
     * asynchronously, so a success that arrives before it lands sees an empty authData and is sent
     * as a new record.
     */
    public AuthorizUtil(MopalBaseActivity activity, Handler mHandler, boolean isShowLoading) {
        ShareSDK.initSDK(activity);
        this.activity = activity;
        this.mHandler = mHandler;
        this.isShowLoading = isShowLoading;
        this.shareUtil = new ShareUtil(activity);
        getAuthoriz();
    }

    /**
     * Optional, and only success is forwarded to it, with action 0 and a null result map.
     */
    public void setPlatformActionListener(PlatformActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * 获取用户授权
     */
    private void getAuthoriz() {
        if (activity != null) {
            if (isShowLoading) {
                activity.showLoading();
            }
            // The list request is posted 100 ms later on the inner handler; nothing is fetched
            // when activity is null.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    MXBaseModel<AuthorizBean> model = new MXBaseModel<AuthorizBean>(activity, AuthorizBean.class);
                    Map<String, Object> mParams = new HashMap<String, Object>();
                    mParams.put("appType", "2");
                    // Every request in this class goes to EDIT_AUTHORIZ with appType "2"; the
                    // first argument selects the operation: 0 for the list, 1 for add, 2 for
                    // update, 3 for removal.
                    model.httpJsonRequest(0, activity.spliceURL(URLConfig.EDIT_AUTHORIZ), null, mParams, new MXRequestCallBack() {


                        @Override
                        public void receive(int httpStatusCode, Object data) {
                            // The dialog is dismissed even when loading was not shown. A status of
                            // -1 ends the flow with no local change.
                            activity.dismissLoadingDialog();
                            if (httpStatusCode != -1) {
                                initAuthorizeData(data);
                            }
                        }
                    });

                }
            }, 100);
        }
    }


    /**
     * 授权回调请求完获得返回值，解析授权结果
     *
     * @param data 服务器返回的数据
     */
    private void initAuthorizeData(Object data) {
        if (activity != null) {
            // A missing or wrongly typed response shows an error toast and leaves local records
            // untouched.
            if (data == null || !(data instanceof AuthorizBean)) {
                ShowUtil.showToast(activity, R.string.authorized_list_error);
                return;
            }
            AuthorizBean baseBean = (AuthorizBean) data;
            if (baseBean.isResult()) {
                ArrayList<AuthorizBean.AuthBasedData> list = baseBean.getData();
                // A null list returns without signalling mHandler, unlike the empty-list case
                // below.
                if (list == null) {
                    return;
                }
                int len = list.size();
                // An empty list means the server holds no authorizations, so every local one is
                // deleted and mHandler gets 0. authData keeps its previous contents in this case.
                if (len == 0) {
                    ShareUtil.getInstance(activity).deleteAllAuthorize();
                    mHandler.sendEmptyMessage(0);
                    return;
                }
                authData.clear();
                authData.addAll(list);
                AuthorizBean.AuthBasedData item;
                ArrayList<String> partNams = new ArrayList<String>();
                for (int i = 0; i < len; i++) {
                    item = (AuthorizBean.AuthBasedData) list.get(i);
                    String thirdPartyDb = item.getThirdPartyDb();
                    String partName = item.getThirdPartyName();
                    // An entry counts as active only when activeFlag contains "y". For example,
                    // "y" restores the local record, while "n" or null deletes it.
                    if (item.getActiveFlag() == null || !item.getActiveFlag().contains("y")) {//删除未激活的授权
                        ShareUtil.getInstance(activity).deleteAuthorize(partName);

                    } else {//更新已激活的授权
                        partNams.add(partName);
                        // The stored thirdPartyDb text, which editAuthoriz uploaded from
                        // exportData, is written back locally together with the server id.
                        ShareUtil.getInstance(activity).updateAuthorize(thirdPartyDb, partName, list.get(i).getId());
                    }
                }

                //清理本地数据库中服务器中没同步的
                Platform platform[] = ShareSDK.getPlatformList();
                // A null platform array counts as zero, and any local platform not named among the
                // active server entries is deleted.
                int sizeLocal = platform == null ? 0 : platform.length;
                for (int i = 0; i < sizeLocal; i++) {
                    if (!partNams.contains(platform[i].getName())) {
                        ShareUtil.getInstance(activity).deleteAuthorize(platform[i].getName());
                    }
                }

                // 0 tells the outer handler that syncing with the server list has finished.
                mHandler.sendEmptyMessage(0);

            } else {
                activity.showResutToast(baseBean.getCode());
            }

        }

    }


    @Override
    public void onCancel(Platform platform, int action) {
        // Action 10 marks a request to remove the authorization, which the handler routes to
        // removeAuthorize; any other action is a user cancel. For example, onCancel(p, 10) posts
        // what 10.
        int code = (action == 10 ? 10 : 0);
        handler.sendMessage(handler.obtainMessage(code, platform));

    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        // The SDK's result map is dropped; only the platform is passed on.
        handler.sendMessage(handler.obtainMessage(1, platform));

    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        // The throwable is dropped; the handler only shows a failure toast.
        handler.sendMessage(handler.obtainMessage(-1, platform));

    }


    /**
     * 授权成功
     *
     * @param platform 授权平台
     */
    protected void doComplete(Platform platform) {
        // The listener and outer handler (what 1) are notified before the server request. The
        // existing server entry, if any, is looked up first so its id lands in the platform db and
        // an update is sent instead of an add.
        if (actionListener != null) {
            actionListener.onComplete(platform, 0, null);
        }
        if (mHandler != null) {
            mHandler.sendEmptyMessage(1);
        }
        boolean isUpdate = checkIsAuthorizeUpdate(platform, platform.getName());
        editAuthoriz(platform, isUpdate);
    }

    private String callBack(String shareName) {
        if (mHandler != null) {
            // Posts what -1 with the platform name as obj. The name is returned unchanged so
            // callers can chain it into their toast.
            mHandler.sendMessage(mHandler.obtainMessage(-1, shareName));
        }
        return shareName;
    }


    /**
     * 根据授权平台检查是否已经授权过
     *
     * @param platform 授权平台
     * @param shareName 平台名称
     */
    private boolean checkIsAuthorizeUpdate(Platform platform, String shareName) {
        boolean isUpdate = false;
        if (authData != null) {
            int len = authData.size();
            for (int i = 0; i < len; i++) {
                // Matching is by platform name and the first match wins; its id is stored as text,
                // e.g. 42 becomes "42".
                if (shareName.equals(authData.get(i).getThirdPartyName())) {
                    isUpdate = true;
                    if (platform.getDb() != null)
                        platform.getDb().put(RECORDID, authData.get(i).getId() + "");
                    break;
                }
            }

        }
        return isUpdate;
    }


    /**
     * 增加 或 更新 用户授权信息
     *
     * @param platform 授权平台
     * @param isUpate  是否是更新 false 增加
     */
    private void editAuthoriz(final Platform platform, final boolean isUpate) {
        if (platform == null) return;
        PlatformDb db = platform.getDb();
        if (db == null) return;
        String idStr = platform.getDb().get(RECORDID);
        if (isUpate) {
            // An update needs a stored record id; empty, absent or "null"-containing text stops it
            // before any request.
            if ((idStr == null || idStr.contains("null") || idStr.length() == 0)) {
                return;
            }
        }
        MXBaseModel<AuthorizResultBean> model = new MXBaseModel<AuthorizResultBean>(activity, AuthorizResultBean.class);
        Map<String, Object> mParams = new HashMap<String, Object>();
        // The account sent is the logged-in user's id from the application's login bean.
        mParams.put("thirdPartyLoginAccount", BaseApplication.getInstance().getmLoginBean().getData().getUserId());//第三方登录帐号
        int thirdPartyid = 1;
        String thirdPartyName = platform.getName();
        // The platform's whole local authorization store is serialized, so initAuthorizeData can
        // later restore it from the server list.
        String thirdPartyDb = db.exportData();
        // Sina Weibo maps to 1, Facebook to 2 and Twitter to 3; any other platform keeps the
        // default 1.
        if (SinaWeibo.NAME.equals(thirdPartyName)) {
            thirdPartyid = 1;
        } else if (Facebook.NAME.equals(thirdPartyName)) {
            thirdPartyid = 2;
        } else if (Twitter.NAME.equals(thirdPartyName)) {
            thirdPartyid = 3;
        }

        mParams.put("thirdPartyId", thirdPartyid);//第三方登录平台标识
        mParams.put("thirdPartyName", thirdPartyName);
        mParams.put("thirdPartyDb", thirdPartyDb);
        mParams.put("appType", "2");
        if (isUpate) {
            // The stored id text is parsed here and throws NumberFormatException if it is not
            // numeric.
            mParams.put("id", Integer.valueOf(idStr));
            mParams.put("activeFlag", "y");
        }


        model.httpJsonRequest(isUpate ? 2 : 1, activity.spliceURL(URLConfig.EDIT_AUTHORIZ), null, mParams, new MXRequestCallBack() {
            @Override
            public void receive(int httpStatusCode, Object data) {
                if (httpStatusCode != -1) {
                    if (data == null || !(data instanceof AuthorizResultBean)) {
                        ShowUtil.showToast(activity, R.string.mx_server_error);
                        return;
                    }
                    AuthorizResultBean baseBean = (AuthorizResultBean) data;
                    if (baseBean.isResult()) {
                        int id = baseBean.getData().getId();
                        // A positive id returned by the server becomes the RECORDID for later
                        // updates and removal.
                        if (id > 0) {
                            platform.getDb().put(RECORDID, id + "");
                        }
                        if (isShowLoading) {
                            ShowUtil.showToast(activity, baseBean.getMsg());
                        }
                        // After an add, the list is fetched again so authData includes the new
                        // entry; updates do not refetch.
                        if (!isUpate) {
                            getAuthoriz();
                        }
                    } else {
                        activity.showResutToast(baseBean.getCode());
                    }
                }
            }
        });


    }


    /**
     * 用户取消授权
     *
     * @param platform 授权平台
     */
    private void removeAuthorize(final Platform platform) {
        if (platform == null) return;
        MXBaseModel<MXBaseBean> model = new MXBaseModel<MXBaseBean>(activity, MXBaseBean.class);
        Map<String, Object> mParams = new HashMap<String, Object>();

        String idStr = platform.getDb().get(RECORDID);
        // Without a stored record id no removal request is sent and nothing is reported.
        if ((idStr == null || idStr.contains("null") || idStr.length() == 0)) {
            return;
        } else {
            mParams.put("recordId", Integer.valueOf(idStr));//授权记录id
        }
        mParams.put("appType", "2");
        model.httpJsonRequest(3, activity.spliceURL(URLConfig.EDIT_AUTHORIZ), null, mParams, new MXRequestCallBack() {
            @Override
            public void receive(int httpStatusCode, Object data) {
                if (httpStatusCode != -1) {
                    if (data == null || !(data instanceof MXBaseBean)) {
                        // Server failures call callBack, so the outer handler gets -1 with the
                        // platform name.
                        callBack(platform.getName());
                        ShowUtil.showToast(activity, R.string.mx_server_error);
                        return;
                    }

                    MXBaseBean baseBean = (MXBaseBean) data;
                    if (baseBean.isResult()) {
                        // The local authorization is deleted only after the server confirms
                        // removal.
                        ShareUtil.getInstance(activity).deleteAuthorize(platform.getName());
                        if (isShowLoading) {
                            ShowUtil.showToast(activity, R.string.authorized_cancal_suc);
                        }
                    } else {
                        callBack(platform.getName());
                        activity.showResutToast(baseBean.getCode());
                    }
                }
            }
        });


    }


    /**
     * 授权操作
     *
     * @param shareName           平台名称
     * @param isNeedToAuthorizing 是否需要提示进行第三方授权登录
     */
    public void doAuthoriz(String shareName, boolean isNeedToAuthorizing) {
        // Passes this object as the SDK listener, so results come back through onComplete,
        // onCancel and onError.
        shareUtil.doAuthoriz(shareName, isNeedToAuthorizing, this);
    }

    /**
     * 授权取消
     *
     * @param platform 授权平台
     */
    private void doCancel(Platform platform) {
        String shareName = platform.getName();
        // callBack sends what -1 with the name, and the line below sends what -1 again with the
        // Platform. The outer handler therefore receives two -1 messages whose obj is first a
        // String and then a Platform.
        shareName = callBack(shareName);
        String msg = shareName + activity.getResources().getString(R.string.authorized_cancal);
        ShowUtil.showToast(activity, msg);
        mHandler.sendMessage(mHandler.obtainMessage(-1, platform));

    }

    /**
     * 授权失败
     *
     * @param platform 授权平台
     */
    private void doError(Platform platform) {
        String shareName = platform.getName();
        // Unlike doCancel, only the single -1 message carrying the name is sent.
        shareName = callBack(shareName);
        String msg = shareName + activity.getResources().getString(R.string.authorized_error);
        ShowUtil.showToast(activity, msg);

    }
}
