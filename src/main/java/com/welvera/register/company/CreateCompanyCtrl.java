package com.welvera.register.company;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.evsarex.promo.R;

/**
 * Input control of CreateCompanyActivity: watches the company name, contact, phone and e-mail
 * fields and keeps the activity's next button enabled only while all of them are filled in and a
 * company type is checked. The requests themselves are sent by the activity.
 */
public class CreateCompanyCtrl {

	private CreateCompanyActivity mActivity;

	public CreateCompanyCtrl(CreateCompanyActivity mActivity) {
		this.mActivity = mActivity;
		// The activity builds this after setContentView, so its views are already there.
		setEditCheck(mActivity.mCompNameEt);
		setEditCheck(mActivity.mCompContectEt);
		setEditCheck(mActivity.mCompPhoneEt);
		setEditCheck(mActivity.mCompEmailEt);
	}

	/**
	 * 设置编辑input 监听器
	 */
	private void setEditCheck(EditText editText) {
		// Each call adds one more listener, so the check runs once for each watcher a field has.
		editText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit of any of the four fields, so the button follows each
				// keystroke.
				checkDataIsEmpty();
			}
		});
	}

	/**
	 * Next is enabled when the four fields hold text (spaces alone do not count) and one of the
	 * type boxes is checked.
	 */
	public void checkDataIsEmpty() {
		// The type boxes are read here but not watched, so a change to them shows only the next
		// time this public method runs.
		boolean typeChecked = mActivity.create_company_one.isChecked()
				|| mActivity.create_company_two.isChecked()
				|| mActivity.create_company_three.isChecked();
		if (typeChecked
				&& mActivity.mCompNameEt.getText().toString().trim().length() > 0
				&& mActivity.mCompContectEt.getText().toString().trim().length() > 0
				&& mActivity.mCompPhoneEt.getText().toString().trim().length() > 0
				&& mActivity.mCompEmailEt.getText().toString().trim().length() > 0) {
			mActivity.next.setEnabled(true);
			// The text colour follows the enabled state, so a disabled button also looks greyed
			// out.
			mActivity.next.setTextColor(mActivity.getResources().getColor(
					R.color.text_color_title));
		} else {
			mActivity.next.setEnabled(false);
			mActivity.next.setTextColor(mActivity.getResources().getColor(
					R.color.text_color_no_click));
		}
	}
}
