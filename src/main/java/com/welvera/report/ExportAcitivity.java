/*
 * Lets a user export one of five statistics reports to an email address for a chosen time span.
 * Intent extras pick the report type, shop and company. The radio group picks a preset span or a
 * custom one, whose start and end dates are set through date pickers that hold the span to about a
 * year. Tapping the export text opens a reused dialog that takes an email address and enables its
 * confirm button only for a valid or prefilled address. Confirming calls exportRequest, which
 * turns the selection into begin and end seconds and posts them to the report's endpoint.
 */
package com.welvera.report;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsarex.base.BaseApplication;
import com.evsarex.base.BaseDialog;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.utils.TimeUtils;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.DatePickDialog;
import com.evsarex.utils.ShowUtil;
import com.evsarex.utils.ToolsUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;

/**
 * 导出
 */
public class ExportAcitivity extends MopalBaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener{
	
	/**
	 * Report types read from the page_type extra; exportRequest maps each to its endpoint. The
	 * extra's default of 0 matches none of them, which leaves the URL as "?".
	 */
	public static final int PAGE_TYPE_EXPORT_COUPON_STATISTICS = 0x400;

	public static final int PAGE_TYPE_EXPORT_FANS_STATISTICS = 0x401;

	public static final int PAGE_TYPE_EXPORT_OFFLINE_CONSUME_STATISTICS = 0x402;

	public static final int PAGE_TYPE_EXPORT_ONLINE_CONSUME_STATISTICS = 0x403;

	public static final int PAGE_TYPE_EXPORT_POINT_STATISTICS = 0x404;
	
	private RadioGroup export_time_group;
	private RadioButton all_time_export;
	private RadioButton last_7_days_export;
	private RadioButton last_30_days_export;
	private RadioButton last_60_days_export;
	private RadioButton custom_time_export;
	private RelativeLayout custom_start_time_container;
	private RelativeLayout custom_end_time_container;
	private TextView custom_start_time_value;
	private TextView custom_end_time_value;
	/**
	 * Index of the chosen time option: 0 all time, 1 to 3 the 7, 30 and 60 day spans, 4 custom. It
	 * stays -1 until the group reports a check, and exportRequest then uses the custom dates.
	 */
	private int currentTab = -1;
	private TextView titleText;
	private ImageView back;
	private TextView export_detail_tv;
	/**
	 * Built on first use by showExportDialog and then reused, so later openings keep whatever
	 * address was last typed.
	 */
	private BaseDialog mPasswordDialog;
	private String eMail;
	/**
	 * Created lazily on the first export and reused for later requests.
	 */
	private MXBaseModel<MXBaseBean> mxBaseModel;
	
