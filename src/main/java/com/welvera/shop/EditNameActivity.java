/*
 * Edits one short name under a byte limit set by the caller, then saves it or returns it. The name
 * can be a shop name, an admin's or employee's name, or any caller's text. The intent chooses the
 * route: "shop_info" sends the "name" field through EditShopInfoCtrl. "update_name" updates the
 * admin and/or employee beans passed in through EmployeeCtrl. With neither flag the text comes
 * back as the "STR" result. The Watcher keeps mNewName and the GBK byte count mCurrent up to date,
 * and onClick reads them. The submit button starts disabled, and the Watcher enables it only while
 * the count is within MAXCOUNT.
 */
package com.welvera.shop;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.employee.EmployeeBean;
import com.welvera.employee.EmployeeCtrl;
import com.welvera.employee.EmployeeInfoActivity;
import com.welvera.shop.info.EditShopInfoCtrl;
import com.welvera.shop.info.MyShopInfoBean;
import com.welvera.shop.info.ShopInfoActivity;
import com.welvera.store.admin.AdminDetailsBean;
import com.evsarex.base.BaseDialog;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;
import com.evsarex.utils.EditTextUtils;
import com.evsarex.utils.TextUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description 商铺名称编辑或员工姓名编辑
 */
public class EditNameActivity extends MopalBaseActivity implements View.OnClickListener {


	private EditText mEdit;
	private TextView mNext;
	private ImageView mBack;
	private TextView mTitle;
	private TextView mCount;
	private BaseDialog mBackDialog;
	private String mOldName;
	private String mNewName;
	private TextView edit_tip;
	private boolean mShopInfo = false;
	// 员工姓名是否更新显示
	private boolean mUpdateAdminName = false;
	private EditShopInfoCtrl mEditShopInfoCtrl = null;
	private Map<String, Object> parameter = null;

	// 设置标题头
	private String TITLE;
	private int mCurrent;
	/**
	 * Limit in GBK bytes, taken from the "MAXCOUNT" extra with a default of 40. A Chinese
	 * character counts 2, so the default fits 20 of them.
	 */
	private int MAXCOUNT;
	
	/**
	 * Set only in "update_name" mode; either bean may be null, and each non-null one gets its own
	 * update request.
	 */
	private AdminDetailsBean.AdminDetailsData mDatas = null;
	private EmployeeBean.EmployeeDetailsData mEmployeeData;

	// 提示文字是否显示标识
	private boolean tipShow;

