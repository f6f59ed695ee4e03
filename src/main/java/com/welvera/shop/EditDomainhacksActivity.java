/*
 * Edits a shop's personalized URL in a single-line field, then either sends it to the server or
 * returns it to the caller. onCreate reads the starting value and the mode from the intent, fills
 * the field through initEvents and builds the discard dialog. onClick reads the trimmed text and
 * routes it. In "shop_info" mode the value goes into the shared shop data held by ShopInfoActivity
 * and one field is sent through EditShopInfoCtrl; otherwise it comes back as the "STR" result.
 */
package com.welvera.shop;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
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
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.Map;

public class EditDomainhacksActivity extends MopalBaseActivity implements View.OnClickListener
{
	private EditText mEdit;
	private TextView mNext;
	private ImageView mBack;
	private TextView mTitle;
	private TextView mCount;
	private BaseDialog mBackDialog;
	private String mOldName;
	private  String mNewName;
	/**
	 * Picks the submit route: true sends the value to the server through EditShopInfoCtrl, false
	 * returns it as an activity result.
	 */
	private boolean mShopInfo = false;
	private EditShopInfoCtrl mEditShopInfoCtrl = null;
	/**
	 * Rebuilt on every submit, so it only ever holds the one key being changed.
	 */
	private Map<String, Object> parameter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_name);

		Intent intent = getIntent();
		mShopInfo = intent.getBooleanExtra("shop_info", false);
		mOldName = intent.getStringExtra("STR");
		// A missing "STR" extra becomes "", so the equals check in onClick never meets null.
		mOldName = mOldName == null ? "" : mOldName;

		// initEvents uses mNext, mEdit and mBack, so initView must already have looked them up
		// before this call.
		initEvents();
		initBackDialog();
		mEditShopInfoCtrl = new EditShopInfoCtrl(this);
		// mNewName starts equal to mOldName and is refreshed from the field on each click, so
		// back and "next" see the current edit.
		mNewName = mOldName;
		// toggleSoftInput flips the keyboard's current state rather than forcing a particular one.
		InputMethodManager  imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS); 
	}

	@Override
	protected void initView()
	{
		mNext = (TextView) findViewById(R.id.next);
		mNext.setText(R.string.shop_btn_title_2);

		mEdit = (EditText) findViewById(R.id.edit_url);
		mEdit.setHint(getString(R.string.shop_hint_url_1));
		// The shared name layout is reused here: its URL field is shown, the plain edit field is
		// hidden, and the counter is hidden because this screen checks no length limit.
		mEdit.setVisibility(View.VISIBLE);
		findViewById(R.id.edit).setVisibility(View.GONE);

		mTitle = (TextView) findViewById(R.id.titleText);
		mTitle.setText(R.string.shop_tv_title_11);
		mCount = (TextView)findViewById(R.id.current_count);
		
		mCount.setVisibility(View.GONE);

		mBack = (ImageView) findViewById(R.id.back);	
	}

	@Override
	protected void initEvents()
	{
		mNext.setOnClickListener(this);
		mEdit.setText(mOldName);
		mBack.setOnClickListener(this);
		EditTextUtils.setEditTextStyle3(this, mEdit, mNext);
	}

	@Override
	public void onClick(View v)
	{
		NBSEventTrace.onClickEvent(v);
		mNewName = mEdit.getText().toString().trim();
		switch (v.getId())
		{
		case R.id.back:
			if(mOldName.equals(mNewName)){
				finish();
			}else{
				mBackDialog.show();
			}
			break;
		case R.id.next:
			// Blank input shows a toast; submission proceeds only when the field is not empty
			// or whitespace.
			if(mEdit.getText().toString().trim().length() == 0){
				mToastor.showToast(R.string.personal_favoritePlace_textview_toast_1);
			}else{//重置后名称符合条件
				// The shared shop data object is changed in place before the request, and only
				// "personalityUrl" goes in the map; this branch does not finish the activity
				// itself.
				if (mShopInfo) {
					MyShopInfoBean.MyShopInfoData mMyShopInfoData = ShopInfoActivity.getInstance().getMyShopInfoData();
					mMyShopInfoData.setPersonalityUrl(mNewName);
					parameter = new HashMap<String, Object>();
					parameter.put("personalityUrl", mMyShopInfoData.getPersonalityUrl());
					mEditShopInfoCtrl.requestShopInfo(parameter, mMyShopInfoData );			
				} else {
					// Without "shop_info" the caller receives the trimmed text under the same
					// "STR" key it sent.
					Intent intent = new Intent();
					intent.putExtra("STR", mNewName);
					setResult(RESULT_OK, intent);
					finish();
				}
				
				
				// Runs after either branch, so the keyboard is dismissed whether the screen stays
				// open or finishes.
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
		
			}	
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Runs the same unsaved-changes check as the back button; the key event is consumed
			// here, so the default back handling does not run.
			onClick(mBack);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initBackDialog()
	{
		// The cancel button only closes the dialog and keeps the edit; the confirm button drops
		// the edit by finishing with no result and no request.
		mBackDialog = BaseDialog.getDialog(EditDomainhacksActivity.this, getString(R.string.personal_dialog_message),
								getString(com.pickerview.R.string.cancel), new DialogInterface.OnClickListener()
								{

									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										dialog.cancel();
									}
								},
								getString(R.string.rig_sure), new DialogInterface.OnClickListener()
								{

									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										dialog.dismiss();
										EditDomainhacksActivity.this.finish();
									}
								});
		mBackDialog.setButton1Background(R.drawable.bg_button_dialog_1);
		mBackDialog.setButton2Background(R.drawable.bg_button_dialog_2);
	}

}
