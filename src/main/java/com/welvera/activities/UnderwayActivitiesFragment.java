/*
 * Lists the host's activities in a pull-to-refresh list, loading pages from the server through
 * ActivitiesUtils and falling back to an empty view whose image opens the release screen. Paging
 * state is pageIndex: resume and pull-down reset it to 1, load-more increments it, and the receive
 * callbacks either replace the list (page 1) or append to it. The list is created once and handed
 * to ActivitiesListAdapter, so both read and change the same items.
 */
package com.welvera.activities;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.activities.adapter.ActivitiesListAdapter;
import com.welvera.activities.bean.ActivityManagerListBean;
import com.welvera.activities.bean.ActivityManagerListBean.ManagermentBean;
import com.welvera.activities.util.ActivitiesUtils;
import com.welvera.activities.util.ActivitiesUtils.OnActivitiesReceiveListener;
import com.evsarex.base.MopalBaseFragment;
import com.evsarex.lib.pullableview.PullToRefreshLayout;
import com.evsarex.lib.pullableview.PullToRefreshLayout.OnRefreshListener;
import com.evsarex.lib.pullableview.PullableListView;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class UnderwayActivitiesFragment extends MopalBaseFragment implements OnRefreshListener,
		OnActivitiesReceiveListener, OnClickListener, OnItemClickListener {

	private PullableListView mActivities_underWayliv;
	private PullToRefreshLayout mActivities_pullToRefreshLayout;
	/**
	 * Created once in getData and shared by reference with mAdapter; clearing or appending here is
	 * what the adapter shows after notifyDataSetChanged.
	 */
	private List<ManagermentBean> list;
	/**
	 * 1-based page number sent with each request; page 1 means the response replaces the list
	 * instead of being appended.
	 */
	private int pageIndex = 1;
	private ActivitiesListAdapter mAdapter;
	private View mEmptyView;
	/**
	 * Stays null unless the host is ActivitiesManagerActivity, yet getData, releaseActivity and
	 * onItemClick dereference it, so the fragment must be hosted there.
	 */
	private ActivitiesManagerActivity activity;
	private ImageView mEmpty_iv;
	private TextView mEmpty_tv;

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
		// setContentView must run first, because initView looks up every child through
		// getContentView.
		setContentView(R.layout.frag_activities_underway);
		initView(getContentView());
		initEvent();
	}

	private void initView(View contentView) {
		mActivities_underWayliv = (PullableListView) contentView.findViewById(R.id.activities_underWayliv);
		mActivities_pullToRefreshLayout = (PullToRefreshLayout) contentView
				.findViewById(R.id.activities_pullToRefreshLayout);
		mEmptyView = contentView.findViewById(R.id.activities_empty);
		mEmpty_iv = (ImageView) mEmptyView.findViewById(R.id.empty_add);
		mEmpty_tv = (TextView) mEmptyView.findViewById(R.id.empty_tv);
		mEmpty_tv.setText(R.string.activities_manager_tip1);

	}

	private void initEvent() {
		mActivities_underWayliv.setPullToRefreshMode(0);
		mActivities_pullToRefreshLayout.setOnRefreshListener(this);
		mEmpty_iv.setOnClickListener(this);
		mActivities_underWayliv.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so coming back from a detail or release screen reloads the list
		// from the first page.
		pageIndex = 1;
		getData();
	}

	/**
	 * Shows the loading indicator and requests page pageIndex; the reply arrives in onSucess or
	 * onFailed, which use pageIndex to choose replace or append and which pull-to-refresh finish
	 * to signal.
	 */
	private void getData() {
		activity.showLoading();
		if (list == null) {
			list = new ArrayList<ManagermentBean>();
		}
		if (mAdapter == null) {
			mAdapter = new ActivitiesListAdapter(getActivity(), list);
			mActivities_underWayliv.setAdapter(mAdapter);
		}
		ActivitiesUtils.httpGetActivitiesList(activity, activity.ActivitiesListModel, activity.shopId, pageIndex, 1,
				this);
	}

	/**
	 * Builds ten sample beans with ids 0 to 9, joinCount 0 to 90 in steps of 10 and status cycling
	 * 0, 1, 2, 3.
	 */
	private List<ManagermentBean> testData() {
		List<ManagermentBean> data = new ArrayList<ManagermentBean>();
		for (int i = 0; i < 10; i++) {
			ManagermentBean bean = new ManagermentBean();
			bean.setActivityId(i);
			bean.setBeginTime("2015-01-01");
			bean.setCreatTime("2015-01-01");
			bean.setFinishTime("2015-08-10 10:10:00");
			bean.setJoinCount(i * 10);
			bean.setPictureUrl("http://img2.imgtn.bdimg.com/it/u=1746386566,311368690&fm=21&gp=0.jpg");
			bean.setTheme("激情派对，现场摇奖更多惊喜，欢迎大家前来捧场");
			bean.setStatus(i % 4);
			bean.setViewCount(i);
			data.add(bean);
		}
		return data;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		pageIndex = 1;
		getData();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// pageIndex is incremented before the request; a failed load steps it back in onFailed, so
		// the next load more asks for the same page again.
		pageIndex++;
		getData();
	}

	@Override
	public void onSucess(int httpStatusCode, Object data) {
		// Clearing before appending makes a refresh replace the list: after three loaded pages, a
		// pull-down leaves only page 1's items.
		if (pageIndex == 1) {
			list.clear();
			mActivities_pullToRefreshLayout.refreshFinish(0);
		} else {
			mActivities_pullToRefreshLayout.loadmoreFinish(0);
		}
		// Only an ActivityManagerListBean payload updates the list, toggles the list and empty
		// views, notifies the adapter and dismisses the loading indicator.
		if (data instanceof ActivityManagerListBean) {
			ActivityManagerListBean bean = (ActivityManagerListBean) data;
			list.addAll(bean.getData());
			// Visibility follows the accumulated list, not this page: an empty page 2 still leaves
			// page 1's items shown.
			if (list != null && list.size() != 0) {
				mActivities_underWayliv.setVisibility(View.VISIBLE);
				mEmptyView.setVisibility(View.GONE);
			} else {
				mActivities_underWayliv.setVisibility(View.INVISIBLE);
				mEmptyView.setVisibility(View.VISIBLE);
			}

			mAdapter.notifyDataSetChanged();
			activity.dissmisLoading();
		}

	}

	@Override
	public void onFailed(int httpStatusCode, Object data) {
		activity.dissmisLoading();
		// A failure shows the empty view only when nothing has been loaded; items from earlier
		// pages stay visible.
		if (list == null || list.isEmpty()) {
			mEmptyView.setVisibility(View.VISIBLE);
			mActivities_underWayliv.setVisibility(View.INVISIBLE);
		}
		if (pageIndex == 1) {
			mActivities_pullToRefreshLayout.refreshFinish(0);
		} else {
			mActivities_pullToRefreshLayout.loadmoreFinish(0);
			// For example, a failed load of page 3 returns pageIndex to 2.
			pageIndex--;
		}
	}

	private void releaseActivity() {
		Bundle bundle = new Bundle();
		// The Bundle is empty, unlike the adapter's republish path, which adds the bean and an
		// isAgainRelease flag.
		ActivitiesUtils.StartActivityReleaseActivity(activity, bundle, activity.merchantId, activity.shopId);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.empty_add:
			releaseActivity();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the fragment's list directly; it is the same list the adapter renders,
		// and the adapter's getItem returns null.
		ManagermentBean managermentBean = list.get(position);
		if (managermentBean != null) {
			ActivitiesUtils.startActityActDetail(getActivity(), activity.merchantId,activity.shopBean, managermentBean);
		}
	}

}
