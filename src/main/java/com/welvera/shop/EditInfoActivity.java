/*
 * Edits a shop introduction of at most 500 bytes, counted in GBK, with a live counter, then saves
 * it or returns it. onCreate fills in the field and counts the starting text itself. initEvents
 * sets the text before it attaches the Watcher, so that first change produces no count update.
 * After that the Watcher keeps mNewName and mCurrent matched to every edit, and onClick only reads
 * them. A submit sends the "introduce" field through EditShopInfoCtrl in "shop_info" mode, or else
 * returns the text as the "STR" result. Going back asks before dropping changed text.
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
 * @Description 商铺简介
 */
public class EditInfoActivity extends MopalBaseActivity implements View.OnClickListener {

	private EditText mEdit;
	private TextView mNext;
	private ImageView mBack;
	private TextView mTitle;
	private BaseDialog mBackDialog;
	private String mOldName;
	private String mNewName;
	private TextView mCount;
	/**
	 * Length in GBK bytes, not in characters: an ASCII letter counts 1 and a Chinese character
	 * counts 2, so "ab商铺" gives 6.
	 */
	private int mCurrent;
	private boolean mShopInfo = false;
	private EditShopInfoCtrl mEditShopInfoCtrl = null;
	private Map<String, Object> parameter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_info);

		Intent intent = getIntent();
		mShopInfo = intent.getBooleanExtra("shop_info", false);
		mOldName = intent.getStringExtra("STR");
		mOldName = mOldName == null ? "" : mOldName;

		initEvents();
		initBackDialog();
		try {
			// Needed because the text set in initEvents came before the Watcher existed. If GBK is
			// unsupported, mCurrent keeps its default of 0.
			mCurrent = mOldName.getBytes("GBK").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		mCount.setText(mCurrent + "/500");
		// Starts equal to the old text so that going back without editing finishes at once.
		mNewName = mOldName;

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mEdit, 2);
	}

	@Override
	protected void initView() {
		mNext = (TextView) findViewById(R.id.next);
		mNext.setText(R.string.shop_btn_title_2);

		mEdit = (EditText) findViewById(R.id.edit);
		
		mTitle = (TextView) findViewById(R.id.titleText);
		mTitle.setText(R.string.shop_tv_title_9);
		mCount = (TextView) findViewById(R.id.current_count);
		mBack = (ImageView) findViewById(R.id.back);
	}

	@Override
	protected void initEvents() {
		mNext.setOnClickListener(this);
		mEdit.setText(mOldName);
		// Puts the cursor after the existing text so typing appends.
		mEdit.setSelection(mOldName.length());

		mBack.setOnClickListener(this);
		EditTextUtils.setEditTextStyle3(this, mEdit, mNext);
		// Attached after setText so the initial fill does not change mNewName or the counter.
		mEdit.addTextChangedListener(new Watcher());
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
			// The button stays enabled while the limit is exceeded, so the limit is enforced only
			// here; for example, 512 bytes shows the toast and sends nothing.
			if (mCurrent > 500) {
				mToastor.showToast(R.string.setlable_textview_toast_5);
			} else {// 重置后名称符合条件
				if (mShopInfo) {
					MyShopInfoBean.MyShopInfoData mMyShopInfoData = ShopInfoActivity.getInstance().getMyShopInfoData();
					// mNewName is the raw field text and is not trimmed.
					mMyShopInfoData.setIntroduce(mNewName);
					parameter = new HashMap<String, Object>();
					parameter.put("introduce", mMyShopInfoData.getIntroduce());
					// A new controller is made on each submit, because the field stays null until
					// this point.
					mEditShopInfoCtrl = new EditShopInfoCtrl(this);
					mEditShopInfoCtrl.requestShopInfo(parameter, mMyShopInfoData);
				} else {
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
		mBackDialog = BaseDialog.getDialog(EditInfoActivity.this, getString(R.string.personal_dialog_message),
				getString(com.pickerview.R.string.cancel), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}, getString(R.string.rig_sure), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						EditInfoActivity.this.finish();
					}
				});
		mBackDialog.setButton1Background(R.drawable.bg_button_dialog_1);
		mBackDialog.setButton2Background(R.drawable.bg_button_dialog_2);
	}

	private class Watcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Repaints the count from before the edit; onTextChanged overwrites it right after.
			mCount.setText(mCurrent + "/500");
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			mNewName = s.toString();
			try {
				mCurrent = s.toString().getBytes("GBK").length;
				mCount.setText(mCurrent + "/500");
				// Only the digits before "/" are recolored, so "512/500" shows "512" in color_1.
				// At 500 or below, the whole counter goes back to text_color_no_click.
				if (mCurrent > 500) {
					TextUtils.setTextColor(mCount, 0, mCount.getText().toString().indexOf("/"),
							getApplicationContext().getResources().getColor(R.color.color_1));
				} else {
					mCount.setTextColor(getApplicationContext().getResources().getColor(R.color.text_color_no_click));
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
