/*
 * Records a member's purchase receipt and settles it with an optional discount, coupons, merchant
 * points and coins. The intent supplies the company, shop and member. Two wallet requests then
 * fill in the member's point and coin balances. Every edit to the amount, points or coin field
 * reruns countContrl, which rebuilds each reduction and the amount actually received. Confirming
 * posts the feedback record first, and its returned id drives one of three paths: a coin purchase
 * behind a transaction password, a point redemption, or plain cash. Each successful path opens
 * ConfirmFeedbackActivity with the same figures as extras and then finishes this screen.
 */
package com.welvera.feedback;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvera.feedback.bean.CouponAndDiscountBean;
import com.welvera.feedback.bean.FeedBackData;
import com.welvera.feedback.bean.PointrateData;
import com.welvera.feedback.bean.UserMoPointBean;
import com.welvera.wallet.bean.WalletBean;
import com.welvera.wallet.ctrl.PswErrorTimeLimitCtrl;
import com.welvera.wallet.ctrl.PurchaseIntegralCtrl;
import com.welvera.wallet.ctrl.WalletMainCtrl;
import com.welvera.wallet.dialog.MxPasswordDialog;
import com.welvera.wallet.dialog.MxWalletWarnDialog;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.log.MXLog;
import com.evsarex.lib.utils.TimeUtils;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.Arith;
import com.evsarex.utils.ShowUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 积分核销页面
 */
public class PointsFeedBackActivity extends MopalBaseActivity implements MxWalletWarnDialog.WarningDialogListener, MxPasswordDialog.InputDialogListener, MXRequestCallBack, View.OnClickListener {
	//Widget
	private EditText mReceiptNumEt;
	private EditText mReceivedMoneyEt;
	private EditText mIntegralMoneyEt;
	private EditText mMobiMoneyEt;
	private TextView mRealMoneyTv;
	private Button mConfirmBt;
	private ImageView mBack;
	private TextView mTitle;
	private CheckBox mSendMsgCb;
	private TextView mMemberInfoTv;
	private LinearLayout mDiscountItemLl;
	private TextView mDiscountNumTv;
	private ScrollView mScrollView;
	private TextView mMobiTv,mIntegralTv;
	private TextView mIntegralNumTv;
	private TextView mMobiNumTv;
	
	// 输入金额
	private double mCouponReduceMoney = 0;// 优惠券减免金额
	private double mDiscountReduceMoney = 0; // 折扣减免金额
	/**
	 * Coupon discount on a ten-point scale, so 8 means the amount times 0.8. It stays nonzero only
	 * when a discount coupon comes after every coupon that carries a fixed value.
	 */
	private double mCouponDiscountNum = 0; // 优惠券折扣
	/**
	 * Consumption discount kept as a multiplier. 1 means none, and onActivityResult stores the
	 * picker's value divided by ten, so 8.5 becomes 0.85. countContrl treats 0 and 1 alike as no
	 * discount.
	 */
	private double mDiscountNum = 1;// 折扣
	/**
	 * Amount due after all reductions, rebuilt by countContrl. It can go negative, in which case
	 * mLastReceiveMoney disables confirm and onClick refuses to submit.
	 */
	private double mRealReceiveMoney; // 实际收款金额
	// 积分抵现
	private String mCompanyId;// 商家ID
	private int mShopId;// 门店ID
	private long mUserId;// 魔粉ID，转换为用户ID
	private long mVipId;// 会员ID
	private String mNickname;// 用户昵称
	private String mPhoneNum;// 用户电话

	/**
	 * Money per point. The 0.5 default is replaced in initDatas by Arith.div(deductionQuota,
	 * usePoint) when the shop's point-rate settings are complete.
	 */
	private double mIntegralRatio = 0.5;// 积分和金钱比例
	private int mIntegralNum = 0;// 积分数量
	private double mIntegralReduceMoney = 0;// 积分抵现价值
	
	// 摩币抵现
	private final double mMobiRatio = 0.1;// 摩币与钱的比例
	/**
	 * Coins entered, as parsed by countContrl. A value above zero sends confirmMemberFeedback down
	 * the password-protected coin path.
	 */
	private int mMobiNum = 0;// 摩币数量
	private double mMobiReduceMoney = 0;// 摩币折算金额

	private WalletMainCtrl mWalletMainCtrl;
	private WalletBean mUserWalletBean;// 用户钱包主页面
	/**
	 * Balances from the two wallet requests. countContrl compares typed points or coins against
	 * them and turns the balance text red when the input is higher.
	 */
	private long mIntegralNumNow = 0; // 当前用户在该商家的积分
	private long mMobiNumNow = 0; // 当前用户的摩币数量
	private PointrateData mPointrateData;
	private UserMoPointBean mUserMoPointBean;// 当前用户在该商家的积分信息

