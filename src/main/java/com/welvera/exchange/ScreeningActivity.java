/*
 * Lets the user pick a reporting period for a shop and then either query goods for that period or
 * have a report sent by email. The period is either one of four preset tabs or a custom start/end
 * date chosen in a wheel dialog. It is held in select_tiem_index (0 to 3 for the tabs, -1 once a
 * custom date picker is opened) together with the texts of start_time and end_time. Clicking a tab
 * clears those texts. Both actions first validate a custom range through checkDate. A successful
 * query reply arrives in receive and opens ScreeningResultsActivity, while the export reply only
 * shows a toast; the export email is remembered in default shared preferences.
 */
package com.welvera.exchange;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welvera.selecttime.CustomShowExitDialog;
import com.welvera.selecttime.ScreenInfo;
import com.welvera.selecttime.WheelMain;
import com.welvera.store.MyShopBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.DateUtils;
import com.evsarex.utils.ShowUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("SimpleDateFormat")
public class ScreeningActivity extends MopalBaseActivity implements View.OnClickListener,MXRequestCallBack{
	private ImageView back;
	private LinearLayout layout_l1;
	private LinearLayout layout_l2;
	private LinearLayout layout_l3;
	private LinearLayout layout_l4;
	private TextView textview_l1;
	private TextView textview_l2;
	private TextView textview_l3;
	private TextView textview_l4;
	private Button select_goods;
	/**
	 * Shop read from the launching intent. Its id is sent with each query and export, and the bean
	 * is passed on to the results screen.
	 */
	private MyShopBean defaultBean = null;
	private TextView start_time;
	private RelativeLayout select_time_start;
	private RelativeLayout select_time_end;
	private TextView end_time;
	private Button export;
	private List<ScreeningResultsActivity> list;
	private MXBaseModel<ScreeningresultsEntity> entity;
	private MXBaseModel<MXBaseBean> entitym;
	private Map<String, Object> parameter = null;
	private Map<String, Object> parame = null;
	private WheelMain wheelMain;
	/**
	 * Period selector sent as searchType: 0 to 3 for tabs layout_l1 to layout_l4, or -1 once
	 * either custom date picker has been opened.
	 */
	private int select_tiem_index = 0;
	/**
	 * Chooses which field the wheel dialog writes: 1 means start_time, and any other value (2
	 * here) means end_time.
	 */
	private int index=0;
		String startDate = "";
		String endDate = "";
		long startMil = 0;
		long endMil = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screening);
	}

	/**
	 * 选择时间对话框
	 * */
	public void ShowDialogSelsetTime() {
		// A new WheelMain is built on each call and kept in the field, so the callback below reads
		// the wheel of the dialog now showing. It starts on today, and Calendar.MONTH is
		// zero-based as Calendar returns it.
		View timepickerview = LayoutInflater.from(ScreeningActivity.this)
				.inflate(R.layout.selecttime, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		wheelMain.initDateTimePicker(year, month, day);
		CustomShowExitDialog dialog = new CustomShowExitDialog(
				ScreeningActivity.this, R.style.mystyledoglo, timepickerview);
		dialog.setTimeClick(new CustomShowExitDialog.onSelectTime() {
			@Override
			public void SelectTime() {
				if (index == 1) {
					start_time.setText(wheelMain.getTime());
					start_time.setTextColor(getResources().getColor(
							R.color.text_color_title));
					// The tab markers are hidden only once both dates hold text, so a half-picked
					// range still shows the earlier tab's marker.
					if (!TextUtils.isEmpty(end_time.getText().toString())) {
						invisibleBottomLine();
					}
				} else {
					end_time.setText(wheelMain.getTime());
					end_time.setTextColor(getResources().getColor(
							R.color.text_color_title));
					if (!TextUtils.isEmpty(start_time.getText().toString())) {
						invisibleBottomLine();
					}
				}
			}
		});
		dialog.show();
	}

	@Override
	protected void initView() {
		// Besides finding views, this reads the defaultBean extra and attaches the start and end
		// watchers, and it ends by calling initEvents itself.
		layout_l1 = (LinearLayout) findViewById(R.id.layout_l1);
		layout_l2 = (LinearLayout) findViewById(R.id.layout_l2);
		layout_l3 = (LinearLayout) findViewById(R.id.layout_l3);
		layout_l4 = (LinearLayout) findViewById(R.id.layout_l4);
		textview_l1 = (TextView) findViewById(R.id.textview_l1);
		textview_l2 = (TextView) findViewById(R.id.textview_l2);
		textview_l3 = (TextView) findViewById(R.id.textview_l3);
		textview_l4 = (TextView) findViewById(R.id.textview_l4);
		select_goods = (Button) findViewById(R.id.select_goods);
		back = (ImageView) findViewById(R.id.back);
        defaultBean =(MyShopBean) getIntent().getSerializableExtra("defaultBean");
        select_time_start = (RelativeLayout) findViewById(R.id.select_time_start);
        select_time_end = (RelativeLayout) findViewById(R.id.select_time_end);
        start_time = (TextView) findViewById(R.id.start_time);
        // Each watcher is bound to the id of the "empty" marker it hides once its date gets text.
        start_time.addTextChangedListener(new TextChangedListener(R.id.start_time_null));
        export = (Button) findViewById(R.id.export);
        end_time = (TextView) findViewById(R.id.end_time);
        end_time.addTextChangedListener(new TextChangedListener(R.id.end_time_null));
		initEvents();
	}

	@Override
	protected void initEvents() {
		layout_l1.setOnClickListener(this);
		layout_l2.setOnClickListener(this);
		layout_l3.setOnClickListener(this);
		layout_l4.setOnClickListener(this);
		select_time_start.setOnClickListener(this);
		select_time_end.setOnClickListener(this);
		export.setOnClickListener(this);
		back.setOnClickListener(this);
		select_goods.setOnClickListener(this);
	}

	/**
	 * Shows loading, then posts shopId, startTime, endTime and searchType as JSON to the goods
	 * query URL with this activity as callback, so the reply lands in receive. For a preset, the
	 * caller passes empty times.
	 */
	private void ScreeningSelect(ScreeningActivity mActivity,String beginTime, String endTime,int search) {
		mActivity.showLoading();
		entity=new MXBaseModel<ScreeningresultsEntity>(this, ScreeningresultsEntity.class);
		parameter = new HashMap<String, Object>();
		parameter.put("shopId", defaultBean.getId());
		parameter.put("startTime", beginTime);
		parameter.put("endTime", endTime);
		parameter.put("searchType", search);
		entity.httpJsonRequest(0, URLConfig.SELSET_GOODS, null, parameter, this);
	}
	/**
	 * java字符串时间转换成10位时间戳(秒)
	 * @param time 传入要转换的日期 格式为yyyy-MM-dd
	 * @return 返回10位时间戳，解析失败时返回0
	 */
	public static long getTimeSecond(String time) {
		// Parsing uses the device's default time zone. Dividing milliseconds by 1000 truncates,
		// e.g. 86,400,000 ms gives 86,400. On a ParseException m stays 0, so the result is 0.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		long m = 0;
		try {
			Date date = sdf.parse(time);
			m = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return m/1000;

	}

	/**
	 * Posts an export request for the shop, email and date range. An empty email only raises the
	 * emailisnull toast and sends nothing. The reply goes to its own callback rather than receive,
	 * so an export never opens the results screen.
	 */
	private void ScreeningExport(ScreeningActivity mActivity,int shopid, String emails,
			String beginDate, String endDate, int searchType) {
		if ("".equals(emails) == true && emails.length() <= 0) {
			ShowUtil.showToast(ScreeningActivity.this,getResources().getString(R.string.emailisnull));
		} else {
			mActivity.showLoading();
			entitym=new MXBaseModel<MXBaseBean>(this,MXBaseBean.class);
			parame = new HashMap<String, Object>();
			parame.put("shopId", shopid);
			parame.put("email", emails);
			parame.put("beginDate", beginDate);
			parame.put("endDate", endDate);
			parame.put("searchType", searchType);
			entitym.httpJsonRequest(0, URLConfig.EXPOTR_GOODS, null, parame,new MXRequestCallBack() {
				@Override
				public void receive(int httpStatusCode, Object data) {
			
					// Loading is dismissed before the reply is inspected. Success and failure
					// alike show the reply's code, and a missing or different reply type shows the
					// generic server error text.
					dissmisLoading();
					if (data != null && data instanceof MXBaseBean) {
						MXBaseBean m = (MXBaseBean) data;
						if (m.isResult())
							showResutToast(m.getCode());
						else
							showResutToast(m.getCode());
					} else {
						showResutToast(getResources().getString(R.string.mx_server_error));
					}
				
				}
			});
		}

	}

	/**
	 * Clears all four tab markers once a custom range has both dates.
	 */
	private void invisibleBottomLine() {
		textview_l1.setVisibility(View.INVISIBLE);
		textview_l2.setVisibility(View.INVISIBLE);
		textview_l3.setVisibility(View.INVISIBLE);
		textview_l4.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.layout_l1:
			// Each tab stores its preset index, marks only itself and clears both dates, so a
			// later query sends empty times with this searchType.
			select_tiem_index = 0;
			textview_l1.setVisibility(View.VISIBLE);
			textview_l2.setVisibility(View.INVISIBLE);
			textview_l3.setVisibility(View.INVISIBLE);
			textview_l4.setVisibility(View.INVISIBLE);
			start_time.setText("");
			end_time.setText("");
			break;
		case R.id.layout_l2:
			select_tiem_index = 1;
			textview_l1.setVisibility(View.INVISIBLE);
			textview_l2.setVisibility(View.VISIBLE);
			textview_l3.setVisibility(View.INVISIBLE);
			textview_l4.setVisibility(View.INVISIBLE);
			start_time.setText("");
			end_time.setText("");
			break;
		case R.id.layout_l3:
			select_tiem_index = 2;
			textview_l1.setVisibility(View.INVISIBLE);
			textview_l2.setVisibility(View.INVISIBLE);
			textview_l3.setVisibility(View.VISIBLE);
			textview_l4.setVisibility(View.INVISIBLE);
			start_time.setText("");
			end_time.setText("");
			break;
		case R.id.layout_l4:
			select_tiem_index = 3;
			textview_l1.setVisibility(View.INVISIBLE);
			textview_l2.setVisibility(View.INVISIBLE);
			textview_l3.setVisibility(View.INVISIBLE);
			textview_l4.setVisibility(View.VISIBLE);
			start_time.setText("");
			end_time.setText("");
			break;
		case R.id.select_time_start:
			// Opening either picker switches to custom mode (-1) before any date is chosen, so the
			// period stays custom even if no date is set.
			index=1;
			select_tiem_index=-1;
			ShowDialogSelsetTime();
			break;
		case R.id.select_time_end:
			index=2;
			select_tiem_index=-1;
			ShowDialogSelsetTime();
			break;
		case R.id.select_goods:
			// In custom mode the range must be complete and ordered. checkDate shows a message for
			// reversed dates but returns false silently when a date is missing.
			if (select_tiem_index == -1) {
				if (!checkDate()) {
					return;
				}
			}
			// After a tab click both texts are empty, so empty times are sent. After a passing
			// checkDate both are filled and sent as shown.
			if(start_time.getText().toString().equals("")&&end_time.getText().toString().equals(""))
			{
				ScreeningSelect(this,"","", select_tiem_index);
			}else{
				ScreeningSelect(this,start_time.getText().toString(),end_time.getText().toString(), select_tiem_index);
			}
			 
			break;
		case R.id.export:
			// Same validation as the query, then the email dialog takes over and performs the
			// export.
			if (select_tiem_index == -1) {
				if (!checkDate()) {
					return;
				}
			}
			showDolog();
			break;
		}
	}

	/**
	 * 开始和结束日期都已选择且结束日期不早于开始日期时返回true
	 */
	private boolean checkDate() {
		// Separators are stripped before the emptiness test, so a text made only of dashes,
		// spaces, colons or dots counts as missing. Equal dates pass, because only end < start is
		// rejected; that case shows the end marker and a centred toast.
		if (!TextUtils.isEmpty(start_time.getText().toString().trim().replaceAll("[-\\s:.]", "")) 
				&& !TextUtils.isEmpty(end_time.getText().toString().trim().replaceAll("[-\\s:.]", ""))){
			long startTime = getTimeSecond(start_time.getText().toString().trim());
			long endTime = getTimeSecond(end_time.getText().toString().trim());
			if(endTime < startTime){
				findViewById(R.id.end_time_null).setVisibility(View.VISIBLE);
				Toast toast = Toast.makeText(getApplicationContext(), R.string.screening_end_time_should_larger_than_start_time, Toast.LENGTH_SHORT);  
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				return false;
			}
			return true;
		}
		return false;
	}

	public  void  showDolog(){
		// The address field is prefilled from the user profile, falling back to the stored
		// preference when the profile email is the empty string.
		View view = LayoutInflater.from(this).inflate(R.layout.inputemail, null);
		final EditText editText=(EditText) view.findViewById(R.id.em_view);
		final ShowGetEmailDialog showExitDialog = new ShowGetEmailDialog(
				ScreeningActivity.this, R.style.mystylemail, view);
		if("".equals(BaseApplication.getInstance().getUserProfileBean().getData().getEmail())==true)
		{
			editText.setText(getEmail(this));
		}else{
			editText.setText(BaseApplication.getInstance().getUserProfileBean().getData().getEmail());
		}
		showExitDialog.setTimeClick(new ShowGetEmailDialog.onSelectTime() {
			@Override
			public void SelectTime() {
				// The typed address is stored before exporting, so it can prefill the next dialog
				// when the profile has no email.
				SeveEmail(ScreeningActivity.this,editText.getText().toString());
				if(select_tiem_index>=0){
					// Tab 0 sends an explicit range from the same day one year ago to today, both
					// as yyyy-MM-dd. Tabs 1 to 3 send empty dates and rely on searchType alone,
					// and custom mode sends the picked texts.
					if(select_tiem_index==0){
						Calendar c = Calendar.getInstance();
						c.set(Calendar.YEAR, c.get(Calendar.YEAR) -1);
					 	long begin = c.getTimeInMillis();
					 	ScreeningExport(ScreeningActivity.this,defaultBean.getId(),editText.getText().toString(),
								DateUtils.getDateFormatWithPattern(new Date(begin), "yyyy-MM-dd"),DateUtils.getDateFormatWithPattern(new Date(), "yyyy-MM-dd"), select_tiem_index);
					}else{
						ScreeningExport(ScreeningActivity.this,defaultBean.getId(),editText.getText().toString(), "","", select_tiem_index);
					}
					
				}else{
					ScreeningExport(ScreeningActivity.this,defaultBean.getId(),editText.getText().toString(),
							start_time.getText().toString(), end_time.getText().toString(), select_tiem_index);
				}
				
			}
		});
		showExitDialog.show();
	}
	/**
	 * Reads the address that SeveEmail stores under the key "email" in the default shared
	 * preferences.
	 */
	public static String getEmail(ScreeningActivity context) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// 取得相应的值，如果没有该值，说明还未写入，用空字符串作为默认值
		String strName = sp.getString("email", "");
		return strName;
	}
	/**
	 * Stores the export address under the key that getEmail reads. commit writes synchronously on
	 * the calling thread.
	 */
	public static void SeveEmail(ScreeningActivity context,String email) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();// 获取编辑器
		editor.putString("email", email);
		editor.commit();
	}
	/**
	 * Today's date in the same yyyy-MM-dd form used for the date ranges.
	 */
	public String getSystemTime() {
		  SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
		  return df.format(new Date());// new Date()为获取当前系统时间
		 }
	/**
	 * Hides the marker whose id it was given as soon as the watched text is non-blank. This class
	 * shows a marker again only in checkDate, and only the end marker.
	 */
	public class TextChangedListener implements TextWatcher{
		private int id;
		public TextChangedListener(int id) {
			this.id = id;
		} 
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String str = s.toString().trim();
			if(str.length() != 0){
				findViewById(id).setVisibility(View.GONE);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
		}
	}

	/**
	 * Handles the goods query reply. A successful ScreeningresultsEntity is forwarded with the
	 * shop bean to ScreeningResultsActivity under "result" and "defaultBean", a failed one shows
	 * its code, and anything else shows the server error text.
	 */
	@Override
	public void receive(int httpStatusCode, Object data) {
		dissmisLoading();
		if (data != null && data instanceof ScreeningresultsEntity) {
		ScreeningresultsEntity s=(	ScreeningresultsEntity) data;
			if(s.isResult()){
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					intent.setClass(ScreeningActivity.this, ScreeningResultsActivity.class);
					bundle.putSerializable("result", s);
					bundle.putSerializable("defaultBean", defaultBean);
					intent.putExtras(bundle);
					startActivity(intent);
					}else{
						showResutToast(s.getCode());
					}
		}else{
			showResutToast(getResources().getString(R.string.mx_server_error));
		}
	
	}

}
