/*
 * Lets the user pick a goods group to move goods into, and returns that choice to the caller.
 * onCreate reads the shop id, the current group id and a title from the launching intent, then
 * loads the shop's groups over HTTP into one shared list that backs the list adapter. Tapping a
 * row makes it the single selected group and enables the confirm button, which returns the group's
 * id and name with RESULT_OK. The add-group button opens an editor and stores its result, and the
 * reload in onRestart then auto-selects the new group once the list arrives.
 */
package com.welvera.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvera.goods.bean.GoodsGroupBean;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品移动到（选择想要移动到的分组）
 */
public class GoodsMoveToActivity extends MopalBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ImageView mBack;
	private TextView mTitle;
	private TextView mRightTitle;
	private String mInParamsTitle; // 传入的参数标题
	private PullToRefreshListView mListView;
	/**
	 * Holds at most one item, the only one whose selected flag is set to true here; each
	 * successful reload resets it to null.
	 */
	private GoodsGroupBean.Data.GoodsBean curSelected = null; // 当前选择的群组
	private CommonAdapter<GoodsGroupBean.Data.GoodsBean> adapter = null;
	private List<GoodsGroupBean.Data.GoodsBean> goodsGroupData = new ArrayList<GoodsGroupBean.Data.GoodsBean>();

	private MXBaseModel<GoodsGroupBean> model = null;

	private int shopId = -1;
	/**
	 * Id of the group the goods are in now; the adapter hides the row with this id.
	 */
	private int groupId;
	private final int ADD_GROUP_REQUEST_CODE = 101; // 添加组的请求序号
	/**
	 * Set from the editor's result, used by the next successful load to pick the new group, then
	 * reset to -1 and "".
	 */
	private int newGroupId = -1;
	private String newGroupName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before initData, which puts mInParamsTitle into the title view.
		getIntentParams();
		this.setContentView(R.layout.activity_goods_group);
		initEvents();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (model != null)
			model.cancelRequest();
		goodsGroupData.clear();
		goodsGroupData = null;
		System.gc();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	// 获取传入的参数
	private void getIntentParams() {
		Intent intent = getIntent();
		shopId = intent.getIntExtra("shopId", -1);
		groupId = intent.getIntExtra("goodsGroupId", -1);
		mInParamsTitle = intent.getStringExtra("title");
		// With no "title" extra, the goods_move_to string is used instead.
		mInParamsTitle = mInParamsTitle == null ? getString(R.string.goods_move_to)
				: mInParamsTitle;
	}

	private void initData() {
		mTitle.setText(mInParamsTitle);
		// Confirm stays disabled until refreshSelectedItem runs for a row.
		mRightTitle.setEnabled(false);
		// 动态设置分组
		setGoodsGroupDataToAdapter();
		// The first load shows the loading dialog; pull-to-refresh passes false instead.
		getGoodsGroupData(true);
	}

	@Override
	protected void initView() {
		mRightTitle = (TextView) findViewById(R.id.next);
		mRightTitle.setText(R.string.ok);
		mTitle = (TextView) findViewById(R.id.titleText);
		mBack = (ImageView) findViewById(R.id.back);

		// 设置 PullToRefreshListView（兼容标准ListView）
		mListView = (PullToRefreshListView) findViewById(R.id.goods_group_list);

		// 设置顶部分割线
		View headView = new View(this);
		// A spacer as tall as the login_edit_margin dimension, added as a header; headers shift
		// click positions, see onItemClick.
		ListView.LayoutParams params = new ListView.LayoutParams(
				ListView.LayoutParams.MATCH_PARENT,
				(int) getResources().getDimension(R.dimen.login_edit_margin));
		headView.setLayoutParams(params);
		mListView.getRefreshableView().addHeaderView(headView);
	}

	// 动态设置分组
	private void setGoodsGroupDataToAdapter() {
		// Created once; goodsGroupData is changed in place, so notifyDataSetChanged is enough to
		// redraw it.
		if (adapter == null) {
			adapter = new CommonAdapter<GoodsGroupBean.Data.GoodsBean>(
					getApplicationContext(), goodsGroupData,
					R.layout.item_goods_group) {
				@Override
				public void convert(ViewHolder helper,
						GoodsGroupBean.Data.GoodsBean item) {
					View view = helper.getView(R.id.goods_group_divider);

					// Id 0 is the default group, shown with a localized name and a visible
					// divider; visibility is set both ways because row views are reused.
					if (item.getId() == 0) { // 默认分组
						if (view.getVisibility() == View.GONE) {
							view.setVisibility(View.VISIBLE);
						}
						helper.setText(R.id.goods_group_name,
								getString(R.string.goods_group_default));
					} else {
						if (view.getVisibility() == View.VISIBLE) {
							view.setVisibility(View.GONE);
						}
						helper.setText(R.id.goods_group_name, item.getName());
					}

					// 当前分组不可以移动到本身
					if (item.getId() == groupId) {
						helper.getView(R.id.goods_group_name_container)
								.setVisibility(View.GONE);
						helper.getView(R.id.goods_group_divider)
								.setVisibility(View.GONE);
					} else {
						helper.getView(R.id.goods_group_name_container)
								.setVisibility(View.VISIBLE);
					}

					if (item.selected) {
						helper.setImageResource(R.id.goods_group_select,
								R.drawable.ic_checkbox_sel);
					} else {
						helper.setImageResource(R.id.goods_group_select,
								R.drawable.ic_checkbox_nor);
					}

					// Fills the goods_num format string with the group's goods count.
					String text = String.format(
							getString(R.string.goods_num),
							item.getGoodsCount());
					helper.setText(R.id.goods_group_num, text);
				}
			};
			mListView.setAdapter(adapter);
		}
	}

	@Override
	protected void initEvents() {
		mRightTitle.setOnClickListener(this);
		mRightTitle.setEnabled(false);
		mBack.setOnClickListener(this);
		findViewById(R.id.add_goods_group).setOnClickListener(this);
		mListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						getGoodsGroupData(false);
					}
				});
		mListView.setOnItemClickListener(this);
	}

	// 获取商品分组
	private void getGoodsGroupData(final boolean showLoading) {
		if (showLoading) {
			showLoading();
		}

		if (model == null)
			model = new MXBaseModel<GoodsGroupBean>(this, GoodsGroupBean.class);

		HashMap<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("shopId", shopId);

		model.httpJsonRequest(0,
				spliceURL(URLConfig.GOODS_GROUPS), null, parameter,
				new MXRequestCallBack() {
					@Override
					public void receive(int httpStatusCode, Object data) {
						// The refresh spinner is stopped on every response, and the dialog only if
						// this call opened it.
						mListView.onRefreshComplete();
						if (showLoading) {
							dissmisLoading();
						}
						if (data != null && data instanceof GoodsGroupBean) {
							GoodsGroupBean mxBaseBean = (GoodsGroupBean) data;
							if (mxBaseBean.isResult()
									&& mxBaseBean.getData() != null) {
								List<GoodsGroupBean.Data.GoodsBean> list = mxBaseBean
										.getData().getGroupList();

								// Only the first entry is checked: if its id is -1 it is dropped.
								if (list.size() > 0
										&& list.get(0).getId() == -1) {
									list.remove(0);
								}
								// The list now holds new objects, so the old selection no longer
								// points into it.
								curSelected = null; // 重置当前选中的内容
								// 获取到数据后，刷新视图
								goodsGroupData.clear();
								goodsGroupData.addAll(list);
								// 新增分组后，自动选中新建的分组
								if (newGroupId != -1
										|| newGroupName.length() > 0) {
									// Takes the first row matching the new id or name; with no
									// match pos stays 0, so the first row is chosen. Example: ids
									// [0, 3, 7] with newGroupId 7 give pos 2.
									int pos = 0;
									for (int i = 0; i < goodsGroupData.size(); i++) {
										if (goodsGroupData.get(i).getId() == newGroupId
												|| (newGroupName.equals(goodsGroupData
														.get(i).getName()))) {
											pos = i;
											break;
										}
									}
									refreshSelectedItem(pos);

									newGroupId = -1;
									newGroupName = "";
									// Returns early because refreshSelectedItem already notifies
									// the adapter when pos is valid.
									return;
								}

								adapter.notifyDataSetChanged();
							}
						} else if (data != null
								&& data instanceof MXBaseBean) {
							MXBaseBean bean = (MXBaseBean) data;
						}
					}
				});
	}

	@Override
	public void onClick(View view) {
		// Logs the click for tracing before handling it.
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.add_goods_group: // 添加分组
			Intent intent = new Intent(GoodsMoveToActivity.this,
					EditGoodsGroupActivity.class);
			intent.putExtra("shopId", shopId);
			// Type 0 opens the editor in add mode; ADD_GROUP_REQUEST_CODE lets onActivityResult
			// match the reply.
			intent.putExtra("type", 0); // 添加
			startActivityForResult(intent, ADD_GROUP_REQUEST_CODE);
			break;
		case R.id.next: // 确定
			// Pressing confirm with nothing selected does nothing.
			if (curSelected != null) {
				intent = new Intent();
				intent.putExtra("goodsGroupId", curSelected.getId());
				intent.putExtra("goodsGroupName", curSelected.getName());
				setResult(RESULT_OK, intent);

				finish();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only stores the new group; the list is reloaded in onRestart.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ADD_GROUP_REQUEST_CODE: //添加分组
				if (data != null) {
					newGroupId = data.getIntExtra("newGroupId", -1);
					newGroupName = data.getStringExtra("goodsGroupName");
				}
				break;
			}
		}
	}

	@Override
	protected void onRestart() {
		// Reloads on every restart, including the return from the add-group editor, so a newly
		// added group shows up.
		getGoodsGroupData(true);
		super.onRestart();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Subtracts two to turn a list position into an index in goodsGroupData; position 2 maps
		// to index 0. Indices out of range are ignored by refreshSelectedItem.
		int pos = position - 2; // 由于头部增加了一个占位的View
		refreshSelectedItem(pos);
	}

	// 更新选中项的显示
	private void refreshSelectedItem(int pos) {
		// With nothing selected, the row just becomes the selection; otherwise the flags are
		// swapped, and choosing the same row again changes nothing.
		if (curSelected == null && pos < goodsGroupData.size() && pos >= 0) {
			curSelected = goodsGroupData.get(pos);
			curSelected.selected = true;
			adapter.notifyDataSetChanged();
		} else if (pos < goodsGroupData.size() && pos >= 0) {
			GoodsGroupBean.Data.GoodsBean item = goodsGroupData.get(pos);
			if (item != curSelected) {
				curSelected.selected = false;
				item.selected = true;
				curSelected = item;
				adapter.notifyDataSetChanged();
			}
		}
		// The button is enabled and recolored even when pos was out of range and nothing was
		// selected.
		mRightTitle.setEnabled(true);
		mRightTitle.setTextColor(getResources().getColor(R.color.text_color_title));
	}



	/**
	 * Gives other code access to the confirm button view.
	 */
	public TextView getmRightTitle() {
		return mRightTitle;
	}


}
