/*
 * Builds one settings row from the item_setting layout. It has a title on the left, a text on the
 * right, an optional photo and marker image, an arrow and an optional divider line. initView
 * applies the styled attributes once, and the public setters change single parts afterwards. The
 * right text is stored in mRight apart from what the right TextView shows. setRight and
 * setHtmlRight store it, setRightHint shows a placeholder only while it is empty, and getRightText
 * returns only the stored value. setEnabled, setRight and setRightHint all set text colors, so the
 * last call made decides the final color, whatever the XML gave.
 */
package com.evsarex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsarex.base.BaseApplication;
import com.evsarex.config.DisplayImageConfig;
import com.evsarex.promo.R;
import com.evsarex.utils.ToolsUtils;

@SuppressLint("NewApi")
public class SettingItemView extends LinearLayout {

	private TextView mTitleView,mRightView;
	private ImageView arrowRight,mNullImgv,mPhotoImgv;
	private LinearLayout main_setting_item;
	private String mTitle,mRight;
	private int mDrawableLeft, mDrawableRight, arrow, colorLeft, colorRight;
	private boolean mIsEmpty, mIsNull,mHasLine;
	private View aLine;
	private Drawable titleDrawableLeft,titleDrawableRight;
	private int titleDrawableWithLeft;
	private int titleDrawableWithRight;
	private int titleDrawablePadding;
	
