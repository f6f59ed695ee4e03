/*
 * Shows a paged list of receipt records for one shop, fetched from the server with a time filter.
 * onCreate reads the shop and company ids, wires the listeners and requests page 1.
 * Pull-to-refresh resets mPage to 1 and load-more increments it; both call requestVipgiftList with
 * the stored filter. Each reply merges today's and past records into mDatas, picks the summary
 * counts and refreshes the single adapter. Choosing a new range in SelectTimeActivity comes back
 * through onActivityResult, which stores the filter and reloads from page 1.
 */
package com.welvera.feedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvera.feedback.adapter.FeedBackHistoryAdapter;
import com.welvera.feedback.bean.VipgiftsearchBean;
import com.welvera.feedback.bean.VipgiftsearchBean.VipgiftsearchList.VipgiftsearchData;
import com.evsarex.adapter.CommonAdapter;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.pullableview.PullToRefreshLayout;
import com.evsarex.lib.pullableview.PullableListView;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.evsarex.utils.TextUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小票列表页面
 *
 */
public class FeedbackListActivity extends MopalBaseActivity implements PullToRefreshLayout.OnRefreshListener, View.OnClickListener {
	
	/**店铺Id**/
	private int mShopId;
	/**企业Id**/
	private String mCompanyId;
	
	private PullToRefreshLayout mRefreshLayout;
	public PullableListView mList;
	private View mEmptyView;
	private LinearLayout mEmptyLayout;
	private TextView mEmptyTv;
	private ImageView mEmptyAddIv;
	
	
	/**判断是否在加载数据**/
	private boolean isLoading = false;
	
	/**
	 * Scratch list for the latest reply: today's records with the past ones appended, rebuilt on
	 * each successful reply.
	 */
	private List<VipgiftsearchData> mCurrentVipGiftData = null;
	
	private FeedBackHistoryAdapter mFeedBackHistoryAdapter = null;
	/**
	 * Backing list given to the adapter when it is built; later replies clear and refill this same
	 * object rather than reassigning it, so the adapter keeps seeing the data.
	 */
	private List<VipgiftsearchData> mDatas = new ArrayList<VipgiftsearchData>();
	private CommonAdapter<VipgiftsearchData> mComonAdapter = null;
	
	private MXBaseModel<VipgiftsearchBean> mBaseBean = null;
	/**
	 * 1-based index sent as pageIndex; 1 means a fresh load that replaces mDatas, while higher
	 * values append to it.
	 */
	private int mPage = 1;
	
	/**
	 * Range bounds in seconds, set only for the custom range (searchType -1) and 0 otherwise.
	 */
	private long startTime = 0;
	private long endTime = 0;
	/**
	 * Time filter returned by SelectTimeActivity; 0 by default, -1 for a custom start/end range.
	 */
	private int searchType = 0;
	
	/**
	 * Summary counts handed to the adapter, taken from today's totals or, when today has no
	 * records, from the history totals.
	 */
	private int tradeCnt = 0;
	private String dealCnt = "";
	
	/**返回键**/
    private ImageView mBack;
    /**标题**/
    private TextView mTitle;
    /**筛选时间**/
    private TextView mRightTv;
    
