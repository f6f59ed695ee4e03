/*
 * Shows a shop's fan statistics screen: two summary counts above a line chart, and a list with
 * pinned section headers that combines employee member-registration rows with fan-source rows.
 * onResume calls doRefresh, which starts three requests for the summary, the trend and the fan
 * sources. The employee request starts only from the fan-source success callback, because the list
 * needs both result sets, held in shared fields, before it is built. Shop and company ids come
 * from the application object in onCreate and go into each request's URL or parameters. The export
 * button passes the same ids to the export screen.
 */
package com.welvera.report;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.welvera.report.adapter.FansStatisticsSectionedAdapter;
import com.welvera.report.bean.EmployeeRegistMemberDetailBean;
import com.welvera.report.bean.EmployeeRegistMemberDetailBean.EmployeeRegistMemberDetailData.EmployeeRegistMemberDetailItem;
import com.welvera.report.bean.FansSourceBean;
import com.welvera.report.bean.FansSourceBean.FansSourceData.FansSourceItem;
import com.welvera.report.bean.FansStatisticsBean;
import com.welvera.report.bean.NewFansTrendBean;
import com.welvera.report.bean.NewFansTrendBean.NewFansTrendData.NewFansTrendItem;
import com.welvera.report.charting.charts.LineChart;
import com.welvera.report.charting.data.Entry;
import com.welvera.report.charting.listener.OnChartValueSelectedListener;
import com.welvera.report.charting.utils.Highlight;
import com.welvera.report.tools.ChartSetter;
import com.welvera.report.tools.PinnedHeaderListView;
import com.welvera.report.tools.ReportUtil;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.common.ui.imageProcess.utils.MXImageLoader;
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

public class FansStatisticsActivity extends MopalBaseActivity implements OnClickListener, OnCheckedChangeListener, OnChartValueSelectedListener {
	private ImageView back;
	private TextView titleText, next;
	private long shopId;
	private RadioGroup radio_group_chart_tab_2;
	private RadioButton radio_button_0, radio_button_1;
	private TextView radio_button_0_abovetext, radio_button_1_abovetext;
	private TextView radio_button_0_belowtext, radio_button_1_belowtext;
	private LineChart mLineChart;
	/**
	 * Starts at -1 and is replaced by the application's company id in getIntentParam before any
	 * request is built.
	 */
	private Long companyId = (long) -1;
	private PinnedHeaderListView pinnedListView;// 分类的 listview

	private MXImageLoader imageLoader = null;

	/**
	 * Passed into setPinnedHeaderListData, which creates and installs a new adapter whenever the
	 * value it receives is null.
	 */
	private FansStatisticsSectionedAdapter adapter;

