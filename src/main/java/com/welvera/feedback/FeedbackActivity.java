/*
 * Lets a user enter a phone number, spaces it into groups as it is typed, and asks the server
 * whether it belongs to a registered member, then opens either the points feedback screen or
 * member registration. On each resume it clears the input and loads the shop's point-rate setting
 * from preferences through FeedBackSetHelper; when the cached shop id is 0 it fetches the rates,
 * and receive stores them so later resumes use the cache. The chosen area code decides how
 * strictly afterTextChanged validates the number and is prefixed to the mobile sent to the server.
 */
package com.welvera.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.area.AreaCodeActivity;
import com.welvera.area.bean.AreaCodeBean;
import com.welvera.feedback.bean.CreateMemberBean;
import com.welvera.feedback.bean.PointrateBeam;
import com.welvera.feedback.bean.PointrateData;
import com.welvera.feedback.ctrl.GetPointrateCtrl;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ButtonUtils;
import com.evsarex.utils.ShowUtil;
import com.evsarex.utils.ToolsUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackActivity extends MopalBaseActivity implements MXRequestCallBack, View.OnClickListener {
	
	public static final int TYPE_NEW_MEMBER = 0;
	
	public static final int TYPE_BIND_MEMBER = 1;

	/**
	 * Set while a member lookup is in flight; onClick ignores confirm taps until the response
	 * clears it.
	 */
	private boolean isLoading = false;
	
	private EditText mPhoneNumEt;
	
	private Button mConfirmBt;
	
	private ImageView mBack;
	
	private GetPointrateCtrl mGetPointrateCtrl = null;
	
	private FeedBackSetHelper mFeedBackSetHelper = null;
	
	private PointrateData mPointrateData = null;
	
	private TextView mTitle;
	
	private TextView mRightTv;
	
	private TextView mSetTv;
	
	private int mShopId;
	
	private String mCompanyId;
	
	/**
	 * Eleven digits plus the two spaces inserted by the text watcher.
	 */
	protected static final int PHONE_NUMBER_COUNT = 13;
	
	/**
	 * Default until the device's country code or a code picked in AreaCodeActivity replaces it.
	 */
	private String areaCode = "+86";
	
	private TextView mAreaCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		getIntentParam();
		// initEvents attaches listeners to views assigned in initView, so those fields must
		// already be set.
		initEvents();
	}

	private void getIntentParam() {
		Intent intent = getIntent();
		if(intent != null){
			mShopId = intent.getIntExtra("shopId",0);
			mCompanyId = intent.getStringExtra("companyId");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the field runs the text watcher, which disables the confirm button until a new
		// number is typed.
		mPhoneNumEt.setText("");
		initData();
	}

	@Override
	protected void initView() {
		mBack = (ImageView)findViewById(R.id.back);
		mTitle = (TextView)findViewById(R.id.titleText);
		mRightTv = (TextView)findViewById(R.id.next);
		mSetTv = (TextView)findViewById(R.id.tv_feddbakc_setting);
		
		mTitle.setText(getString(R.string.feedback_member));
		mRightTv.setText(getString(R.string.feedback_member_list));
		mRightTv.setTextColor(getResources().getColor(R.color.text_color_title));
		
		mPhoneNumEt = (EditText) findViewById(R.id.phone_et_feedback);
		mConfirmBt = (Button) findViewById(R.id.confirm_bt_feedback);
		mAreaCode = (TextView) findViewById(R.id.area_code_tv);
	}

	@Override
	protected void initEvents() {
		mBack.setOnClickListener(this);
		mPhoneNumEt.addTextChangedListener(mTextWatcher);
		mSetTv.setOnClickListener(this);
		mRightTv.setOnClickListener(this);
		mAreaCode.setOnClickListener(this);
		AreaCodeBean countryZipCode = ToolsUtils.getCountryZipCode(this);
		if (countryZipCode != null) {
			String code = countryZipCode.getCode();
			if (!TextUtils.isEmpty(code)) {
				areaCode = code;
			}
		}
		mAreaCode.setText(areaCode);
	}

	private void initData() {
		if(mFeedBackSetHelper ==  null){
			mFeedBackSetHelper = new FeedBackSetHelper(this,String.valueOf(mCompanyId),String.valueOf(mShopId));
		}
		mPointrateData = mFeedBackSetHelper.getFeedBackSet();
		// A stored shop id of 0 means there is no usable cached setting, so rates are requested
		// and handled by receive.
		if(mPointrateData == null || mPointrateData.getShopId()==0){
			if(mGetPointrateCtrl == null){
				mGetPointrateCtrl = new GetPointrateCtrl(this);
			}
			// mCompanyId must hold numeric text, since Long.parseLong throws otherwise.
			mGetPointrateCtrl.requestShopSetPointrate(Long.parseLong(mCompanyId),mShopId,this);
		}
	}

	// 手机号自动填充空格
	private TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s == null || s.length() == 0)
				return;
			// Rebuilds the text keeping spaces only at indexes 3 and 8 and inserting one whenever
			// the builder reaches length 4 or 9 without a trailing space, giving groups of 3, 4
			// and 4 characters.
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < s.length(); i++) {
				if (i != 3 && i != 8 && s.charAt(i) == ' ') {
					continue;
				} else {
					sb.append(s.charAt(i));
					// Example: typing the fourth digit of "1381" appends "1" at length 4, so a
					// space goes in before it, giving "138 1".
					if ((sb.length() == 4 || sb.length() == 9) && sb.charAt(sb.length() - 1) != ' ') {
						sb.insert(sb.length() - 1, ' ');
					}
				}
			}
			// setText re-enters this watcher, but the rebuilt text then equals s, so it stops
			// after one pass.
			if (sb.length() > 0 && !sb.toString().equals(s.toString())) {
				// start is where the edit began. Typing "1" at start 3 in "138" gives "138 1" with
				// a space at index 3 and before 0, so index becomes 5, after the new digit;
				// deleting one character (before 1) leaves the cursor at start.
				int index = start + 1;
				if (start < sb.length() && sb.charAt(start) == ' ') {
					if (before == 0) {
						index++;
					} else {
						index--;
					}
				} else {
					if (before == 1) {
						index--;
					}
				}
				mPhoneNumEt.setText(sb.toString());
				mPhoneNumEt.setSelection(index);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			int len = 0;
			try {
				// For digits and spaces the GBK byte count equals the character count, so a
				// formatted 11-digit number measures 13.
				len = s.toString().trim().getBytes("GBK").length;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// Only lengths 6 to 14 can enable confirm; for "+86" the number must also be exactly
			// 13 long and start with "1", while other area codes accept any text in that range.
			if (len > 5 && len < 15) {
				if ("+86".equals(areaCode)) {
					//只允许输入手机号
					if (len == PHONE_NUMBER_COUNT && s.toString().trim().startsWith("1")) {
						mConfirmBt.setEnabled(true);
						// The confirm button gets its click listener only here, once input first
						// qualifies.
						mConfirmBt.setOnClickListener(FeedbackActivity.this);
					}else {
						mConfirmBt.setEnabled(false);
					}
				}else {
					//支持非数字
					mConfirmBt.setEnabled(true);
					mConfirmBt.setOnClickListener(FeedbackActivity.this);
				}
			}else {
				mConfirmBt.setEnabled(false);
			}
		}
	};

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		int id = view.getId();
		switch (id) {
		case R.id.back:
			hiddenSoftInput(view);
			finish();
			break;
		case R.id.tv_feddbakc_setting:
			// Passes this activity's extras on, so the next screen receives the same shopId and
			// companyId.
			startActivity(FeedBackSetActivity.class,getIntent().getExtras());
			break;
		case R.id.area_code_tv:
			Intent mIntent = new Intent(this,AreaCodeActivity.class);
			mIntent.putExtra("isCountryCode", true);
			// Request code 101 is matched in onActivityResult.
			startActivityForResult(mIntent, 101);
			break;
		case R.id.confirm_bt_feedback:
			// 处理快速暴点
			if (!isLoading && !ButtonUtils.isFastDoubleClick()) {
				confirmOperation();
			}
			break;
		case R.id.next:
			startActivity(FeedbackListActivity.class, getIntent().getExtras());
			break;
		default:
			break;
		}
	}

	private void confirmOperation() {
		// The flag and loading dialog are cleared in the response callback.
		isLoading = true;
		hiddenSoftInput(mBack);
		showLoadingDialog();
		// 获取输入的手机号
		final String phoneNum = mPhoneNumEt.getText().toString().trim().replace(" " ,"");
		if(!TextUtils.isEmpty(phoneNum)){
			MXBaseModel<CreateMemberBean> model = new MXBaseModel<CreateMemberBean>(this, CreateMemberBean.class);
			Map<String, Object> mParams = new HashMap<String,Object>();
			String code = areaCode.replace("+", "");
			mParams.put("companyId", mCompanyId);
			mParams.put("shopId", mShopId);
			// The area code loses its "+" and is prefixed, e.g. "+86" and "138 1234 5678" give
			// "8613812345678".
			mParams.put("mobile", new StringBuilder(code).append(phoneNum).toString());
			model.httpJsonRequest(0, spliceURL(URLConfig.GET_MOBILE_INFO), null, mParams, new MXRequestCallBack() {
				@Override
				public void receive(int httpStatusCode, Object data) {
					isLoading = false;
					dismissLoadingDialog();
					// A status of -1 or no data is reported as a server error.
					if(httpStatusCode != -1 && data != null){
						if(data instanceof CreateMemberBean){
							CreateMemberBean bean = (CreateMemberBean)data;
							if(bean.isResult()){
								// A successful result without member data means the number is not
								// registered yet.
								CreateMemberBean.MemberInfoData info = bean.getData();
								// 如果为空，则为未注册会员
								if (info == null) {
									startMemberRegisterActivity(phoneNum);
								}else { // 已注册会员
									long userId = bean.getData().getUserId();
									String nickname = bean.getData().getNickName();
									long vipId = bean.getData().getVipId();
									startPointsFeedbackActivity(phoneNum, userId, nickname,vipId);
								}
							}else{ // 后台返回异常码
								showResutToast(bean.getCode());
							}
						}
					}else{ // 网络访问失败
						showResutToast("mx_server_error");
					}
				}
			});
		}else {
			ShowUtil.showToast(this, R.string.fill_in_number_toast);
		}
	}

	/**
	 * 进入积分反馈界面
	 * @param phoneNum 用户输入的手机号
	 * @param userId 返回值里的用户Id
	 * @param nickname  返回值里的昵称
	 */
	protected void startPointsFeedbackActivity(String phoneNum, long userId, String nickname, long vipId) {
		// phoneNum is the number without spaces and without the area code.
		Intent intent = new Intent(this, PointsFeedBackActivity.class);
		intent.putExtra("shopId", mShopId);
		intent.putExtra("vipId", vipId);
		intent.putExtra("companyId", mCompanyId);
		intent.putExtra("phoneNum", phoneNum);
		intent.putExtra("userId", userId);
		intent.putExtra("nickname", nickname);
		startActivity(intent);
	}

	/**
	 * 会员注册
	 * @param phoneNum 会员的手机号
	 */
	protected void startMemberRegisterActivity(String phoneNum) {
		// The area code is passed separately because phoneNum carries none.
		Intent intent = new Intent(this, MemberRegistraActivity.class);
		intent.putExtra("shopId", mShopId);
		intent.putExtra("companyId", mCompanyId);
		intent.putExtra("phoneNum", phoneNum);
		intent.putExtra("areaCode", areaCode);
		startActivity(intent);
	}

	@Override
	public void receive(int httpStatusCode, Object data) {
		// Handles the point-rate response requested in initData.
		if(data != null && data instanceof PointrateBeam ){
			PointrateBeam mBeam =  (PointrateBeam)data;
			if(mBeam.isResult()){
				List<PointrateBeam.Pointrate> mList = mBeam.getData();
				if(mList ==  null || mList.size() < 1){
					return ;
				}
				// A type 1 rate starts a new PointrateData with the company and shop ids,
				// consumption amount and given points; a type 2 rate adds the deduction amount and
				// used points to it.
				for (PointrateBeam.Pointrate pointrateList : mList) {
					if(pointrateList.getRateType() == 1){
						mPointrateData =  new PointrateData();
						mPointrateData.setCompanyId(Long.valueOf(mCompanyId));
						mPointrateData.setShopId(Long.valueOf(mShopId));
						mPointrateData.setRateType(1);
						mPointrateData.setConsumeQuota(pointrateList.getCashAmount());
						mPointrateData.setGivenPoint(pointrateList.getPointCnt());
					}else if(pointrateList.getRateType() == 2){
						mPointrateData.setDeductionQuota(pointrateList.getCashAmount());
						mPointrateData.setUsePoint(pointrateList.getPointCnt());
					}
				}
				// Stored in the helper's company_shop file, so the next initData finds this shop
				// id cached and skips the request.
				mFeedBackSetHelper.saveFeedBackSet(mPointrateData);
				
			}else{
				showResutToast(mBeam.getCode());
			}
		}else{
			ShowUtil.showHttpRequestErrorResutToast(this, httpStatusCode, data);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Takes the chosen code from the "area_code" extra; an empty code keeps the current one.
		// The confirm button's state is rechecked only on the next text change.
		if(resultCode == RESULT_OK && requestCode == 101 && data != null){
			AreaCodeBean areaBean = (AreaCodeBean)data.getSerializableExtra("area_code");
			String code = areaBean.getCode();
			if(!TextUtils.isEmpty(code)){
				areaCode = code;
				mAreaCode.setText(code);
			}
		}
	}
}
