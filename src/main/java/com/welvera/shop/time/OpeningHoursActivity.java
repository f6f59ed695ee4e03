/*
 * Lets a shop owner choose between all-day opening and a set time range, and edit the start time,
 * end time and weekdays. On setup it reads the stored OpeningHoursBean through
 * OpenHoursSettingHelper, keyed by user and shop, and fills the rows from it. Each checkbox change
 * or picked time goes through requestShopInfo, which posts the shop id, the full-time flag and at
 * most one of begin or end time. Only a successful reply updates the row text, the app-wide shop
 * info and the stored bean. Weekday changes come back from OpeningCycleActivity and are saved
 * locally without a request.
 */
package com.welvera.shop.time;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.welvera.shop.info.MyShopInfoBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.BaseDialog;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.log.MXLog;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.DateUtils;
import com.evsarex.view.SettingItemView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 营业时间
 */
public class OpeningHoursActivity extends MopalBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, MXRequestCallBack {
	/**
	 * Request code for OpeningCycleActivity; onActivityResult only acts on results carrying this
	 * code together with RESULT_OK.
	 */
	public static final int REQUEST_CODE_IS_CHANGE_CYCLE = 10010;


	private ImageView back;

	private TextView title;
	private SettingItemView setting_start_time_siv;// 营业时间--开始
	private SettingItemView setting_nonbusiness_days_siv;// 营业时间--周期
	private SettingItemView setting_end_time_siv;// 营业时间--结束
	private LinearLayout opening_hours_all_day;
	private CheckBox opening_hours_all_day_cb;
	private LinearLayout opening_hours_set_time;
	private CheckBox opening_hours_set_time_cb;
	private LinearLayout opening_hours_time_layout;
	private TimePickerDialog mTimePickerDialog = null;

	private MyShopInfoBean.MyShopInfoData myShopInfoData = null;

	private MXBaseModel<OpeningHoursBean> mBaseModel = null;
	private boolean isCallBack = false;

	private BaseDialog exitDialog;

	/**
	 * After initData this is the data object of mOpeningHoursBean, so setters called on it change
	 * what saveOpeningHoursSet stores.
	 */
	private OpeningHoursBean.OpeningHoursData mOpeningHoursData = null;
	/**
	 * Weekday codes split from saleDay by setDataForUi; it stays null until that runs with data,
	 * and while null the weekday row does not open OpeningCycleActivity.
	 */
	private String mDataStrings[] = null;
	private MXBaseModel<MXBaseBean> mxBaseModel = null;

	private OpenHoursSettingHelper mHoursSettingHelper;
	private String mShopId;

