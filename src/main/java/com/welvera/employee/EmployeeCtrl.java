/*
 * Sends employee and admin requests to the server through MXBaseModel and passes each result on to
 * an OnUpDateChangerListener, a toast, or a screen update. Each static method builds its own model
 * and parameter map and posts to a URLConfig address. Its callback treats status -1 or a missing
 * body as a server failure, and otherwise checks isResult on the parsed bean to choose success or
 * failure. The instance methods share the singleton from getInstance, whose context and listener
 * change with every call. After a successful update they push the edited record into the
 * EmployeeInfoActivity instance and may finish the edit screen. startSearchActivity and
 * getEmployeeRelationType make no request: one opens the staff search screen, the other maps role
 * codes to a relation type.
 */
package com.welvera.employee;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welvera.employee.bean.AddEmployeeBean;
import com.welvera.employee.bean.AddEmployeeType;
import com.welvera.shop.EditNameActivity;
import com.welvera.shop.EditPhoneActivity;
import com.welvera.store.admin.AddStaffActivity;
import com.welvera.store.admin.AdminDetailsBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;

import java.util.HashMap;
import java.util.Map;

public class EmployeeCtrl {

    /**
     * A single shared instance; see getInstance for how its context and listener are updated.
     */
    static EmployeeCtrl ctrl = null;
    /**
     * Replaced by each instance update request before it is sent, so only the latest model is
     * kept.
     */
    private MXBaseModel<MXBaseBean> mxBaseModel = null;
    /**
     * Context from the most recent getInstance call. requestUpdateAdmin uses it for its request,
     * toasts and finish. requestUpdateEmployee uses it only for toasts.
     */
    private Context mContext = null;
    /**
     * Reported to by the instance requestUpdateEmployee, which checks it for null first. The
     * instance requestUpdateAdmin never calls it.
     */
    private OnUpDateChangerListener onUpDateChangerListener;
    /**
     * Admin record last passed to requestUpdateAdmin.
     */
    private AdminDetailsBean.AdminDetailsData mData = null;
    /**
     * Employee record last passed to the instance requestUpdateEmployee.
     */
    private EmployeeBean.EmployeeDetailsData mEmployeeData = null;
    private boolean isFinish = true;

    /**
     * Posts shopId and employeeUserId to URLConfig.POST_SERVICES. A -1 status or a null body calls
     * the failure callback and shows the mx_server_error toast. A parsed MXBaseBean goes to
     * success or failure by isResult, with no toast. A non-null body of another type fires neither
     * callback.
     */
    public static void addCustomerstaff(final Context context, int shopId, long employeeUserId, final OnUpDateChangerListener listener) {
        MXBaseModel<MXBaseBean> model = new MXBaseModel<>(context, MXBaseBean.class);
        Map<String, Object> mParams = new HashMap<>();
        mParams.put("shopId", shopId);
        mParams.put("employeeUserId",employeeUserId);
        model.httpJsonRequest(
                1,
                URLConfig.POST_SERVICES,
                null,
                mParams,
                new MXRequestCallBack() {

                    @Override
                    public void receive(int httpStatusCode, Object data) {
                        if (httpStatusCode == -1 || data == null) {
                            listener.onUnDateFailedListener(httpStatusCode, data);
                            ShowUtil.showResutToast(context, "mx_server_error");
                        } else if (data instanceof MXBaseBean) {
                            MXBaseBean mMXBaseBean = (MXBaseBean) data;
                            if (mMXBaseBean.isResult()) {
                                listener.onUnDateSucessListener(httpStatusCode, data);
                            } else {
                                listener.onUnDateFailedListener(httpStatusCode, data);
                            }
                        }
                    }
                });
    }

    /**
     * Opens AddStaffActivity with an mx_type chosen from mType, plus companyId and shopId.
     * ADDCLERK and ADDCUSTOMERSTAFF put the same mx_type, so the extra ADDCUSTOMERSTAFF flag is
     * the only difference between their bundles. A null mType throws NullPointerException at the
     * switch.
     */
    public static void startSearchActivity(Context mContext, int shopId, AddEmployeeType mType) {
        Intent mIntent = new Intent(mContext, AddStaffActivity.class);
        Bundle mtBundle = new Bundle();
        switch (mType) {
            case ADDCLERK:
                mtBundle.putInt("mx_type", 10011);
                break;
            case ADDADMIN:
                mtBundle.putInt("mx_type", 10010);
                break;
            case ADDCUSTOMERSTAFF:
                mtBundle.putInt("mx_type", 10011);
                mtBundle.putBoolean("ADDCUSTOMERSTAFF", true);
                break;
        }
        // Added after the switch, so every case carries companyId and shopId.
        mtBundle.putString("companyId", BaseApplication.getInstance().getCompanyId());
        mtBundle.putInt("shopId", shopId);
        mIntent.putExtras(mtBundle);
        mContext.startActivity(mIntent);

    }

