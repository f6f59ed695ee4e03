package com.evsarex.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsarex.promo.R;

/**
 * Input field rules of the forms: a button (or title text) enabled only while the fields it needs
 * hold text, a clear icon, a character count, and the password checks.
 */
public class EditTextUtils {

	/** Shortest and longest password accepted. */
	private static final int PASSWORD_MIN = 6;
	private static final int PASSWORD_MAX = 16;

	/** Whether the trimmed password is 6 to 16 characters long. */
	public static boolean checkLength(EditText edit) {
		// Trimmed, so leading and trailing spaces don't count toward the 6 to 16 characters.
		int length = text(edit).length();
		return length >= PASSWORD_MIN && length <= PASSWORD_MAX;
	}

	/** Whether both fields hold the same trimmed text. */
	public static boolean checkSameEdit(EditText edit1, EditText edit2) {
		return text(edit1).equals(text(edit2));
	}

	/** Lets the user type into another only while first holds text. */
	public static void letAnotherCanEdit(final EditText first, final EditText another) {
		// Set once now so the state matches text already in first, before any change arrives.
		another.setEnabled(hasText(first));
		first.addTextChangedListener(new AfterTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				another.setEnabled(hasText(first));
			}
		});
	}

	/** Makes the field editable or read-only. */
	public static void setEditTextEditable(EditText edit, boolean editable) {
		// Focus is turned off for keys and touch alike, so a read-only field can't take the
		// cursor.
		edit.setFocusable(editable);
		edit.setFocusableInTouchMode(editable);
		edit.setEnabled(editable);
	}

	/** The confirm button is enabled while the field holds text. */
	public static void setConfirmBtnStyle(EditText edit, Button button) {
		watch(button, false, edit);
	}

	/** The button is enabled while both fields hold text. */
	public static void setEditTextBtnEnabled(EditText edit1, EditText edit2, Button button) {
		watch(button, false, edit1, edit2);
	}

	/** The clear icon shows while the focused field holds text; clicking it empties the field. */
	public static void setEditTextStyle1(final EditText edit, final ImageView clear) {
		// Hidden until the field has both focus and text; the two listeners below apply the same
		// rule.
		clear.setVisibility(View.GONE);
		clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edit.setText("");
			}
		});
		edit.addTextChangedListener(new AfterTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// A text change made while the field lacks focus, such as setText from code, keeps
				// the icon hidden.
				clear.setVisibility(edit.hasFocus() && s.length() > 0 ? View.VISIBLE : View.GONE);
			}
		});
		edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// edit.length() counts untrimmed text, so a field holding only spaces still shows
				// the icon.
				clear.setVisibility(hasFocus && edit.length() > 0 ? View.VISIBLE : View.GONE);
			}
		});
	}

	/** The next button (text colour too) is enabled while both fields hold text. */
	public static void setEditTextStyle2(Context context, EditText edit1, EditText edit2,
			TextView next) {
		watch(next, true, edit1, edit2);
	}

	/** The button (text colour too) is enabled while the field holds text. */
	public static void setEditTextStyle3(Context context, EditText edit, TextView button) {
		watch(button, true, edit);
	}

	/** The button (text colour too) is enabled while all three fields hold text. */
	public static void setEditTextStyle3(Context context, EditText edit1, EditText edit2,
			EditText edit3, TextView button) {
		watch(button, true, edit1, edit2, edit3);
	}

	/** The get-code button (text colour too) is enabled while the account field holds text. */
	public static void setEditTextStyle4(Context context, EditText account, TextView getCode) {
		watch(getCode, true, account);
	}

	/** The register button (text colour too) is enabled while all four fields hold text. */
	public static void setEditTextListener(Context context, EditText phone, EditText password,
			EditText password2, EditText code, TextView next) {
		watch(next, true, phone, password, password2, code);
	}

	/**
	 * The button (text colour too) is enabled while the field holds text that differs from
	 * original.
	 */
	public static void setEditTextStyleEnableWhenTextNotEmptyAndChange(Context context,
			final EditText edit, final TextView button, final String original) {
		// Set once now for the starting text; trimmed text is compared with original exactly as
		// given.
		setButtonEnabled(button, true, hasText(edit) && !text(edit).equals(original));
		edit.addTextChangedListener(new AfterTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				setButtonEnabled(button, true, hasText(edit) && !text(edit).equals(original));
			}
		});
	}

	/**
	 * The tip shows "count/max" of the field's characters, in changedColor, or in maxColor once
	 * the count reaches max.
	 */
	public static void setEditTextNumberTipStyle(final EditText edit, final TextView tip,
			final int max, final int changedColor, final int maxColor) {
		// Shown once now so the tip is right before the first edit.
		showCount(edit, tip, max, changedColor, maxColor);
		edit.addTextChangedListener(new AfterTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				showCount(edit, tip, max, changedColor, maxColor);
			}
		});
	}

	private static void showCount(EditText edit, TextView tip, int max, int changedColor,
			int maxColor) {
		// Untrimmed length, spaces included: 10 characters with max 10 shows "10/10" in maxColor.
		int count = edit.length();
		tip.setText(count + "/" + max);
		tip.setTextColor(count >= max ? maxColor : changedColor);
	}

	/**
	 * One watcher is shared by all fields, so a change in any field re-checks every field; colour
	 * also switches the text colour.
	 */
	private static void watch(final TextView button, final boolean colour, final EditText... edits) {
		// Initial state, for fields that already hold text.
		setButtonEnabled(button, colour, allHaveText(edits));
		TextWatcher watcher = new AfterTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				setButtonEnabled(button, colour, allHaveText(edits));
			}
		};
		for (EditText edit : edits) {
			edit.addTextChangedListener(watcher);
		}
	}

	private static void setButtonEnabled(TextView button, boolean colour, boolean enabled) {
		button.setEnabled(enabled);
		if (colour) {
			// Enabled buttons take the title colour, disabled ones the no-click colour.
			button.setTextColor(button.getResources().getColor(
					enabled ? R.color.text_color_title : R.color.text_color_no_click));
		}
	}

	/**
	 * True when no fields are given.
	 */
	private static boolean allHaveText(EditText... edits) {
		for (EditText edit : edits) {
			if (!hasText(edit)) {
				return false;
			}
		}
		return true;
	}

	private static boolean hasText(EditText edit) {
		// Spaces alone don't count as text.
		return text(edit).length() > 0;
	}

	private static String text(EditText edit) {
		return edit.getText().toString().trim();
	}

	/** A TextWatcher that only needs afterTextChanged. */
	private abstract static class AfterTextWatcher implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}
}