	// 只处理一次选择的时间
	private boolean flag = true;
	private OpeningHoursBean mOpeningHoursBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads mShopId first, since initData keys the stored settings by it and requestShopInfo
		// sends it.
		getIntentParms();
		setContentView(R.layout.activity_opening_hours);
		// Needs the views from initView to be assigned already, because it registers listeners on
		// them without null checks.
		initEvents();
	}

	private void getIntentParms() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			// Stays null when the extra is missing; requestShopInfo then fails in Integer.valueOf,
			// and the settings key ends in the text "null".
			mShopId = getIntent().getExtras().getString("shop_id");
		}
	}

	@Override
	protected void initView() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.titleText);
		title.setText(R.string.setting_title);
		setting_start_time_siv = (SettingItemView) findViewById(R.id.setting_start_time_siv);
		setting_nonbusiness_days_siv = (SettingItemView) findViewById(R.id.setting_nonbusiness_days_siv);
		setting_end_time_siv = (SettingItemView) findViewById(R.id.setting_end_time_siv);
		opening_hours_all_day = (LinearLayout) findViewById(R.id.opening_hours_all_day);
		opening_hours_set_time = (LinearLayout) findViewById(R.id.opening_hours_set_time);
		opening_hours_time_layout = (LinearLayout) findViewById(R.id.opening_hours_time_layout);
		opening_hours_all_day_cb = (CheckBox) findViewById(R.id.opening_hours_all_day_cb);
		// Defaults until stored data is applied: all-day on, set-time off.
		opening_hours_all_day_cb.setChecked(true);
		opening_hours_set_time_cb = (CheckBox) findViewById(R.id.opening_hours_set_time_cb);
		opening_hours_set_time_cb.setChecked(false);
		initData();
	}

	private void initData() {
		init24HoursOpeningDialog();

		// The key is user id and shop id joined as text, for example user 42 and shop "7" give
		// "427".
		mHoursSettingHelper = new OpenHoursSettingHelper(this, String.valueOf(BaseApplication.getInstance().getmLoginBean().getData().getUserId() + mShopId));
		setNewmsg();
		// The whole bean is kept so later saves write back the same object whose data is edited.
		mOpeningHoursBean = mHoursSettingHelper.getOpeningHoursSet();
		mOpeningHoursData = mOpeningHoursBean.getData();
		setDataForUi();
	}

	/**
	 * Type 1 sends time as businessHoursBegin, type 2 as businessHoursEnd, and any other type (0
	 * from the checkboxes) sends only isFullTime. Times are dropped when the all-day box is
	 * checked. The flag is 1 for all-day and 2 for set hours, read from the checkbox both when
	 * sending and when the reply arrives.
	 */
	public void requestShopInfo(final int type, final long time) {

		mxBaseModel = new MXBaseModel<MXBaseBean>(this, MXBaseBean.class);
		Map<String, Object> parameter = new HashMap<String, Object>();
		// mShopId must be a decimal integer string, or Integer.valueOf throws
		// NumberFormatException.
		parameter.put("id", Integer.valueOf(mShopId));
		if (opening_hours_all_day_cb.isChecked()) {
			parameter.put("isFullTime", 1);
		} else {
			parameter.put("isFullTime", 2);
			if (type == 1) {
				parameter.put("businessHoursBegin", time);
			} else if (type == 2) {
				parameter.put("businessHoursEnd", time);
			}
		}
		mxBaseModel.httpJsonRequest(2, URLConfig.UPLOAD_SHOP_INFO, null, parameter, new MXRequestCallBack() {

			@Override
			public void receive(int httpStatusCode, Object data) {
				if (httpStatusCode == 200 && data != null) {
					if (data instanceof MXBaseBean) {
						MXBaseBean mBean = (MXBaseBean) data;
						if (mBean.isResult()) {
							if (BaseApplication.getInstance() != null) {
								// Takes the app-wide shop info so the change applies to it; it is
								// written back below.
								myShopInfoData = BaseApplication.getInstance().getMyShopInfoData();
							}
							if (type == 1) {
								setting_start_time_siv.setRight(DateUtils.getStampTime(time));
								myShopInfoData.setBusinessHoursBegin(time);
								mOpeningHoursData.setBeginTime(time);
								mHoursSettingHelper.saveOpeningHoursSet(mOpeningHoursBean);
							} else if (type == 2) {
								setting_end_time_siv.setRight(DateUtils.getStampTime(time));
								myShopInfoData.setBusinessHoursEnd(time);
								mOpeningHoursData.setEndTime(time);
								mHoursSettingHelper.saveOpeningHoursSet(mOpeningHoursBean);
							}
							// Runs for every type, including 0, and records the full-time state in
							// both the app-wide shop info and the stored bean.
							if (myShopInfoData != null) {
								myShopInfoData.setIsFullTime(opening_hours_all_day_cb.isChecked() ? 1 : 2);
								BaseApplication.getInstance().setMyShopInfoData(myShopInfoData);
								mOpeningHoursData.setIsFullTime(opening_hours_all_day_cb.isChecked() ? 1 : 2);
								mHoursSettingHelper.saveOpeningHoursSet(mOpeningHoursBean);
							}
						} else {
							// Server-side failure: the reply's code is shown as the toast text.
							String errorCode = mBean.getCode();
							showResutToast(errorCode);
						}
					} else {
						showResutToast(getString(R.string.warning_service_error));
					}
				} else {
					showResutToast(getString(R.string.warning_service_error));
				}
			}
		});
	}

	private void setNewmsg() {

	}

	@Override
	protected void initEvents() {
		back.setOnClickListener(this);
		setting_nonbusiness_days_siv.setOnClickListener(this);
		setting_start_time_siv.setOnClickListener(this);
		setting_end_time_siv.setOnClickListener(this);
		opening_hours_all_day.setOnClickListener(this);
		opening_hours_set_time.setOnClickListener(this);
		opening_hours_all_day_cb.setOnCheckedChangeListener(this);
		opening_hours_set_time_cb.setOnCheckedChangeListener(this);

	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.setting_nonbusiness_days_siv:// 营业周期
			if (mDataStrings != null) {
				Intent cycle = new Intent(this, OpeningCycleActivity.class);
				cycle.putExtra("shop_id", mShopId);
				cycle.putExtra("CYCLE", mDataStrings);
				startActivityForResult(cycle, REQUEST_CODE_IS_CHANGE_CYCLE);
			}
			break;
		case R.id.setting_start_time_siv:// 开始营业时间
			// Re-arms the one-shot guard so the next onTimeSet from the new picker is handled.
			flag = true;
			showTimePickDialog(setting_start_time_siv);
			break;
		case R.id.setting_end_time_siv:// 打烊时间
			flag = true;
			showTimePickDialog(setting_end_time_siv);
			break;
		}
	}

	/**
	 * Opens a 24-hour picker preset to the current time; tv decides whether the chosen time is a
	 * start or an end time.
	 */
	private void showTimePickDialog(final SettingItemView tv) {
		mTimePickerDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
				// Only the first onTimeSet after each row click is handled; later calls are
				// ignored until a row click resets flag.
				if (flag) {
					if (tv.equals(setting_start_time_siv)) {
						// The text is not zero-padded, for example 9 and 5 give "9:5".
						long longTime = DateUtils.getLongTime(hourOfDay + ":" + minute);
						requestShopInfo(1, longTime);
					} else if (tv.equals(setting_end_time_siv)) {
						// The right-hand text is "HH:mm", for example 09:05. An end time equal to
						// the start offers 24-hour opening instead of sending an empty range.
						if (String.format(Locale.US, "%02d:%02d", hourOfDay, minute).equals(setting_start_time_siv.getRightText())) {
							// Kept in fields so the 24-hour dialog's cancel-labelled action can
							// still send this end time.
							OpeningHoursActivity.this.hourOfDay = hourOfDay;
							OpeningHoursActivity.this.minute = minute;
							m24HoursOpeningDialog.show();
						} else {
							requestShopInfo(2, DateUtils.getLongTime(hourOfDay + ":" + minute));
						}
					}
					// Always sets flag to false, since this branch runs only while it is true.
					flag = flag ? false : true;
				}
			}
		}, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Calendar.getInstance().get(Calendar.MINUTE), true);
		mTimePickerDialog.show();
	}

	/**
	 * End time waiting on the user's answer in m24HoursOpeningDialog.
	 */
	protected int hourOfDay;
	protected int minute;
	private BaseDialog m24HoursOpeningDialog;

	// 24小时营业对话框
	private void init24HoursOpeningDialog() {
		// Built once in initData and shown again on each match. The cancel-labelled action keeps
		// the time range and sends the stored hourOfDay:minute as the end time. The
		// confirm-labelled action checks the all-day box, and onCheckedChanged then sends
		// isFullTime 1.
		m24HoursOpeningDialog = BaseDialog.getDialog(OpeningHoursActivity.this, getString(R.string.opening_hours_operating_24_hours), getString(com.pickerview.R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
				requestShopInfo(2, DateUtils.getLongTime(hourOfDay + ":" + minute));
			}
		}, getString(R.string.rig_sure), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				opening_hours_all_day_cb.setChecked(true);
			}
		});
		m24HoursOpeningDialog.setButton1Background(R.drawable.bg_button_dialog_1);
		m24HoursOpeningDialog.setButton2Background(R.drawable.bg_button_dialog_2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_IS_CHANGE_CYCLE:
				if (data != null) {
					// The value is expected in the same "|"-separated form that setDataForUi
					// parses.
					mOpeningHoursData.setSaleDay(data.getStringExtra("SaleDay"));
					// 只改变营业周期
					mHoursSettingHelper.saveOpeningHoursSet(mOpeningHoursBean);
					// Redraws the weekday row and recomputes mDataStrings for the next visit.
					setDataForUi();
				}
				break;
			}
		}
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}



	@Override
	protected void onDestroy() {
		if (exitDialog != null) {
			if (exitDialog.isShowing()) {
				exitDialog.dismiss();
			}
			exitDialog = null;
		}
		super.onDestroy();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The two boxes are kept opposite, each handler setting the other box. CompoundButton
		// reports only real state changes, so the chain ends after one round. For example,
		// checking all-day unchecks set-time, whose handler re-checks all-day with no new event
		// and hides the time rows; then one request goes out.
		switch (buttonView.getId()) {
		case R.id.opening_hours_all_day_cb:
			if (isChecked) {
				opening_hours_set_time_cb.setChecked(false);
				requestShopInfo(0, 0);
			} else {
				// Checking set-time here runs its branch, which shows the time rows and sends
				// isFullTime 2.
				opening_hours_set_time_cb.setChecked(true);
			}
			break;
		case R.id.opening_hours_set_time_cb:
			MXLog.i(TAG, "设置时间段");
			if (isChecked) {
				opening_hours_all_day_cb.setChecked(false);
				opening_hours_time_layout.setVisibility(View.VISIBLE);
				requestShopInfo(0, 0);
			} else {
				opening_hours_all_day_cb.setChecked(true);
				opening_hours_time_layout.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Override
	public void receive(int httpStatusCode, Object data) {
		// For requests made with this activity as the listener, a successful OpeningHoursBean
		// replaces mOpeningHoursData and the screen is redrawn.
		if (httpStatusCode == 200 && data != null) {
			if (data instanceof OpeningHoursBean) {
				OpeningHoursBean mBean = (OpeningHoursBean) data;
				if (mBean.isResult()) {
					mOpeningHoursData = mBean.getData();
					setDataForUi();
				} else {
					String errorCode = mBean.getCode();
					showResutToast(errorCode);
				}
			} else {
				showResutToast(getString(R.string.warning_service_error));
			}
		} else {
			showResutToast(getString(R.string.warning_service_error));
		}
	}

	/**
	 * Writes weekday, start and end text and the checkbox state from mOpeningHoursData; does
	 * nothing while it is null.
	 */
	private void setDataForUi() {
		if (mOpeningHoursData != null) {
			// 设置营业周期文本
			mDataStrings = mOpeningHoursData.getSaleDay().split("\\|");
			// Exactly seven codes are shown as every day, without checking which codes they are.
			if (mDataStrings.length == 7) {
				setting_nonbusiness_days_siv.setRight(getString(R.string.opening_time_all));
			} else if (mDataStrings.length > 0) {
				String mTimeString = "";
				for (String code : mDataStrings) {
					// Stops at the first "null" or empty code, so a bare "" leaves the row text
					// empty.
					if (code.equals("null")||code.equals("")) {
						break;
					}
					// Non-numeric codes throw NumberFormatException, and numbers outside 1 to 7
					// add nothing. Day names are joined with no separator, so "1|3" shows the
					// Monday text followed by the Wednesday text.
					int mtemp = Integer.valueOf(code);
					switch (mtemp) {
					case 1:
						mTimeString += getString(R.string.opening_time_monday);
						break;
					case 2:
						mTimeString += getString(R.string.opening_time_tuesday);
						break;
					case 3:
						mTimeString += getString(R.string.opening_time_wednesday);
						break;
					case 4:
						mTimeString += getString(R.string.opening_time_thursday);
						break;
					case 5:
						mTimeString += getString(R.string.opening_time_friday);
						break;
					case 6:
						mTimeString += getString(R.string.opening_time_saturday);
						break;
					case 7:
						mTimeString += getString(R.string.opening_time_sunday);
						break;
					}
				}
				setting_nonbusiness_days_siv.setRight(mTimeString);
			}

			String mStartTime = DateUtils.getStampTime(mOpeningHoursData.getBeginTime());
			// An empty formatted time shows the not-set text instead.
			setting_start_time_siv.setRight(mStartTime.equals("") ? getString(R.string.opening_time_no_set) : mStartTime);

			String mEndTime = DateUtils.getStampTime(mOpeningHoursData.getEndTime());
			setting_end_time_siv.setRight(mEndTime.equals("") ? getString(R.string.opening_time_no_set) : mEndTime);

			// 是否不限时间
			if (mOpeningHoursData.getIsFullTime() == 1) {
				opening_hours_all_day_cb.setChecked(true);
				opening_hours_set_time_cb.setChecked(false);
				opening_hours_time_layout.setVisibility(View.GONE);
			} else if (mOpeningHoursData.getIsFullTime() == 2) {
				opening_hours_set_time_cb.setChecked(true);
				opening_hours_all_day_cb.setChecked(false);
				opening_hours_time_layout.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Log tag used by MXLog in onCheckedChanged.
	 */
	protected String TAG = "OpeningHoursActivity";
}
