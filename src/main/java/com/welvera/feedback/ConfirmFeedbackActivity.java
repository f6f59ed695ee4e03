/*
 * Shows a summary of a member's purchase read from the launching Intent, proposes points to gift
 * from the shop's feedback settings, and submits the feedback to the server. onCreate reads the
 * extras and settings, then requests the shop wallet asynchronously; its callback fills
 * mShopWalletBean and mShopMoPoint, which the confirm click reads to cap the gift. On confirm, a
 * positive gift goes through requestGiftMoPoint, which records txPoints and calls
 * confirmMemberFeedback only after a successful transfer; otherwise confirmMemberFeedback runs
 * directly. When the feedback request returns, whatever its outcome, the earlier member screens
 * and this one are finished.
 */
package com.welvera.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvera.feedback.bean.CouponAndDiscountBean;
import com.welvera.feedback.bean.PointrateData;
import com.welvera.wallet.bean.WalletBean;
import com.welvera.wallet.ctrl.TxMoPointCtrl;
import com.welvera.wallet.ctrl.WalletMainCtrl;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.Arith;
import com.evsarex.utils.ShowUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfirmFeedbackActivity extends MopalBaseActivity implements
		View.OnClickListener {

	private ImageView mBack;
	private TextView mTitle;

	private ScrollView mScrollView;

	// 添加会员个人信息
	private int mIsSms;
	private long mUserId;
	private long mVipId;
	private int mShopId;
	private String mCompanyId;
	private String mPhoneNum;
	private String mNickname;
	private String mReceiptNum;
	private double mAccounts;
	private double mDiscountNum;
	private List<CouponAndDiscountBean.CouponAndDiscountData.CouponAndDiscountInfo> mCouponInfos;
	private double mPaid;
	private long mFeedBackId;
	private int mIntegralNum;
	private double mIntegralReduceMoney;
	private int mMobiNum;
	private double mMobiReduceMoney;

	// 展示的个人信息
	private TextView mMemberInfoTv;
	private TextView mReceiptNumTv;
	// 消费金额
	private TextView mReceiveMoneyTv;
	// 使用积分情况
	private TextView mIntegralTv;
	// 使用牌照分
	private TextView mMobiTv;
	// 实付金额
	private TextView mRealReceiveMoneyTv;
	// 是否使用短信
	private LinearLayout mSmsTipView;

	private Button mConfirmBtn;

	private TextView mWalletShopIntegralTv = null;
	private EditText mGiftIntegralEt = null;

	private PointrateData mPointrateData = null;

	private WalletBean mShopWalletBean = null;

	private WalletMainCtrl mWalletMainCtrl = null;

	/**
	 * Sent as scoreOfSend; stays 0 unless requestGiftMoPoint has parsed the gift field.
	 */
	private int txPoints = 0;

	// 赠送积分处理相关

	private TxMoPointCtrl mTxMoPointCtrl = null;
	/**
	 * Shop wallet points as text; empty until the wallet callback fills it, and while empty the
	 * confirm click skips the balance check.
	 */
	private String mShopMoPoint = "";

	private FeedBackSetHelper mFeedBackSetHelper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_confirm_feedback);

		// 接收传递过来的参数
		getIntentParams();

		// getIntentParams above writes to the views and hides mSmsTipView, so the views must
		// already be bound by initView when onCreate reaches it; initEvents likewise needs mBack,
		// mConfirmBtn and mWalletShopIntegralTv.
		initEvents();

		mTxMoPointCtrl = new TxMoPointCtrl(this);

		// 向服务端请求商家钱包信息
		requestShopWalletData(String.valueOf(mShopId));

		// The wallet request is asynchronous, so mShopWalletBean is still null here. The suggested
		// gift uses mPointrateData, read in getIntentParams; a null value or a zero consumeQuota
		// skips the Arith.div call and leaves 0. DecimalFormat("0") rounds HALF_EVEN, e.g. 12.5
		// becomes "12" and 13.5 becomes "14", and the text is parsed back to int.
		int mGiftIntegarl = 0;
		if (mPointrateData != null && mPointrateData.getConsumeQuota() != 0) {
			double mTempPoint = Arith.div(mPointrateData.getGivenPoint(),
					mPointrateData.getConsumeQuota());
			mGiftIntegarl = Integer.parseInt(new DecimalFormat("0").format(Arith
					.mul(mPaid, mTempPoint)));
		}
		mGiftIntegralEt.setText(mGiftIntegarl + "");
	}

	private void getIntentParams() {
		Intent intent = getIntent();
		// With no Intent every field keeps its default, but the feedback settings below are still
		// loaded.
		if (intent != null) {
			mIsSms = intent.getIntExtra("isSms", 0);
			mUserId = intent.getLongExtra("userId", 0L);
			mVipId = intent.getLongExtra("vipId", 0L);
			mShopId = intent.getIntExtra("shopId", 0);
			mCompanyId = intent.getStringExtra("companyId");
			mPhoneNum = intent.getStringExtra("phoneNum");
			mNickname = intent.getStringExtra("nickname");
			mReceiptNum = intent.getStringExtra("receiptNum");
			mAccounts = intent.getDoubleExtra("accounts", 0);
			mDiscountNum = intent.getDoubleExtra("discount", 0);
			intent.getDoubleExtra("discountReduceMoney", 0);
			Serializable serializable = intent.getSerializableExtra("couponLists");

			mCouponInfos = (List<CouponAndDiscountBean.CouponAndDiscountData.CouponAndDiscountInfo>) serializable;
			intent.getDoubleExtra("couponReduceMoney", 0);
			mPaid = intent.getDoubleExtra("paid", 0);
			mFeedBackId = intent.getLongExtra("feedbackId", 0);
			mIntegralNum = intent.getIntExtra("useScore", 0);
			mIntegralReduceMoney = intent.getDoubleExtra("scoreMoney", 0);
			mMobiNum = intent.getIntExtra("coin", 0);
			mMobiReduceMoney = intent.getDoubleExtra("coinpay", 0);

			// 检查是否使用短信,如果为否,隐藏底部的提示条
			if (mIsSms == 0) {
				mSmsTipView.setVisibility(View.GONE);
			}

			String nickName = "";
			if (!TextUtils.isEmpty(mNickname)) {
				nickName = mNickname;
			}
			mMemberInfoTv.setText(new StringBuffer().append(mPhoneNum)
					.append("   ").append(nickName).toString());
			mReceiptNumTv.setText(mReceiptNum);
			mReceiveMoneyTv.setText(com.evsarex.utils.TextUtils.getStringByIdFormat(this,
					R.string.feedback_money_count, String.valueOf(mAccounts)));

			// The points and coin lines are filled only for positive counts; otherwise they keep
			// what the layout sets.
			if (mIntegralNum > 0) {
				String mIntegralNumTx = getString(
						R.string.integral_purchase_num_gv, mIntegralNum + "");
				mIntegralTv.setText(mIntegralNumTx + " -¥" + mIntegralReduceMoney);
			}
			if (mMobiNum > 0) {
				String mMobiNumTx = getString(R.string.purchase_mobi_num_gv,
						mMobiNum + "");
				mMobiTv.setText(mMobiNumTx + " -¥" + mMobiReduceMoney);
			}
			// The paid amount is shown with two decimals after the unit string, e.g. 12.5 as
			// 12.50.
			mRealReceiveMoneyTv.setText(getString(R.string.release_goods_prize_unit)
					+ String.format("%.2f", mPaid));
		}

		// 优惠设置信息
		if (mFeedBackSetHelper == null) {
			// Created once and kept; mPointrateData may come back null, which onCreate treats as
			// no suggested gift.
			mFeedBackSetHelper = new FeedBackSetHelper(this,
					String.valueOf(mCompanyId), String.valueOf(mShopId));
		}
		mPointrateData = mFeedBackSetHelper.getFeedBackSet();
	}

	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.back);
		mTitle = (TextView) findViewById(R.id.titleText);
		mTitle.setText(getString(R.string.feedback_memb_point_feedback));

		mScrollView = (ScrollView) findViewById(R.id.confirm_feedback_scroll);
		mMemberInfoTv = (TextView) findViewById(R.id.confirm_member_info);
		mReceiptNumTv = (TextView) findViewById(R.id.confirm_receipt_num);
		mReceiveMoneyTv = (TextView) findViewById(R.id.confirm_receive_money);
		mIntegralTv = (TextView) findViewById(R.id.confirm_integral);
		mMobiTv = (TextView) findViewById(R.id.confirm_mobi);
		mRealReceiveMoneyTv = (TextView) findViewById(R.id.confirm_real_receive_money);

		mConfirmBtn = (Button) findViewById(R.id.confirm_button);
		mSmsTipView = (LinearLayout) findViewById(R.id.sms_tips);

		mWalletShopIntegralTv = (TextView) findViewById(R.id.tv_wallet_shop_integral);
		// Shows 0 until reFreshWalletData replaces it with the shop's balance.
		mWalletShopIntegralTv.setText(getString(
				R.string.feedback_confirm_shop_integral, 0));

		mGiftIntegralEt = (EditText) findViewById(R.id.release_goods_prize_edit);

		// 点击赠送积分输入框时滚动到底部
		mGiftIntegralEt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				NBSEventTrace.onTouchEvent(v, event);
				scrollToBottom();
				return false;
			}
		});
	}

	@Override
	protected void initEvents() {
		mBack.setOnClickListener(this);
		mConfirmBtn.setOnClickListener(this);

		mWalletShopIntegralTv.addTextChangedListener(mGiftIntegralEtTextWatcher);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.confirm_button:
			// A gift is checked only once the wallet has loaded and the field has text; otherwise
			// the feedback is posted at once with the current txPoints. Long.valueOf expects the
			// field to hold only digits. A gift above mShopMoPoint, e.g. 500 against 300, shows a
			// toast and stops here.
			if (mShopWalletBean != null && mGiftIntegralEt.getText().length() > 0) {
				// 判断是否超过商家钱包中的牌照分
				if (!"".equals(mShopMoPoint)
						&& Long.valueOf(mShopMoPoint) < Long.valueOf((mGiftIntegralEt
								.getText().toString().trim()))) {
					mToastor.showSingletonToast(R.string.feedback_integral_not_enough);
					break;
				}
				if (mShopWalletBean == null) {
					mToastor.showSingletonToast(R.string.feedback_integral_wallet_warning);
					break;
				}
				// A positive gift is transferred first and the feedback is posted from that
				// request's callback; a gift of 0 posts the feedback directly.
				if (Long.valueOf(mGiftIntegralEt.getText().toString()) > 0) {
					// 执行赠送积分的动作
					requestGiftMoPoint();
				} else {
					confirmMemberFeedback();
				}
			} else {
				confirmMemberFeedback();
			}
			break;
		}
	}

	private void confirmMemberFeedback() {
		MXBaseModel<com.evsarex.lib.volley.MXBaseBean> model = new MXBaseModel<MXBaseBean>(
				this, MXBaseBean.class);

		Map<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("feedbackId", mFeedBackId);
		mParams.put("memberid", mVipId);
		mParams.put("companyId", mCompanyId);
		mParams.put("shopId", mShopId);
		mParams.put("mobile", mPhoneNum);
		mParams.put("receipt", mReceiptNum);
		mParams.put("nickName", mNickname);
		mParams.put("accounts", mAccounts);
		mParams.put("paid", mPaid);
		mParams.put("isSms", mIsSms);
		// 折扣大于1时按十分制换算为小数
		if (mDiscountNum > 1) {
			// E.g. 8.5 is sent as 0.85; the field is overwritten, so a repeat call after 8.5 sees
			// 0.85 and sends it unchanged.
			mDiscountNum = mDiscountNum / 10.0f;
		}
		mParams.put("discount", mDiscountNum);
		mParams.put("useScore", mIntegralNum);
		mParams.put("scoreMoney", mIntegralReduceMoney);
		mParams.put("coin", mMobiNum);
		mParams.put("coinpay", mMobiReduceMoney);
		mParams.put("scoreOfSend", txPoints);

		model.httpJsonRequest(1,
				spliceURL(URLConfig.MEMBER_FEEDBACK), null, mParams,
				new MXRequestCallBack() {
					@Override
					public void receive(int httpStatusCode, Object data) {
						// An httpStatusCode of -1 or null data shows the generic server-error
						// message, and a payload that is not an MXBaseBean shows nothing.
						// closeOtherActivity then runs in every case, so the screen closes whether
						// or not the post succeeded.
						if (httpStatusCode != -1 && data != null) {
							if (data instanceof MXBaseBean) {
								MXBaseBean bean = (MXBaseBean) data;
								if (bean.isResult()) {
									mToastor.showSingletonToast(getString(R.string.feedback_gift_integral_suc));
								} else {
									showResutToast(bean.getCode());
								}
							}
						} else {
							showResutToast("mx_server_error");
						}
						closeOtherActivity();
					}
				});

	}

	/**
	 * close previous activity
	 */
	private void closeOtherActivity() {
		// Each earlier screen is reached through its static getInstance() and finished only when
		// that returns non-null.
		if (null != MemberRegistraActivity.getInstance()) {
			MemberRegistraActivity.getInstance().finish();
		}

		if (null != MemberInfoActivity.getInstance()) {
			MemberInfoActivity.getInstance().finish();
		}

		if (null != PointsFeedBackActivity.getInstance()) {
			PointsFeedBackActivity.getInstance().finish();
		}
		finish();
	}

	/**
	 * 请求钱包数据
	 * 
	 * @param mShopId
	 */
	private void requestShopWalletData(String mShopId) {
		// The loading dialog is dismissed at the end of the callback for every response; a failed
		// or non-result response leaves mShopWalletBean null.
		showLoadingDialog();
		if (mWalletMainCtrl == null) {
			mWalletMainCtrl = new WalletMainCtrl(this);
		}
		mWalletMainCtrl.requestWalletMainData(mShopId, new MXRequestCallBack() {

			@Override
			public void receive(int httpStatusCode, Object data) {
				if (data != null && data instanceof WalletBean) {
					WalletBean mBean = (WalletBean) data;
					if (mBean.isResult()) {
						if (mApplication != null) {
							mShopWalletBean = mBean;// 首次赋值
						}
						mApplication.setmShopWalletBean(mBean);
						reFreshWalletData(mShopWalletBean);
					}
				}
				dismissLoadingDialog();
			}
		});
	}

	/**
	 * 请求赠送积分
	 */
	private void requestGiftMoPoint() {
		// Integer.valueOf needs the trimmed field to be digits within int range; txPoints keeps
		// this value even if the transfer then fails.
		txPoints = Integer.valueOf(mGiftIntegralEt.getText().toString().trim());
		mTxMoPointCtrl.requestTxMoPoint(mApplication.getSSOUserId(),
				mShopId + "", mUserId + "", 2, mFeedBackId + "",
				2, txPoints,
				getString(R.string.feedback_gift_integral_suc), "",
				new MXRequestCallBack() {

					@Override
					public void receive(int httpStatusCode, Object data) {
						if (data != null && data instanceof WalletBean) {
							WalletBean mBean = (WalletBean) data;
							// The feedback is submitted only after a successful transfer. A failed
							// result shows an error and submits nothing.
							if (mBean.isResult()) {
								confirmMemberFeedback();
							} else {
								ShowUtil.showHttpRequestErrorResutToast(
										ConfirmFeedbackActivity.this, httpStatusCode,
										data);
							}
						} else {
							ShowUtil.showHttpRequestErrorResutToast(
									ConfirmFeedbackActivity.this, httpStatusCode,
									data);
						}

					}
				});
	}

	/**
	 * 重新刷新数据
	 */
	private void reFreshWalletData(WalletBean mShopWalletBean) {
		// The parameter shadows the field: the null check reads the parameter but getData() is
		// taken from the field, and the caller in this class passes the field itself, so both are
		// the same object.
		if (mShopWalletBean != null && this.mShopWalletBean.getData() != null) {
			// 商家的牌照分为
			mShopMoPoint = mShopWalletBean.getData().getMoPointCount();
			mWalletShopIntegralTv.setText(getString(
					R.string.feedback_confirm_shop_integral, mShopMoPoint));
		}
	}

	private TextWatcher mGiftIntegralEtTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	private void scrollToBottom() {
		// A new Handler on the main thread runs fullScroll 300 ms later instead of during the
		// touch event.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
			}
		}, 300);
	}

}
