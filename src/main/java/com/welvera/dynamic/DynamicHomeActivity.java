/*
 * Shows one shop's posts in a sticky-header list, loaded a page at a time through
 * DynamicCtrl.getPostListByShopId with this activity as the listener. pageIndex, hasMore,
 * isLoading and refreshTimes are shared by every trigger. Swipe refresh and a successful publish
 * reset to page 1, while scrolling to the end or tapping the footer calls loadMore to advance a
 * page; onSucess or onFailed settle the state when the response arrives. Tapping an item opens
 * DynamicInfoActivity, and an OK result removes that item. getIntentParams sets the adapter on
 * stickyList, so initView must have found the list before onCreate calls it.
 */
package com.welvera.dynamic;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvera.dynamic.adapter.DynamicListAdapter;
import com.welvera.dynamic.bean.DynamicBean;
import com.welvera.dynamic.bean.DynamicListBean;
import com.welvera.dynamic.db.DynamicSQLiteDao;
import com.welvera.store.MyShopMainBean;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.lib.view.Stickylistheaders.StickyListHeadersListView;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.evsarex.view.TitleView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DynamicHomeActivity extends MopalBaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,DynamicCtrl.OnDynamicCtrlListener {

	/**
	 * Request codes that tell onActivityResult which screen returned.
	 */
	private static final int DYNAMIC_INFO_KEY=0x2711;
	public static final int RELEASE_DYNAMIC_KEY=0x2710;
	/**
	 * 页面标题
	 */
	private TitleView mTitle;
	/**
	 * 动态列表
	 */
	StickyListHeadersListView stickyList;
	/**
	 * Given to DynamicListAdapter at construction; this class clears it and removes from it
	 * directly, then has the adapter refresh.
	 */
	private List<DynamicBean> mData;
	/**
	 * 功能性参数
	 */
	private Map<String, Object> mParams;
	/**
	 * 分页页码
	 */
	private int pageIndex=1;
	/**
	 * Blocks scroll-triggered loadMore while true. loadMore sets it; either callback, a throttled
	 * request, or the one-minute timer after the end was reached clears it.
	 */
	private boolean isLoading;
	/**
	 * 动态列表的adapter
	 */
	private DynamicListAdapter mAdapter;
	/**
	 * Turns false once a page comes back empty, and true again on any reset to page 1.
	 */
	private boolean hasMore;
	private TextView tip;
	private RelativeLayout mErrorTip;
	
	private int mShopId;
	private String mCompanyId;
	
	private DynamicSQLiteDao mDao;
	private int position;
	private SwipeRefreshLayout refreshLayout;
	/**
	 * 刷新的时间记录
	 */
	private long refreshTimes;
	private MyShopMainBean mainBean;
	private String mMerchantId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dynamic_home);
		getIntentParams();
		initEvents();
		getData();
	}

	private void getIntentParams() {
		// The shop id falls back to 1 when absent; mx_data must be present because its merchant id
		// is read at once.
		mShopId=getIntent().getIntExtra("shopId", 1);
		mCompanyId=getIntent().getStringExtra("companyId");
		mainBean=(MyShopMainBean) getIntent().getSerializableExtra("mx_data");
		mMerchantId=mainBean.getData().getMerchantId();
		mData=new ArrayList<DynamicBean>();
		mAdapter=new DynamicListAdapter(this, mData);
		stickyList.setAdapter(mAdapter );
	}

	private void getData() {
		long currentTimes=System.currentTimeMillis();
		/**
		 * 防止短时间内连续刷新
		 */
		if(currentTimes-refreshTimes>2*1000){
			showLoading();
			refreshTimes=currentTimes;
			DynamicCtrl.getPostListByShopId(this, mShopId, pageIndex, this);
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void initView() {
		mTitle=(TitleView)findViewById(R.id.dynamic_title);
		stickyList=(StickyListHeadersListView) findViewById(R.id.dynamic_listView);
		mErrorTip=(RelativeLayout) findViewById(R.id.dynamic_error_tip);
		refreshLayout=(SwipeRefreshLayout) findViewById(R.id.refresh_layout);
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
		stickyList.setClipToPadding(false);
		stickyList.setFastScrollAlwaysVisible(false);
		stickyList.setFastScrollEnabled(false);
		stickyList.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	@Override
	protected void initEvents() {
		mTitle.setRightListener(this);
		mTitle.setLeftListener(this);
		hasMore=true;
		stickyList.setOnItemClickListener(this);
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Page 1 is what onSucess treats as a full reload, which clears the list. The
				// first load also runs with page 1.
				pageIndex=1;
				hasMore=true;
				// The swipe spinner is hidden at once, since getData shows its own loading view; a
				// refresh within two seconds of the last request is dropped by getData.
				refreshLayout.setRefreshing(false);
				getData();
			}
		});
		View dynamic_stickyFoot=LayoutInflater.from(this).inflate(R.layout.dynamic_stickylist_foot, null);
		 tip = (TextView)dynamic_stickyFoot.findViewById(R.id.textView);
		stickyList.addFooterView(dynamic_stickyFoot );
		stickyList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
					final int totalItemCount) {
				/**
				 * 延迟一秒钟再执行
				 */
				new Handler().postDelayed(new Runnable() {
					
					@Override
					public void run() {

						try {
							// Refresh is allowed only when the first row sits flush at the top.
							// With no child, getChildAt returns null and the exception is caught,
							// leaving the state as it was.
							if(firstVisibleItem==0&&view.getChildAt(firstVisibleItem).getTop()==0){
								setSwipeRefreshEnable(true);
							}else{
								setSwipeRefreshEnable(false);
							}
							if(firstVisibleItem + visibleItemCount == totalItemCount && !isLoading)
							{
								refreshLayout.setRefreshing(false);
								loadMore();
							}
						} catch (Exception e) {

						}
					}
				}, 1000);
			}
		});;
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	private void loadMore() {
		isLoading=true;
		// The page is raised before getData runs. If getData was throttled, refreshTimes is
		// unchanged, so the page and the flag are rolled back; for example, page 3 goes back to 2
		// and the next scroll retries it.
		pageIndex++;
		if(hasMore){
			tip.setText(R.string.loading);
			long lastTimes=refreshTimes;
			getData();
			if(refreshTimes==lastTimes){
				pageIndex--;
				isLoading=false;
			}
		}else{
			// At the end, isLoading stays true for 60 seconds, so scroll-triggered loads stop
			// until the timer clears it.
			tip.setText(R.string.dynamic_click_loading);
			new Handler().postDelayed(new Runnable() {
				
				@Override
				public void run() {
					isLoading=false;
					tip.setText(R.string.loading);
				}
			}, 60*1000);
			
		}
	}
	/**
	 * 列表滚动到顶部时启用，否则禁用
	 */
	public void setSwipeRefreshEnable(boolean enable) {
		refreshLayout.setEnabled(enable);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.dynamic_error_info:
			Intent intent = new Intent(this, DynamicOutboxActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.btn_right:
			boolean singlePost;
			// With one shop or none, publishing opens PublishDynamicActivity directly; otherwise a
			// shop picker opens with the first flag set. Either way the result returns under
			// RELEASE_DYNAMIC_KEY.
			if(mainBean.getData().getShopList().size()<=1){
				singlePost=true;
			}else{
				singlePost=false;
			}
			Intent intentPublish=new Intent();
			intentPublish.putExtra("single", singlePost);
			if(singlePost){
				intentPublish.setClass(this, PublishDynamicActivity.class);
			}else{
				intentPublish.setClass(this, DynamicSelectShopActivity.class);
				intentPublish.putExtra("first", true);
			}
			intentPublish.putExtra("companyId", mCompanyId);
			intentPublish.putExtra("shopId", mShopId);
			intentPublish.putExtra("merchantId", mMerchantId);
			startActivityForResult(intentPublish, RELEASE_DYNAMIC_KEY);
			break;
		default:
			break;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A position equal to the list size is the footer row, which loads the next page or
		// reports that none is left.
		if(position==mData.size()){
		if(hasMore)
			loadMore();
		else{
			ShowUtil.showToast(this, R.string.dynamic_no_more);
		}
		}else{
			Intent intent=new Intent(this, DynamicInfoActivity.class);
			DynamicBean item=mData.get(position);
			intent.putExtra("mx_data", item);
			intent.putExtra("position", position);
			this.position=position;
			startActivityForResult(intent, DYNAMIC_INFO_KEY);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode==RESULT_OK){
			switch (requestCode) {
			case RELEASE_DYNAMIC_KEY:
				pageIndex=1;
				hasMore=true;
				getData();//刷新数据
				break;
				
			case DYNAMIC_INFO_KEY:
				if(data!=null){
				// The returned position wins over the one stored when the item was opened.
				int position=data.getIntExtra("position", this.position);
				mData.remove(position);
				// Adding nothing rebuilds the adapter's date sections for the shorter list.
				mAdapter.addData(new ArrayList<DynamicBean>(), false);
				}
			default:
				break;
			}
			
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onSucess(int httpStatusCode, Object data) {
		dissmisLoading();
		isLoading=false;
		boolean isRemoveAll=false;
		// Page 1 replaces the list: it is emptied here and addData is told to replace as well.
		if(pageIndex==1) {
			mData.clear();
			mAdapter.notifyDataSetChanged();
			isRemoveAll=true;
		}
		// The cast holds because DynamicCtrl only reports a DynamicListBean as success.
		DynamicListBean bean=(DynamicListBean) data;
		// An empty page ends paging without touching the list; for example, page 4 returning
		// nothing keeps pages 1 to 3 on screen.
		if(bean.getData().size()==0){
			hasMore=false;
			tip.setText(R.string.dynamic_no_more);
		}else {
			mAdapter.addData(bean.getData(), isRemoveAll);
			tip.setText(R.string.dynamic_click_loading);
		}
	}

	@Override
	public void onFailed(int httpStatusCode, Object data) {
		dissmisLoading();
		isLoading=false;
		// On a failed first page, the backing list is cleared and the adapter notified.
		if(pageIndex==1) {
			mData.clear();
			mAdapter.notifyDataSetChanged();
		}
		// A failed later page steps back, so the next load-more asks for it again.
		if(pageIndex>1) {
			pageIndex--;
		}
	
	}
}
