/*
 * Once inflation finishes, gives every RadioButton found anywhere among its descendants one shared
 * listener; when any of them becomes checked, that listener walks the whole tree unchecking the
 * rest, then reports the checked button's id. Only buttons present when inflation finishes are
 * followed.
 */
package com.evsarex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit in rows of their own inside it: checking one button unchecks
 * the others and tells the listener which was checked.
 */
public class RadioGroup extends LinearLayout {

	public interface OnCheckedChangeListener {
		void onCheckedChanged(RadioGroup group, int checkedId);
	}

	private OnCheckedChangeListener mListener;

	private final CompoundButton.OnCheckedChangeListener mButtonListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			// Unchecking the others calls this listener again with isChecked false; the guard
			// ignores those, so only the newly checked button is reported.
			if (isChecked) {
				// Others are unchecked before the listener hears, so it sees exactly one checked
				// button.
				uncheckOthers(RadioGroup.this, button);
				if (mListener != null) {
					mListener.onCheckedChanged(RadioGroup.this, button.getId());
				}
			}
		}
	};

	/**
	 * Only the XML constructor exists, so the group is built by inflation, which triggers
	 * onFinishInflate.
	 */
	public RadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		listenTo(this);
	}

	private void listenTo(View view) {
		// A RadioButton ends the descent; views inside a button are not searched.
		if (view instanceof RadioButton) {
			((RadioButton) view).setOnCheckedChangeListener(mButtonListener);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				listenTo(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	private static void uncheckOthers(View view, CompoundButton checked) {
		if (view instanceof RadioButton && view != checked) {
			((RadioButton) view).setChecked(false);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				uncheckOthers(((ViewGroup) view).getChildAt(i), checked);
			}
		}
	}
}
