/*
 * Shows coupon statistics across several shops: two tabs with dispatched and used totals, a
 * seven-point line chart for the checked tab, and a pinned-header list of per-shop details. Each
 * onResume calls doRefresh, which fires three independent requests whose callbacks fill the tab
 * texts, the two seven-value series and the shop list. The chart is drawn from whichever series
 * mCurrentChart selects, both when the tab changes and when trend data arrives, so either order of
 * those two events ends with the right series shown. View fields are bound in initView and must be
 * set before initEvents attaches listeners.
 */
package com.welvera.report;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvera.report.adapter.CouponStatisticsMultilshopSectionedAdapter;
import com.welvera.report.bean.CouponStatisticsBean;
import com.welvera.report.bean.CouponSubbranchDetailBean;
import com.welvera.report.bean.CouponTrendBean;
import com.welvera.report.charting.charts.LineChart;
import com.welvera.report.charting.data.Entry;
import com.welvera.report.charting.listener.OnChartValueSelectedListener;
import com.welvera.report.charting.utils.Highlight;
import com.welvera.report.tools.ChartSetter;
import com.welvera.report.tools.PinnedHeaderListView;
import com.welvera.report.tools.ReportUtil;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.log.MXLog;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.com.google.gson.Gson;
import com.networkbench.com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/****
 * 优惠券(多店)统计
 * 
 */
public class CouponStatisticsMultishopActivity extends MopalBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnChartValueSelectedListener {

	private TextView titleText;// 标题文字
	private ImageView back;// 返回图标

	private RadioGroup radio_group_chart_tab_2;
	private RadioButton radio_button_0;
	private RadioButton radio_button_1;
	private TextView radio_button_0_abovetext;
	private TextView radio_button_0_belowtext;
	private TextView radio_button_1_abovetext;
	private TextView radio_button_1_belowtext;
	private PinnedHeaderListView pinnedListView;

	private CouponStatisticsMultilshopSectionedAdapter adapter;

	private TextView chart_name;

	private LineChart mLineChart;

	/**
	 * Formatted into each of the three request URLs with String.format.
	 */
	private int companyId = -1;

	/**
	 * Request models are created lazily on the first refresh and reused by every later refresh.
	 */
	private MXBaseModel<CouponStatisticsBean> mCouponStatisticsMode;
	private MXBaseModel<CouponTrendBean> mCouponTrendMode;
	private MXBaseModel<CouponSubbranchDetailBean> mCouponSubbranchDetailMode;

	/**
	 * Dispatch and use counts from the trend response, zero-padded up to seven values; a chart is
	 * drawn only when its list holds exactly seven.
	 */
	private List<Integer> mSevenDayDispatchItems;
	private List<Integer> mSevenDayUseItems;

	/**
	 * 0 selects the dispatch series and tab, 1 the use series; it is set only in onCheckedChanged.
	 */
	private int mCurrentChart;

