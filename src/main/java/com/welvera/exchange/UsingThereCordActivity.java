/*
 * Shows the usage records of one goods item in a shop. initView reads the ForrecBen passed as
 * "forrecBen" and fills the header with its name, validity dates and image. It then requests the
 * records for its shop id and goods id, with this activity as the callback. receive either fills
 * the list and price from the response or shows a toast. Tapping a record opens DetailsActivity,
 * and tapping the header opens GoodsDetailActivity.
 */
package com.welvera.exchange;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvera.feedback.adapter.RecordAdapter;
import com.welvera.goods.GoodsDetailActivity;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;

public class UsingThereCordActivity extends MopalBaseActivity implements
		View.OnClickListener, MXRequestCallBack, AdapterView.OnItemClickListener {

	private TextView titel, timedata, pice;
	private ListView listView;
	private ImageView back, head_image;
	private RelativeLayout header_view_layout;
	private RecordAdapter recordAdapter;
	private MXBaseModel<UsingEntity> entity;
	private ForrecBen f;
	/**
	 * Starts empty and is replaced by the response's code list; onItemClick reads it by position.
	 */
	private ArrayList<UsingEntity.Using> list = new ArrayList<UsingEntity.Using>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_using_there_cord);
	}

	@Override
	protected void initView() {
		f = (ForrecBen) getIntent().getSerializableExtra("forrecBen");
		titel = (TextView) findViewById(R.id.titel);
		listView = (ListView) findViewById(R.id.using_id);
		back = (ImageView) findViewById(R.id.back);
		timedata = (TextView) findViewById(R.id.timedata);
		pice = (TextView) findViewById(R.id.pice);
		header_view_layout = (RelativeLayout) findViewById(R.id.header_view_layout);
		head_image = (ImageView) findViewById(R.id.head_image);
		titel.setText(f.getGoodsName());
		// Only the first ten characters of each time are shown, such as the yyyy-MM-dd part of a
		// yyyy-MM-dd HH:mm:ss value, so both times must be at least that long or substring throws.
		timedata.setText(getResources().getString(
				R.string.release_goods_valid_time)
				+ f.getGoodsBeginTime().substring(0, 10)
				+ "-"
				+ f.getGoodsEndTime().substring(0, 10));
		BaseApplication.getInstance();
		BaseApplication.sImageLoader.displayImage(f.getGoodsUrl(), head_image);
		initEvents();
		// The goods id is a string in ForrecBen and must parse as a long, or Long.parseLong throws
		// NumberFormatException.
		Forrecor(this, f.getShopid(), Long.parseLong(f.getGoodsId()));
	}

	private void Forrecor(UsingThereCordActivity mActivity, long shopid,
			long goodsId) {
		// The URL template is filled with the shop id and then the goods id, in that order.
		String url = String.format(URLConfig.USINGTHERECORD_URL, shopid,
				goodsId);
		// The loading view shown here is dismissed at the start of receive, before the data is
		// checked.
		mActivity.showLoading();
		entity = new MXBaseModel<UsingEntity>(UsingThereCordActivity.this,
				UsingEntity.class);
		entity.httpJsonRequest(0, url, null, null, this);
	}

	@Override
	protected void initEvents() {
		back.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		header_view_layout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.header_view_layout:
			Intent intent = new Intent();
			intent.setClass(UsingThereCordActivity.this,
					GoodsDetailActivity.class);
			Bundle bundle = new Bundle();
			// GoodsDetailActivity receives the goods id and shop id as strings, no_operations set
			// to true, and fixed longitude and latitude strings.
			bundle.putString("goodsId", f.getGoodsId());
			bundle.putBoolean("no_operations", true);
			bundle.putString("shopId", f.getShopid() + "");
			bundle.putString("longitude", "114.068634");
			bundle.putString("latitude", "22.531464");
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void receive(int httpStatusCode, Object data) {
		dissmisLoading();
		if (null != data && data instanceof UsingEntity) {
			UsingEntity us = (UsingEntity) data;
			// A failed result shows the toast for its code and keeps the current list.
			if (!us.isResult()) {
				showResutToast(us.getCode());
			} else {
				// The code list is cast to ArrayList and handed to a new RecordAdapter, so the
				// adapter and onItemClick share the same list.
				list = (ArrayList<UsingEntity.Using>) us.getData().getCodeList();
				recordAdapter = new RecordAdapter(this, list);
				listView.setAdapter(recordAdapter);
				pice.setText(us.getData().getPrice()
						+ getString(R.string.walletmain_mobi_tips));
			}
		} else {
			showResutToast(getResources().getString(R.string.mx_server_error));
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Intent intent = new Intent();
		Bundle bundle2 = new Bundle();
		bundle2.putSerializable("forrecBen", f);
		// The tapped record's QR value goes under "code" and its converted use time under "tiem",
		// together with the same ForrecBen.
		bundle2.putString("code", list.get(arg2).getQrValue());
		bundle2.putString("tiem", list.get(arg2).getUseTime());
		intent.setClass(this, DetailsActivity.class);
		intent.putExtras(bundle2);
		startActivity(intent);
	}
}
