/*
 * Shows point statistics for the current shop: two totals across the top and a sectioned,
 * pinned-header list of point details below. On each resume, doRefresh sends two independent HTTP
 * requests: one for the totals, one for the first page of details. The shop and company ids read
 * in onCreate feed both request URLs and the export screen. The loading dialog shown in onCreate
 * is dismissed only when the detail request answers, whether it succeeds or fails.
 */
package com.welvera.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvera.report.adapter.CentStatisticsSectionedAdapter;
import com.welvera.report.adapter.FansStatisticsSectionedAdapter;
import com.welvera.report.bean.PointDetialBean;
import com.welvera.report.bean.PointStatisticsBean;
import com.welvera.report.tools.PinnedHeaderListView;
import com.welvera.report.tools.ReportUtil;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.List;

/**
 * Tab radio buttons are made unclickable in initEvents, so the tab bar serves only as a display
 * for the two totals.
 */
public class PointStatisticsActivity extends MopalBaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{
	private ImageView back;	
	private RadioGroup radio_group_chart_tab_2;
	private RadioButton radio_button_0;
	private RadioButton radio_button_1;
	private TextView radio_button_0_abovetext;
	private TextView radio_button_0_belowtext;
	private TextView radio_button_1_abovetext;
	private TextView radio_button_1_belowtext;
	private PinnedHeaderListView pinnedListView;
	private TextView titleText;
	private TextView next;
	private MXBaseModel<PointStatisticsBean> mode;
	private MXBaseModel<PointStatisticsBean> mPointStatisticsMode;
	private MXBaseModel<PointDetialBean> mPointDetialMode;
	private List<PointDetialBean.PointDetialData.PointDetialItem> mPointDetialItems;
	/**
	 * Both ids start at -1 until getIntentParam replaces them from the application object.
	 */
	private Long companyId = -1L;
	private long shopId = -1;
	private long pageIndex=1;
	private CentStatisticsSectionedAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Despite its name, this reads the ids from mApplication rather than from the launching
		// intent, and runs before any request that uses them.
		getIntentParam();
		setContentView(R.layout.activity_point_statistics);
		// initEvents dereferences the views that initView looks up, so those fields must already
		// be assigned by the time it runs.
		initEvents();
		initData();	
		showLoadingDialog();
	}
	
	private void getIntentParam() {
		// Takes the current shop from the application, so the report follows whichever shop is
		// selected app-wide.
		shopId = mApplication.getCurrentShopId();
		companyId = Long.valueOf(mApplication.getCompanyId());
	}
	
	@Override
	protected void initView() {
		titleText = (TextView) findViewById(R.id.titleText);
		back = (ImageView) findViewById(R.id.back);

		next = (TextView) this.findViewById(R.id.next);
		
		initChartTabView();
		pinnedListView=(PinnedHeaderListView) findViewById(R.id.pinnedListView);
		
		
	}	
	
	private void initChartTabView() {
		radio_group_chart_tab_2= (RadioGroup) findViewById(R.id.radio_group_chart_tab_2);
		radio_group_chart_tab_2.setBackgroundResource(R.drawable.ic_point_statistics_top);
		
		radio_button_0=(RadioButton) findViewById(R.id.radio_button_0);
		radio_button_1=(RadioButton) findViewById(R.id.radio_button_1);
		
		radio_button_0_abovetext=(TextView) findViewById(R.id.radio_button_0_abovetext);
		radio_button_0_belowtext = (TextView) findViewById(R.id.radio_button_0_belowtext);
		radio_button_1_abovetext = (TextView) findViewById(R.id.radio_button_1_abovetext);
		radio_button_1_belowtext=(TextView) findViewById(R.id.radio_button_1_belowtext);
		// Only the lower captions are set here; the upper text views stay empty until
		// setChartTabData fills them with the fetched totals.
		radio_button_0_belowtext.setText(R.string.report_present_total_count);
		radio_button_1_belowtext.setText(R.string.report_use_total_count);
		
	}

	@Override
	protected void initEvents() {
		back.setOnClickListener(this);
		next.setOnClickListener(this);
		// The list starts without an adapter; one is attached when the first detail response
		// arrives.
		pinnedListView.setAdapter((FansStatisticsSectionedAdapter) null);
		radio_group_chart_tab_2.setOnCheckedChangeListener(this);
		// Selection is blocked, so onCheckedChanged has no case to handle.
		radio_button_0.setClickable(false); 
		radio_button_1.setClickable(false); 
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		default:
			break;
		}
	}

	/**
	 * @Description: 初始化数据
	 */
	private void initData() {
		titleText.setText(R.string.report_point_statistics);
		next.setText(R.string.report_export);
		next.setTextColor(getResources().getColor(R.color.text_color_title));
	}
	@Override
	protected void onResume() {
		// Data is refetched on every resume, not just on the first creation, so returning from the
		// export screen reloads both sections.
		doRefresh();
		super.onResume();
	}
	
	/**
	 * @Description: 从服务器获取赠送与兑换总数
	 */
	public void getChartTabData() {

		if (mPointStatisticsMode == null) {
			mPointStatisticsMode = new MXBaseModel<PointStatisticsBean>(this, PointStatisticsBean.class);
		}

		HashMap<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("shopId", shopId);	
		// The company id is formatted into the URL template, while the shop id travels as a
		// request parameter.
		mPointStatisticsMode.httpJsonRequest(0, String.format(spliceURL(URLConfig.GET_POINT_STATISTICS), companyId), null, mParams,  new MXRequestCallBack() {

			@Override
			public void receive(int httpStatusCode, Object data) {
				// A null or wrong-typed response is reported through an error toast, and the
				// totals keep their previous text.
				if (data != null && data instanceof PointStatisticsBean) {
					PointStatisticsBean bean = (PointStatisticsBean) data;					
					setChartTabData(bean);
				} else {
					ShowUtil.showHttpRequestErrorResutToast(PointStatisticsActivity.this, httpStatusCode, data);
				}
			}

		});
		
	
		
	}



	/**
	 * @Description: 设置顶部赠送与兑换总数
	 */
	private void setChartTabData (PointStatisticsBean bean ) {
		if (bean != null) {
			
			// This assumes getData() is non-null whenever the bean is; totalCnt fills the left tab
			// and convertCnt the right one.
			int presentTotalCount = bean.getData().getTotalCnt();
			int exchangeTotalCount = bean.getData().getConvertCnt();
			radio_button_0_abovetext.setText(ReportUtil.convertIntToThousandStr(presentTotalCount) + "");
			radio_button_1_abovetext.setText(ReportUtil.convertIntToThousandStr(exchangeTotalCount) + "");
		
			// Only the right-hand tab's texts are enabled here; the left tab's enabled state is
			// left as the layout sets it.
			radio_button_1_abovetext.setEnabled(true);
			radio_button_1_belowtext.setEnabled(true);
		}

	}
	
	protected void getPointDetialData() {
		if (mPointDetialMode == null) {
			mPointDetialMode = new MXBaseModel<PointDetialBean>(this, PointDetialBean.class);
		}

		HashMap<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("pageIndex", pageIndex);
		// Here both company id and shop id go into the URL template, in that order, and pageIndex,
		// initially 1, is the only parameter.
		mPointDetialMode.httpJsonRequest(0, String.format(spliceURL(URLConfig.GET_POINT_DITAIL), companyId, shopId), null, mParams, new MXRequestCallBack() {
			@Override
			public void receive(int httpStatusCode, Object data) {
				// Dismissed before the type check so the dialog also closes on an error response.
				dismissLoadingDialog();
				if (data != null && data instanceof PointDetialBean) {
					PointDetialBean bean = (PointDetialBean) data;
					mPointDetialItems = bean.getData().getList();
					setPinnedHeaderListData(pinnedListView, mPointDetialItems, adapter);
				} else {
					ShowUtil.showHttpRequestErrorResutToast(PointStatisticsActivity.this, httpStatusCode, data);
				}
			}
		});
	}

	private void setPinnedHeaderListData(PinnedHeaderListView pinnedListView, List<PointDetialBean.PointDetialData.PointDetialItem> PointDetialItems,CentStatisticsSectionedAdapter adapter) {
	        // With a null adapter, a new CentStatisticsSectionedAdapter is built around the given
	        // list and attached. Otherwise the existing adapter is only asked to redraw, which
	        // shows new data only if it holds the same list object.
	        if (adapter == null){
	            CentStatisticsSectionedAdapter adapter1 = new CentStatisticsSectionedAdapter(PointDetialItems);
	            pinnedListView.setAdapter(adapter1);	           
	        }
	        else {
	            adapter.notifyDataSetChanged();
	        }
	}

	/**
	 * @param view
	 * @Description: actionbar item click
	 */
	public void onActionBarClick(View view) {		
		switch (view.getId()) {
		case R.id.back:
			doBack();// 后退操作
			break;
		default:
			break;
		}
	}
	/**
	 * @Description: 后退操作
	 */
	private void doBack() {
		finish();
	}

	/**
	 * @param view
	 * @Description: button click
	 */
	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		if (view == back) {
			onActionBarClick(view);
			ShowUtil.hideSoftInputWindow(PointStatisticsActivity.this, view);
		} else {
			switch (view.getId()) {
			case R.id.next:
				// Passes the shop and company ids explicitly, then copies in every extra from the
				// intent that started this screen.
				Intent intent = new Intent(this, ExportAcitivity.class);
				intent.putExtra("page_type", 1028);
				intent.putExtra("shopId", shopId);
				intent.putExtra("companyId", companyId);
				intent.putExtras(getIntent().getExtras());
				startActivity(intent);
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Only the request held by mode is cancelled here.
		if (mode != null) {
			mode.cancelRequest();
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public void doRefresh() {		
		getChartTabData();
		getPointDetialData();
	}


}