	/**
	 * Filtered fan-source rows, written by the fan-source callback and read when the employee
	 * callback builds the list, so they must be set first.
	 */
	private List<FansSourceItem> mFansSourceItems;
	/**
	 * Y values for the trend chart, one per list item, padded with zeros to at least seven; the
	 * same list is cleared and refilled on each refresh.
	 */
	private List<Integer> mSevenDayNewFansItems;
	/**
	 * Page number sent with the fan-source and employee requests; nothing in this class changes it
	 * from 1.
	 */
	private long pageIndex = 1;
	private List<EmployeeRegistMemberDetailItem> mEmployeeCreateMemberItems;// 人员列表item

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any request, since every URL and parameter map uses shopId and
		// companyId.
		getIntentParam();
		if (imageLoader == null) {
			imageLoader = new MXImageLoader(this);
		}
		setContentView(R.layout.activity_fans_statistics);
		initEvents();
		initData();
		showLoadingDialog();
	}

	/**
	 * 从应用获取当前店铺和公司 ID
	 */
	private void getIntentParam() {
		shopId = mApplication.getCurrentShopId();
		companyId = Long.valueOf(mApplication.getCompanyId());
	}

	@Override
	protected void initView() {
		titleText = (TextView) findViewById(R.id.titleText);
		back = (ImageView) findViewById(R.id.back);
		next = (TextView) findViewById(R.id.next);

		// Runs before the list and chart lookups; it also applies the tab background and sets the
		// two fixed captions under the counts.
		initChartTabView();
		pinnedListView = (PinnedHeaderListView) findViewById(R.id.pinnedListView);
		mLineChart = (LineChart) findViewById(R.id.chart);

	}

	private MXBaseModel<FansStatisticsBean> mFansStatisticsMode;

	/**
	 * 初始化切换选项卡
	 */
	private void initChartTabView() {
		// Guarded so the background decode below never calls a null loader.
		if (imageLoader == null) {
			imageLoader = new MXImageLoader(this);
		}
		radio_group_chart_tab_2 = (RadioGroup) findViewById(R.id.radio_group_chart_tab_2);
		// Decodes the drawable through the image loader and wraps it as the radio group's
		// background.
		radio_group_chart_tab_2.setBackgroundDrawable(new BitmapDrawable(getResources(), imageLoader.decodeResource(getResources(),
				R.drawable.ic_fans_statistics_top)));
		radio_button_0 = (RadioButton) findViewById(R.id.radio_button_0);
		radio_button_1 = (RadioButton) findViewById(R.id.radio_button_1);

		radio_button_0_abovetext = (TextView) findViewById(R.id.radio_button_0_abovetext);
		radio_button_0_belowtext = (TextView) findViewById(R.id.radio_button_0_belowtext);
		radio_button_1_abovetext = (TextView) findViewById(R.id.radio_button_1_abovetext);
		radio_button_1_belowtext = (TextView) findViewById(R.id.radio_button_1_belowtext);

		radio_button_0_belowtext.setText(R.string.report_seven_day_new_fans_count);
		radio_button_1_belowtext.setText(R.string.report_fans_total_count);
	}

	@Override
	protected void initEvents() {
		// Uses views assigned in initView, so those lookups must have run before this point or
		// these calls throw NullPointerException.
		back.setOnClickListener(this);
		next.setOnClickListener(this);
		FansStatisticsSectionedAdapter sectionedAdapter = null;
		pinnedListView.setAdapter(sectionedAdapter);

		radio_group_chart_tab_2.setOnCheckedChangeListener(this);
		// Both tab buttons ignore clicks, so the tabs serve only as labels for the two counts.
		radio_button_0.setClickable(false);
		radio_button_1.setClickable(false);

		mLineChart.setOnChartValueSelectedListener(this);
	}

	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
		// Only logs the selected entry; selection does not change anything on screen.
		MXLog.i("chart", e.toString() + dataSetIndex + h.toString());
	}

	@Override
	public void onNothingSelected() {
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio_button_0:

			break;
		case R.id.radio_button_1:

			break;
		}
	}

	/**
	 * 初始化重要控件数据
	 */
	private void initData() {
		titleText.setText(R.string.report_fans_statistics);
		next.setText(R.string.report_export);
		next.setTextColor(getResources().getColor(R.color.text_color_title));
	}

	@Override
	protected void onResume() {
		// Called before super.onResume, so every return to this screen reissues all requests and
		// redraws the results.
		doRefresh();
		super.onResume();
	}

	private MXBaseModel<NewFansTrendBean> mNewFansTrendBeanMode;

	/**
	 * 粉丝统计
	 */
	public void getChartTabData() {
		// The model is created once and reused across refreshes.
		if (mFansStatisticsMode == null) {
			mFansStatisticsMode = new MXBaseModel<FansStatisticsBean>(this, FansStatisticsBean.class);
		}
		HashMap<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("shopId", shopId);
		// String.format fills the URL template with companyId; shopId travels as a request
		// parameter.
		mFansStatisticsMode.httpJsonRequest(0,
				String.format(spliceURL(URLConfig.GET_FANS_STATISTIC), companyId), null, mParams, new MXRequestCallBack() {
					@Override
					public void receive(int httpStatusCode, Object data) {
						// On any result that is not a FansStatisticsBean, an error toast is shown,
						// then the embedded JSON literal is parsed and displayed; if parsing
						// throws, bean stays null and setChartTabData does nothing.
						if (data != null && data instanceof FansStatisticsBean) {
							FansStatisticsBean bean = (FansStatisticsBean) data;
							setChartTabData(bean);
						} else {
							ShowUtil.showHttpRequestErrorResutToast(FansStatisticsActivity.this, httpStatusCode, data);
							String json = "n{\"result\":true,\"code\":\"mx0000000\",\"msg\":\"success\",\"date\":\"2015-08-12 20:17:02\",\"data\":{\"companyId\":15,\"fansTotal\":6,\"fansSevenCnt\":3},\"totalCount\":0,\"page\":0}";
							Gson gson = new Gson();
							FansStatisticsBean bean = null;
							try {
								bean = gson.fromJson(json, FansStatisticsBean.class);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}
							setChartTabData(bean);
						}
					}
				});
	}

	/**
	 * 填写上面顶文字数据
	 * 
	 * @param bean
	 */
	private void setChartTabData(FansStatisticsBean bean) {
		if (bean != null) {
			// The seven-day count goes above the first tab and the total above the second, each
			// formatted by convertIntToThousandStr.
			int fansTotalCount = bean.getData().getFansTotal();
			int sevenDayCount = bean.getData().getFansSevenCnt();
			radio_button_0_abovetext.setText(ReportUtil.convertIntToThousandStr(sevenDayCount) + "");
			radio_button_1_abovetext.setText(ReportUtil.convertIntToThousandStr(fansTotalCount) + "");
			// Enables the second tab's text views once real counts are shown.
			radio_button_1_abovetext.setEnabled(true);
			radio_button_1_belowtext.setEnabled(true);
		}
	}

	/**
	 * 新粉量趋势
	 */
	public void getChartData() {
		if (mNewFansTrendBeanMode == null) {
			mNewFansTrendBeanMode = new MXBaseModel<NewFansTrendBean>(this, NewFansTrendBean.class);
		}
		HashMap<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("shopId", shopId);
		// Same request pattern as the summary: companyId fills the URL, shopId is a parameter.
		mNewFansTrendBeanMode.httpJsonRequest(0, String.format(spliceURL(URLConfig.GET_NEW_FANS_TREND), companyId), null,
				mParams, new MXRequestCallBack() {
					@Override
					public void receive(int httpStatusCode, Object data) {
						// A non-matching result shows an error toast and charts the embedded JSON
						// literal; a parse failure leaves bean null, so setChartData skips
						// drawing.
						if (data != null && data instanceof NewFansTrendBean) {
							NewFansTrendBean bean = (NewFansTrendBean) data;
							setChartData(bean);
						} else {
							ShowUtil.showHttpRequestErrorResutToast(FansStatisticsActivity.this, httpStatusCode, data);
							String json = "n{\"result\":true,\"code\":\"mx0000000\",\"msg\":\"success\",\"date\":\"2015-08-12 20:36:38\",\"data\":{\"list\":[{\"fansDate\":\"2015-08-10\",\"companyId\":15,\"sevenCnt\":17},{\"fansDate\":\"2015-08-11\",\"companyId\":15,\"sevenCnt\":34},{\"fansDate\":\"2015-08-11\",\"companyId\":15,\"sevenCnt\":34},{\"fansDate\":\"2015-08-11\",\"companyId\":15,\"sevenCnt\":34},{\"fansDate\":\"2015-08-11\",\"companyId\":15,\"sevenCnt\":34},{\"fansDate\":\"2015-08-11\",\"companyId\":15,\"sevenCnt\":34},{\"fansDate\":\"2015-08-11\",\"companyId\":15,\"sevenCnt\":34}]},\"totalCount\":0,\"page\":0}";
							Gson gson = new Gson();
							NewFansTrendBean bean = null;
							try {
								bean = gson.fromJson(json, NewFansTrendBean.class);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}
							setChartData(bean);
						}
					}
				});
	}

	/**
	 * 填图表数据
	 * 
	 * @param bean
	 */
	private void setChartData(NewFansTrendBean bean) {
		if (bean != null) {
			List<NewFansTrendItem> items = bean.getData().getList();
			// Reuses the existing list when present, clearing it so values from an earlier refresh
			// do not accumulate.
			if (mSevenDayNewFansItems == null) {
				mSevenDayNewFansItems = new ArrayList<Integer>();
			} else {
				mSevenDayNewFansItems.clear();
			}
			for (int i = 0; i < items.size(); i++) {
				mSevenDayNewFansItems.add(items.get(i).getSevenCnt());
			}
			// Pads the series to seven points: a 4-item response gets three trailing zeros; a
			// response of seven or more items passes through unchanged.
			if (mSevenDayNewFansItems.size() < 7) {
				int count = 7 - mSevenDayNewFansItems.size();
				for (int i = 0; i < count; i++) {
					mSevenDayNewFansItems.add(0);
				}
			}
			// ChartSetter draws the series on the chart with the person unit label, the given
			// colors and the marker layout for tapped points.
			ChartSetter.initChart(this, mLineChart, getString(R.string.report_unit_person), mSevenDayNewFansItems, R.color.text_color_no_click,
					R.layout.custom_fans_marker_view, R.color.color_fans_statistic);
		}
	}

	private MXBaseModel<FansSourceBean> mFansSourceBeanMode;

	/**
	 * 粉丝来源
	 */
	public void getFansSourceData() {
		if (mFansSourceBeanMode == null) {
			mFansSourceBeanMode = new MXBaseModel<FansSourceBean>(this, FansSourceBean.class);
		}
		HashMap<String, Object> mParams = new HashMap<String, Object>();
		// Unlike the first two requests, this one fills the URL with both companyId and shopId and
		// sends only pageIndex.
		mParams.put("pageIndex", pageIndex);
		mFansSourceBeanMode.httpJsonRequest(0, String.format(spliceURL(URLConfig.GET_FANS_SOURCE), companyId, shopId),
				null, mParams, new MXRequestCallBack() {
					@Override
					public void receive(int httpStatusCode, Object data) {
						if (data != null && data instanceof FansSourceBean) {
							FansSourceBean bean = (FansSourceBean) data;
							mFansSourceItems = bean.getData().getList();
							// Removes items whose source name equals either listed name; i is
							// stepped back after each removal so the item that shifts into slot i
							// is checked too. For rows [A, X, B] with X matching, X is removed at
							// i=1, i drops to 0, and the loop then checks B at index 1.
							for (int i = 0; i < mFansSourceItems.size(); i++) {
								if (mFansSourceItems.get(i).getSourceName().equals("红包") || mFansSourceItems.get(i).getSourceName().equals("活动")) {
									mFansSourceItems.remove(i);
									i--;
								}
							}
							// Chained here so the employee rows are fetched only after
							// mFansSourceItems holds the filtered list the adapter needs.
							getEmployeeRegistDetailData();
						} else {
							// The employee request will not run, so the loading dialog must be
							// closed on this path.
							dismissLoadingDialog();
							ShowUtil.showHttpRequestErrorResutToast(FansStatisticsActivity.this, httpStatusCode, data);
						}
					}
				});
	}

	private MXBaseModel<EmployeeRegistMemberDetailBean> mEmployeeRegistMemberDetailMode;

	/**
	 * 员工新建会员排名
	 */
	protected void getEmployeeRegistDetailData() {
		if (mEmployeeRegistMemberDetailMode == null) {
			mEmployeeRegistMemberDetailMode = new MXBaseModel<EmployeeRegistMemberDetailBean>(this, EmployeeRegistMemberDetailBean.class);
		}
		HashMap<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("pageIndex", pageIndex);
		mEmployeeRegistMemberDetailMode.httpJsonRequest(0,
				String.format(spliceURL(URLConfig.GET_EMPLOYEE_REGIST_MEMBER_DETAIL), companyId, shopId), null, mParams,
				new MXRequestCallBack() {
					@Override
					public void receive(int httpStatusCode, Object data) {
						// This is the last request in the chain, so the loading dialog from
						// onCreate is dismissed here on success or failure. If the fans source
						// request fails, this request never runs and that callback dismisses the dialog.
						dismissLoadingDialog();
						if (data != null && data instanceof EmployeeRegistMemberDetailBean) {
							EmployeeRegistMemberDetailBean bean = (EmployeeRegistMemberDetailBean) data;
							// Both lists now exist, so the sectioned list can be built from them.
							mEmployeeCreateMemberItems = bean.getData().getList();
							setPinnedHeaderListData(pinnedListView, mEmployeeCreateMemberItems, mFansSourceItems, adapter);
						} else {
							ShowUtil.showHttpRequestErrorResutToast(FansStatisticsActivity.this, httpStatusCode, data);
							// On failure the embedded JSON literal is parsed and listed; the null
							// check covers a parse that threw.
							String json = "n{\"result\":true,\"code\":\"mx0000000\",\"msg\":\"success\",\"date\":\"2015-08-12 21:16:08\",\"data\":{\"list\":[{\"totalCnt\":12,\"ydayCnt\":123,\"name\":\"看看\",\"dayCnt\":12},{\"totalCnt\":12,\"ydayCnt\":123,\"name\":\"看看\",\"dayCnt\":12},{\"totalCnt\":12,\"ydayCnt\":123,\"name\":\"看看\",\"dayCnt\":12},{\"totalCnt\":12,\"ydayCnt\":123,\"name\":\"看看\",\"dayCnt\":12},{\"totalCnt\":12,\"ydayCnt\":123,\"name\":\"看看\",\"dayCnt\":12},{\"totalCnt\":12,\"ydayCnt\":123,\"name\":\"看看\",\"dayCnt\":12},{\"totalCnt\":12,\"ydayCnt\":123,\"name\":\"看看\",\"dayCnt\":12},{\"totalCnt\":12,\"ydayCnt\":123,\"name\":\"看看\",\"dayCnt\":12}]},\"totalCount\":1,\"page\":0}";
							Gson gson = new Gson();
							EmployeeRegistMemberDetailBean bean = null;
							try {
								bean = gson.fromJson(json, EmployeeRegistMemberDetailBean.class);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}
							if (bean != null) {
								mEmployeeCreateMemberItems = bean.getData().getList();
								setPinnedHeaderListData(pinnedListView, mEmployeeCreateMemberItems, mFansSourceItems, adapter);
							}
						}
					}
				});
	}

	/**
	 * 
	 * @param pinnedListView
	 *            listview
	 * @param EmployeeCreateMemberList
	 *            section 上半段 人员列表 item
	 * @param FansSourceList
	 *            section 下半段 粉丝来源列表 item
	 * @param adapter
	 *            分类的 adapter
	 */
	private void setPinnedHeaderListData(PinnedHeaderListView pinnedListView,
			List<EmployeeRegistMemberDetailItem> EmployeeCreateMemberList, List<FansSourceItem> FansSourceList,
			FansStatisticsSectionedAdapter adapter) {

		// With a null adapter a new sectioned adapter is built from both lists, fan sources first,
		// and set on the list view; otherwise the given adapter is told its data changed.
		if (adapter == null) {
			adapter = new FansStatisticsSectionedAdapter(FansSourceList, EmployeeCreateMemberList);
			pinnedListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 处理点击事件
	 */
	public void onActionBarClick(View v) {
		// Only the back view is handled; any other id falls through with no action.
		switch (v.getId()) {
		case R.id.back:
			doBack();
			break;
		default:
			break;
		}
	}

	/**
	 * 返回
	 */
	private void doBack() {
		finish();
	}

	@Override
	public void onClick(View v) {
		/**
		 * 处理按钮点击事件
		 * */
		NBSEventTrace.onClickEvent(v);
		// The back view is matched by reference; every other view is matched by id.
		if (v == back) {
			onActionBarClick(v);
			ShowUtil.hideSoftInputWindow(FansStatisticsActivity.this, v);
		} else {
			switch (v.getId()) {
			case R.id.next:
				// Opens the export screen with page type 1025 and the current shop and company
				// ids.
				Intent intent = new Intent(FansStatisticsActivity.this, ExportAcitivity.class);
				intent.putExtra("page_type", 1025);
				intent.putExtra("shopId", shopId);
				intent.putExtra("companyId", companyId);
				// Added after the explicit extras, so any extra from the launching intent with the
				// same key replaces the value set above.
				intent.putExtras(getIntent().getExtras());
				startActivity(intent);
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the image cache, chart jobs and all three data lists, then drops the references.
		super.onDestroy();
		imageLoader.clearMemory();
		imageLoader = null;
		mLineChart.clearAllJobs();
		mLineChart.clear();
		if (mEmployeeCreateMemberItems != null) {
			mEmployeeCreateMemberItems.clear();
		}
		mEmployeeCreateMemberItems = null;
		if (mFansSourceItems != null) {
			mFansSourceItems.clear();
		}
		mFansSourceItems = null;

		if (mSevenDayNewFansItems != null) {
			mSevenDayNewFansItems.clear();
		}
		mSevenDayNewFansItems = null;
		// Requests garbage collection after the references above are released.
		System.gc();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Issues the three independent requests; their callbacks may arrive in any order, and only the
	 * list waits on the fan-source result.
	 */
	public void doRefresh() {
		getChartTabData();// 粉丝统计
		getChartData();// 新粉量趋势
		getFansSourceData();// 粉丝来源
		// 员工新建会员排名 getEmployeeRegistDetailData() 在 getFansSourceData() 成功后调用
	}

}
