/*
 * Edits a detailed address, either for the user's shop or for the company profile. The text length
 * is counted in GBK bytes and shown live as "count/100". Saving is allowed only when the count is
 * from 5 to 100 bytes. The text watcher keeps the current text and its byte count in mNewName and
 * mCurrent. Back and Save both read these values. Leaving with unsaved changes, by the on-screen
 * or the hardware Back button, first asks for confirmation in a dialog.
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

import com.welvera.shop.info.EditShopInfoCtrl;
import com.welvera.shop.info.MyShopInfoBean;
import com.welvera.shop.info.ShopInfoActivity;
import com.welvera.store.company.MyComInfoAreaAddressCtrl;
import com.evsarex.base.BaseDialog;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;
import com.evsarex.utils.EditTextUtils;
import com.evsarex.utils.TextUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class EditAddrActivity extends MopalBaseActivity implements View.OnClickListener{

	private ImageView mBack;
	private EditText mEdit;
	private TextView mCount;
	
	private BaseDialog mBackDialog;
	
	private TextView mNext;
	private TextView mTitle;
	/**
	 * Starting text from the STR extra, or empty when the extra is absent. Back compares against
	 * it to decide whether the text changed.
	 */
	private String mOldName;
	/**
	 * Length of the current text in GBK bytes. ASCII characters count 1 and Chinese characters
	 * count 2, so "上海市" counts 6.
	 */
	private int mCurrent;
	private String mNewName;
	/**
	 * Inclusive lower bound, in GBK bytes, that Save checks.
	 */
	private static final int COUNTLIMITLEFT = 5;
	/**
	 * Inclusive upper bound, in GBK bytes. It is also the figure shown after the slash in the
	 * counter.
	 */
	private static final int COUNTLIMITRIGHT = 100;
	
	private boolean mShopInfo = false;
	private boolean mCompanyInfo = false;
	private EditShopInfoCtrl mEditShopInfoCtrl = null;
	private Map<String, Object> parameter = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_addr);
		Intent intent = getIntent();
		mShopInfo = intent.getBooleanExtra("shop_info",false);
		mCompanyInfo = intent.getBooleanExtra("company_info",false);
		if(mCompanyInfo){
			// Relies on initView having already bound mEdit by this point.
			mEdit.setHint(getString(R.string.EditaddrActivity_AddressHint));
		}
		mOldName = intent.getStringExtra("STR");
		mOldName = mOldName==null?"":mOldName;
		// The starting text is put into the field before the watcher is attached, so filling it
		// does not run onTextChanged. mNewName is then set to mOldName by hand a few lines down.
		initEvents();
		initBackDialog();
		try {
			// If the encoding is not supported, mCurrent stays 0. Save would then refuse, because
			// 0 is below the minimum.
			mCurrent = mOldName.getBytes("GBK").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		mCount.setText(mCurrent + "/" + COUNTLIMITRIGHT);
		mNewName = mOldName;
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Asks for the keyboard straight away so typing can start without first tapping the field.
		imm.showSoftInput(mEdit, InputMethodManager.SHOW_FORCED);
		
	}
	
	@Override
	protected void initView() {
		mNext  = (TextView) findViewById(R.id.next);
		mNext.setText(R.string.shop_btn_title_2);
		mEdit = (EditText) findViewById(R.id.edit);
		mTitle = (TextView) findViewById(R.id.titleText);
		mTitle.setText(R.string.shop_tv_title_7);
		mCount = (TextView) findViewById(R.id.current_count);
		mBack = (ImageView) findViewById(R.id.back);
	
	}

	@Override
	protected void initEvents() {
		mNext.setOnClickListener(this);
		mEdit.setText(mOldName);
		mEdit.setSelection(mOldName.length()); //将光标移至文字末尾
		mEdit.addTextChangedListener(new Watcher());
		mBack.setOnClickListener(this);
		EditTextUtils.setEditTextStyle3(EditAddrActivity.this, mEdit,mNext);
	
	}
	

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.back:
			// Unchanged text closes the screen at once. Any change, including typing something and
			// then restoring the original, is judged only by comparing the final strings.
			if(mOldName.equals(mNewName)){
				finish();
			}else{
				mBackDialog.show();
			}
			break;
		case R.id.next:
			// For example, 4 bytes is refused, 5 or 100 is accepted, and 101 is refused with the
			// too-long toast.
			if(mCurrent>=COUNTLIMITLEFT&&mCurrent<=COUNTLIMITRIGHT){
				if(mShopInfo){
					MyShopInfoBean.MyShopInfoData myShopInfoData = ShopInfoActivity.getInstance().getMyShopInfoData();
					// The new address is written into the shared shop data before the request, and
					// the same value is read back as the parameter.
					myShopInfoData.setDetailedAddress(mNewName);
					parameter = new HashMap<String, Object>();
					parameter.put("detailedAddress",myShopInfoData.getDetailedAddress());
					mEditShopInfoCtrl = new EditShopInfoCtrl(this);
					mEditShopInfoCtrl.requestShopInfo(parameter, myShopInfoData);
				}else{
					MyComInfoAreaAddressCtrl myComInfoAreaAddressCtrl = new MyComInfoAreaAddressCtrl(this);
					// In every mode other than shop-info, the address goes to the company save
					// path.
					myComInfoAreaAddressCtrl.saveCompanyInfoChanges(100011,mNewName);
				}
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden once a save has been started. The screen itself is left
				// open.
				imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
			}else{
				mToastor.showToast(R.string.edit_addr_content_too_long);// 提示字数不在范围内
			}
			
			break;
		}
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// Runs the same check as the on-screen Back button instead of the default back handling.
			onClick(mBack);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 初始化返回键提醒对话框
	 */
	private void initBackDialog() {
		// The cancel button only closes the dialog and keeps the edits. The confirm button closes
		// it and finishes the activity, discarding the edits.
		mBackDialog = BaseDialog.getDialog(this, getString(R.string.personal_dialog_message),
				getString(com.pickerview.R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}, getString(R.string.rig_sure), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
		mBackDialog.setButton1Background(R.drawable.bg_button_dialog_1);
		mBackDialog.setButton2Background(R.drawable.bg_button_dialog_2);
	}
	
	private class Watcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Refreshes the counter with the count from before this edit. onTextChanged then
			// overwrites it with the new count.
			mCount.setText(mCurrent + "/" + COUNTLIMITRIGHT);
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			// Records the new text and its GBK byte count on every change. Back and Save read
			// these values.
			mNewName = s.toString();
			try {
				mCurrent = s.toString().getBytes("GBK").length;
				mCount.setText(mCurrent + "/" + COUNTLIMITRIGHT);
				// Above the limit, only the count before the slash is coloured with color_1. The
				// whole counter otherwise keeps the default colour.
				if(mCurrent>COUNTLIMITRIGHT){
					TextUtils.setTextColor(
							mCount, 
							0, 
							mCount.getText().toString().indexOf("/"), 
							EditAddrActivity.this.getApplicationContext().getResources().getColor(R.color.color_1)
					);
				}else{
					mCount.setTextColor(EditAddrActivity.this.getApplicationContext().getResources().getColor(R.color.text_color_no_click));
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		@Override
		public void afterTextChanged(Editable s) {}
		
	}
}
