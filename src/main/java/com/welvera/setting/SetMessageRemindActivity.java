/*
 * Screen for the user's message-alert settings. It loads the stored settings through
 * MessageRemindUtils, shows them on four toggles and a quiet-hours line, and lets a WheelDialog
 * pick the quiet-hours start and end. Every toggle change or confirmed time pick runs
 * changeSetting. That method copies the current states into messageRemindBean, passes them to
 * SetMessageRemindCtrl for the server request and saves the bean. Times are seconds from midnight,
 * and an end on the following day has 86400 added.
 */
package com.welvera.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;
import com.evsarex.view.wheel.WheelDialog;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**消息提醒
 *
 */
public class SetMessageRemindActivity extends MopalBaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{
	private ImageView mBack;
	private TextView title;
	/**
	 * Set in onCreate and returned by getInstance; null until the first onCreate, then the most
	 * recently created screen.
	 */
	private static SetMessageRemindActivity instance = null;
	/*接收新消息*/
	private ToggleButton acceptNewmsgBtn;
	/*免答扰设置*/
	private ToggleButton unDisturbBtn;
	/*声音提醒*/
	private ToggleButton voiceTipsBtn;
	/*震动提醒*/
	private ToggleButton vibrateTipsBtn;
	/*更多设置*/
	private  LinearLayout moreSettings;
	/*免打扰时间*/
	private  LinearLayout undisturbTime;
	/*显示开始时间-结束时间*/
	private TextView unDisturbTime;
	private WheelDialog mWheelDialog;
	/**
	 * Holds the loaded settings and is refilled by changeSetting before each save; its end time
	 * may exceed 86400 when quiet hours run past midnight.
	 */
	private MessageRemindBean messageRemindBean;
	
	private long startTime,overTime;// 开始，结束时间（秒）
	private String startTimes = "",overTimes = "";// 开始，结束的"HH:mm"
	private int sTime,sTime_m,eTime,eTime_m;
	private String Hstime = "",Mstime = "",Hetime = "",Metime = "";
	
