package com.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup for picking from two lists of options, one wheel each, with a label after each wheel and
 * a cancel and an OK button (R.layout.pw_options). The second wheel offers the second-level list
 * of the first wheel's option when linked, otherwise always the first second-level list; an empty
 * first list hides the first wheel (its label stays). OK closes the popup and tells the
 * OnOptionsSelectListener both positions (the third is always 0); cancel, the back key or a tap
 * outside close it without a choice.
 */
public class OptionsPopupWindow extends PopupWindow implements View.OnClickListener {

	/** Told the positions picked when OK is pressed. */
	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}

	private final NumberPicker mOptions1;
	private final NumberPicker mOptions2;
	private final TextView mLabel1;
	private final TextView mLabel2;
	private ArrayList<ArrayList<String>> mOptions2Items;
	private boolean mLinkage;
	private OnOptionsSelectListener mOptionsSelectListener;

	public OptionsPopupWindow(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(com.pickerview.R.layout.pw_options, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		// Without a background, the popup would not close on the back key or on a tap outside.
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));

		view.findViewById(com.pickerview.R.id.btnCancel).setOnClickListener(this);
		view.findViewById(com.pickerview.R.id.btnSubmit).setOnClickListener(this);
		mOptions1 = (NumberPicker) view.findViewById(com.pickerview.R.id.options1);
		mOptions2 = (NumberPicker) view.findViewById(com.pickerview.R.id.options2);
		mLabel1 = (TextView) view.findViewById(com.pickerview.R.id.options1_label);
		mLabel2 = (TextView) view.findViewById(com.pickerview.R.id.options2_label);
		mOptions1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				if (mLinkage) {
					// options2Items needs an entry for every first-level option, or get throws.
					setValues(mOptions2, mOptions2Items.get(newVal));
				}
			}
		});
	}

	/**
	 * The first-level options and, for each of them, its second-level options; linkage makes the
	 * second wheel follow the first.
	 */
	public void setPicker(ArrayList<String> options1Items,
			ArrayList<ArrayList<String>> options2Items, boolean linkage) {
		mOptions2Items = options2Items;
		mLinkage = linkage;
		setValues(mOptions1, options1Items);
		// The label after the hidden wheel is still shown.
		mOptions1.setVisibility(options1Items.isEmpty() ? View.GONE : View.VISIBLE);
		// options2Items must hold at least one list, even when linkage is off.
		setValues(mOptions2, options2Items.get(0));
	}

	/** The texts shown after the first and the second wheel. */
	public void setLabels(String label1, String label2) {
		mLabel1.setText(label1);
		mLabel2.setText(label2);
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
		mOptionsSelectListener = optionsSelectListener;
	}

	private static void setValues(NumberPicker picker, List<String> values) {
		// The old texts go first: a picker refuses a range longer than its texts.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		// An empty list still leaves one value, 0, with no texts set.
		picker.setMaxValue(Math.max(0, values.size() - 1));
		if (!values.isEmpty()) {
			picker.setDisplayedValues(values.toArray(new String[values.size()]));
		}
		// Each new list starts at its first entry.
		picker.setValue(0);
	}

	@Override
	public void onClick(View v) {
		// The popup is closed first. The wheel values are still read afterwards.
		dismiss();
		if (v.getId() == com.pickerview.R.id.btnSubmit && mOptionsSelectListener != null) {
			mOptionsSelectListener.onOptionsSelect(mOptions1.getValue(), mOptions2.getValue(), 0);
		}
	}
}
