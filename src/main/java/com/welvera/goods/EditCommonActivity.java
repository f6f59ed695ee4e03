/*
 * Lets the user edit one text value passed in the launching Intent and hands it back as the
 * activity result. onCreate reads the extras before anything else, because initEvents and initData
 * both use them, then wires listeners, builds the discard dialog, fills the views and forces the
 * soft keyboard up. The Watcher keeps mNewContent and mCurCount current as the user types. Save
 * and back read those fields. Length is measured in GBK bytes rather than characters. Back, from
 * the icon or the key, finishes at once only when the text is unchanged and otherwise asks through
 * the dialog.
 */
package com.welvera.goods;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evsarex.base.BaseDialog;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;
import com.evsarex.utils.EditTextUtils;
import com.evsarex.utils.TextUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.UnsupportedEncodingException;

/**
 * 通用文本编辑界面
 */
public class EditCommonActivity extends MopalBaseActivity implements View.OnClickListener {

	private EditText mEdit;
	private TextView mRightTitle;
	private TextView mTitle;
	private LinearLayout layout_root;
	private ImageView mBack;
	private TextView mInputNumsTip;
	/** 标记当前输入字符长度 */
	private int mCurCount;
	/** 连接进来的界面,传过来的数据 */
	private String mInParamsTitle;
	/**
	 * Original text from the caller. It is not reassigned after getIntentParams, so the back
	 * handler can compare it with the current text.
	 */
	private String mInParamsContent;
	/**
	 * Latest text, set in initData and on every edit by the Watcher. It is the value returned on
	 * save.
	 */
	private String mNewContent;
	private String mInParamsHint;
	/**
	 * Limit in GBK bytes, not characters. A Chinese character takes 2 bytes and an ASCII letter 1,
	 * so the default 500 allows 250 Chinese characters.
	 */
	private int mInParamsLimitNums;
	/** 标示是从哪一个界面跳过来的 */
	private int mInParamsPageID;

	/** 默认的输入字符长度 */
	private final int defaultLimitNums = 500;
	/** 无效的PageID的标志 */
	private final int inValidPageID = -9999999;
	/**
	 * Only changes which reference string is handed to EditTextUtils in initEvents.
	 */
	private boolean enableNext;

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
		mInParamsContent = intent.getStringExtra("content");
		// Missing extras become "", so the equals() in onClick and the getBytes() in initData
		// never see null.
		mInParamsContent = mInParamsContent == null ? "" : mInParamsContent;

		mInParamsHint = intent.getStringExtra("hint");
		mInParamsHint = mInParamsHint == null ? "" : mInParamsHint;

		mInParamsTitle = intent.getStringExtra("title");
		mInParamsTitle = mInParamsTitle == null ? "" : mInParamsTitle;

