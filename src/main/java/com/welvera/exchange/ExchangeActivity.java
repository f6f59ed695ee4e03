/*
 * Lets a shop redeem a code in two server steps: a lookup, then a confirmation. A code is typed in
 * or comes back from the QR scanner screen under request code 1000. It is first posted to
 * ORDER_URL as a lookup, and this activity's own receive stores the reply in exchangEntity, fills
 * the goods, user and validity views, and enables the confirm button. Confirming posts the same
 * shop id, code and stock number plus the price from the lookup, and an inline callback shows an
 * error text or, on the success code, a toast before closing the screen. Every edit of the code
 * field disables confirm, so an edited code must be looked up again first.
 */
package com.welvera.exchange;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvera.goods.GoodsDetailActivity;
import com.welvera.home.ClearEditText;
import com.welvera.store.MyShopBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.qrcode.MXQRCodeActivity;
import com.evsarex.utils.ShowUtil;
import com.evsarex.view.CircleImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫描兑换
 */
@SuppressLint("ResourceAsColor")
public class ExchangeActivity extends MopalBaseActivity implements View.OnClickListener,MXRequestCallBack {

	private ImageView imageView;

	/**
	 * Holds the last lookup reply from receive; the confirm request reads its price, and the
	 * details click reads its goods id.
	 */
	private ExchangEntity exchangEntity;

	/**
	 * Model for the lookup request, replaced by each new lookup.
	 */
	private MXBaseModel<ExchangEntity> entity;

	private CharSequence passtemp;

	private TextView titleText;
	private TextView time_data;
	private ClearEditText trumpet_edtext;
	private EditText scan_edtext;

	private ImageView scanImage;

	private TextView next_cmit,toview;
	private LinearLayout magess_layout;
	private CircleImageView user_image;//用户头像
	private TextView goods_titel,goods_pick;//商品名称
	public static final String AREA_RESULT_CODE = "AREA_RESULT_CODE";
	private ImageView goods_image;//商品图片
	/**
	 * 跳转到使用过的优惠券
	 */
	private RelativeLayout goods_detail_view;
	private TextView error_layout;