	public SettingItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}

	/**
	 * Disabled rows show both texts in text_color_mark, and enabled rows show them in
	 * text_color_title. Either way this replaces the XML colors and any setLeftTitleColor value,
	 * and colorLeft is not read back to restore them.
	 */
	public void setEnabled(boolean enabled) {
		if (enabled != true) {
			if (mTitleView != null) {
				mTitleView.setTextColor(getResources().getColor(R.color.text_color_mark));
			}
			if (mRightView != null) {
				mRightView.setTextColor(getResources().getColor(R.color.text_color_mark));
			}
		}else {
			if (mTitleView != null) {
				mTitleView.setTextColor(getResources().getColor(R.color.text_color_title));
			}
			if (mRightView != null) {
				mRightView.setTextColor(getResources().getColor(R.color.text_color_title));
			}
		}
		super.setEnabled(enabled);
	}

	/**
	 * Only the right text is recolored, but super.setEnabled still enables or disables the whole
	 * row, so the title keeps its current color.
	 */
	public void setRightEnabled(boolean enabled) {
		if (enabled != true) {
			if (mRightView != null) {
				mRightView.setTextColor(getResources().getColor(R.color.text_color_mark));
			}
		} else if (mRightView != null) {
				mRightView.setTextColor(getResources().getColor(R.color.text_color_title));
		}
		super.setEnabled(enabled);
	}
	
	/**
	 * 设置左边标题文字的图标
	 */
	public void setTitleCompoundDrawablesRelativeWithIntrinsicBounds(int drawableWithLeft,int titleDrawablePadding, int withRight, int drawableWithRight) {
		// The four resource ids go to the title in start, top, end, bottom order, and 0 leaves
		// that side without a drawable.
		mTitleView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableWithLeft,titleDrawablePadding,withRight,drawableWithRight);
	}
	public void setTitleCompoundDrawablesRelativeWithIntrinsicBounds(Drawable drawableWithLeft,Drawable titleDrawablePadding,Drawable withRight,Drawable drawableWithRight) {
		mTitleView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableWithLeft,titleDrawablePadding,withRight,drawableWithRight);
	}
	
	
	@SuppressLint("NewApi")
	private void initView(Context context, AttributeSet attrs) {
		LayoutInflater.from(context).inflate(R.layout.item_setting, this, true);
		main_setting_item=(LinearLayout) findViewById(R.id.main_setting_item);
		mTitleView = (TextView) findViewById(R.id.setting_item_title);
		mRightView = (TextView) findViewById(R.id.setting_item_right);
		mNullImgv=(ImageView) findViewById(R.id.setting_item_right_null_toast);
		mPhotoImgv=(ImageView) findViewById(R.id.setting_item_right_img);
		arrowRight = (ImageView) findViewById(R.id.setting_item_arrowRight);
		aLine=findViewById(R.id.a_line);
		// The indexes read below are positions in the R.styleable.SettingItemView array, so
		// reordering that styleable changes what each read returns.
		TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.SettingItemView);
		mTitleView.setText(a.getString(0));
		mRightView.setText(a.getString(1));
		mDrawableLeft =a.getResourceId(4, 0);
		// -1 is the default here, so the right drawable is left alone when the attribute is
		// absent, and 0 is reserved for the empty case below.
		mDrawableRight =a.getResourceId(5, -1);
		mIsEmpty = a.getBoolean(2, false);
		mHasLine = a.getBoolean(10,false);

		titleDrawableWithLeft=a.getResourceId(11,0);
		titleDrawableWithRight=a.getResourceId(12,0);
		// Falls back to 10dp, turned into pixels, when no padding is given.
		titleDrawablePadding=a.getDimensionPixelSize(13,  ToolsUtils.dip2px(context,10));
		mTitleView.setCompoundDrawablesRelativeWithIntrinsicBounds(titleDrawableWithLeft, 0,0,0);
		mTitleView.setCompoundDrawablePadding(titleDrawablePadding);



		// The divider visibility is set again further down from the same attribute, and that later
		// call decides the final state.
		if (mHasLine) {
			aLine.setVisibility(View.VISIBLE);
		}
		if (mIsEmpty) {
			// An empty row forces the right drawable to 0, so the branch below still runs and
			// clears any end drawable.
			mDrawableRight = 0;
		}
		// getResourceId defaults to 0 here, so this branch runs only when the left drawable is
		// given, and then replaces the titleDrawableWithLeft set just above.
		if (mDrawableLeft > 0) {
			mTitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
			mTitleView.setCompoundDrawablesWithIntrinsicBounds( mDrawableLeft, 0,0, 0);
		}
		// The right text gets mDrawableLeft at its start and mDrawableRight at its end, e.g.
		// left=0 and right=-1 skips this call, while right=0 sets no end drawable.
		if (mDrawableRight > -1) {
			mRightView.setCompoundDrawablesWithIntrinsicBounds(mDrawableLeft, 0,mDrawableRight, 0);
		}
		// Right-text gravity comes from an enum-like int with default 1 (RIGHT), and any value
		// outside 0..6 falls back to CENTER.
		switch (a.getInt(7, 1)) {
		case 0:
			mRightView.setGravity(Gravity.LEFT);
			break;
		case 1:
			mRightView.setGravity(Gravity.RIGHT);
			break;
		case 2:
			mRightView.setGravity(Gravity.TOP);
			break;
		case 3:
			mRightView.setGravity(Gravity.BOTTOM);
			break;
		case 4:
			mRightView.setGravity(Gravity.CENTER);
			break;
		case 5:
			mRightView.setGravity(Gravity.CENTER_HORIZONTAL);
			break;
		case 6:
			mRightView.setGravity(Gravity.CENTER_VERTICAL);
			break;
		default:
			mRightView.setGravity(Gravity.CENTER);
			break;
		}
		// Both colors default to black and are written straight to the views, replacing any color
		// from the inflated layout.
		colorLeft = a.getColor(8, Color.BLACK);
		colorRight = a.getColor(9, Color.BLACK);

		mTitleView.setTextColor(colorLeft);
		mRightView.setTextColor(colorRight);
		// -1 marks an absent arrow attribute, and in that case btn_gray_arrowright is used instead
		// of the layout's image.
		arrow = a.getResourceId(3, -1);

		if (arrow != -1) {
			arrowRight.setImageResource(arrow);
		}
		if (arrow < 0) {
			setImageRight(R.drawable.btn_gray_arrowright);
		}
		// Arrow visibility: -1 is GONE, 1 is INVISIBLE, and 0, the default, or any other value is
		// VISIBLE.
		switch (a.getInt(6, 0)) {
		case -1:
			arrowRight.setVisibility(View.GONE);
			break;
		case 0:
			arrowRight.setVisibility(View.VISIBLE);
			break;
		case 1:
			arrowRight.setVisibility(View.INVISIBLE);
			break;
		default:
			arrowRight.setVisibility(View.VISIBLE);
			break;
		}
		//下划线的显示-隐藏
		aLine.setVisibility(a.getBoolean(10, false)?View.VISIBLE:View.GONE);

                //左右两边都可以设置字体大小
		mTitleView.setTextSize(ToolsUtils.px2dip(context,a.getDimension(14,mTitleView.getTextSize())));
		// a.getDimension returns pixels, with the current size as the fallback. The value goes
		// through ToolsUtils.px2dip before setTextSize, which reads its argument as scaled pixels.
		mRightView.setTextSize(ToolsUtils.px2dip(context,a.getDimension(15,mRightView.getTextSize())));
        // Recycling has to come after the last read, because the TypedArray cannot be used once it
        // is returned.
        a.recycle();
	}

	//setImageRight的设置

	public void setImageRight(Drawable drawavle) {
		arrowRight.setImageDrawable(drawavle);
	}
	//文字距离icon的距离
	public void setTitleCompoundDrawablePadding(int pad) {
		mTitleView.setCompoundDrawablePadding(pad);
	}
	
	public void setImageRight(Bitmap mBitmap) {
		arrowRight.setImageBitmap(mBitmap);
	}

	public void setImageRight(int resourceid) {
		arrowRight.setImageResource(resourceid);
	}

	public void setRightVisibility(int visibility) {
		arrowRight.setVisibility(visibility);
	}
	/**
	 * GONE rather than INVISIBLE, so a hidden divider takes no space.
	 */
	public void setHasLine(boolean has) {
		aLine.setVisibility(has?View.VISIBLE:View.GONE);
	}
	/**
	 * 设置左边的文字
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		// Keeping the title in mTitle lets getTitleText return it without reading the view.
		mTitle = title;
		mTitleView.setText(mTitle);
		mIsNull = true;
	}
	/**
	 * 设置左边文字颜色
	 * */
	
	public void setLeftTitleColor(int col) {
		colorLeft = col;
		mTitleView.setTextColor(col);
		
	}

	/**
	 * 获取左边的文字
	 */
	public String getTitleText() {
		// Before any setTitle call, or after an empty one, this falls back to the view's text,
		// which holds the XML title.
		if (mTitle != null && mTitle.length() > 0) {
			return mTitle;
		}
		return mTitleView.getText().toString();
	}

	/**
	 * 设置右边的文字
	 * 
	 * @param right
	 */
	public void setRight(String right) {
		// Setting the right text also resets its color to text_color_title, which undoes the gray
		// from setRightHint or a setRightTextColor value.
		mRight = right;
		// 右边的文字
		mRightView.setTextColor(getResources().getColor(R.color.text_color_title));
		mRightView.setText(mRight);
	}
	/**
	 * 添加下划线
	 * 
	 * */
	
	public void setHtmlRight(String right) {
		mRight=right;
		// mRight keeps the plain string, while the view shows it wrapped in <u> tags so
		// Html.fromHtml renders it underlined in color_2.
		mRightView.setText(Html.fromHtml("<u>"+right+"</u>"));
		mRightView.setTextColor(getResources().getColor(R.color.color_2));
	}

	/**
	 * 右边的提示文字
	 * 
	 * 
	 */
	public void setRightHint(String hint) {
		// The hint is shown only while no right text is stored and is never saved in mRight. After
		// setRightHint("Select"), getRightText() returns "" and getHintString() returns "Select".
		if (mRight == null || mRight.length() <= 0) {
			mRightView.setTextColor(getResources().getColor(R.color.text_color_no_click));
			mRightView.setText(hint);
		}
		return;
	}
	
	public void setRightTextColor(int color) {
		
		mRightView.setTextColor(color);
		return;
	}

	public void setRightGravity(int gravity) {
		
		mRightView.setGravity(gravity);
		return;
	}
	/**
	 * 获取右边的文字
	 * 
	 * */
	
	public String getRightText() {
		// Only values from setRight or setHtmlRight count here, so a right text given in XML still
		// yields "".
		if(mRight!=null && mRight.length()>0){
			return mRight;
		}
		return "";
	}

	public void setDrawableRight(int drawableRight) {
		// The start drawable stays the one read from the attributes, and mDrawableRight is not
		// updated, so setDrawableLeft still uses the old end drawable.
		mRightView.setCompoundDrawablesWithIntrinsicBounds(mDrawableLeft, 0,drawableRight, 0);
	}
	
	public void setDrawableLeft(int drawableLeft) {
		// An end drawable that was never set (-1) becomes 0, so it is left empty instead of being
		// passed on as an invalid id.
		mRightView.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, 0,mDrawableRight > -1 ? mDrawableRight : 0, 0);
	}

	/**
	 * This boolean overload only shows or hides the mNullImgv marker, while
	 * View.setVisibility(int) still controls the whole row.
	 */
	public void setVisibility(boolean isView) {
		
		if (isView == true) {
			mNullImgv.setVisibility(View.VISIBLE);
		}else {
			mNullImgv.setVisibility(View.GONE);
		}
		return ;
	}
	/**
	 * A null url changes nothing. Otherwise the image is loaded into the photo view, and the
	 * stored right text is cleared before setRightHint(""), so the hint check passes and the right
	 * text is emptied and grayed.
	 */
	public void setPhotoImgDrawable(String url) {
		if (url != null) {
			BaseApplication.sImageLoader.displayImage(url, 
					mPhotoImgv, DisplayImageConfig.getRightAngleDisplayImageOptions());
			setRight("");
			setRightHint("");
		}
	}
	public void setImagePhoto(Bitmap bp) {

		mPhotoImgv.setImageBitmap(bp);
		return ;
	}
	/**
	 * 获取右边图片的ImageView 
	 * */
	
	public ImageView getImageView() {
		if (mPhotoImgv!= null) {
			//返回对象
			return mPhotoImgv;
		}
		return null;
	}
	public void setPhotoVisible(boolean visibility) {
		if (visibility == true) {
			mPhotoImgv.setVisibility(View.VISIBLE);
		}else {
			mPhotoImgv.setVisibility(View.GONE);
		}
		return ;
	}
	public void setRightViewVisible(boolean visible) {
		if (mRightView != null) {
			if (visible) {
				mRightView.setVisibility(View.VISIBLE);
			}else {
				mRightView.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	//获取右边textView的对象
	public TextView getRightTextView() {
		if (mRightView != null) {
		return mRightView;
		}
		return null;
	}
	/**
	 * Returns whatever the right view shows, which is either the stored text or a hint.
	 */
	public String getHintString() {
		if (mRightView == null) {
		return "";
		}
		return mRightView.getText().toString();
	}

	/**
	 * The height is in pixels. New LinearLayout params with full width replace the inner layout's
	 * params, so any margins set on them before are dropped.
	 */
	public void setItemHeight(int height) {
		if (main_setting_item != null) {

			LayoutParams layoutParmas = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			layoutParmas.height = height;

			main_setting_item.setLayoutParams(layoutParmas);
		}
	}

}
