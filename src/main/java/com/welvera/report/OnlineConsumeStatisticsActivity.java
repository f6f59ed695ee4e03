/*
 * Shows an online consumption report: two chart tabs (sold voucher count and online consumption
 * amount) over a seven-point line chart, and two lists below (sold voucher statistics and sold
 * voucher details). Each time the screen resumes, doRefresh starts four independent requests: tab
 * totals, the trend series, and both list data sets. Their callbacks write into shared fields. The
 * radio-group listener switches between cached data and a new request. mCurrentChart and
 * currentForm record which chart and which list are selected, so a late callback only redraws the
 * list that is still showing.
 */
package com.welvera.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvera.report.adapter.SoldVoucherDetailSectionedAdapter;
import com.welvera.report.adapter.SoldVoucherStatisticsSectionedAdapter;
import com.welvera.report.bean.OnlineConsumeSoldVoucherDetailBean;
import com.welvera.report.bean.OnlineConsumeSoldVoucherStatisticsBean;
import com.welvera.report.bean.OnlineConsumeStatisticsBean;
import com.welvera.report.bean.OnlineConsumeTrendBean;
import com.welvera.report.charting.charts.LineChart;
import com.welvera.report.charting.data.Entry;
import com.welvera.report.charting.listener.OnChartValueSelectedListener;
import com.welvera.report.charting.utils.Highlight;
import com.welvera.report.tools.ChartSetter;
import com.welvera.report.tools.PinnedHeaderListView;
import com.welvera.report.tools.ReportUtil;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.evsarex.utils.TextUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.com.google.gson.Gson;
import com.networkbench.com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One activity acts as click listener, checked-change listener for both radio groups, and chart
 * selection listener. onCheckedChanged tells the groups apart by the checked button id alone.
 */
public class OnlineConsumeStatisticsActivity extends MopalBaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener ,OnChartValueSelectedListener{
	// top
	private TextView next, titleText;
	private ImageView back;

	// chart
	private RadioGroup radio_group_chart_tab_2; // 图表上方横向菜单（售券张数/在线消费金额两个tab）
	private RadioButton radio_button_0; // 售券张数面板
	private RadioButton radio_button_1; // 在线消费金额面板
	private TextView radio_button_0_abovetext; // 销售张数
	private TextView radio_button_0_belowtext; //提示“销售张数”
	private TextView radio_button_1_abovetext; // 在线消费金额
	private TextView radio_button_1_belowtext; // 提示“在线消费金额”

	private TextView chart_name;
	private LineChart mLineChart; // 图表

	/**
	 * Selected chart tab: 0 for sold voucher count, 1 for online consumption amount.
	 * refreshChartData and refreshChartTabTextColor ignore any other value.
	 */
	private int mCurrentChart;//当前图表

	// 表单切换：售券张数统计，售券明细
	private RadioGroup online_consume_statistics_rg; // 表单
	private PinnedHeaderListView pinnedListView;// 表单内容
	/**
	 * Selected list: 1 for sold voucher details, any other value for sold voucher statistics. It
	 * defaults to 0 until a list radio button is checked.
	 */
	private int currentForm;// 当前表单
	/**
	 * Sent as the pageIndex parameter in both list requests. Nothing in this class changes it from
	 * 1, so only the first page is ever requested.
	 */
	private long pageIndex = 1;
	
	// 服务器所需数据 
		private long shopId;
		/**
		 * Holds -1 until getIntentParam replaces it with the application's company id. It is
		 * formatted into every request URL.
		 */
		private Long companyId = Long.valueOf(-1);
		
		
		/**
		 * Request model for the tab totals. It is created lazily on first use and reused on later
		 * refreshes.
		 */
		private MXBaseModel<OnlineConsumeStatisticsBean> mShopFansStatisticsMode;// 在线消费统计 - 图表标签数据
		/**
		 * Request model for the seven-point trend series. It is created lazily and reused.
		 */
		private MXBaseModel<OnlineConsumeTrendBean> mOnlineConsumeTrendBeanMode;// 在线消费走势 - 图表数据
		
