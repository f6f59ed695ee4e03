/*
 * Shows a shop's offline consumption report: three summary tabs (count, amount, discount), a
 * seven-point line chart for the checked tab, and a pinned-header list of consumption source
 * channels. Each onResume calls doRefresh, which fires three independent HTTP requests whose
 * callbacks fill the tabs, the chart series and the list in whatever order they return. The
 * checked tab is kept in mCurrentChart, and both the tab text state and the drawn series follow
 * it. The chart only draws once the trend callback has filled the matching series with exactly
 * seven values.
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

import com.welvera.report.adapter.OfflineConsumeStatisticsSectionedAdapter;
import com.welvera.report.bean.OfflineConsumeSourceChannelBean;
import com.welvera.report.bean.OfflineConsumeStatisticsBean;
import com.welvera.report.bean.OfflineConsumeTrendBean;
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
import com.evsarex.utils.TextUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.com.google.gson.Gson;
import com.networkbench.com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 
 * <p>
 * Offline消费统计
 * 
 */
public class OfflineConsumeStatisticsActivity extends MopalBaseActivity implements View.OnClickListener ,RadioGroup.OnCheckedChangeListener,OnChartValueSelectedListener{
	
	private TextView titleText;
	private ImageView back;
	private TextView next;
	/**
	 * Three chart tabs; each has an upper text for the total value and a lower text for its label,
	 * and the enabled state of both marks the selected tab.
	 */
	private RadioGroup radio_group_chart_tab_3;
	private RadioButton radio_button_0;
	private RadioButton radio_button_1;
	private RadioButton radio_button_2;
	private TextView radio_button_0_abovetext;
	private TextView radio_button_0_belowtext;
	private TextView radio_button_1_abovetext;
	private TextView radio_button_1_belowtext;
	private TextView radio_button_2_abovetext;
	private TextView radio_button_2_belowtext;

	private LineChart mLineChart;
	/**
	 * Reads the shop and company from the application object rather than the launching intent; it
	 * must run before any request, because both ids go into the request URLs and parameters.
	 */
	private void getIntentParam() {
		shopId = mApplication.getCurrentShopId();
		companyId = Long.valueOf(mApplication.getCompanyId());
	}
	/**
	 * These defaults are overwritten in onCreate before the first request is sent.
	 */
	private Long companyId = -1L;
	private long shopId = -1L;
	/**
	 * Never changed here, so the source channel request always asks for page 1.
	 */
	private long pageIndex = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getIntentParam();
		setContentView(R.layout.activity_offline_consume_tatistics);
		
