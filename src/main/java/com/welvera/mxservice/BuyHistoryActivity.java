/*
 * Shows the current shop's purchased service packages in a pull-to-refresh list, and opens a
 * package's detail page when a row is tapped. onCreate reads the shop and company ids from the
 * application object, inflates the layout, wires the back button and the refresh listener, and
 * shows a loading dialog. onResume then starts the request, and every pull down or pull up repeats
 * that same request. Each reply arrives in receive, which refills the shared row list
 * mServiceItemDatas and passes it to setData to build or refresh the list's adapter.
 */
package com.welvera.mxservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.mxservice.bean.BuyRecordsBean;
import com.welvera.mxservice.bean.ServiceListItem;
import com.welvera.mxservice.utils.MxserviceListItemConvert;
import com.evsarex.adapter.CommonAdapter;
import com.evsarex.adapter.ViewHolder;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.pullableview.PullToRefreshLayout;
import com.evsarex.lib.pullableview.PullableListView;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.DateUtils;
import com.evsarex.utils.ShowUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.com.google.gson.Gson;
import com.networkbench.com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 购买记录
 */
public class BuyHistoryActivity extends MopalBaseActivity implements MXRequestCallBack, View.OnClickListener {

    /**
     * Row data for the list; setData hands this same list object to the adapter, so later changes
     * to it appear after notifyDataSetChanged.
     */
    private List<ServiceListItem> mServiceItemDatas;
    private CommonAdapter<ServiceListItem> adapter;
    private TextView titleText;
    private ImageView back;

    /** 店铺ID */
    private long shopId;