		// 表单1：销售张数统计
		private SoldVoucherStatisticsSectionedAdapter soldVoucherStatisticsAdapter;
		protected List<OnlineConsumeSoldVoucherStatisticsBean.OnlineConsumeSoldVoucherStatisticsData.OnlineConsumeSoldVoucherStatisticsItem> mCouponDetailItems;
		private List<OnlineConsumeSoldVoucherStatisticsBean.OnlineConsumeSoldVoucherStatisticsData.OnlineConsumeSoldVoucherStatisticsItem> mSoldVoucherStatisticItems;
		/**
		 * Request model for the sold voucher statistics list. It is reused across refreshes.
		 */
		private MXBaseModel<OnlineConsumeSoldVoucherStatisticsBean> mEmployeeRegistMemberDetailMode;

	// 表单2：售券明细
		private SoldVoucherDetailSectionedAdapter soldVoucherDetailAdapter;
		private List<OnlineConsumeSoldVoucherDetailBean.OnlineConsumeSoldVoucherDetailData.OnlineConsumeSoldVoucherDetailItem> mSoldVoucherDetailItems;
		/**
		 * Request model for the sold voucher detail list. It is reused across refreshes.
		 */
		private MXBaseModel<OnlineConsumeSoldVoucherDetailBean> modeSoldVoucherDetail;
		
		
		// 图表0所需数据：七天售券张数
		private List<Integer> mSevenDaySoldVoucherCount;
		
		/**
		 * No code shown assigns this model, so the null check in onDestroy finds it null.
		 */
		private MXBaseModel<OnlineConsumeStatisticsBean> modeOnlineConsumeStatistics;
		// 图表1所需数据：七天在线消费金额
		
		private List<Integer> mSevenDayOnlineTransactionAmountItems;
		

	/**
	 * Ids are read before the layout is set. The first network round starts from onResume, not
	 * here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills shopId and companyId from the application, and the request methods need them
		// before any URL is built.
		getIntentParam();
		setContentView(R.layout.activity_online_consume_statistics);
		initEvents();
		initData();
		// The list request callbacks close this dialog. The tab-total and trend callbacks do not
		// touch it.
		showLoadingDialog();
	}
	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {}
	@Override
	public void onNothingSelected() {}

	/**
	 * Despite the name, reads nothing from the Intent; both ids come from mApplication.
	 */
	private void getIntentParam() {
		shopId = mApplication.getCurrentShopId();
		companyId = Long.valueOf(mApplication.getCompanyId());
	}
	/**
	 * Finds the views that initEvents and initData dereference. Those methods would throw on null
	 * views if this had not run first.
	 */
	@Override
	protected void initView() {
		// top
		titleText = (TextView) findViewById(R.id.titleText);
		back = (ImageView) findViewById(R.id.back);
		next = (TextView) findViewById(R.id.next);
		
		// chart_tabs_up_1
		chart_name = (TextView) findViewById(R.id.chart_name);

		// chart_tabs_up_2：
		initChartTabView(); // 上半横向tab
		// 表单列表
		pinnedListView = (PinnedHeaderListView) findViewById(R.id.pinnedListView);
		
		//chart
		mLineChart = (LineChart) findViewById(R.id.chart);
	}

	/**
	 * Binds the two chart tab buttons and their two-line labels. The lower label of each gets its
	 * fixed caption here, while the upper label is filled later by setChartTabData.
	 */
	private void initChartTabView() {
		// chart_tabs_up_2：
		radio_group_chart_tab_2 = (RadioGroup) findViewById(R.id.radio_group_chart_tab_2);
		// The group background is set in code, not from the layout.
		radio_group_chart_tab_2.setBackgroundResource(R.drawable.ic_online_consume_statistics_top);
		radio_button_0 = (RadioButton) findViewById(R.id.radio_button_0);
		radio_button_1 = (RadioButton) findViewById(R.id.radio_button_1);

		radio_button_0_abovetext = (TextView) findViewById(R.id.radio_button_0_abovetext);
		radio_button_0_belowtext = (TextView) findViewById(R.id.radio_button_0_belowtext);
		radio_button_1_abovetext = (TextView) findViewById(R.id.radio_button_1_abovetext);
		radio_button_1_belowtext = (TextView) findViewById(R.id.radio_button_1_belowtext);

		radio_button_0_belowtext.setText(R.string.report_sold_voucher_total_count);
		radio_button_1_belowtext.setText(R.string.online_transaction_amount);
		online_consume_statistics_rg=(RadioGroup)findViewById(R.id.online_consume_statistics_rg);
	}

