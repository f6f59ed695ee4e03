/*
 * Lets the user search within one shop and shows matches while they type; the shop's MyShopBean
 * arrives in the intent under "defaultBean". Every text change runs one of two searches: text that
 * reads as a whole number is sent as a phone search, and anything else as a goods-name search.
 * Both callbacks either show the result list or the empty view, fill the shared list field and set
 * a fresh SearchAdapter that highlights the typed text. Tapping a phone result opens
 * ConversionCodeActivity with that string. Tapping a goods result builds a ForrecBen and opens
 * UsingThereCordActivity.
 */
package com.welvera.exchange;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvera.home.ClearEditText;
import com.welvera.store.MyShopBean;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.ConversionCodeActivity;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends MopalBaseActivity implements
		View.OnClickListener {
	private ClearEditText clear;
	private TextView cancel;
	private SearchAdapter searchAdapter;
	private CharSequence temp; // 监听前的文本
	private MXBaseModel<SearchPhoneEntity> entity;
	private MXBaseModel<SearchGoodsNameEntity> entitygoods;
	private Map<String, Object> parameter = null;
	/**
	 * Rows currently shown. The item click listeners read from it by position, so it must hold the
	 * same entries, in the same order, as the adapter.
	 */
	private List<String> list;
	private ListView listView_view;
	private TextView empty_goods_group_add;
	private MyShopBean defaultBean = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
	}

	/**
	 * Accepts an optional sign followed by digits with no leading zero, or a lone "0". So "138",
	 * "-5" and "0" match, while "007", "12a" and "" do not.
	 */
	public boolean isInt(String str) {
		String reg = "^[+-]?[1-9][0-9]*$|^0$";
		return str.matches(reg);
	}

	@Override
	protected void initView() {
		clear = (ClearEditText) findViewById(R.id.trumpet_edtext);
		cancel = (TextView) findViewById(R.id.cancel);

		empty_goods_group_add = (TextView) findViewById(R.id.empty_goods_group_add);
		list = new ArrayList<String>();
		defaultBean = (MyShopBean) getIntent().getSerializableExtra(
				"defaultBean");
		listView_view = (ListView) findViewById(R.id.listView_view);

		clear.addTextChangedListener(new EditChangedListener());
		initEvents();
	}

	class EditChangedListener implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s.toString().trim();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The test uses the trimmed text, but the search is sent the untrimmed text. For "
			// 138" the test sees "138" and passes, and " 138" is posted as phoneNo.
			if (isInt(clear.getText().toString().trim())) {
				// Entity type 4 is passed as is. The shop id comes from the bean read in initView,
				// so that extra must be present before typing starts.
				SearPhone(SearchActivity.this, clear.getText().toString(), 4,
						defaultBean.getId());
			} else {
				SearGoods(SearchActivity.this, clear.getText().toString());
			}

		}

	}

	/**
	 * Posts phoneNo, entityType and shopId as a map. mActivity is not used; the callback works on
	 * this activity's fields.
	 */
	private void SearPhone(final SearchActivity mActivity, String phoneNo,
			int entityType, long shopId) {
		entity = new MXBaseModel<SearchPhoneEntity>(SearchActivity.this,
				SearchPhoneEntity.class);
		parameter = new HashMap<String, Object>();
		parameter.put("phoneNo", phoneNo);
		parameter.put("entityType", entityType);
		parameter.put("shopId", shopId);
		entity.httpJsonRequest(0, URLConfig.searPhone, null, parameter,
				new MXRequestCallBack() {
					@Override
					public void receive(int httpStatusCode, Object data) {
						// A null or other-typed response leaves the screen as it was.
						if (data != null && data instanceof SearchPhoneEntity) {
							final SearchPhoneEntity s = (SearchPhoneEntity) data;
							if (s.isResult()) {
								empty_goods_group_add
										.setVisibility(View.GONE);
								listView_view.setVisibility(View.VISIBLE);
								// Replaces list with the server's list, and the click listener
								// below reads from it. If the server returns no data, an
								// empty list is used.
								list = s.getData() != null ? s.getData() : new ArrayList<String>();
								searchAdapter = new SearchAdapter(
										SearchActivity.this, list,clear.getText().toString());
								listView_view.setAdapter(searchAdapter);
								listView_view
										.setOnItemClickListener(new AdapterView.OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> arg0,
													View arg1, int arg2,
													long arg3) {
												Intent intent = new Intent();
												Bundle bundle = new Bundle();
												intent.setClass(
														SearchActivity.this,
														ConversionCodeActivity.class);
												// Position arg2 indexes list, which is the same list
												// given to the adapter, so the tapped row's text is
												// sent on.
												bundle.putString("search",
														list.get(arg2));
												intent.putExtras(bundle);
												startActivity(intent);

											}
										});
							} else {
								empty_goods_group_add.setVisibility(View.VISIBLE);
								listView_view.setVisibility(View.GONE);
							}
						}

					}

				});

		initEvents();
	}

	/**
	 * Sends a request whose URL is built from the URLConfig.searGoods template with the shop id
	 * and the UTF-8 URL-encoded name; for example, "red tea" becomes "red+tea".
	 */
	private void SearGoods(final SearchActivity mActivity, final String goodsName) {
		entitygoods = new MXBaseModel<SearchGoodsNameEntity>(
				SearchActivity.this, SearchGoodsNameEntity.class);
		String url = null;
		try {
			url = String.format(URLConfig.searGoods, defaultBean.getId() + "",
					URLEncoder.encode(goodsName, "utf-8"));

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		entitygoods.httpJsonRequest(0, url, null, null,
				new MXRequestCallBack() {

					@Override
					public void receive(int httpStatusCode, Object data) {
						if (data != null && data instanceof SearchGoodsNameEntity) {
							final SearchGoodsNameEntity s = (SearchGoodsNameEntity) data;
							if (s.isResult()) {
								empty_goods_group_add
										.setVisibility(View.GONE);
								listView_view.setVisibility(View.VISIBLE);
								// Without data, the list view is shown but keeps its previous rows
								// and adapter.
								if (s.getData() != null) {
									// list is cleared and refilled in place with goods names in
									// the server's order, so row i matches s.getData().get(i) in
									// the click handler below.
									list.clear();
									for (int i = 0; i < s.getData().size(); i++) {
										list.add(s.getData().get(i).getGoodsName());
									}
									searchAdapter = new SearchAdapter(SearchActivity.this, list, clear.getText().toString().trim());
									listView_view.setAdapter(searchAdapter);
									listView_view
											.setOnItemClickListener(new AdapterView.OnItemClickListener() {
												@Override
												public void onItemClick(
														AdapterView<?> arg0,
														View arg1, int arg2,
														long arg3) {
													// Any exception while building the next screen's
													// data is logged, and its message is shown as a
													// toast.
													try {
														startUsingThereCordActivity(
																s, arg2);
													} catch (Exception e) {
														e.printStackTrace();
														ShowUtil.showToast(SearchActivity.this,
																e.getMessage());
													}
												}
											});
								}
							} else {
								empty_goods_group_add.setVisibility(View.VISIBLE);
								listView_view.setVisibility(View.GONE);
							}
						}

					}
				});

	}

	@Override
	protected void initEvents() {
		cancel.setOnClickListener(this);
	}

	/**
	 * Copies the goods at position arg2, plus this shop's id, into a ForrecBen and passes it as
	 * "forrecBen". UsingThereCordActivity cuts the first ten characters of both times and parses
	 * the goods id as a long, so these values must allow that.
	 */
	private void startUsingThereCordActivity(SearchGoodsNameEntity s, int arg2) {
		final ForrecBen f = new ForrecBen();
		f.setGoodsEndTime(s.getData().get(arg2).getEndTime());// 结束时间
		f.setGoodsId(s.getData().get(arg2).getGoodsId());// 商品ID
		f.setGoodsName(s.getData().get(arg2).getGoodsName().trim());// 商品名称
		f.setGoodsBeginTime(s.getData().get(arg2).getBeginTime());// 开始时间
		f.setGoodsUrl(s.getData().get(arg2).getGoodsUrl());// 头像
		f.setPrice(s.getData().get(arg2).getPrimePrice());// 金额
		f.setShopid(defaultBean.getId());// 商家id
		Intent intent = new Intent();
		Bundle bundle2 = new Bundle();
		bundle2.putSerializable("forrecBen", f);
		intent.setClass(this, UsingThereCordActivity.class);
		intent.putExtras(bundle2);
		startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		// The click is reported to NBSEventTrace before it is handled. Only the cancel view
		// finishes the activity.
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.cancel:
			finish();
			break;
		default:
			break;
		}
	}

}