	/** 优惠券 */
	private List<CouponAndDiscountBean.CouponAndDiscountData.CouponAndDiscountInfo> mCouponInfos;
	/** 反馈单据ID ，由反馈接口获取*/
	private long mFeedBackId ;
	/**
	 * Set only by onCancle. It makes startConfirmFeedbackActivity pass the full amount due as paid
	 * instead of mRealReceiveMoney.
	 */
	private boolean mUseMobi;
	/**
	 * Request codes that onActivityResult uses to tell the coupon picker and the discount picker
	 * apart.
	 */
	private static final int REQUEST_CODE_COUPON = 0x00;
	private static final int REQUEST_CODE_DISCOUNT = 0x01;
	/** 交易购买积分控制 */
	private PurchaseIntegralCtrl mPurchaseIntegralCtrl;
	private MxPasswordDialog mxPasswordDialog;
	private MxWalletWarnDialog mxWalletWarnDialog;
	private PswErrorTimeLimitCtrl mPswErroTimeLimitCtrl; // 交易密码时间限制控制
	/**
	 * Error count reported by a failed coin purchase. Values 1 to 5 pick the warning dialog type,
	 * and the count is also handed to that dialog.
	 */
	private int mPwsErrorCount;// 密码错误次数
	/**
	 * Lock end time, taken from PswErrorTimeLimitCtrl or from the fifth failed attempt.
	 * confirmMemberFeedback checks it with TimeUtils to decide whether the password is still
	 * blocked.
	 */
	private String mCountDown;// 交易倒计时时间

	/**
	 * True only when the shop's point-rate settings are usable. The points field is unlocked only
	 * when this is true and the member also has points.
	 */
	private boolean mIntegralEnable = false;
	/**当前页面为单例模式*/
	public static PointsFeedBackActivity instance;
	
