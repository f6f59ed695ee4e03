/*
 * Shows a shop's goods pictures in a paged grid and lets the user tick up to a set number of them,
 * returning the ticked URLs to the caller. The first load runs from onCreate with a loading
 * dialog. Pulling down reloads page 1 and pulling up requests the next page, both through
 * selectPictureFromNetwork. Replies fill list, and setData either builds the grid adapter or
 * refreshes it, while selectPicture keeps the ticked URLs across reloads. The bottom bar and the
 * top-left button both finish through doBack, which sends selectPicture as "photoPaths".
 */
package com.welvera.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvera.dynamic.bean.GoodsImageBean;
import com.evsarex.adapter.CommonAdapter;
import com.evsarex.adapter.ViewHolder;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.view.RefreshScrollView.PullToRefreshBase;
import com.evsarex.lib.view.RefreshScrollView.PullToRefreshScrollView;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.evsarex.view.MoPalDisableScrollGridView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 动态推荐商品图片选择界面
 */
public class SelectGoodsPictureActivity extends MopalBaseActivity {
	private MoPalDisableScrollGridView photo_wall_grid;
	/**
	 * Built once by setData over list; later setData calls only refresh it.
	 */
	private CommonAdapter<String> adapter;
	private ArrayList<String> list;
	/** 标题 */
	private TextView topbar_title_tv;
	/** 左侧按钮 */
	private Button topbar_left_btn;
	/** 确认按钮 */
	private RelativeLayout id_bottom_ly;

	/**
	 * Read from the "shopId" extra, 0 when absent, and sent with each picture request.
	 */
	private int shopId;

	/** 选择的图片集合 */
	private ArrayList<String> selectPicture;
	/** 刷新组件 */
	private PullToRefreshScrollView psv_follow_selectpic;
	/** 判断是否刷新还是加载 */
	private boolean isLoadMore;
	/** 分页参数,页码 */
	private int pageIndex = 1;
	/** 最多图片选择个数 */
	private int MAX_SELECT;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selector_photo_wall_network);
		// Extras and lists are set before the first setData and request, because the adapter wraps
		// list and the request sends shopId.
		getIntentParmars();
		initData();
		initEvents();
		setData();
		selectPictureFromNetwork(true);
	}

	private void getIntentParmars() {
		shopId = getIntent().getIntExtra("shopId", 0);
		// Cap on ticked pictures, 9 when the extra is absent.
		MAX_SELECT = getIntent().getIntExtra("maxSelectedNum", 9);
	}

	private void initData() {
		selectPicture = new ArrayList<String>();
		list = new ArrayList<String>();
	}

	private void setData() {
		if (adapter == null) {
			adapter = new CommonAdapter<String>(this, list,
					R.layout.selector_photo_wall_item) {

				@Override
				public void convert(final ViewHolder helper, final String item) {
					final String url = item;
					helper.setImageByUrl1(R.id.photo_wall_item_photo, url);
					// The tick is drawn from selectPicture each time a cell is bound, so ticks
					// survive scrolling and reloads of the same URL.
					helper.setImageResource(R.id.photo_wall_item_cb,
							selectPicture.contains(url) ? R.drawable.selector_checkbox_checked
									: R.drawable.selector_checkbox_normal);
					helper.getConvertView().setOnClickListener(
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									NBSEventTrace.onClickEvent(v);
									if (url != null) {
										// Tapping a ticked picture removes it and clears its mark;
										// tapping an unticked one adds it and marks it.
										if (!selectPicture.contains(url)) {
											// 已达到最多可选数量时不再添加
											if (selectPicture.size() == MAX_SELECT) {
												return;
											}
											selectPicture.add(url);
											helper.setImageResource(
													R.id.photo_wall_item_cb,
													R.drawable.selector_checkbox_checked);
										} else {
											selectPicture.remove(url);
											helper.setImageResource(
													R.id.photo_wall_item_cb,
													R.drawable.selector_checkbox_normal);
										}
									}
								}
							});
				}
			};
			photo_wall_grid.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void initView() {
		photo_wall_grid = (MoPalDisableScrollGridView) findViewById(R.id.photo_wall_grid);
		topbar_title_tv = (TextView) findViewById(R.id.topbar_title_tv);
		topbar_left_btn = (Button) findViewById(R.id.topbar_left_btn);
		id_bottom_ly = (RelativeLayout) findViewById(R.id.id_bottom_ly);
		topbar_title_tv.setText(R.string.dynamic_goods_pic);
		psv_follow_selectpic = (PullToRefreshScrollView) findViewById(R.id.psv_follow_selectpic);
		// BOTH turns on pull-down refresh and pull-up loading, which initEvents handles.
		psv_follow_selectpic.setMode(PullToRefreshBase.Mode.BOTH);
	}

	@Override
	protected void initEvents() {
		id_bottom_ly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				doBack();
			}
		});

		psv_follow_selectpic
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// Refresh goes back to page 1 without the dialog, and the reply clears
						// list before adding.
						isLoadMore = false;
						pageIndex = 1;
						selectPictureFromNetwork(false);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						isLoadMore = true;
						// Paging moves to the next page before the request. A failed request
						// undoes the step in the reply.
						pageIndex++;
						selectPictureFromNetwork(false);
					}

				});
		topbar_left_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				doBack();
			}
		});
	}

	private void doBack() {
		Intent intent = new Intent();
		intent.putStringArrayListExtra("photoPaths", selectPicture);
		// Returns selectPicture even when it is empty; only this path sets a result.
		setResult(RESULT_OK, intent);
		finish();
	}

	private void selectPictureFromNetwork(final boolean isShowing) {
		if (isShowing) {
			showLoadingDialog();
		}
		MXBaseModel<GoodsImageBean> model = new MXBaseModel<GoodsImageBean>(
				this, GoodsImageBean.class);
		HashMap<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("shopId", shopId);
		parameter.put("pageIndex", pageIndex);
		model.httpJsonRequest(0,
				spliceURL(URLConfig.GETGOODSPICLIST), null, parameter,
				new MXRequestCallBack() {

					@Override
					public void receive(int httpStatusCode, Object data) {
						// The pull indicator is released before the reply is checked, so a failed
						// request still ends the refresh.
						psv_follow_selectpic.onRefreshComplete();
						if (isShowing) {
							dismissLoadingDialog();
						}
						if (data != null && data instanceof GoodsImageBean) {
							GoodsImageBean mxBaseBean = (GoodsImageBean) data;
							if (mxBaseBean.isResult()
									&& mxBaseBean.getData() != null) {
								ArrayList<String> listData = mxBaseBean
										.getData();
								// A refresh replaces the rows; a load-more appends to them.
								if (!isLoadMore) {
									list.clear();
								}
								if (listData.size() > 0) {
									list.addAll(listData);
									setData();
								} else if (!isLoadMore) {
									ShowUtil.showToast(
											SelectGoodsPictureActivity.this,
											R.string.dynamic_goods_pic_empty);
								}
								return;
							}
						}
						// A failed later page steps back, so the next pull-up asks for it again.
						if (isLoadMore && pageIndex > 1) {
							// For example, a pull-up from page 3 asks for page 4; if that fails,
							// pageIndex drops back to 3.
							pageIndex--;
						}
					}
				});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
