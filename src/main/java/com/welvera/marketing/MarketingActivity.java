/*
 * Shows a marketing menu of six member-targeting options plus a link to the marketing record list.
 * Tapping an option first asks the server whether the shop's marketing service can still be used.
 * If it can, the option opens the content editor with the option's type number 1–6. If it cannot,
 * a dialog offers to phone customer service. The shop and company ids arrive through the launching
 * intent and are passed on to each screen opened from here.
 */
package com.welvera.marketing;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.marketing.bean.ValidityBean;
import com.evsarex.base.BaseDialog;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.evsarex.utils.ToolsUtils;
import com.evsarex.view.SettingItemView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 营销管理页面
 */
public class MarketingActivity extends MopalBaseActivity implements View.OnClickListener {
	/**
	 * Extra key under which the editor receives the chosen marketing type, a number from 1 to 6
	 * matching the comment below.
	 */
	public static final String COUPON_ACCEPTOR = "coupon_acceptor";
	
	// 营销类型(1-谢谢近期消费的会员【8天】;2-意见消费的会员【8天】;3-邀请近期消费的会员【30天】;4-邀请下个月生日的会员;5-邀请身边的朋友;6-全部会员【自定义】)
	private SettingItemView mThankFansSiv;
	private SettingItemView mThankFans8Siv;
	private SettingItemView mThankFans30Siv;
	private SettingItemView mInviteBirthFansSiv;
	private SettingItemView mNearFriendsSiv;
	private SettingItemView mSelfDefinationSiv;
	private ImageView mBack;
	private TextView mTitle;
	private TextView mSaleRecord;
	private TextView mToptips;
	private BaseDialog mCallDialog;
	
	// intent data
	private int mShopId;
	/**
	 * Null when the launching intent has no "companyId" extra; it is forwarded to the editor
	 * unchanged.
	 */
	private String mCompanyId;
	private int validity;
	
