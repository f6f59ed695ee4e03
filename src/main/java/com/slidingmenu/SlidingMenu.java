package com.slidingmenu;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A side menu for an activity. attachToActivity moves the activity's content into this layout;
 * setMenu puts a menu layout behind it, as wide as this layout less the behind offset. The menu
 * opens by sliding the content aside (showMenu, or a drag as the touch mode allows) and closes by
 * sliding it back (showContent, a drag back, or a tap on the content). While the content is
 * aside, the shadow drawable is drawn along its edge, and during a drag the menu fades in by the
 * fade degree.
 */
public class SlidingMenu extends FrameLayout {

	/** Modes: the menu is on the left or on the right. */
	private static final int LEFT = 0;
	/**
	 * Touch mode 2 has no constant; any value other than 0 and 1 allows no drag from a closed
	 * menu.
	 */
	private static final int RIGHT = 1;
	/** Touch modes above the menu: drag from the edge, drag anywhere, no drag. */
	private static final int TOUCHMODE_MARGIN = 0;
	private static final int TOUCHMODE_FULLSCREEN = 1;
	/** Slide styles: the whole window slides, or only the content below the title. */
	private static final int SLIDING_WINDOW = 0;

	/** Width of the edge a drag may start from in TOUCHMODE_MARGIN, in dp. */
	private static final int MARGIN_DP = 48;

	private final int mTouchSlop;
	private final int mMarginWidth;

	private View mContent;
	private View mMenu;
	private int mMode = LEFT;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private int mBehindOffset;
	private int mShadowWidth;
	private Drawable mShadowDrawable;
	private float mFadeDegree;

	private boolean mMenuShowing;
	private boolean mDragging;
	private boolean mCanDrag;
	private float mDownX;
	private float mDownY;

	public SlidingMenu(Activity activity) {
		super(activity);
		mTouchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
		// 48dp at density 3 is 144px.
		mMarginWidth = (int) (MARGIN_DP * activity.getResources().getDisplayMetrics().density);
	}

	/** 0 puts the menu on the left, 1 on the right. */
	public void setMode(int mode) {
		mMode = mode;
		if (mMenu != null) {
			mMenu.setLayoutParams(menuLayoutParams());
		}
	}

	/** 0: a drag from the edge opens the menu; 1: a drag anywhere; 2: no drag. */
	public void setTouchModeAbove(int touchMode) {
		mTouchModeAbove = touchMode;
	}

	public void setShadowWidthRes(int resId) {
		mShadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		mShadowDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	/** How much of the content stays in view while the menu is open. */
	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
		if (mMenu != null) {
			mMenu.setLayoutParams(menuLayoutParams());
		}
	}

	/** 0 keeps the menu fully drawn during a drag; 1 fades it out fully when closed. */
	public void setFadeDegree(float fadeDegree) {
		mFadeDegree = fadeDegree;
	}

	/**
	 * Takes the activity's content (slideStyle 1) or the whole window's content, title included
	 * (slideStyle 0), and puts this menu in its place with the content on top.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup parent;
		if (slideStyle == SLIDING_WINDOW) {
			parent = (ViewGroup) activity.getWindow().getDecorView();
		} else {
			parent = (ViewGroup) activity.findViewById(android.R.id.content);
		}
		// Only the first child is moved into this layout.
		View content = parent.getChildAt(0);
		parent.removeView(content);
		// This layout takes the content's place in the parent, filling it.
		parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mContent = content;
		addView(content, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Inflates the menu layout behind the content. */
	public void setMenu(int layoutResId) {
		if (mMenu != null) {
			removeView(mMenu);
		}
		mMenu = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
		// Index 0 keeps the menu below the content in drawing order.
		addView(mMenu, 0, menuLayoutParams());
		// A new menu is placed to match whether the menu is open.
		applyOffset(mMenuShowing ? menuWidth() : 0);
	}

	public void showMenu() {
		mMenuShowing = true;
		applyOffset(menuWidth());
	}

	public void showContent() {
		mMenuShowing = false;
		applyOffset(0);
	}

