/*
 * An EditText that shows a clear icon on its right while it has focus and holds text, and empties
 * itself when a touch is lifted near its right edge. The text watcher and focus listener
 * registered in initView both drive the icon through setDeleteDrawable. The overridden
 * setCompoundDrawablesWithIntrinsicBounds keeps the last right drawable as the icon used for hit
 * testing.
 */
package com.evsarex.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.evsarex.promo.R;

public class EditTextWithDel extends EditText implements TextWatcher, View.OnFocusChangeListener {
	/**
	 * Holds the drawable whose bounds set the clear hit zone. Any non-null right drawable replaces
	 * it, so it is not always the clear icon.
	 */
	private Drawable imgDelete;
	private Drawable mArrow;

	private Rect rBounds;
	private Context mContext;
	/**
	 * Lets onTextChanged show or hide the icon only while the field has focus.
	 */
	private boolean hasFoucs = false;

	public EditTextWithDel(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	public EditTextWithDel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	public EditTextWithDel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		initView();
	}

	public void setEditEnble() {

	}

	public void setArrowImgVisible(boolean isShowArrow) {
		if (isShowArrow) {
			setArrowDrawable();
		}
	}

	private void initView() {
		imgDelete = mContext.getResources().getDrawable(R.drawable.btn_cancel);
		mArrow = mContext.getResources().getDrawable(R.drawable.arrows_right);
		addTextChangedListener(this);
		setOnFocusChangeListener(this);

		// The icon starts hidden until focus arrives with text present.
		setDeleteDrawable(false);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		super.onTextChanged(s, start, before, count);
		if (hasFoucs) {
			setDeleteDrawable(s.length() > 0);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	private void setDeleteDrawable(boolean visible) {
		setCompoundDrawablesWithIntrinsicBounds(null, null,
				visible ? imgDelete : null, null);
	}

	private void setArrowDrawable() {
		setCompoundDrawablesWithIntrinsicBounds(null, null, mArrow, null);
	}

	/**
	 * 重新方法，修改 上,下,左,右 Drawable
	 */
	@Override
	public void setCompoundDrawablesWithIntrinsicBounds(Drawable left,
			Drawable top, Drawable right, Drawable bottom) {
		// Only a non-null right drawable is kept, so hiding the icon with null keeps the last one
		// for hit testing. After setArrowImgVisible(true), the arrow becomes that drawable.
		if (right != null) {
			imgDelete = right;
		}
		super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (imgDelete != null && getCompoundDrawables()[2] != null
				&& event.getAction() == MotionEvent.ACTION_UP) {
			rBounds = imgDelete.getBounds();
			int x = (int) event.getX(); // x 轴的距离
			// A lift inside a right-hand strip three icon widths wide clears the text; for
			// example, with a width of 600 and an icon 40 wide, any x above 480 clears.
			if (x > getWidth() - rBounds.width() * 3) {
				setText("");
				// Turning the lift into a cancel stops the base class from treating it as a click.
				event.setAction(MotionEvent.ACTION_CANCEL);
			}
		}
		
		return super.onTouchEvent(event);
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Once this is null, onTouchEvent skips the clear check.
		imgDelete = null;
		rBounds = null;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		hasFoucs = hasFocus;
		if (hasFocus) {

			setDeleteDrawable(getText().length() > 0 ? true : false);

		} else {
			setDeleteDrawable(false);
		}
	}
}
