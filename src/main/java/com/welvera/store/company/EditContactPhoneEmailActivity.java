package com.welvera.store.company;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ToolsUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 编辑公司联系人、电话号码、电子邮件：edits one contact field of the company "company_id", chosen
 * by "edit_type" (1 contact name, 2 phone number, 3 e-mail) and starting from "edit_content". Save
 * sends the field to the server; once it is stored the new value goes back under "edit_content".
 */
public class EditContactPhoneEmailActivity extends MopalBaseActivity implements
		View.OnClickListener, MXRequestCallBack {

	private static final int TYPE_CONTACT = 1;
	private static final int TYPE_PHONE = 2;
	private static final int TYPE_EMAIL = 3;
	/** The contact name may hold at most 20 GBK bytes, as when the company was created. */
	private static final int CONTACT_MAX_BYTES = 20;

	private ImageView mBack;
	private TextView mTitle;
	private TextView mNext;
	private EditText mEdit;

	private int mEditType;
	private String mCompanyId;
	private String mContent;
	private MXBaseModel<MXBaseBean> model = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// A missing extra or any value other than 2 or 3 edits the contact name.
		mEditType = intent.getIntExtra("edit_type", TYPE_CONTACT);
		mCompanyId = intent.getStringExtra("company_id");
		mContent = intent.getStringExtra("edit_content");
		// Made non-null, so setSelection and the later checks never see null.
		mContent = mContent == null ? "" : mContent;
		setContentView(R.layout.activity_edit_common);
		initEvents();
	}

	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.back);
		mTitle = (TextView) findViewById(R.id.titleText);
		mNext = (TextView) findViewById(R.id.next);
		mNext.setText(R.string.save);
		mEdit = (EditText) findViewById(R.id.edit);
	}

	@Override
	protected void initEvents() {
		mBack.setOnClickListener(this);
		mNext.setOnClickListener(this);
		switch (mEditType) {
		case TYPE_PHONE:
			mTitle.setText(R.string.edit_contact_phone_title);
			break;
		case TYPE_EMAIL:
			mTitle.setText(R.string.edit_contact_email_title);
			break;
		default:
			mTitle.setText(R.string.edit_contact_name_title);
			break;
		}
		mEdit.setText(mContent);
		// Puts the cursor after the existing text.
		mEdit.setSelection(mContent.length());
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			hiddenSoftInput(mEdit);
			finish();
			break;
		case R.id.next:
			// Trimmed first, so text of spaces only counts as empty.
			String content = mEdit.getText().toString().trim();
			if (isValid(content)) {
				hiddenSoftInput(mEdit);
				saveContent(content);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The same checks as when the company was created: a contact name of at most 20 GBK bytes, a
	 * numeric phone number, a well-formed e-mail address; none may be empty.
	 */
	private boolean isValid(String content) {
		if (content.length() == 0) {
			mToastor.showToast(getString(R.string.edit_contact_empty));
			return false;
		}
		switch (mEditType) {
		case TYPE_PHONE:
			if (!ToolsUtils.isNumeric(content)) {
				mToastor.showToast(getString(R.string.phone_number_is_wrong));
				return false;
			}
			break;
		case TYPE_EMAIL:
			if (!ToolsUtils.isEmailString(content)) {
				// The company screen shows this server message for a wrong e-mail too.
				showResutToast("mx2204012");
				return false;
			}
			break;
		default:
			int nameSize = 0;
			try {
				// GBK takes 2 bytes per Chinese character and 1 per ASCII one. So 10 Chinese
				// characters (20 bytes) pass, while 11 (22 bytes) or 21 Latin letters do not.
				nameSize = content.getBytes("GBK").length;
			} catch (UnsupportedEncodingException e) {
				// If GBK is unavailable the size stays 0 and any length passes.
				e.printStackTrace();
			}
			// Exactly 20 bytes is allowed.
			if (nameSize > CONTACT_MAX_BYTES) {
				mToastor.showToast(getString(R.string.contact_person_name_too_long));
				return false;
			}
			break;
		}
		return true;
	}

	private void saveContent(String content) {
		// Kept so receive can return the saved value. If the save fails the screen stays open with
		// no result set.
		mContent = content;
		showLoadingDialog();
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("companyId", mCompanyId);
		switch (mEditType) {
		case TYPE_PHONE:
			parameter.put("contactNumber", content);
			break;
		case TYPE_EMAIL:
			parameter.put("contactEmail", content);
			break;
		default:
			parameter.put("contactName", content);
			break;
		}
		model = new MXBaseModel<MXBaseBean>(this, MXBaseBean.class);
		// The reply comes back to receive on this screen.
		model.httpJsonRequest(2, URLConfig.UPDATE_CONPANY, null, parameter, this);
	}

	@Override
	public void receive(int httpStatusCode, Object data) {
		dismissLoadingDialog();
		if (data != null && data instanceof MXBaseBean) {
			MXBaseBean bean = (MXBaseBean) data;
			if (bean.isResult()) {
				Intent intent = new Intent();
				intent.putExtra("edit_content", mContent);
				setResult(RESULT_OK, intent);
				// Closes only on success, so after an error the user can correct the text and save
				// again.
				finish();
			} else {
				showResutToast(bean.getCode());
			}
		} else {
			showResutToast(getString(R.string.mx_server_string_null));
		}
	}
}