		// initEvents registers listeners on views that initView assigns, so those lookups must
		// already have happened when it runs.
		initEvents();
		initData();
		// Only the source channel callback dismisses this dialog, on success and failure alike.
		showLoadingDialog();
	}
	
	@Override
	protected void initView() {
		titleText = (TextView) findViewById(R.id.titleText);
		back = (ImageView) findViewById(R.id.back);
		next = (TextView) findViewById(R.id.next);
		initChartTabView();
		pinnedListView = (PinnedHeaderListView) findViewById(R.id.pinnedListView);
		
		chart_name = (TextView) findViewById(R.id.chart_name);
		mLineChart = (LineChart) findViewById(R.id.chart);
	}
	
	
	private void initChartTabView(){
		radio_group_chart_tab_3 = (RadioGroup) findViewById(R.id.radio_group_chart_tab_3);
		radio_group_chart_tab_3.setBackgroundResource(R.drawable.ic_offline_consume_statistics_top);
		radio_button_0 = (RadioButton) findViewById(R.id.radio_button_0);
		radio_button_1 = (RadioButton) findViewById(R.id.radio_button_1);
		radio_button_2 = (RadioButton) findViewById(R.id.radio_button_2);
		radio_button_0_abovetext = (TextView) findViewById(R.id.radio_button_0_abovetext);
		radio_button_0_belowtext = (TextView) findViewById(R.id.radio_button_0_belowtext);
		radio_button_1_abovetext = (TextView) findViewById(R.id.radio_button_1_abovetext);
		radio_button_1_belowtext = (TextView) findViewById(R.id.radio_button_1_belowtext);
		radio_button_2_abovetext = (TextView) findViewById(R.id.radio_button_2_abovetext);
		radio_button_2_belowtext = (TextView) findViewById(R.id.radio_button_2_belowtext);
		
		radio_button_0_belowtext.setText(R.string.report_consume_times);
		radio_button_1_belowtext.setText(R.string.report_consume_amout);
		radio_button_2_belowtext.setText(R.string.report_discount_amount);
	}
	
	@Override
	protected void initEvents() {
		back.setOnClickListener(this);
		next.setOnClickListener(this);
		radio_group_chart_tab_3.setOnCheckedChangeListener(this);
		
		radio_button_0.setClickable(true);
		radio_button_1.setClickable(true);
		radio_button_2.setClickable(true);
		
        // If this changes the checked state it fires onCheckedChanged; the series lists are still
        // null at that point, so only the tab text state is updated and no chart is drawn.
        radio_button_0.setChecked(true);
        
        LinearLayout observer_header_chart_name_container = (LinearLayout)findViewById(R.id.chart_name_container);
        observer_header_chart_name_container.setBackgroundColor(getResources().getColor(com.evsarex.lib.R.color.white));
        mLineChart.setOnChartValueSelectedListener(this);
	}

	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
		MXLog.i("chart", e.toString()+dataSetIndex+h.toString());
	}
	
	@Override
	public void onNothingSelected() {
	}
	/**
	 * Index of the checked tab, 0 to 2, read by refreshChartData and refreshChartTabTextColor; it
	 * starts at 0 to match the first tab.
	 */
	private int mCurrentChart;
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An unrecognised id leaves mCurrentChart unchanged, so the previous tab is redrawn.
		switch (checkedId) {
		case R.id.radio_button_0:
			mCurrentChart = 0;
			break;
		case R.id.radio_button_1:
			mCurrentChart = 1;
			break;
		case R.id.radio_button_2:
			mCurrentChart = 2;
			break;
		}
		
		refreshChartTabTextColor();
		refreshChartData();
	}

	/**
	 * 刷新图表视图
	 */
	private void refreshChartData() {
		// Each setter returns without drawing unless its series holds exactly seven values, so
		// calls made before trend data arrives do nothing.
		switch (mCurrentChart) {
		case 0:
			setConsumeTimesChartData();
			break;
		case 1:
			setConsumeAmountChartData();
			break;
		case 2:
			setDiscountAmountChartData();
			break;
		}
	}
	
	/**
	 * 刷新图表视图文字描述颜色为灰色
	 */
	private void refreshChartTabTextColor(){
		// The enabled state drives the text color: the two texts of the selected tab are enabled
		// and the other four are disabled.
		switch (mCurrentChart) {
		case 0:
			radio_button_0_abovetext.setEnabled(true);
			radio_button_0_belowtext.setEnabled(true);
			radio_button_1_abovetext.setEnabled(false);
			radio_button_1_belowtext.setEnabled(false);
			radio_button_2_abovetext.setEnabled(false);
			radio_button_2_belowtext.setEnabled(false);
			break;
		case 1:
			radio_button_1_abovetext.setEnabled(true);
			radio_button_1_belowtext.setEnabled(true);
			radio_button_0_abovetext.setEnabled(false);
			radio_button_0_belowtext.setEnabled(false);
			radio_button_2_abovetext.setEnabled(false);
			radio_button_2_belowtext.setEnabled(false);
			break;
		case 2:
			radio_button_2_abovetext.setEnabled(true);
			radio_button_2_belowtext.setEnabled(true);
			radio_button_0_abovetext.setEnabled(false);
			radio_button_0_belowtext.setEnabled(false);
			radio_button_1_abovetext.setEnabled(false);
			radio_button_1_belowtext.setEnabled(false);
			break;
		}
	}

	private void initData() {
		titleText.setText(R.string.report_offline_consume_statistics);
		next.setText(R.string.report_export);
		next.setTextColor(getResources().getColor(R.color.text_color_title));
	}

	@Override
	protected void onResume() {
		// Every resume, including the return from the export screen, resends all three requests.
		doRefresh();
		super.onResume();
	}

	/**
	 * Created lazily on first refresh and reused by later ones.
	 */
	private MXBaseModel<OfflineConsumeStatisticsBean> mShopFansStatisticsMode;// Offline消费统计
	public void getChartTabData() {
		if (mShopFansStatisticsMode == null) {
			mShopFansStatisticsMode = new MXBaseModel<OfflineConsumeStatisticsBean>(this,OfflineConsumeStatisticsBean.class);
		}
		HashMap<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("shopId", shopId);
		// companyId is formatted into the URL, and shopId is sent as a request parameter.
		mShopFansStatisticsMode.httpJsonRequest(0, String.format(spliceURL(URLConfig.GET_OFFLINE_CONSUME_STATISTICS), companyId), null, mParams, new MXRequestCallBack() {
			@Override
			public void receive(int httpStatusCode, Object data) {
				OfflineConsumeStatisticsBean bean = null;
				if (data != null && data instanceof OfflineConsumeStatisticsBean) {
					bean = (OfflineConsumeStatisticsBean) data;
					setChartTabData(bean);
				}else {
					// After the error toast a fixed JSON string is parsed; if parsing throws, bean
					// stays null and setChartTabData leaves the tabs unchanged.
					ShowUtil.showHttpRequestErrorResutToast(OfflineConsumeStatisticsActivity.this, httpStatusCode, data);
					String json = "n{\"result\":true,\"code\":\"mx0000000\",\"msg\":\"success\",\"date\":\"2015-08-13 10:36:31\",\"data\":{\"companyId\":15,\"totalCnt\":350,\"totalAmt\":131,\"totalDeuctAmt\":675}}";
					Gson gson = new Gson();
					try {
						bean = gson.fromJson(json, OfflineConsumeStatisticsBean.class);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
					setChartTabData(bean);
				}
			}
		});
	}

	private void setChartTabData(OfflineConsumeStatisticsBean bean) {
		if (bean != null) {
			// Expects getData() to be non-null whenever the bean itself is.
			int consumeTimes = bean.getData().getTotalCnt();
			double consumeAmount = bean.getData().getTotalAmt();
			double discountAmount = bean.getData().getTotalDeuctAmt();
			// The count is shown with thousand grouping, while the two amounts below are
			// currency-formatted and fitted into their text views by setAdjustText.
			radio_button_0_abovetext.setText(ReportUtil.convertIntToThousandStr(consumeTimes)+"");
			
			TextUtils.setAdjustText(this, radio_button_1_abovetext, ReportUtil.currencyFormat(consumeAmount),  30,3);
			TextUtils.setAdjustText(this, radio_button_2_abovetext, ReportUtil.currencyFormat(discountAmount),  30,3);
			
			
			// Tabs 1 and 2 are greyed here whichever tab is checked; the next onCheckedChanged
			// sets the state again.
			radio_button_1_abovetext.setEnabled(false);
			radio_button_1_belowtext.setEnabled(false);
			radio_button_2_abovetext.setEnabled(false);
			radio_button_2_belowtext.setEnabled(false);
		}
	}
	
	
	private TextView chart_name;
	private MXBaseModel<OfflineConsumeTrendBean> mOfflineConsumeTrendBeanMode;//Offline消费趋势
	public void getChartData() {
		if (mOfflineConsumeTrendBeanMode == null) {
			mOfflineConsumeTrendBeanMode = new MXBaseModel<OfflineConsumeTrendBean>(this,OfflineConsumeTrendBean.class);
		}
		HashMap<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("shopId", shopId);
		mOfflineConsumeTrendBeanMode.httpJsonRequest(0, String.format(spliceURL(URLConfig.GET_OFFLINE_CONSUME_TREND), companyId), null, mParams, new MXRequestCallBack() {
			@Override
			public void receive(int httpStatusCode, Object data) {
				OfflineConsumeTrendBean bean = null;
				if (data != null && data instanceof OfflineConsumeTrendBean) {
					bean = (OfflineConsumeTrendBean) data;
					
					// The series must be rebuilt before refreshChartData, which reads them to draw
					// the checked tab.
					updateChartDataItems(bean);
					// Once trend data arrives the series of the checked tab is drawn.
					refreshChartData();
					
				}else {
					ShowUtil.showHttpRequestErrorResutToast(OfflineConsumeStatisticsActivity.this, httpStatusCode, data);
					String json = "n{\"result\":true,\"code\":\"mx0000000\",\"msg\":\"success\",\"date\":\"2015-08-13 10:51:51\",\"data\":{\"list\":[{\"companyId\":15,\"timesCnt\":8,\"amt\":4343.23,\"deuctAmt\":234.34,\"consumerDate\":\"2015-08-12\"},{\"companyId\":15,\"timesCnt\":7,\"amt\":7.34,\"deuctAmt\":1235,\"consumerDate\":\"2015-08-13\"},{\"companyId\":15,\"timesCnt\":7,\"amt\":7.34,\"deuctAmt\":1235,\"consumerDate\":\"2015-08-13\"},{\"companyId\":15,\"timesCnt\":7,\"amt\":7.34,\"deuctAmt\":1235,\"consumerDate\":\"2015-08-13\"},{\"companyId\":15,\"timesCnt\":7,\"amt\":7.34,\"deuctAmt\":1235,\"consumerDate\":\"2015-08-13\"},{\"companyId\":15,\"timesCnt\":7,\"amt\":7.34,\"deuctAmt\":1235,\"consumerDate\":\"2015-08-13\"},{\"companyId\":15,\"timesCnt\":7,\"amt\":7.34,\"deuctAmt\":1235,\"consumerDate\":\"2015-08-13\"}]},\"totalCount\":2,\"page\":0}";
					Gson gson = new Gson();
					try {
						bean = gson.fromJson(json, OfflineConsumeTrendBean.class);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
					// Drawing happens only if the parse produced a bean.
					if (bean != null) {
						
						updateChartDataItems(bean);
						refreshChartData();
					}
				}
			}
		});
	}
	
	/**
	 * Three parallel series: index i holds the i-th trend item's count, amount or discount, with
	 * zero padding after the last item.
	 */
	private List<Integer> mSevenDayConsumeTimesItems;
	private List<Integer> mSevenDayConsumeAmountItems;
	private List<Integer> mSevenDayDiscountAmountItems;
	/**
	 * 更新图表数据
	 */
	private void updateChartDataItems(OfflineConsumeTrendBean bean){
		// Each list is reused and cleared rather than replaced, so refreshChartData always sees
		// the latest values.
		List<OfflineConsumeTrendBean.OfflineConsumeTrendData.OfflineConsumeTrendItem> offlineConsumeTrendItems = bean.getData().getList();
		if (mSevenDayConsumeTimesItems == null) {
			mSevenDayConsumeTimesItems = new ArrayList<Integer>();
		}else {
			mSevenDayConsumeTimesItems.clear();
		}
		for (int i = 0; i < offlineConsumeTrendItems.size(); i++) {
			mSevenDayConsumeTimesItems.add(offlineConsumeTrendItems.get(i).getTimesCnt());
		}
		// Pads short data to seven points: three items give [a, b, c, 0, 0, 0, 0]. More than seven
		// items are kept as they are, and the size-seven check then skips drawing.
		if (mSevenDayConsumeTimesItems.size() < 7) {
			int count = 7-mSevenDayConsumeTimesItems.size();
			for (int i = 0; i < count; i++) {
				mSevenDayConsumeTimesItems.add(0);
			}
		}
		
		if (mSevenDayConsumeAmountItems == null) {
			mSevenDayConsumeAmountItems = new ArrayList<Integer>();
		}else {
			mSevenDayConsumeAmountItems.clear();
		}
		for (int i = 0; i < offlineConsumeTrendItems.size(); i++) {
			// The cast truncates toward zero, so an amount of 12.9 is plotted as 12.
			mSevenDayConsumeAmountItems.add((int) offlineConsumeTrendItems.get(i).getAmt());
		}
		if (mSevenDayConsumeAmountItems.size() < 7) {
			int count = 7-mSevenDayConsumeAmountItems.size();
			for (int i = 0; i < count; i++) {
				mSevenDayConsumeAmountItems.add(0);
			}
		}
		
		if (mSevenDayDiscountAmountItems == null) {
			mSevenDayDiscountAmountItems = new ArrayList<Integer>();
		}else {
			mSevenDayDiscountAmountItems.clear();
		}
		for (int i = 0; i < offlineConsumeTrendItems.size(); i++) {
			mSevenDayDiscountAmountItems.add((int) offlineConsumeTrendItems.get(i).getDeuctAmt());
		}
		if (mSevenDayDiscountAmountItems.size() < 7) {
			int count = 7-mSevenDayDiscountAmountItems.size();
			for (int i = 0; i < count; i++) {
				mSevenDayDiscountAmountItems.add(0);
			}
		}
	}
	
	private void setConsumeTimesChartData(){
		// Also false before the first trend response, when the list is still null.
		if (mSevenDayConsumeTimesItems != null && mSevenDayConsumeTimesItems.size() == 7) {
			chart_name.setText(R.string.report_consume_count_trend);
			ChartSetter ChartSetter = new ChartSetter();
			// The count chart uses the sheet unit string, and the two amount charts use the yuan
			// unit; all three share the marker layout and colors.
			ChartSetter.initChart(this, mLineChart, getString(R.string.report_sheet), mSevenDayConsumeTimesItems, R.color.text_color_no_click, R.layout.custom_offline_consume_marker_view,R.color.color_offline_consume_statistic);
		}
	}
	
	private void setConsumeAmountChartData(){
		if (mSevenDayConsumeAmountItems != null && mSevenDayConsumeAmountItems.size() == 7) {
			chart_name.setText(R.string.report_consume_amount_trend);
			ChartSetter ChartSetter = new ChartSetter();
			ChartSetter.initChart(this, mLineChart, getString(R.string.report_unit_yuan), mSevenDayConsumeAmountItems, R.color.text_color_no_click, R.layout.custom_offline_consume_marker_view,R.color.color_offline_consume_statistic);
		}
	}
	
	private void setDiscountAmountChartData(){
		if (mSevenDayDiscountAmountItems != null && mSevenDayDiscountAmountItems.size() == 7) {
			chart_name.setText(R.string.report_discount_amount_trend);
			ChartSetter ChartSetter = new ChartSetter();
			ChartSetter.initChart(this, mLineChart, getString(R.string.report_unit_yuan), mSevenDayDiscountAmountItems, R.color.text_color_no_click, R.layout.custom_offline_consume_marker_view,R.color.color_offline_consume_statistic);
		}
	}
	
	private PinnedHeaderListView pinnedListView;
	private List<OfflineConsumeSourceChannelBean.OfflineConsumeSourceChannelData.OfflineConsumeSourceChannelItem> mConsumeSourceChannelItems;
	private OfflineConsumeStatisticsSectionedAdapter adapter;
	private MXBaseModel<OfflineConsumeSourceChannelBean> mEmployeeRegistMemberDetailMode;//消费来源渠道
	protected void getConsumeSourceChannelData() {
		if (mEmployeeRegistMemberDetailMode == null) {
			mEmployeeRegistMemberDetailMode = new MXBaseModel<OfflineConsumeSourceChannelBean>(this,OfflineConsumeSourceChannelBean.class);
		}
		HashMap<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("pageIndex", pageIndex);
		// Unlike the other two requests, both companyId and shopId go into this URL, and only
		// pageIndex is sent as a parameter.
		mEmployeeRegistMemberDetailMode.httpJsonRequest(0, String.format(spliceURL(URLConfig.GET_OFFLINE_CONSUME_SOURCE_CHANNEL), companyId, shopId),null, mParams, new MXRequestCallBack() {
			@Override
			public void receive(int httpStatusCode, Object data) {
				dismissLoadingDialog();
				OfflineConsumeSourceChannelBean bean = null;
				if (data != null && data instanceof OfflineConsumeSourceChannelBean) {
					bean = (OfflineConsumeSourceChannelBean) data;
					// Assumes getData() and its list are non-null on success.
					mConsumeSourceChannelItems = bean.getData().getList();
					setPinnedHeaderListData(pinnedListView, mConsumeSourceChannelItems, adapter);
				}else {
					ShowUtil.showHttpRequestErrorResutToast(OfflineConsumeStatisticsActivity.this, httpStatusCode, data);
				}
			}
		});
	}

	/**
	 * When the passed adapter is null, builds a new one over the list and attaches it to the view;
	 * otherwise it only notifies the passed adapter of a change.
	 */
	private void setPinnedHeaderListData(PinnedHeaderListView pinnedListView, List<OfflineConsumeSourceChannelBean.OfflineConsumeSourceChannelData.OfflineConsumeSourceChannelItem> consumeSourceChannelListEntities,OfflineConsumeStatisticsSectionedAdapter adapter) {
		if (adapter == null) {
			adapter = new OfflineConsumeStatisticsSectionedAdapter(consumeSourceChannelListEntities);
			pinnedListView.setAdapter(adapter);
		}else {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Only the back id is handled; any other id does nothing.
	 */
	public void onActionBarClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			doBack();
			break;
		default:
			break;
		}
	}

	private void doBack() {
		finish();
	}

	@Override
	public void onClick(View v) {
		// The click is reported to the tracing agent before it is handled.
		NBSEventTrace.onClickEvent(v);
		if (v == back) {
			onActionBarClick(v);
			// The soft keyboard is hidden after finish has been requested.
			ShowUtil.hideSoftInputWindow(this, v);
		} else {
			switch (v.getId()) {
			case R.id.next:
				Intent intent = new Intent(this, ExportAcitivity.class);
				// The export screen receives a page type together with the shop and company ids.
				intent.putExtra("page_type", 1026);
				intent.putExtra("shopId", shopId);
				intent.putExtra("companyId", companyId);
				// The launching intent's extras are copied last, so any key they share with the
				// ones above, such as shopId, overwrites the value set here.
				intent.putExtras(getIntent().getExtras());
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * The three requests run independently, and each callback updates only its own part of the
	 * screen.
	 */
	public void doRefresh() {
		getChartTabData();
		getChartData();
		getConsumeSourceChannelData();
	}

}
