/*
 * Screen listing a shop's current service packages, split into an enabled group and a not-enabled
 * group. On creation it reads the current shop id and requests that shop's package list; receive()
 * splits the returned items by their enabled flag, and setListData fills two LinearLayouts with
 * rows built by a CommonAdapter. Rows of not-enabled packages also show an audit status, and a
 * failed audit opens one bottom dialog that all such rows share. Tapping a row opens
 * ServiceDetailAcitivity for its package type and id, and tapping the phone row opens a dialog for
 * the shown number.
 */
package com.welvera.mxservice;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvera.mxservice.bean.CurrentServiceBean;
import com.welvera.mxservice.bean.ServiceListItem;
import com.welvera.mxservice.utils.MxserviceListItemConvert;
import com.welvera.mxservice.utils.MxserviceUtil;
import com.evsarex.adapter.CommonAdapter;
import com.evsarex.adapter.ViewHolder;
import com.evsarex.base.BaseDialog;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CurrentServicePackageAcitivity extends MopalBaseActivity implements MXRequestCallBack, OnClickListener{
	private static final String GET_CURRENT_SERVICE_JSON = null;
	
	/**
	 * Audit status codes compared with each item's getAuditStatus(); in setAuditStatuView only
	 * PROCESSING, FAILURE, REFUNDED and NEEDLESS have their own branch.
	 */
	public static final int AUDIT_PENDING = 1; //待审核
	public static final int AUDIT_PROCESSING = 2; //受理中
	public static final int AUDIT_PASS = 3; //通过
	public static final int AUDIT_FAILURE = 4; // 不通过
	public static final int AUDIT_REFUNDED = 5; //已退款
	public static final int AUDIT_NEEDLESS = 6; //无需审核
	
	private MXBaseModel<CurrentServiceBean> mCurrentServiceMode;
	
	private TextView titleText;
	private ImageView back;
	private TextView enabled_service_list_empty;
	private LinearLayout enabled_service_list;
	private TextView unenabled_service_list_empty;
	private LinearLayout unenabled_service_containner;
	private LinearLayout unenabled_service_list;
	
	private TextView mxservice_description;
	private TextView mxservice_email;
	private TextView mxservice_phone;
	private LinearLayout mxservice_phone_container;
	
	private List<ServiceListItem> mServiceItemDatas;
	private CommonAdapter<ServiceListItem> mAdapter;
	/**
	 * Created lazily on the first failed-audit row and then shared by every such row.
	 */
	private BaseDialog mAuditFailureDialog;
	/**
	 * Current shop id, set by getIntentParam before initData runs so getData can put it into the
	 * request URL.
	 */
	private long shopId;

	private int serviceType = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before initData, because getData formats shopId into the URL.
		getIntentParam();
		setContentView(R.layout.activity_current_mxservice);
		// initEvents attaches listeners to back and mxservice_phone_container, so initView must
		// already have found those views.
		initEvents();
		initData();
	}

	@Override
	protected void initView() {
		titleText = (TextView) findViewById(R.id.titleText);
		back = (ImageView) findViewById(R.id.back);
		
		enabled_service_list_empty = (TextView) findViewById(R.id.enabled_service_list_empty);
		enabled_service_list = (LinearLayout) findViewById(R.id.enabled_service_list);
		
		unenabled_service_list_empty = (TextView) findViewById(R.id.unenabled_service_list_empty);
        // The not-enabled empty text stays hidden; when that group is empty, setListData hides its
        // whole container instead.
        unenabled_service_list_empty.setVisibility(View.GONE);
		unenabled_service_containner = (LinearLayout) findViewById(R.id.unenabled_service_containner);
		unenabled_service_list = (LinearLayout) findViewById(R.id.unenabled_service_list);
		
		mxservice_description = (TextView) findViewById(R.id.mxservice_description);
		mxservice_email = (TextView) findViewById(R.id.mxservice_email);
		mxservice_phone = (TextView) findViewById(R.id.mxservice_phone);
		mxservice_phone_container = (LinearLayout) findViewById(R.id.mxservice_phone_container);
		
	}

	@Override
	protected void initEvents() {
		back.setOnClickListener(this);
		mxservice_phone_container.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	private void getIntentParam() {
		shopId = mApplication.getCurrentShopId();
	}

	private void initData() {
		titleText.setText(R.string.service_current_service_package);
		mServiceItemDatas = new ArrayList<ServiceListItem>();
		getData();
	}

	private void getData() {
		// The model is built once and reused for any later request.
		if (mCurrentServiceMode == null) {
			mCurrentServiceMode = new MXBaseModel<CurrentServiceBean>(this, CurrentServiceBean.class);
		}
		HashMap<String, Object> mParams = new HashMap<String, Object>();
		
		// Sent as request id 0 with an empty parameter map; String.format inserts the shop id into
		// the URL template from URLConfig.
		mCurrentServiceMode.httpJsonRequest(0, String.format(spliceURL(URLConfig.GET_CURRENT_SERVICE), shopId), null, mParams, this);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void receive(int requestId, Object dataObject) {
		// The loading dialog is dismissed first on every callback, whatever data arrived.
		dismissLoadingDialog();
		if (dataObject != null && dataObject instanceof CurrentServiceBean){
			CurrentServiceBean object = (CurrentServiceBean) dataObject;
			List<ServiceListItem> enabledServiceItemDatas = object.getData();
			List<ServiceListItem> unEnabledServiceItemDatas = new ArrayList<ServiceListItem>();

			// The loop runs backwards so removing index i never shifts an unvisited item, and
			// inserting at 0 keeps the server order. For [A on, B off, C off]: at i=2 C moves,
			// giving [C]; at i=1 B moves, giving [B, C]; A stays enabled.
			for (int i = enabledServiceItemDatas.size() - 1 ; i >= 0; i--) {
				if (!enabledServiceItemDatas.get(i).isEnabled()){
					unEnabledServiceItemDatas.add(0, enabledServiceItemDatas.get(i));
					enabledServiceItemDatas.remove(i);
				}
			}
			
			setListData(enabledServiceItemDatas, unEnabledServiceItemDatas);
		} else {
			// Fallback when no CurrentServiceBean arrives: the JSON constant is parsed and split
			// the same way. Nothing is shown if parsing yields no object or its result flag is
			// false.
			String strJson = GET_CURRENT_SERVICE_JSON;
			
			Gson gson = new Gson();
			CurrentServiceBean object = gson.fromJson(strJson, CurrentServiceBean.class);
			if(object == null || !object.isResult())return;
			List<ServiceListItem> enabledServiceItemDatas = object.getData();
			List<ServiceListItem> unEnabledServiceItemDatas = new ArrayList<ServiceListItem>();
			
			for (int i = enabledServiceItemDatas.size() - 1 ; i >= 0; i--) {
				if (!enabledServiceItemDatas.get(i).isEnabled()){
					unEnabledServiceItemDatas.add(0, enabledServiceItemDatas.get(i));
					enabledServiceItemDatas.remove(i);
				}
			}
			
			setListData(enabledServiceItemDatas, unEnabledServiceItemDatas);
		}
	}

	private void setListData(List<ServiceListItem> enabledServiceItemDatas, List<ServiceListItem> unEnabledServiceItemDatas) {
		// A non-empty enabled group shows its rows and hides the empty text; an empty group does
		// the reverse.
		if (enabledServiceItemDatas.size() != 0){
			setServiceData(enabled_service_list, enabledServiceItemDatas, mAdapter);
			enabled_service_list_empty.setVisibility(View.GONE);
			enabled_service_list.setVisibility(View.VISIBLE);
		} else {
			enabled_service_list_empty.setVisibility(View.VISIBLE);
			enabled_service_list.setVisibility(View.GONE);
		}
		
		// An empty not-enabled group hides its whole container rather than showing an empty text.
		if (unEnabledServiceItemDatas.size() != 0){
			setServiceData(unenabled_service_list, unEnabledServiceItemDatas, mAdapter);
			unenabled_service_containner.setVisibility(View.VISIBLE);
		} else {
			unenabled_service_containner.setVisibility(View.GONE);
		}
	}
	
	private void setServiceData(LinearLayout list, final List<ServiceListItem> serviceItemDatas, CommonAdapter<ServiceListItem> adapter) {
			// With no adapter, a new CommonAdapter inflates one row per item through getView(i,
			// null, null), and each row is appended straight to the LinearLayout. With an existing
			// adapter, that adapter is only notified of the data change.
			if (adapter == null) {
				CommonAdapter<ServiceListItem> adapter1 = new CommonAdapter<ServiceListItem>(this, serviceItemDatas, R.layout.item_buy_mxservice){
					public void convert(ViewHolder helper, final ServiceListItem item) {
						MxserviceListItemConvert.convertView(CurrentServicePackageAcitivity.this, helper, item, true);
						setPackageIcoVisibility(helper, item);
						// This screen does not use the index and date views of the shared row
						// layout.
						helper.getView(R.id.buy_mxservice_index_container).setVisibility(View.GONE);
						helper.getView(R.id.buy_mxservice_date).setVisibility(View.GONE);
						
						// Disabled items get a translucent overlay on the logo plus their audit
						// status; enabled items only get the package icon.
						if (!item.isEnabled()){
							helper.getView(R.id.buy_mxservice_logo_transparent).setVisibility(View.VISIBLE);
							setAuditStatuView(helper, item);
						} else {
							setPackageIcoVisibility(helper, item);
						}
						helper.getConvertView().setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								NBSEventTrace.onClickEvent(v);
								Intent intent = new Intent();
								// package type: 1 basic, 2 function, 3 add-on
								switch(item.getPackageType()){
								case 1:
									intent.putExtra("page_type", 10);
									intent.setClass(CurrentServicePackageAcitivity.this, ServiceDetailAcitivity.class);
									break;
								case 2:
									intent.putExtra("page_type", 20);
									intent.setClass(CurrentServicePackageAcitivity.this, ServiceDetailAcitivity.class);
									break;
								case 3:
									intent.putExtra("page_type", 30);
									intent.setClass(CurrentServicePackageAcitivity.this, ServiceDetailAcitivity.class);
									break;
								}
								intent.putExtra("serviceType", item.getPackageType());
								// The cast stores the extra as a long, so the receiving screen
								// must read it as a long.
								intent.putExtra("packageId", (long)item.getPackageId());
								startActivity(intent);
							}
						});
					};
				};
				for (int i = 0; i < serviceItemDatas.size(); i++) {
					list.addView(adapter1.getView(i, null, null));
				}
			} else {
				adapter.notifyDataSetChanged();
			}
	}

	protected void setPackageIcoVisibility(ViewHolder helper, ServiceListItem item) {
		// Only types 2 and 3 have an icon; type 1 and any other type leave the icons as the layout
		// set them.
		switch (item.getPackageType()){
		case 2:
			helper.getView(R.id.function_package_ico).setVisibility(View.VISIBLE);
			break;
		case 3:
			helper.getView(R.id.add_package_ico).setVisibility(View.VISIBLE);
			break;
		}		
	}

	protected void setAuditStatuView(ViewHolder helper, ServiceListItem item) {
		// The not-pass marker appears only for status 4, AUDIT_FAILURE.
		if (item.getAuditStatus() == 4){
			helper.getView(R.id.buy_mxservice_audit_status_not_pass).setVisibility(View.VISIBLE);
		} else {
			helper.getView(R.id.buy_mxservice_audit_status_not_pass).setVisibility(View.GONE);
		}
		// AUDIT_PENDING and AUDIT_PASS match no case, so they reach the default branch and get an
		// empty status text.
		switch (item.getAuditStatus()){
		case AUDIT_PROCESSING:
			((TextView)helper.getView(R.id.buy_mxservice_audit_status)).setText(R.string.service_verificating);
			break;
		case AUDIT_FAILURE:
			((TextView)helper.getView(R.id.buy_mxservice_audit_status)).setText(R.string.report_verificating_failure);
			final LinearLayout buy_mxservice_audit_status_container = (LinearLayout) helper.getView(R.id.buy_mxservice_audit_status_container);
			buy_mxservice_audit_status_container.setClickable(true);
			// The dialog is built on the first failed row and reused for later ones; the container
			// must be clickable for the tap to reach the listener.
			initAuditFailureDialog();
			buy_mxservice_audit_status_container.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					mAuditFailureDialog.show();
				}
			});
			
			break;
		case AUDIT_REFUNDED:
			((TextView)helper.getView(R.id.buy_mxservice_audit_status)).setText(R.string.report_refunded);
			break;
		case AUDIT_NEEDLESS:
		default:
			((TextView)helper.getView(R.id.buy_mxservice_audit_status)).setText("");
			break;
		}
		
	}
	
	private void initAuditFailureDialog() {
		if (mAuditFailureDialog == null){
			// Two buttons: cancel dismisses and cancels the dialog, and repurchase only dismisses
			// it.
			mAuditFailureDialog = BaseDialog.getDialog(this, getString(R.string.service_verifaction_falure_reson), "1.fjaifjeijfiefaoffjaifjeijfiefaoffjaifjeijfiefaoffjaifjeijfiefaoffjaifjeijfiefaoffjaifjeijfiefaoffjaifjeijfiefaoffjaifjeijfiefaoffjaifjeijfiefaoffjaifjeijfiefaoffjaifjeijfiefaof", getString(com.pickerview.R.string.cancel), new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int which) {
			    	mAuditFailureDialog.dismiss();
			    	mAuditFailureDialog.cancel();
			    }
			}, getString(R.string.service_repurchase), new DialogInterface.OnClickListener() {
			    @Override
			    public void onClick(DialogInterface dialog, int which) {
			    	mAuditFailureDialog.dismiss();
			    }

			}, R.layout.audit_failure_dialog);	
			mAuditFailureDialog.setButton1Background(R.drawable.bg_button_dialog_1);
			mAuditFailureDialog.setButton2Background(R.drawable.bg_button_dialog_2);
			
			// The dialog is anchored to the bottom, with full screen width and 40% of screen
			// height. On a 1080 by 1920 display that gives height (int)(1920 * 0.4) = 768 and
			// width 1080.
			Point point = new Point();
			Window window = mAuditFailureDialog.getWindow();
			window.setGravity(Gravity.BOTTOM);
			window.getWindowManager().getDefaultDisplay().getSize(point);
			WindowManager.LayoutParams attributes = window.getAttributes();
			attributes.height = (int) (point.y * 0.4);
			attributes.width = point.x;
		}
	}
	
	public void onActionBarClick(View v) {
    	// Only the back view is handled here, and it closes the screen.
    	switch(v.getId()) {
    	case R.id.back:
    		doBack();
    		break;
    	}
    }
	
	private void doBack() {
		finish();
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Back closes the screen and hides the soft keyboard for the tapped view.
		if(v == back) {
			onActionBarClick(v);
			ShowUtil.hideSoftInputWindow(this, v);
		} else {
			switch (v.getId()){
			case R.id.mxservice_phone_container:
				// The phone number is the shown text with surrounding whitespace trimmed.
				String phone = mxservice_phone.getText().toString().trim();
				new MxserviceUtil(this).showDialog(phone);
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
	/**
	 * Defers entirely to the base class, with no extra handling on this screen.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
}
