/*
 * Shows a small popup with a single delete action next to a chosen view. Tapping it passes that
 * view to the registered listener and closes the popup.
 */
package com.evsarex.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class MxPopWindowOfDeelteUtil {
	private PopupWindow popupWindow = null;
	private onPopupItemDelClickListner mClickListner = null;
	private MopalBaseActivity activity;

	public MxPopWindowOfDeelteUtil(MopalBaseActivity activity) {
		this.activity = activity;
	}

	/**
	 * Each call inflates a fresh popup and replaces the stored one; mSelectView is what the delete
	 * callback receives.
	 */
	public void showPopupWindow(Context context, View parent,
			final View mSelectView) {

		View contentView = LayoutInflater.from(context).inflate(
				R.layout.layout_delete_pop, null);
		popupWindow = new PopupWindow(contentView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		TextView onoffshelf_goods_pop = (TextView) contentView
				.findViewById(R.id.onoffshelf_goods_pop);
		onoffshelf_goods_pop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if (mClickListner != null) {
					mClickListner.delete(mSelectView);
				}
				popupWindow.dismiss();
			}
		});

		// Focus, outside touch and a non-null background together let a tap outside the popup
		// dismiss it.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);

		popupWindow.setBackgroundDrawable(new ColorDrawable());
		// 横向偏移屏幕宽度的三分之一，显示在parent上方
		int xPos = ShowUtil.getScreenSize(activity, ShowUtil.ScreenEnum.WIDTH) / 3;
		// Drop-down offsets start below parent, so subtracting its height plus 20 lifts the popup
		// above it: a 100 px parent gives y = -120.
		popupWindow.showAsDropDown(parent, xPos, -parent.getHeight() - 20);
	}

	/**
	 * 获取PopupWindow实例
	 * 
	 * @return
	 */
	public PopupWindow getPopupWindow() {

		popupWindow.isShowing();
		return this.popupWindow;
	}

	public interface onPopupItemDelClickListner {

		public void delete(View selectedView);
	}

	/**
	 * With no listener set, the delete tap only closes the popup.
	 */
	public void setPopupItemDelClickListner(onPopupItemDelClickListner mlistner) {
		this.mClickListner = mlistner;

	}

}
