package com.evsarex.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.evsarex.promo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A sheet of menu buttons that rises from the bottom of the screen over a dimmed background, with
 * a cancel button under them. Tapping an item closes the sheet and tells the MenuItemClickListener
 * the item's position (in the order the items were added); the cancel button, the back key and,
 * if allowed, a tap outside the sheet close it without a choice. The current item is drawn in the
 * highlight colour, the others in the normal colour.
 * <p>
 * The backgrounds and the text colours come from the ActionSheet attributes of the context's
 * theme (the callers set R.style.ActionSheetStyleIOS7 first); without them the buttons keep the
 * platform look.
 */
public class ActionSheet extends Dialog implements View.OnClickListener {

	/** Told the position of the item that was tapped. */
	public interface MenuItemClickListener {
		void onActionSheetItemClick(int itemPosition);
	}

	/** With this tag the item at setCurrentPosition is the current one, not the one named by setCurrentItems. */
	private static final int TAG_CURRENT_BY_POSITION = 100;
	private static final int DEFAULT_CURRENT_COLOR = 0xFF1E88E5;
	/**
	 * ARGB: black at alpha 0x80, about half opaque, behind the sheet.
	 */
	private static final int DIM_COLOR = 0x80000000;
	private static final int SPACING_DP = 8;

	private final int mCurrentColor;
	private final int mOtherColor;
	private final List<String> mItems = new ArrayList<String>();
	/**
	 * Empty by default, so the cancel button shows no text unless a title is set.
	 */
	private String mCancelTitle = "";
	private String mCurrentItem;
	/**
	 * -1 matches no position until setCurrentPosition is called.
	 */
	private int mCurrentPosition = -1;
	private int mTag;
	private boolean mCancelableOnTouchOutside;
	private MenuItemClickListener mListener;
	private Button mCancelButton;

	private Drawable mBackground;
	private Drawable mCancelBackground;
	private Drawable mTopBackground;
	private Drawable mMiddleBackground;
	private Drawable mBottomBackground;
	private Drawable mSingleBackground;
	private int mCancelTextColor;

	/** Items in the theme's text colour; the current item in a highlight blue. */
	public ActionSheet(Context context) {
		// A translucent window without a title, so the dim layer and the sheet cover the screen
		// below.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		// Attributes missing from the theme read as null drawables and the default colours.
		TypedArray a = context.getTheme().obtainStyledAttributes(R.styleable.ActionSheet);
		readStyle(a);
		mOtherColor = a.getColor(R.styleable.ActionSheet_otherButtonTextColor, Color.BLACK);
		// Recycled after the last read; the TypedArray can't be used afterwards.
		a.recycle();
		mCurrentColor = DEFAULT_CURRENT_COLOR;
	}