	// 登录团队ID
	private String mCompanyId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_name);

		Intent intent = getIntent();
		mShopInfo = intent.getBooleanExtra("shop_info", false);
		tipShow = intent.getBooleanExtra("tipShow", false);
		mUpdateAdminName = intent.getBooleanExtra("update_name", false);
		mOldName = intent.getStringExtra("STR");
		TITLE = intent.getStringExtra("TITLE");
		MAXCOUNT = intent.getIntExtra("MAXCOUNT", 40);
		mOldName = mOldName == null ? "" : mOldName;

		if (mUpdateAdminName) {
			mCompanyId = intent.getStringExtra("companyId");
			mDatas = (AdminDetailsBean.AdminDetailsData) intent.getSerializableExtra("Admin_Bean");
			mEmployeeData = (EmployeeBean.EmployeeDetailsData) intent.getSerializableExtra("employee_Bean");
		}
		
		initEvents();
		initBackDialog();
		// Built once here, and used only in the "shop_info" branch of onClick.
		mEditShopInfoCtrl = new EditShopInfoCtrl(this);
		try {
			// Counted here because initEvents set the text before adding the Watcher, so no
			// callback has counted it yet.
			mCurrent = mOldName.getBytes("GBK").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The counter starts from the caller's text, for example "12/40" for six Chinese
		// characters.
		mCount.setText(mCurrent + "/" + MAXCOUNT);
		mNewName = mOldName;

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	protected void initView() {
		mNext = (TextView) findViewById(R.id.next);
		mNext.setText(R.string.shop_btn_title_2);

		mEdit = (EditText) findViewById(R.id.edit);

		mTitle = (TextView) findViewById(R.id.titleText);
		mCount = (TextView) findViewById(R.id.current_count);
		mBack = (ImageView) findViewById(R.id.back);
		edit_tip = (TextView) findViewById(R.id.edit_tip);
	}

	@Override
	protected void initEvents() {
		mNext.setOnClickListener(this);
		// Stays disabled until the first edit that keeps the count within MAXCOUNT. The initial
		// setText comes before the Watcher, so an untouched name cannot be submitted.
		mNext.setEnabled(false);
		mEdit.setText(mOldName);
		mEdit.setSelection(mOldName.length());
		mEdit.addTextChangedListener(new Watcher());
		mBack.setOnClickListener(this);
		if (mUpdateAdminName) {
			mEdit.setHint(getString(R.string.employee_info_edit_name_hint));
		} else {
			mEdit.setHint(getString(R.string.shop_hint_name_1));
		}
		
		if (TITLE != null) {
			mTitle.setText(TITLE);
		} else {
			mTitle.setText(R.string.shop_tv_title_3);
		}
		EditTextUtils.setEditTextStyle3(this, mEdit, mNext);
		// The same shop-name tip appears for a shop edit and for any caller that asks for it with
		// "tipShow".
		if (mShopInfo || tipShow) {
			edit_tip.setText(R.string.store_editShopNameTip);
			edit_tip.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			if (mOldName.equals(mNewName)) {
				finish();
			} else {
				mBackDialog.show();
			}
			break;
		case R.id.next:
			// Rechecks the limit that the Watcher already enforces by disabling the button.
			if (mCurrent > MAXCOUNT) {
				mToastor.showToast(R.string.personal_favoritePlace_textview_toast_1);
			} else {// 重置后名称符合条件
				if (mShopInfo) {
					MyShopInfoBean.MyShopInfoData mMyShopInfoData = ShopInfoActivity.getInstance().getMyShopInfoData();
					mMyShopInfoData.setName(mNewName);
					parameter = new HashMap<String, Object>();
					parameter.put("name", mMyShopInfoData.getName());
					mEditShopInfoCtrl.requestShopInfo(parameter, mMyShopInfoData);
				} else if (mUpdateAdminName) {
					EmployeeCtrl mEmployeeInfoCtrl = EmployeeCtrl.getInstance(this, null);
					// 管理员修改名称
					if (mDatas != null) {
						mDatas.setName(mNewName);
						// Only the success callback finishes the screen, after it pushes the
						// renamed admin data into EmployeeInfoActivity. The failure callback is
						// empty, so the user stays here with the edit.
						EmployeeCtrl.requestUpdateAdmin(EditNameActivity.this, mCompanyId, mDatas,
								new EmployeeCtrl.OnUpDateChangerListener() {

									@Override
									public void onUnDateSucessListener(int httpCode, Object obj) {
										// 修改成功!更改界面
										EmployeeInfoActivity.getInstance().setmDatas(mDatas);
										EmployeeInfoActivity.getInstance().setAdminDataToUI(mDatas);
										EditNameActivity.this.finish();
									}

									@Override
									public void onUnDateFailedListener(int httpCode, Object obj) {

									}
								});
					}
					// 店员修改名称
					if (mEmployeeData != null) {
						mEmployeeData.setEmployeeName(mNewName);
						// This branch does not finish the activity itself.
						mEmployeeInfoCtrl.requestUpdateEmployee(EditNameActivity.this, mEmployeeData, true);
					}
				} else {
					// Generic use: the caller gets the raw, untrimmed text under the same "STR"
					// key it sent.
					Intent intent = new Intent();
					intent.putExtra("STR", mNewName);
					setResult(RESULT_OK, intent);
					finish();
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onClick(mBack);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initBackDialog() {
		// The cancel button keeps editing; the confirm button finishes with no result and no
		// request.
		mBackDialog = BaseDialog.getDialog(EditNameActivity.this, getString(R.string.personal_dialog_message),
				getString(com.pickerview.R.string.cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}, getString(R.string.rig_sure), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						EditNameActivity.this.finish();
					}
				});
		mBackDialog.setButton1Background(R.drawable.bg_button_dialog_1);
		mBackDialog.setButton2Background(R.drawable.bg_button_dialog_2);
	}

	private class Watcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			mCount.setText(mCurrent + "/" + MAXCOUNT);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Runs on every edit, so back and submit always see the current text.
			mNewName = s.toString();
			try {
				mCurrent = s.toString().getBytes("GBK").length;
				mCount.setText(mCurrent + "/" + MAXCOUNT);
				// With MAXCOUNT 40, typing 21 Chinese characters gives 42: the "42" turns color_1
				// and submit is disabled. Deleting one character brings it to 40 and enables
				// submit again.
				if (mCurrent > MAXCOUNT) {
					TextUtils.setTextColor(mCount, 0, mCount.getText().toString().indexOf("/"),
							getApplicationContext().getResources().getColor(R.color.color_1));
					mNext.setEnabled(false);
				} else {
					mCount.setTextColor(getApplicationContext().getResources().getColor(R.color.text_color_no_click));
					mNext.setEnabled(true);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

}
