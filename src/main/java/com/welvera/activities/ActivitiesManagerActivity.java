/*
 * Merchant screen that manages the activities of one shop. It reads the shop and the merchant id
 * from the launching intent, then shows two tabs, underway and finished activities, which a
 * FragmentTabAdapter switches through the radio group. The title's right button opens the activity
 * release screen for this merchant and shop, and the left button closes the screen. The models,
 * shop bean and ids are public fields, and onDestroy drops them.
 */
package com.welvera.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.welvera.activities.bean.ActivityManagerListBean;
import com.welvera.activities.util.ActivitiesUtils;
import com.welvera.store.MyShopBean;
import com.evsarex.adapter.FragmentTabAdapter;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.promo.R;
import com.evsarex.view.TitleView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;

/**
 * 功能描述: 商户后台-活动管理界面
 */
public class ActivitiesManagerActivity extends MopalBaseActivity implements FragmentTabAdapter.OnRgsExtraCheckedChangedListener,
        View.OnClickListener {

    /**
     * Created in onCreate only if it is not already set.
     */
    public MXBaseModel<ActivityManagerListBean> ActivitiesListModel;
    public MXBaseModel<MXBaseBean> baseModel;
    public MyShopBean shopBean;
    public String merchantId;
    public int shopId;
    private TitleView mTitle;
    private RadioGroup tabs_rg;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Both tab fragments are created with the activity and added to fragments in this order, so
     * index 0 is underway and index 1 is finished.
     */
    private UnderwayActivitiesFragment underwayActivitiesFragment = new UnderwayActivitiesFragment();
    private FinishActivitiesFragment finishActivitiesFragment = new FinishActivitiesFragment();
    private FragmentTabAdapter mTabAdapter;

    @Override
    protected void onDestroy() {
        if (shopBean != null) {
            shopBean = null;
        }
        if (baseModel != null) {
            baseModel = null;
        }
        if (ActivitiesListModel != null) {
            ActivitiesListModel = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView. It needs the MyShopBean extra stored under that class's
        // simple name, because shopId is read from the bean without a null check.
        getIntentParams();
        setContentView(R.layout.act_activitiesmanager);
        if (ActivitiesListModel == null) {
            ActivitiesListModel = new MXBaseModel<ActivityManagerListBean>(this, ActivityManagerListBean.class);
        }
    }

    private void getIntentParams() {
        Intent intent = getIntent();
        shopBean = (MyShopBean) getIntent().getSerializableExtra(MyShopBean.class.getSimpleName());
        merchantId = intent.getStringExtra("merchantId");
        shopId = shopBean.getId();
        baseModel = new MXBaseModel<MXBaseBean>(this, MXBaseBean.class);
    }

    @Override
    protected void initView() {
        tabs_rg = (RadioGroup) findViewById(R.id.tabs_rg);
        fragments.add(underwayActivitiesFragment);
        fragments.add(finishActivitiesFragment);
        // The adapter receives the fragment list, the tab_content container and the radio group
        // looked up just above.
        mTabAdapter = new FragmentTabAdapter(this, fragments, R.id.tab_content, tabs_rg);
        mTitle = (TitleView) findViewById(R.id.titleView);
        // initEvents is called from here, after mTabAdapter and mTitle exist, because it registers
        // listeners on both.
        initEvents();
    }

    @Override
    protected void initEvents() {
        mTabAdapter.setOnRgsExtraCheckedChangedListener(this);
        mTitle.setRightListener(this);
        mTitle.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                ActivitiesManagerActivity.this.finish();
            }
        });
    }

    @Override
    public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
            case R.id.btn_right:
                // Passes null as the first argument, together with the merchant id and shop id
                // read in getIntentParams.
                ActivitiesUtils.StartActivityReleaseActivity(this, null, merchantId, shopId);
                break;
        }
    }
}
