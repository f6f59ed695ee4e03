/*
 * Collects a new member's details for a shop and posts them to the create-member endpoint. The
 * phone number comes from the launching intent, the birthday from a date picker, and nickname and
 * remarks are typed in. Radio-group listeners store the chosen gender in mSex and the level in
 * mLevel. Once a gender is picked and a phone number is shown, the create button is enabled.
 * Tapping it opens a confirmation dialog whose confirm button sends the request, and a successful
 * response opens MemberInfoActivity with the entered fields plus the returned user and vip ids.
 */
package com.welvera.feedback;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.welvera.feedback.bean.CreateMemberBean;
import com.evsarex.base.BaseDialog;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.EditTextUtils;
import com.evsarex.view.HandyTextView;
import com.evsarex.view.RadioGroup;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class MemberRegistraActivity extends MopalBaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{
	/**
	 * Gender codes stored in mSex and sent as "sex"; the confirmation dialog shows any value other
	 * than GENDER_MALE as female.
	 */
	public static final int GENDER_FEMALE = 0;
	public static final int GENDER_MALE = 1;
	/**
	 * Level codes that onCheckedChanged writes to mLevel, one per level radio button, sent
	 * unchanged as "level".
	 */
	public static final int LEVEL_1 = 1;
	public static final int LEVEL_2 = 2;
	public static final int LEVEL_3 = 3;
	public static final int LEVEL_4 = 4;
	public static final int LEVEL_5 = 5;
	public static final int LEVEL_6 = 6;
	/**
	 * Assigned in onCreate, so getInstance returns the most recently created activity of this
	 * class.
	 */
	public static MemberRegistraActivity instance;

	private ImageView mBack;
	private TextView mTitle;
	private TextView mPhoneNumTv;
	private EditText mBirthdayEt;
	private RadioGroup mGenderRg;
	private RadioGroup mMemberLevelRg;
	private TextView mNewMemberTv;
	private RadioButton mFemaleRb;
	private RadioButton mMaleRb;
	private RadioButton mLevel_1;
	private RadioButton mLevel_2;
	private RadioButton mLevel_3;
	private RadioButton mLevel_4;
	private RadioButton mLevel_5;
	private RadioButton mLevel_6;
	private EditText mRemarksEt;
	private TextView mRemarksTextCount;
	private EditText mNicknameEt;
	private DatepickerDialog mDatePickDialog;
	private BaseDialog mConfirmDialog;
	/**
	 * Copied from the launching intent by getIntentParams; the strings stay null and mShopId stays
	 * 0 when the intent has no such extra.
	 */
	private String areaCode;
	private String mPhoneNum;
	private String mCompanyId;
	private int mShopId;
	/**
	 * Holds the last server response; startMemberInfoActivity reads the user and vip ids from it.
	 */
	private CreateMemberBean mMemberBean;
	/**
	 * -1 means nothing chosen yet; mLevel is sent as -1 when the user never picks a level.
	 */
	private int mSex = -1;
	private int mLevel = -1;





	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_member_regist);

		instance = this;

		// The extras must be read before initDatas, which shows mPhoneNum in the phone label.
		getIntentParams();

		initEvents();

		initDatas();

	}

	public static MemberRegistraActivity getInstance() {
		return instance;
	}

	/**
	 * 接收ParamForMembr
	 */
	private void getIntentParams() {
		Intent intent = getIntent();
		if (intent != null) {
			mShopId =  intent.getIntExtra("shopId", 0);
			mCompanyId = intent.getStringExtra("companyId");
			mPhoneNum = intent.getStringExtra("phoneNum");
			areaCode = intent.getStringExtra("areaCode");
		}
	}

	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.back);
		mTitle = (TextView) findViewById(R.id.titleText);
		mTitle.setText(getString(R.string.member_regist));
		mPhoneNumTv = (TextView) findViewById(R.id.register_phone_num);
		mNicknameEt = (EditText) findViewById(R.id.register_nickname);
		mBirthdayEt = (EditText) findViewById(R.id.register_birthday);
		mRemarksEt = (EditText) findViewById(R.id.register_remarks);
		mRemarksTextCount = (TextView) findViewById(R.id.register_text_count);
		EditTextUtils.setEditTextNumberTipStyle(mRemarksEt, mRemarksTextCount, 100, 
				getResources().getColor(R.color.text_color_no_click), getResources().getColor(R.color.text_color_no_click));
		mNewMemberTv = (TextView) findViewById(R.id.register_new_member);
		mGenderRg = (RadioGroup) findViewById(R.id.register_gender_rg);
		mFemaleRb = (RadioButton) findViewById(R.id.register_female_rb);
		mMaleRb = (RadioButton) findViewById(R.id.register_male_rb);
		mMemberLevelRg = (RadioGroup) findViewById(R.id.register_level_rg);
		mLevel_1 = (RadioButton) findViewById(R.id.register_level_v1);
		mLevel_2 = (RadioButton) findViewById(R.id.register_level_v2);
		mLevel_3 = (RadioButton) findViewById(R.id.register_level_v3);
		mLevel_4 = (RadioButton) findViewById(R.id.register_level_v4);
		mLevel_5 = (RadioButton) findViewById(R.id.register_level_v5);
		mLevel_6 = (RadioButton) findViewById(R.id.register_level_v6);
	}

	@Override
	protected void initEvents() {
		// These listeners dereference the view fields, so initView must already have bound them.
		mBack.setOnClickListener(this);
		mBirthdayEt.setOnClickListener(this);
		// TYPE_NULL keeps the soft keyboard from editing the birthday, so its text comes only from
		// the date picker's confirm callback.
		mBirthdayEt.setInputType(InputType.TYPE_NULL);
		// Level changes go to this activity's onCheckedChanged, while gender changes go to the
		// listener below, which also rechecks whether the create button can be enabled.
		mMemberLevelRg.setOnCheckedChangeListener(this);
		mGenderRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.register_female_rb:
					mSex = GENDER_FEMALE;
					break;
				case R.id.register_male_rb:
					mSex = GENDER_MALE;
					break;
				default:
					break;
				}
				// Runs on every gender change, so the create button becomes clickable as soon as
				// both a gender and a phone number are present.
				enableCreateMember();
			}
		});
	}

	private void initDatas() {
		// This is the only place the phone label is set; enableCreateMember tests this text, so
		// without a "phoneNum" extra the create button is never enabled.
		mPhoneNumTv.setText(mPhoneNum);
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.register_birthday:
			hiddenSoftInput(view);
			showDateSelectDialog();
			break;
		case R.id.register_new_member:
			// Reachable only after enableCreateMember has registered this activity as the click
			// listener of mNewMemberTv.
			showConfirmDialog(); 
			break;
		default:
			break;
		}
	}

	private void showDateSelectDialog() {
		// A new picker is built on each tap; the field keeps only the latest one, so onDestroy can
		// dismiss it.
		mDatePickDialog = new DatepickerDialog(this);
		mDatePickDialog.setCancelButtonListener(new DatepickerDialog.OnCancelButtonClickListener() {

			@Override
			public void onClick(Dialog dialog, View view) {
				dialog.dismiss();
			}
		});

		mDatePickDialog.setConfirmButtonListener(new DatepickerDialog.OnConfirmButtonClickListener() {

			@Override
			public void onClick(Dialog dialog, View view, int year,
					int month, int day) {
				StringBuffer buffer = new StringBuffer();
				// Joins the parts without zero padding, so 1990, 5, 7 gives "1990-5-7";
				// getBirthday's yyyy-MM-dd parse still accepts these single-digit parts.
				buffer.append(year).append("-").append(month).append("-").append(day);
				mBirthdayEt.setText(buffer.toString());
				mBirthdayEt.setTextColor(getResources().getColor(R.color.text_color_mark));
				dialog.dismiss();
			}
		});
		mDatePickDialog.show();
	}

	private void showConfirmDialog() {
		mConfirmDialog = new BaseDialog(this);
		mConfirmDialog.setTitle(getString(R.string.register_confirm_dialog_title));
		final String phoneNumString = mPhoneNumTv.getText().toString().trim();
		String sexString;
		// The button that opens this dialog is only enabled once mSex is 0 or 1, so the female
		// branch here stands for GENDER_FEMALE.
		if (mSex == GENDER_MALE) {
			sexString = getString(R.string.classify_name_male);
		}else {
			sexString = getString(R.string.classify_name_female);
		}
		final String sex = sexString;
		mConfirmDialog.setDialogContentView(R.layout.item_member_register_confirm_dialog, new BaseDialog.OnDialogCustomViewListener() {
			@Override
			public void updateDialogView(View view) {
				HandyTextView phoneTx = (HandyTextView)view.findViewById(R.id.member_phone_number);
				HandyTextView genderTx = (HandyTextView)view.findViewById(R.id.member_gender);
				phoneTx.setText(phoneNumString);
				genderTx.setText(sex);
			}
		});

		mConfirmDialog.setButton1(getString(R.string.template_cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mConfirmDialog.dismiss();
			}
		});
		mConfirmDialog.setButton2(getString(R.string.discount_confirm), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The request is only started here; the dialog closes at once, and the result
				// arrives later in the request callback.
				requestCreateNewMember();
				mConfirmDialog.dismiss();
			}
		});
		mConfirmDialog.setButton1Background(R.drawable.bg_button_dialog_1);
		mConfirmDialog.setButton2Background(R.drawable.bg_button_dialog_2);
		mConfirmDialog.show();
	}

	/**
	 * 跳转到MemberInfo
	 */
	protected void startMemberInfoActivity() {
		// Passes the form values to MemberInfoActivity, reading the text views again rather than
		// reusing the values that were sent.
		Intent intent = new Intent(this,MemberInfoActivity.class);
		String phoneNumString = mPhoneNumTv.getText().toString().trim();
		String birthdayString = mBirthdayEt.getText().toString().trim();
		String remarks = mRemarksEt.getText().toString().trim();
		String nickName = mNicknameEt.getText().toString().trim();
		intent.putExtra("nickname", nickName);
		intent.putExtra("phoneNum", phoneNumString);
		intent.putExtra("gender", mSex);
		intent.putExtra("birthday", birthdayString);
		intent.putExtra("level", mLevel);
		intent.putExtra("remarks", remarks);
		intent.putExtra("shopId", mShopId);
		intent.putExtra("companyId", mCompanyId);
		// The ids are added only when a response was stored; requestCreateNewMember calls this
		// method only after storing one.
		if (mMemberBean!=null) {
			intent.putExtra("userId", mMemberBean.getData().getUserId());
			intent.putExtra("vipId", mMemberBean.getData().getVipId());
		}
		startActivity(intent);
	}

	protected void requestCreateNewMember() {
		String phoneNum = mPhoneNumTv.getText().toString().trim();
		String nickName = mNicknameEt.getText().toString().trim();
		String birthdayString = mBirthdayEt.getText().toString().trim();
		// An empty or unparseable birthday yields 0 from getBirthday, so 0 is what gets sent.
		long birthday = getBirthday(birthdayString, "yyyy-MM-dd");
		String remarks = mRemarksEt.getText().toString().trim();
		MXBaseModel<CreateMemberBean> model = new MXBaseModel<CreateMemberBean>(this, CreateMemberBean.class);
		Map<String, Object> mParams = new HashMap<String, Object>();
		// Strips the plus sign from the area code: "+1" with phone "5550100" sends mobile
		// "15550100" and countryCode "1".
		String code = areaCode.replace("+", "");
		mParams.put("companyId", mCompanyId);
		mParams.put("shopId", mShopId);
		mParams.put("mobile", code+phoneNum);
		mParams.put("countryCode", code);
		mParams.put("sex", mSex);
		mParams.put("nickname", nickName);
		// Date.getTime is in milliseconds, so dividing by 1000 sends seconds; a birthday of 0
		// stays 0.
		mParams.put("birthday", birthday/1000);
		mParams.put("level", mLevel);
		mParams.put("backer", remarks);
		// 1 = POST
		model.httpJsonRequest(1, spliceURL(URLConfig.GET_CREATE_MEMBER), null, mParams, new MXRequestCallBack() {

			@Override
			public void receive(int httpStatusCode, Object data) {
				// A status of -1 or a missing body is reported as a server error through the
				// "mx_server_error" key.
				if(httpStatusCode == -1 || data == null){
					showResutToast("mx_server_error");
					return;
				}
				if(data instanceof CreateMemberBean){
					mMemberBean = (CreateMemberBean) data;
					// This exact code is checked before isResult, and it shows the server's own
					// message instead of the code-based toast.
					if ("mx1219026".equals(mMemberBean.getCode())) {
						Toast.makeText(getApplicationContext(), mMemberBean.getMsg(), Toast.LENGTH_SHORT).show();
					}else if (mMemberBean.isResult()) {
						startMemberInfoActivity();
					}else{
						showResutToast(mMemberBean.getCode());
					}
				}
			}
		});
	}


	@Override
	protected void onDestroy() {
		// Dialogs still showing when the activity is destroyed would leak their windows, so both
		// are dismissed and their references dropped first.
		if (mConfirmDialog != null) {
			mConfirmDialog.dismiss();
			mConfirmDialog = null;
		}
		if (mDatePickDialog != null) {
			mDatePickDialog.dismiss();
			mDatePickDialog = null;
		}
		super.onDestroy();
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Unknown ids leave mLevel unchanged, and unlike gender changes, level changes do not call
		// enableCreateMember, so the level is optional.
		switch (checkedId) {
		case R.id.register_level_v1:
			mLevel = LEVEL_1;
			break;
		case R.id.register_level_v2:
			mLevel = LEVEL_2;
			break;
		case R.id.register_level_v3:
			mLevel = LEVEL_3;
			break;
		case R.id.register_level_v4:
			mLevel = LEVEL_4;
			break;
		case R.id.register_level_v5:
			mLevel = LEVEL_5;
			break;
		case R.id.register_level_v6:
			mLevel = LEVEL_6;
			break;
		default:
			break;
		}
	}

	/**
	 * Parses in the default time zone, so "1990-5-7" becomes local midnight of that day in
	 * milliseconds; a ParseException, which an empty string also causes, leaves d null and returns
	 * 0.
	 */
	private long getBirthday(String time, String pattern){
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		Date d = null;
		try{
			d = sdf.parse(time);
		}catch(ParseException p){
			// unparseable birthday falls back to 0
		}
		return d == null ? 0 : d.getTime();
	}

	/**
	 * Only ever enables: once the listener is set it stays, and nothing here turns the button off
	 * again.
	 */
	private void enableCreateMember() {
		String phoneNum = mPhoneNumTv.getText().toString().trim();
		if (!TextUtils.isEmpty(phoneNum) && mSex != -1) {
			mNewMemberTv.setTextColor(getResources().getColor(R.color.text_color_click));
			mNewMemberTv.setOnClickListener(this);
		}
	}
}