	/**
	 * Row height in dip; initItemHeight converts it to pixels for the current screen density.
	 */
	private static final float FANS_ITEM_HEIGHT = 56f;
	/**
	 * Holds the most recent validity request so that onDestroy can cancel it.
	 */
	private MXBaseModel<ValidityBean>validityModel;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initItemHeight and initEvents use the views assigned in initView, so those views must
		// already be set by this point, or the calls fail with a NullPointerException.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_marketing);
		getIntentParams();
		initItemHeight();
		initEvents();
	}
	
	
	
	/**
	 * Missing int extras fall back to 0, and a missing intent leaves every field at its default.
	 */
	private void getIntentParams() {
		Intent intent = getIntent();
		if(intent != null){
			mShopId = intent.getIntExtra("shopId", 0);
			mCompanyId = intent.getStringExtra("companyId");
			validity = intent.getIntExtra("validity", 0);
		}
		
	}



	/**
	 * The same pixel height goes to all six option rows so they line up evenly.
	 */
	private void initItemHeight() {
		int height = ToolsUtils.dip2px(MarketingActivity.this, FANS_ITEM_HEIGHT);
		mThankFansSiv.setItemHeight(height);
		mThankFans8Siv.setItemHeight(height);
		mThankFans30Siv.setItemHeight(height);
		mInviteBirthFansSiv.setItemHeight(height);
		mNearFriendsSiv.setItemHeight(height);
		mSelfDefinationSiv.setItemHeight(height);
		
	}



	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.back);
		mTitle = (TextView) findViewById(R.id.titleText);
		mTitle.setText(getString(R.string.marketing_title));
		mSaleRecord = (TextView) findViewById(R.id.next);
		mSaleRecord.setSingleLine(true);
		mSaleRecord.setEllipsize(TextUtils.TruncateAt.END);
		mSaleRecord.setText(getString(R.string.marketing_sale_record)); // 营销记录
		// Language setting 3 gets a 10 dip title-bar label and every other language gets 14 dip,
		// with ellipsis cutting off any overflow.
		if (mApplication.getmLanguage() == 3) {
			mSaleRecord.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		} else
			mSaleRecord.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		mSaleRecord.setTextColor(getResources().getColor(R.color.text_color_title));
		
		mToptips = (TextView) findViewById(R.id.marketing_top_tips);
		
		// Only the middle resource string is wrapped in a purple font tag, so Html.fromHtml
		// colours that one part of the tip.
		String formatString = "<font color='#9363c8'>"+getString(R.string.marketing_top_tip_text_middle)+"</font>";
		mToptips.setText(Html.fromHtml(getString(R.string.marketing_top_tip_text_start)+formatString+getString(R.string.marketing_top_tip_text_end)));
		mThankFansSiv = (SettingItemView) findViewById(R.id.marketing_thank_fans_siv); // 谢谢近期消费客户
		mThankFans8Siv = (SettingItemView) findViewById(R.id.marketing_thank_fans_8_siv); // 意见消费的会员【8天】
		mThankFans30Siv = (SettingItemView) findViewById(R.id.marketing_thank_fans_30_siv); // 邀请近期消费的会员【30天】
		mInviteBirthFansSiv = (SettingItemView) findViewById(R.id.marketing_invite_birthday_fans_siv);
		mNearFriendsSiv = (SettingItemView) findViewById(R.id.marketing_near_friends_siv);
		mSelfDefinationSiv = (SettingItemView) findViewById(R.id.marketing_self_definition_siv);
	}


	@Override
	protected void initEvents() {
		mBack.setOnClickListener(this);
		mSaleRecord.setOnClickListener(this);
		mToptips.setOnClickListener(this);
		
		mThankFansSiv.setOnClickListener(this);
		mThankFans8Siv.setOnClickListener(this);
		mThankFans30Siv.setOnClickListener(this);
		mInviteBirthFansSiv.setOnClickListener(this);
		mNearFriendsSiv.setOnClickListener(this);
		mSelfDefinationSiv.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		Intent intent;
		// Each option row goes to checkValidity with its own type number. The record link does
		// not, and opens straight away with only shopId.
		switch (v.getId()) {
		case R.id.back: // 返回
			finish();
			break;
		case R.id.marketing_thank_fans_siv: // 谢谢近期消费客户
			checkValidity(1);
			break;
		case R.id.marketing_thank_fans_8_siv: // 意见消费的会员【8天】
			checkValidity(2);
			break;
		case R.id.marketing_thank_fans_30_siv: // 邀请近期消费的会员【30天】
			checkValidity(3);
			break;
		case R.id.marketing_invite_birthday_fans_siv: // 会员生日
			checkValidity(4);
			break;
		case R.id.marketing_near_friends_siv: // 附近的朋友
			checkValidity(5);
			break;
		case R.id.marketing_self_definition_siv: // 自定义条件
			checkValidity(6);
			break;
		case R.id.next: // 营销记录
			intent = new Intent(this, MarketingRecordActivity.class);
			intent.putExtra("shopId", mShopId);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Example: tapping the birthday row calls this with 4. If the server reports serviceItype 1,
	 * the editor opens with coupon_acceptor set to 4. Any other serviceItype shows the call dialog
	 * instead.
	 */
	private void checkValidity(final int type) {
		// A new model is built for each tap and replaces the field.
		validityModel = new MXBaseModel<ValidityBean>(MarketingActivity.this,ValidityBean.class);
		// The shop id is filled into the URL pattern, so a shop id of 0 from a missing extra is
		// still sent.
		String url = String.format(URLConfig.MARKETING_VALIDITTY, mShopId);
		validityModel.httpJsonRequest(0, url, null, null, new MXRequestCallBack() {
			
			@Override
			public void receive(int httpStatusCode, Object data) {
				if (data != null && data instanceof ValidityBean) {
					ValidityBean validityBean = (ValidityBean)data;
					// When the response's result flag is false, the callback does nothing, with no
					// toast and no dialog.
					if (validityBean.isResult()) {
						ValidityBean.ValidityData datas = validityBean.getData();
						int itype = datas.getServiceItype();
						if (itype == 1) {// 可以使用
							// Types 1–6 are passed through unchanged and any other value is
							// ignored.
							switch (type) {
							case 1:
								startActivity(1);
								break;
							case 2:
								startActivity(2);
								break;
							case 3:
								startActivity(3);
								break;
							case 4:
								startActivity(4);
								break;
							case 5:
								startActivity(5);
								break;
							case 6:
								startActivity(6);
								break;
							default:
								break;
							}
						}else {//过期或者使用完
							showCallDailog();
						}
					}
				} else {
					// Runs for a null response or a response of another class, showing a toast
					// built from the status code and data.
					ShowUtil.showHttpRequestErrorResutToast(MarketingActivity.this,httpStatusCode,data);
				}
			}
		});
	}

	/**
	 * A new dialog is built on every call and stored in mCallDialog, which both button listeners
	 * dismiss.
	 */
	private void showCallDailog() {
		mCallDialog = new BaseDialog(this);
		mCallDialog.setMessage(getString(R.string.marketing_call_service_num));
		mCallDialog.setButton2(getString(R.string.marketing_call), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Starts the dial before dismissing the dialog.
				starCall();
				mCallDialog.dismiss();
			}
		});
		mCallDialog.setButton1(getString(R.string.mx_selector_main_cancel), new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mCallDialog.dismiss();
			}
		});
		mCallDialog.setButton1Background(R.drawable.bg_button_dialog_1);
		mCallDialog.setButton2Background(R.drawable.bg_button_dialog_2);
		mCallDialog.show();
	}
	
	protected void starCall() {
		String phoneNumer = "400-0000-000";
		// ACTION_CALL dials directly rather than only opening the dialer, which on Android needs
		// the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumer )); 
		startActivity(intent);
	}



	/**
	 * Overloads the framework's startActivity(Intent) by type number, and ends by calling that
	 * version with the built intent.
	 */
	public void startActivity(int type){
		Intent detailIntent = null;
		detailIntent = new Intent(MarketingActivity.this,EditContentActivity.class);
		detailIntent.putExtra(COUPON_ACCEPTOR, type);
		detailIntent.putExtra("shopId", mShopId);
		detailIntent.putExtra("companyId", mCompanyId);
		startActivity(detailIntent);
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops a pending validity response from opening screens or dialogs after the
		// activity is gone.
		if (validityModel != null) {
			validityModel.cancelRequest();
			validityModel = null;
		}
	}



}