	private int pageType;
	private long shopId;
	private long companyId;
	
	
	/**
	 * Bounds of the custom span in seconds since the epoch, not milliseconds; initData sets them
	 * to the last 365 days and the date picker callback updates them.
	 */
	private long startTime;
	private long endTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// Extras are read before the layout is inflated; initEvents dereferences back and the
		// other views assigned in initView, so those must be found before it runs.
		getIntentParam();
		setContentView(R.layout.activity_export_marketing_report);
		initEvents();
		initData();
	}
	
	private void getIntentParam() {
		pageType = this.getIntent().getIntExtra("page_type", 0);
		// shopId is read as an int extra and widened to long. companyId arrives as a string: null
		// or empty maps to 0, and non-numeric text makes Long.valueOf throw NumberFormatException.
		shopId=Long.valueOf(this.getIntent().getExtras().getInt("shopId"));
		String companyIdstr = this.getIntent().getExtras().getString("companyId");
		companyId=TextUtils.isEmpty(companyIdstr)?0:Long.valueOf(companyIdstr);
		// The logged-in user's email becomes the dialog's prefilled address.
		eMail=BaseApplication.getInstance().getmLoginBean().getData().getEmail();
	}
	@Override
	protected void initView() {
		titleText=(TextView) findViewById(R.id.titleText);
		back=(ImageView) findViewById(R.id.back);
		export_time_group=(RadioGroup) findViewById(R.id.export_time_group);
		custom_start_time_container=(RelativeLayout) findViewById(R.id.custom_start_time_container);
		custom_end_time_container=(RelativeLayout) findViewById(R.id.custom_end_time_container);
		custom_start_time_value=(TextView) findViewById(R.id.custom_start_time_value);
		custom_end_time_value=(TextView) findViewById(R.id.custom_end_time_value);
		custom_time_export = (RadioButton) findViewById(R.id.custom_time_export);
		export_detail_tv = (TextView) findViewById(R.id.export_detail_tv);
	}
	@Override
	protected void initEvents() {
		back.setOnClickListener(this);
		export_time_group.setOnCheckedChangeListener(this);
		custom_start_time_container.setOnClickListener(this);
		custom_end_time_container.setOnClickListener(this);
		
		custom_start_time_value.addTextChangedListener(getTextWatcher(R.id.custom_start_time_value));
		export_detail_tv.setOnClickListener(this);

	}

	private TextWatcher getTextWatcher(final int viewID){
		return new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		};
	}
	
	private void initData() {
		titleText.setText(R.string.report_export); 
		// Times are kept in seconds: 24*60*60*365 is 31,536,000, so the default custom span is the
		// 365 days up to now.
		endTime=System.currentTimeMillis()/1000;
		String endDate=TimeUtils.timeFormatStandardToSimple(endTime,TimeUtils.TimeFormatType.TIME_FOEMAT_Y_M_D_2);
		startTime=endTime-24*60*60*365;
		String startDate=TimeUtils.timeFormatStandardToSimple(startTime,TimeUtils.TimeFormatType.TIME_FOEMAT_Y_M_D_2);
		custom_end_time_value.setText(endDate);
		custom_start_time_value.setText(startDate);
		// The date texts start disabled; onCheckedChanged enables them only while the custom
		// option is checked.
		custom_end_time_value.setEnabled(false);
		custom_start_time_value.setEnabled(false);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Unknown ids leave currentTab as it was.
		switch (checkedId) {
		case R.id.all_time_export:
			currentTab = 0;
			break;
		case R.id.last_7_days_export:
			currentTab = 1;
			break;
		case R.id.last_30_days_export:
			currentTab = 2;
			break;
		case R.id.last_60_days_export:
			currentTab = 3;
			break;
		case R.id.custom_time_export:
			currentTab = 4;
			break;

		default:
			break;
		}
		
		
		if(checkedId == R.id.custom_time_export){
			custom_start_time_value.setEnabled(true);
			custom_end_time_value.setEnabled(true);
		}else{
			custom_start_time_value.setEnabled(false);
			custom_end_time_value.setEnabled(false);
		}
	}

	public void onActionBarClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			doBack();
			break;

		default:
			break;
		}

	}
	
    private void doBack() {
    	finish();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Back is matched by reference and routed through onActionBarClick to doBack, which
		// finishes the activity.
		if(v==back){
	    	onActionBarClick(v);
		}else{
			switch(v.getId()){
				case R.id.custom_start_time_container:
					// Checking the custom button first fires onCheckedChanged on the group, which
					// sets currentTab to 4, so the export uses the dates picked here.
					custom_time_export.setChecked(true);
					selectDateTime(v.getId());
					break;
				case R.id.custom_end_time_container:
					custom_time_export.setChecked(true);
					selectDateTime(v.getId());
					break;
				case R.id.export_detail_tv:
					showExportDialog(eMail);
					break;
			}
		}
	}
	
	/**
	 * 弹出对话框
	 */
	private void showExportDialog(String email) {
		// The dialog and its listeners are made only once; on later calls only show runs, so the
		// email argument matters just the first time.
		if (mPasswordDialog == null) {
			mPasswordDialog = BaseDialog.getDialog(this, null, getString(R.string.report_please_input_export_send_email_adress), getString(com.pickerview.R.string.cancel), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					mPasswordDialog.cancel();
				}
			}, getString(R.string.ok), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Reads the address from the dialog's input field at click time, so an edited
					// address is sent rather than the prefilled one.
					exportRequest(((EditText) mPasswordDialog.findViewById(R.id.input_custom_et)).getText().toString());
					mPasswordDialog.dismiss();
				}
			},R.layout.export_dialog);
			// Confirm starts disabled and greyed. setEmail re-enables it for any nonempty
			// prefilled address without checking its format; afterwards the watcher enables it
			// only while ToolsUtils.isEmailString accepts the text.
			mPasswordDialog.setButton2Enable(false);
			mPasswordDialog.setButton2TextColor(getResources().getColor(R.color.text_color_no_click));
			EditText input_custom_et = setEmail(email);
			input_custom_et.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {
					if (s != null && ToolsUtils.isEmailString(s.toString())) {
						mPasswordDialog.setButton2Enable(true);
						mPasswordDialog.setButton2TextColor(getResources().getColor(R.color.color_2));
					} else {
						mPasswordDialog.setButton2Enable(false);
						mPasswordDialog.setButton2TextColor(getResources().getColor(R.color.text_color_no_click));
					}

				}
			});
			mPasswordDialog.show();
		} else {
			mPasswordDialog.show();
		}
	}
	
	/**
	 * Looks up the input inside mPasswordDialog, so it must run after the dialog is created.
	 */
	private EditText setEmail(String email) {
		EditText input_custom_et = (EditText) mPasswordDialog.findViewById(R.id.input_custom_et);
		input_custom_et.setHint(R.string.report_please_input_email_address);
		if (email != null && email.length() > 0) {
			input_custom_et.setText(email);
			mPasswordDialog.setButton2Enable(true);
			mPasswordDialog.setButton2TextColor(getResources().getColor(R.color.color_2));
		}
		return input_custom_et;
	}
	
	/**
	 * 导出请求
	 * 
	 * @param eMail
	 */
	protected void exportRequest(final String eMail) {
		if(mxBaseModel==null){
			mxBaseModel=new MXBaseModel<MXBaseBean>(this,MXBaseBean.class);
		}
		HashMap<String, Object> mParams = new HashMap<String, Object>();
		// A range option sends its period up to now (all time from the very start); custom, or
		// no option, sends the days picked.
		long[] rangeDays = {0, 7, 30, 60};
		// Only indices 0 to 3 count as a preset; 4 (custom) and -1 (nothing chosen) fall back to
		// startTime and endTime.
		boolean range = currentTab >= 0 && currentTab < rangeDays.length;
		long end = range ? System.currentTimeMillis() / 1000 : endTime;
		// Example: currentTab 2 gives begin = now - 24*60*60*30 = now - 2,592,000 seconds.
		// rangeDays is long, so the product is computed in long. Index 0 sends begin 0.
		long begin = !range ? startTime : currentTab == 0 ? 0 : end - 24*60*60*rangeDays[currentTab];
		// The ids travel both as body parameters and in the URL, where String.format takes
		// companyId first, then shopId.
		mParams.put("shopId", shopId);
		mParams.put("companyId", companyId);
		mParams.put("email", eMail);
		mParams.put("beginDate", begin);
		mParams.put("endDate", end);
		// Stays "?" if pageType matches no case.
		String url = "?";
		switch (pageType) {
		case PAGE_TYPE_EXPORT_COUPON_STATISTICS:
			url = String.format(spliceURL(URLConfig.GET_EXPORT_COUPON_STATISTICS),companyId,shopId);
			break;
		case PAGE_TYPE_EXPORT_FANS_STATISTICS:
			url = String.format(spliceURL(URLConfig.GET_EXPORT_FANS_STATISTICS),companyId,shopId);
			break;
		case PAGE_TYPE_EXPORT_OFFLINE_CONSUME_STATISTICS:
			url = String.format(spliceURL(URLConfig.GET_EXPORT_OFFLINE_CONSUME_STATISTICS),companyId,shopId);
			break;
		case PAGE_TYPE_EXPORT_ONLINE_CONSUME_STATISTICS:
			url = String.format(spliceURL(URLConfig.GET_EXPORT_ONLINE_CONSUME_STATISTICS),companyId,shopId);
			break;
		case PAGE_TYPE_EXPORT_POINT_STATISTICS:
			url = String.format(spliceURL(URLConfig.GET_EXPORT_POINT_STATISTICS),companyId,shopId);
			break;
		}
		// The success toast names the address passed to this method, which may differ from the
		// login email.
		mxBaseModel.httpJsonRequest(0, url, null, mParams, new MXRequestCallBack() {
			@Override
			public void receive(int httpStatusCode, Object data) {
				// A bean with a false result, or a missing or non-bean response, reaches the
				// error toast.
				if(data!=null &&  data instanceof MXBaseBean){
					MXBaseBean bean=(MXBaseBean) data;
					if(bean.isResult()){
						mToastor.showToast(getString(R.string.report_report_has_send_to)+eMail+"！");
					}else{
						ShowUtil.showHttpRequestErrorResutToast(ExportAcitivity.this, httpStatusCode, data);
					}
				}else{
					ShowUtil.showHttpRequestErrorResutToast(ExportAcitivity.this, httpStatusCode, data);
				}
			}
			
		});
	}
	
	/**
	 * Bounds the picker so a start goes back at most 365 days from now and no later than endTime,
	 * and an end lies between startTime and now. All bounds are seconds, multiplied by 1000 for
	 * the picker.
	 */
	private void selectDateTime(final int viewID) {
		long time = 0;
		long minTime = 0;
		long maxTime = 0;

		if (viewID == R.id.custom_start_time_container) {// 开始时间
			time = startTime;
			minTime = (System.currentTimeMillis() / 1000) - 24*60*60*365;
			maxTime = endTime;
		} else if (viewID == R.id.custom_end_time_container) {// 结束时间
			time = endTime;
			minTime = startTime;
			maxTime = System.currentTimeMillis() / 1000;
		
		}

		DatePickDialog.type = 3;
		new DatePickDialog(this, minTime * 1000, maxTime * 1000, time * 1000, getString(R.string.rig_option_time),
				getString(R.string.rig_sure), getString(com.pickerview.R.string.cancel), new DatePickDialog.DataCallback() {

					@Override
					public void getData(String data, long time) {
						String date = "";
						// The picker reports milliseconds; dividing by 1000 keeps startTime and
						// endTime in seconds.
						long sTime = time / 1000;
						date = TimeUtils.timeFormatStandardToSimple(sTime, TimeUtils.TimeFormatType.TIME_FOEMAT_Y_M_D_2);
						if (viewID == R.id.custom_start_time_container) {
							startTime = sTime;
							// A span of 366 days (31,622,400 s) or more is clamped to exactly 365
							// days back from endTime; for example, picking 400 days before the end
							// moves the start to end - 31,536,000. A start after the end is kept
							// as picked and only raises a toast.
							if (endTime-startTime>=24*60*60*366) {
								startTime = endTime-24*60*60*365;
								date = TimeUtils.timeFormatStandardToSimple(startTime, TimeUtils.TimeFormatType.TIME_FOEMAT_Y_M_D_2);
								mToastor.showToast(R.string.report_select_time_cannt_larger_a_year);
							}else if (endTime-startTime<0) {
								date = TimeUtils.timeFormatStandardToSimple(startTime, TimeUtils.TimeFormatType.TIME_FOEMAT_Y_M_D_2);
								mToastor.showToast(R.string.report_start_time_cannt_min_than_end_time);
							}
							custom_start_time_value.setText((date.trim()));
						} else if (viewID == R.id.custom_end_time_container) {
							endTime = sTime;
							// Mirrors the start case: the end is clamped to startTime plus 365
							// days, and an end before the start is kept and only raises a toast.
							if (endTime-startTime>=24*60*60*366) {
								endTime = startTime+24*60*60*365;
								date = TimeUtils.timeFormatStandardToSimple(endTime, TimeUtils.TimeFormatType.TIME_FOEMAT_Y_M_D_2);
								mToastor.showToast(R.string.report_select_time_cannt_larger_a_year);
							}else if (endTime-startTime<0) {
								date = TimeUtils.timeFormatStandardToSimple(endTime, TimeUtils.TimeFormatType.TIME_FOEMAT_Y_M_D_2);
								mToastor.showToast(R.string.report_end_time_cannt_larger_than_start_time);
							}
							custom_end_time_value.setText((date.trim()));
						}
						
					}
				}).show();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
 
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	 
}