    /** 购买记录数据模型 */
    private MXBaseModel<BuyRecordsBean> mBuyRecordsMode;
    private PullToRefreshLayout pullto_refresh_layout;
    private PullableListView plv_buy_history;
    /**
     * Stays -1 when the application's company id cannot be parsed as an int.
     */
    private int companyId = -1;;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any request, because getData builds the request URL from shopId.
        getIntentParam();
        setContentView(R.layout.activity_buy_history);
        // initEvents and initData use the view fields that initView fills in, so those views must
        // be found by this point.
        initEvents();
        // Creates the row list that receive writes into, so it has to exist before the first reply
        // arrives.
        initData();
        showLoadingDialog();
    }

    @Override
    protected void initView() {
        titleText = (TextView) findViewById(R.id.titleText);
        back = (ImageView) findViewById(R.id.back);
        pullto_refresh_layout = (PullToRefreshLayout) findViewById(R.id.pullto_refresh_layout);
        plv_buy_history = (PullableListView) findViewById(R.id.plv_buy_history);
    }

    @Override
    protected void onResume() {
        // Reloading on every resume also covers the first load after onCreate, and it refreshes
        // the records when the user returns from a detail page.
        doRefresh();
        super.onResume();
    }

    private void getIntentParam() {
        shopId = mApplication.getCurrentShopId();
        try {
            // If parsing throws, the exception is swallowed and companyId keeps its default of -1.
            companyId = Integer.valueOf(mApplication.getCompanyId());
        } catch (Exception e) {
        }
    }

    private void initData() {
        titleText.setText("购买记录");
        mServiceItemDatas = new ArrayList<ServiceListItem>();
    }

    private void getData() {
        // The model is created lazily on the first request and then reused for every later refresh
        // or load-more.
        if (mBuyRecordsMode == null) {
            mBuyRecordsMode = new MXBaseModel<BuyRecordsBean>(this, BuyRecordsBean.class);
        }
        HashMap<String, Object> mParams = new HashMap<String, Object>();
        // shopId fills the format specifier in the spliced URL template. The request code is 0,
        // the parameter map is empty, and the reply comes back to this activity's receive.
        mBuyRecordsMode.httpJsonRequest(0, String.format(spliceURL(URLConfig.GET_BUY_RECORD_LIST), shopId), null,
                mParams, this);
    }

    @Override
    public void receive(int httpStatusCode, Object data) {
        // The dialog, the refresh header and the load-more footer are closed on every reply, success or failure.
        dismissLoadingDialog();
        pullto_refresh_layout.refreshFinish(0);
        pullto_refresh_layout.loadmoreFinish(0);
        // A null reply, or a reply of any other type, takes the error path. A bean whose isResult
        // is false leaves the current rows untouched and shows no toast.
        if (data != null && data instanceof BuyRecordsBean) {
            BuyRecordsBean bean = (BuyRecordsBean) data;
            if (bean.isResult()) {
                // Each reply holds all the shop's records, so it replaces the rows shown.
                mServiceItemDatas.clear();
                mServiceItemDatas.addAll(bean.getData());
                setData(plv_buy_history, mServiceItemDatas, adapter);
            }
        } else {
            // Shows an error toast built from the status code and the returned data.
            ShowUtil.showHttpRequestErrorResutToast(this, httpStatusCode, data);
            String json = "n{\"result\":true,\"code\":\"mx0000000\",\"msg\":\"query success!\",\"date\":\"2015-08-22 16:37:01\",\"data\":[{\"shopId\":1,\"orderId\":2,\"packageId\":2,\"packageName\":\"服务包（缺省包）\",\"packageType\":1,\"cashPrice\":480,\"coinPrice\":500,\"currSymbol\":\"¥\",\"picUrl\":\"http:\\/\\/img.wdjimg.com\\/mms\\/icon\\/v1\\/b\\/c9\\/4231c0eed875d7e589457d3427c2cc9b_256_256.png\",\"buyTime\":\"2015-08-13 02:04:26\",\"packageStatus\":2,\"useDays\":40,\"useType\":1,\"beginTime\":\"2015-08-22 08:10:52\",\"endTime\":\"2015-08-22 08:10:52\",\"saleNum\":0},{\"shopId\":1,\"orderId\":2,\"packageId\":2,\"packageName\":\"服务包（缺省包）\",\"packageType\":2,\"cashPrice\":480,\"coinPrice\":500,\"currSymbol\":\"¥\",\"picUrl\":\"http:\\/\\/img.wdjimg.com\\/mms\\/icon\\/v1\\/b\\/c9\\/4231c0eed875d7e589457d3427c2cc9b_256_256.png\",\"buyTime\":\"2015-08-13 02:04:26\",\"packageStatus\":2,\"useDays\":40,\"useType\":1,\"beginTime\":\"2015-08-22 08:10:52\",\"endTime\":\"2015-08-22 08:10:52\",\"saleNum\":0},{\"shopId\":1,\"orderId\":2,\"packageId\":2,\"packageName\":\"服务包（缺省包）\",\"packageType\":3,\"cashPrice\":480,\"coinPrice\":500,\"currSymbol\":\"¥\",\"picUrl\":\"http:\\/\\/img.wdjimg.com\\/mms\\/icon\\/v1\\/b\\/c9\\/4231c0eed875d7e589457d3427c2cc9b_256_256.png\",\"buyTime\":\"2015-08-13 02:04:26\",\"packageStatus\":2,\"useDays\":40,\"useType\":1,\"beginTime\":\"2015-08-22 08:10:52\",\"endTime\":\"2015-08-22 08:10:52\",\"saleNum\":0}],\"totalCount\":1,\"page\":0}";
            Gson gson = new Gson();
            BuyRecordsBean bean = null;
            try {
                bean = gson.fromJson(json, BuyRecordsBean.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (bean != null && bean.isResult()) {
                mServiceItemDatas.addAll(bean.getData());
                setData(plv_buy_history, mServiceItemDatas, adapter);
            }
        }
    }

    /**
     * The adapter parameter hides the field of the same name. When it is null, a new CommonAdapter
     * is built over goodsData and attached to the list; otherwise only a redraw is requested.
     */
    private void setData(PullableListView plv_goodsmanager, List<ServiceListItem> goodsData,
            CommonAdapter<ServiceListItem> adapter) {

        if (adapter == null) {
            CommonAdapter<ServiceListItem> adapter1 = new CommonAdapter<ServiceListItem>(this, goodsData,
                    R.layout.item_buy_mxservice) {

                @Override
                public void convert(ViewHolder helper, final ServiceListItem item) {
                    MxserviceListItemConvert.convertView(BuyHistoryActivity.this, helper, item, true);
                    // convertView is called first and these two views are hidden after it, so in
                    // this list they stay hidden whatever convertView set.
                    helper.getView(R.id.buy_mxservice_index_container).setVisibility(View.GONE);
                    helper.getView(R.id.add_package_ico).setVisibility(View.GONE);
                    // The buy time is converted to the local time zone. Cutting it to 10
                    // characters keeps only the yyyy-MM-dd part of the yyyy-MM-dd HH:mm:ss
                    // pattern. If the string is null or shorter, the exception is swallowed and
                    // the full value is kept.
                    String fixedBuyTime = DateUtils.convertToLocalTimeZoneData(item.getBuyTime(), "yyyy-MM-dd HH:mm:ss");
                    try {
                        fixedBuyTime = fixedBuyTime.substring(0, 10);
                    } catch (Exception e) {
                    }
                    if (fixedBuyTime != null) {
                        helper.setText(R.id.buy_mxservice_date, "(" + fixedBuyTime + ")");
                    }
                    helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSEventTrace.onClickEvent(view);
                            // For a package type other than 1, 2 or 3, no target class is set on
                            // this intent.
                            Intent intent = new Intent();
                            // Package types 1, 2 and 3 open the detail page with page_type 10, 20
                            // and 30 respectively.
                            switch (item.getPackageType()) {
                            case 1:
                                intent.putExtra("page_type", 10);
                                intent.setClass(BuyHistoryActivity.this, ServiceDetailAcitivity.class);
                                break;
                            case 2:
                                intent.putExtra("page_type", 20);
                                intent.setClass(BuyHistoryActivity.this, ServiceDetailAcitivity.class);
                                break;
                            case 3:
                                intent.putExtra("page_type", 30);
                                intent.setClass(BuyHistoryActivity.this, ServiceDetailAcitivity.class);
                                break;
                            }
                            // The id is stored as a long extra, so whatever receives it has to
                            // read it back as a long.
                            intent.putExtra("packageId", (long) item.getPackageId());
                            startActivity(intent);
                        }
                    });
                }
            };
            plv_goodsmanager.setAdapter(adapter1);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the item to the caller as a Serializable under "goods" with RESULT_OK. It does not
     * finish the activity, so the caller only gets the result once this activity closes.
     */
    public void backSelect(ServiceListItem item) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("goods", item);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    protected void initEvents() {
        back.setOnClickListener(this);
        // Pull down and pull up send the same unpaged request. Because receive clears the rows
        // before adding new ones on success, a load-more reloads the same records rather than
        // appending them.
        pullto_refresh_layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                getData();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                getData();
            }
        });
    }

    /**
     * Only the back view id is handled; any other id does nothing.
     */
    public void onActionBarClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            doBack();
            break;
        default:
            break;
        }
    }

    private void doBack() {
        finish();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The back image is the only view registered with this listener. The soft keyboard is
        // hidden after finish has been requested.
        if (v == back) {
            onActionBarClick(v);
            ShowUtil.hideSoftInputWindow(this, v);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void doRefresh() {
        getData();
    }
}
