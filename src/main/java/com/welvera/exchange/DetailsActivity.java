/*
 * Shows the details of one redeemed conversion code. Goods title, validity, image and price come
 * from a ForrecBen passed in the intent, and the code and time strings come from the extras. The
 * requester's name, company and avatar come back from a JSON request sent at the end of initView
 * and handled in receive. The phone and message buttons act only after a response has supplied a
 * non-empty mobile number, and the header opens the goods detail screen.
 */
package com.welvera.exchange;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvera.goods.GoodsDetailActivity;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * @description 兑换码详情页面
 */
public class DetailsActivity extends MopalBaseActivity implements View.OnClickListener, MXRequestCallBack {

	private ImageView back, user_image, head_image, user_phone_number, user_phone_message;

	private TextView titel, timedata, pice, code_tv, user_name, parn_tv, time_tv;

	private RelativeLayout header_view_layout;

	private ForrecBen forrecBen;

	private String code, time;
	
	/**
	 * Set by receive for every DetailEntity response, successful or not, and null until then.
	 */
	private DetailEntity detailEntity;

	private MXBaseModel<DetailEntity> entity;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		
	}

	/**
	 * Formats DATALI_URL with the shop id and the code value, shows the loading indicator, and
	 * sends the request with this activity as callback. This is why receive dismisses the
	 * indicator before any other step.
	 */
	private void Forrecor(DetailsActivity mActivity, long shopid, String qrValue) {
		String url = String.format(URLConfig.DATALI_URL, shopid,qrValue);
		mActivity.showLoading();
		entity = new MXBaseModel<DetailEntity>(this, DetailEntity.class);
		entity.httpJsonRequest(0, url, null, null, this);
	}

	@Override
	protected void initView() {
		// Reads the code under the key code and the time under the key tiem. These keys must match
		// whatever started this activity.
		Bundle b = getIntent().getExtras();
		code = b.getString("code");
		time = b.getString("tiem");
		back = (ImageView) findViewById(R.id.back);
		user_image = (ImageView) findViewById(R.id.user_image);
		forrecBen = (ForrecBen) getIntent().getSerializableExtra("forrecBen");
		titel = (TextView) findViewById(R.id.titel);
		timedata = (TextView) findViewById(R.id.timedata);
		pice = (TextView) findViewById(R.id.pice);
		code_tv = (TextView) findViewById(R.id.code);
		user_phone_number = (ImageView) findViewById(R.id.user_phone_number);
		user_phone_message = (ImageView) findViewById(R.id.user_phone_message);
		user_name = (TextView) findViewById(R.id.user_name);
		parn_tv = (TextView) findViewById(R.id.parn);
		header_view_layout = (RelativeLayout) findViewById(R.id.header_view_layout);
		time_tv = (TextView) findViewById(R.id.time);
		head_image = (ImageView) findViewById(R.id.head_image);
		titel.setText(forrecBen.getGoodsName());

		// Both goods times must have at least ten characters. substring(0, 10) keeps the first
		// ten, and a shorter string throws StringIndexOutOfBoundsException.
		timedata.setText(getResources().getString(R.string.release_goods_valid_time) + forrecBen.getGoodsBeginTime().substring(0, 10) + "-"
				+ forrecBen.getGoodsEndTime().substring(0, 10));
		BaseApplication.getInstance();
		BaseApplication.sImageLoader.displayImage(forrecBen.getGoodsUrl(), head_image);

		// Shows the price's string form followed by a space and M.
		pice.setText(forrecBen.getPrice() + " M");
		
		initEvents();
		
		// Sent last, after every view is bound, because receive writes into code_tv, time_tv,
		// user_name, parn_tv and user_image.
		Forrecor(this, forrecBen.getShopid(), code);
		
	}

	@Override
	protected void initEvents() {
		back.setOnClickListener(this);
		header_view_layout.setOnClickListener(this);
		user_phone_number.setOnClickListener(this);
		user_phone_message.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		NBSEventTrace.onClickEvent(arg0);
		switch (arg0.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.header_view_layout:
			// Opens the goods detail with the goods and shop ids as strings, no_operations set to
			// true, and fixed longitude and latitude strings.
			Intent intent = new Intent();
			intent.setClass(this, GoodsDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("goodsId", forrecBen.getGoodsId());
			bundle.putString("shopId", forrecBen.getShopid()+"");
			bundle.putBoolean("no_operations", true);
			bundle.putString("longitude", "114.068634");
			bundle.putString("latitude", "22.531464");
			intent.putExtras(bundle);
			startActivity(intent);
			break;

		case R.id.user_phone_number:
			// Nothing happens until receive has stored an entity with a non-empty mobile number.
			if (detailEntity == null || detailEntity.getData() == null ||detailEntity.getData().getMobile() == null || detailEntity.getData().getMobile().equals("")) {
	            return;
	        } else {
				showDolog(detailEntity.getData().getMobile());
	        }
			break;

		case R.id.user_phone_message:
			if (detailEntity == null || detailEntity.getData() == null ||detailEntity.getData().getMobile() == null || detailEntity.getData().getMobile().equals("")) {
	            return;
	        } else {
				// Puts a plus sign before the stored number, so a mobile of 123 gives the URI
				// smsto:+123.
				Uri uri = Uri.parse("smsto:"+"+"+detailEntity.getData().getMobile());  
				Intent inte = new Intent(Intent.ACTION_SENDTO, uri); 
				inte.putExtra("sms_body", "Send Message");  
				startActivity(inte);  
	        }
			
			break;
		}
	}

	
	/**
	 * 
	 * 拨打电话dialog
	 * 
	 */
	public void showDolog(final String s) {
		View Foegetpassword = LayoutInflater.from(this).inflate(R.layout.call_phone, null);
		// The em_view text in the inflated view shows the number. The callback given to
		// setTimeClick starts an ACTION_CALL with a tel: URI built from the same string.
		ShowGetEmailDialog showExitDialog = new ShowGetEmailDialog(this, R.style.mystylemail, Foegetpassword);
		TextView textView = (TextView) Foegetpassword.findViewById(R.id.em_view);
		textView.setText(s);
		
		showExitDialog.setTimeClick(new ShowGetEmailDialog.onSelectTime() {
			
			@Override
			public void SelectTime() {
				Intent in = new Intent(
						Intent.ACTION_CALL,
						Uri.parse("tel:"
								+ s));
						startActivity(in);
			}
		});
		showExitDialog.show();
	}

	@Override
	public void receive(int httpStatusCode, Object data) {
		dissmisLoading();
		// A null or non-DetailEntity response shows the generic server error and leaves
		// detailEntity unchanged.
		if (data == null || !(data instanceof DetailEntity)) {
			showResutToast(getResources().getString(R.string.mx_server_error));
			return;
		}
		detailEntity = (DetailEntity) data;
		// On success, the code and time saved from the extras are shown only now, together with
		// the requester's name, company and avatar. On failure, the response code becomes the
		// toast text.
		if(detailEntity.isResult()) {
			code_tv.setText(code);
			time_tv.setText(time);
			user_name.setText(detailEntity.getData().getOrderManName());
			parn_tv.setText(detailEntity.getData().getOperaterName());
			BaseApplication.getInstance();
			BaseApplication.sImageLoader.displayImage(detailEntity.getData().getOrdermanUrl(), user_image);
		} else {
			showResutToast(detailEntity.getCode());
		}
		
	}
}
