/*
 * Edits the point-rate settings of a shop: spend amount, points given, points used and deduction
 * amount. onCreate reads companyId and shopId, then initData asks FeedBackSetCtrl for the stored
 * rate and fills the four fields. Every edit in any field calls the controller's validate with the
 * save view. Save parses the four fields as integers, builds a PointrateData with rate type 1 and
 * passes it to requestPointrate.
 */
package com.welvera.feedback;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.feedback.bean.PointrateData;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class FeedBackSetActivity extends MopalBaseActivity implements
		TextWatcher, View.OnClickListener {

	public String TAG = FeedBackSetActivity.class.getSimpleName();

	public TextView mTitleTv;
	private String mCompanyId ;
	private int mShopId  ;
	private ImageView mBackIv;
	public EditText mConsumeEdtTxt;
	public EditText mUseEdtTxt;
	public EditText mDeductionEdtTxt;
	public EditText mGiftEdtTxt;
	public TextView mNextTv;
	/**
	 * Created in initData. The text watchers registered earlier call it, so it must exist before
	 * any field text changes.
	 */
	private FeedBackSetCtrl mFeedBackSetCtrl = null;
	private PointrateData mPointrateDatas = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//获取传递过来的参数
		getIntentParams();
		setContentView(R.layout.activity_feedback_set);
		// 初始化事件
		initEvents();
		// 数据绑定
		initData();
	}

	private void getIntentParams(){
		// Extras are read before setContentView; a missing bundle leaves mCompanyId null and
		// mShopId 0.
		Bundle mBundle = getIntent().getExtras();
		if(mBundle != null ){
			mCompanyId = mBundle.getString("companyId") ;
			mShopId = mBundle.getInt("shopId");
		}
	}
	@Override
	protected void initView() {
		mBackIv = (ImageView) findViewById(R.id.back);
		mTitleTv = (TextView) findViewById(R.id.titleText);
		mNextTv = (TextView) findViewById(R.id.next);
		mConsumeEdtTxt = (EditText) findViewById(R.id.edttxt_feedback_consume);
		mGiftEdtTxt = (EditText) findViewById(R.id.edttxt_feedback_gift);
		mUseEdtTxt = (EditText) findViewById(R.id.edttxt_feedback_user);
		mDeductionEdtTxt = (EditText) findViewById(R.id.edttxt_feedback_deduction);
	}

	@Override
	protected void initEvents() {
		mBackIv.setOnClickListener(this);
		mNextTv.setOnClickListener(this);
		// All four fields share this activity as their watcher, so the same validate call runs
		// whichever field changed.
		mConsumeEdtTxt.addTextChangedListener(this);
		mGiftEdtTxt.addTextChangedListener(this);
		mUseEdtTxt.addTextChangedListener(this);
		mDeductionEdtTxt.addTextChangedListener(this);
	}

	private void initData() {
		mTitleTv.setText(getString(R.string.feedback_setting_title));
		mNextTv.setText(getString(R.string.save));
		// Assigned before the setText calls below, which fire afterTextChanged and so reach
		// validate.
		mFeedBackSetCtrl = new FeedBackSetCtrl(this);
		mPointrateDatas = mFeedBackSetCtrl.getFeedBackSetBean(mCompanyId,String.valueOf(mShopId));
		
		// If the controller returns null, the fields keep their layout contents.
		if (mPointrateDatas != null) {
			mConsumeEdtTxt.setText(mPointrateDatas.getConsumeQuota()+"") ;
			mGiftEdtTxt.setText(mPointrateDatas.getGivenPoint()+"") ;
			mUseEdtTxt.setText(mPointrateDatas.getUsePoint()+"") ;
			mDeductionEdtTxt.setText(mPointrateDatas.getDeductionQuota()+"") ;
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.next:
			// Each field's trimmed text is parsed by Integer.valueOf, so it must be a plain
			// integer string such as "100".
			int mConsume = Integer.valueOf(mConsumeEdtTxt.getText().toString().trim());// 消费额度
			int mGiftE = Integer.valueOf(mGiftEdtTxt.getText().toString().trim());// 积分
			int mUse = Integer.valueOf(mUseEdtTxt.getText().toString().trim());// 积分数量
			int mDeduction = Integer.valueOf(mDeductionEdtTxt.getText().toString()
					.trim());// 抵现额度
			PointrateData mPointrateData = new PointrateData();

			// companyId arrives as a string extra and is converted to a long here; the rate type
			// is fixed at 1.
			mPointrateData.setCompanyId(Long.valueOf(mCompanyId));
			mPointrateData.setShopId(mShopId);
			mPointrateData.setConsumeQuota(mConsume);
			mPointrateData.setDeductionQuota(mDeduction);
			mPointrateData.setGivenPoint(mGiftE);
			mPointrateData.setRateType(1);
			mPointrateData.setUsePoint(mUse);

			try {
				mFeedBackSetCtrl.requestPointrate(mPointrateData);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every change to any of the four fields and passes the save view to the
		// controller's validate.
		mFeedBackSetCtrl.validate(mNextTv );
	}

}
