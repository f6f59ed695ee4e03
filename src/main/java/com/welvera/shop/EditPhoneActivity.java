/*
 * Lets the user edit a phone number prefilled from the launching intent. The number is then saved
 * as the shop hotline, written to an admin and/or employee record, or handed back to the caller.
 * The intent flags read in getIntentParams choose both the branch and the hint, and initView finds
 * the views that initEvents and the text watcher later use. While typing, a counter shows the
 * text's GBK byte length against a 20-byte limit and Next is disabled above it, while onClick
 * separately requires 5 to 20 trimmed characters. Leaving with unsaved changes, by the back icon
 * or the back key, asks for confirmation first.
 */
package com.welvera.shop;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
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

public class EditPhoneActivity extends MopalBaseActivity implements View.OnClickListener, TextWatcher {

	/**
	 * The limit is measured in GBK bytes while typing, but in trimmed characters when Next is
	 * pressed.
	 */
	private static final int COUNTLIMIT = 20;// 限制输入内容长度
	private EditText mEdit;
	private TextView mCount;
	private TextView mNext;
	private ImageView mBack;
	private TextView mTitle;
	/**
	 * Byte length of the text after the latest change, kept so beforeTextChanged can redisplay it.
	 */
	private int mCurrent;
	private BaseDialog mBackDialog;// 返回对话框
	private String titleString;
	private boolean mShopInfo = false;
	private EditShopInfoCtrl mEditShopInfoCtrl = null;
	private String mOldName;
	private Map<String, Object> parameter = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras must be read first, because initEvents uses mOldName and titleString.
		getIntentParams();
		setContentView(R.layout.activity_edit_name);
		initEvents();
		initBackDialog();
		
		mEditShopInfoCtrl = new EditShopInfoCtrl(this);
		
