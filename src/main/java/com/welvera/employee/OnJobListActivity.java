/*
 * Lists one employee's stores in a sticky-header list, one page at a time. Each page request goes
 * through EmployeeCtrl.getEmployeeOnJobList with the shop, company, employee user id and
 * pageIndex. The results arrive in onUnDateSucessListener or onUnDateFailedListener, which this
 * activity implements. Swipe refresh starts again at page 1, and reaching the bottom of the list
 * calls loadMore, which uses hasMore and isLoading to decide whether to ask for the next page.
 * Both exits, the back key and the title's back button, return RESULT_OK.
 */
package com.welvera.employee;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.welvera.employee.adapter.OnJobListAdapter;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.lib.pullableview.PullToRefreshLayout;
import com.evsarex.lib.view.Stickylistheaders.StickyListHeadersListView;
import com.evsarex.promo.R;
import com.evsarex.view.TitleView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * 在职列表界面
 */
public class OnJobListActivity extends MopalBaseActivity implements PullToRefreshLayout.OnRefreshListener,EmployeeCtrl.OnUpDateChangerListener{
    private StickyListHeadersListView stickyList;
    private SwipeRefreshLayout refreshLayout;
    private OnJobListAdapter adapter;
    private List<OnJobListBean.Data.StoreBean> dataList;
    private int pageIndex = 1;
    /**
     * Set from the size of the last page: an empty page sets it false, and a non-empty page or a
     * swipe refresh sets it true.
     */
    boolean hasMore = false;
    /**
     * Set by loadMore and cleared by either callback, so the scroll listener does not start a
     * second load-more while one is pending.
     */
    boolean isLoading = false;
    private TextView tip;
    private long mEmployeeUserId;
    private int mShopId;
    private String mCompanyId;
    private TitleView mTitle;
    private String name;
    private String phone;
    private EmployeeBean.EmployeeDetailsData mEmployeeDetailsData;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mShopId = intent.getIntExtra("shopId", 0);
		mCompanyId = intent.getStringExtra("companyId");
		mEmployeeUserId = intent.getLongExtra("ID_COMMOM", 0L);
		name = intent.getStringExtra("name");
		phone = intent.getStringExtra("phone");
		// The employee details, name and phone are only passed on to OnJobListAdapter.
		mEmployeeDetailsData = (EmployeeBean.EmployeeDetailsData) intent.getSerializableExtra("EmployeeDetailsData");
		setContentView(R.layout.activity_onjoblist);
		// getData runs before initEvents, so the first page is requested before the refresh and
		// scroll listeners are attached.
		getData();
		initEvents();
	}
    
	@SuppressLint("NewApi")
	@Override
	protected void initView() {
		mTitle = (TitleView) findViewById(R.id.employee_titleview);
		mTitle.setLeftListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				setResult(RESULT_OK);
				finish();
			}
		});
        stickyList = (StickyListHeadersListView) findViewById(R.id.employee_listView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        stickyList.setClipToPadding(false);
        stickyList.setFastScrollAlwaysVisible(false);
        stickyList.setFastScrollEnabled(false);
        stickyList.setOverScrollMode(View.OVER_SCROLL_NEVER);
       
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_OK);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void initEvents() {
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
            	pageIndex = 1;
            	hasMore = true;
                // The swipe spinner is stopped at once; getData shows its own loading indicator
                // instead.
                refreshLayout.setRefreshing(false);
                getData();
            }
        });
		View dynamic_stickyFoot = LayoutInflater.from(this).inflate(R.layout.dynamic_stickylist_foot, null);
        tip = (TextView) dynamic_stickyFoot.findViewById(R.id.textView);
        stickyList.addFooterView(dynamic_stickyFoot);
		stickyList.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
					final int totalItemCount) {
				// Every scroll callback posts a new runnable that runs one second later with the
				// positions captured at that callback.
				Handler handler = new Handler();
				Runnable runnable = new Runnable() {
                    public void run() {
                    	try{
							// Swipe refresh is enabled only when the first row sits exactly at the
							// top. getChildAt can return null when no rows are laid out; the empty
							// catch absorbs the resulting exception along with any other.
							boolean enable = (firstVisibleItem == 0 && view.getChildAt(firstVisibleItem).getTop() == 0);
							setSwipeRefreshEnable(enable);
							// The bottom is reached when the first visible position plus the
							// visible count equals the total, and that total includes the footer
							// view.
							if (firstVisibleItem + visibleItemCount == totalItemCount && !isLoading) {
								refreshLayout.setRefreshing(false);
								loadMore();
							}
                    	}catch(Exception e){}
                    }
                };
                handler.postDelayed(runnable, 1000);
			}
		});
	}
	
	private void loadMore() {
        isLoading = true;
        // pageIndex is advanced before hasMore is checked, so it also rises when no request is
        // sent.
        pageIndex++;
        if (hasMore) {
            tip.setText(R.string.loading);
            getData();
        } else {
            tip.setText(R.string.dynamic_click_loading);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isLoading = false;
                    tip.setText(R.string.loading);
                }
            }, 60 * 1000);
        }
    }
	public void setSwipeRefreshEnable(boolean enable) {
        refreshLayout.setEnabled(enable);
    }

    private void getData() {
        if (dataList == null) {
            dataList = new ArrayList<OnJobListBean.Data.StoreBean>();
        }
        // The adapter is made once and bound to dataList; later pages only change that list.
        if(adapter==null){
        	adapter = new OnJobListAdapter(this,dataList,mEmployeeDetailsData,mCompanyId,mShopId,name, phone);
        	stickyList.setAdapter(adapter);
        }
        showLoading();
    	EmployeeCtrl.getEmployeeOnJobList(this, mShopId,mCompanyId, mEmployeeUserId, pageIndex, this);
    }

	/**
	 * These pull-to-refresh callbacks follow the same page rules as the swipe refresh and
	 * loadMore, but they leave hasMore and isLoading unchanged.
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		pageIndex =1;
		getData();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		pageIndex++;
		getData();
	}
	
	@Override
	public void onUnDateSucessListener(int httpStatusCode, Object data) {
		dissmisLoading();
		isLoading = false;
		// Page 1 clears the list even when the response is not an OnJobListBean.
		if(pageIndex ==1){
			dataList.clear();
		}
		if(data instanceof OnJobListBean){
			OnJobListBean bean = (OnJobListBean)data;
			List<OnJobListBean.Data.StoreBean> list = bean.getData().getList();
			if(list != null){
				dataList.addAll(list);
				// An empty page ends paging and shows dynamic_no_more; pageIndex is not rolled
				// back here.
				if(list.size()==0){
					hasMore = false;
					tip.setText(R.string.dynamic_no_more);
				}else{
					hasMore = true;
					tip.setText(R.string.dynamic_click_loading); 
				}
				
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onUnDateFailedListener(int httpStatusCode, Object data) {
		dissmisLoading();
		isLoading = false;
		// A failed later page is rolled back so that the next attempt asks for the same page.
		if (pageIndex > 1) {
			pageIndex--;
		}
		showResutToast("mx_server_error");
	}
	
}
