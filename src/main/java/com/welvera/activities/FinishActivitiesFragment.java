/*
 * Shows a shop's activities one page at a time, using the host ActivitiesManagerActivity's model,
 * shop id and loading dialog, so the fragment relies on being placed in that activity. The
 * fragment itself receives each request result. onSucess clears the rows on page 1, appends the
 * new ones and switches between the list and an empty view. onFailed ends both spinners and steps
 * the page back. Loads start on every resume and on pull-down from page 1, and on pull-up from the
 * next page.
 */
package com.welvera.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.activities.adapter.ActivitiesListAdapter;
import com.welvera.activities.bean.ActivityManagerListBean;
import com.welvera.activities.util.ActivitiesUtils;
import com.evsarex.base.MopalBaseFragment;
import com.evsarex.lib.pullableview.PullToRefreshLayout;
import com.evsarex.lib.pullableview.PullableListView;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * 已结束的活动列表
 */
public class FinishActivitiesFragment extends MopalBaseFragment implements
		PullToRefreshLayout.OnRefreshListener, ActivitiesUtils.OnActivitiesReceiveListener, View.OnClickListener,
		AdapterView.OnItemClickListener {

	private PullableListView mActivities_underWayliv;
	private PullToRefreshLayout mActivities_pullToRefreshLayout;
	private ActivitiesListAdapter mAdapter;
	private int mPageIndex = 1;
	/**
	 * Host activity, set only when it is an ActivitiesManagerActivity. getData and the click
	 * handlers reach its model, ids and loading dialog through this field.
	 */
	private ActivitiesManagerActivity activity;

	private View mEmptyView;
	private ImageView mEmpty_iv;
	private TextView mEmpty_tv;

	/**
	 * Rows shown by mAdapter. The list is created once in getData and changed in place, so the
	 * adapter keeps the same list.
	 */
	private List<ActivityManagerListBean.ManagermentBean> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getActivity() instanceof ActivitiesManagerActivity) {
			activity = (ActivitiesManagerActivity) getActivity();
		}
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		setContentView(R.layout.frag_activities_finish);
		initView(getContentView());
		initEvent();
	}

	private void initView(View contentView) {
		mActivities_underWayliv = (PullableListView) contentView
				.findViewById(R.id.activities_finishLiv);
		mActivities_pullToRefreshLayout = (PullToRefreshLayout) contentView
				.findViewById(R.id.activities_PullToRefreshLayout);
		mEmptyView = contentView
				.findViewById(R.id.activities_empty);
		mEmptyView.setVisibility(View.GONE);
		mEmpty_iv = (ImageView) mEmptyView.findViewById(R.id.empty_add);
		mEmpty_iv.setImageDrawable(getResources().getDrawable(R.drawable.ic_activity_noactivity));
		mEmpty_tv = (TextView) mEmptyView.findViewById(R.id.empty_tv);
		mEmpty_tv.setText(R.string.activities_manager_tip1);

	}

	private void initEvent() {
		mActivities_underWayliv.setPullToRefreshMode(0);
		mActivities_pullToRefreshLayout.setOnRefreshListener(this);
		mActivities_underWayliv.setOnItemClickListener(this);
		mEmpty_iv.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Data is reloaded from the first page on every resume, replacing the rows already shown.
		mPageIndex = 1;
		getData();
	}

	private void getData() {
		activity.showLoading();
		
		if (list == null) {
			list = new ArrayList<ActivityManagerListBean.ManagermentBean>();
		}
		// The adapter is built only on the first load; later loads reuse it and just refresh the
		// shared list.
		if (mAdapter == null) {
			mAdapter = new ActivitiesListAdapter(activity, list);
			mActivities_underWayliv.setAdapter(mAdapter);
			mActivities_underWayliv.setOnItemClickListener(this);
		}
		// The fragment passes itself as the listener, so the result arrives in onSucess or
		// onFailed below.
		ActivitiesUtils.httpGetActivitiesList(activity,
				activity.ActivitiesListModel, activity.shopId, mPageIndex, 2,this);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		mPageIndex = 1;
		getData();
	}

	/**
	 * Pull-up asks for the next page. onFailed lowers mPageIndex again if that request fails, so
	 * the same page is retried.
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		mPageIndex++;
		getData();
	}

	@Override
	public void onSucess(int httpStatusCode, Object data) {
		activity.dissmisLoading();
		// Page 1 means a resume or a pull-down, so the old rows are dropped and the pull-down
		// spinner ends. Other pages end the pull-up spinner and keep their rows.
		if (mPageIndex == 1) {
			list.clear();
			mActivities_pullToRefreshLayout.refreshFinish(0);
		} else {
			mActivities_pullToRefreshLayout.loadmoreFinish(0);
		}
		if (data instanceof ActivityManagerListBean) {
			ActivityManagerListBean bean = (ActivityManagerListBean) data;
			list.addAll(bean.getData());

			// Example: a page-1 reply with no rows leaves the list empty, so the list is hidden
			// and the empty view with its publish prompt is shown instead.
			if (list != null && list.size() != 0) {
				mActivities_underWayliv.setVisibility(View.VISIBLE);
				mEmptyView.setVisibility(View.GONE);
			} else {
				mActivities_underWayliv.setVisibility(View.GONE);
				mEmptyView.setVisibility(View.VISIBLE);
			}
			if (list != null && list.size() != 0) {
				activity.dissmisLoading();
				mAdapter.notifyDataSetChanged();
			} else {
				mActivities_underWayliv.setEmptyView(mEmptyView);
			}
		}
	}

	@Override
	public void onFailed(int httpStatusCode, Object data) {
		activity.dissmisLoading();
		ShowUtil.showToast(this.getApplicationContext(), "加载错误了~~~~");
		mActivities_pullToRefreshLayout.refreshFinish(0);
		mActivities_pullToRefreshLayout.loadmoreFinish(0);
		if (mPageIndex > 1) {
			mPageIndex--;
		}
	}
	
	private void releaseActivity() {
		ActivitiesUtils.StartActivityReleaseActivity(activity, null, activity.merchantId, activity.shopId);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		// The empty view's image opens the screen for publishing an activity.
		case R.id.empty_add:
			//发布活动
			releaseActivity();
			break;
		default:
			break;
		}
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes list directly, and a null entry opens nothing.
		ActivityManagerListBean.ManagermentBean activityBean = list.get(position);

		if(activityBean != null){
			ActivitiesUtils.startActityActDetail(activity, activity.merchantId,
					activity.shopBean, activityBean);
		}
	}


}
