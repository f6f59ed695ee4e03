/*
 * Lists the shops taking part in one activity, identified by the "activityId" extra (0 when
 * absent), and sends the app's current longitude and latitude with the request. A non-empty result
 * replaces the adapter's data with the returned list; an empty result shows a toast and keeps the
 * old rows. Pull-to-refresh repeats the same request, load-more only closes its indicator, and
 * onDestroy cancels any pending request through the shared model.
 */
package com.welvera.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welvera.activities.adapter.ActivityShopAdapter;
import com.welvera.activities.bean.ActivityShopBean;
import com.welvera.activities.util.ActivitiesUtils;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.lib.pullableview.PullToRefreshLayout;
import com.evsarex.lib.pullableview.PullableListView;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:　参与活动的商户列表
 */

public class ActivityShop extends MopalBaseActivity implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener{

    private PullableListView mListView;
    private PullToRefreshLayout mRefreshScrollview;
    private ActivityShopAdapter mAdapter;
    private int activityId = 0;

    private MXBaseModel<ActivityShopBean> actShopModel = null;
    private List<ActivityShopBean.ActivityShopList> shopList = new ArrayList<ActivityShopBean.ActivityShopList>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);

		// initDatas sets the adapter on mListView and starts the first request, so it relies on
		// initView having bound the views.
		initDatas();
		initEvents();
    }

    @Override
    protected void initView() {
        TextView tvTitle = (TextView) findViewById(R.id.titleText);
        tvTitle.setText(getString(R.string.activity_shop));
        mRefreshScrollview = (PullToRefreshLayout) findViewById(R.id.actShopRefreshLayout);
        mListView = (PullableListView) findViewById(R.id.actShopListView);
    }

    private void initDatas() {
        activityId = getIntent().getIntExtra("activityId", 0);
        mAdapter = new ActivityShopAdapter(this);
        mListView.setAdapter(mAdapter);
        requestActShopDatas();
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.back).setOnClickListener(this);
        mRefreshScrollview.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * @Title: requestActShopDatas
     * @Description: 获取参与活动的商户列表
     */
    private void requestActShopDatas() {
        showLoading();
        // The model is created once and reused by every refresh, which lets onDestroy cancel
        // requests through it.
        if (actShopModel == null)
            actShopModel = new MXBaseModel<ActivityShopBean>(ActivityShop.this, ActivityShopBean.class);

        ActivitiesUtils.httpGetActivityShopList(ActivityShop.this, actShopModel, activityId, BaseApplication
                .getInstance().getLongitude(), BaseApplication.getInstance().getLatitude(), new ActivitiesUtils.OnActivitiesReceiveListener
                () {
            @Override
            public void onSucess(int httpStatusCode, Object data) {
                if (data instanceof ActivityShopBean) {
                    ActivityShopBean bean = (ActivityShopBean) data;
                    // Only a result flagged true is applied; a false result changes nothing but
                    // still dismisses the loading dialog.
                    if (bean.isResult()) {
                        if (bean.getData().size() > 0){
                            if (shopList.size() > 0 && shopList != null){
                                shopList.clear();
                            }
                            // From here shopList refers to the same list that is given to the
                            // adapter.
                            shopList = bean.getData();
                            mAdapter.setDatas(bean.getData());
                        } else {
                            Toast.makeText(ActivityShop.this, "已是最后一页", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                // Reached on every success path, including data of another type and an empty list.
                ActivityShop.this.dissmisLoading();
            }

            @Override
            public void onFailed(int httpStatusCode, Object data) {

                ActivityShop.this.dissmisLoading();
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        //下拉刷新
        requestActShopDatas();
        // The refresh indicator closes as soon as the request starts, not when the response
        // arrives; the loading dialog is what tracks the request.
        mRefreshScrollview.refreshFinish(0);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {//上拉加载
        // No further page is requested; the load-more indicator is only closed.
        mRefreshScrollview.loadmoreFinish(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The model is only created by requestActShopDatas, so it can still be null here.
        if(actShopModel != null){
            actShopModel.cancelRequest();
        }
    }
}
