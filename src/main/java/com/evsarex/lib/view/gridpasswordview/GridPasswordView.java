package com.evsarex.lib.view.gridpasswordview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The input of a payment password of six places, hidden as it is typed: tells its listener of each
 * change and of the password once all six places are filled.
 */
public class GridPasswordView extends EditText implements PasswordView {

	public interface OnPasswordChangedListener {
		void onChanged(GridPasswordView view, String psw);

		void onMaxLength(GridPasswordView view, String psw);
	}

	private static final int PASSWORD_LENGTH = 6;

	private OnPasswordChangedListener mListener;
	private PasswordType mType = PasswordType.NUMBER;
	private boolean mVisible;

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFilters(new InputFilter[] {new InputFilter.LengthFilter(PASSWORD_LENGTH)});
		setSingleLine();
		applyInputType();
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String psw = s.toString();
				if (mListener != null) {
					mListener.onChanged(GridPasswordView.this, psw);
					if (psw.length() == PASSWORD_LENGTH) {
						mListener.onMaxLength(GridPasswordView.this, psw);
					}
				}
			}
		});
	}

	@Override
	public void setOnPasswordChangedListener(OnPasswordChangedListener changedListener) {
		mListener = changedListener;
	}

	@Override
	public String getPassWord() {
		return getText().toString();
	}

	@Override
	public void setPassword(String password) {
		setText(password);
	}

	@Override
	public void setPasswordVisibility(boolean visible) {
		mVisible = visible;
		applyInputType();
	}

	@Override
	public void togglePasswordVisibility() {
		setPasswordVisibility(!mVisible);
	}

	@Override
	public void setPasswordType(PasswordType passwordType) {
		mType = passwordType;
		applyInputType();
	}

	@Override
	public void clearPassword() {
		setText("");
	}

	private void applyInputType() {
		boolean shown = mVisible || mType == PasswordType.TEXTVISIBLE;
		if (mType == PasswordType.NUMBER) {
			setInputType(InputType.TYPE_CLASS_NUMBER | (shown ? 0 : InputType.TYPE_NUMBER_VARIATION_PASSWORD));
		} else {
			setInputType(InputType.TYPE_CLASS_TEXT | (shown ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
					: mType == PasswordType.TEXTWEB ? InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
							: InputType.TYPE_TEXT_VARIATION_PASSWORD));
		}
	}
}