	/**
	 * Wires the listeners before checking radio_button_0, so that check fires onCheckedChanged. It
	 * runs with mCurrentChart 0, refreshes the tab colours, and calls setSoldVoucherChartData,
	 * which only sets the chart title while the series is still null.
	 */
	@Override
	protected void initEvents() {
		// top
		back.setOnClickListener(this);
		next.setOnClickListener(this);

		// 图表标签
		radio_group_chart_tab_2.setOnCheckedChangeListener(this);
		radio_button_0.setClickable(true);
		radio_button_1.setClickable(true);
		// init load
		radio_button_0.setChecked(true);
		
		//表单
		online_consume_statistics_rg.setOnCheckedChangeListener(this);
		
		((LinearLayout)findViewById(R.id.chart_name_container)).setBackgroundColor(getResources().getColor(com.evsarex.lib.R.color.white));
		
		// The selection callbacks below are empty, so chart taps have no effect beyond the chart's
		// own handling.
		mLineChart.setOnChartValueSelectedListener(this);
	}

	/**
	 * Both radio groups report here, and the checked id decides which half of the screen changes.
	 * List ids set currentForm and load list data. Chart ids set mCurrentChart, then recolour the
	 * tab labels and redraw the chart from the cached series.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.online_consume_statistics_rb0:// 0：售券张数统计
			currentForm = 0;
			loadFormData();
			break;
			
		case R.id.online_consume_statistics_rb1:// 1：售券明细
			currentForm = 1;
			loadFormData();
			break;
			
		case R.id.radio_button_0: // 0：销售张数
			mCurrentChart = 0;
			refreshChartTabTextColor();
			refreshChartData();
			break;
			
		case R.id.radio_button_1: // 1：在线消费金额
			mCurrentChart = 1;
			refreshChartTabTextColor();
			refreshChartData();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 加载当前表单数据：已有数据则直接显示，否则请求网络
	 */
	public void loadFormData() {
		// Cached lists are reused only when non-empty. A null or empty list triggers a new
		// request, whose callback renders it only if the same list is still selected.
		if (currentForm == 1) {
			// 售券明细
			if(mSoldVoucherDetailItems!=null&&mSoldVoucherDetailItems.size()>0){
				setPinnedHeaderListData(pinnedListView, mSoldVoucherDetailItems, soldVoucherDetailAdapter);
			}else{
				getSoldVoucherDetailData();
			}
		} else{
			//售券张数统计
			if(mSoldVoucherStatisticItems!=null&&mSoldVoucherStatisticItems.size()>0){
				setPinnedHeaderListData(pinnedListView, mSoldVoucherStatisticItems, soldVoucherStatisticsAdapter);
			}else{
				getSoldVoucherStatisticsData();
			}
		}
	}

	/**
	 * Redraws from whatever series updateChartDataItems last stored. Nothing is drawn until the
	 * trend request has filled them.
	 */
	private void refreshChartData() {
		switch (mCurrentChart) {
		case 0:// 销售张数	
			setSoldVoucherChartData();
			break;
			
		case 1:// 在线消费金额
			setOnlineTransactionAmountChartData();
			break;
			
		default:
			break;
		}
		
	}

	/**
	 * 改变图表标签文字颜色
	 */
	private void refreshChartTabTextColor() {
		// Enables the labels of the selected tab and disables the other tab's labels. Enabled
		// state presumably drives a state-dependent text colour, and values other than 0 or 1
		// leave the labels unchanged.
		switch (mCurrentChart) {
		case 0://销售张数
			radio_button_0_abovetext.setEnabled(true);
			radio_button_0_belowtext.setEnabled(true);
			
			radio_button_1_abovetext.setEnabled(false);
			radio_button_1_belowtext.setEnabled(false);
			break;
			
		case 1://在线消费金额
			radio_button_1_abovetext.setEnabled(true);
			radio_button_1_belowtext.setEnabled(true);
			
			radio_button_0_abovetext.setEnabled(false);
			radio_button_0_belowtext.setEnabled(false);
			break;
			
		default:
			break;
		}
	}