    /**
     * Pairs the current user's role with the viewed employee's role, as returned by
     * getEmployeeRelationType.
     */
    public static enum EmployeeRelationType {
        SUPER2ADMIN, SUPER2MANAGER, SUPER2CLERK, ADIMIN2MANAGER, ADIMIN2CLERK, MANAGER2CLERK
    }

    /***
     * 操作员工信息的结果回调
     */
    public interface OnUpDateChangerListener {
        /**
         * Receives the parsed response bean, after its isResult returned true.
         */
        public void onUnDateSucessListener(int httpStatusCode, Object data);

        /**
         * Depending on the caller, receives status -1 with a null body, a null body, or the parsed
         * bean whose isResult was false.
         */
        public void onUnDateFailedListener(int httpStatusCode, Object data);
    }

    /***
     * 根据角色码获取员工关系类型
     *
     * @param mData
     * @return
     */
    public EmployeeRelationType getEmployeeRelationType(EmployeeBean.EmployeeDetailsData mData) {
        // The first match wins. User role 1 with role 2 returns SUPER2ADMIN, and with role 4
        // SUPER2CLERK. A null argument and any unlisted
        // pair, such as user role 3, return MANAGER2CLERK.
        return mData == null ? EmployeeRelationType.MANAGER2CLERK : mData.getUserRoleCode() == 1 && mData.getRoleCode() == 2 ? EmployeeRelationType.SUPER2ADMIN : mData
                .getUserRoleCode() == 1 && mData.getRoleCode() == 4 ? EmployeeRelationType.SUPER2CLERK : mData.getUserRoleCode() == 1 && mData.getRoleCode() == 3 ? EmployeeRelationType.SUPER2MANAGER : mData
                .getUserRoleCode() == 2 && mData.getRoleCode() == 3 ? EmployeeRelationType.ADIMIN2MANAGER : mData.getUserRoleCode() == 2 && mData.getRoleCode() == 4 ? EmployeeRelationType.ADIMIN2CLERK
                : EmployeeRelationType.MANAGER2CLERK;
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private EmployeeCtrl(Context context, OnUpDateChangerListener onUpDateChangerListener) {
        mContext = context;
        this.onUpDateChangerListener = onUpDateChangerListener;
    }

    /**
     * Each call replaces the kept context and listener with its arguments. The instance methods
     * therefore toast on, finish and report to whatever was passed most recently.
     */
    public static EmployeeCtrl getInstance(Context context, OnUpDateChangerListener onUpDateChangerListener) {
        if (ctrl == null) {
            ctrl = new EmployeeCtrl(context, onUpDateChangerListener);
        } else {
            ctrl.mContext = context;
            ctrl.onUpDateChangerListener = onUpDateChangerListener;
        }
        return ctrl;
    }

    /***
     * 请求创建店员信息
     *
     * @param companyId    companyId
     * @param shopId       用户shopId
     * @param name         用户名
     * @param phone        用户手机号
     * @param searchPhone  搜索服务器的手机号
     * @param roleId       角色ID  4店员   3店长
     * @param onUpDateChangerListener
     */
    public static void addClerk(final Context mContext, String companyId, int shopId, String name, String phone, int sex, long roleId, String searchPhone, final
    OnUpDateChangerListener onUpDateChangerListener) {
        MXBaseModel<AddEmployeeBean> mMXBaseModel = new MXBaseModel<AddEmployeeBean>(mContext, AddEmployeeBean.class);
        Map<String, Object> mParams = new HashMap<>();
        mParams.put("companyId", companyId);
        mParams.put("shopId", shopId);
        mParams.put("name", name);
        // telephone is left out when phone is null, and sex is left out when it is 0.
        if (phone != null) {
            mParams.put("telephone", phone);
        }
        if (sex != 0) {
            mParams.put("sex", sex);
        }
        // The same roleId value is sent under both the roleId and roleCode keys.
        mParams.put("roleId", roleId);
        mParams.put("roleCode", roleId);
        mParams.put("searchTelephone", searchPhone);
        // The URL is URLConfig.INSERTEMPLOYEE formatted with companyId and then shopId. Both
        // values also go in the body.
        mMXBaseModel.httpJsonRequest(1, String.format(URLConfig.INSERTEMPLOYEE, companyId, shopId), null, mParams, new MXRequestCallBack() {
            @Override
            public void receive(int httpStatusCode, Object data) {
                // Unlike addCustomerstaff, a failure here shows no toast. A non-null body that is
                // not an AddEmployeeBean fires neither callback.
                if (httpStatusCode == -1 || data == null) {
                    onUpDateChangerListener.onUnDateFailedListener(httpStatusCode, data);
                } else if (data instanceof AddEmployeeBean) {
                    AddEmployeeBean mBaseBean = (AddEmployeeBean) data;
                    if (mBaseBean.isResult()) {
                        onUpDateChangerListener.onUnDateSucessListener(httpStatusCode, data);
                    } else {
                        onUpDateChangerListener.onUnDateFailedListener(httpStatusCode, data);
                    }
                }

            }
        });
    }

    /***
     * 获取员工详情
     *
     * @param companyId
     * @param shopId           用户shopId
     * @param employeeRoleId
     * @param onUpDateChangerListener
     */
    public static void getEmployeeInfo(final Context context, String companyId, int shopId, long employeeRoleId, final OnUpDateChangerListener onUpDateChangerListener) {
        MXBaseModel<EmployeeBean> mxBaseModel = new MXBaseModel<EmployeeBean>(context, EmployeeBean.class);
        Map<String, Object> mParams = new HashMap<>();
        mParams.put("employeeRoleId", employeeRoleId);
        // employeeRoleId goes into the formatted SEARCH_EMPLOYEE URL, after companyId and shopId,
        // and also into the parameters.
        mxBaseModel.httpJsonRequest(0, String.format(URLConfig.SEARCH_EMPLOYEE, companyId, shopId, employeeRoleId), null, mParams, new MXRequestCallBack() {

            @Override
            public void receive(int httpStatusCode, Object data) {
                // A -1 status, a null body, or a body of another type only shows
                // warning_service_error. The listener is called only once an EmployeeBean is
                // parsed, so in those cases the caller gets no callback.
                if (httpStatusCode == -1) {
                    ShowUtil.showResutToast(context, "warning_service_error");
                } else {
                    if (data != null && data instanceof EmployeeBean) {
                        EmployeeBean mBaseBean = (EmployeeBean) data;
                        if (mBaseBean.isResult()) {
                            onUpDateChangerListener.onUnDateSucessListener(httpStatusCode, data);
                        } else {
                            onUpDateChangerListener.onUnDateFailedListener(httpStatusCode, data);
                        }
                    } else {
                        ShowUtil.showResutToast(context, "warning_service_error");
                    }
                }
            }
        });
    }

    /***
     * 获取员工在职门店列表
     *
     * @param shopId
     * @param companyId
     * @param employeeUserId
     * @param onUpDateChangerListener
     */
    public static void getEmployeeOnJobList(final Context context, int shopId, String companyId, long employeeUserId, final int pageIndex, final OnUpDateChangerListener onUpDateChangerListener) {
        MXBaseModel<OnJobListBean> mxBaseModel = new MXBaseModel<>(context, OnJobListBean.class);
        Map<String, Object> mParams = new HashMap<>();
        mParams.put("shopId", shopId);
        mParams.put("companyId", companyId);
        mParams.put("employeeUserId", employeeUserId);
        // pageIndex is sent as given. The method keeps no paging state, so the caller tracks the
        // page.
        mParams.put("pageIndex", pageIndex);
        mxBaseModel.httpJsonRequest(0, URLConfig.GET_EMPLOYEE_SHOPLIST, null, mParams, new MXRequestCallBack() {

            @Override
            public void receive(int httpStatusCode, Object data) {
                // Transport failures and null bodies go to onUnDateFailedListener.
                if (httpStatusCode != -1 && data != null && data instanceof OnJobListBean) {
                    OnJobListBean mOnJobListBean = (OnJobListBean) data;
                    if (mOnJobListBean.isResult()) {
                        onUpDateChangerListener.onUnDateSucessListener(httpStatusCode, data);
                    } else {
                        onUpDateChangerListener.onUnDateSucessListener(httpStatusCode, data);
                    }
                } else {
                    onUpDateChangerListener.onUnDateFailedListener(httpStatusCode, data);
                }
            }
        });
    }

    /***
     * 请求修改管理员信息
     *
     * @param mData
     * @param companyId
     */
    public void requestUpdateAdmin(String companyId, final AdminDetailsBean.AdminDetailsData mData) {
        // Kept in the field and also captured by the callback, which hands it to
        // EmployeeInfoActivity after a success.
        this.mData = mData;
        // Built with mContext, so getInstance must have been called with the screen that owns this
        // request.
        mxBaseModel = new MXBaseModel<>(mContext, MXBaseBean.class);
        Map<String, Object> mParams = new HashMap<>();
        mParams.put("mxUserId", mData.getUserId());
        mParams.put("name", mData.getName());
        mParams.put("telePhone", mData.getTelePhone());
        mParams.put("statusIType", mData.getStatusIType());
        // The info screen's wallet box changes only this field before it asks for the update.
        mParams.put("hasWallet", mData.hasWallet());
        // The callback casts mContext to MopalBaseActivity for toasts, so the latest context given
        // to getInstance must be one.
        mxBaseModel.httpJsonRequest(2, String.format(URLConfig.UPDATEADMINEMPLOYEE, companyId), null, mParams, new MXRequestCallBack() {
            @Override
            public void receive(int httpStatusCode, Object data) {
                // A null body with a status other than -1 shows nothing and changes no screen.
                if (httpStatusCode == -1) {
                    ((MopalBaseActivity) mContext).showResutToast(mContext.getString(R.string.mx_server_error));
                } else if (data != null && data instanceof MXBaseBean) {
                    MXBaseBean mBaseBean = (MXBaseBean) data;
                    if (mBaseBean.isResult()) {
                        // On success, mData is first stored in EmployeeInfoActivity's instance.
                        // Then an edit-name or edit-phone screen is finished, or, when the info
                        // screen made the call, it is redrawn from mData. Any other context only
                        // gets the stored data.
                        EmployeeInfoActivity.getInstance().setmDatas(mData);
                        if (mContext instanceof EditNameActivity || mContext instanceof EditPhoneActivity) {
                            ((Activity) mContext).finish();
                        } else if (mContext instanceof EmployeeInfoActivity) {
                            EmployeeInfoActivity.getInstance().setAdminDataToUI(mData);
                        }
                    } else {
                        ((MopalBaseActivity) mContext).showResutToast(mBaseBean.getCode());
                    }
                }

            }
        });
    }

    /**
     * Sends the same update as the instance method but without hasWallet, and reports through the
     * listener instead of touching EmployeeInfoActivity. A -1 status or null body only toasts
     * mx_server_error and calls neither listener method. A false isResult calls the failure
     * callback and toasts the server's code.
     */
    public static void requestUpdateAdmin(final Context context, String companyId, AdminDetailsBean.AdminDetailsData mDatas, final OnUpDateChangerListener onUpDateChangerListener) {
        MXBaseModel<MXBaseBean> mxBaseModel = new MXBaseModel<>(context, MXBaseBean.class);
        Map<String, Object> mParams = new HashMap<>();
        mParams.put("mxUserId", mDatas.getUserId());
        mParams.put("name", mDatas.getName());
        mParams.put("telePhone", mDatas.getTelePhone());
        mParams.put("statusIType", mDatas.getStatusIType());
        mxBaseModel.httpJsonRequest(2, String.format(URLConfig.UPDATEADMINEMPLOYEE, companyId), null, mParams, new MXRequestCallBack() {
            @Override
            public void receive(int httpStatusCode, Object data) {
                if (httpStatusCode == -1 || data == null) {
                    ShowUtil.showResutToast(context, "mx_server_error");
                } else if (data instanceof MXBaseBean) {
                    MXBaseBean mBaseBean = (MXBaseBean) data;
                    if (mBaseBean.isResult()) {
                        onUpDateChangerListener.onUnDateSucessListener(httpStatusCode, data);
                    } else {
                        onUpDateChangerListener.onUnDateFailedListener(httpStatusCode, data);
                        ShowUtil.showResutToast(context, mBaseBean.getCode());
                    }
                }
            }
        });
    }

    /***
     * 请求修改员工信息
     *
     * @param context
     * @param mData
     * @param isFinish
     */
    public void requestUpdateEmployee(final Context context, final EmployeeBean.EmployeeDetailsData mData, final boolean isFinish) {
        mEmployeeData = mData;
        // The model is built from the context argument, while the callback's toasts use mContext
        // from getInstance. The two can be different screens.
        mxBaseModel = new MXBaseModel<>(context, MXBaseBean.class);
        Map<String, Object> mParams = new HashMap<>();
        mParams.put("employeeRoleId", mData.getEmployeeRoleId());
        mParams.put("name", mData.getEmployeeName());
        mParams.put("telephone", mData.getTelephone());
        // sex is always sent as 0. roleId carries employeeRoleId, and the role itself goes in
        // roleCode.
        mParams.put("sex", 0);
        mParams.put("roleId", mData.getEmployeeRoleId());
        mParams.put("roleCode", mData.getRoleCode());
        mParams.put("status", mData.getStatus());
        // companyId and shopId are cast to int before being formatted into UPDATEEMPLOYEE. A value
        // outside the int range would not survive the cast intact.
        mxBaseModel.httpJsonRequest(2, String.format(URLConfig.UPDATEEMPLOYEE, (int) mData.getCompanyId(), (int) mData.getShopId()), null, mParams, new MXRequestCallBack() {
            @Override
            public void receive(int httpStatusCode, Object data) {
                if (httpStatusCode == -1 || data == null) {
                    // The shared listener may be null, so each call to it is guarded.
                    if (onUpDateChangerListener != null) {
                        onUpDateChangerListener.onUnDateFailedListener(httpStatusCode, data);
                    }
                    ShowUtil.showToast(mContext, R.string.mx_server_error);
                } else if (data != null && data instanceof MXBaseBean) {
                    MXBaseBean mBaseBean = (MXBaseBean) data;
                    if (mBaseBean.isResult()) {
                        if (onUpDateChangerListener != null) {
                            onUpDateChangerListener.onUnDateSucessListener(httpStatusCode, data);
                        }
                        // After a success, the edited record goes to EmployeeInfoActivity. An
                        // edit-name or edit-phone screen passed as context closes only when
                        // isFinish is true.
                        EmployeeInfoActivity.getInstance().setEmployeeData(mData);
                        if (context instanceof EditNameActivity || context instanceof EditPhoneActivity) {
                            if (isFinish) {
                                ((Activity) context).finish();
                            }
                        }
                    } else {
                        // A false isResult only toasts the server's code; the listener's failure
                        // callback is not called on this path.
                        ShowUtil.showResutToast(mContext, mBaseBean.getCode());
                    }
                }

            }
        });
    }

    /***
     * 请求修改员工状态
     */
    public static void requestUpdateEmployee(final Context context, OnJobListBean.Data.StoreBean data, int companyId, final OnUpDateChangerListener onUpDateChangerListener) {
        // Updates one store entry from the on-job list. Unlike the instance version, it sends no
        // name or telephone and updates no screen.
        MXBaseModel<MXBaseBean> model = new MXBaseModel<>(context, MXBaseBean.class);
        Map<String, Object> params = new HashMap<>();
        params.put("employeeRoleId", data.getEmployeeRoleId());
        // sex is fixed at 0, and roleId again carries employeeRoleId.
        params.put("sex", 0);
        params.put("roleId", data.getEmployeeRoleId());
        params.put("roleCode", data.getRoleCode());
        params.put("status", data.getStatus());
        // The URL uses the companyId argument and the store entry's shopId.
        model.httpJsonRequest(
                2,
                String.format(URLConfig.UPDATEEMPLOYEE, companyId, data.getShopId()),
                null,
                params,
                new MXRequestCallBack() {

                    @Override
                    public void receive(int httpStatusCode, Object data) {
                        // Inside receive, data is the response; it hides the StoreBean parameter
                        // of the same name.
                        if (httpStatusCode == -1 || data == null) {
                            if (onUpDateChangerListener != null) {
                                onUpDateChangerListener.onUnDateFailedListener(httpStatusCode, data);
                            }
                            ShowUtil.showToast(context, R.string.mx_server_error);
                        } else if (data != null && data instanceof MXBaseBean) {
                            MXBaseBean mBaseBean = (MXBaseBean) data;
                            if (mBaseBean.isResult()) {
                                if (onUpDateChangerListener != null) {
                                    onUpDateChangerListener.onUnDateSucessListener(httpStatusCode, data);
                                }

                            } else {
                                // Here a false isResult both calls the failure callback and toasts
                                // the server's code.
                                if (onUpDateChangerListener != null) {
                                    onUpDateChangerListener.onUnDateFailedListener(httpStatusCode, data);
                                }
                                ShowUtil.showResutToast(context, mBaseBean.getCode());
                            }
                        }

                    }
                });
    }
}
