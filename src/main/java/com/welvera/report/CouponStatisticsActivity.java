/*
 * Shows coupon statistics for the current company and shop: two totals on a tab bar, a seven-point
 * trend line for whichever tab is checked, and a sectioned detail list. Each onResume calls
 * doRefresh, which sends three independent JSON requests. Their callbacks fill the tab totals,
 * rebuild the two cached trend lists and fill the pinned-header list. Checking a tab sets
 * mCurrentChart, recolors the tab texts and redraws the chart from that tab's cached list, and a
 * trend response redraws the chart the same way. The top-right button opens the export screen with
 * the shop and company IDs and the launching intent's extras.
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

import com.welvera.report.adapter.CouponStatisticsSectionedAdapter;
import com.welvera.report.bean.CouponDetailBean;
import com.welvera.report.bean.CouponStatisticsBean;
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

/**
 * @ClassName: CouponStatisticsActivity
 * @Description: 优惠券二级统计界面
 */
public class CouponStatisticsActivity extends MopalBaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener , OnChartValueSelectedListener{

	private ImageView back; // 左上角返回按钮
	private TextView next; // 右上角导出按钮
	private RadioGroup radio_group_chart_tab_2;
	private RadioButton radio_button_0;
	private RadioButton radio_button_1;
	private TextView radio_button_0_abovetext; // 发出总数
	private TextView radio_button_0_belowtext;
	private TextView radio_button_1_abovetext; // 使用总数
	private TextView radio_button_1_belowtext;
	private TextView chart_name;
	private LineChart mLineChart;
	