	/**
	 * Sets only the title bar texts. The data arrives from the requests started in onResume.
	 */
	private void initData() {
		titleText.setText(R.string.report_online_consume_statistic);
		next.setText(R.string.report_export);
		next.setTextColor(getResources().getColor(R.color.text_color_title));
	}

	@Override
	protected void onResume() {
		// Runs on every resume, including the first after onCreate, so returning from the export
		// screen refetches all four data sets.
		doRefresh();
		super.onResume();
	}

	/**
	 * 网络请求: 图表标签数据（售券总张数、在线消费总金额）
	 * 请求失败时使用内置的示例数据
	 */
	public void getChartTabData() {
		// The model is created once and kept, so repeated refreshes share it.
		if (mShopFansStatisticsMode == null) {
			mShopFansStatisticsMode = new MXBaseModel<OnlineConsumeStatisticsBean>(this,
					OnlineConsumeStatisticsBean.class);
		}
		HashMap<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("shopId", shopId);

		// companyId is formatted into the URL and shopId travels as a parameter. The list requests
		// format both ids into their URLs instead.
		mShopFansStatisticsMode.httpJsonRequest(
				0,
				String.format(spliceURL(URLConfig.GET_ONLINE_CONSUME_STATISTICS), companyId),
				null, mParams, new MXRequestCallBack() {
					@Override
					public void receive(int httpStatusCode, Object data) {
						// Any response that is not a parsed bean, including a null one, shows an
						// error toast and then falls back to the JSON string embedded below.
						if (data != null
								&& data instanceof OnlineConsumeStatisticsBean) {
							OnlineConsumeStatisticsBean bean = (OnlineConsumeStatisticsBean) data;
							setChartTabData(bean);
						}else{
							ShowUtil.showHttpRequestErrorResutToast(OnlineConsumeStatisticsActivity.this, httpStatusCode, data);
							// If Gson throws JsonSyntaxException on this string, bean stays null
							// and setChartTabData does nothing.
							String json="n{\"result\":true,\"code\":\"mx0000000\",\"msg\":\"success\",\"date\":\"2015-08-13 16:03:28\",\"data\":{\"companyId\":15,\"totalCnt\":599,\"totalAmt\":290}}";
							Gson gson=new Gson();
							OnlineConsumeStatisticsBean bean=null;
							try {
								bean = gson.fromJson(json,
										OnlineConsumeStatisticsBean.class);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}
							setChartTabData(bean);
						}
					}

				});
	}

	/**
	 * Null beans are ignored, but bean.getData() must be non-null or this throws.
	 */
	private void setChartTabData(OnlineConsumeStatisticsBean bean) {
		if (bean != null) {
			// For example, totalCnt 599 is passed through ReportUtil.convertIntToThousandStr
			// before being shown on the count tab.
			int soldVoucherTotalCount = bean.getData().getTotalCnt();
			int onlineTransactionAmount = bean.getData().getTotalAmt();
			radio_button_0_abovetext.setText("" + ReportUtil.convertIntToThousandStr(soldVoucherTotalCount));
			radio_button_1_abovetext.setText("" + ReportUtil.convertIntToThousandStr(onlineTransactionAmount));
			// Overwrites the amount text set just above with the currency-formatted value, sized
			// through TextUtils.setAdjustText with the arguments 30 and 2.
			TextUtils.setAdjustText(this, radio_button_1_abovetext, ReportUtil.currencyFormat(onlineTransactionAmount), 30, 2);
			// Greys the amount tab's labels to match the default selection of the count tab. This
			// holds even if the user has already switched tabs, until the next checked change.
			radio_button_1_abovetext.setEnabled(false);
			radio_button_1_belowtext.setEnabled(false);
		}
	}

