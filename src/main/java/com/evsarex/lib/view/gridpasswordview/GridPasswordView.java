/*
 * An EditText that holds at most six characters and tells its listener after every text change,
 * and once more whenever the text is exactly six long. The length filter caps the input.
 * applyInputType turns the type and visibility fields into keyboard and masking flags, and each
 * setter of either field runs it again. setPassword and clearPassword go through setText, so the
 * listener hears those changes too.
 */
package com.evsarex.lib.view.gridpasswordview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The input of a payment password: up to six characters, digits by default, shown masked. It tells
 * its listener of every change and, once all six are in, that the password is complete.
 */
public class GridPasswordView extends EditText implements PasswordView {

	/** How many characters a password has. */
	private static final int LENGTH = 6;

	public interface OnPasswordChangedListener {
		/** The password now in the input, after any change. */
		void onChanged(GridPasswordView view, String psw);

		/** The password has all its characters. */
		void onMaxLength(GridPasswordView view, String psw);
	}

	private OnPasswordChangedListener mListener;
	private PasswordType mType = PasswordType.NUMBER;
	private boolean mVisible;

	public GridPasswordView(Context context) {
		this(context, null);
	}

	public GridPasswordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The filter also trims text given to setText, so a seven-character password keeps its
		// first six and the watcher sees length six.
		setFilters(new InputFilter[] {new InputFilter.LengthFilter(LENGTH)});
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
				// Changes made before a listener is set are not reported later.
				if (mListener == null) {
					return;
				}
				String psw = s.toString();
				mListener.onChanged(GridPasswordView.this, psw);
				// Equality is enough because the filter caps the length at six. Every change that
				// leaves six characters reports onMaxLength again.
				if (psw.length() == LENGTH) {
					mListener.onMaxLength(GridPasswordView.this, psw);
				}
			}
		});
	}

	private void applyInputType() {
		int type = mType == PasswordType.NUMBER ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT;
		// TEXTVISIBLE is never masked, whatever mVisible says. A visible NUMBER adds no variation,
		// so plain number input shows its digits.
		if (mVisible || mType == PasswordType.TEXTVISIBLE) {
			type |= mType == PasswordType.NUMBER ? 0 : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
		} else if (mType == PasswordType.NUMBER) {
			type |= InputType.TYPE_NUMBER_VARIATION_PASSWORD;
		} else {
			// For example, hidden TEXTWEB gives TYPE_CLASS_TEXT with
			// TYPE_TEXT_VARIATION_WEB_PASSWORD.
			type |= mType == PasswordType.TEXTWEB ? InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD
					: InputType.TYPE_TEXT_VARIATION_PASSWORD;
		}
		setInputType(type);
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
}
