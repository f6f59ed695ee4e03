/*
 * Shows a shop's marketing sales records in an expandable list grouped by publish day, loading
 * further pages from the server when the user pulls up. requestDataFromServer sends the shop id,
 * page index and page size, and a successful reply goes to setData. setData merges the page into
 * one growing list, sorts it newest first and passes it to setAdpaterData. setAdpaterData rebuilds
 * the group map and key list, which are the same instances the adapter was built with in
 * initEvents, so refilling them in place and notifying the adapter is enough to redraw.
 * mStartIndex moves forward on pull-up and steps back when a request fails.
 */
package com.welvera.marketing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvera.marketing.adapter.ExpandableListviewAdapter;
import com.welvera.marketing.bean.MarketingRecordBean;
import com.welvera.marketing.bean.MarketingRecordBean.MarketingRecordData;
import com.welvera.marketing.bean.MarketingRecordBean.MarketingRecordData.MarketingInfo;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.view.RefreshScrollView.PullToRefreshBase;
import com.evsarex.lib.view.RefreshScrollView.PullToRefreshBase.Mode;
import com.evsarex.lib.view.RefreshScrollView.PullToRefreshBase.OnRefreshListener2;
import com.evsarex.lib.view.RefreshScrollView.PullToRefreshScrollView;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * @ClassName: MarketingRecordActivity
 * @Description: 营销信息销售记录页
 */