	/**
	 * 保存门店反馈接口
	 */
	private FeedBackSetHelper mFeedBackSetHelper = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_points_feedback);
		// Each onCreate overwrites the static reference, so getInstance returns the most recently
		// created screen.
		instance = this;
		// The order matters. getIntentParams fills the ids and point-rate data that initDatas
		// reads, and initEvents attaches listeners to views that initView must already have looked
		// up.
		getIntentParams();
		initEvents();
		initDatas();
	}
	
	/**
	 * 当前页面为单例模式
	 * @return
	 */
	public static PointsFeedBackActivity getInstance()
	{
		return instance;
	}
	
	/**
	 * Missing numeric extras fall back to 0, and missing string extras to null. The
	 * FeedBackSetHelper is built once per activity from the company and shop ids as strings, and
	 * its point-rate settings are read right away.
	 */
	private void getIntentParams() {
		Intent intent = getIntent();
		if(intent != null){
			mCompanyId = intent.getStringExtra("companyId");
			mShopId = intent.getIntExtra("shopId", 0);
			mUserId = intent.getLongExtra("userId", 0);
			mVipId = intent.getLongExtra("vipId", 0);
			mNickname = intent.getStringExtra("nickname");
			mPhoneNum = intent.getStringExtra("phoneNum");
		}
		
		if(mFeedBackSetHelper == null)
		{// 如果没有创建过门店反馈接口，新建实例对象
			mFeedBackSetHelper = new FeedBackSetHelper(this, String.valueOf(mCompanyId), String.valueOf(mShopId));
		}
		mPointrateData = mFeedBackSetHelper.getFeedBackSet();
	}

	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.back);
		mTitle = (TextView) findViewById(R.id.titleText);
		mTitle.setText(getString(R.string.feedback_memb_point_feedback));

		mSendMsgCb = (CheckBox) findViewById(R.id.feedback_send_msg_cb);
		mScrollView = (ScrollView) findViewById(R.id.scroll);
		mScrollView.setTag("integral");
		mMemberInfoTv = (TextView) findViewById(R.id.feedback_member_info_iv);
		// 输入金额
		mReceiptNumEt = (EditText) findViewById(R.id.feedback_receipt_num_et);
		mReceivedMoneyEt = (EditText) findViewById(R.id.feedback_receive_money_et);
		mIntegralMoneyEt = (EditText) findViewById(R.id.feedback_integral_money_et);
		mMobiMoneyEt = (EditText) findViewById(R.id.feedback_mobi_money_et);
		mDiscountItemLl = (LinearLayout) findViewById(R.id.feedback_discount_ll);
		mDiscountNumTv = (TextView) findViewById(R.id.feedback_discount_num);
		// 抵现 折算金额
		mIntegralTv = (TextView) findViewById(R.id.feedback_integral_money_tv);
		// 摩币抵现
		mMobiTv = (TextView) findViewById(R.id.feedback_mobi_money_tv);
		// 当前积分数量、摩币数量
		mIntegralNumTv = (TextView) findViewById(R.id.tv_integral_tip);
		mMobiNumTv = (TextView) findViewById(R.id.tv_mobi_tip);

		// 实际收款
		mRealMoneyTv = (TextView) findViewById(R.id.feedback_real_recevie_money);
		mConfirmBt = (Button) findViewById(R.id.feedback_confirm_btn);

	}

	/**
	 * The received-amount field and both wallet fields rerun countContrl on every edit. The
	 * watcher on the result text only toggles the confirm button.
	 */
	@Override
	protected void initEvents() {
		mBack.setOnClickListener(this);
		mRealMoneyTv.addTextChangedListener(mLastReceiveMoney);
		mReceivedMoneyEt.addTextChangedListener(mTextWatcher);
		mIntegralMoneyEt.addTextChangedListener(mWalletIntegralWather);
		mMobiMoneyEt.addTextChangedListener(mWalletMobiWather);
		mDiscountItemLl.setOnClickListener(this);
		findViewById(R.id.feedback_coupon_ll).setOnClickListener(this);
		mConfirmBt.setOnClickListener(this);
	}

	/**
	 * Starts both wallet requests, then decides whether points can be redeemed. shopId, usePoint
	 * and consumeQuota must all be nonzero, which also keeps the division by usePoint away from
	 * zero; otherwise the field gets its disabled look. mCompanyId must parse as a long here. The
	 * confirm button starts disabled because no amount has been typed yet.
	 */
	private void initDatas() {
		mWalletMainCtrl = new WalletMainCtrl(this);
		requestWalletMainData(String.valueOf(mUserId));
		getUserIntegralByCompany(Long.valueOf(mCompanyId), mUserId);
		if(mPointrateData!=null && mPointrateData.getShopId()!=0
			 && mPointrateData.getUsePoint()!=0 && mPointrateData.getConsumeQuota()!=0){
			mIntegralRatio = Arith.div(mPointrateData.getDeductionQuota(),mPointrateData.getUsePoint());
			mIntegralEnable = true;
		}else{
			setIntegralEnable(false);
		}
		if(mPswErroTimeLimitCtrl==null){
			mPswErroTimeLimitCtrl = new PswErrorTimeLimitCtrl(this, mUserId+"");
		}
		// 未输入金额，确定按钮不可用
		setBuyBtnEnable(false);
		String nickName = "";
		if(!TextUtils.isEmpty(mNickname)){
			nickName = mNickname ;
		}
		mMemberInfoTv.setText(new StringBuffer().append(mPhoneNum)
				.append("   ").append(nickName).toString());
	}
	
	/**
	 * 获取用户在指定商家的积分
	 * 
	 * @param companyId
	 */
	private void getUserIntegralByCompany(long companyId , long userId) {
		// A non-positive company id sends no request and leaves the points field as it is. On a
		// successful UserMoPointBean reply the balance is shown, and the field is unlocked only if
		// that balance is positive and the shop allows points. Any other UserMoPointBean case
		// shows 0 and removes the key listener so nothing can be typed.
		if (companyId > 0) {
			mWalletMainCtrl.requestUserIntegralByCompany(companyId,userId,
					new MXRequestCallBack() {
						@Override
						public void receive(int httpStatusCode, Object data) {
							if(data!=null && data instanceof UserMoPointBean){
								UserMoPointBean moPointBean = (UserMoPointBean) data;
								if(moPointBean.isResult()){
									mUserMoPointBean = moPointBean;
									mIntegralNumNow = mUserMoPointBean.getData().getMoPointCount();
									// 更新当前用户在商家的积分数量
									mIntegralNumTv.setText(getString(R.string.feedback_user_integral,mIntegralNumNow));
									if(mIntegralNumNow > 0 && mIntegralEnable){
										mIntegralMoneyEt.setEnabled(true);
										setIntegralEnable(true);
									}else{
										mIntegralNumTv.setText(getString(R.string.feedback_user_integral,0));
										mIntegralMoneyEt.setKeyListener(null);
									}
								}else{
									mIntegralNumTv.setText(getString(R.string.feedback_user_integral,0));
									mIntegralMoneyEt.setKeyListener(null);
								}
							}
						}
					});
		}
	}
	
	/**
	 * Switches the points field between its usable look and a red warning hint. It also records
	 * the state in mIntegralEnable, which the points callback checks.
	 */
	private void setIntegralEnable(boolean status){
		if(status){
			mIntegralMoneyEt.setHint("");
			mIntegralMoneyEt.setHintTextColor(getResources().getColor(R.color.text_color_mark));
			((TextView)findViewById(R.id.feedback_integral_tips)).setTextColor(getResources().getColor(R.color.text_color_title));
			mIntegralEnable = status;
		}else{
			mIntegralMoneyEt.setHint(R.string.feedback_integral_money_warning);
			mIntegralMoneyEt.setHintTextColor(getResources().getColor(R.color.color_little_red));
			((TextView)findViewById(R.id.feedback_integral_tips)).setTextColor(getResources().getColor(R.color.text_color_mark));
			mIntegralEnable = status;
		}
	}

	/**
	 * 获取用户钱包主页面
	 * 
	 * @param userId 用户ID
	 */
	private void requestWalletMainData(String userId) {
		// Only a successful WalletBean is kept in mUserWalletBean, which confirmMemberFeedback
		// later reads for the coin balance check. Any other reply shows a zero coin balance.
		mWalletMainCtrl.requestWalletMainData(userId, new MXRequestCallBack() {
			@Override
			public void receive(int httpStatusCode, Object data) {
				if (data != null && data instanceof WalletBean) {
					WalletBean mBean = (WalletBean) data;
					if (mBean.isResult()) {
						mUserWalletBean = mBean;
						refreshUserWalletUi(mBean);
					} else {
						refreshUserWalletUi(null);
					}
				} else {
					refreshUserWalletUi(null);
					
				}
			}
		});
	}

	/**
	 * 更新用户钱包UI
	 * 
	 * @param mBean 钱包数据对象
	 */
	private void refreshUserWalletUi(WalletBean mBean) {
		// With data, the coin balance is stored and shown, and the coin field is enabled when the
		// balance is positive. With null, zero is shown and typing is blocked by removing the key
		// listener.
		if (mBean != null) {
			mMobiNumNow = Long.valueOf(mBean.getData().getValidMoCoinCount());
			mMobiNumTv.setText(getString(R.string.feedback_user_mobi,mMobiNumNow));
			if(mMobiNumNow>0){
				mMobiMoneyEt.setEnabled(true);
			}
		} else {
			mMobiNumTv.setText(getString(R.string.feedback_user_mobi,0));
			mMobiMoneyEt.setKeyListener(null);
		}
	}
	/**
	 * Recomputes every reduction and the amount received from the current fields. First the typed
	 * points are checked against the balance; the typed coins are checked only when the points
	 * field is empty. Unparsable or excessive input returns early and leaves the previous totals
	 * in place. Example: 100 due with discount 0.9 (10 off), 20 points at 0.5 (10 off) and 30
	 * coins at 0.1 (3 off) leaves 77.00.
	 */
	@SuppressLint("ResourceAsColor")
	private void countContrl() {
		//积分抵现 摩币抵现
 		String receiveMoneyString = mReceivedMoneyEt.getText().toString().trim();
 		String mDiscountString =  mIntegralMoneyEt.getText().toString().trim();
 		String mMobiString =  mMobiMoneyEt.getText().toString().trim();
 		
		if(!TextUtils.isEmpty(mDiscountString)){
			int discountNum =  0;
			try {
				discountNum = Integer.valueOf(mDiscountString);
			} catch (Exception e) {
				return;
			}
			
			// Exceeding the balance turns the balance text red and stops here, so the amount
			// received keeps its last value.
			if(mIntegralNumNow <discountNum){
				mIntegralNumTv.setTextColor(getResources().getColor(R.color.color_red));
				return;
			}else{
				mIntegralNumTv.setTextColor(getResources().getColor(R.color.text_color_mark));
			}
		}else if (!TextUtils.isEmpty(mMobiString)) {
			int mobiNum =  0;
			try {
				mobiNum = Integer.valueOf(mMobiString);
			} catch (Exception e) {
				return;
			}
			if(mMobiNumNow <mobiNum){
				mMobiNumTv.setTextColor(getResources().getColor(R.color.color_red));
				return;
			}else{
				mMobiNumTv.setTextColor(getResources().getColor(R.color.text_color_mark));
			}
		}
		
		// 总应收金额计算
		if (!TextUtils.isEmpty(receiveMoneyString)) {
			double totalReceiveMoney = 0;
			// A non-numeric total also returns early without touching the result.
			try {
				totalReceiveMoney = Double.parseDouble(receiveMoneyString);
			} catch (NumberFormatException e) {
				return;
			}
			// 优惠券折算
			if (mCouponDiscountNum != 0) {
				// Only a percentage coupon is recomputed from the total. Coupon discount 8 on 100
				// gives (1 - 0.8) * 100, about 20 off. Fixed-value coupons keep the sum set in
				// onActivityResult.
				mCouponReduceMoney = Arith
						.getStringToDouble(String.valueOf((1 - mCouponDiscountNum / 10) * totalReceiveMoney));
				com.evsarex.utils.TextUtils.getStringByIdFormat(this, R.string.feedback_reduce_money,String.valueOf(mCouponReduceMoney));
			}
			// 折扣计算
			if(mDiscountNum*10!=0 && mDiscountNum*10!=10){
				// Runs only when the multiplier is neither 0 nor 1. With 0.85 on 200 the reduction
				// is 200 - 170 = 30, shown next to the multiplier with two decimals.
				double mTempDiscount = Arith.mul(totalReceiveMoney, mDiscountNum);
				double discountMoney = Arith.sub(totalReceiveMoney, mTempDiscount);
				mDiscountReduceMoney = Arith.getStringToDouble(String.valueOf(discountMoney));
				String discountString = com.evsarex.utils.TextUtils.getStringByIdFormat(this,R.string.feedback_discount_money, String.valueOf(mDiscountNum),getAcurateMoney(discountMoney));
				mDiscountNumTv.setText(discountString);
			}else{
				mDiscountNumTv.setText(getString(R.string.feedback_no_discount));
				// Resetting to zero keeps a previously chosen discount from still reducing the
				// total.
				mDiscountReduceMoney = 0;
			}
			// 积分抵现
			if(!TextUtils.isEmpty(mDiscountString)){
				// This parse cannot fail, because the same non-empty string was already parsed in
				// the check above. A negative count maps to zero money.
				mIntegralNum = Integer.valueOf(mDiscountString);
				double mMoney=0.0;
				if(mIntegralNum>=0){
					mMoney=Arith.mul(mIntegralNum, mIntegralRatio);
				}
				mIntegralReduceMoney = mMoney;
				MXLog.d("----------------------------mIntegralReduceMoney=", mIntegralReduceMoney+"");
				mIntegralTv.setText("-" + getString(R.string.money_rmb_sign)+ getAcurateMoney(mMoney));
			}else{
				mIntegralTv.setText("-0.00");
				mIntegralReduceMoney = 0;
				mIntegralNum = 0;
			}
			// 摩币抵现
			if(!TextUtils.isEmpty(mMobiString)){
				try {
					// The coin text is parsed here because the check above only validated it when
					// the points field was empty.
					mMobiNum = Integer.valueOf(mMobiString);
				} catch (Exception e) {
					return;
				}
				double mMoney=0.0;
				if(mMobiNum>=0){
					mMoney=Arith.mul(mMobiNum, mMobiRatio);
				}
				mMobiReduceMoney = mMoney;
				MXLog.d("----------------------------mMobiReduceMoney=", mMobiReduceMoney+"");
				mMobiTv.setText("-" + getString(R.string.money_rmb_sign)+ getAcurateMoney(mMoney));
			}else{
				mMobiTv.setText("-0.00");
				mMobiReduceMoney = 0;
				mMobiNum = 0;
			}
			// 实际收款储存
			mRealReceiveMoney = totalReceiveMoney - mCouponReduceMoney
					- mDiscountReduceMoney - mIntegralReduceMoney - mMobiReduceMoney;
			// 实际收款显示
			mRealMoneyTv.setText(getAcurateMoney(mRealReceiveMoney));
		} else {
			// 如果应收金额为空，实收金额为空
			mRealReceiveMoney = 0;
			// Setting this text fires mLastReceiveMoney, which sees 0 and enables the button. The
			// next call is what actually leaves it disabled.
			mRealMoneyTv.setText(getString(R.string.feedback_receive_money_0));
			setBuyBtnEnable(false);
		}
	}
	
	private TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Any edit to the amount due reruns the whole calculation.
			countContrl();
		}
	};

	/**实际收款显示改变*/
	private TextWatcher mLastReceiveMoney = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Fires whenever countContrl writes the result. A negative amount disables confirm and
			// anything else enables it, although setBuyBtnEnable keeps the inactive background
			// while the amount field is empty.
			if(mRealReceiveMoney<0){
				setBuyBtnEnable(false);
				return;
			}else{
				setBuyBtnEnable(true);
			}
		}
	};

	/**积分输入框改变*/
	private TextWatcher mWalletIntegralWather = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			int len = s.toString().trim().length();
			if(len >= 0){
				// Every edit to the points field reruns countContrl, including clearing it, which
				// resets the point reduction to zero.
				countContrl();
			}
		}
	};

	/**摩币输入框改变*/
	private TextWatcher mWalletMobiWather = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			int len = s.toString().trim().length();
			if(len >= 0){
				// Every edit to the coin field reruns countContrl, including clearing it, which
				// resets the coin reduction and count to zero.
				countContrl();
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);  
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.feedback_discount_ll:
			// The discount picker answers with discountNum, which is handled under
			// REQUEST_CODE_DISCOUNT.
			Intent discountIntent = new Intent(PointsFeedBackActivity.this,DiscountActivity.class);
			startActivityForResult(discountIntent, REQUEST_CODE_DISCOUNT);
			break;
		case R.id.feedback_coupon_ll:
			// The coupon picker is given the shop and user ids and answers with couponLists.
			Intent couponIntent = new Intent(PointsFeedBackActivity.this, CouponActivity.class);
			couponIntent.putExtra("shopId", mShopId);
			couponIntent.putExtra("userId", mUserId);
			startActivityForResult(couponIntent, REQUEST_CODE_COUPON);
			break;

		case R.id.feedback_confirm_btn:
			// Only a non-negative result is submitted; a negative one also leaves the button
			// disabled.
			if (mRealReceiveMoney >= 0) {
				confirmMemberFeedback();
			}
			break;
		}
	}

	/**
	 * 跳转到反馈页面
	 */
	private void startConfirmFeedbackActivity() {
		// Hands every computed figure to ConfirmFeedbackActivity and closes this screen. The SMS
		// flag is 1 when the checkbox is ticked, else 0. An empty amount field is passed as 0.0.
		// The coupon list is added only when it is non-empty, so the receiver may find no
		// couponLists extra.
		Intent intent = new Intent(PointsFeedBackActivity.this,ConfirmFeedbackActivity.class);
		int isSms = 0;
		// 是否发送短信：1：发送 0：不发送
		if (mSendMsgCb.isChecked()) {
			// 打开 发送短信为1
			isSms = 1;
		}
		
		intent.putExtra("feedbackId", mFeedBackId);// 反馈ID
		intent.putExtra("isSms", isSms);
		intent.putExtra("userId", mUserId);
		intent.putExtra("vipId", mVipId);
		intent.putExtra("shopId", mShopId);
		intent.putExtra("companyId", mCompanyId);
		intent.putExtra("phoneNum", mPhoneNum);
		intent.putExtra("nickname", mNickname);
		intent.putExtra("receiptNum", mReceiptNumEt.getText().toString().trim());
		String acountsString = mReceivedMoneyEt.getText().toString().trim();
		double accounts = 0;
		if (acountsString != null && acountsString.length() > 0) {
			accounts = Double.parseDouble(acountsString);
			intent.putExtra("accounts", accounts); // 应收总款
		} else {
			intent.putExtra("accounts", 0.0); // 应收总款
		}
		intent.putExtra("discount", mDiscountNum);// 消费金额折扣
		if (mCouponInfos != null && mCouponInfos.size() > 0) {
			intent.putExtra("couponLists", (Serializable) mCouponInfos); // 优惠信息列表
		}
		intent.putExtra("couponReduceMoney", mCouponReduceMoney);// 优惠信息的减免金额
		intent.putExtra("discountReduceMoney", mDiscountReduceMoney);// 折扣减免得到的金额
		intent.putExtra("coin", mMobiNum); // 摩币数量
		
		// 已支付价格
		if(mUseMobi){
			// After a cancelled password prompt the whole amount due counts as paid; otherwise the
			// computed amount received is used.
			intent.putExtra("paid", accounts); // 已支付价格
		}else{
			intent.putExtra("paid", mRealReceiveMoney); // 已支付价格
		}
		
		intent.putExtra("useScore", mIntegralNum); // 使用积分数量
		intent.putExtra("scoreMoney", mIntegralReduceMoney); // 积分抵现价值
		intent.putExtra("coinpay", mMobiReduceMoney); // 摩币抵现价值
		startActivity(intent);
		finish();
	}

	/**
	 * Handles only RESULT_OK. The returned coupon list replaces the previous one: fixed values are
	 * summed, and each nonzero value clears the percentage. So [discount 8, value 5] gives 5 off
	 * with no percentage, while [value 5, discount 8] leaves 8 active and countContrl then
	 * replaces the 5 with the percentage reduction. Both branches rerun countContrl.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			mReceivedMoneyEt.getText().toString().trim(); // 应收总款
			if (requestCode == REQUEST_CODE_COUPON) {
				if(data==null){
					return;
				}
				Serializable extra = data
						.getSerializableExtra("couponLists");
				mCouponInfos = (List<CouponAndDiscountBean.CouponAndDiscountData.CouponAndDiscountInfo>) extra;
				// 累计优惠信息
				double couponReduceMoney = 0;
				// Reset before the loop so that a coupon set without any discount clears an
				// earlier one.
				mCouponDiscountNum = 0;
				for (CouponAndDiscountBean.CouponAndDiscountData.CouponAndDiscountInfo info : mCouponInfos) {
					// 1、折扣不为0
					if (info.getDiscount() != 0) {
						mCouponDiscountNum = info.getDiscount();
					}
					// 2、优惠金额
					if (info.getValue() != 0) {
						mCouponDiscountNum = 0;
						couponReduceMoney += info.getValue();
					}
				}
				mCouponReduceMoney = couponReduceMoney;
				countContrl();
			}

			if (requestCode == REQUEST_CODE_DISCOUNT) {
				if(data==null){
					return;
				}
				Double discountNum = data.getDoubleExtra(
						"discountNum", 0);
				// A returned 8.5 becomes the multiplier 0.85. A missing extra gives 0, which
				// countContrl treats as no discount.
				mDiscountNum = discountNum / 10;
				countContrl();
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}


	/**
	 * 获取精确的money,保留2位小数
	 * 
	 * @param money
	 */
	private String getAcurateMoney(double money) {
		// Formats with two decimals in the default locale, so 3 becomes "3.00" and the decimal
		// separator follows that locale.
		return String.format("%.2f", money);
	}
	
	/**
	 * Required by MXRequestCallBack; the requests in this class pass their own anonymous callbacks
	 * instead.
	 */
	@Override
	public void receive(int httpStatusCode, Object data) {
		
	}
	
	/**
	 * 摩币警告弹出框
	 * @param warningType 类型
	 */
	private void showWarningDialog(int warningType) {
		// Builds a new dialog each time from the type, the current error count and the lock end
		// time. The type decides what onWarningCancle does when the dialog is dismissed.
		mxWalletWarnDialog = new MxWalletWarnDialog(
				PointsFeedBackActivity.this, warningType, mPwsErrorCount, 2);
		mxWalletWarnDialog.setWarningDialogListener(this);
		mxWalletWarnDialog.show();
		mxWalletWarnDialog.setCountDownText(mCountDown);
	}
	
	/**
	 * 密码框
	 */
	private void showPasswordDialog() {
		// The password dialog is created once and reused. The listener and the coin count to pay
		// are set again on every show.
		if (mxPasswordDialog == null) {
			mxPasswordDialog = new MxPasswordDialog(
					PointsFeedBackActivity.this, 2);
		}
		mxPasswordDialog.setListener(this);
		mxPasswordDialog.show();
		mxPasswordDialog.setNeedNumValues(String.valueOf(mMobiNum));
	}
	
	/**
	 * 提交会员反馈
	 */
	private void confirmMemberFeedback(){
		// Posts the receipt with feedbackId 0 and the current figures. A positive id in the reply
		// is stored in mFeedBackId, which the coin and point transactions quote. Coins come first:
		// their count is checked against the wallet balance, then against an active password lock,
		// before the password is asked for. Points go through txMoPoint only when no coins are
		// used, and with neither the receipt is confirmed as cash.
		MXBaseModel<FeedBackData> model = new MXBaseModel<FeedBackData>(this,FeedBackData.class);
		Map<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("feedbackId", 0);
		mParams.put("memberid", mVipId);
		mParams.put("companyId", mCompanyId);
		mParams.put("shopId", mShopId);
		mParams.put("mobile", mPhoneNum);
		mParams.put("receipt", mReceiptNumEt.getText().toString().trim());
		mParams.put("nickName", mNickname);
		String acountsString = mReceivedMoneyEt.getText().toString().trim();
		if (acountsString != null && acountsString.length() > 0) {
			double accounts = Double.parseDouble(acountsString);
			mParams.put("accounts", accounts); // 应收总款
		} else {
			mParams.put("accounts", 0.0); // 应收总款
		}
		mParams.put("paid", mRealReceiveMoney); // 已支付价格
		mParams.put("discount", mDiscountNum);// 消费金额折扣
		mParams.put("useScore", mIntegralNum); // 使用积分数量
		mParams.put("scoreMoney", mIntegralReduceMoney); // 积分抵现价值
		mParams.put("coin", mMobiNum); // 摩币数量
		mParams.put("coinpay", mMobiReduceMoney); // 摩币抵现价值
		model.httpJsonRequest(1, spliceURL(URLConfig.MEMBER_FEEDBACK), null, mParams, new MXRequestCallBack() {
			
			@Override
			public void receive(int httpStatusCode, Object data) {
				if (httpStatusCode != -1 && data != null) {
					if (data instanceof FeedBackData) {
						FeedBackData bean = (FeedBackData) data;
						if (bean.isResult()) {
							if(bean.getData()>0){// 大于零，反馈成功！
								mFeedBackId = bean.getData();
								if (mMobiNum > 0) { // 摩币抵现
									// Reads the saved lock end time so no password attempt is
									// offered while a previous lock is still running.
									mCountDown = mPswErroTimeLimitCtrl.getEndTime();
									if(mMobiNum>0 
											&& mMobiNum> Double.valueOf(mUserWalletBean.getData().getValidMoCoinCount())){
										showWarningDialog(1); // 余额不足
									}else if (mCountDown != null && mCountDown.length() > 0) { // 当前已经出现输密码错误
										int resultBJS = TimeUtils.compareDate(mCountDown, TimeUtils.TimeFormatType.TIME_FOEMAT_NORMAL);
										if (resultBJS == -1) { // 密码被禁用
											showWarningDialog(4);
										} else { 
											showPasswordDialog();
										}
									} else {
										showPasswordDialog();
									}
								} else if(mMobiNum <=0 && mIntegralNum>0){ // 积分抵现
									// 交易购买积分（积分抵现）
									txMoPoint();
								}else{// 现金收款！
									mMobiNum =0;
									mMobiReduceMoney = 0;
									startConfirmFeedbackActivity();
								}
							}else{
								// A zero or negative id, or a failed result, shows the message for
								// the returned code.
								showResutToast(bean.getCode());
							}
						} else {
							showResutToast(bean.getCode());
						}
					}
				} else {
					// Status -1 or a missing reply goes to the shared HTTP error toast.
					ShowUtil.showHttpRequestErrorResutToast(PointsFeedBackActivity.this, httpStatusCode, data);
				}
			}
		});
	}
	
	/**
	 * The enabled state follows statue alone, while the active background also needs text in the
	 * amount field.
	 */
	private void setBuyBtnEnable(boolean statue) {
		if (statue
				&& mReceivedMoneyEt.getText().toString().trim().length() > 0) {
			mConfirmBt.setBackgroundResource(R.drawable.shape_commit_btn_bg);
		} else {
			mConfirmBt
					.setBackgroundResource(R.drawable.shape_uncommit_btn_bg);
		}
		mConfirmBt.setEnabled(statue);
	}
	
	/**
	 * 摩币界面关闭回调
	 */
	@Override
	public void onCancle() {
		// Cancelling the password marks the receipt as paid without coins: coins and points are
		// cleared and "paid" becomes the full amount due.
		mUseMobi = true;
		mMobiNum =0;
		mMobiReduceMoney = 0;
		mIntegralNum = 0;
		mIntegralReduceMoney = 0;
		startConfirmFeedbackActivity();
	}

	/**
	 *  摩币界面密码输入完成回调
	 */
	@Override
	public void onOK(String text) {
		// The entered password goes straight to the coin purchase.
		txMoCoin(text);
	}
	
	/**
	 * 交易购置摩币
	 * @param text 密码
	 */
	private void txMoCoin(String text){
		// The purchase controller is created lazily and shared with txMoPoint. isPoDed is 1 when
		// points are combined with coins. On failure the server's error count picks the dialog: 1
		// gives warning 2 and 2 to 4 give warning 3, and both reopen the password dialog when
		// dismissed. 5 stores the lock end time before warning 4. Any other count shows the result
		// code.
		if(mPurchaseIntegralCtrl==null){
			mPurchaseIntegralCtrl = new PurchaseIntegralCtrl(this);
		}
		int isPoDed = 0;
		if(mIntegralNum>0){
			isPoDed = 1;
		}
		// 交易购置摩币
		mPurchaseIntegralCtrl.requestPurchaseIntegral(
				String.valueOf(mUserId),//积分购买方用户ID 交易发起方(魔粉)
				String.valueOf(mShopId),//积分购买方商家ID 交易发起方(商家)
				3,// 交易类型
				3,// 购置摩币商品ID
				text,// 交易密码
				String.valueOf(mFeedBackId),// 用户支付ID, 反馈ID
				mMobiNum,// 购置摩币数量
				isPoDed,// 积分抵扣: 0摩币 1 积分+摩币
				mIntegralNum,//积分(等价摩币)抵扣数量
				getString(R.string.feedback_worth_mobi,String.valueOf(mMobiNum),String.valueOf(mIntegralNum)),// 备注
				"",
				new MXRequestCallBack() {
					@Override
					public void receive(int httpStatusCode, Object data) {
						if (data != null && data instanceof WalletBean) {
							WalletBean mBean = (WalletBean) data;
							if (mBean.isResult()) {
								// 跳转（积分抵现）
								startConfirmFeedbackActivity();
							} else {
								mPwsErrorCount = mBean.getData().getErrorTimes();
								if (mPwsErrorCount == 1) { // 第一次输入错误
									showWarningDialog(2);
								} else if (mPwsErrorCount == 2 || mPwsErrorCount == 3 || mPwsErrorCount == 4) { // 第2、3、4次输入错误
									showWarningDialog(3);
								} else if (mPwsErrorCount == 5) { // 第5次输入错误
									// Saving the lock time lets confirmMemberFeedback block the
									// next attempt until it expires.
									mPswErroTimeLimitCtrl.setTime(mBean.getDate(), mBean.getData().getExpriaTime());
									mCountDown = mBean.getData().getExpriaTime();
									showWarningDialog(4);
								} else {
									showResutToast(mBean.getCode());
								}
							}
						} else if(data != null && data instanceof MXBaseBean){
							MXBaseBean mBean = (MXBaseBean)data;
							showResutToast(mBean.getCode());
						}else {
							ShowUtil.showHttpRequestErrorResutToast(PointsFeedBackActivity.this, httpStatusCode, data);
						}
					}
				});
	}
	
	/**
	 * 积分抵现交易
	 */
	private void txMoPoint(){
		// Redeems the points against the saved feedback id with transaction type 3. Success opens
		// the confirmation screen; any failure shows a toast and leaves this screen open.
		if(mPurchaseIntegralCtrl==null){
			mPurchaseIntegralCtrl = new PurchaseIntegralCtrl(this);
		}
		mPurchaseIntegralCtrl.requestIntegralWorthIntegral(
				String.valueOf(mApplication.getSSOUserId()),
				String.valueOf(mUserId),
				String.valueOf(mShopId),
				String.valueOf(mCompanyId),
				String.valueOf(mFeedBackId),
				3,
				mIntegralNum,
				"",
				"",
				new MXRequestCallBack() {
					@Override
					public void receive(int httpStatusCode, Object data) {
						if (data != null && data instanceof WalletBean) {
							WalletBean mBean = (WalletBean) data;
							if (mBean.isResult()) {
								// 跳转（积分抵现）
								startConfirmFeedbackActivity();
							} else {
								showResutToast(mBean.getCode());
							}
						} else if(data != null && data instanceof MXBaseBean){
							MXBaseBean mBean = (MXBaseBean)data;
							showResutToast(mBean.getCode());
						}else {
							ShowUtil.showHttpRequestErrorResutToast(PointsFeedBackActivity.this, httpStatusCode, data);
						}
					}
				});
	}	

	/**
	 * 密码错误警告框关闭
	 */
	@Override
	public void onWarningCancle(int warningType) {
		// Types 2 and 3 come from wrong passwords and reopen the password prompt. Type 1 (not
		// enough coins) and type 4 (locked) only close, leaving the member on this screen.
		switch (warningType) {
		case 1:// 余额不足
			
			break;
		case 2: // 第一次输入错误
			// 密碼重新輸入
			showPasswordDialog();
			break;
		case 3: // 第2、3、4次输入错误警告框
			// 密碼重新輸入
			showPasswordDialog();
			break;
		}
	}

	/**
	 * 密码错误警告框确定
	 */
	@Override
	public void onWarningOK(int warningType) {
	}
}
