/*
 * Sends a special offer for the good passed as "data". onCreate reads that extra before the layout
 * is set, then wires the clicks; each date field opens a DatePickDialog whose callback stores the
 * picked millis in mStartDay or mEndDay and shows its text. Pressing next runs open(), which posts
 * the shop and goods ids, the trimmed price and limit, and both days as GMT strings, and shows a
 * loading dialog until the reply arrives.
 */
package com.welvera.goods;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.DatePickDialog;
import com.welvera.goods.bean.GoodsInfoBean.GoodsInfoData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Starts a special offer on the good ("data"): its special price, how many one buyer may take,
 * and the first and last day, sent as server times (GMT). The screen closes once the server has
 * the offer.
 */
public class OpenSpecialAcitivity extends MopalBaseActivity implements View.OnClickListener {

	/**
	 * Must come in the "data" extra, because open() reads its shop and goods ids.
	 */
	private GoodsInfoData mGoods;
	private EditText mPrice;
	private EditText mBuyMax;
	private TextView mStart;
	private TextView mEnd;
	/**
	 * Epoch millis of the picked days, where 0 means no day has been picked yet.
	 */
	private long mStartDay;
	private long mEndDay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGoods = (GoodsInfoData) getIntent().getSerializableExtra("data");
		setContentView(R.layout.activity_open_special);
		// initEvents sets listeners on mStart and mEnd, so initView must have run by this point.
		initEvents();
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.titleText)).setText(R.string.open_special_title);
		mPrice = (EditText) findViewById(R.id.open_special_price);
		mBuyMax = (EditText) findViewById(R.id.open_special_buy_max);
		mStart = (TextView) findViewById(R.id.open_special_start);
		mEnd = (TextView) findViewById(R.id.open_special_end);
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.next).setOnClickListener(this);
		mStart.setOnClickListener(this);
		mEnd.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.open_special_start:
		case R.id.open_special_end:
			// Declared final so the anonymous callback below can read it; it records which of the
			// two fields opened the dialog.
			final boolean start = v.getId() == R.id.open_special_start;
			// The dialog starts at the stored day, which is 0 before any pick.
			new DatePickDialog(this, start ? mStartDay : mEndDay, getString(R.string.rig_option_time),
					getString(R.string.rig_sure), getString(com.pickerview.R.string.cancel),
					new DatePickDialog.DataCallback() {
						@Override
						public void getData(String data, long time) {
							if (start) {
								mStartDay = time;
								mStart.setText(data);
							} else {
								mEndDay = time;
								mEnd.setText(data);
							}
						}
					}).show();
			break;
		case R.id.next:
			open();
			break;
		default:
			break;
		}
	}

	/**
	 * Uses a fixed pattern, the US locale and the GMT zone, so one instant gives the same text on
	 * any device; a new format per call avoids sharing SimpleDateFormat's mutable state.
	 */
	private static String serverTime(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("GMT"));
		return format.format(new Date(time));
	}

	private void open() {
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("shopId", mGoods.getShopId());
		parameter.put("goodsId", mGoods.getGoodsId());
		// The price and the limit go as trimmed text with no checks here, so empty fields are sent
		// as empty strings.
		parameter.put("specialPrice", mPrice.getText().toString().trim());
		parameter.put("specialBuyMax", mBuyMax.getText().toString().trim());
		// A day of 0 is sent as an empty string; for the end, 86,400,000 − 1,000 = 86,399,000 ms
		// is added, so a day picked at 00:00:00 becomes 23:59:59 of that day before GMT
		// formatting.
		parameter.put("specialStartTime", mStartDay == 0 ? "" : serverTime(mStartDay));
		// The last day counts whole, up to its last second.
		parameter.put("specialEndTime", mEndDay == 0 ? "" : serverTime(mEndDay + 24 * 3600 * 1000L - 1000));
		showLoading();
		new MXBaseModel<MXBaseBean>(this, MXBaseBean.class).httpJsonRequest(1,
				spliceURL(URLConfig.OPEN_GOODS_PROMOTION), null, parameter, new MXRequestCallBack() {
					@Override
					public void receive(int httpStatusCode, Object data) {
						// Runs first on every reply, so the loading dialog is closed whatever the
						// outcome.
						dismissLoadingDialog();
						// Success closes the screen; a failed MXBaseBean shows its code, and
						// anything else, null included, shows the generic server error.
						if (data instanceof MXBaseBean && ((MXBaseBean) data).isResult()) {
							finish();
						} else if (data instanceof MXBaseBean) {
							showResutToast(((MXBaseBean) data).getCode());
						} else {
							showResutToast(getString(R.string.mx_server_error));
						}
					}
				});
	}
}