	/**
	 * Shop passed in by the caller; its id goes into every request made here.
	 */
	private MyShopBean defaultBean = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange);
	}

	protected void initView() {
		goods_titel=(TextView) findViewById(R.id.goods_titel);
		goods_pick=(TextView) findViewById(R.id.goods_pick);
		goods_image=(ImageView) findViewById(R.id.goods_image);
		magess_layout=(LinearLayout) findViewById(R.id.magess_layout);
		goods_detail_view=(RelativeLayout) findViewById(R.id.goods_detail_view);
		user_name=(TextView) findViewById(R.id.user_name);
		time_data=(TextView) findViewById(R.id.time_data);
		user_image=(CircleImageView) findViewById(R.id.user_image);
		
		titleText = (TextView) findViewById(R.id.titleText);
		imageView = (ImageView) findViewById(R.id.back);
		scanImage = (ImageView) findViewById(R.id.scanImage);

		scan_edtext=(EditText) findViewById(R.id.scan_edtext);
		next_cmit = (TextView) findViewById(R.id.next_cmit);

		error_layout = (TextView) findViewById(R.id.error_layout);

		trumpet_edtext = (ClearEditText) findViewById(R.id.trumpet_edtext);

		toview = (TextView) findViewById(R.id.toview);

		// ForrecordActivity puts the shop under this same "defaultBean" key.
		defaultBean = (MyShopBean) getIntent().getSerializableExtra("defaultBean");
		
		initEvents();
	}

	protected void initEvents() {
		imageView.setOnClickListener(this);
		scanImage.setOnClickListener(this);
		next_cmit.setOnClickListener(this);
		toview.setOnClickListener(this);
		goods_detail_view.setOnClickListener(this);//优惠券详情
	
		// The watcher keeps the lookup and confirm buttons in step with the code field.
		scan_edtext.addTextChangedListener(new CodeInputChangedListener());
		
	}

	class CodeInputChangedListener implements TextWatcher {
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			passtemp=s; 
		}

		@SuppressLint("ResourceAsColor") public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Any change disables confirm, including setText after a scan; only a lookup reply
			// with data in receive turns it back on.
			next_cmit.setEnabled(false);
			next_cmit.setTextColor(R.color.textcolorc);
			// The trimmed text decides, so whitespace-only input counts as empty: the lookup
			// button stays off and any earlier error text is hidden.
			if (!scan_edtext.getText().toString().trim().equals("")) {
				toview.setTextColor(com.evsarex.lib.R.color.blacktwo);
				toview.setEnabled(true);
			} else {
				toview.setTextColor(R.color.textcolorc);
				toview.setEnabled(false);
				error_layout.setVisibility(View.INVISIBLE);
			}
		}

		public void afterTextChanged(Editable s) {
		}

	};

	private Map<String, Object> parameter = null;

	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.next_cmit:// 确认
			// The stock number is sent exactly as typed, and it may be empty.
			String Number = trumpet_edtext.getText().toString();
			SeveGooold(ExchangeActivity.this, defaultBean.getId(), scan_edtext.getText()
					.toString(), Number);
			break;
		case R.id.scanImage :
			Intent qrCodeIntent = new Intent(ExchangeActivity.this, MXQRCodeActivity.class); 
			// 1000 is the request code that onActivityResult matches to recognise the scanner's
			// reply.
			startActivityForResult(qrCodeIntent, 1000);
			break;
		case R.id.toview:// 立即使用
			// Whitespace-only input never reaches this check, because the watcher has already
			// disabled this button for it.
			if (!scan_edtext.getText().toString().equals("")) {
				String stockNumber = trumpet_edtext.getText().toString();
				ToViewGooold(ExchangeActivity.this,
						defaultBean.getId(),
						scan_edtext.getText().toString(), stockNumber);
			}
			break;
			
		case R.id.goods_detail_view:// 优惠券详情		
			// Opens goods details for the looked-up item with no_operations set. It passes this
			// shop's id and the application's current longitude and latitude as strings.
			Intent intent = new Intent();
			intent.setClass(ExchangeActivity.this, GoodsDetailActivity.class);
			Bundle bundle = new Bundle();
			/**
			 * 商品ID
			 */
			bundle.putString("goodsId", exchangEntity.getData().getGoodsId());
			/**
			 * 当前商铺ID
			 */
			bundle.putString("shopId", defaultBean.getId()+"");
			/**
			 *使用过的优惠券，无任何操作
			 */
			bundle.putBoolean("no_operations", true);
			/**
			 * 经度
			 */
			bundle.putString("longitude", String.valueOf(mApplication.getLongitude()));
			/**
			 * 纬度
			 */
			bundle.putString("latitude", String.valueOf(mApplication.getLatitude()));

			intent.putExtras(bundle);
			startActivity(intent);
			
			break;

		}

	}

	@SuppressLint("ResourceAsColor")
	protected void onActivityResult(int arg0, int arg1, Intent arg2)
	{
		super.onActivityResult(arg0, arg1, arg2);
        if (arg2 != null) {  
            if (arg0 == 1000) {  
                if (arg2 != null) {  
                    // The scanner returns the code under scan_result. It is written into the
                    // field, which fires the watcher, and the cursor moves to the end. The code is
                    // then looked up at once, without a tap on the lookup button.
                    String mcodeBean = arg2.getStringExtra("scan_result");
					
					String stockNumber = trumpet_edtext.getText().toString();
					scan_edtext.setText(mcodeBean);
					scan_edtext.setSelection(scan_edtext.getText().toString().length());
					ToViewGooold(ExchangeActivity.this, defaultBean.getId(),
							mcodeBean, stockNumber);
                }   
            }  
        }  
		
	}
	
	

	/**
	 * 第一次点击
	 * 
	 * @param mActivity
	 * @param shopId
	 * @param qrValue
	 * @param stockNumber
	 */
	private void ToViewGooold(ExchangeActivity mActivity, long shopId,
			String qrValue, String stockNumber) {
		// The loading dialog shown here is dismissed when the reply reaches receive.
		mActivity.showLoading();
		entity = new MXBaseModel<ExchangEntity>(this, ExchangEntity.class);
		parameter = new HashMap<String, Object>();
		parameter.put("shopId", shopId);
		parameter.put("qrValue", qrValue);
		parameter.put("stockNumber", stockNumber);
		// The lookup passes this activity as its callback, so the reply arrives in receive below.
		entity.httpJsonRequest(1,URLConfig.ORDER_URL , null,
				parameter, this);
	}

	private MXBaseModel<MXBaseBean> mxBaseBean;

	/**
	 * 确认兑换
	 * 
	 * @param mActivity
	 * @param shopId
	 * @param qrValue
	 * @param stockNumber
	 */
	private void SeveGooold(ExchangeActivity mActivity, long shopId, String qrValue,
			String stockNumber) {
		mActivity.showLoading();
		// A separate model and an inline callback route the confirm reply away from receive, so
		// exchangEntity keeps the lookup result.
		mxBaseBean = new MXBaseModel<MXBaseBean>(this, MXBaseBean.class);
		parameter = new HashMap<String, Object>();
		parameter.put("shopId", shopId);
		parameter.put("qrValue", qrValue);
		parameter.put("stockNumber", stockNumber);
		// The price comes from the earlier lookup; if that reply had no data or no price, an empty
		// string is sent instead.
		if (exchangEntity.getData()!=null&&exchangEntity.getData().getGoodsPrice()!=null) {
			parameter.put("price", exchangEntity.getData().getGoodsPrice());
		}else {
			parameter.put("price", "");
		}
		
		mxBaseBean.httpJsonRequest(2,URLConfig.ORDER_URL , null,
				parameter, new MXRequestCallBack() {
					@SuppressWarnings("deprecation")
					@Override
					public void receive(int httpStatusCode, Object data) {
						dissmisLoading();
						// Three known codes each show their own string resource in error_layout,
						// and the success code shows a toast and closes the screen. Any other code
						// only dismisses the loading dialog.
						if (data!=null&&data instanceof MXBaseBean) {
							MXBaseBean mxBaseBean = (MXBaseBean) data;
							if (mxBaseBean.getCode().equals(
									"mx1206040")) {
								error_layout.setVisibility(View.VISIBLE);
								error_layout.setText(getResources()
										.getString(R.string.have_been_using));
							} else if (mxBaseBean.getCode().equals(
									"mx1206038")) {
								error_layout.setVisibility(View.VISIBLE);
								error_layout.setText(getResources()
										.getString(R.string.stale_dated));
							} else if (mxBaseBean.getCode().equals(
									"mx1206037")) {
								error_layout.setVisibility(View.VISIBLE);
								error_layout.setText(getResources()
										.getString(R.string.no_rights));
							} else if (mxBaseBean.getCode().equals(
									"mx0000000")) {
								ShowUtil.showToast(ExchangeActivity.this, getResources()
										.getString(R.string.for_successful));
								ExchangeActivity.this.finish();
							}
							
						}else {
							// A reply that is not an MXBaseBean counts as a server error.
							showResutToast(getResources().getString(R.string.mx_server_error));
						}
					}
				});
	}
	private TextView user_name;
	@Override
	public void receive(int httpStatusCode, Object data) {
		dissmisLoading();
		// Only a reply parsed as ExchangEntity is handled here; anything else shows the server
		// error toast.
		if (data!=null&&data instanceof ExchangEntity) {
			exchangEntity = (ExchangEntity) data;
			// When result is false, the details are hidden and the reply's code string is shown as
			// the toast.
			if (exchangEntity.isResult()) {
				if (exchangEntity.getData()!=null) {
					magess_layout.setVisibility(View.VISIBLE);
					goods_titel.setText(exchangEntity.getData().getGoodsname());
					goods_pick.setText(exchangEntity.getData().getGoodsPrice()+getString(R.string.walletmain_mobi_tips));
					user_name.setText(exchangEntity.getData().getOrderManName());
					// Keeps the first 11 characters of the begin and end times. The validity line
					// is built as the label, a space, then begin/end.
					String s =exchangEntity.getData().getBeginTime().substring(0, 11);
					String e =exchangEntity.getData().getEndTime().substring(0, 11);
					BaseApplication.getInstance().sImageLoader.displayImage(exchangEntity.getData().getGoodsurl(), goods_image);//商品图片
					BaseApplication.getInstance().sImageLoader.displayImage(exchangEntity.getData().getUserUrl(), user_image);//用户头像
					time_data.setText(getResources().getString(R.string.release_goods_valid_time)+" "+s+"/"+e);
					// This is the only place that re-enables confirm, and it runs only when the
					// lookup returned data.
					next_cmit.setEnabled(true);
					next_cmit.setTextColor(com.evsarex.lib.R.color.blacktwo);
				}else {
					// A successful reply without data hides the details and leaves confirm
					// disabled.
					magess_layout.setVisibility(View.GONE);
				}
			}else {
				magess_layout.setVisibility(View.GONE);
				showResutToast(exchangEntity.getCode());
			}
			
		}else {
			showResutToast(getResources().getString(R.string.mx_server_error));
		}
		
	}

	
}