public class MarketingRecordActivity extends MopalBaseActivity implements View.OnClickListener {
    protected static final int NOTIFY_DATA_CHENAGED = 1;
    /**
     * Sent as the shopId request parameter; stays 0 when the launching Intent has no "shopId"
     * extra.
     */
    private int mShopId;
    private ImageView mBack;
    private TextView mTitle;
    private AnimatedExpandableListView mRecordListView;
    private PullToRefreshScrollView mRecordRefreshView;
    private ExpandableListviewAdapter mAdapter;
    /**
     * Maps the day part of a publish time to that day's records. LinkedHashMap keeps insertion
     * order, so groups appear in the order of the sorted list. The adapter holds this exact
     * instance, so it is cleared and refilled, never reassigned.
     */
    private LinkedHashMap<String, List<MarketingInfo>> mGroupMap = new LinkedHashMap<String, List<MarketingInfo>>();
    /**
     * Group keys in display order, kept in step with mGroupMap; the adapter reads groups by
     * position from this list.
     */
    private List<String> mKeyList = new ArrayList<String>();
    private MarketingRecordBean mRecordBean;
    /**
     * One-based page number of the last page requested; the first request asks for page 1.
     */
    private int mStartIndex = 1;
    private static final int PAGE_SIZE = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_marketing_record);
        // mShopId must be read before the request below, because the request sends it.
        getIntentParams();
        // initEvents uses the list and refresh views, so initView must already have looked them
        // up.
        initEvents();
        requestDataFromServer();
    }

    /**
     * @Title: getIntentParams
     * @Description: 获取Intent 中的参数
     * @return: void
     */
    private void getIntentParams() {
        Intent intent = getIntent();
        if (intent != null) {
            mShopId = intent.getIntExtra("shopId",0);
        }
    }

    /**
     * Builds ten sample records with a random type from 1 to 7 and a random product type from 1 to
     * 4. Publish times fall into three days: indexes 0–2, 3–5 and 6–9, so three groups of 3, 3 and
     * 4. The list goes straight to setAdpaterData without sorting, and mRecordBean is set here.
     */
    private void getTestData() {
        mRecordBean = new MarketingRecordBean();
        MarketingRecordData recordData = new MarketingRecordData();
        List<MarketingInfo> recordInfoList = new ArrayList<MarketingInfo>();
        for (int i = 0; i < 10; i++) {
            MarketingInfo info = new MarketingInfo();
            info.setId(i);
            info.setCompanyId(i);
            info.setShopId(i);
            int type = new Random().nextInt(7) + 1;
            info.setType(type);
            info.setMarketingContent(getString(R.string.template_text_content));
            info.setGoodsSummary("优惠券");
            info.setGoodsImage("http://d.hiphotos.baidu.com/image/pic/item/b17eca8065380cd74a1d1b8aa344ad3459828152.jpg");
            int productType = new Random().nextInt(4) + 1;
            info.setProductType(productType);
            info.setMarketingFansCount(20);
            info.setInventory(20);
            info.setShelfTime(5);
            if (i < 3) {
                info.setPublishTime("2015-05-26 12:32:26");
            } else if (i >= 3 && i < 6) {
                info.setPublishTime("2015-05-25 14:52:27");
            } else {
                info.setPublishTime("2015-05-24 06:32:28");
            }
            info.setPrice(29.99);
            recordInfoList.add(info);
        }
        recordData.setMarketingInfo(recordInfoList);
        mRecordBean.setData(recordData);
        setAdpaterData(recordInfoList);
    }

    /**
     * Builds ten more sample records in three day groups and swaps them into mRecordBean's list.
     * That requires mRecordBean and its data to exist already, as they do after getTestData.
     */
    private void getTestData2() {
        List<MarketingInfo> recordInfoList = new ArrayList<MarketingInfo>();
        for (int i = 0; i < 10; i++) {
            MarketingInfo info = new MarketingInfo();
            info.setId(i);
            info.setCompanyId(i);
            info.setShopId(i);
            int type = new Random().nextInt(7) + 1;
            info.setType(type);
            info.setMarketingContent(getString(R.string.template_text_content));
            info.setGoodsSummary("优惠券");
            info.setGoodsImage("http://c.hiphotos.baidu.com/image/pic/item/c8177f3e6709c93d42b5b1909d3df8dcd1005415.jpg");
            int productType = new Random().nextInt(4) + 1;
            info.setProductType(productType);
            info.setMarketingFansCount(20);
            info.setInventory(20);
            info.setShelfTime(5);
            if (i < 3) {
                info.setPublishTime("2015-05-23 12:32:26");
            } else if (i >= 3 && i < 6) {
                info.setPublishTime("2015-05-22 14:52:27");
            } else {
                info.setPublishTime("2015-05-21 06:32:28");
            }
            info.setPrice(29.99);
            recordInfoList.add(info);
        }
        mRecordBean.getData().getMarketingInfo().clear();
        mRecordBean.getData().getMarketingInfo().addAll(recordInfoList);
        setAdpaterData(mRecordBean.getData().getMarketingInfo());

    }

    /**
     * Every page received so far; setData appends each new page here and re-sorts the whole list,
     * so earlier pages stay visible.
     */
    List<MarketingInfo> marketingDatas = new ArrayList<MarketingInfo>();

    /**
     * @Title: requestDataFromServer
     * @Description: 从服务器获取信息
     * @return: void
     */
    private void requestDataFromServer() {
        // The reply is parsed into a MarketingRecordBean and delivered to the callback below.
        MXBaseModel<MarketingRecordBean> model = new MXBaseModel<MarketingRecordBean>(this,
                MarketingRecordBean.class);
        Map<String, Object> mParams = new HashMap<String, Object>();
        mParams.put("shopId", mShopId);
        mParams.put("pageIndex", mStartIndex);
        mParams.put("pageSize", PAGE_SIZE);
        model.httpJsonRequest(0, spliceURL(URLConfig.GET_MARKETING_RECORD), null, mParams,
                new MXRequestCallBack() {

                    @Override
                    public void receive(int httpStatusCode,Object data) {

                        // The spinner is stopped first so it ends whatever the outcome, including
                        // the early returns.
                        mRecordRefreshView.onRefreshComplete();
                        if (httpStatusCode == -1 || data == null) {
                            // Undoes the increment made on pull-up so the next pull asks for the
                            // same page again. On the first load this takes the index from 1 to 0.
                            mStartIndex --;
                            showResutToast("mx_server_error");
                            return;
                        }
                        if (data instanceof MarketingRecordBean) {
                            MarketingRecordBean mBean = (MarketingRecordBean) data;
                            if (mBean.isResult()) {
                                setData(mBean);
                            } else {
                                // The server answered but reported failure, so the page is rolled
                                // back the same way and the server's code is shown.
                                mStartIndex --;
                                showResutToast(mBean.getCode());
                            }
                        }
                    }
                });
    }

    /**
     * @Title: setData
     * @Description: 设置ExpandbleLiListView 的数据
     * @param: @param mBean
     * @return: void
     */
    protected void setData(MarketingRecordBean mBean) {
        if (mBean == null || mBean.getData() == null) {
            return;
        }
        List<MarketingInfo> marketingInfoList = mBean.getData().getMarketingInfo();
        if (marketingInfoList == null) {
            return;
        }
        // New records are appended before sorting, so their position in the page does not matter;
        // each item lands by its publish time.
        marketingDatas.addAll(marketingInfoList);
        Collections.sort(marketingDatas, new Comparator<MarketingInfo>() {
            @Override
            public int compare(MarketingInfo lhs, MarketingInfo rhs) {
                String time1 = lhs.getPublishTime();
                String time2 = rhs.getPublishTime();
                // Publish times must match yyyy-MM-dd HH:mm:ss. If either string fails to parse,
                // the catch leaves i at 0 and the pair counts as equal.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date d1 = null;
                Date d2 = null;
                int i = 0;
                try {
                    d1 = df.parse(time1);
                    d2 = df.parse(time2);
                    // Arguments are reversed (d2 before d1) so the later time sorts first. The
                    // first group is then the most recent day.
                    i = Long.compare(d2.getTime(), d1.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                return i;
            }
        });
        setAdpaterData(marketingDatas);
    }

    /**
     * @Title: setAdpaterData
     * @Description: 设置ExpandbleLiListView 的数据
     * @param: @param recordInfoList
     * @return: void
     */
    private void setAdpaterData(List<MarketingInfo> recordInfoList) {
        // Both collections are emptied before regrouping, because the full accumulated list is
        // grouped again on every call.
        mGroupMap.clear();
        mKeyList.clear();
        try {
            for (int i = 0; i < recordInfoList.size(); i++) {
                MarketingInfo marketingInfo = recordInfoList.get(i);
                // The key is everything before the first space, i.e. the yyyy-MM-dd part. If a
                // time has no space, indexOf returns -1 and substring throws; the catch below then
                // stops grouping, keeping only the groups built up to that record.
                String substring = marketingInfo.getPublishTime().substring(0,
                        marketingInfo.getPublishTime().indexOf(" "));
                // Records from a day already seen join its list. A new day adds a list and a key,
                // so the key order follows the order of the input list.
                if (mGroupMap.containsKey(substring)) {
                    mGroupMap.get(substring).add(marketingInfo);
                } else {
                    List<MarketingInfo> tempList = new ArrayList<MarketingInfo>();
                    tempList.add(marketingInfo);
                    mGroupMap.put(substring, tempList);
                    mKeyList.add(substring);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter may not exist yet if this runs before initEvents. Nothing is notified when
        // no group was built.
        if (mAdapter != null && mGroupMap.size() > 0) {
            mAdapter.notifyDataSetChanged();
            // Opens the first group, which after setData's sort is the newest day.
            mRecordListView.expandGroup(0);
        }
    }

    @Override
    protected void initView() {
        mBack = (ImageView) findViewById(R.id.back);
        mTitle = (TextView) findViewById(R.id.titleText);
        mTitle.setText(getString(R.string.marketing_sale_record));
        mRecordListView = (AnimatedExpandableListView) findViewById(R.id.record_list);
        mRecordRefreshView = (PullToRefreshScrollView) findViewById(R.id.record_refresh_view);
        // Passing null removes the default expand/collapse arrow on group rows.
        mRecordListView.setGroupIndicator(null);
        // Only pull-up from the bottom triggers a refresh, which is why onPullDownToRefresh has no
        // body.
        mRecordRefreshView.setMode(Mode.PULL_FROM_END);
    }

    @Override
    protected void initEvents() {
        // The adapter gets the live map and key list, so later changes reach it through
        // notifyDataSetChanged.
        mAdapter = new ExpandableListviewAdapter(this, mGroupMap, mKeyList);
        mRecordListView.setAdapter(mAdapter);
        mBack.setOnClickListener(this);

        mRecordRefreshView.setOnRefreshListener(new OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The page number advances before the request and is lowered again if the request
                // fails.
                mStartIndex ++;
                requestDataFromServer();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Passes the click to the tracing hook before the view id is handled.
        NBSEventTrace.onClickEvent(view);
        switch (view.getId()) {
        case R.id.back:
            finish();
            break;

        default:
            break;
        }
    }
}