	/**
	 * 0 selects the dispatch series and 1 the use series; it starts at 0 and is changed only in
	 * onCheckedChanged.
	 */
	private int mCurrentChart;
	private MXBaseModel<CouponStatisticsBean> mode;
	private MXBaseModel<CouponDetailBean> mCouponDetailMode;
	private MXBaseModel<CouponTrendBean> mCouponTrendBeanMode;
	/**
	 * Both IDs stay -1 until getIntentParam reads them from mApplication.
	 */
	private long companyId = -1;
	private long shopId = -1;
	/**
	 * Sent as the page parameter of the detail request; nothing here changes it, so every request
	 * asks for page 1.
	 */
	private long pageIndex = 1;
	private TextView titleText;
	private PinnedHeaderListView pinnedListView;
	private List<CouponDetailBean.CouponDetailData.CouponDetailItem> mCouponDetailItems;
	/**
	 * Dispatch and use counts per trend day, padded with zeros by updateChartDataItems; both are
	 * null until the first trend response.
	 */
	private List<Integer> mSevenDayDispatchItems;
	private List<Integer> mSevenDayUseItems;
	private CouponStatisticsSectionedAdapter adapter;
	private MXBaseModel<CouponStatisticsBean> mCouponStatisticsMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The IDs are read before any request, so the URLs and parameters built in doRefresh carry
		// them.
		getIntentParam();
		setContentView(R.layout.activity_coupon_statistics);
		initEvents();
		initData();
		// The dialog is dismissed only in the detail request's callback, so it stays up until that
		// response arrives, whether or not the request succeeded.
		showLoadingDialog();
		
	}

	private void getIntentParam() {
	    // Both IDs come from mApplication rather than from the Intent.
	    shopId = mApplication.getCurrentShopId();
        companyId = Long.valueOf(mApplication.getCompanyId());
    }

	@Override
	protected void initView() {
		titleText = (TextView) findViewById(R.id.titleText);
		back = (ImageView) findViewById(R.id.back);
		next = (TextView) findViewById(R.id.next);
		initChartTabView();
		pinnedListView=(PinnedHeaderListView) findViewById(R.id.pinnedListView);
		chart_name = (TextView) findViewById(R.id.chart_name);
		mLineChart = (LineChart) findViewById(R.id.chart);


	}

	private void initChartTabView() {
		
		// The upper label of each tab is filled later by setChartTabData; only the fixed lower
		// labels are set here.
		radio_group_chart_tab_2 = (RadioGroup) findViewById(R.id.radio_group_chart_tab_2);
		radio_group_chart_tab_2
				.setBackgroundResource(R.drawable.ic_coupon_statistics_top);
		radio_button_0 = (RadioButton) findViewById(R.id.radio_button_0);
		radio_button_1 = (RadioButton) findViewById(R.id.radio_button_1);
		radio_button_0_abovetext = (TextView) findViewById(R.id.radio_button_0_abovetext);
		radio_button_0_belowtext = (TextView) findViewById(R.id.radio_button_0_belowtext);
		radio_button_1_abovetext = (TextView) findViewById(R.id.radio_button_1_abovetext);
		radio_button_1_belowtext = (TextView) findViewById(R.id.radio_button_1_belowtext);
		
		radio_button_0_belowtext
				.setText(R.string.report_presented_total_count); // 发出
		radio_button_1_belowtext
				.setText(R.string.report_use_total_count); // 使用
	}

	@Override
	protected void initEvents() {
		back.setOnClickListener(this);
		next.setOnClickListener(this);
		radio_group_chart_tab_2.setOnCheckedChangeListener(this);
		radio_button_0.setClickable(true);
		radio_button_1.setClickable(true);
		// Checking tab 0 after the listener is attached runs onCheckedChanged once, so tab 0's
		// colors are applied. The chart is not drawn then, because no trend list exists yet; only
		// the chart title is set.
		radio_button_0.setChecked(true);
		
		LinearLayout mLinearLayout =(LinearLayout) findViewById(R.id.chart_name_container);
		mLinearLayout.setBackgroundColor(getResources().getColor(com.evsarex.lib.R.color.white));
		mLineChart.setOnChartValueSelectedListener(CouponStatisticsActivity.this);
	}
	
	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
		// The picked entry is only logged; a selection changes nothing else on screen.
		MXLog.i("chart",e.toString()+dataSetIndex+h.toString());
		
	}

	@Override
	public void onNothingSelected() {
		
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// The two cases differ only in the index, so another tab would need a case here, in
		// refreshChartTabTextColor and in refreshChartData.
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
		default:
			break;
		}
	}


	private void refreshChartData() {
		// Draws from the cached lists only and sends no request; before any trend response it just
		// sets the chart title.
		switch (mCurrentChart) {
		case 0:
			setDispatchChartData();
			break;
		case 1:
			setUseChartData();
			break;
		default:
			break;
		}

	}

	private void refreshChartTabTextColor() {
		// The checked tab's two labels turn white and the other tab's labels take the no-click
		// color; any other index leaves the colors unchanged.
		switch (mCurrentChart) {
		case 0:
			radio_button_0_abovetext.setTextColor(getResources().getColor(com.evsarex.lib.R.color.white));
			radio_button_0_belowtext.setTextColor(getResources().getColor(com.evsarex.lib.R.color.white));
			radio_button_1_abovetext.setTextColor(getResources().getColor(R.color.text_color_no_click));
			radio_button_1_belowtext.setTextColor(getResources().getColor(R.color.text_color_no_click));
			break;
		case 1:
			radio_button_1_abovetext.setTextColor(getResources().getColor(com.evsarex.lib.R.color.white));
			radio_button_1_belowtext.setTextColor(getResources().getColor(com.evsarex.lib.R.color.white));
			radio_button_0_abovetext.setTextColor(getResources().getColor(R.color.text_color_no_click));
			radio_button_0_belowtext.setTextColor(getResources().getColor(R.color.text_color_no_click));
			break;

		default:
			break;
		}
	}

	private void initData() {
		titleText.setText(R.string.report_coupon);
		next.setText(R.string.report_export);
		next.setTextColor(getResources().getColor(R.color.text_color_title));
	}
	

	@Override
	protected void onResume() {
		// Refreshing before super.onResume means every return to this screen fetches all three
		// data sets again, not only the first showing.
		doRefresh();
		super.onResume();
	}
	
	/**
	 * @Title: getChartTabData
	 * @Description: 获取发行统计头部数据
	 */
	public void getChartTabData() {
		// The model is created once, lazily, and reused on later refreshes.
		if (mCouponStatisticsMode == null) {
			mCouponStatisticsMode = new MXBaseModel<CouponStatisticsBean>(CouponStatisticsActivity.this,
					CouponStatisticsBean.class);
		}
		HashMap<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("shopId", shopId);
		// The URL template is filled with companyId, while shopId goes as a request parameter.
		mCouponStatisticsMode.httpJsonRequest(0, String.format(spliceURL(URLConfig.GET_COUPON_STATISTICS), companyId), null,
				mParams, new MXRequestCallBack() {
					@Override
					public void receive(int httpStatusCode, Object data) {
						if (data != null && data instanceof CouponStatisticsBean) {
							CouponStatisticsBean bean=(CouponStatisticsBean)data;
							setChartTabData(bean);
						} else {
						    // After the error toast, a fixed JSON string is parsed and passed to
						    // setChartTabData. If Gson throws JsonSyntaxException, bean stays null
						    // and setChartTabData leaves the labels as they were.
						    ShowUtil.showHttpRequestErrorResutToast(CouponStatisticsActivity.this, httpStatusCode, data);
	                        String json="n{\"result\":true,\"code\":\"mx0000000\",\"msg\":\"success\",\"date\":\"2015-08-14 08:47:59\",\"data\":{\"companyId\":15,\"totalCnt\":121,\"totalUseCnt\":3888}}";

	                        Gson gson=new  Gson();
	                        CouponStatisticsBean bean = null;
	                        try {
	                            bean=   gson.fromJson(json, CouponStatisticsBean.class);
	                        
	                            
	                        } catch (JsonSyntaxException e) {
	                            e.printStackTrace();
	                        }
	                        CouponStatisticsActivity.this.setChartTabData(bean);
	                                    
						}
					}
				});
	}

	/**
	 * Formats both totals with ReportUtil.convertIntToThousandStr into the upper labels and
	 * disables the use tab's two labels; a null bean is ignored.
	 */
	private void setChartTabData(CouponStatisticsBean bean) {
		if (bean != null) {
			int useTotalCount=bean.getData().getTotalUseCnt();
			int dispatchTotalCount=bean.getData().getTotalCnt();
			radio_button_0_abovetext.setText(ReportUtil.convertIntToThousandStr(dispatchTotalCount)+"");
			radio_button_1_abovetext.setText((ReportUtil.convertIntToThousandStr(useTotalCount)+""));
			radio_button_1_abovetext.setEnabled(false);
			radio_button_1_belowtext.setEnabled(false);
		}
	}
	

	/**
	 * @Title: getChartData
	 * @Description: 获取优惠券趋势图表数据
	 */
	public void getChartData() {
		if (mCouponTrendBeanMode == null) {
			mCouponTrendBeanMode = new MXBaseModel<CouponTrendBean>(CouponStatisticsActivity.this,
					CouponTrendBean.class);
		}
		HashMap<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("shopId", shopId);
		// Same URL scheme as the totals request: companyId in the template and shopId as a
		// parameter.
		mCouponTrendBeanMode.httpJsonRequest(0, String.format(spliceURL(URLConfig.GET_COUPON_TREND), companyId), null,
				mParams, new MXRequestCallBack() {
					@Override
					public void receive(int httpStatusCode, Object data) {
						if (data != null && data instanceof CouponTrendBean) {
							CouponTrendBean bean=(CouponTrendBean)data;							
							updateChartDataItems(bean);
							// New trend data is drawn as the series of the tab that is checked.
							refreshChartData();
						} else {
							ShowUtil.showHttpRequestErrorResutToast(CouponStatisticsActivity.this, httpStatusCode, data);
						}
					}
				});
	}

	/**
	 * Copies each trend item's dispatch and use counts into the two lists in server order,
	 * clearing and reusing lists that already exist. Lists shorter than seven are padded at the
	 * end with zeros, so 5 items give the 5 counts followed by 0, 0. Lists longer than seven keep
	 * every item, and the setters then skip drawing because they require exactly seven. A null
	 * item list leaves both cached lists untouched.
	 */
	private void updateChartDataItems(CouponTrendBean bean) {
		if (bean!=null) {
           List<CouponTrendBean.CouponTrendData.CouponTrendItem> trendItems=bean.getData().getList();
           if (trendItems != null) {
        	   //发出
        	   if (mSevenDayDispatchItems == null) {
        		   mSevenDayDispatchItems = new ArrayList<Integer>();
        	   } else {
        		   mSevenDayDispatchItems.clear();
        	   }
        	   for (int i = 0; i < trendItems.size(); i++) {
        		   mSevenDayDispatchItems.add(trendItems.get(i).getTolalCnt());
				}
        	   
        	   // 不足七天的补 0
        	   if (mSevenDayDispatchItems.size() < 7) {
				int count = 7 - mSevenDayDispatchItems.size();
				for (int i = 0; i < count; i++) {
					mSevenDayDispatchItems.add(0);
				}
        	   }
        	   
               //使用
        	   if (mSevenDayUseItems == null) {
        		   mSevenDayUseItems = new ArrayList<Integer>();
        	   } else {
        		   mSevenDayUseItems.clear();
        	   }
        	   for (int i = 0; i < trendItems.size(); i++) {
        		   mSevenDayUseItems.add(trendItems.get(i).getTolalUseCnt());
				}
        	   
        	   if (mSevenDayUseItems.size() < 7) {
				int count = 7 - mSevenDayUseItems.size();
				for (int i = 0; i < count; i++) {
					mSevenDayUseItems.add(0);
				}
        	   }
           }
		}
	}

    private void setDispatchChartData() {
        // The title is set first, so it changes even when no data is ready; ChartSetter rebuilds
        // the chart only when exactly seven values exist.
        chart_name.setText(R.string.report_presented_trend);
        if (mSevenDayDispatchItems != null && mSevenDayDispatchItems.size() == 7) {
            ChartSetter setter = new ChartSetter();
            setter.initChart(this, mLineChart, getString(R.string.report_sheet), mSevenDayDispatchItems, R.color.text_color_no_click, R.layout.custom_coupon_marker_view, R.color.color_coupon_statistic);
        }
    }
    
    
    private void setUseChartData() {
        // Mirrors setDispatchChartData for the use counts and the use-trend title.
        chart_name.setText(R.string.report_use_trend);
        if (mSevenDayUseItems != null && mSevenDayUseItems.size() == 7) {
            ChartSetter setter = new ChartSetter();
            setter.initChart(this, mLineChart, getString(R.string.report_sheet), mSevenDayUseItems, R.color.text_color_no_click, R.layout.custom_coupon_marker_view, R.color.color_coupon_statistic);
        }
    }

	/**
	 * @Title: getCouponDetailData
	 * @Description: 获取优惠券明细数据
	 */
	protected void getCouponDetailData() {
		if (mCouponDetailMode == null) {
			mCouponDetailMode = new MXBaseModel<CouponDetailBean>(CouponStatisticsActivity.this,
					CouponDetailBean.class);
		}
		HashMap<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("pageIndex", pageIndex);
		// This template takes companyId and then shopId, and the page index travels as a
		// parameter.
		mCouponDetailMode.httpJsonRequest(0,String.format(spliceURL(URLConfig.GET_COUPON_DETAIL), companyId,shopId) , null,
				mParams, new MXRequestCallBack() {
					@Override
					public void receive(int httpStatusCode, Object data) {
					    // Dismissed before the result is checked, so a failed request also closes
					    // the loading dialog.
					    CouponStatisticsActivity.this.dismissLoadingDialog();
						if (data != null && data instanceof CouponDetailBean) {
							CouponDetailBean bean=(CouponDetailBean)data;
							mCouponDetailItems=bean.getData().getList();
							setPinnedHeaderListData(pinnedListView, mCouponDetailItems, adapter);
						} else {
						    ShowUtil.showHttpRequestErrorResutToast(CouponStatisticsActivity.this, httpStatusCode, data);
						}
					}
				});
	}
	
	private void setPinnedHeaderListData(PinnedHeaderListView pinnedListView,
			List<CouponDetailBean.CouponDetailData.CouponDetailItem> couponDetailList, CouponStatisticsSectionedAdapter adapter) {
		// The adapter parameter shadows the field. When it is null, a new adapter is built on
		// couponDetailList and attached to the list view; otherwise the passed adapter is told
		// that its data changed.
		if (adapter==null) {
			adapter=new CouponStatisticsSectionedAdapter(couponDetailList);
			pinnedListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 点击Actionbar
	 * 
	 * @param v
	 */
	public void onActionBarClick(View v) {
		// Only the back id finishes the screen; other ids are ignored.
		switch (v.getId()) {
		case R.id.back: // 返回键
			doBack();
			break;
		default:
			break;
		}
	}

	private void doBack() {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		// The click is reported to the NetworkBench agent before it is handled.
		NBSEventTrace.onClickEvent(v);
		if (v == back) {
			onActionBarClick(v);
			// The soft keyboard is hidden through ShowUtil after finish has been requested.
			ShowUtil.hideSoftInputWindow(this, v);
		} else {
			switch (v.getId()) {
			case R.id.next:
				Intent intent = new Intent(this, ExportAcitivity.class);
				intent.putExtra("page_type", 1024);
				intent.putExtra("shopId", shopId);
				intent.putExtra("companyId", companyId);
				// 传递导出所需的时间等参数
				intent.putExtras(getIntent().getExtras());
				startActivity(intent);

				break;

			}

		}

	}

	@Override
	protected void onDestroy() {
		if (mode != null) {
			mode.cancelRequest();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * The three requests are sent back to back without waiting, so their callbacks can arrive in
	 * any order. Only the trend callback redraws the chart, and only the detail callback closes
	 * the loading dialog.
	 */
	public void doRefresh() {
		getChartTabData();
		getChartData();
		getCouponDetailData();
		
	}
}