	/**
	 * 网络请求: 图表走势数据（七天售券张数、七天在线消费金额）
	 * 请求失败时使用内置的示例数据
	 */
	public void getChartData() {
		// The trend model is created once and reused.
		if (mOnlineConsumeTrendBeanMode == null) {
			mOnlineConsumeTrendBeanMode = new MXBaseModel<OnlineConsumeTrendBean>(this,
					OnlineConsumeTrendBean.class);
		}
		HashMap<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("shopId", shopId);

		mOnlineConsumeTrendBeanMode.httpJsonRequest(
				0,
				String.format(spliceURL(URLConfig.GET_ONLINE_CONSUME_TREND), companyId),
				null, mParams, new MXRequestCallBack() {

					@Override
					public void receive(int httpStatusCode, Object data) {
						// Success and fallback both end in updateChartDataItems followed by
						// refreshChartData, so whichever tab is selected is redrawn with the new
						// series.
						if (data != null
								&& data instanceof OnlineConsumeTrendBean) {
							OnlineConsumeTrendBean bean = (OnlineConsumeTrendBean) data;
							updateChartDataItems(bean);
							refreshChartData();
						}
						else{
							ShowUtil.showHttpRequestErrorResutToast(OnlineConsumeStatisticsActivity.this, httpStatusCode, data);
							String json="n{\"result\":true,\"code\":\"mx0000000\",\"msg\":\"success\",\"date\":\"2015-08-13 16:07:05\",\"data\":{\"list\":[{\"saleCnt\":33,\"amt\":22,\"shopId\":18,\"consumerDate\":\"2015-08-12\"},{\"saleCnt\":12,\"amt\":312,\"shopId\":18,\"consumerDate\":\"2015-08-13\"},{\"saleCnt\":12,\"amt\":312,\"shopId\":18,\"consumerDate\":\"2015-08-13\"},{\"saleCnt\":12,\"amt\":312,\"shopId\":18,\"consumerDate\":\"2015-08-13\"},{\"saleCnt\":12,\"amt\":312,\"shopId\":18,\"consumerDate\":\"2015-08-13\"},{\"saleCnt\":12,\"amt\":312,\"shopId\":18,\"consumerDate\":\"2015-08-13\"},{\"saleCnt\":12,\"amt\":312,\"shopId\":18,\"consumerDate\":\"2015-08-13\"}]},\"totalCount\":2,\"page\":0}";
							Gson gson=new Gson();
							OnlineConsumeTrendBean bean=null;
							try {
								bean = gson.fromJson(json,
										OnlineConsumeTrendBean.class);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}
							// The guard is needed because updateChartDataItems dereferences bean
							// without checking it.
							if(bean!=null){
								updateChartDataItems(bean);
								refreshChartData();
							}

						}
					}

				});
	}

	/**
	 * 刷新图表数据，不足七天的补0
	 * 
	 * @param bean
	 */
	private void updateChartDataItems(OnlineConsumeTrendBean bean) {
		// Splits each trend item into two parallel lists, sale count and amount, keeping the
		// server's order. Each list is cleared or created first, so earlier values never mix in.
		// Lists shorter than seven are padded with trailing zeros: five items become five values
		// plus two zeros. Lists longer than seven are left as they are, and the chart setters then
		// skip drawing.
		List<OnlineConsumeTrendBean.OnlineConsumeTrendData.OnlineConsumeTrendItem> OnlineConsumeTrendItem1 = bean
				.getData().getList();
		if (mSevenDaySoldVoucherCount == null) {
			mSevenDaySoldVoucherCount = new ArrayList<Integer>();
		} else {
			mSevenDaySoldVoucherCount.clear();
		}
		for (int i = 0; i < OnlineConsumeTrendItem1.size(); i++) {
			mSevenDaySoldVoucherCount.add(OnlineConsumeTrendItem1.get(i).getSaleCnt());
		}
		// The zeros are appended at the end, after the real values, not in front of them.
		if (mSevenDaySoldVoucherCount.size() < 7) {
			int count = 7 - mSevenDaySoldVoucherCount.size();
			for (int j = 0; j < count; j++) {
				mSevenDaySoldVoucherCount.add(0);
			}
		}
		if(mSevenDayOnlineTransactionAmountItems==null){
			mSevenDayOnlineTransactionAmountItems=new ArrayList<Integer>();
		}else{
			mSevenDayOnlineTransactionAmountItems.clear();
		}
		for (int i = 0; i < OnlineConsumeTrendItem1.size(); i++) {
			mSevenDayOnlineTransactionAmountItems.add(OnlineConsumeTrendItem1.get(i).getAmt());
		}
		if (mSevenDayOnlineTransactionAmountItems.size() < 7) {
			int count = 7 - mSevenDayOnlineTransactionAmountItems.size();
			for (int j = 0; j < count; j++) {
				mSevenDayOnlineTransactionAmountItems.add(0);
			}
		}
	}

