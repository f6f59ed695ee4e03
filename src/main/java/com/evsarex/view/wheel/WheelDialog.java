/*
 * Bottom-anchored dialog with four cyclic wheels for picking a start and end time as hours 0–23
 * and minutes 0–59. The constructor copies an optional four-value starting time into the fields
 * and sizes the window. onCreate then inflates the layout, wires the two buttons and builds the
 * wheels, preselecting the same values. A change listener on each wheel writes its new value into
 * the matching field, and reAllValues returns the four fields. Cancel dismisses the dialog; OK
 * calls doOk, an empty public hook a subclass can override.
 */
package com.evsarex.view.wheel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class WheelDialog extends Dialog implements View.OnClickListener{

	public WheelView mStartView;
	public WheelView mStartView_minutes;
	public WheelView mEndView;
	public WheelView mEndView_minutes;
	private int[] mCurrentItem;
	private Context mContext;
	public Button mCancle;
	public Button mOK;
	private int mStartTiem;
	private int mEndTime;
	private  int mStart_minutes;
	private int mEndTime_minutes;
	/**
	 * mCurrentItem holds four values in the order start hour, start minute, end hour, end
	 * minute, or none (the wheels then start at 0), and context must be an Activity because
	 * windowAttr casts it.
	 */
	public WheelDialog(Context context, int[] mCurrentItem) {
		// The theme constructor runs first, so the fields are set only after the base dialog
		// exists.
		this(context, R.style.dialog_style);
		this.mCurrentItem = mCurrentItem;
		
		if(mCurrentItem.length != 0){
			mStartTiem = mCurrentItem[0];
			mStart_minutes = mCurrentItem[1];
			mEndTime = mCurrentItem[2];
			mEndTime_minutes = mCurrentItem[3];
		}
		this.mContext = context;
		// This runs after mContext is assigned because windowAttr casts it to Activity.
		windowAttr();
	}
	
	public WheelDialog(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * Requests full screen width and 60% of the height, anchored at the bottom with the animation
	 * style; a 1920-pixel-high screen gives 1152. onCreate later replaces the width and height.
	 */
	private void windowAttr(){
		Window win = this.getWindow();
        this.getWindow().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.x = 0;
        params.y = 0;
        params.width = dm.widthPixels;
        params.height = (int)(dm.heightPixels * 0.6);
        win.setAttributes(params);
		win.setWindowAnimations(R.style.mystyle);  //添加动画  
		win.setGravity(Gravity.BOTTOM);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_wheel);
		// This replaces the width and height set in windowAttr with full width and content height,
		// while gravity and animation stay.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		// Taps outside the dialog do not close it.
		this.setCanceledOnTouchOutside(false);	
		mCancle = (Button)findViewById(R.id.notice_cancle);
		mOK = (Button)findViewById(R.id.notice_ok);
		mCancle.setOnClickListener(this);
		mOK.setOnClickListener(this);
		
		// initData looks up views, so it must follow setContentView.
		initData();
	}
	
	private void initData(){
		mStartView = (WheelView)findViewById(R.id.notice_start_time);
		// "%02d" pads each number to two digits, for example 7 → "07", and cyclic wheels wrap from
		// the last item back to 0.
		mStartView.setAdapter(new NumericWheelAdapter(0,23,"%02d"));
		mStartView.setCyclic(true);
		mStartView_minutes = (WheelView)findViewById(R.id.notice_start_time_minutes);
		mStartView_minutes.setAdapter(new NumericWheelAdapter(0,59,"%02d"));
		mStartView_minutes.setCyclic(true);
		mEndView = (WheelView)findViewById(R.id.notice_end_time);
		mEndView.setAdapter(new NumericWheelAdapter(0,23,"%02d"));
		mEndView.setCyclic(true);
		mEndView_minutes = (WheelView)findViewById(R.id.notice_end_time_minutes);
		mEndView_minutes.setAdapter(new NumericWheelAdapter(0,59,"%02d"));
		mEndView_minutes.setCyclic(true);
		// The listeners are added only after this preselection, and the fields already hold these
		// values from the constructor.
		if(mCurrentItem.length != 0){
			mStartView.setCurrentItem(mCurrentItem[0]);
			mStartView_minutes.setCurrentItem(mCurrentItem[1]);
			mEndView.setCurrentItem(mCurrentItem[2]);
			mEndView_minutes.setCurrentItem(mCurrentItem[3]);
		}
		addChangeingListener(mStartView);
		addChangeingListener(mStartView_minutes);
		addChangeingListener(mEndView);
		addChangeingListener(mEndView_minutes);
	}
	
	@Override
	public void onClick(View view) {
		// The click is reported to the NBSEventTrace agent before it is dispatched by button id.
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.notice_cancle:
			doCancle();
			break;
		case R.id.notice_ok:
			doOk();
			break;
		default:
			break;
		}

	}
	
	public void doOk(){
		
	}
	/**
	 * Returns a new array each call in start hour, start minute, end hour, end minute order. It
	 * holds the last values the wheels reported, else the constructor values, else 0.
	 */
	public int[] reAllValues(){
		int[] values = {mStartTiem,mStart_minutes,mEndTime,mEndTime_minutes};
		return values;
	}

	public void doCancle(){
		WheelDialog.this.dismiss();
		
	}
	
	/**
	 * The wheel is identified by comparing it with the four fields, and newValue is stored as is,
	 * the same kind of index that setCurrentItem was given.
	 */
	private void addChangeingListener(WheelView wv){
		wv.addChangingListener(new OnWheelChangedListener() {
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				if(mStartView.equals(wheel)){
					mStartTiem = newValue;
				}else if(mEndView.equals(wheel)){
					mEndTime = newValue;
				}else if(mStartView_minutes.equals(wheel)){
					mStart_minutes = newValue;
				}else if(mEndView_minutes.equals(wheel)){
					mEndTime_minutes = newValue;
				}
			}
		});
	}
	
}
