/*
 * Lets the user pick one coupon for the shops passed in the intent and hands it back to the
 * caller. getData builds the list and adapter on its first call, then requests coupons for
 * shopIdList. onSucess replaces the rows and switches between the list and the empty view. The
 * adapter's selection callback puts the chosen coupon into the result intent under "data" with
 * RESULT_OK and finishes.
 */
package com.welvera.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvera.activities.adapter.ActivityCouponsAdapter;
import com.welvera.activities.bean.CommonCouponListBean;
import com.welvera.activities.util.ActivitiesUtils;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.lib.pullableview.PullToRefreshLayout;
import com.evsarex.lib.pullableview.PullableListView;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.promo.R;
import com.evsarex.view.TitleView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesSelectedCoupons extends MopalBaseActivity implements View.OnClickListener,
        PullToRefreshLayout.OnRefreshListener, ActivitiesUtils.OnActivitiesReceiveListener, ActivityCouponsAdapter.OnSelectListener {
    public static final int SELECTED_COUPONID = 1710;

    private TitleView title;
    private PullToRefreshLayout activities_pullToRefreshLayout;
    private PullableListView activities_couponsPLV;
    private LinearLayout activities_empty;
    private ImageView empty_iv;
    private TextView empty_tv;
    private ActivityCouponsAdapter adapter;
    /**
     * Shared with the adapter, so it is cleared and refilled in place and never replaced.
     */
    private List<CommonCouponListBean.CommonCoupon> mCouponList;// 优惠券集合
    private MXBaseModel<CommonCouponListBean> couponListModel;// 优惠券数据获取
    private int selectedCouponId;// 选择的优惠券id
    /**
     * Reset to 0 by refresh and increased by load-more. It is not sent with the request; it only
     * decides which indicator the callbacks close.
     */
    private int index = 0;// 分页

    private ArrayList<String> shopIdList;// 商户id列表
    CommonCouponListBean.CommonCoupon coupon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_activitiy_select_coupons);
        // initEvents uses the title and list views found in initView, so those must be bound
        // before it runs; getIntentParams runs before getData because getData needs shopIdList.
        initEvents();
        getIntentParams();
        getData();
    }

    /**
     * @Title: getIntentParams
     * @Description: 获取页面传递参数
     */
    private void getIntentParams() {
        selectedCouponId = getIntent().getIntExtra("selectedCouponId", 0);
        shopIdList = getIntent().getStringArrayListExtra("shopIdList");
    }

    @Override
    protected void initView() {
        title = (TitleView) findViewById(R.id.titleView);
        activities_pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.activities_pullToRefreshLayout);
        activities_couponsPLV = (PullableListView) findViewById(R.id.activities_couponsPLV);
        activities_empty = (LinearLayout) findViewById(R.id.activities_empty);
        empty_iv = (ImageView) activities_empty.findViewById(R.id.empty_add);
        empty_tv = (TextView) activities_empty.findViewById(R.id.empty_tv);
        empty_iv.setImageResource(R.drawable.welvera_default_head);
        empty_tv.setText(R.string.activities_coupon_empty);
    }

    @Override
    protected void initEvents() {
        title.setLeftListener(this);
        activities_couponsPLV.setPullToRefreshMode(0);
        activities_pullToRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * @Title: getData
     * @Description: 获取数据
     */
    private void getData() {
        if (mCouponList == null) {
            mCouponList = new ArrayList<CommonCouponListBean.CommonCoupon>();
        }
        if (adapter == null) {
            adapter = new ActivityCouponsAdapter(this, mCouponList, this);
            activities_couponsPLV.setAdapter(adapter);
        }
        // Without a shop id list, no request is sent and no loading dialog is shown, and the
        // adapter stays empty.
        if (shopIdList != null) {
            showLoading();
            if (couponListModel == null) {
                couponListModel = new MXBaseModel<CommonCouponListBean>(this, CommonCouponListBean.class);
            }
            // Only the shop ids are sent; the page index is not part of the request.
            ActivitiesUtils.httpGetActivityother(this, couponListModel,
                    shopIdList,
                    this);
        }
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

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        index = 0;
        getData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        ++index;
        getData();
    }

    @Override
    public void onSucess(int httpStatusCode, Object data) {
        dissmisLoading();
        if (data instanceof CommonCouponListBean) {
            CommonCouponListBean bean = (CommonCouponListBean) data;
            if (index == 0) {// 下拉刷新
                activities_pullToRefreshLayout.refreshFinish(0);
            } else {// 上拉加载
                activities_pullToRefreshLayout.loadmoreFinish(0);
            }
            // Every successful response replaces the whole list, whether it came from refresh or
            // load-more, so a load-more shows only the returned rows rather than appending them.
            mCouponList.clear();
            mCouponList.addAll(bean.getData());
        }
        // Runs even when data is not a CommonCouponListBean; in that case the visibility reflects
        // the rows kept from before.
        if (mCouponList.size() == 0) {
            activities_empty.setVisibility(View.VISIBLE);
            activities_couponsPLV.setVisibility(View.GONE);
        } else {
            activities_empty.setVisibility(View.GONE);
            activities_couponsPLV.setVisibility(View.VISIBLE);
        }
        // With no rows, the list is given the empty view instead of being notified; otherwise the
        // adapter is told that the shared list changed.
        if (mCouponList.size() == 0) {
            activities_couponsPLV.setEmptyView(activities_empty);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailed(int httpStatusCode, Object data) {
        dissmisLoading();
        // A failure keeps the current rows and closes only the indicator that index marks as
        // pending.
        if (index == 0) {// 下拉刷新
            activities_pullToRefreshLayout.refreshFinish(0);
        } else {// 上拉加载
            activities_pullToRefreshLayout.loadmoreFinish(0);
        }
    }

    @Override
    public void onSelectedListener(CommonCouponListBean.CommonCoupon coupon) {
        // The coupon goes back to the caller through setResult under the key "data", so this
        // screen is meant to be started for a result.
        Intent intent = new Intent();
        intent.putExtra("data", coupon);
        setResult(RESULT_OK, intent);
        finish();
    }
}
