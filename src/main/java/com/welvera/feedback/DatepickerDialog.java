/*
 * Shows a bottom-anchored dialog with a DatePicker and reports the chosen date through listeners
 * the caller sets. The one-argument constructor binds the views, sizes the window, starts the
 * picker 18 years before today and hooks its change callback, which keeps mYear, mMonth and mDay
 * current. The confirm button passes those three values to the confirm listener, and the cancel
 * button calls the cancel listener. Both listeners must be set through the setters before the
 * buttons are clicked.
 */
package com.welvera.feedback;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.TextView;

import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Calendar;

/**
 * 日历选择dialog
 */
@SuppressLint("NewApi")
public class DatepickerDialog extends Dialog implements View.OnClickListener {

	//取消按钮
	private TextView mCancelTv ; 
	//确定按钮
	private TextView mConfirmTb ;
	
	private DatePicker mDatePicker ;
	
	private OnCancelButtonClickListener mCancelListener ;
	private OnConfirmButtonClickListener mConfirmListener ;
	
	
	//日期
	private int mYear;
	
	/**
	 * Stored 1-based: the picker's 0-based month plus one, so picker month 0 is stored as 1.
	 */
	private int mMonth ;
	
	private int mDay ;
	
	public DatepickerDialog(Context context) {
		super(context, R.style.dialog_theme);
		setContentView(R.layout.dialog_choice_date);
		// initView must run first, because initEvents dereferences the bound buttons and picker.
		initView() ; 
		
		initData();
		
		initEvents();
		
		setCancelable(true) ;
		setCanceledOnTouchOutside(true);
	}

	private void initData() {
		
		Point point = new Point(); 
		//获取屏幕大小
		getWindow().getWindowManager().getDefaultDisplay().getSize(point);
		
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Height is 40% of the screen height, truncated; a 1920-pixel-high display gives 768.
		lp.height = (int) (point.y * 0.4); 
		window.setGravity(Gravity.BOTTOM);// 设置对话框底部显示 
	}

	private void initEvents() {
		mCancelTv.setOnClickListener(this);
		mConfirmTb.setOnClickListener(this);
		
		 Calendar now = Calendar.getInstance() ;
		 // The default date is today minus 18 years. The fields are seeded here so that confirming
		 // without touching the picker still reports this date, with the month already converted
		 // to 1-based.
		 now.add(Calendar.YEAR, - 18);
		 mYear = now.get(Calendar.YEAR);
		 mMonth = now.get(Calendar.MONTH) + 1;
		 mDay = now.get(Calendar.DAY_OF_MONTH) ; 

		 
		 
		mDatePicker.init(now.get(Calendar.YEAR), now.get(Calendar.MONTH) , now.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {    
            @Override    
            public void onDateChanged(DatePicker view, int year,    
            		int monthOfYear, int dayOfMonth) {  
            	mYear = year ;
            	
            	mMonth = monthOfYear + 1 ;
            	
            	mDay = dayOfMonth ;
            }    
		});
	}
	

	private void initView() {
		mCancelTv = (TextView) findViewById(R.id.dialog_cancel_bt);
		mConfirmTb = (TextView) findViewById(R.id.dialog_confirm_bt);
		
		mDatePicker = (DatePicker) findViewById(R.id.dialog_datepicker);
	}

	/**
	 * Only applies the theme. Layout, views, listeners and the default date are set up solely by
	 * the one-argument constructor.
	 */
	public DatepickerDialog(Context context, int theme) {
		super(context, theme);
	}


	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);

		switch (v.getId()) {
		case R.id.dialog_confirm_bt:
			mConfirmListener.onClick(DatepickerDialog.this, v, mYear, mMonth , mDay);
			break;
		case R.id.dialog_cancel_bt :
			mCancelListener.onClick(DatepickerDialog.this, v);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Joins year, month and day with dashes and no zero padding, so month 3 and day 7 appear as
	 * "-3-7" after the year.
	 */
	public String getDate(){
		StringBuffer buffer = new StringBuffer() ;
		buffer.append(mYear).append("-").append(mMonth).append("-").append(mDay);
		return buffer.toString() ;
	}
	
	/**
	 * 确定按钮监听事件
	 */
	public interface OnConfirmButtonClickListener{
		public void onClick(Dialog dialog, View v, int year , int month , int day);
	}
	
	public void setCancelButtonListener(OnCancelButtonClickListener l){
		this.mCancelListener = l ;
	}
	/**
	 * 取消按钮监听事件
	 */
	public interface OnCancelButtonClickListener{
		public void onClick(Dialog dialog, View v);
	}
	
	public void setConfirmButtonListener(OnConfirmButtonClickListener l){
		this.mConfirmListener = l ;
	}
}