	private FrameLayout.LayoutParams menuLayoutParams() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT, mMode == RIGHT ? Gravity.RIGHT : Gravity.LEFT);
		if (mMode == RIGHT) {
			// The margin on the side away from the menu makes it the width menuWidth returns.
			lp.leftMargin = mBehindOffset;
		} else {
			lp.rightMargin = mBehindOffset;
		}
		return lp;
	}

	private int menuWidth() {
		// Before the first layout the width is 0, so this is 0.
		return Math.max(0, getWidth() - mBehindOffset);
	}

	/** Moves the content aside by offset pixels (0 to the menu's width) and fades the menu. */
	private void applyOffset(float offset) {
		if (mContent != null) {
			mContent.setTranslationX(mMode == RIGHT ? -offset : offset);
		}
		if (mMenu != null) {
			int width = menuWidth();
			// Width 600 and offset 150 give open 0.25. With a fade degree of 0.5, the alpha is 1 -
			// 0.5 * 0.75 = 0.625.
			float open = width > 0 ? offset / width : (mMenuShowing ? 1f : 0f);
			// A closed menu is not drawn.
			mMenu.setVisibility(open > 0 ? View.VISIBLE : View.INVISIBLE);
			mMenu.setAlpha(1f - mFadeDegree * (1f - open));
		}
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Before the first layout the width is unknown; an open menu is placed now.
		if (!mDragging) {
			// A layout during a drag would otherwise snap the content away from the finger.
			applyOffset(mMenuShowing ? menuWidth() : 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mContent == null || mMenu == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mDragging = false;
			if (mMenuShowing) {
				// The content beside an open menu takes no touches; a tap or drag there closes it.
				mCanDrag = isOnContent(ev.getX());
				return mCanDrag;
			}
			// While the menu is closed the down is not taken, so children still get taps. A later
			// move may be taken only if this is true.
			mCanDrag = canStartDrag(ev.getX());
			return false;
		case MotionEvent.ACTION_MOVE:
			// The sign is flipped for the right mode, so a positive dx always means opening.
			float dx = (ev.getX() - mDownX) * (mMode == RIGHT ? -1 : 1);
			float dy = ev.getY() - mDownY;
			// This is reached only while the menu is closed, because an open one takes the down,
			// so only a drag towards opening counts.
			if (mCanDrag && dx > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
				mDragging = true;
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mContent == null || mMenu == null || !mCanDrag) {
			return false;
		}
		float dx = (ev.getX() - mDownX) * (mMode == RIGHT ? -1 : 1);
		int width = menuWidth();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(dx) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				// The drag starts from 0 when closed or from the full width when open, and is
				// clamped to 0 to width.
				float offset = Math.max(0, Math.min(width, (mMenuShowing ? width : 0) + dx));
				applyOffset(offset);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mDragging) {
				float offset = Math.max(0, Math.min(width, (mMenuShowing ? width : 0) + dx));
				mDragging = false;
				// Released past half the menu width, for example 320 of 600, the menu opens;
				// otherwise it closes.
				if (offset > width / 2f) {
					showMenu();
				} else {
					showContent();
				}
			} else if (mMenuShowing) {
				showContent();
			}
			return true;
		default:
			return true;
		}
	}

	private boolean canStartDrag(float x) {
		if (mTouchModeAbove == TOUCHMODE_FULLSCREEN) {
			return true;
		}
		if (mTouchModeAbove == TOUCHMODE_MARGIN) {
			return mMode == RIGHT ? x >= getWidth() - mMarginWidth : x <= mMarginWidth;
		}
		return false;
	}

	private boolean isOnContent(float x) {
		// The content's left edge as drawn, after its translation.
		float edge = mContent.getLeft() + mContent.getTranslationX();
		return mMode == RIGHT ? x <= edge + mContent.getWidth() : x >= edge;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The shadow is drawn only while the content is moved aside.
		if (mShadowDrawable == null || mContent == null || mContent.getTranslationX() == 0) {
			return;
		}
		int edge = (int) (mContent.getLeft() + mContent.getTranslationX());
		if (mMode == RIGHT) {
			edge += mContent.getWidth();
			// The shadow sits just outside the content edge, on the menu's side.
			mShadowDrawable.setBounds(edge, 0, edge + mShadowWidth, getHeight());
		} else {
			mShadowDrawable.setBounds(edge - mShadowWidth, 0, edge, getHeight());
		}
		mShadowDrawable.draw(canvas);
	}
}