		mNewName = mOldName;
		// toggleSoftInput flips the keyboard's current visibility rather than forcing it to show.
		InputMethodManager imm = (InputMethodManager) getSystemService(
			       INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * When this flag is set, the intent also carries the admin bean, the company id and the
	 * employee bean. Either bean may be absent, and each one present is updated on Next.
	 */
	private boolean mUpdateAdminPhone = false;
	private AdminDetailsBean.AdminDetailsData mDatas = null;
	private String mCompanyId = "";
	private EmployeeBean.EmployeeDetailsData mEmployeeData;
	private void getIntentParams() {
		Intent intent = getIntent();
		if (intent != null) {
			mShopInfo = intent.getBooleanExtra("shop_info", false);
			mUpdateAdminPhone = intent.getBooleanExtra("update_phone", false);
			mOldName = intent.getStringExtra("STR");
			titleString = intent.getStringExtra("TITLE");
			// A null extra becomes empty, so the later equals, length and setSelection calls don't
			// fail.
			mOldName = mOldName == null ? "" : mOldName;
			if(mUpdateAdminPhone){
				mDatas = (AdminDetailsBean.AdminDetailsData) intent.getSerializableExtra("Admin_Bean");
				mCompanyId = intent.getStringExtra("companyId");
				mEmployeeData = (EmployeeBean.EmployeeDetailsData) intent.getSerializableExtra("employee_Bean");
			}
		}
	}

	@Override
	protected void initView() {
		mNext = (TextView) findViewById(R.id.next);
		mNext.setText(R.string.shop_btn_title_2);
		mEdit = (EditText) findViewById(R.id.edit);
		if(mUpdateAdminPhone){
			mEdit.setHint(getString(R.string.employee_info_edit_phone_hint));
		}else {
			mEdit.setHint(getString(R.string.shop_hint_phone_1));
		}
		mTitle = (TextView) findViewById(R.id.titleText);
		mCount = (TextView) findViewById(R.id.current_count);
		// This counter reflects only the layout's text, because initEvents fills in the old number
		// afterwards.
		mCount.setText(mEdit.getText().toString().trim().length() + "/" + COUNTLIMIT);
		mBack = (ImageView) findViewById(R.id.back);
	}

	@Override
	protected void initEvents() {
		mNext.setOnClickListener(this);
		// Next starts disabled, and because the watcher is attached after setText, prefilling the
		// old number triggers neither the counter update nor the enabling in onTextChanged.
		mNext.setEnabled(false);
		mEdit.setText(mOldName);
		// Places the cursor after the prefilled number.
		mEdit.setSelection(mOldName.length());
		mEdit.setInputType(InputType.TYPE_CLASS_PHONE);//设置输入框类型为电话号码
		mEdit.addTextChangedListener(this);
		mBack.setOnClickListener(this);
		if (titleString != null) {
			mTitle.setText(titleString);
		} else {
			mTitle.setText(R.string.shop_tv_title_10);
		}
		EditTextUtils.setEditTextStyle3(this,mEdit,mNext);
	}

	private String mNewName;
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			// 内容未修改时直接返回
			if (mOldName.equals(mEdit.getText().toString().trim())) {
				finish();
			} else {//你的更改尚未保存，确定要返回吗？
				mBackDialog.show();
			}
			break;
		case R.id.next:
			// Length is counted in characters after trimming: for example "1234" (4) is rejected
			// with a toast and nothing is sent, while an 11-digit mobile number passes.
			if(mEdit.getText().toString().trim().length() < 5 || mEdit.getText().toString().trim().length() >20 )
			{
				mToastor.showToast(R.string.employee_text_tip_telephonelength_error);
				return;
			}
			if (mShopInfo) {
				// Writes the new hotline into the shop data held by ShopInfoActivity, then sends
				// only that field. EditShopInfoCtrl adds the id, and because this screen is
				// neither the area nor the shop-info screen, its reply handling finishes this
				// activity with RESULT_OK.
				MyShopInfoBean.MyShopInfoData myShopInfoData = ShopInfoActivity.getInstance().getMyShopInfoData();
				myShopInfoData.setHotline(mEdit.getText().toString().trim());
				parameter = new HashMap<String, Object>();
				parameter.put("hotline", myShopInfoData.getHotline());
				mEditShopInfoCtrl.requestShopInfo(parameter, myShopInfoData);
			}else if(mUpdateAdminPhone){
				EmployeeCtrl mEmployeeInfoCtrl = EmployeeCtrl.getInstance(EditPhoneActivity.this, null);
				if(mDatas != null){
					mDatas.setTelePhone(mEdit.getText().toString().trim());
					// On success the admin info screen receives the updated bean and this screen
					// closes. The failure callback leaves the screen open.
					EmployeeCtrl.requestUpdateAdmin(EditPhoneActivity.this, mCompanyId, mDatas, new  EmployeeCtrl.OnUpDateChangerListener() {
						
						@Override
						public void onUnDateSucessListener(int httpStatusCode, Object data) {
							EmployeeInfoActivity.getInstance().setmDatas(mDatas);
							EmployeeInfoActivity.getInstance().setAdminDataToUI(mDatas);
							finish();
						}
						
						@Override
						public void onUnDateFailedListener(int httpStatusCode, Object data) {
							
						}
					});
				}
				// Runs independently of the admin update above, so both records can be sent in one
				// tap.
				if(mEmployeeData != null){
					mEmployeeData.setTelephone(mEdit.getText().toString().trim());
					mEmployeeInfoCtrl.requestUpdateEmployee(EditPhoneActivity.this, mEmployeeData, true);
				}
			} else {
				// Plain mode: the caller reads the trimmed number back under the same STR key it
				// sent.
				Intent intent = new Intent();
				intent.putExtra("STR", mEdit.getText().toString().trim());
				this.setResult(RESULT_OK, intent);
				finish();
			}
			
			// Every branch that passed validation reaches this point, even after finish(), so the
			// keyboard is closed whichever path ran.
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			// 强制隐藏键盘
			imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through the same check as the back icon and is not passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onClick(mBack);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Cancel only closes the dialog, while confirm closes it and finishes without setting a
	 * result, discarding the edit.
	 */
	private void initBackDialog() {
		mBackDialog = BaseDialog.getDialog(this, getString(R.string.personal_dialog_message),
				getString(com.pickerview.R.string.cancel), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}, getString(R.string.rig_sure), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
		mBackDialog.setButton1Background(R.drawable.bg_button_dialog_1);
		mBackDialog.setButton2Background(R.drawable.bg_button_dialog_2);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		// Shows the count from before this change, which onTextChanged replaces right away.
		mCount.setText(mCurrent + "/" + COUNTLIMIT);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		try {
			// GBK counts an ASCII digit as one byte and most Chinese characters as two, so 10
			// digits plus 6 Chinese characters is 22 bytes, which turns the counter red and
			// disables Next.
			mCurrent = s.toString().getBytes("GBK").length;
			mCount.setText(mCurrent + "/" + COUNTLIMIT);

			if (mCurrent > COUNTLIMIT) {
				// Colors only the number before the slash, for example the "22" in "22/20".
				TextUtils.setTextColor(mCount, 0, mCount.getText().toString().indexOf("/"),
						getApplicationContext().getResources().getColor(R.color.color_1));
			} else {
				mCount.setTextColor(getResources().getColor(R.color.text_color_no_click));
			}
			// Uses the literal 20, which matches COUNTLIMIT.
			mNext.setEnabled(mCurrent <= 20);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
