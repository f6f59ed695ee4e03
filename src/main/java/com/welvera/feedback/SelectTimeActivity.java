/*
 * Lets the user choose a time span and returns it to the caller through setResult. The span is
 * either a preset index 0–3 from the radio group or a custom begin and end date picked with a
 * TimePopupWindow, which is sent as time_type -1. The incoming time_type preselects the matching
 * radio button, while -1 instead restores the dates that mHelper saved from earlier picks. Picking
 * a date clears the preset selection, and choosing a preset finishes the activity at once.
 */
package com.welvera.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvera.activities.bean.ReleaseData;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;
import com.evsarex.utils.DateUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pickerview.TimePopupWindow;

import java.util.Calendar;
import java.util.Date;

public class SelectTimeActivity extends MopalBaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private EditText mStartTime;

	private EditText mEndTiem;

	private Button mSubmitBtn;

	private ImageView mBack;

	private TextView title;
	
	private TimePopupWindow mTimePicker;
	
	private Date beginDate;
	
	private Date endDate;
	private RadioGroup radioGroup;
	private Button noButton;
	/**
	 * The caller's preset: 0–3 map to radioButton1–4 and -1 means a custom range; any other value
	 * leaves nothing checked.
	 */
	private int timeType = 0;
	
	private ReleaseData mReleaseData;
	private String titleStr;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, so this call has to stay ahead
		// of it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getIntentParam();
		setContentView(R.layout.activity_search_select_date);
		initEvents();
		initData();
	}
	private void getIntentParam(){
		Bundle mBundle = getIntent().getExtras();
		if (mBundle!=null) {
			timeType = mBundle.getInt("time_type", 0);
			titleStr = mBundle.getString("time_title");
		}
	}
	

	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.titleText);
		title.setText(getString(R.string.statistics_choose_time));
		noButton = (Button) findViewById(R.id.statistics_search_btn);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		mStartTime = (EditText) findViewById(R.id.statistic_start_time);
		mEndTiem = (EditText) findViewById(R.id.statistic_end_time);
		mSubmitBtn = (Button) findViewById(R.id.statistics_search_btn);
	}

	@Override
	protected void initEvents() {
		mBack.setOnClickListener(this);
		
		mStartTime.setOnClickListener(this);
		mEndTiem.setOnClickListener(this);
		mSubmitBtn.setOnClickListener(this);
		noButton.setOnClickListener(this);
	}
	private void initData(){
		mTimePicker = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
		Calendar ca = Calendar.getInstance();
		int year = ca.get(Calendar.YEAR);
		// Restricts the picker to the current year and the next, e.g. Y and Y+1.
		mTimePicker.setRange(year, year + 1);

		if (titleStr!=null && titleStr.length()>0) {
			title.setText(titleStr);
		}
		switch (timeType) {
		case 0:
			radioGroup.check(R.id.radioButton1);
			break;

		case 1:
			radioGroup.check(R.id.radioButton2);
			break;
			
		case 2:
			radioGroup.check(R.id.radioButton3);
			break;
		case 3:
			radioGroup.check(R.id.radioButton4);
			break;
		case -1:
			// custom range: restore the last picked dates
			radioGroup.clearCheck();
			// A stored 0 means no date was saved, so that field stays empty and its Date stays
			// null, and submit will ask for it.
			if (mHelper.getLong("start_time") != 0) {
				long startData = mHelper.getLong("start_time");
				beginDate = new Date(startData);
				mStartTime.setText(DateUtils.formatDate2(beginDate));
			}
			if (mHelper.getLong("end_time") != 0) {
				long endData = mHelper.getLong("end_time");
				endDate = new Date(endData);
				mEndTiem.setText(DateUtils.formatDate2(endDate));
			}
			break;
		}
		// The listener is attached only after the initial check, because check fires
		// onCheckedChanged, which would finish the activity immediately.
		radioGroup.setOnCheckedChangeListener(this);
	}
	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.statistic_start_time:
			// A single picker is shared, and its select listener is replaced on each tap, so a
			// picked date goes to whichever field opened it last.
			mTimePicker.showAtLocation(mStartTime, Gravity.BOTTOM, 0, 0, new Date(
					));
			mTimePicker.setTime(new Date(System.currentTimeMillis()));
			mTimePicker.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
				@Override
				public void onTimeSelect(Date date) {
					beginDate = date;
					String beginTime = DateUtils.formatDate2(beginDate);
					// Saved so that a later launch with time_type -1 can restore this date.
					mHelper.put("start_time", beginDate.getTime());
					mStartTime.setText(beginTime);
					whetherCheck();
				}
			});
			break;
		case R.id.statistic_end_time:
			mTimePicker.showAtLocation(mEndTiem, Gravity.BOTTOM, 0, 0, new Date(
					));
			mTimePicker.setTime(new Date(System.currentTimeMillis()));
			mTimePicker.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
				@Override
				public void onTimeSelect(Date date) {
					endDate = date;
					String endTime = DateUtils.formatDate2(endDate);
					mEndTiem.setText(endTime);
					mHelper.put("end_time", endDate.getTime());
					whetherCheck();
				}
			});
			break;
		case R.id.statistics_search_btn:
			// Both dates are required; a missing one shows a toast and leaves the activity open
			// without a result.
			if (beginDate==null) {
				mToastor.showSingletonToast("请选择开始时间");
				break;
			}
			if (endDate==null) {
				mToastor.showSingletonToast("请选择结束时间");
				break;
			}
			
			Intent it = new Intent();
			Bundle mBundle = new Bundle();
			// Custom ranges are reported as time_type -1, with the two Date objects passed as
			// Serializable extras.
			mBundle.putInt("time_type", -1);
			mBundle.putSerializable("start_date", beginDate);
			mBundle.putSerializable("end_date", endDate);
			it.putExtras(mBundle);
			setResult(RESULT_OK, it);
			finish();
			break;

		}
	}
	/**
	 * The listener is detached around clearCheck because clearCheck fires onCheckedChanged with
	 * -1, which would otherwise finish the activity with an empty result.
	 */
	private void whetherCheck(){
		if (mStartTime.getText().length()>0 || mEndTiem.getText().length()>0) {
			radioGroup.setOnCheckedChangeListener(null);
			radioGroup.clearCheck();
			radioGroup.setOnCheckedChangeListener(this);
		}
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Every change finishes with RESULT_OK; an id other than the four buttons sends a bundle
		// without time_type.
		Intent it = new Intent();
		Bundle mBundle = new Bundle();
		switch (checkedId) {
		case R.id.radioButton1:
			mBundle.putInt("time_type", 0);
			break;
			
		case R.id.radioButton2:
			mBundle.putInt("time_type", 1);
			break;
			
		case R.id.radioButton3:
			mBundle.putInt("time_type", 2);
			break;
		case R.id.radioButton4:
			mBundle.putInt("time_type", 3);
			break;
		}
		it.putExtras(mBundle);
		setResult(RESULT_OK, it);
		finish();
	}



	
}
