/*
 * Shows a shop's redemption record and opens related screens. Each onResume fetches the list from
 * RECORD_URL formatted with the shop id, so the list reloads whenever the screen comes back to the
 * front, for example after a redemption. receive adds up the goods counts for the header and
 * either installs a new adapter or shows the empty view. The filter, search and redeem buttons
 * each pass the shop on under the "defaultBean" extra. Tapping a row opens a detail screen with a
 * copy of that record.
 */
package com.welvera.exchange;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvera.store.MyShopBean;
import com.evsarex.adapter.ForresterAdapter;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.Map;

/**
 * 兑换记录
 */
public class ForrecordActivity extends MopalBaseActivity implements
		View.OnClickListener, MXRequestCallBack, AdapterView.OnItemClickListener {

	private LinearLayout Usethecoupon;
	private ImageView search;// 搜索
	private ImageView back;

	private ListView listView;
	private ForresterAdapter forresterAdapter;
	private TextView empty_goods_group_add, view_count;
	private TextView next_cmit;

	private MyShopBean defaultBean = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forrecord);
	}

	/**
	 * Starts empty and is replaced by each response list; onItemClick indexes into it by row
	 * position.
	 */
	private ArrayList<ForrecBen> forrecord = new ArrayList<ForrecBen>();

	protected void initView() {
		listView = (ListView) findViewById(R.id.forrecord);
		search = (ImageView) findViewById(R.id.search);
		back = (ImageView) findViewById(R.id.back);
		view_count = (TextView) findViewById(R.id.view_count);
		empty_goods_group_add = (TextView) findViewById(R.id.empty_goods_group_add);
		next_cmit = (TextView) findViewById(R.id.next_cmit);
		Usethecoupon = (LinearLayout) findViewById(R.id.Usethecoupon);

		// The shop arrives under the "defaultBean" extra, and its id builds the record URL.
		defaultBean = (MyShopBean) getIntent().getSerializableExtra(
				"defaultBean");

		initEvents();
	}
	
	@Override
	protected void onResume() {
		// Loading here rather than in onCreate fetches the record again each time the activity
		// resumes.
		super.onResume();
		//兑换记录
		Forrecor(ForrecordActivity.this);
	}

	private Map<String, Object> parameter = null;

	private MXBaseModel<ForrecordEntity> entity;

	/**
	 * 兑换记录
	 * 
	 * @param mActivity
	 */
	private void Forrecor(ForrecordActivity mActivity) {
		// The shop id is substituted into the RECORD_URL pattern, and no parameter map is sent.
		String url = String.format(URLConfig.RECORD_URL, defaultBean.getId());
		mActivity.showLoading();
		entity = new MXBaseModel<ForrecordEntity>(this, ForrecordEntity.class);
		// The reply comes back through this activity's receive.
		entity.httpJsonRequest(0, url, null, null, this);

	}

	protected void initEvents() {
		search.setOnClickListener(this);// 搜索
		Usethecoupon.setOnClickListener(this);// 立即使用
		listView.setOnItemClickListener(this);
		back.setOnClickListener(this);// 返回

		next_cmit.setOnClickListener(this);// 筛选

	}

	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.next_cmit:// 筛选
			Intent in = new Intent();
			Bundle bundle = new Bundle();
			// Filter, search and redeem screens all get the same shop under "defaultBean", the key
			// ExchangeActivity reads.
			bundle.putSerializable("defaultBean", defaultBean);
			in.putExtras(bundle);
			in.setClass(ForrecordActivity.this, ScreeningActivity.class);
			startActivity(in);
			break;
		case R.id.search:// 搜索
			Intent intent = new Intent();
			Bundle bu = new Bundle();
			bu.putSerializable("defaultBean", defaultBean);
			intent.setClass(ForrecordActivity.this, SearchActivity.class);
			intent.putExtras(bu);
			startActivity(intent);
			break;
		case R.id.Usethecoupon:// 兑换
			Intent intent2 = new Intent();
			Bundle bundle2 = new Bundle();
			bundle2.putSerializable("defaultBean", defaultBean);
			intent2.putExtras(bundle2);
			intent2.setClass(ForrecordActivity.this, ExchangeActivity.class);
			startActivity(intent2);
			break;
		}

	}

	@Override
	public void receive(int httpStatusCode, Object data) {
		dissmisLoading();
		if (data != null && data instanceof ForrecordEntity) {
			ForrecordEntity forrecordEntity = (ForrecordEntity) data;
			// The field now refers to the response's list, so row clicks read this latest data.
			forrecord = forrecordEntity.getData();
			// For example, records with goods counts 2 and 3 give a total of 5, which is formatted
			// into data_numberCount.
			if (forrecord.size() > 0) {
				int count = 0;
				for (int i = 0; i < forrecord.size(); i++) {
					count+=forrecord.get(i).getGoodsCount();
				}
				view_count.setText(String.format(getResources().getString(R.string.data_numberCount),count));
				empty_goods_group_add.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				// A new adapter is built on every reply over the freshly received list.
				forresterAdapter = new ForresterAdapter(mApplication, forrecord);
				listView.setAdapter(forresterAdapter);
			} else {
				// With no records, the list is hidden and the empty-state text is shown instead.
				empty_goods_group_add.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}

		} else {
			ShowUtil.showToast(this,
					getResources().getString(R.string.mx_server_error));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Copies the tapped row's end time, id, name, begin time, image URL and price into a fresh
		// ForrecBen, then adds the shop id from defaultBean.
		ForrecBen f = new ForrecBen();
		f.setGoodsEndTime(forrecord.get(arg2).getGoodsEndTime());
		f.setGoodsId(forrecord.get(arg2).getGoodsId());
		f.setGoodsName(forrecord.get(arg2).getGoodsName());
		f.setGoodsBeginTime(forrecord.get(arg2).getGoodsBeginTime());
		f.setGoodsUrl(forrecord.get(arg2).getGoodsUrl());
		f.setPrice(forrecord.get(arg2).getPrice());
		f.setShopid(defaultBean.getId());
		Intent intent = new Intent();
		Bundle bundle2 = new Bundle();
		// The detail screen receives the copy under the "forrecBen" key.
		bundle2.putSerializable("forrecBen", f);
		intent.setClass(ForrecordActivity.this, UsingThereCordActivity.class);
		intent.putExtras(bundle2);
		startActivity(intent);

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the record request through its model when one has been created.
		if (entity!=null) {
			entity.cancelRequest();
		}
	}
}