    private int mPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getIntentParam();
		setContentView(R.layout.activity_feedback_list);
		initEvents();
		initData();
	}

	/**
	 * Missing extras leave mShopId at 0 and mCompanyId null; mShopId is sent with every request.
	 */
	private void getIntentParam() {
		Intent intent = getIntent();
		if (intent != null) {
			mShopId = intent.getIntExtra("shopId", 0);
			mCompanyId = intent.getStringExtra("companyId");
		}
	}

	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.back);
		mTitle = (TextView) findViewById(R.id.titleText);
		mRightTv = (TextView) findViewById(R.id.next);
		
		mTitle.setText(getString(R.string.feedback_member_list));
		mRightTv.setText(getString(R.string.feedback_member_choose_time));
		mRightTv.setTextColor(getResources().getColor(R.color.text_color_title));
		
		mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
		mList = (PullableListView) findViewById(R.id.plistview);
		mList.setPullToRefreshMode(0);
		
		mEmptyView = findViewById(R.id.layout_empty);
		mEmptyAddIv = (ImageView) findViewById(R.id.empty_add);
		mEmptyTv = (TextView) findViewById(R.id.empty_tv);
		
		mEmptyAddIv.setImageResource(R.drawable.ic_default);
		mEmptyTv.setText(getString(R.string.feedback_list_empty_tip));
	}

	@Override
	protected void initEvents() {
		// Relies on initView having already assigned these views, or these calls hit null.
		mBack.setOnClickListener(this);
		mRightTv.setOnClickListener(this);
		mRefreshLayout.setOnRefreshListener(this);
	}
	
	/**
	 * The adapter is built here over an empty list before any reply arrives, so each reply only
	 * needs to refill mDatas and notify.
	 */
	private void initData() {
		searchType = 0;
		mDatas = new ArrayList<VipgiftsearchBean.VipgiftsearchList.VipgiftsearchData>();
		setFeedBackListAdapter();
		requestVipgiftList(startTime, endTime, searchType);
	}

	/**
	 * Posts one request with the given filter and the current mPage; the callback fills mDatas,
	 * toggles the empty view, ends the pull animation and steps mPage back if a later page failed.
	 */
	private void requestVipgiftList(long startTime, long endTime, int searchType) {
		// a custom time range (-1) is sent to the server as type 4
		int type;
		if (searchType == -1) {
			type = 4;
		} else {
			type = searchType;
		}
		
		if (mBaseBean == null) {
			mBaseBean = new MXBaseModel<VipgiftsearchBean>(this, VipgiftsearchBean.class);
		}
		Map<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("shopId", mShopId);
		mParams.put("startTime", startTime);
		mParams.put("endTime", endTime);
		mParams.put("searchType", type);
		mParams.put("pageIndex", mPage);
		mBaseBean.httpJsonRequest(0, URLConfig.MEMBER_GET_VIPGIFTLIST, null, mParams, new MXRequestCallBack() {

			@Override
			public void receive(int httpStatusCode, Object data) {
				boolean loadFailed = false;
				if (data != null && data instanceof VipgiftsearchBean) {
					VipgiftsearchBean mBean = (VipgiftsearchBean) data;
					// On a successful reply, today's records are flagged setToday(true) and past
					// ones setToday(false), and they are shown in that order.
					if (mBean.isResult() && mBean.getData() != null) {
						mCurrentVipGiftData = mBean.getData().getCurrentVipGift();
						if (mCurrentVipGiftData != null) {
							for(int i = 0; i < mCurrentVipGiftData.size(); i++) {
								mCurrentVipGiftData.get(i).setToday(true);
							}
							if (mCurrentVipGiftData.size() > 0) {
								tradeCnt = mBean.getData().getTransactionToday().getTradeCnt();
								dealCnt = mBean.getData().getTransactionToday().getDealCnt();
							}
						} else {
							mCurrentVipGiftData = new ArrayList<VipgiftsearchBean.VipgiftsearchList.VipgiftsearchData>();
						}
						
						List<VipgiftsearchData> mHistoryVipGiftDatas = mBean.getData().getHistoryVipGift();
						if (mHistoryVipGiftDatas != null) {
							for(int i = 0; i < mHistoryVipGiftDatas.size(); i++) {
								mHistoryVipGiftDatas.get(i).setToday(false);
							}
							// History totals replace the counts only when today is empty and
							// history is not; e.g. 0 today and 3 past records take the history
							// counts, while if both are empty the previous counts stay.
							if (mCurrentVipGiftData.size() == 0 && mHistoryVipGiftDatas.size() > 0) {
								tradeCnt = mBean.getData().getTransactionHistory().getTradeCnt();
								dealCnt = mBean.getData().getTransactionHistory().getDealCnt();
							}
						} else {
							mHistoryVipGiftDatas = new ArrayList<VipgiftsearchBean.VipgiftsearchList.VipgiftsearchData>();
						}
						
						mCurrentVipGiftData.addAll(mHistoryVipGiftDatas);
						
						// Page 1 replaces the list; later pages append the new records.
						if (mCurrentVipGiftData != null && mCurrentVipGiftData.size() > 0) {
							mEmptyView.setVisibility(View.GONE);
							if (mPage == 1) {
								mDatas.clear();
							}
							mDatas.addAll(mCurrentVipGiftData);
							setFeedBackListAdapter();
						} else {
							// An empty reply clears the list and shows the empty view only on page
							// 1; on a later page the list stays as it is and mPage keeps its
							// incremented value.
							if (mPage == 1) {
								mDatas.clear();
								setFeedBackListAdapter();
								mEmptyView.setVisibility(View.VISIBLE);
							}
						}
					} else {
						loadFailed = true;
						// This server code is shown as the no-more-data message; any other code
						// goes through showResutToast.
						if (TextUtils.getString(mBean.getCode()).length() > 0 && "mx1219041".equals(mBean.getCode())) {
							mToastor.showSingletonToast(getString(R.string.no_more_data));
						} else {
							showResutToast(mBean.getCode());
						}
						if (mPage == 1) {
							mDatas.clear();
							setFeedBackListAdapter();
							mEmptyView.setVisibility(View.VISIBLE);
						}
					}
				} else {
					loadFailed = true;
					ShowUtil.showHttpRequestErrorResutToast(FeedbackListActivity.this, httpStatusCode, data);
				}
				
				// Runs before mPage is decremented, so a failed later page still ends the
				// load-more animation rather than the refresh one.
				setPullLayoutState();
				// Undoing the increment makes the next load-more ask for the same page again; e.g.
				// a failed page 3 leaves mPage at 2, and the next pull requests 3.
				if (loadFailed && mPage > 1) {
					mPage--;
				}
			}
		});
	}
	
	/**
	 * Builds the adapter only once; afterwards it just pushes the current filter and counts and
	 * notifies, which is why mDatas must stay the same list object.
	 */
	private void setFeedBackListAdapter() {
		if (mFeedBackHistoryAdapter == null) {
			mFeedBackHistoryAdapter = new FeedBackHistoryAdapter(this, mDatas, searchType, tradeCnt, dealCnt);
			mList.setAdapter(mFeedBackHistoryAdapter);
		} else {
			mFeedBackHistoryAdapter.setHistotyType(searchType, tradeCnt, dealCnt);
			mFeedBackHistoryAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			hiddenSoftInput(v);
			finish();
			break;
		case R.id.next:
			// Sends the current filter as time_type and waits under request code 10001, which
			// onActivityResult handles.
			Intent mIntent = new Intent(this, SelectTimeActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putInt("time_type", searchType);
			mIntent.putExtras(mBundle);
			startActivityForResult(mIntent, 10001);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Resetting to page 1 makes the reply replace the list.
	 */
	private void getNewFeedBackListData(long startTime, long endTime) {
		mPage = 1;
		requestVipgiftList(startTime, endTime, searchType);
	}

	/**
	 * Advances before requesting; a failed reply undoes the step.
	 */
	private void getMoreFeedBackListData() {
		mPage++;
		requestVipgiftList(startTime, endTime, searchType);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		getNewFeedBackListData(startTime, endTime);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		getMoreFeedBackListData();
	}
	
	/**
	 * 下拉刷新/上拉加载状态更改
	 */
	private void setPullLayoutState() {
		// Page 1 means a refresh was running, while any other page means a load-more was.
		if(mPage == 1) {
			mRefreshLayout.refreshFinish(0);
		}else {
			mRefreshLayout.loadmoreFinish(0);
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 10001:
				if (data != null) {
					Bundle mBundle = data.getExtras();
					// A value of -1 means a custom range whose Date extras are converted from
					// milliseconds to seconds, e.g. 5,500 ms becomes 5; any other type clears both
					// bounds to 0 before reloading from page 1.
					searchType = mBundle.getInt("time_type", 0);
					if (searchType == -1) {
						startTime = ((Date)mBundle.getSerializable("start_date")).getTime()/1000;
						endTime = ((Date)mBundle.getSerializable("end_date")).getTime()/1000;
					} else {
						startTime = 0;
						endTime = 0;
					}
					
					getNewFeedBackListData(startTime, endTime);
				}
				break;

			default:
				break;
			}
		}
	}

}