		mInParamsLimitNums = intent.getIntExtra("limit", defaultLimitNums);
		// When the caller passes no id, the sentinel stays and savePageData leaves id out of the
		// result.
		mInParamsPageID = intent.getIntExtra("id", inValidPageID);
		enableNext = intent.getBooleanExtra("enable_next", false);
	}

	/**
	 * @Title: 初始化数据
	 * @return void
	 */
	private void initData() {
		try {
			// The first count is taken from the original text. For example, "ab中" gives 1+1+2 = 4
			// bytes and the tip shows "4/500".
			mCurCount = mInParamsContent.getBytes("GBK").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		mInputNumsTip.setText(mCurCount + "/" + mInParamsLimitNums);

		mNewContent = mInParamsContent;
		mTitle.setText(mInParamsTitle);
		// The Watcher is already attached by initEvents, so this setText also runs onTextChanged
		// with the same text.
		mEdit.setText((mInParamsContent));
		mEdit.setHint(mInParamsHint);

	}

	@Override
	protected void initView() {
		mRightTitle = (TextView) findViewById(R.id.next);
		mRightTitle.setText(R.string.save);
		mEdit = (EditText) findViewById(R.id.edit);
		mTitle = (TextView) findViewById(R.id.titleText);

		mInputNumsTip = (TextView) findViewById(R.id.current_count);
		mBack = (ImageView) findViewById(R.id.back);
		layout_root = (LinearLayout) findViewById(R.id.layout_root);
	}

	@Override
	protected void initEvents() {

		mRightTitle.setOnClickListener(this);
		mEdit.addTextChangedListener(new Watcher());
		// Save starts disabled. The helper call below controls it from then on.
		mRightTitle.setEnabled(false);
		mBack.setOnClickListener(this);
		if (enableNext) {
			// The two branches differ only in the reference text passed: "" when enable_next was
			// set, otherwise the original content.
			EditTextUtils.setEditTextStyleEnableWhenTextNotEmptyAndChange(this, mEdit, mRightTitle, "");
		} else {
			EditTextUtils.setEditTextStyleEnableWhenTextNotEmptyAndChange(this, mEdit, mRightTitle, mInParamsContent);
		}

		layout_root.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.next:
			savePageData();
			break;
		case R.id.back:
			// An unchanged text finishes without a result. Any edit, even one that is typed and
			// then undone to a different string, brings up the discard dialog instead.
			if (mInParamsContent.equals(mNewContent)) {
				finish();
			} else {
				mBackDialog.show();
			}
			break;
		case R.id.layout_root:
			hiddenSoftInput(mEdit);
			break;
		}
	}

	/**
	 * @Title: 通过意图回传数据
	 * @return void
	 */
	private void savePageData() {
		// Over the limit, a centred toast is shown, no result is set and the screen stays open.
		if (mCurCount > mInParamsLimitNums) {
			Toast toastFail = Toast.makeText(EditCommonActivity.this, getString(R.string.personal_favoritePlace_textview_toast_1), Toast.LENGTH_SHORT);
			toastFail.setGravity(Gravity.CENTER, 0, 0);
			toastFail.show();
		} else {
			Intent intent = new Intent();
			intent.putExtra("content", mNewContent);
			if (mInParamsPageID != inValidPageID) {
				intent.putExtra("id", mInParamsPageID);
			}
			setResult(Activity.RESULT_OK, intent);
			finish();
			// The keyboard is hidden through mEdit's window token after finish() has been
			// requested.
			setSoftInputWindowVisibility(false);
		}
	}

	private void setSoftInputWindowVisibility(boolean showFlag) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (showFlag) {
			// SHOW_FORCED asks for the keyboard even though it was not opened by a user tap.
			imm.showSoftInput(mEdit, InputMethodManager.SHOW_FORCED);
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
			// Shows the count from before the edit. onTextChanged overwrites it right after with
			// the new count.
			mInputNumsTip.setText(mCurCount + "/" + mInParamsLimitNums);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			mNewContent = s.toString();
			try {
				mCurCount = s.toString().getBytes("GBK").length;
				mInputNumsTip.setText(mCurCount + "/" + mInParamsLimitNums);

				// Over the limit, only the number before "/" is recoloured. For "501/500" the span
				// is 0..3, covering "501". Otherwise the whole tip gets the normal colour back.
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
			// Back key goes through the same unsaved-changes check as the back icon; the event
			// is consumed here.
			onClick(mBack);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private BaseDialog mBackDialog;

	private void initBackDialog() {
		// The first button closes the dialog and finishes, discarding the edit. The second button
		// only cancels the dialog.
		mBackDialog = BaseDialog.getDialog(
				EditCommonActivity.this,
				getString(R.string.edit_whether_give_up_edit),
				getString(R.string.edit_give_up_edit),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				},
				getString(R.string.edit_continue_edit),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		mBackDialog.setButton1Background(R.drawable.bg_button_dialog_1);
		mBackDialog.setButton2Background(R.drawable.bg_button_dialog_2);
	}

}
