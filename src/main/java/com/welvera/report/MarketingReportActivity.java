/*
 * Shows a marketing report screen of six statistic panels for one shop; five of them are visible
 * and open a detail screen when tapped. On creation it reads the shop and company ids from the
 * launching intent, wires the title bar, and fills the panels first from a built-in JSON sample
 * and then from a server request keyed by company and shop. Both data sets are sorted with the
 * same type order and bound by index into the panel list built in initView, so item i lands in
 * panel i. The image loader and the request model live as long as the activity and are released in
 * onDestroy.
 */
package com.welvera.report;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvera.report.bean.MarketingReportBean;
import com.welvera.report.bean.MarketingReportBean.MarketingReportData.ReportItem;
import com.welvera.report.tools.ReportUtil;
import com.evsarex.adapter.CommonAdapter;
import com.evsarex.adapter.ViewHolder;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.common.ui.imageProcess.utils.MXImageLoader;
import com.evsarex.config.URLConfig;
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

public class MarketingReportActivity extends MopalBaseActivity implements View.OnClickListener{
	
	private ImageView back; 	// 返回按钮
    private TextView next;
    private TextView titleText;//标题
    /**
     * Order matters: index i here receives report item i in setData and gets background and unit i
     * in setItemBackgroud.
     */
    private List<LinearLayout> mViews = new ArrayList<LinearLayout>();    // 保存营销统计栏目的视图
    /**
     * Nothing in this class assigns this field, so setData always receives null and builds a new
     * adapter.
     */
    private CommonAdapter<ReportItem> adapter;
    /**
     * Sent as the pageIndex request parameter; this class never changes it, so every request asks
     * for page 1.
     */
    private long pageIndex = 1;
    protected List<ReportItem> mReportItems;
    private MXImageLoader imageLoader  = null;
    
    /** 店铺id, 总部id */
    private int userId;
    /**
     * Stays 0 when the companyId extra is missing or not numeric, because getIntentParam swallows
     * the parse error.
     */
    private long companyId;
    private long shopId;