	private SetMessageRemindCtrl mSetMessageRemindCtrl = null;
	/**
	 * Registers this screen as the static instance and creates the controller that changeSetting
	 * uses for every server update.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_message_remind);
		instance = this;
		mSetMessageRemindCtrl = new SetMessageRemindCtrl(this);
	}
	
	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.titleText);
		title.setText(R.string.set_message);
		
		unDisturbTime = (TextView) findViewById(R.id.txt_undisturb_time);
		moreSettings = (LinearLayout) findViewById(R.id.lay_more_setting);	
		undisturbTime = (LinearLayout) findViewById(R.id.mes_lay_time2);
		acceptNewmsgBtn = (ToggleButton) findViewById(R.id.btn_accept_newmsg);
		unDisturbBtn = (ToggleButton) findViewById(R.id.btn_undisturb_setting);
		voiceTipsBtn = (ToggleButton) findViewById(R.id.btn_voice_tips);
		vibrateTipsBtn = (ToggleButton) findViewById(R.id.btn_vibrate_tips);
		// initData runs before initEvents, so the setChecked calls made while loading do not reach
		// onCheckedChanged and do not trigger a save and server request.
		initData();
		initEvents();
	}

	@Override
	protected void initEvents() {
		mBack.setOnClickListener(this);
		undisturbTime.setOnClickListener(this);
		acceptNewmsgBtn.setOnCheckedChangeListener(this);
		unDisturbBtn.setOnCheckedChangeListener(this);
		voiceTipsBtn.setOnCheckedChangeListener(this);
		vibrateTipsBtn.setOnCheckedChangeListener(this);
	}

	public static SetMessageRemindActivity getInstance(){
		return instance;
	}
	/**
	 * Converts stored 1/0 flags into toggle states and the stored start and end seconds into hour
	 * and minute parts, then builds the dialog. For example, startTime 82800 and endTime 115200
	 * give 23:00 and 08:00, and the end is marked as the next day because 115200 is at least
	 * 86400.
	 */
	private void initData(){
	messageRemindBean = new MessageRemindBean();
	messageRemindBean.setData(MessageRemindUtils.getMessageRemind(this));
	if(messageRemindBean != null && messageRemindBean.getData() != null){
		boolean tbtn1 ,tbtn2,tbtn3,tbtn4;
		if(messageRemindBean.getData().getIsRemindOpen() == 1){
			tbtn1 = true;
		}else{
			tbtn1 = false;
		}
		if(messageRemindBean.getData().getDisturb() == 1){
			tbtn2 = true;
		}else{
			tbtn2 = false;
		}
		if(messageRemindBean.getData().getSound() == 1){
			tbtn3 = true;
		}else{
			tbtn3 = false;
		}
		if(messageRemindBean.getData().getVibration() == 1){
			tbtn4 = true;
		}else{
			tbtn4 = false;
		}
		startTime = messageRemindBean.getData().getStartTime();
		overTime = messageRemindBean.getData().getEndTime();
		boolean isTomorrow = false;
		if (overTime >= 86400) {
			isTomorrow = true;
		}
		sTime = (int) startTime/3600;
		sTime_m = ((int) startTime%3600) / 60;
		// The modulo 24 folds a next-day end back into a clock hour: 115200/3600 is 32, which
		// becomes 8.
		eTime = ((int) overTime/3600)%24;
		eTime_m = ((int) overTime%3600) / 60;
		
		// Both zero means no times were stored. A default 23:00 to 08:00 text is shown, but
		// startTimes and overTimes stay empty, so changeSetting sends zero times until a time is
		// picked in the dialog.
		if(startTime == 0 && overTime == 0){
			unDisturbTime.setText(getString(R.string.set_mes_text15)+"23："+"00"+"-"+getString(R.string.set_mes_text16)+"08："+"00");
		}else{
			startTimes = "";
			startTimes = String.format("%02d", sTime)+":"+String.format("%02d", sTime_m);
			
			overTimes = "";
			overTimes = String.format("%02d", eTime)+":"+String.format("%02d", eTime_m);
			if(isTomorrow){
				unDisturbTime.setText(getString(R.string.set_mes_text15)+startTimes+" - "+getString(R.string.set_mes_text16)+overTimes);
			}else{
				unDisturbTime.setText(getString(R.string.set_mes_text15)+startTimes+" - "+getString(R.string.set_mes_text15)+overTimes);
			}
		}
		// Visibility follows the loaded flags: the extra settings show only when new messages are
		// accepted, and the time row shows only when quiet hours are on.
		acceptNewmsgBtn.setChecked(tbtn1);
		setMessageLaySwitch(tbtn1);
		unDisturbBtn.setChecked(tbtn2);
		setMessageTimeSwitch(tbtn2);
		voiceTipsBtn.setChecked(tbtn3);
		vibrateTipsBtn.setChecked(tbtn4);
	}
	
	initWheelDialog();
	
	}
	
	private String getTimeString(long startTime){
		String h = "";
		String m = "";
		long hour = startTime/60/60;//小时
		long min = (startTime - hour*3600)/60; //分钟
		h = h+hour;
		m = m+min;
		if(hour <10){
			h = 0+h;
		}
		if(min < 10){
			m = 0+m;
		}
		String time =h+":"+m;
		return time;
	}

