/*
 * Lets the user tick goods in a list and then either add them to a goods group or move them out of
 * it, depending on the type extra. Type 0 lists the default group's goods and, on submit,
 * reassigns the ticked ones from the default group to groupId. Other types list groupId's goods
 * and first open GoodsMoveToActivity to pick a target group; for type 1 the move is sent when that
 * result returns. The list comes from a goodsBean extra when one is given, otherwise from the
 * server. A successful submit ends with RESULT_OK.
 */
package com.welvera.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvera.goods.bean.GoodsBean;
import com.welvera.goods.bean.GoodsBean.ListData.GoodsData;
import com.evsarex.adapter.CommonAdapter;
import com.evsarex.adapter.ViewHolder;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.view.RefreshScrollView.PullToRefreshBase;
import com.evsarex.lib.view.RefreshScrollView.PullToRefreshListView;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class GoodsGroupAddMoveGoodsSelectListActivity extends
		MopalBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView mTitle;
	private TextView mRightTitle;
	private ImageView mBack;

	private PullToRefreshListView mListView;
	private LinearLayout mEmptyLayout;
	/**
	 * Created once in setGoodsGroupDataToAdapter. Later changes to goodsData are shown by calling
	 * notifyDataSetChanged on it.
	 */
	private CommonAdapter<GoodsData> adapter = null;

	private ArrayList<GoodsData> goodsData = new ArrayList<GoodsData>();

	/**
	 * Goods ids of the ticked rows, in tick order, which is also the order they are joined in for
	 * the request.
	 */
	private ArrayList<String> selectedGoods = new ArrayList<String>();

	private final int SELECT_GROUP_REQUEST_CODE = 102;

	private MXBaseModel<GoodsBean> mGoodsModel;
	private MXBaseModel<MXBaseBean> mxBaseModel;

	/**
	 * When true, leaving by the back arrow or the back key reports RESULT_OK to the caller.
	 */
	private boolean groupListChanged = false;

	private boolean debugMode = false;

	private int type = 0;

	private int shopId = -1;

	/**
	 * -1 when the extra is absent. getGoodsGroupData requests nothing while this is negative.
	 */
	private int groupId = -1;
	
	private int defaultGroupId = -1;

	/**
	 * Target group picked in GoodsMoveToActivity. It stays -1 until that result arrives.
	 */
	private int newGroupId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentParams();
		setContentView(R.layout.activity_goods_group_detail);
		initEvents();
		initData();
	}

	private void getIntentParams() {
		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);
		shopId = intent.getIntExtra("shopId", -1);
		groupId = intent.getIntExtra("goodsGroupId", -1);
		defaultGroupId = intent.getIntExtra("defaultGoodsGroupId", -1);
		Serializable data = intent.getSerializableExtra("goodsBean");
		// A preloaded list makes initData skip the network fetch. If the inner data or list is
		// null, goodsData stays empty and the fetch happens instead.
		if (data != null && data instanceof GoodsBean) {
			GoodsBean tempBean = (GoodsBean) data;
			if (tempBean.getData() != null
					&& tempBean.getData().getList() != null) {
				goodsData.addAll(tempBean.getData().getList());
			}
		}
	}

	private void initData() {
		if (type == 0) {
			mTitle.setText(R.string.goods_group_operator_add);
			mRightTitle.setText(R.string.submit_add_goods);
		} else {
			mTitle.setText(R.string.goods_group_operator_moreadd);
			mRightTitle.setText(R.string.goods_move_to);
		}
		// Submit stays disabled until onItemClick records at least one ticked goods id.
		mRightTitle.setEnabled(false);

		// Test data is used only in debug mode when nothing was preloaded. The adapter is then set
		// up with whatever goodsData holds, which may still be empty while the request runs.
		if (goodsData.size() <= 0 && debugMode) {
			createTestData();
		} else if (goodsData.size() <= 0) {
			getGoodsGroupData(true);
		}
		setGoodsGroupDataToAdapter();
	}

	/**
	 * Adds four fake items with ids "0" to "3", random down days from 0 to 29 and sold counts from
	 * 100 to 199.
	 */
	private void createTestData() {

		String[] summarys = new String[] { "移动4G套餐", "大卡司奶茶", "真功夫优惠券", "50元移动充值卡" };
		for (int i = 0; i < 4; i++) {
			GoodsBean.ListData.GoodsData temp = new GoodsBean.ListData.GoodsData();
			temp.setCouponPrice(45.0);
			temp.setCurrency("¥");
			temp.setDownDays(new Random().nextInt(30));
			temp.setGoodsStatus(1);
			temp.setGoodsStock(200);
			temp.setGoodsSummary(summarys[i]);
			temp.setGoodsType(1);
			temp.setPrice(40);
			temp.setPrimePrice(30.0);
			temp.setSystemDownTime("2015-07-13");
			temp.setSystemUpTime("2015-05-13");
			temp.setVisitNumber(100);
			temp.setWatchNumber(100);
			temp.setGoodsId("" + i);
			temp.setSoldNumber(new Random().nextInt(100) + 100);
			goodsData.add(temp);
		}

	}

	@Override
	protected void initView() {
		mRightTitle = (TextView) findViewById(R.id.next);
		mTitle = (TextView) findViewById(R.id.titleText);
		mBack = (ImageView) findViewById(R.id.back);
		mListView = (PullToRefreshListView) findViewById(R.id.goods_group_list);
		mEmptyLayout = (LinearLayout) findViewById(R.id.empty_goods_group);
	}

	private void setGoodsGroupDataToAdapter() {
		if (adapter == null) {
			adapter = new CommonAdapter<GoodsBean.ListData.GoodsData>(this,
					goodsData, R.layout.item_goodsmanager) {

				@Override
				public void convert(ViewHolder helper,
						GoodsData item) {
					// Every row shows the checkbox. Its image depends on whether the row's goods
					// id is in selectedGoods, so a redraw after each toggle shows the current
					// state.
					helper.getView(R.id.goods_item_select_image).setVisibility(
							View.VISIBLE);
					if (selectedGoods.contains(item.getGoodsId())) {
						helper.setImageResource(R.id.goods_item_select_image,
								R.drawable.selector_checkbox_checked);
					} else {
						helper.setImageResource(R.id.goods_item_select_image,
								R.drawable.ic_checkbox_nor);
					}
					GoodsListItemConvert.convertView(
							GoodsGroupAddMoveGoodsSelectListActivity.this,
							helper, item, false);
				}
			};
			mListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initEvents() {
		mRightTitle.setOnClickListener(this);
		mBack.setOnClickListener(this);
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getGoodsGroupData(false);
			}

		});
		mListView.setOnItemClickListener(this);
	}

	private void getGoodsGroupData(final boolean showLoading) {
		if (groupId >= 0) {
			if (showLoading) {
				showLoading();
			}
			if (mGoodsModel == null) {
				mGoodsModel = new MXBaseModel<GoodsBean>(this,
						GoodsBean.class);
			}
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("shopId", shopId);
			// Type 0 lists the default group's goods as candidates for adding. Other types list
			// the current group's goods as candidates for moving.
			if(type == 0){
				param.put("groupId", defaultGroupId);
			}else{
				param.put("groupId", groupId);
			}
			param.put("shopId", shopId);
			// Only the first page, of up to 20 goods, is requested.
			param.put("pageIndex", 1);
			param.put("pageSize", 20);
			mGoodsModel.httpJsonRequest(0, spliceURL(URLConfig.GET_GOODS_BY_GROUPS),
					null, param, new MXRequestCallBack() {

						@Override
						public void receive(int status, Object data) {
							// The refresh indicator and loading dialog are stopped before the
							// response is checked, so they end even when the response is unusable.
							mListView.onRefreshComplete();
							if (showLoading) {
								dissmisLoading();
							}
							if (data != null && data instanceof GoodsBean) {
								GoodsBean mxBaseBean = (GoodsBean) data;
								if (mxBaseBean.isResult()
										&& mxBaseBean.getData() != null) {
									// A successful response replaces the whole list, while an
									// unusable one leaves the current rows in place. selectedGoods
									// is not cleared, so ids ticked before a refresh stay ticked.
									goodsData.clear();
									if (mxBaseBean.getData().getList() != null) {
										goodsData.addAll(mxBaseBean.getData().getList());
									}
									adapter.notifyDataSetChanged();
									if (goodsData.size() == 0) {
										mEmptyLayout.setVisibility(View.VISIBLE);
									} else {
										mEmptyLayout.setVisibility(View.GONE);
									}
								}
							}
						}
					});
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.next:
			// Type 0 submits straight away. Other types must first pick a target group.
			if (type == 0) {
				addGoodsToGroup();
			} else {
				startSelectGroup();
			}
			break;
		case R.id.back:
			if (groupListChanged) {
				setResult(RESULT_OK);
			}
			finish();
			break;
		default:
			break;
		}

	}

	private void startSelectGroup() {
		Intent intent = new Intent(this, GoodsMoveToActivity.class);
		intent.putExtra("shopId", this.shopId);
		intent.putExtra("goodsGroupId", this.groupId);
		startActivityForResult(intent, SELECT_GROUP_REQUEST_CODE);
	}

	private void addGoodsToGroup() {
		showLoading();
		if (mxBaseModel == null) {
			mxBaseModel = new MXBaseModel<MXBaseBean>(this,
					MXBaseBean.class);
		}
		HashMap<String, Object> param = new HashMap<String, Object>();
		if (type == 0) {
			// Type 0 moves goods from the default group into groupId. Type 1 moves them from
			// groupId into the group chosen in GoodsMoveToActivity. Other types send no group ids.
			param.put("oldGroupId",defaultGroupId);
			param.put("newGroupId",groupId);
		} else if (type == 1) {
			param.put("oldGroupId",groupId);
			param.put("newGroupId",newGroupId);
		}
		param.put("shopId", this.shopId);
		// Joins the ids with commas and no trailing separator: ticked ids 3, 7 and 9 give "3,7,9",
		// and an empty selection gives an empty string.
		String goodsIds = "";
		for (int i = 0; i < selectedGoods.size(); i++) {
			goodsIds += selectedGoods.get(i);
			if (i != selectedGoods.size() - 1) {
				goodsIds += ",";
			}
		}
		param.put("goodsidArray", goodsIds);
		mxBaseModel.httpJsonRequest(2,
				spliceURL(URLConfig.ADD_GOODS_TO_GROUPS), null, param,
				new MXRequestCallBack() {

					@Override
					public void receive(int status, Object data) {
						dissmisLoading();
						if (data != null && data instanceof MXBaseBean) {
							MXBaseBean mxBaseBean = (MXBaseBean) data;
							if (mxBaseBean.isResult()) {
								handleAddGoodsToGroupSucc();
							} else {
								// A refusal shows a message chosen by the response code. A null or
								// unexpected response shows the generic service error.
								showResutToast(mxBaseBean.getCode());
							}
						} else {
							Toast.makeText(getApplicationContext(),
									getResources().getString(R.string.warning_service_error),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	private void handleAddGoodsToGroupSucc() {
		setResult(RESULT_OK);
		finish();
		// The toast uses the application context, so it can still show after finish has been
		// called on this activity.
		Toast.makeText(
				getApplicationContext(),
				""
						+ getString(R.string.submit_add_goods)
						+ getString(R.string.success), Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SELECT_GROUP_REQUEST_CODE:
				if (data != null) {
					// Keeps the previous newGroupId when the result lacks the extra. Picking the
					// group the goods are already in sends no request.
					newGroupId = data.getIntExtra("goodsGroupId", newGroupId);
					if (newGroupId != groupId) {
						addGoodsToGroup();
					}
				}
				break;
			default:
				break;
			}

		}
	}

	@Override
	public void onBackPressed() {
		if (groupListChanged) {
			setResult(RESULT_OK);
		}
		super.onBackPressed();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the pull-to-refresh header occupies the first list position
		int realposition = position - 1;
		// Example: position 1 maps to goodsData index 0, and the header itself gives -1, which
		// this range check skips.
		if (realposition < goodsData.size() && realposition >= 0) {
			GoodsBean.ListData.GoodsData item = goodsData.get(realposition);
			// Tapping a ticked row unticks it, so each id appears at most once in selectedGoods.
			if (selectedGoods.contains(item.getGoodsId())) {
				selectedGoods.remove(item.getGoodsId());
			} else {
				selectedGoods.add(item.getGoodsId());
			}
			adapter.notifyDataSetChanged();
		}
		// Submit's enabled state and colour are recomputed on every click, including clicks on the
		// header.
		if (selectedGoods.size() > 0) {
			mRightTitle.setEnabled(true);
			mRightTitle.setTextColor(getResources().getColor(
					R.color.text_color_title));
		} else {
			mRightTitle.setEnabled(false);
			mRightTitle.setTextColor(getResources().getColor(
					R.color.text_color_no_click));
		}

	}

}
