/*
 * Loads the data behind ManageMyStoreActivity. It sends the store-info request with the activity
 * as the response callback, then fetches permission flags. It keeps a loading indicator up until
 * the permission listener fires. When the listener fires, it stores the company role code on the
 * activity.
 */
package com.welvera.store;

import com.evsarex.base.permission.PermissionControl;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseModel;

import java.util.HashMap;
import java.util.Map;

public class ManageMyStoreCtrl {

    private ManageMyStoreActivity mActivity = null;
    private Map<String, Object> parameter = null;
    private MXBaseModel<MyShopMainBean> model = null;

    public ManageMyStoreCtrl(ManageMyStoreActivity mActivity) {
        this.mActivity = mActivity;
    }

    //请求网络 获取我的店铺信息
    public void requestMyStoreInfo(){
        model = new MXBaseModel<>(mActivity, MyShopMainBean.class);
        parameter = new HashMap<>();
        // Request id 0 with mActivity as callback, so the parsed MyShopMainBean is delivered to
        // the activity, not to this controller.
        model.httpJsonRequest(0, URLConfig.COMPANY_INDEX, null, parameter, mActivity);
        getPermissionControl();
    }

    //获取权限控制标示
    public void getPermissionControl() {
        mActivity.showLoading();
        PermissionControl.getInstance().getPermissionBean(mActivity, new PermissionControl.OnPermissionChangerListener() {
            @Override
            public void onPermissionChanger(boolean isChange) {
                mActivity.dissmisLoading();
                mActivity.mCompanyRoleCode = PermissionControl.getInstance().getCompanyRoleCode();
                PermissionControl.setCompanyInfoClick(mActivity);
            }
        });
    }
}