	/**
	 * 初始化时间选择框
	 */
	private void initWheelDialog() {
		// 预先设置
		int[] mCurrentItem = { sTime,sTime_m,eTime,eTime_m};
		mWheelDialog = new WheelDialog(SetMessageRemindActivity.this,mCurrentItem) {
			@Override
			public void doOk() {
				super.doOk();
				// Values come as start hour, start minute, end hour and end minute, the same order
				// as mCurrentItem.
				int[] dateValues = mWheelDialog.reAllValues();
				startTimes = "";
				startTimes = String.format("%02d", dateValues[0])+":"+String.format("%02d", dateValues[1]);
				
				overTimes = "";
				overTimes = String.format("%02d", dateValues[2])+":"+String.format("%02d", dateValues[3]);
				startTime = dateValues[0]*60*60+dateValues[1]*60;
				overTime = dateValues[2]*60*60+dateValues[3]*60;
				// An end that is not after the start is taken as the next day: 23:00 to 08:00
				// gives 82800 and 28800, so overTime becomes 115200; equal times also roll over.
				if(overTime <= startTime){
					overTime = overTime + 86400;
				}
				
				// Minute difference of end minus start. For 23:00 to 08:00 it is 480 minus 1380,
				// which is negative, so the next-day label is used; zero counts as next day as
				// well.
				int distanceNumber = (dateValues[2]*60+dateValues[3])-(dateValues[0]*60+dateValues[1]);
				boolean isTomorrow = distanceNumber > 0? false:true;
				if(isTomorrow){
					unDisturbTime.setText(getString(R.string.set_mes_text15)+startTimes+" - "+getString(R.string.set_mes_text16)+overTimes);
				}else{
					unDisturbTime.setText(getString(R.string.set_mes_text15)+startTimes+" - "+getString(R.string.set_mes_text15)+overTimes);
				}
				changeSetting();
				mWheelDialog.dismiss();
			}
			@Override
			public void doCancle() {
				
				super.doCancle();
			}
		
		};
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.mes_lay_time2:
			showWheelDialog();
			break;
		}
	}
	
	/**
	 * Opens the dialog only if initData has built it and it is not already on screen, so repeated
	 * taps do not show it twice.
	 */
	private void showWheelDialog(){
		if(mWheelDialog != null){
			if(!mWheelDialog.isShowing()){
				mWheelDialog.show();
			}
		}
	}
	
	/**
	 * Each toggle change saves and sends the full settings. The new-message toggle also shows or
	 * hides the extra settings and sets RESULT_OK for the caller, and the quiet-hours toggle shows
	 * or hides the time row.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.btn_accept_newmsg:
			setMessageLaySwitch(isChecked);
			changeSetting();
			setResult(RESULT_OK);
			break;
		case R.id.btn_voice_tips:
			changeSetting();
			break;
		case R.id.btn_vibrate_tips:
			changeSetting();
			break;
		case R.id.btn_undisturb_setting:
			setMessageTimeSwitch(isChecked);
			changeSetting();
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * 根据接收新消息toggleButton的状态，设定提醒设置是否显示
	 * @param isChecked
	 */
	private void setMessageLaySwitch(boolean isChecked){
		if(isChecked){
			moreSettings.setVisibility(LinearLayout.VISIBLE);
		} else{
			moreSettings.setVisibility(LinearLayout.GONE);
		}
	} 
	private void setMessageTimeSwitch(boolean isChecked){
		if(isChecked){
			undisturbTime.setVisibility(LinearLayout.VISIBLE);
		} else{
			undisturbTime.setVisibility(LinearLayout.GONE);
		}
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	
	/**
	 * The request takes its times from the HH:mm strings, so the sent end has no added 86400. The
	 * bean instead stores the startTime and overTime fields, whose end may carry that offset.
	 */
	private void changeSetting(){
		int isRemindOpen = acceptNewmsgBtn.isChecked() ? 1 : 0;
		int disturb = unDisturbBtn.isChecked() ? 1 : 0;
		int sound =  voiceTipsBtn.isChecked() ?  1 : 0;
		int vibration = vibrateTipsBtn.isChecked() ?  1 : 0;
		long sTime = 0;
		long eTime = 0;
		if(!TextUtils.isEmpty(startTimes) && !TextUtils.isEmpty(overTimes)){
			sTime = getTime(startTimes);
			eTime = getTime(overTimes);
		}
		
		
		// Creates a fresh bean when the stored settings could not be loaded, so the setters below
		// have a data object to write to.
		if(messageRemindBean == null || messageRemindBean.getData() == null){
			messageRemindBean = new MessageRemindBean();
			MessageRemindBean.MessageRemindData data = new MessageRemindBean.MessageRemindData();
			messageRemindBean.setData(data);			
		}
		messageRemindBean.getData().setIsRemindOpen(isRemindOpen);
		messageRemindBean.getData().setDisturb(disturb);
		messageRemindBean.getData().setSound(sound);	
		messageRemindBean.getData().setVibration(vibration);
		messageRemindBean.getData().setStartTime(startTime);
		messageRemindBean.getData().setEndTime(overTime);
		mSetMessageRemindCtrl.requestSetMessageRemind(isRemindOpen, disturb, sTime, eTime, sound, vibration);
		saveUserRemindToPreferences(messageRemindBean);
	}
	
	/**
	 * 存储消息提醒设置 bean
	 * 
	 * @param data
	 */
	public void saveUserRemindToPreferences(MessageRemindBean data) {
		if (data != null) {
			MessageRemindUtils.saveMessageRemaind(this, data);
		}
	}
	
	/**
	 * Parses an HH:mm string into seconds from midnight, e.g. 08:30 gives 8*3600+30*60 = 30600;
	 * only called with strings built by String.format.
	 */
	private long getTime(String startTime) {
		String[] arr = startTime.split(":");
		int hour = Integer.parseInt(arr[0]);
		int min = Integer.parseInt(arr[1]);
		long sTime = hour * 3600 + min * 60;
		return sTime;
	}
}
