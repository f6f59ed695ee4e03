/*
 * Lists either the users who joined an activity or all of its lottery winners in one
 * pull-to-refresh list, choosing the mode once from the intent's isLotterType flag. Each mode
 * keeps its own adapter, backing list, model and paging state: joined users page by pageIndex
 * starting at 1, winners by a begin/end window starting at 0–20. Pull-down resets the mode's
 * paging and reloads, and pull-up advances it. Each request's callback clears the list on a
 * first-page load, appends the rows and ends the matching spinner. On failure it rolls the paging
 * back, so the same page is requested again.
 */
package com.welvera.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welvera.activities.adapter.ApplyedMoFriendAdapter;
import com.welvera.activities.adapter.LotterListAdapter;
import com.welvera.activities.bean.ActivitiesLotteryBean;
import com.welvera.activities.bean.ActivityDetailBean;
import com.welvera.activities.bean.ActivityPersonListBean;
import com.welvera.activities.util.ActivitiesUtils;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.lib.pullableview.PullToRefreshLayout;
import com.evsarex.lib.pullableview.PullableListView;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * 参加活动的魔友 和 所有中奖者
 */
public class ApplyedMoFriend extends MopalBaseActivity implements
		View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
	private PullableListView mListView;
	private PullToRefreshLayout mRefreshScrollview;

	private ApplyedMoFriendAdapter mAdapter;
	private List<ActivityPersonListBean.ActivityPersonBean> listData;

	private MXBaseModel<ActivityPersonListBean> personListModel;
	private MXBaseModel<ActivitiesLotteryBean> lotteryModel;
	/**
	 * Read from the intent; it is 0 when the extra is absent.
	 */
	private int activityId;
	private int pageIndex = 1; //page 参与过活动的魔友

	//lotter 获取所有中奖者
	private LotterListAdapter lotterListAdapter;
	private List<ActivityDetailBean.ActivityDetail.UserBo> lotterDatas;
	/**
	 * Set only from the intent, so one screen never mixes the two lists. It picks the title, the
	 * adapter and the request on every load.
	 */
	private boolean isLotterType;
	/**
	 * Winner window bounds passed to the request. begin is 0 only for a first load or a refresh,
	 * which is how the callbacks tell a refresh from a load-more.
	 */
	private int begin = 0;
	private int end = 20;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read before the layout is set because initView chooses the title from
		// isLotterType.
		getIntentParams();
		setContentView(R.layout.applyed_mo_friend);
		initEvents();
		if (!isLotterType) {
			getActivityPersonData();//参加过活动的魔友
		} else {
			getActivityLotteryData(); //所有中奖者
		}
	}

	private void getIntentParams() {
		activityId = getIntent().getIntExtra("activityId", 0);
		isLotterType = getIntent().getBooleanExtra("isLotterType", false);
	}

	private void getActivityLotteryData() {
		// The adapter and backing list are made once, on the first load, and reused; later loads
		// only change lotterDatas in place.
		if (lotterListAdapter == null) {
			lotterDatas = new ArrayList<ActivityDetailBean.ActivityDetail.UserBo>();
			lotterListAdapter = new LotterListAdapter(this, lotterDatas);
			mListView.setAdapter(lotterListAdapter);
		}
		showLoading();
		if (lotteryModel == null) {
			lotteryModel = new MXBaseModel<ActivitiesLotteryBean>(
					this,ActivitiesLotteryBean.class);
		}
		ActivitiesUtils.httpGetActivityLotteryData(this, lotteryModel, activityId, begin, end, new ActivitiesUtils.OnActivitiesReceiveListener() {
			@Override
			public void onSucess(int httpStatusCode, Object data) {
				dissmisLoading();
				// A begin of 0 means a refresh, so the pull-down spinner ends and the old rows are
				// dropped. A load-more ends the pull-up spinner and keeps the rows.
				if (begin == 0) {
					mRefreshScrollview.refreshFinish(0);
					lotterDatas.clear();
				} else {
					mRefreshScrollview.loadmoreFinish(0);
				}
				ActivitiesLotteryBean bean= (ActivitiesLotteryBean) data;
				List<ActivityDetailBean.ActivityDetail.UserBo> data2=bean.getData();
				// An empty or null page adds no rows; the list is redrawn either way, as a refresh
				// has dropped the old ones.
				if (data2 != null && data2.size() > 0) {
					lotterDatas.addAll(data2);
				}
				lotterListAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFailed(int httpStatusCode, Object data) {
				dissmisLoading();
				if (begin == 0) {
					mRefreshScrollview.refreshFinish(0);
				} else {
					mRefreshScrollview.loadmoreFinish(0);
					// Steps back to the window before, so the next load-more asks for this one
					// again: 40–80 goes back to 20–40, 20–40 to 0–20.
					end = begin;
					begin = begin > 20 ? begin / 2 : 0;
				}
			}
		});

	}

	@Override
	protected void initView() {
		TextView tvTitle = (TextView) findViewById(R.id.titleText);
		if (isLotterType) {
			tvTitle.setText(R.string.activities_allLotter);
		} else {
			tvTitle.setText(getString(R.string.applyed_mo_friend));
		}

		mRefreshScrollview = (PullToRefreshLayout) findViewById(R.id.applyedMoFriendRefreshLayout);

		mListView = (PullableListView) findViewById(R.id.applyedMoFriendListView);
	}

	/**
	 * Builds a bean with ten generated rows: sex alternates 0 and 1, and hasCoupon is true for
	 * even indexes.
	 */
	private ActivityPersonListBean testData() {
		ActivityPersonListBean bean = new ActivityPersonListBean();
		List<ActivityPersonListBean.ActivityPersonBean> data = new ArrayList<ActivityPersonListBean.ActivityPersonBean>();
		for (int i = 0; i < 10; i++) {
			ActivityPersonListBean.ActivityPersonBean activityPersonBean = new ActivityPersonListBean.ActivityPersonBean();
			activityPersonBean.setNickName("魔友昵称" + i);
			activityPersonBean.setSex(i % 2);
			activityPersonBean.setPhone("1550000000" + i);
			activityPersonBean.setBirthday("1985-05-03");
			activityPersonBean.setAddress("地址" + i);
			activityPersonBean.setExplain("魔友介绍" + i);
			activityPersonBean.setHasCoupon(i % 2 == 0);
			data.add(activityPersonBean);
		}

		bean.setData(data);
		return bean;
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.back).setOnClickListener(this);

        mRefreshScrollview.setOnRefreshListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取参加活动的魔友
	 */
	private void getActivityPersonData() {
		if (listData == null) {
			listData = new ArrayList<ActivityPersonListBean.ActivityPersonBean>();
		}
		if (mAdapter == null) {
			mAdapter = new ApplyedMoFriendAdapter(this, listData);
			mListView.setAdapter(mAdapter);
		}
		showLoading();
		if (personListModel == null) {
			personListModel = new MXBaseModel<ActivityPersonListBean>(
					this,ActivityPersonListBean.class);
		}
		ActivitiesUtils.httpGetActivityPersonListBean(this, personListModel,
				activityId, pageIndex,
				new ActivitiesUtils.OnActivitiesReceiveListener() {
					@Override
					public void onSucess(int httpStatusCode, Object data) {
						ActivityPersonListBean bean = (ActivityPersonListBean) data;
						// Page 1 replaces the shown rows; later pages are appended. Both spinners
						// are ended afterwards, since this callback does not track which gesture
						// started the load.
						if (pageIndex == 1) {
							listData.clear();
						}
						listData.addAll(bean.getData());
						mAdapter.notifyDataSetChanged();

						dissmisLoading();
						mRefreshScrollview.refreshFinish(0);
						mRefreshScrollview.loadmoreFinish(0);
					}

					@Override
					public void onFailed(int httpStatusCode, Object data) {
						dissmisLoading();
						// A toast with the server's code appears only when the failure carries an
						// MXBaseBean.
						if (data instanceof MXBaseBean) {
							MXBaseBean bean = (MXBaseBean) data;
							ShowUtil.showResutToast(ApplyedMoFriend.this, bean.getCode());
						}
						// Page 1 is never lowered, so a failed refresh simply asks for page 1
						// again next time.
						if (pageIndex > 1) {
							pageIndex--;
						}
						mRefreshScrollview.refreshFinish(0);
						mRefreshScrollview.loadmoreFinish(0);
					}
				});
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		if (isLotterType) {
			// Refresh resets the window to its first 20 entries.
			begin = 0;
			end = 20;
			getActivityLotteryData();
		} else {
			pageIndex = 1;
			getActivityPersonData();
		}
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		if (isLotterType) {
			// The new window starts where the last one ended and reaches twice as far: 0–20
			// becomes 20–40, then 40–80, then 80–160.
			begin = end;
			end = end + end;
			getActivityLotteryData();
		} else {
			// pageIndex is rolled back if the request fails, so the next load-more asks for that
			// page again.
			pageIndex++;
			getActivityPersonData();
		}
	}
}
