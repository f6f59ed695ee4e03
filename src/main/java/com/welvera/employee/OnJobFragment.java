/*
 * Shows the on-job staff list inside EmployeeActivity in one of two modes, chosen by the host's
 * type: the company's administrators (IS_ADMIN) or the clerks of the host's shop (any other type).
 * At creation the fragment reads type, company and shop from the host, builds the view, and
 * creates an empty backing list plus its adapter. Every onResume calls onRefresh, which resets
 * index to 1 and sends the request for the current mode. The request callbacks end the refresh or
 * load-more gesture according to index, copy the response into the backing list, notify the
 * adapter and toggle the empty layout. Tapping a row opens EmployeeInfoActivity, and the empty
 * layout's add button opens AddStaffActivity.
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
import com.evsarex.base.permission.PermissionControl;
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

public class OnJobFragment extends MopalBaseFragment implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener{
	
	/**
	 * Holds the most recently created fragment for getInstance; it is assigned in onCreate and
	 * never cleared here.
	 */
	private static OnJobFragment instance = null;
	public PullableListView mJobList; 
    /**
     * Type codes compared with the host's getmType(); they are also sent as mx_type to
     * AddStaffActivity.
     */
    public final static int IS_ADMIN = 10010; 
    public final static int IS_EMPLOYEE = 10011; 
    private RelativeLayout mEmptyLayout;
    private TextView mEmptyTv;
    public TextView mEnptyAdd_permission;
    private CommonAdapter<AdminBean.AdminData> mAdminCommonAdapter = null; 
    private CommonAdapter<EmployeeListBean.Data.ClerkData> mAdapter; 
    private List<AdminBean.AdminData> mAdminDataLists = null; 
    private List<EmployeeListBean.Data.ClerkData> mClerkData;
    private MXBaseModel<AdminBean> mxBaseModel = null;
    private MXBaseModel<EmployeeListBean> mxEmployeeModel = null;
    private int mType;
    private PullToRefreshLayout mRefreshLayout;
    private String mCompanyID = "";
	private EmployeeActivity mEmployeeActivity = null;
	/**
	 * Page number, starting at 1: onRefresh resets it, onLoadMore increments it, and the clerk
	 * callback steps it back when a later page is empty or fails. Both callbacks test index == 1
	 * to choose refreshFinish over loadmoreFinish.
	 */
	private int index =1;
    /**
     * Sent as the statusIType parameter in the admin request.
     */
    private static final int STATUSITYPE = 1;
    private int mShopId;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// The cast requires the host activity to be EmployeeActivity; type, company id and shop id
		// are copied once here, before onCreateView uses them.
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
		initView(getContentView());
		// initData runs after initView because setDataForCommonAdapter attaches the adapter to
		// mJobList, which initView looks up.
		initData();
		PermissionControl.setEmployeeActivityPermission(mEmployeeActivity);
	}
	
	public static OnJobFragment getInstance(){
		return instance;
	}
	
	private void initView(View v){
		mEmptyLayout = (RelativeLayout) v.findViewById(R.id.onjob_layout_empty);
		mJobList = (PullableListView)v.findViewById(R.id.employee_listview);
		mRefreshLayout =  (PullToRefreshLayout) v.findViewById(R.id.refresh_layout);
		mEnptyAdd_permission = (TextView) mEmptyLayout.findViewById(R.id.employee_empty_add);
		if(mType == IS_ADMIN){
			mJobList.setPullToRefreshMode(1);
		}else{
			mJobList.setPullToRefreshMode(0);
		}
		mRefreshLayout.setOnRefreshListener(this);
		mEnptyAdd_permission.setOnClickListener(this);//添加员工和添加店主统一用添加员工
	}
	
	
	/**
	 * Only the list for the active mode is created; the other mode's list stays null.
	 */
	private void initData(){
		//设置数据
		if(mType == IS_ADMIN){//1.管理员
			mAdminDataLists = new ArrayList<AdminBean.AdminData>();
			setDataForCommonAdapter();
		}else{
			mClerkData = new ArrayList<EmployeeListBean.Data.ClerkData>();
			setDataForCommonAdapter();
		}
	}
	
	@Override
	public void onResume() {
		// Refreshing on every resume reloads page 1 whenever the user comes back, for example from
		// the detail or add screens started here.
		onRefresh(mRefreshLayout);
		super.onResume();
	}
	
	/**
	 * Creates the adapter for the mode on the first call, bound to the same list object that the
	 * callbacks later clear and refill; later calls only notify it, so that list reference has to
	 * stay the same.
	 */
	private void setDataForCommonAdapter(){
		if(mType == IS_ADMIN){
			if(mAdminCommonAdapter == null){
				mAdminCommonAdapter = new CommonAdapter<AdminBean.AdminData>(getActivity(),mAdminDataLists,R.layout.item_employee_listview_item){

					@Override
					public void convert(ViewHolder helper,final AdminBean.AdminData item) {
						String phoneNum = "";
						TextView phoneText = (TextView) helper.getView(R.id.employee_item_phone);
						helper.setImageByUrl(R.id.employee_avatar, item.getPhotoUrl());
						helper.setText(R.id.employee_item_title, item.getEmployeeName());
						// The position line shows the mx_id_tips string followed by the user id.
						helper.setText(R.id.employee_item_position, getString(R.string.mx_id_tips)+item.getUserId());
						if(item.getAdminPhone() != null){
							phoneNum = item.getAdminPhone();
						}
						if(phoneNum != null){
							phoneText.setText(TextUtils.getStringByIdFormat(getActivity(),R.string.employee_text_phonewith, phoneNum));
						}else{
							phoneText.setVisibility(View.GONE);
						}
						//对每一个item设置点击事件
						helper.getConvertView().setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								NBSEventTrace.onClickEvent(v);
								Intent mIntent = new Intent(getActivity(), EmployeeInfoActivity.class);
								Bundle mBundle = new Bundle();
								// Admin rows open the detail screen with mx_type 3 and the admin
								// under data_admin; clerk rows use mx_type 2 and mx_data.
								mBundle.putInt("mx_type", 3);
								mBundle.putString("companyId",mCompanyID);
								mBundle.putSerializable("data_admin", item);
								mBundle.putString("companyId",mCompanyID);
								mBundle.putInt("shopId", mShopId);
								mIntent.putExtras(mBundle);
								startActivity(mIntent);
							}
						});
					}
				};
				mJobList.setAdapter(mAdminCommonAdapter);
			}else{
				mAdminCommonAdapter.notifyDataSetChanged();
			}
		}else{
			if(mAdapter == null){
				mAdapter = new CommonAdapter<EmployeeListBean.Data.ClerkData>(getActivity(),mClerkData,R.layout.item_employee_listview_item){
					@Override
					public void convert(ViewHolder helper, final EmployeeListBean.Data.ClerkData item) {
						helper.setImageByUrl(R.id.employee_avatar, item.getHeadUrl());
						helper.setText(R.id.employee_item_title, item.getEmployeeName());
						// The role code is a long and is narrowed to int for the role-name lookup.
						int roleId = (int) item.getRoleCode();
						String postionWithRoleCode = EmployeeInfoActivity.getEmployeePostionWithRoleCode(getActivity(), roleId);
						helper.setText(R.id.employee_item_position, postionWithRoleCode);
						String phoneNumWith = TextUtils.getStringByIdFormat(mContext, R.string.employee_text_phonewith, item.getTelephone() + "");
						helper.setText(R.id.employee_item_phone, phoneNumWith);
						helper.getConvertView().setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								NBSEventTrace.onClickEvent(v);
								Intent mIntent = new Intent(getActivity(), EmployeeInfoActivity.class);
								Bundle mBundle = new Bundle();
								mBundle.putInt("mx_type", 2);
								mBundle.putSerializable("mx_data", item);
								mBundle.putString("companyId",mCompanyID);
								mBundle.putInt("shopId", mShopId);
								mIntent.putExtras(mBundle);
								startActivity(mIntent);
							}
						});
					}
				};
				mJobList.setAdapter(mAdapter);
			}else{
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 请求接口数据
	 */
	public void requestAdminData(){
		// Fetches the company's admin list. No page number is sent, so index only decides which
		// finish call the callback makes, and each non-empty response replaces the whole list.
		mxBaseModel = new MXBaseModel<AdminBean>(getActivity(),AdminBean.class);
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("statusIType", STATUSITYPE);
		mxBaseModel.httpJsonRequest(0, String.format(URLConfig.GET_ADMIN_LIST, mCompanyID), null, parameter,
				new MXRequestCallBack() {
					@Override
					public void receive(int httpStatusCode, Object data) {
						if(index == 1){
							mRefreshLayout.refreshFinish(0);
						}else{
							mRefreshLayout.loadmoreFinish(0);
						}
						// An httpStatusCode of -1 is treated as failure here and in the clerk
						// callback.
						if(httpStatusCode != -1 && data != null && data instanceof AdminBean){
							AdminBean mBean = (AdminBean)data;
							if(mBean.isResult()){
								List<AdminBean.AdminData> mDatas = mBean.getData();
								// A response with no entries leaves the current list as it was, so
								// the empty layout appears only if that list is already empty.
								if(mDatas != null && mDatas.size() > 0){
									mEmptyLayout.setVisibility(View.GONE);
									mAdminDataLists.clear();
									mAdminDataLists.addAll(mDatas);
									setDataForCommonAdapter();
								}
							}
						}
						if(mAdminDataLists != null && mAdminDataLists.size() == 0){
							mEmptyLayout.setVisibility(View.VISIBLE);
						}
					}
		});
	}
	/**
	 * Fetches page index of the host shop's on-job staff (status 1).
	 */
	private void requestClerkData() {
		mxEmployeeModel=new MXBaseModel<EmployeeListBean>(getActivity(), EmployeeListBean.class);
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("shopId", mEmployeeActivity.shopId);
		parameter.put("status", 1);// 1 在职 0 离职
		parameter.put("pageIndex", index);
		mxEmployeeModel.httpJsonRequest(0, String.format(URLConfig.SEARCHEMPLOYEELIST, mEmployeeActivity.shopId+""), null, parameter, new MXRequestCallBack() {
			@Override
			public void receive(int httpStatusCode, Object data) {
				if (index == 1) {
					mRefreshLayout.refreshFinish(0);
				} else {
					mRefreshLayout.loadmoreFinish(0);
				}
				if (httpStatusCode != -1 && data != null) {
					if (data instanceof EmployeeListBean) {
						EmployeeListBean bean = (EmployeeListBean) data;
						
						EmployeeListBean.Data employeeData=bean.getData();
						List<EmployeeListBean.Data.ClerkData> clerkList = employeeData.getList();
						
						//获取到自己的code
						int roleCode = employeeData.getRoleCode();
						UserProfileBean userProfileBean = BaseApplication.getInstance().getUserProfileBean();
						if (userProfileBean != null) {
							userProfileBean.getData().setSelfRoleCode(roleCode);
							BaseApplication.getInstance().setUserProfileBean(userProfileBean);
						}
						
						// A role code of 4 hides the host's add-store-manager control.
						if (roleCode == 4) {
							mEmployeeActivity.mAddStoreManager_permission.setVisibility(View.INVISIBLE);
						}
						// Example: a load-more moves index from 2 to 3; if page 3 comes back
						// empty, index returns to 2, so the next load-more asks for page 3 again.
						// Page 1 always replaces the list instead of appending to it.
						if (index != 1) {
							if (clerkList.size() == 0) {
								index--;
							} else {
								mClerkData.addAll(clerkList);
							}
						} else {
							mClerkData.clear();
							mClerkData.addAll(clerkList);
						}
						setDataForCommonAdapter();
						if (mClerkData != null && mClerkData.size() > 0) {
							mEmptyLayout.setVisibility(View.GONE);
						} else {
							mEmptyLayout.setVisibility(View.VISIBLE);
						}
					}
				} else {
					// On failure a later page is rolled back the same way, while page 1 stays at
					// 1.
					if (index != 1) {
						index--;
					}
					mEmployeeActivity.showResutToast("mx_server_error");
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.employee_empty_add:
			startSearchActivity();
			break;
		default:
			break;
		}
	}
	
	//跳转至搜索界面
	public void startSearchActivity(){
		// Opens AddStaffActivity with extras for the current mode. In admin mode, once five or
		// more admins are listed, a warning toast appears and the screen does not open. Types
		// other than the two constants start it with no extras.
		Intent mIntent = new Intent(getActivity(),AddStaffActivity.class);
		Bundle mtBundle = new Bundle();
		if(mType == IS_ADMIN){
			if(mAdminDataLists.size() >= 5){
				ShowUtil.showToast(getActivity(), getString(R.string.admin_add_staff_warning_one));
				return;
			}
			mtBundle.putInt("mx_type", IS_ADMIN);
			mtBundle.putString("companyId", mCompanyID);
		}
		if(mType == IS_EMPLOYEE){
			mtBundle.putInt("mx_type", IS_EMPLOYEE);
			mtBundle.putString("companyId", mCompanyID);
			mtBundle.putInt("shopId", mEmployeeActivity.shopId);
		}
		mIntent.putExtras(mtBundle);
		startActivity(mIntent);
	}
	
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Going back to the first page makes the callback clear and replace the list rather than
		// append.
		index = 1;
		if(mType == IS_ADMIN){
			requestAdminData();
		}else{
			requestClerkData();
		}
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// In admin mode the raised index does not change the request; the callback uses it only to
		// call loadmoreFinish.
		index++;
		if(mType == IS_ADMIN){
			requestAdminData();
		}else{
			requestClerkData();
		}
	}
}
