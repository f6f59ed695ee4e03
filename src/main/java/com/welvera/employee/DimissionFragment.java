/*
 * Shows the departed staff (status 2) of a shop or company in a pull-to-refresh list. The type
 * read from the host EmployeeActivity picks which data it uses: admin records when the type is
 * IS_ADMIN, clerk records otherwise. onResume calls onRefresh, which resets the page index to 1
 * and sends the matching network request, while onLoadMore raises the index first. Each response
 * callback copies results into the list that the adapter already holds, then calls
 * setDataForCommonAdapter, which either builds and attaches the adapter or just notifies it.
 * Tapping a row opens EmployeeInfoActivity with that record, the company id and the shop id.
 */
package com.welvera.employee;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvera.login.UserProfileBean;
import com.welvera.store.admin.AddStaffActivity;
import com.evsarex.adapter.CommonAdapter;
import com.evsarex.adapter.ViewHolder;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseFragment;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.pullableview.PullToRefreshLayout;
import com.evsarex.lib.pullableview.PullableListView;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.evsarex.utils.TextUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DimissionFragment extends MopalBaseFragment implements
        View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
    /**
     * Set in onCreate and returned by getInstance, so it holds whichever instance of this fragment
     * was created last.
     */
    private static DimissionFragment instance = null;
    public PullableListView mJobList;

    private PullToRefreshLayout mRefreshLayout;//下拉刷新
    private RelativeLayout mEmptyLayout;//空布局

    private CommonAdapter<AdminBean.AdminData> mAdminCommonAdapter = null;
    private List<AdminBean.AdminData> mAdminDataLists = null;
    private CommonAdapter<EmployeeListBean.Data.ClerkData> mAdapter = null;
    private List<EmployeeListBean.Data.ClerkData> mClerkData = null;
    private MXBaseModel<AdminBean> mxBaseModel = null;
    private MXBaseModel<EmployeeListBean> mxEmployeeModel = null;
    private int mType;
    private String mCompanyID = "";
    private TextView mEmptyAddIv;
    private EmployeeActivity mEmployeeActivity = null;
    /**
     * mType is compared against these codes, and they are also passed as mx_type to
     * AddStaffActivity.
     */
    public static final int IS_ADMIN = 10010;
    public static final int IS_EMPLOYEE = 10011;
    /**
     * One-based page number. A value of 1 means a refresh that replaces the list, and higher
     * values mean load-more pages that append to it.
     */
    private int index = 1;
    private boolean isRefresh = false;
    //状态类型：1:在职 ,2:离职
    private static final int STATUSITYPE = 2;
    private TextView mEmptyTv;
    private int mShopId;//门店id

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // The cast needs the host to be an EmployeeActivity, or it throws ClassCastException.
        // Type, company id and shop id are copied once here, so later changes on the activity are
        // not seen.
        mEmployeeActivity = (EmployeeActivity) getActivity();
        mType = mEmployeeActivity.getmType();
        mCompanyID = mEmployeeActivity.getmCompanyId();
        mShopId = mEmployeeActivity.shopId;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragment_onjob);
        // setContentView must come first because initView looks up views inside that content.
        // initData then creates the empty list and adapter that the request callbacks later clear
        // and fill.
        initView(getContentView());
        initData();
    }

    public static DimissionFragment getInstance() {
        return instance;
    }

    private void initView(View v) {
        mEmptyLayout = (RelativeLayout) v.findViewById(R.id.onjob_layout_empty);
        mJobList = (PullableListView) v.findViewById(R.id.employee_listview);
        mRefreshLayout = (PullToRefreshLayout) v.findViewById(R.id.refresh_layout);
        if (mType == IS_ADMIN) {
            mJobList.setPullToRefreshMode(1);
        } else {
            mJobList.setPullToRefreshMode(0);
        }
        mRefreshLayout.setOnRefreshListener(this);
        mEmptyAddIv = (TextView) v.findViewById(R.id.employee_empty_add);//空布局添加
        // The add shortcut inside the empty layout stays hidden on this tab.
        mEmptyAddIv.setVisibility(View.INVISIBLE);
    }

    private void initData() {
        if (mType == IS_ADMIN) {
            mAdminDataLists = new ArrayList<AdminBean.AdminData>();
            setDataForCommonAdapter();
        } else {
            mClerkData = new ArrayList<EmployeeListBean.Data.ClerkData>();
            setDataForCommonAdapter();
        }
    }

    @Override
    public void onResume() {
        // Every resume reloads page 1, so coming back from EmployeeInfoActivity shows fresh data.
        onRefresh(mRefreshLayout);
        super.onResume();
    }

    /**
     * 设置Adapter数据
     */
    private void setDataForCommonAdapter() {
        // The first call builds the adapter over the current list object and attaches it to the
        // list view. Later calls only notify, because the adapter still holds that same object. So
        // the lists must be changed in place with clear and addAll, never reassigned.
        if (mType == IS_ADMIN) {
            if (mAdminCommonAdapter == null) {
                mAdminCommonAdapter = new CommonAdapter<AdminBean.AdminData>(
                        getActivity(), mAdminDataLists,
                        R.layout.item_employee_listview_item) {

                    @Override
                    public void convert(ViewHolder helper, AdminBean.AdminData item) {
                        helper.setImageByUrl(R.id.employee_avatar, item.getPhotoUrl());
                        helper.setText(R.id.employee_item_title, item.getEmployeeName());
                        helper.setText(R.id.employee_item_position,
                                getString(R.string.mx_id_tips) + item.getUserId());
                        helper.setText(R.id.employee_item_phone, item.getAdminPhone() + "");
                        helper.getConvertView().setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                NBSEventTrace.onClickEvent(v);
                                Intent mIntent = new Intent(getActivity(),
                                        EmployeeInfoActivity.class);
                                Bundle mBundle = new Bundle();
                                // Admin rows open the detail screen with mx_type 3 and the record
                                // under data_admin, while clerk rows use mx_type 2 and mx_data.
                                mBundle.putInt("mx_type", 3);
                                mBundle.putString("companyId", mCompanyID);
                                mBundle.putSerializable("data_admin", item);
                                mBundle.putString("companyId", mCompanyID);
                                mBundle.putInt("shopId", mShopId);
                                mIntent.putExtras(mBundle);
                                startActivity(mIntent);
                            }

                        });
                    }
                };
                mJobList.setAdapter(mAdminCommonAdapter);
            } else {
                mAdminCommonAdapter.notifyDataSetChanged();
            }
        } else {
            if (mAdapter == null) {
                mAdapter = new CommonAdapter<EmployeeListBean.Data.ClerkData>(
                        getActivity(), mClerkData,
                        R.layout.item_employee_listview_item) {

                    @Override
                    public void convert(ViewHolder helper, EmployeeListBean.Data.ClerkData item) {
                        helper.setImageByUrl(R.id.employee_avatar, item.getHeadUrl());
                        helper.setText(R.id.employee_item_title, item.getEmployeeName());

                        //根据角色roleCode,返回职位
                        String postionWithRoleCode = EmployeeInfoActivity.getEmployeePostionWithRoleCode(mContext, (int) item.getRoleCode());
                        if (postionWithRoleCode.length() > 0) {
                            helper.setText(R.id.employee_item_position, postionWithRoleCode);
                        }
                        // The phone is formatted through a string resource, unlike admin rows,
                        // which show the raw phone value.
                        helper.setText(
                                R.id.employee_item_phone,
                                TextUtils.getStringByIdFormat(mContext,
                                        R.string.employee_text_phonewith,
                                        item.getTelephone() + ""));

                        helper.getConvertView().setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                NBSEventTrace.onClickEvent(v);
                                Intent mIntent = new Intent(getActivity(), EmployeeInfoActivity.class);
                                Bundle mBundle = new Bundle();
                                mBundle.putInt("mx_type", 2);
                                mBundle.putSerializable("mx_data", item);
                                mBundle.putString("companyId", mCompanyID);
                                mBundle.putInt("shopId", mShopId);
                                mIntent.putExtras(mBundle);
                                startActivity(mIntent);
                            }

                        });
                    }
                };
                mJobList.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 店员信息测试数据
     * @param bean
     */

    @SuppressWarnings("unused")
    private void testForClerkBean(EmployeeListBean bean) {
        if (bean == null) {
            bean = new EmployeeListBean();
            mClerkData = new ArrayList<EmployeeListBean.Data.ClerkData>();
            for (int i = 0; i < 4; i++) {
                EmployeeListBean.Data.ClerkData d = new EmployeeListBean.Data.ClerkData();
                d.setEmployeeName("张三" + i);
                d.setEmployeeRoleId(i + 100);
                d.setEmployeeUserId(131l);
                d.setHeadUrl("http://pic1.zhimg.com/be6811458_l.jpg");
                d.setMxId(123134l);
                d.setStatus(1L);
                mClerkData.add(d);
            }
        } else {
            mClerkData.clear();
            mClerkData.addAll(bean.getData().getList());
            System.out.println(bean.getData().toString());
        }
        mAdapter = new CommonAdapter<EmployeeListBean.Data.ClerkData>(
                mEmployeeActivity, mClerkData,
                R.layout.item_employee_listview_item) {

            @Override
            public void convert(ViewHolder helper, EmployeeListBean.Data.ClerkData item) {
                helper.setImageByUrl(R.id.employee_avatar, item.getHeadUrl());
                helper.setText(R.id.employee_item_title, item.getEmployeeName());
                //根据角色roleCode,返回职位
                String postionWithRoleCode = EmployeeInfoActivity.getEmployeePostionWithRoleCode(mContext, item.getEmployeeRoleId());
                if (postionWithRoleCode.length() > 0) {
                    helper.setText(R.id.employee_item_position, postionWithRoleCode);
                }
                helper.setText(
                        R.id.employee_item_phone,
                        TextUtils.getStringByIdFormat(mContext,
                                R.string.employee_text_phonewith,
                                item.getTelephone() + ""));
            }
        };
        mJobList.setAdapter(mAdapter);
    }

    /**
     * 管理员信息测试数据(一次性数据)
     */
    private void testForAdminBean() {
        AdminBean mAdminBean = new AdminBean();
        List<AdminBean.AdminData> mAdminDatas = new ArrayList<AdminBean.AdminData>();
        for (int i = 0; i < 4; i++) {
            AdminBean.AdminData mAdminData = mAdminBean.new AdminData();
            mAdminData.setUserId(i);
            mAdminData.setNickName("管理员" + i);
            mAdminData.setEmployeeName("张三" + i);
            mAdminData.setAdminPhone("1000000000" + i);
            mAdminData.setPhotoUrl("http://pic1.zhimg.com/be6811458_l.jpg");
            mAdminData.setSex(1);
            mAdminDatas.add(mAdminData);
        }
        mAdminBean.setData(mAdminDatas);
        List<AdminBean.AdminData> mTempDatas = mAdminBean.getData();
        if (mTempDatas.size() > 0) {
            mAdminDataLists.clear();
            mAdminDataLists.addAll(mTempDatas);
            mAdminCommonAdapter.notifyDataSetChanged();
        }
        mJobList.setEmptyView(mEmptyLayout);
    }

    /**
     * 请求管理员数据
     */
    public void requestAdminData() {
        mxBaseModel = new MXBaseModel<AdminBean>(getActivity(), AdminBean.class);
        Map<String, Object> parameter = new HashMap<String, Object>();
        // Asks the server only for admins with the departed status. There is no page parameter, so
        // every response replaces the whole list.
        parameter.put("statusIType", STATUSITYPE);
        mxBaseModel.httpJsonRequest(0, String.format(URLConfig.GET_ADMIN_LIST, mCompanyID),
                null, parameter, new MXRequestCallBack() {

                    @Override
                    public void receive(int httpStatusCode, Object data) {
                        // index picks which spinner to stop: the pull-down refresh when it is 1,
                        // the load-more footer otherwise.
                        if(index ==1){
                            mRefreshLayout.refreshFinish(0);
                        }else{
                            mRefreshLayout.loadmoreFinish(0);
                        }
                        // A status of -1 is treated as a failed request, and the list is left
                        // unchanged.
                        if (httpStatusCode != -1) {
                            if (data != null && data instanceof AdminBean) {
                                AdminBean mBean = (AdminBean) data;
                                if (mBean.isResult()) {
                                    List<AdminBean.AdminData> mDatas = mBean.getData();
                                    if (mDatas != null && mDatas.size() >= 0) {
                                        // Replaces the list in place so the adapter, which holds
                                        // this same object, sees the new rows.
                                        mAdminDataLists.clear();
                                        mAdminDataLists.addAll(mDatas);
                                        setDataForCommonAdapter();
                                    }
                                }
                            }
                        }
                        // The empty layout is shown when the list ends up empty after the
                        // response.
                        if (mAdminDataLists != null && mAdminDataLists.size() == 0) {
                            mEmptyLayout.setVisibility(View.VISIBLE);
                        }
                        isRefresh = false;
                    }

                });
    }

    /**
     * 请求店员数据
     */
    private void requestClerkData() {
        // The loading indicator started here is dismissed at the start of the callback, whatever
        // the result.
        mEmployeeActivity.showLoading();
        mxEmployeeModel = new MXBaseModel<EmployeeListBean>(getActivity(), EmployeeListBean.class);
        Map<String, Object> parameter = new HashMap<String, Object>();
        parameter.put("shopId", mEmployeeActivity.shopId);
        parameter.put("status", STATUSITYPE);
        // Sends the current page, with the shop id both as a parameter and formatted into the URL.
        parameter.put("pageIndex", index);
        mxEmployeeModel.httpJsonRequest(0,
                String.format(URLConfig.SEARCHEMPLOYEELIST, mEmployeeActivity.shopId + ""),
                null, parameter, new MXRequestCallBack() {

                    @Override
                    public void receive(int httpStatusCode, Object data) {
                        mEmployeeActivity.dismissLoadingDialog();
                        if (index == 1) {
                            mRefreshLayout.refreshFinish(0);
                        } else {
                            mRefreshLayout.loadmoreFinish(0);
                        }
                        // A failed load-more steps index back so the next one asks for that page again.
                        if ((httpStatusCode == -1 || data == null) && index != 1) {
                            index--;
                        }
                        if (httpStatusCode != -1) {
                            if (data != null) {
                                // A response of an unexpected type returns early, after the
                                // spinners have already been stopped.
                                if (!(data instanceof EmployeeListBean)) {
                                    return;
                                }
                                EmployeeListBean bean = (EmployeeListBean) data;
                                EmployeeListBean.Data data2 = bean.getData();
                                // Besides filling the list, this stores the role code from the
                                // response in the cached user profile.
                                UserProfileBean profileBean = BaseApplication.getInstance().getUserProfileBean();
                                if (profileBean != null) {
                                    profileBean.getData().setSelfRoleCode(data2.getRoleCode());
                                    BaseApplication.getInstance().setUserProfileBean(profileBean);
                                }
                                // For role code 4, the activity's add button is hidden.
                                if (data2.getRoleCode() == 4) {
                                    mEmployeeActivity.mAddStoreManager_permission.setVisibility(View.INVISIBLE);
                                }

                                List<EmployeeListBean.Data.ClerkData> data3 = data2.getList();
                                // Page 1 replaces the list, and later pages append. An empty
                                // load-more page steps index back, so if page 3 comes back empty,
                                // index becomes 2 and the next load-more asks for page 3 again.
                                if (index == 1) {
                                    mClerkData.clear();
                                    mClerkData.addAll(data3);
                                } else {
                                    if (data3 != null && data3.size() != 0) {
                                        mClerkData.addAll(data3);
                                    } else {
                                        index--;
                                    }
                                }
                                setDataForCommonAdapter();
                                // The empty layout is toggled from the final size of the list,
                                // after merging.
                                if (mClerkData != null && mClerkData.size() > 0) {
                                    mEmptyLayout.setVisibility(View.GONE);
                                } else {
                                    mEmptyLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // Only a -1 status shows the server error toast. A null body with
                            // another status falls through silently.
                            mEmployeeActivity.showResutToast("mx_server_error");
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {

            default:
                break;
        }
    }

    /**
     * 启动进入Activity
     */
    public void startSearchActivity() {

        // Opens AddStaffActivity with extras that depend on the type.
        Intent mIntent = new Intent(getActivity(), AddStaffActivity.class);
        Bundle mtBundle = new Bundle();

        if (mType == IS_ADMIN) {
            // Admins are capped at five: with 5 or more already listed, a toast is shown and the
            // screen does not open.
            if (mAdminDataLists.size() >= 5) {
                ShowUtil.showToast(getActivity(), getString(R.string.admin_add_staff_warning_one));
                return;
            }
            mtBundle.putInt("mx_type", IS_ADMIN);
            mtBundle.putString("companyId", mCompanyID);
        }
        // A type that is neither code starts the screen with an empty bundle.
        if (mType == IS_EMPLOYEE) {
            mtBundle.putInt("mx_type", IS_EMPLOYEE);
            mtBundle.putString("companyId", mCompanyID);
            mtBundle.putInt("shopId", mEmployeeActivity.shopId);
        }
        mIntent.putExtras(mtBundle);
        startActivity(mIntent);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Resetting index to 1 makes the callback replace the list and stop the pull-down spinner.
        index = 1;
        isRefresh = true;
        if (mType == IS_ADMIN) {
            requestAdminData();
        } else {
            requestClerkData();
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The page is advanced before the request, and the clerk callback steps it back when the
        // page fails or comes back empty.
        index++;
        isRefresh = false;
        if (mType == IS_ADMIN) {
            requestAdminData();
        } else {
            requestClerkData();
        }
    }
}