	/** The current item in currentColor, the other items in otherColor. */
	public ActionSheet(Context context, int currentColor, int otherColor) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		TypedArray a = context.getTheme().obtainStyledAttributes(R.styleable.ActionSheet);
		readStyle(a);
		a.recycle();
		mCurrentColor = currentColor;
		mOtherColor = otherColor;
	}

	private void readStyle(TypedArray a) {
		mBackground = a.getDrawable(R.styleable.ActionSheet_actionSheetBackground);
		mCancelBackground = a.getDrawable(R.styleable.ActionSheet_cancelButtonBackground);
		mTopBackground = a.getDrawable(R.styleable.ActionSheet_otherButtonTopBackground);
		mMiddleBackground = a.getDrawable(R.styleable.ActionSheet_otherButtonMiddleBackground);
		mBottomBackground = a.getDrawable(R.styleable.ActionSheet_otherButtonBottomBackground);
		mSingleBackground = a.getDrawable(R.styleable.ActionSheet_otherButtonSingleBackground);
		mCancelTextColor = a.getColor(R.styleable.ActionSheet_cancelButtonTextColor, Color.BLACK);
	}

	public void setCancelButtonTitle(String title) {
		mCancelTitle = title;
	}

	/** Adds items after those added before. */
	public void addItems(String... titles) {
		Collections.addAll(mItems, titles);
	}

	/** The item with this title is the current one. */
	public void setCurrentItems(String title) {
		mCurrentItem = title;
	}

	/** The item at this position is the current one when the tag is 100. */
	public void setCurrentPosition(int position) {
		mCurrentPosition = position;
	}

	/** 100 makes setCurrentPosition pick the current item; other tags leave it to setCurrentItems. */
	public void setmTag(int tag) {
		mTag = tag;
	}

	public void setItemClickListener(MenuItemClickListener listener) {
		mListener = listener;
	}

	/** Whether a tap on the dimmed area outside the sheet closes it. */
	public void setCancelableOnTouchMenuOutside(boolean cancelable) {
		mCancelableOnTouchOutside = cancelable;
	}

	/** Builds the buttons from the items set so far and shows the sheet. */
	public void showMenu() {
		Context context = getContext();
		// Truncated, unlike dip2px: 8dp at density 1.33 gives 10, not 11.
		int spacing = (int) (SPACING_DP * context.getResources().getDisplayMetrics().density);

		FrameLayout root = new FrameLayout(context);
		root.setBackgroundColor(DIM_COLOR);
		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked at tap time, so the flag may change after showMenu.
				if (mCancelableOnTouchOutside) {
					dismiss();
				}
			}
		});

		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setPadding(spacing, spacing, spacing, spacing);
		// Clickable so taps on the panel's padding stop here instead of reaching the dim layer's
		// close handler.
		panel.setClickable(true);
		if (mBackground != null) {
			panel.setBackground(mBackground);
		}

		// Buttons are rebuilt from the list on every call; showing again replaces the whole
		// content.
		for (int i = 0; i < mItems.size(); i++) {
			Button item = new Button(context);
			item.setText(mItems.get(i));
			item.setTextColor(isCurrent(i) ? mCurrentColor : mOtherColor);
			Drawable background = itemBackground(i);
			if (background != null) {
				// Buttons sharing a background each get their own copy, so their pressed states differ.
				item.setBackground(background.getConstantState().newDrawable());
			}
			// The tag holds the position reported to the listener; onClick unboxes it.
			item.setTag(i);
			item.setOnClickListener(this);
			panel.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}

		// Kept in a field so onClick can tell it apart; it carries no position tag.
		mCancelButton = new Button(context);
		mCancelButton.setText(mCancelTitle);
		mCancelButton.setTextColor(mCancelTextColor);
		if (mCancelBackground != null) {
			// Only one button uses this background, so it isn't copied.
			mCancelButton.setBackground(mCancelBackground);
		}
		mCancelButton.setOnClickListener(this);
		LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The spacing separates cancel from the items above.
		cancelParams.topMargin = spacing;
		panel.addView(mCancelButton, cancelParams);

		// Wrapped height with bottom gravity keeps the panel at the screen's bottom; the rest is
		// dim area.
		root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(root);
		show();
	}

	private boolean isCurrent(int position) {
		// Tag 100 matches by position; any other tag matches by title, so items with the same
		// title all show as current.
		if (mTag == TAG_CURRENT_BY_POSITION) {
			return position == mCurrentPosition;
		}
		// Called on the item's title, so a null mCurrentItem matches nothing.
		return mItems.get(position).equals(mCurrentItem);
	}

	private Drawable itemBackground(int position) {
		// A lone item takes the single background; of several, the first takes top, the last
		// bottom, the rest middle.
		if (mItems.size() == 1) {
			return mSingleBackground;
		}
		if (position == 0) {
			return mTopBackground;
		}
		if (position == mItems.size() - 1) {
			return mBottomBackground;
		}
		return mMiddleBackground;
	}

	@Override
	public void onClick(View v) {
		// Dismissed first for items and cancel alike, so the listener runs with the sheet already
		// closing.
		dismiss();
		if (v != mCancelButton && mListener != null) {
			// Only items carry an Integer tag; the cancel button is excluded above.
			mListener.onActionSheetItemClick((Integer) v.getTag());
		}
	}
}
