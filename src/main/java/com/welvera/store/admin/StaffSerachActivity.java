/*
 * Looks up a user by the text typed into the search box and shows the match as a one-row list.
 * Type 10010 posts to the admin search URL (formatted with the company id) and fills the admin
 * adapter. Type 10011 posts to the user search URL (formatted with the typed text, with company
 * and shop ids as parameters) and fills the clerk adapter. Each response goes to receive, which
 * replaces the row and calls reFreshAdminUI to show a tip for the result code. Rows bound while a
 * tip is shown get no click handler. Tapping a row opens EmployeeInfoActivity, and the screen
 * returns RESULT_OK to its caller on cancel, back, or an OK result from that screen.
 */
package com.welvera.store.admin;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvera.area.bean.AreaCodeBean;
import com.welvera.employee.EmployeeInfoActivity;
import com.welvera.employee.SerachUserBean;
import com.welvera.employee.SerachUserBean.MXUserBean;
import com.evsarex.adapter.CommonAdapter;
import com.evsarex.adapter.ViewHolder;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.log.MXLog;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.evsarex.utils.TextUtils;
import com.evsarex.utils.ToolsUtils;
import com.evsarex.view.EditTextWithDel;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述： 添加员工查询界面
 * 
 * 
 */

public class StaffSerachActivity extends MopalBaseActivity implements View.OnClickListener, MXRequestCallBack,
		TextWatcher {

	public static final int SEARCHGOODS = 111;
	public static final int SEARCHSHOP = 112;

	private static StaffSerachActivity instance = null;

	public static StaffSerachActivity getInstance() {
		return instance;
	}

	private int mType;

	private EditTextWithDel mSearchEt;
	private TextView mCancelTv;
	private TextView mTipTv, mEmptyResultTv;
	public ListView mList;

	// 下面你是空数据
	private View listBottomView = null;
	// 左边的关闭
	private RelativeLayout mLayoutClear = null;

	// 查询管理员 服务内容
	private MXBaseModel<SerachUserBean> mAdminSearchModel = null;
	/**
	 * Backing list of mCommonAdapter; receive clears it before each add, so it holds at most one
	 * user.
	 */
	private List<MXUserBean> mAdminSearchDatas = null;
	private CommonAdapter<MXUserBean> mCommonAdapter = null;

	// 查询服务员 服务内容
	private List<MXUserBean> mUsersData;
	/**
	 * Adapter over mUsersData, built for every type other than 10010.
	 */
	private CommonAdapter<MXUserBean> mSerchUserBeanAdapter;

	/**
	 * Last trimmed search text, set when the search key is pressed and forwarded to
	 * EmployeeInfoActivity as "ID_COMMOM".
	 */
	public String searchTelephone = "";
	private int mShopId;
	private String mCompanyId;
	boolean ADDCUSTOMERSTAFF ;
	// 判断右边是否需要箭头
	private boolean mShowArrowImg = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentParams();
		setContentView(R.layout.activity_staff_search);
		instance = this;
		initEvents();
		initData();
	}

	@Override
	protected void initView() {
		mSearchEt = (EditTextWithDel) findViewById(R.id.market_search_et);
		mCancelTv = (TextView) findViewById(R.id.market_cancle);
		mTipTv = (TextView) findViewById(R.id.staff_search_tip_tv);
		mEmptyResultTv = (TextView) findViewById(R.id.staff_search_no_result_tv);
		mList = (ListView) findViewById(R.id.base_list);
	}

	@Override
	protected void initEvents() {
		mCancelTv.setOnClickListener(this);
		mSearchEt.setOnEditorActionListener(mActionListener);

		mSearchEt.addTextChangedListener(this);
	}

	// 根据类型获取intent参数
	private void getIntentParams() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		if (intent != null) {
        // getInt returns 0 if "mx_type" is absent, which sends initData down the clerk path.
        mType = bundle.getInt("mx_type");
        mCompanyId = bundle.getString("companyId");
        mShopId = bundle.getInt("shopId" ,0);
			ADDCUSTOMERSTAFF = bundle.getBoolean("ADDCUSTOMERSTAFF" ,false);
		}
	}

	private void initData() {

		// Only one of the two lists is created and the other stays null; onTextChanged relies on
		// this null check.
		if (mType == 10010) {
			mAdminSearchDatas = new ArrayList<MXUserBean>();
			setDataForAdminAdapter();
		} else {
			mUsersData = new ArrayList<MXUserBean>();
			setDataForClerkAdapter();
		}
	}

	private void setDataForClerkAdapter() {
		if (mSerchUserBeanAdapter == null) {
			mSerchUserBeanAdapter = new CommonAdapter<MXUserBean>(getApplicationContext(), mUsersData,
					R.layout.item_employee_listview_item) {
				@Override
				public void convert(ViewHolder helper, MXUserBean item) {

					helper.setImageByUrl(R.id.employee_avatar, item.getPhotoUrl());
					helper.setText(R.id.employee_item_title, item.getNickName());
					// 调换 把id位置 改成id
					helper.setText(R.id.employee_item_position, item.getUserId() + "");
					helper.setText(R.id.employee_item_phone,
							TextUtils.getStringByIdFormat(mContext, R.string.employee_text_phonewith, item.getPhone()));

					View convertView = helper.getConvertView();
					// The click handler is attached only while no tip is visible, so a row bound
					// under an error tip cannot open the employee screen.
					if (mTipTv.getVisibility() != View.VISIBLE) {
						convertView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								NBSEventTrace.onClickEvent(v);
								Intent intent = new Intent(StaffSerachActivity.this, EmployeeInfoActivity.class);
								intent.putExtra("mx_data", item);
								intent.putExtra("ID_COMMOM", searchTelephone);
								intent.putExtra("mx_type", 0);
								intent.putExtra("shopId", mShopId);
								intent.putExtra("companyId", mCompanyId);
								// Request 1000 is what onActivityResult checks, so an OK from the
								// employee screen is passed back to the caller.
								startActivityForResult(intent, 1000);
							}
						});
					}
				}
			};
		}
		// setAdapter runs on every call, unlike the admin path, which sets its adapter only when
		// it creates it.
		mList.setAdapter(mSerchUserBeanAdapter);
	}

	private void requestSearchAdminBean(String phone) {
		mAdminSearchModel = new MXBaseModel<SerachUserBean>(this, SerachUserBean.class);
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("userIdOrPhone", phone);
		// The company id is formatted into the URL and the typed text is sent as "userIdOrPhone";
		// the reply arrives in receive.
		mAdminSearchModel.httpJsonRequest(0, String.format(URLConfig.SEARCH_ADMIN_USER, mCompanyId), null, parameter,
				this);
	}

	// 设置extview内容
	private void reFreshAdminUI(String code) {
		// A null or empty code hides the whole result area, which is the state used when the
		// search box is cleared.
		if ((code != null) && (code.length() != 0)) {
			findViewById(R.id.staff_search_list).setVisibility(View.VISIBLE);
			// Known codes map to fixed tip strings, with "mx2204109" and "mx2204112" sharing the
			// same one. Any other code except "mx0000000" is turned into text by
			// ShowUtil.getResutToastString. Only "mx0000000" hides the tip and restores the arrow,
			// so rows bound afterwards become clickable.
			if (code.equals("mx2204109")) {
				mTipTv.setText(getString(R.string.welvera_search_user_one));
				mTipTv.setVisibility(View.VISIBLE);
				mShowArrowImg = false;
			} else if (code.equals("mx2204110")) {
				mTipTv.setText(getString(R.string.welvera_search_user_three));
				mTipTv.setVisibility(View.VISIBLE);
				mShowArrowImg = false;
			} else if (code.equals("mx2204111")) {
				mTipTv.setText(getString(R.string.welvera_search_user_two));
				mTipTv.setVisibility(View.VISIBLE);
				mShowArrowImg = false;
			} else if (code.equals("mx2204112")) {
				mTipTv.setText(getString(R.string.welvera_search_user_one));
				mTipTv.setVisibility(View.VISIBLE);
				mShowArrowImg = false;
			} else if (code.equals("mx2204108")) {
				mTipTv.setText(getString(R.string.welvera_search_user_four));
				mTipTv.setVisibility(View.VISIBLE);
				mShowArrowImg = false;
			} else if (code.equals("mx2204096")) {
				mTipTv.setText(getString(R.string.welvera_search_user_five));
				mTipTv.setVisibility(View.VISIBLE);
				mShowArrowImg = false;
			} else if (code.equals("mx2204126")) {
				mTipTv.setText(getString(R.string.welvera_search_user_six));
				mTipTv.setVisibility(View.VISIBLE);
				mShowArrowImg = false;
			} else if (!code.equals("mx0000000")) {
				String errorString = ShowUtil.getResutToastString(this, code);
				mTipTv.setText(errorString);
				mTipTv.setVisibility(View.VISIBLE);
				mShowArrowImg = false;
			} else if (code.equals("mx0000000")) {
				mEmptyResultTv.setVisibility(View.GONE);
				mTipTv.setVisibility(View.GONE);
				mShowArrowImg = true;
			} else {
				int tipString = TextUtils.getString4ResutCode(StaffSerachActivity.this, code, -1);
				if (tipString > 0) {
					mTipTv.setText(getString(tipString));
					mTipTv.setVisibility(View.VISIBLE);
					mShowArrowImg = false;
				} else {
					mEmptyResultTv.setVisibility(View.GONE);
					mTipTv.setVisibility(View.GONE);
					mShowArrowImg = true;
				}
			}
		} else {// 空&&点击的
			findViewById(R.id.staff_search_list).setVisibility(View.GONE);
			mEmptyResultTv.setVisibility(View.GONE);
			mTipTv.setVisibility(View.GONE);
			mShowArrowImg = true;
		}

		// Invalidating makes the admin rows rebind, so the new arrow flag and click state take
		// effect on the visible row.
		if (mCommonAdapter != null) {
			mCommonAdapter.notifyDataSetInvalidated();
		}
	}

	@Override
	public void receive(int httpStatusCode, Object data) {
		// A status of -1 only shows the server-error toast and leaves the list unchanged.
		if (httpStatusCode != -1) {
			if ((data != null) && (data instanceof SerachUserBean)) {
				SerachUserBean bean = (SerachUserBean) data;
				// The list is replaced before reFreshAdminUI runs, so the invalidation there
				// rebinds the new row. Types other than 10010 and 10011 skip the list update but
				// still refresh the tip.
				switch (mType) {
				case 10010:
					mAdminSearchDatas.clear();
					mAdminSearchDatas.add(bean.getData());
					mCommonAdapter.notifyDataSetChanged();
					break;
				case 10011:
					mUsersData.clear();
					mUsersData.add(bean.getData());
					mSerchUserBeanAdapter.notifyDataSetChanged();
					break;
				}
				reFreshAdminUI(bean.getCode());
				// Hidden after the refresh so a successful parse never shows the no-result text,
				// whatever the code.
				mEmptyResultTv.setVisibility(View.GONE);
			} else {
				MXBaseBean bean = null;
				// Any reply that is not a SerachUserBean empties the list for the current type
				// before the no-result text is shown.
				if (mType == 10010) {
					mAdminSearchDatas.clear();
					mCommonAdapter.notifyDataSetChanged();
				} else {
					mUsersData.clear();
					mSerchUserBeanAdapter.notifyDataSetChanged();
				}

				if (data instanceof MXBaseBean) {
					bean = (MXBaseBean) data;
				}
				if (bean != null && bean.getCode().equals("mx2204155")) {
					AreaCodeBean countryZipCode = ToolsUtils.getCountryZipCode(this);
					// Strips "+" from the device's country code; an empty string is used when no
					// country code is found.
					String code = countryZipCode == null ? "" : countryZipCode.getCode().replace("+", "");
					ToolsUtils.validatePhone(code, searchTelephone);
					mEmptyResultTv.setVisibility(View.VISIBLE);
					mEmptyResultTv.setText(getString(R.string.staff_search_no_result));
				} else {
					mEmptyResultTv.setVisibility(View.VISIBLE);
					mEmptyResultTv.setText(getString(R.string.staff_search_no_result));
				}

			}
		} else {
			mToastor.showLongToast(R.string.mx_server_error);
		}
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// Request 1000 with RESULT_OK passes OK on to the caller. A non-OK result from any request
		// closes this screen without setting a result here.
		if (arg1 == RESULT_OK) {
			switch (arg0) {
			case 1000:
				setResult(RESULT_OK);
				finish();
				break;
			}
		} else {
			finish();
		}
		super.onActivityResult(arg0, arg1, arg2);
	}

	private void setDataForAdminAdapter() {
		if (mCommonAdapter == null) {
			mCommonAdapter = new CommonAdapter<MXUserBean>(this, mAdminSearchDatas,
					R.layout.item_employee_listview_item) {
				@Override
				public void convert(ViewHolder helper, MXUserBean item) {
					helper.setImageByUrl(R.id.employee_avatar, item.getPhotoUrl());
					// The employee name is preferred unless it is null, the literal text "null" or
					// empty; for example, a user with name "null" and nickname "Lee" is shown as
					// "Lee".
					if ((item.getEmployeeName() != null) && !item.getEmployeeName().equals("null")
							&& item.getEmployeeName().length() != 0) {
						helper.setText(R.id.employee_item_title, item.getEmployeeName());
					} else {
						helper.setText(R.id.employee_item_title, item.getNickName());
					}
					helper.setText(R.id.employee_item_position, item.getUserId() + "");
					helper.setText(R.id.employee_item_phone,
							TextUtils.getStringByIdFormat(mContext, R.string.employee_text_phonewith, item.getPhone()));

					helper.getView(R.id.item_right).setVisibility(mShowArrowImg ? View.VISIBLE : View.GONE);

					View convertView = helper.getConvertView();
					if (mTipTv.getVisibility() != View.VISIBLE) {
						convertView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								NBSEventTrace.onClickEvent(v);
								Intent intent = new Intent(StaffSerachActivity.this, EmployeeInfoActivity.class);
								intent.putExtra("mx_data", item);
								intent.putExtra("ID_COMMOM", searchTelephone);
								// Unlike the clerk rows, admin rows pass type 1 and do not wait
								// for a result, so the employee screen cannot close this one.
								intent.putExtra("mx_type", 1);
								intent.putExtra("shopId", mShopId);
								intent.putExtra("companyId", mCompanyId);
								startActivity(intent);
							}
						});
					}
				}
			};
			mList.setAdapter(mCommonAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.market_cancle:
			// Reporting OK here also closes AddStaffActivity, returning the user past both
			// screens.
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back and cancel both report RESULT_OK, which makes AddStaffActivity close too. The result
		// is set before super.onBackPressed finishes the screen, or it would not reach the caller.
		setResult(RESULT_OK);
		super.onBackPressed();
		finish();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Only a blank trimmed text resets the view. For type 10010 mUsersData is null, so the
		// admin list keeps its last result.
		if (s.toString().trim().length() == 0) {
			if (mUsersData != null) {
				mUsersData.clear();
				mSerchUserBeanAdapter.notifyDataSetChanged();
				reFreshAdminUI(null);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		switch (mType) {
		case 10010:
			break;
		}
	}

	TextView.OnEditorActionListener mActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2) {
			// Only the keyboard's search action starts a lookup, and blank text sends nothing.
			// Returning false lets the editor's default action handling run as well.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				MXLog.d("mActionListener", "-----------mActionListener----------");
				searchTelephone = mSearchEt.getText().toString().trim();
				if (searchTelephone.length() > 0) {
					switch (mType) {
					case 10010:
						requestSearchAdminBean(searchTelephone);
						break;
					case 10011:
						searchMxUser(searchTelephone);
						break;
					}
				}
			}
			return false;
		}
	};

	private void searchMxUser(String mContent) {
		MXBaseModel<SerachUserBean> mSerachUser = new MXBaseModel<SerachUserBean>(this, SerachUserBean.class);
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("companyId", mCompanyId);
		// mShopId is 0 when the intent carried no shop id, and that 0 is sent as is.
		parameter.put("shopId", mShopId);
		mSerachUser.httpJsonRequest(0, String.format(URLConfig.SEARCH_USER, mContent), null, parameter, this);
	}
}