	private MXBaseModel<MarketingReportBean> model;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any request so shopId and companyId are ready when initData reaches
		// getNetData.
		getIntentParam();
		if(imageLoader == null){
			imageLoader = new MXImageLoader(this);
		}
		setContentView(R.layout.activity_operating_statement);
		// back and next must already be assigned by initView at this point, or setOnClickListener
		// throws a NullPointerException.
		initEvents();
		initData();
	}
	
	private void getIntentParam(){
		// Read as an int extra with default -1 and widened to long, so a missing extra yields
		// shopId -1.
		shopId = getIntent().getIntExtra("shopId", -1);
		String companyIdstr = getIntent().getStringExtra("companyId");
		mApplication.setCurrentShopId(shopId);
		mApplication.setCompanyId(companyIdstr);
		try {
			// Long.valueOf throws NumberFormatException for both null and non-numeric text, and
			// both cases are caught here.
			companyId = Long.valueOf(companyIdstr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void initView() {
		titleText = (TextView) findViewById(R.id.titleText);
        titleText.getTextSize();
        next = (TextView) findViewById(R.id.next);
        next.setVisibility(View.INVISIBLE);
        back = (ImageView) findViewById(R.id.back);
		LinearLayout view0 = (LinearLayout) findViewById(R.id.operating_statement_line0).findViewById(R.id.operating_statement_view0);
		View view1 = findViewById(R.id.operating_statement_line1);
		LinearLayout view11 = (LinearLayout) view1.findViewById(R.id.operating_statement_view1);
		LinearLayout view12 = (LinearLayout) view1.findViewById(R.id.operating_statement_view2);
		LinearLayout view13 = (LinearLayout) view1.findViewById(R.id.operating_statement_view3);
		// Panel 3 is still added to mViews so indexes stay aligned with the six sorted items, but
		// it is hidden from the user.
		view13.setVisibility(View.GONE);
		View view2 = findViewById(R.id.operating_statement_line2);
		LinearLayout view21 = (LinearLayout) view2.findViewById(R.id.operating_statement_view4);
		LinearLayout view22 = (LinearLayout) view2.findViewById(R.id.operating_statement_view5);
		
		mViews.add(view0);
		mViews.add(view11);
		mViews.add(view12);
		mViews.add(view13);
		mViews.add(view21);
		mViews.add(view22);
	}

	@Override
	protected void initEvents() {
		back.setOnClickListener(this);
		next.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Title bar buttons go to onActionBarClick, and every other view is dispatched by its id.
		if (v != back && v != next) {
			switch (v.getId()) {
				case R.id.operating_statement_view0:
					//粉丝统计
					Intent fansIntent = new Intent(this, FansStatisticsActivity.class);
					// Each detail screen gets the same extras this activity was launched with, so
					// it sees the same shopId and companyId.
					fansIntent.putExtras(getIntent().getExtras());
					startActivity(fansIntent);
					break;
				case R.id.operating_statement_view1:
					//优惠券统计
					Intent couponIntent = new Intent(this, CouponStatisticsActivity.class);
					couponIntent.putExtras(getIntent().getExtras());
					startActivity(couponIntent);
					break;
				case R.id.operating_statement_view2:
					//积分统计
					Intent pointIntent = new Intent(this, PointStatisticsActivity.class);
					pointIntent.putExtras(getIntent().getExtras());
					startActivity(pointIntent);
					break;
				case R.id.operating_statement_view4:
					//线上消耗统计
					Intent onlineConsumIntent = new Intent(this, OnlineConsumeStatisticsActivity.class);
					onlineConsumIntent.putExtras(getIntent().getExtras());
					startActivity(onlineConsumIntent);
					break;
				case R.id.operating_statement_view5:
					//线下消耗统计
					Intent consumIntent = new Intent(this, OfflineConsumeStatisticsActivity.class);
					consumIntent.putExtras(getIntent().getExtras());
					startActivity(consumIntent);
					break;
				// Panel 3 has a click listener from setData but no case here, so tapping it does
				// nothing.
				default:
					break;
			}
		} else {
			onActionBarClick(v);
		}
	}
	
	public void onActionBarClick(View v) {
		// Only back is handled; next is invisible and falls into default.
		switch (v.getId()) {
			case R.id.back:
				doBack();
				break;
			default:
				break;
		}
	}

	private void initData() {
		titleText.setText(getString(R.string.operatingstatment));
        next.setText(getString(R.string.shopsoperatingstatment));
        next.setTextColor(getResources().getColor(R.color.text_color_title));
        next.setClickable(true);
        //获取网络数据
        getNetData();
	}

	private void getNetData() {
		// The panels are filled from local sample data first, so the screen shows content before
		// the server answers.
		initMarketingReportView();
        if(model == null){
        	model = new MXBaseModel<MarketingReportBean>(this, MarketingReportBean.class);
        }
        HashMap<String, Object> param = new HashMap<String,Object>();
        param.put("shopId", shopId);
        param.put("pageIndex", pageIndex);
		// The company id is formatted into the URL, while shopId and pageIndex travel as
		// parameters.
		model.httpJsonRequest(0, String.format(spliceURL(URLConfig.GET_MARKETING_REPORT), companyId),
		        null, param, new MXRequestCallBack() {
			@Override
			public void receive(int statusCode, Object response) {
				dissmisLoading();
				if(response != null && response instanceof MarketingReportBean ){
					MarketingReportBean bean = (MarketingReportBean) response;
					if(bean.getData()!=null){
						// Same order array as in initMarketingReportView, so sample and server
						// items map to the same panels.
						int sortType[] = {1, 4, 5, 6, 2, 3};
						bean.getData().sortReportItem(sortType);// 排序报表位置顺序
						mReportItems = bean.getData().getList();
					    if(mReportItems != null){
				            // Passing the null adapter field makes setData rebuild every panel,
				            // replacing the sample content.
				            setData(mViews, mReportItems, adapter);
					    }
				    }
				}else{
					// Covers a null response and any response that is not a MarketingReportBean; a
					// bean whose data is null is silently ignored.
					ShowUtil.showHttpRequestErrorResutToast(MarketingReportActivity.this, statusCode, response);
				}
			}
		});
	}
	
	// 网络数据返回前先用本地示例数据填充视图
	private void initMarketingReportView() {

	    String resultStr = "{\"result\":true,\"code\":\"mx0000000\",\"msg\":\"success\",\"date\":\"2015-08-14 14:18:10\",\"data\":{\"list\":[{\"timesCnt\":232,\"shopId\":17,\"type\":1,\"verage\":2,\"isEmpty\":true,\"percent\":0},{\"timesCnt\":3,\"shopId\":17,\"type\":2,\"verage\":5,\"isEmpty\":true,\"percent\":0},{\"timesCnt\":232,\"shopId\":17,\"type\":3,\"verage\":3242,\"isEmpty\":true,\"percent\":0},{\"timesCnt\":33,\"shopId\":17,\"type\":4,\"verage\":33,\"isEmpty\":true,\"percent\":0},{\"timesCnt\":3,\"shopId\":17,\"type\":5,\"verage\":3,\"isEmpty\":true,\"percent\":0},{\"timesCnt\":55,\"shopId\":17,\"type\":6,\"verage\":66,\"isEmpty\":true,\"percent\":0}]},\"totalCount\":6,\"page\":0}";
	    Gson gson = new Gson();
	    MarketingReportBean bean = null;
	    try {
	        // If parsing fails, bean stays null and the method returns without touching the
	        // panels.
	        bean = gson.fromJson(resultStr, MarketingReportBean.class);
	    } catch (JsonSyntaxException e) {
	        e.printStackTrace();
	    }
	    if (bean != null){
	    	int sortType[] = {1, 4, 5, 6, 2, 3};
	    	// getData() is not null-checked here; the built-in sample always contains a data
	    	// object.
	    	bean.getData().sortReportItem(sortType);// 排序报表位置顺序
			mReportItems = bean.getData().getList();
	    }else{
	        return;
	    }
	    if(mReportItems != null)
	        setData(mViews, mReportItems, adapter);
	}
	
	// 给下面六个营销统计view填充内容
	private void setData(List<LinearLayout> itemViewList, List<ReportItem> reportItems,
	        CommonAdapter<ReportItem> adapter) {
	    // Building branch: each item is rendered into its own fresh row view, which replaces the
	    // content of panel i.
	    if(adapter == null){
	        adapter = new CommonAdapter<ReportItem>(this, reportItems, R.layout.report_item) {
	            @Override
	            public void convert(ViewHolder helper, ReportItem item) {
	                ((TextView)helper.getView(R.id.report_item_type)).setText(ReportUtil.getStaticsName(item.getType()));
	                // 百分比为负时显示低于行业平均，否则显示高于行业平均
	                if(item.getPercent() < 0){
	                    ((TextView)helper.getView(R.id.report_item_percent)).setText(getString(R.string.report_lower_to_industry) + -item.getPercent() + "%");
	                }else{
	                    ((TextView)helper.getView(R.id.report_item_percent)).setText(getString(R.string.report_highter_than_industry)  + item.getPercent() + "%");
                }
	                // 当前商家统计数据(isEmpty为true的时候显示0)
	                if(item.isEmpty()){
	                    ((TextView)helper.getView(R.id.report_item_count)).setText("0");
	                    ((TextView)helper.getView(R.id.report_item_no_right)).setText("");
                }else{
	                    ((TextView)helper.getView(R.id.report_item_count)).setText(item.getTimesCnt() + "");
	                    ((TextView)helper.getView(R.id.report_item_no_right)).setText("");
                }
	                
	            }
	        };
	        // 根据不同模块设置不同背景
    	    for(int i = 0; i < reportItems.size(); i++ ){
    	            // Precondition: reportItems must have no more entries than itemViewList (six),
    	            // or get(i) throws IndexOutOfBoundsException.
    	            View view = adapter.getView(i, null, itemViewList.get(i));
					setItemBackgroud(i, view);
	                TextView countView = (TextView)view.findViewById(R.id.report_item_count);
	        		switch (i) {
                        case 0:
                            // The large top panel gets a 150 px count, and the smaller panels get
                            // 75 px, in raw pixels rather than scaled units.
                            countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 150);
			
				        	break;
				        case 1:
				        case 2:
				        case 3:
				            countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 75);
					        break;
					    case 4:
					    case 5:
					        // Cases 4 and 5 fall through into default, which only breaks, so they
					        // behave like cases 1 to 3.
					        countView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 75);
					default:
						break;
					}
	        		
                    // Clearing first keeps repeated setData calls from stacking rows inside one
                    // panel.
                    itemViewList.get(i).removeAllViews();
                    itemViewList.get(i).addView(view);
	               // Both branches register the same listener, so every panel is clickable whether
	               // its item is empty or not.
	               if(!reportItems.get(i).isEmpty())  {
	                   itemViewList.get(i).setOnClickListener(this);
	               }else{
	                   itemViewList.get(i).setOnClickListener(this);
	               }
            }
    	    
    	    
	    }else{
	        // Only reached if a non-null adapter is passed in, which this class never does.
	        adapter.notifyDataSetChanged();
	    }
	}
	
	private void setItemBackgroud(int viewID, View view){
    	// viewID is the panel index, not a view id; it selects the panel's background image and
    	// the unit label for its count.
    	switch (viewID) {
        case 0:// 粉丝统计:单位人
        	setBackgroud(view, R.drawable.ic_marketing_report_fans_statistics);
        	((TextView) view.findViewById(R.id.report_item_type_unit)).setText(R.string.report_unit_person);
        	break;
        case 1:// 优惠券统计:单位张
        	setBackgroud(view,R.drawable.ic_marketing_report_coupon_statistics);
        	((TextView) view.findViewById(R.id.report_item_type_unit)).setText(R.string.report_sheet);
        	break;
        case 2:// 积分统计:单位分
        	setBackgroud(view, R.drawable.ic_marketing_report_point_statistics);
        	((TextView) view.findViewById(R.id.report_item_type_unit)).setText(R.string.report_unit_point);
        	break;
        // Panel 3 is hidden in initView but is still styled here.
        case 3://社交营销统计:单位条
        	
        	setBackgroud(view, R.drawable.ic_marketing_report_social_marketing_statistics);
        	((TextView) view.findViewById(R.id.report_item_type_unit)).setText(R.string.report_unit_bar);
        	break;
        case 4://线上消耗统计
        	setBackgroud(view, R.drawable.ic_marketing_report_online_consume_statistics);
        	((TextView) view.findViewById(R.id.report_item_type_unit)).setText(R.string.report_unit_count);
        	break;
        case 5://线下消耗统计
        	setBackgroud(view, R.drawable.ic_marketing_report_offline_consume_statistics);
        	((TextView) view.findViewById(R.id.report_item_type_unit)).setText(R.string.report_unit_count);
        	break;

        default:
            break;
    	}
    	
    }
	
	@SuppressLint("NewApi") private void setBackgroud(View view, int resId ){
    	// Created lazily as well, so the method works even if onCreate has not yet created the
    	// loader.
    	if(imageLoader == null){
			imageLoader = new MXImageLoader(this);
		}
    	if(view!=null) {
	        // setBackground exists from API 16 (Jelly Bean); older devices use the deprecated
	        // setBackgroundDrawable instead.
	        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.JELLY_BEAN){
	        	view.setBackground(new BitmapDrawable(getResources(),imageLoader.decodeResource(getResources(), resId)));
	        }else{
	        	view.setBackgroundDrawable(new BitmapDrawable(getResources(),imageLoader.decodeResource(getResources(), resId)));
	        }
        }
    }
    
	@Override
	protected void onDestroy() {
		if(model != null){
			// Cancels any pending report request before the activity is torn down.
			model.cancelRequest();
		}
		super.onDestroy();
		// imageLoader is non-null here because onCreate always creates it; nulling it afterwards
		// drops the reference.
		imageLoader.clearMemory();
		imageLoader = null;
		System.gc();
	}
	
    private void doBack(){
    	finish();
    }
    
}