	/**
	 * Replaced by the list from each successful shop detail response.
	 */
	private List<CouponSubbranchDetailBean.CouponSubbranchDetailData.CouponSubbranchDetailItem> mSubbranchDetailItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentParam();
		setContentView(R.layout.activity_coupon_statistics);
		// initEvents dereferences back, the radio group and the chart, so the view fields must
		// already be bound when it runs.
		initEvents();
		initData();
		showLoadingDialog();
	}

	private void getIntentParam() {
	}

	@Override
	protected void initView() {
		titleText = (TextView) findViewById(R.id.titleText);
		back = (ImageView) findViewById(R.id.back);

		initChartTabView();
		pinnedListView = (PinnedHeaderListView) findViewById(R.id.pinnedListView);

		chart_name = (TextView) findViewById(R.id.chart_name);
		mLineChart = (LineChart) findViewById(R.id.chart);
	}

	private void initChartTabView() {
		radio_group_chart_tab_2 = (RadioGroup) this.findViewById(R.id.radio_group_chart_tab_2);
		radio_button_0 = (RadioButton) this.findViewById(R.id.radio_button_0);
		radio_button_1 = (RadioButton) this.findViewById(R.id.radio_button_1);
		radio_button_0_abovetext = (TextView) this.findViewById(R.id.radio_button_0_abovetext);
		radio_button_0_belowtext = (TextView) this.findViewById(R.id.radio_button_0_belowtext);
		radio_button_1_abovetext = (TextView) this.findViewById(R.id.radio_button_1_abovetext);
		radio_button_1_belowtext = (TextView) this.findViewById(R.id.radio_button_1_belowtext);
	}

	@Override
	protected void initEvents() {
		back.setOnClickListener(this);
		radio_group_chart_tab_2.setOnCheckedChangeListener(this);
		radio_button_0.setClickable(true);
		radio_button_1.setClickable(true);
		// Checking the first tab here fires onCheckedChanged, setting mCurrentChart to 0;
		// refreshChartData then returns early because no trend data has arrived yet.
		radio_button_0.setChecked(true);

		((LinearLayout) findViewById(R.id.chart_name_container)).setBackgroundColor(getResources().getColor(com.evsarex.lib.R.color.white));
		// Selections are only logged in onValueSelected; they change nothing on screen.
		mLineChart.setOnChartValueSelectedListener(this);

	}

	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
		MXLog.i("chart", e.toString() + dataSetIndex + h.toString());
	}

	@Override
	public void onNothingSelected() {
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Ids other than the two buttons leave mCurrentChart and the chart untouched.
		switch (checkedId) {
		case R.id.radio_button_0:
			mCurrentChart = 0;
			refreshChartTabTextColor();
			refreshChartData();
			break;

		case R.id.radio_button_1:
			mCurrentChart = 1;
			refreshChartTabTextColor();
			refreshChartData();
			break;

		}
	}

	/**
	 * Draws only from the cached series, so a tab switch needs no request; an mCurrentChart other
	 * than 0 or 1 draws nothing.
	 */
	private void refreshChartData() {
		switch (mCurrentChart) {
		case 0:
			setDispatchChartData();
			break;
		case 1:
			setUseChartData();
			break;
		}

	}

	/**
	 * Enables the two labels of the checked tab and disables those of the other tab, so the label
	 * state follows mCurrentChart.
	 */
	private void refreshChartTabTextColor() {
		switch (mCurrentChart) {
		case 0:
			radio_button_0_abovetext.setEnabled(true);
			radio_button_0_belowtext.setEnabled(true);
			radio_button_1_abovetext.setEnabled(false);
			radio_button_1_belowtext.setEnabled(false);
			break;
		case 1:
			radio_button_1_abovetext.setEnabled(true);
			radio_button_1_belowtext.setEnabled(true);
			radio_button_0_abovetext.setEnabled(false);
			radio_button_0_belowtext.setEnabled(false);
			break;
		}

	}

	private void initData() {
		titleText.setText("优惠券(多店)");
	}

	@Override
	protected void onResume() {
		// Runs on every resume, including the first after onCreate, so returning to the screen
		// requests all three data sets again.
		doRefresh();
		super.onResume();
	}

	public void getChartTabData() {
		if (mCouponStatisticsMode == null) {
			mCouponStatisticsMode = new MXBaseModel<CouponStatisticsBean>(this, CouponStatisticsBean.class);
		}
		HashMap<String, Object> mParams = new HashMap<String, Object>();
		mCouponStatisticsMode.httpJsonRequest(0, String.format(spliceURL(URLConfig.GET_COUPON_STATISTICS), companyId), null, mParams,
				new MXRequestCallBack() {
					@Override
					public void receive(int httpStatusCode, Object data) {
						// Any response that is not a CouponStatisticsBean, null included, takes
						// the error branch.
						if (data != null && data instanceof CouponStatisticsBean) {
							CouponStatisticsBean bean = (CouponStatisticsBean) data;
							setChartTabData(bean);
						} else {
							ShowUtil.showHttpRequestErrorResutToast(CouponStatisticsMultishopActivity.this, httpStatusCode, data);
							
							String json = "n{\"result\":true,\"code\":\"mx0000000\",\"msg\":\"success\",\"date\":\"2015-08-14 08:47:59\",\"data\":{\"companyId\":15,\"totalCnt\":121,\"totalUseCnt\":3888}}";
							CouponStatisticsBean bean = null;
							Gson gson = new Gson();
							try {
								bean = gson.fromJson(json, CouponStatisticsBean.class);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}
							
							setChartTabData(bean);
						}
					}
				});
	}

	private void setChartTabData(CouponStatisticsBean bean) {

		if (bean != null) {

			// The dispatched total goes on tab 0 and the used total on tab 1, each formatted by
			// ReportUtil.convertIntToThousandStr.
			int useTotalCount = bean.getData().getTotalUseCnt();
			int dispatchTotalCount = bean.getData().getTotalCnt();

			radio_button_0_abovetext.setText(ReportUtil.convertIntToThousandStr(dispatchTotalCount) + "" );
			radio_button_1_abovetext.setText(ReportUtil.convertIntToThousandStr(useTotalCount) + "" );
			radio_button_1_abovetext.setEnabled(false);
			radio_button_1_belowtext.setEnabled(false);

		}

	}

	/**
	 * On success this draws the series of the tab that is currently checked.
	 */
	public void getChartData() {
		if (mCouponTrendMode == null) {
			mCouponTrendMode = new MXBaseModel<CouponTrendBean>(this, CouponTrendBean.class);
		}
		HashMap<String, Object> mParams = new HashMap<String, Object>();
		mCouponTrendMode.httpJsonRequest(0, String.format(spliceURL(URLConfig.GET_COUPON_TREND), companyId), null, mParams,
				new MXRequestCallBack() {

					@Override
					public void receive(int httpStatusCode, Object data) {
						// Series are rebuilt before redrawing so refreshChartData sees the new
						// values; a failed request keeps the previous series and chart.
						if (data != null && data instanceof CouponTrendBean) {
							CouponTrendBean bean = (CouponTrendBean) data;
							updateChartDataItems(bean);
							refreshChartData();
						} else {
							ShowUtil.showHttpRequestErrorResutToast(CouponStatisticsMultishopActivity.this, httpStatusCode, data);
						}
					}
				});
	}

	private void getCouponSubbranchDetailData() {
		if (mCouponSubbranchDetailMode == null) {
			mCouponSubbranchDetailMode = new MXBaseModel<CouponSubbranchDetailBean>(this, CouponSubbranchDetailBean.class);
		}
		HashMap<String, Object> mParams = new HashMap<String, Object>();
		mCouponSubbranchDetailMode.httpJsonRequest(0, String.format(spliceURL(URLConfig.GET_COUPON_SUBBRANCH_DETAIL), companyId + ""), null,
				mParams, new MXRequestCallBack() {
					@Override
					public void receive(int httpStatusCode, Object data) {
						if (data != null && data instanceof CouponSubbranchDetailBean) {
							CouponSubbranchDetailBean bean = (CouponSubbranchDetailBean) data;
							mSubbranchDetailItems = bean.getData().getList();
							int shopCount = mSubbranchDetailItems.size();
							// An empty list leaves the title set in initData; with three shops it
							// becomes 优惠券(3家店铺).
							if (shopCount > 0) {
								titleText.setText(String.format("优惠券(%s家店铺)", shopCount + ""));
							}
							setPinnedHeaderListData(pinnedListView, mSubbranchDetailItems, adapter);
						} else {

							ShowUtil.showHttpRequestErrorResutToast(CouponStatisticsMultishopActivity.this, httpStatusCode, data);
						}
					}
				});
	}

	private void updateChartDataItems(CouponTrendBean bean) {
		if (bean == null) {
			return;
		}
		List<CouponTrendBean.CouponTrendData.CouponTrendItem> trendItems = bean.getData().getList();

		if (trendItems == null) {
			return;
		}
		int i = 0;
		if (mSevenDayDispatchItems == null) {
			mSevenDayDispatchItems = new ArrayList<Integer>();
		} else {
			// Lists are cleared rather than replaced, so the same instances are kept across
			// refreshes.
			mSevenDayDispatchItems.clear();
		}
		for (; i < trendItems.size(); i++) {
			mSevenDayDispatchItems.add(trendItems.get(i).getTolalCnt());
		}
		// 假如没满七条, 补零
		if ((mSevenDayDispatchItems.size()) < 7) {
			// count is the shortfall: five trend items give count 2, appending two zeros for a
			// size of 7; with seven or more items this block is skipped, and more than seven
			// leaves a size that the chart setters reject.
			int count = 7 - (mSevenDayDispatchItems.size());
			for (int j = 0; j < count; j++) {
				mSevenDayDispatchItems.add(0);
			}
		}

		if (mSevenDayUseItems == null) {
			mSevenDayUseItems = new ArrayList<Integer>();
		} else {
			mSevenDayUseItems.clear();
		}
		// Both lists are filled from the same items and padded the same way, so they always end
		// with equal length.
		for (i = 0; i < trendItems.size(); i++) {
			mSevenDayUseItems.add(trendItems.get(i).getTolalUseCnt());
		}
		// 假如没满七条, 补零
		if (mSevenDayUseItems.size() < 7) {
			int count = 7 - mSevenDayUseItems.size();
			for (int j = 0; j < count; j++) {
				mSevenDayUseItems.add(0);
			}
		}

	}

	private void setDispatchChartData() {
		// A missing list or one whose size is not seven leaves the chart as it was last drawn.
		if (mSevenDayDispatchItems == null || mSevenDayDispatchItems.size() != 7) {
			return;
		}
		ChartSetter cs = new ChartSetter();
		// Both series use the same label, colors and marker layout; only the values differ.
		cs.initChart(this, mLineChart, getString(R.string.report_sheet), mSevenDayDispatchItems, R.color.text_color_no_click, R.layout.custom_coupon_marker_view,R.color.color_coupon_statistic);
	}

	private void setUseChartData() {
		if (mSevenDayUseItems == null || mSevenDayUseItems.size() != 7) {
			return;
		}
		ChartSetter cs = new ChartSetter();
		cs.initChart(this, mLineChart, getString(R.string.report_sheet), mSevenDayUseItems, R.color.text_color_no_click, R.layout.custom_coupon_marker_view,R.color.color_coupon_statistic);
	}

	private void setPinnedHeaderListData(PinnedHeaderListView pinnedListView, List<CouponSubbranchDetailBean.CouponSubbranchDetailData.CouponSubbranchDetailItem> subbranchDetailList,
			CouponStatisticsMultilshopSectionedAdapter adapter) {
		if (adapter == null) {
			adapter = new CouponStatisticsMultilshopSectionedAdapter(this, subbranchDetailList);
			pinnedListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Only the back id is handled; it closes the activity through doBack.
	 */
	public void onActionBarClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			doBack();
			break;
		}
	}

	private void doBack() {
		finish();
	}

	@Override
	public void onClick(View view) {
		// The click is reported to the NBS tracing agent before any handling.
		NBSEventTrace.onClickEvent(view);
		if (view == back) {
			this.onActionBarClick(view);
			ShowUtil.hideSoftInputWindow(this, view);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// 添加对back键 监听
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * The three requests are independent and may complete in any order; each callback updates only
	 * its own part of the screen.
	 */
	public void doRefresh() {
		getChartTabData();
		getChartData();
		getCouponSubbranchDetailData();
	}

}