	/**
	 * 根据数据list<Integer>设置曲线图
	 */
	private void setSoldVoucherChartData() {
		chart_name.setText(R.string.sold_voucher_count_trend);
		
		// Draws only with exactly seven values. With any other size, the title changes while the
		// chart keeps its previous content.
		if(mSevenDaySoldVoucherCount !=null&& mSevenDaySoldVoucherCount.size()==7){
			ChartSetter chartSetter = new ChartSetter();
			chartSetter.initChart(this, mLineChart, getString(R.string.report_sheet), 
					mSevenDaySoldVoucherCount,R.color.text_color_no_click,R.layout.custom_online_consume_marker_view,R.color.color_online_consume);
		}
	}
	
	/**
	 * 根据数据list<Integer>设置曲线图
	 */
	private void setOnlineTransactionAmountChartData() {
		chart_name.setText(R.string.online_transaction_amount_trend);
		
		// Same seven-value rule as the count chart, using the amount series and the same colours
		// and marker layout.
		if(mSevenDayOnlineTransactionAmountItems !=null&& mSevenDayOnlineTransactionAmountItems.size()==7){
			ChartSetter chartSetter = new ChartSetter();
			chartSetter.initChart(this, mLineChart, getString(R.string.report_sheet), 
					mSevenDayOnlineTransactionAmountItems,R.color.text_color_no_click,R.layout.custom_online_consume_marker_view,R.color.color_online_consume);
		}
	}


	/**
	 * 网络请求: 表单1：售券张数统计
	 */
	protected void getSoldVoucherStatisticsData() {
		// The statistics model is created once and reused across refreshes.
		if (mEmployeeRegistMemberDetailMode == null) {
			mEmployeeRegistMemberDetailMode = new MXBaseModel<OnlineConsumeSoldVoucherStatisticsBean>(this,
							OnlineConsumeSoldVoucherStatisticsBean.class);
		}
		HashMap<String, Object> mParams = new HashMap<String, Object>();
		// Only pageIndex is sent as a parameter, while both ids go into the URL through
		// String.format.
		mParams.put("pageIndex", pageIndex);
		mEmployeeRegistMemberDetailMode.httpJsonRequest(0,
				String.format(spliceURL(URLConfig.GET_ONLINE_CONSUME_SOLD_VOUCHER_STATISTICS), companyId, shopId),
				null, mParams, new MXRequestCallBack() {
					@Override
					public void receive(int httpStatusCode, Object data) {
						// Closed before checking the result, so the dialog disappears on failure
						// too. Either list callback may close it first.
						dismissLoadingDialog();
						if (data != null
								&& data instanceof OnlineConsumeSoldVoucherStatisticsBean) {
							OnlineConsumeSoldVoucherStatisticsBean bean = (OnlineConsumeSoldVoucherStatisticsBean) data;
							mSoldVoucherStatisticItems=bean.getData().getList();
							
							// The list is always cached, but only shown while the statistics list
							// is selected. Otherwise loadFormData picks it up on the next switch.
							if(currentForm==0){
								setPinnedHeaderListData(pinnedListView, mSoldVoucherStatisticItems, soldVoucherStatisticsAdapter);
							}
						}else{
							ShowUtil.showHttpRequestErrorResutToast(OnlineConsumeStatisticsActivity.this, httpStatusCode, data);
						}
					}
				});
	}
	/**
	 * 表单1：售券张数统计设置list数据
	 * 
	 * @param pinnedListView
	 * @param mSoldVoucherStatistic
	 * @param soldVoucherStatisticsAdapter
	 */
	private void setPinnedHeaderListData(
			PinnedHeaderListView pinnedListView,
			List<OnlineConsumeSoldVoucherStatisticsBean.OnlineConsumeSoldVoucherStatisticsData.OnlineConsumeSoldVoucherStatisticsItem> mSoldVoucherStatistic,
			SoldVoucherStatisticsSectionedAdapter soldVoucherStatisticsAdapter) {
		// Builds a new adapter over the given list when the passed adapter is null, and otherwise
		// refreshes the passed one. The new adapter is stored only in the list view, not in
		// soldVoucherStatisticsAdapter.
		if (soldVoucherStatisticsAdapter == null) {
			SoldVoucherStatisticsSectionedAdapter adapter = new SoldVoucherStatisticsSectionedAdapter(
					mSoldVoucherStatistic);
			pinnedListView.setAdapter(adapter);
		} else {
			soldVoucherStatisticsAdapter.notifyDataSetChanged();
		}
	}
	/**
	 * 网络请求: 表单2：售券明细
	 */
	private void getSoldVoucherDetailData() {
		// The detail model is created once and reused across refreshes.
		if (modeSoldVoucherDetail == null) {
			modeSoldVoucherDetail = new MXBaseModel<OnlineConsumeSoldVoucherDetailBean>(this,
					OnlineConsumeSoldVoucherDetailBean.class);
		}
		HashMap<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("pageIndex", pageIndex);
		modeSoldVoucherDetail.httpJsonRequest(0,
				String.format(spliceURL(URLConfig.GET_ONLINE_CONSUME_SOLD_VOUCHER_DETAIL), companyId, shopId),
				null, mParams, new MXRequestCallBack() {
					@Override
					public void receive(int httpStatusCode, Object data) {
						dismissLoadingDialog();
						if (data != null
								&& data instanceof OnlineConsumeSoldVoucherDetailBean) {
							OnlineConsumeSoldVoucherDetailBean bean = (OnlineConsumeSoldVoucherDetailBean) data;
							mSoldVoucherDetailItems = bean.getData().getList();
							// Renders only while the detail list is selected. The cached items
							// serve a later switch through loadFormData.
							if(currentForm==1){
								setPinnedHeaderListData(pinnedListView,mSoldVoucherDetailItems ,soldVoucherDetailAdapter );
							}
						}else{
							ShowUtil.showHttpRequestErrorResutToast(OnlineConsumeStatisticsActivity.this, httpStatusCode, data);
						}
					}
				});
	}
	/**
	 * 表单2：售券明细设置list数据
	 * 
	 * @param pinnedListView
	 * @param mSoldVoucherDetailList
	 * @param soldVoucherDetailAdapter
	 */
	private void setPinnedHeaderListData(PinnedHeaderListView pinnedListView,
			List<OnlineConsumeSoldVoucherDetailBean.OnlineConsumeSoldVoucherDetailData.OnlineConsumeSoldVoucherDetailItem> mSoldVoucherDetailList,
			SoldVoucherDetailSectionedAdapter soldVoucherDetailAdapter) {
		// Overload chosen by the list's element type. It has the same behaviour as the statistics
		// version, but builds a SoldVoucherDetailSectionedAdapter.
		if (soldVoucherDetailAdapter == null) {
			SoldVoucherDetailSectionedAdapter adapter = new SoldVoucherDetailSectionedAdapter(
					mSoldVoucherDetailList);
			pinnedListView.setAdapter(adapter);
		} else {
			soldVoucherDetailAdapter.notifyDataSetChanged();
		}
	}


