/*
 * Adds a new goods group or renames an existing one, depending on the "type" extra (0 add, 1
 * edit), and returns the name as the activity result. A save click runs vilidate, which blocks a
 * few listed words, then submitGoodsGroupName. That method checks the GBK byte limit and posts the
 * name to the server. Only after the server reports success does savePageData build the result
 * Intent and finish. Types other than 0 and 1 skip the server and go straight to savePageData. The
 * Watcher keeps mNewContent and mCurCount current. Back handling matches the common editor: it
 * finishes directly only when the text is unchanged.
 */
package com.welvera.goods;

import android.app.Activity;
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
import android.widget.Toast;

import com.evsarex.base.BaseDialog;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.assist.Toastor;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.EditTextUtils;
import com.evsarex.utils.ShowUtil;
import com.evsarex.utils.TextUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * 商品分组名称编辑和添加页
 */

public class EditGoodsGroupActivity extends MopalBaseActivity implements
		View.OnClickListener {

	private EditText mEdit;
	private TextView mRightTitle;
	private TextView mTitle;
	private ImageView mBack;
	private TextView mInputNumsTip;
	/** 标记当前输入字符长度 */
	private int mCurCount;
	/** 连接进来的界面,传过来的数据 */
	private String mInParamsTitle;
	/**
	 * Original name, compared with mNewContent when leaving to decide whether to ask about
	 * discarding.
	 */
	private String mInParamsContent;
	private String mNewContent;
	private String mInParamsHint;
	/**
	 * Limit in GBK bytes. The default 30 holds 15 Chinese characters or 30 ASCII letters.
	 */
	private int mInParamsLimitNums;
	/** 标示是从哪一个界面跳过来的 */
	private int mInParamsPageID;

	/** 默认的输入字符长度 */
	private final int defaultLimitNums = 30;
	/** 无效的PageID的标志 */
	private final int inValidPageID = -9999999;
	/**
	 * Applied to the edit field in initView.
	 */
	private final int editMinLines = 1;
	/** 0 表示添加 1 表示编辑 */
	private int type = 0;
	/**
	 * Sent as shopId with both add and edit requests.
	 */
	private int shopId = 0;
	/**
	 * Sent as the request id only in edit mode, and returned as goodsGroupId in the edit result.
	 */
	private int groupId = 0;
	
	/**
	 * Returned as newGroupId in add-mode results.
	 */
	private int newGroupId = -1;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentParams();
		setContentView(R.layout.activity_edit_addr);
		initEvents();
		initBackDialog();
		initData();
		setSoftInputWindowVisibility(true);
	}

	/**
	 * @Title: 获取意图传递过来的参数
	 * @return void
	 */
	private void getIntentParams() {
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);
		shopId = intent.getIntExtra("shopId", 0);
		groupId = intent.getIntExtra("goodsGroupId", 0);
		String title = "";
		// The hint and title default from type, and extras override them when present. A type
		// other than 0 or 1 with no title extra leaves the title "".
		String hint = getString(R.string.edit_goods_group_name_tip);
		if (type == 0) {
			title = getString(R.string.add_goods_group);
		} else if (type == 1) {
			title = getString(R.string.edit_goods_group_name);
		}

		mInParamsContent = intent.getStringExtra("content");
		mInParamsContent = mInParamsContent == null ? "" : mInParamsContent;

		mInParamsHint = intent.getStringExtra("hint");
		mInParamsHint = mInParamsHint == null ? hint : mInParamsHint;

		mInParamsTitle = intent.getStringExtra("title");
		mInParamsTitle = mInParamsTitle == null ? title : mInParamsTitle;

		mInParamsLimitNums = intent.getIntExtra("limit", defaultLimitNums);
		mInParamsPageID = intent.getIntExtra("id", inValidPageID);
	}

	/**
	 * @Title: 初始化数据
	 * @return void
	 */
	private void initData() {
		try {
			mCurCount = mInParamsContent.getBytes("GBK").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		mInputNumsTip.setText(mCurCount + "/" + mInParamsLimitNums);

		mNewContent = mInParamsContent;
		mTitle.setText(mInParamsTitle);
		mEdit.setText((mInParamsContent));
		mEdit.setHint(mInParamsHint);

	}

	@Override
	protected void initView() {
		mRightTitle = (TextView) findViewById(R.id.next);
		mRightTitle.setText(R.string.save);
		mEdit = (EditText) findViewById(R.id.edit);
		// Uses the one-line minimum from editMinLines.
		mEdit.setMinLines(editMinLines);
		mTitle = (TextView) findViewById(R.id.titleText);
		mInputNumsTip = (TextView) findViewById(R.id.current_count);
		mBack = (ImageView) findViewById(R.id.back);
	}

	@Override
	protected void initEvents() {

		mRightTitle.setOnClickListener(this);
		mEdit.addTextChangedListener(new Watcher());
		// Save starts disabled. The EditTextUtils call below takes over its state.
		mRightTitle.setEnabled(false);
		mBack.setOnClickListener(this);
		EditTextUtils.setEditTextStyle3(this, mEdit, mRightTitle);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.next:
			// Only text that passes vilidate reaches the server call.
			if (vilidate()) {
				submitGoodsGroupName();
			}
			break;
		case R.id.back:
			// Unchanged text finishes directly. Otherwise the confirm dialog decides.
			if (mInParamsContent.equals(mNewContent)) {
				finish();
			} else {
				mBackDialog.show();
			}
			break;
		}
	}

	/**
	 * @Title: 通过意图回传数据
	 * @return void
	 */
	private void savePageData() {
		// Repeats the limit check because the non-0/1 path in submitGoodsGroupName reaches here
		// without any earlier check.
		if (mCurCount > mInParamsLimitNums) {
			mToastor.showToast(R.string.personal_favoritePlace_textview_toast_1);
		} else {
			Intent intent = new Intent();
			intent.putExtra("content", mNewContent);
			if (mInParamsPageID != inValidPageID) {
				intent.putExtra("id", mInParamsPageID);
			}
			// Edit results carry goodsGroupId and the name. Add results carry newGroupId and the
			// name. Any other type returns only content and, when passed, id.
			if (type == 1) {
				intent.putExtra("goodsGroupId", groupId);
				intent.putExtra("goodsGroupName", mNewContent);
			}
			if (type == 0) {
				intent.putExtra("newGroupId", newGroupId);
				intent.putExtra("goodsGroupName", mNewContent);
			}
			setResult(Activity.RESULT_OK, intent);
			finish();
			setSoftInputWindowVisibility(false);
		}
	}

	private MXBaseModel<MXBaseBean> mxBaseModel;

	/**
	 * 提交商品分组的名称
	 */
	private void submitGoodsGroupName() {
		// Unknown types bypass the network entirely.
		if (type != 0 && type != 1) {
			savePageData();
		}else if (mCurCount > mInParamsLimitNums) {
			mToastor.showToast(R.string.personal_favoritePlace_textview_toast_1);
		} else {
			showLoading();
			// The model is created on the first save and reused if the user retries after a
			// failure.
			if (mxBaseModel == null) {
				mxBaseModel = new MXBaseModel<MXBaseBean>(EditGoodsGroupActivity.this, MXBaseBean.class);
			}

			HashMap<String, Object> requestParams = new HashMap<String, Object>();
			requestParams.put("shopId", shopId);
			requestParams.put("name", mNewContent);

			// Edit passes method 2 with the edit URL and the group id. Add passes method 1 with
			// the add URL.
			int method;
			String type_url;
			if (type == 1) {
				requestParams.put("id", groupId);
				type_url = spliceURL(URLConfig.EDIT_GOODS_GROUPS_NAME);
				method = 2;
			} else {
				type_url = spliceURL(URLConfig.ADD_GOODS_GROUPS);
				method = 1;
			}
			mxBaseModel.httpJsonRequest(method, type_url, null, requestParams, new MXRequestCallBack() {
						@Override
						public void receive(int whichRequest, final Object data) {
							// The loading indicator is dismissed before any branch, so every
							// outcome clears it.
							dissmisLoading();
							// There are four outcomes. whichRequest -1 shows the server error.
							// Data that is not an MXBaseBean shows the service warning. A false
							// result shows the message for its code. Only a true result saves and
							// finishes.
							if (whichRequest != -1) {
								if (data != null && data instanceof MXBaseBean) {
									MXBaseBean baseBean2 = (MXBaseBean) data;
									// 不需要解析直接返回一个boolean值得result
									if (baseBean2.isResult()) {
										savePageData();
									} else {
										showResutToast(baseBean2.getCode());
									}
								} else {
									Toast.makeText(getApplicationContext(), getString(R.string.warning_service_error), Toast.LENGTH_SHORT).show();
								}
							} else {
								ShowUtil.showToast(EditGoodsGroupActivity.this, R.string.mx_server_error);
							}
						}
					});
		}

	}

	private void setSoftInputWindowVisibility(boolean showFlag) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (showFlag) {
			// SHOW_FORCED asks for the keyboard as soon as the screen opens.
			imm.showSoftInput(mEdit, InputMethodManager.SHOW_FORCED);// 强制显示
		} else {
			imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
		}
	}

	/**
	 * 输入框内容监听的类
	 */
	private class Watcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Shows the pre-edit count. onTextChanged replaces it with the new one.
			mInputNumsTip.setText(mCurCount + "/" + mInParamsLimitNums);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			mNewContent = s.toString();
			try {
				mCurCount = s.toString().getBytes("GBK").length;
				mInputNumsTip.setText(mCurCount + "/" + mInParamsLimitNums);

				// Over the limit, only the digits before "/" get color_1. For example, "31/30"
				// colours "31". Otherwise the whole tip is reset.
				if (mCurCount > mInParamsLimitNums) {
					TextUtils.setTextColor(mInputNumsTip, 0,
							mInputNumsTip.getText().toString().indexOf("/"),
							getApplicationContext().getResources().getColor(R.color.color_1));
				} else {
					mInputNumsTip.setTextColor(getApplicationContext().getResources().getColor(R.color.text_color_no_click));
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == event.KEYCODE_BACK) {
			// Back key uses the same unsaved-changes check as the back icon, and the key is
			// consumed so the default back handling does not run.
			onClick(mBack);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private BaseDialog mBackDialog;

	private void initBackDialog() {
		// Here the first button only cancels the dialog, and the second one finishes and discards
		// the edit.
		mBackDialog = BaseDialog.getDialog(
				EditGoodsGroupActivity.this,
				getString(R.string.personal_dialog_message),
				getString(com.pickerview.R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				},
				getString(R.string.rig_sure),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});
		mBackDialog.setButton1Background(R.drawable.bg_button_dialog_1);
		mBackDialog.setButton2Background(R.drawable.bg_button_dialog_2);
	}

	private boolean vilidate() {

		// The text is trimmed before checking. Any of the three listed substrings, matched
		// case-sensitively, blocks the save with a toast.
		String editContent = mEdit.getText().toString().trim();
		if (editContent.contains("魔线") || editContent.contains("evsarex") || editContent.contains("魔線")) {
			Toastor toastor = new Toastor(EditGoodsGroupActivity.this);
			toastor.showToast(R.string.contain_sensitive_word);
			return false;
		}

		return true;
	}

}