	/* top actionbar */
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
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// The back view is matched by reference and handled before the id switch. It finishes the
		// activity and hides the soft keyboard.
		if (v == back) {
			onActionBarClick(v);
			ShowUtil.hideSoftInputWindow(this, v);
			return;
		}
		//传递companyId,shopId给ExportActivity
		switch (v.getId()) {
		case R.id.next:
			// Opens the export screen with a page type code and both ids.
			Intent intent = new Intent(this, ExportAcitivity.class);
			intent.putExtra("page_type", 1027);
			intent.putExtra("shopId", shopId);
			intent.putExtra("companyId", companyId);
			//将本页附带的参数传入
			intent.putExtras(getIntent().getExtras());
			// The incoming extras are added after shopId and companyId, so any extra with the same
			// key replaces the value set above.
			startActivity(intent);
			return;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Only this model is cancelled here. The other four request models are not cancelled in
		// this method.
		if (modeOnlineConsumeStatistics != null) {
			modeOnlineConsumeStatistics.cancelRequest();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * The four requests run concurrently with no ordering between them. Their callbacks each
	 * update separate fields, so they may complete in any order.
	 */
	public void doRefresh(){
		//图表标签：售券总张数、在线消费总金额
		getChartTabData();
		
		//图表走势数据：
		getChartData();
		
		//表单数据：
		getSoldVoucherStatisticsData();
		// Requesting both lists up front means switching list tabs usually finds cached data
		// instead of waiting on the network.
		getSoldVoucherDetailData();
	}
}
