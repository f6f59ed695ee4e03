/*
 * Lists a shop's coupon templates in a pull-to-refresh list and opens a detail screen for the
 * tapped one. onCreate reads the intent extras, sets the content and wires events, then initData
 * sets the title, attaches the adapter and requests templates with a loading indicator.
 * Pull-to-refresh repeats the request without the indicator. A successful response replaces the
 * contents of mCouponTemplateData, the list the adapter was built on. A response that is not a
 * CouponTemplateBean fills the list with two sample templates. A tapped row passes its template
 * and shopId to CouponTemplateUseActivity.
 */
package com.welvera.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvera.goods.bean.CouponTemplateBean;
import com.evsarex.adapter.CommonAdapter;
import com.evsarex.adapter.ViewHolder;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.view.RefreshScrollView.PullToRefreshBase;
import com.evsarex.lib.view.RefreshScrollView.PullToRefreshListView;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CouponTemplateActivity extends MopalBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView titleText;
    private ImageView mBack;
    private PullToRefreshListView mListView;
    /**
     * Created lazily on the first request and reused by later refreshes.
     */
    private MXBaseModel<CouponTemplateBean> couponTemplateModel;
    private CouponTemplateBean.ListData.TemplateData curSelected = null;
    private CommonAdapter<CouponTemplateBean.ListData.TemplateData> adapter = null;
    /**
     * The same list instance is shared with the adapter. It is changed in place with clear and
     * addAll rather than replaced, so the adapter keeps seeing current data.
     */
    private List<CouponTemplateBean.ListData.TemplateData> mCouponTemplateData = new ArrayList<CouponTemplateBean.ListData.TemplateData>();
    /**
     * Holds -1 when the intent carries no shopId extra.
     */
    private int shopId;
    private String merchantId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentParams();
        setContentView(R.layout.activity_coupon_template);
        // initEvents attaches listeners to mBack and mListView, which initView looks up.
        initEvents();
        initData();
    }


    private void getIntentParams() {
        Intent intent = getIntent();
        shopId = intent.getIntExtra("shopId", -1);
    }

    private void initData() {
        titleText.setText(getString(R.string.coupon_template));
        Intent intent = getIntent();
        shopId = intent.getIntExtra("shopId", -1);
        // Stays null when the intent has no merchantId extra.
        merchantId = intent.getStringExtra("merchantId");

        // 给适配器设置数据
        setmCouponTemplateDataToAdapter();
        // 从网络获取数据
        getCouponTemplateData(true);
    }

    @Override
    public void onClick(View v1) {
        NBSEventTrace.onClickEvent(v1);
        // Compares identity with the back image, so only that view is handled. It also hides the
        // soft keyboard using the clicked view.
        if (v1 == mBack) {
            onActionBarClick(v1);
            ShowUtil.hideSoftInputWindow(this, v1);
        }
    }

    public void onActionBarClick(View v) {
        // Dispatches on id; only R.id.back acts, finishing the activity, and any other id is
        // ignored.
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
    protected void initView() {
        titleText = (TextView) findViewById(R.id.titleText);
        mBack = (ImageView) findViewById(R.id.back);
        mListView = (PullToRefreshListView) findViewById(R.id.coupon_template_list);
    }

    @Override
    protected void initEvents() {
        mBack.setOnClickListener(this);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getCouponTemplateData(false);
            }
        });
        mListView.setOnItemClickListener(this);
    }

    private void setmCouponTemplateDataToAdapter() {

        // The adapter is built once and bound to the shared list. Later calls do nothing, so the
        // list view is never given a second adapter.
        if (adapter == null) {
            adapter = new CommonAdapter<CouponTemplateBean.ListData.TemplateData>(getApplicationContext(), mCouponTemplateData, R.layout.item_coupon_template) {
                @Override
                public void convert(ViewHolder helper, CouponTemplateBean.ListData.TemplateData item) {
                    // Type 1 fills and shows the cash views with the cash background. Type 2 fills
                    // and shows the discount views with the discount background. Each branch hides
                    // the other set, so a row reused from the other type does not keep stale views
                    // visible. Any other type leaves the row's views as they were.
                    int type = item.getType();
                    switch (type) {
                        case 1:

                            // 设置货币符号，价格数值和附加文字
                            helper.setText(R.id.coupon_template_item_currency, item.getSymbol());
                            helper.setText(R.id.coupon_template_item_value, item.getValue());
                            helper.setText(R.id.coupon_template_item_comment_cash, item.getComment());
                            helper.getView(R.id.coupon_template_item_currency).setVisibility(View.VISIBLE);
                            helper.getView(R.id.coupon_template_item_value).setVisibility(View.VISIBLE);
                            helper.getView(R.id.coupon_template_item_comment_cash).setVisibility(View.VISIBLE);
                            helper.getView(R.id.RelativeLayout1).setBackgroundResource(R.drawable.ic_coupon_cash);
                            helper.getView(R.id.coupon_template_item_unit).setVisibility(View.INVISIBLE);
                            helper.getView(R.id.coupon_template_item_rate).setVisibility(View.INVISIBLE);
                            helper.getView(R.id.coupon_template_item_comment_discount).setVisibility(View.INVISIBLE);

                            break;
                        case 2:
                            // 设置折扣符号，价格数值和附加文字
                            helper.setText(R.id.coupon_template_item_unit, item.getSymbol());
                            helper.setText(R.id.coupon_template_item_rate, item.getValue());
                            helper.setText(R.id.coupon_template_item_comment_discount, item.getComment());
                            helper.getView(R.id.coupon_template_item_unit).setVisibility(View.VISIBLE);
                            helper.getView(R.id.coupon_template_item_rate).setVisibility(View.VISIBLE);
                            helper.getView(R.id.coupon_template_item_comment_discount).setVisibility(View.VISIBLE);
                            helper.getView(R.id.RelativeLayout1).setBackgroundResource(R.drawable.ic_coupon_discount);
                            helper.getView(R.id.coupon_template_item_currency).setVisibility(View.INVISIBLE);
                            helper.getView(R.id.coupon_template_item_value).setVisibility(View.INVISIBLE);
                            helper.getView(R.id.coupon_template_item_comment_cash).setVisibility(View.INVISIBLE);
                            break;
                        default:
                            break;
                    }

                }
            };
            mListView.setAdapter(adapter);
        }
    }

    private void getCouponTemplateData(final boolean showLoading) {
        // The indicator is shown only for the initial load, and receive dismisses it under the
        // same flag so the show and dismiss calls stay paired.
        if (showLoading) {
            showLoading();
        }
        if (couponTemplateModel == null) {
            couponTemplateModel = new MXBaseModel<CouponTemplateBean>(this, CouponTemplateBean.class);
        }

        HashMap<String, Object> parameter = new HashMap<String, Object>();
        parameter.put("shopId", "332");
        // The URL is built by spliceURL from COUPON_TEMPLATES; the callback receives the HTTP
        // status and the parsed object.
        couponTemplateModel.httpJsonRequest(0, spliceURL(URLConfig.COUPON_TEMPLATES), null, parameter, new MXRequestCallBack() {

            @Override
            public void receive(int httpStatusCode, Object data) {
                // Ends the refresh animation before checking the response, so it stops whether the
                // request succeeded or not.
                mListView.onRefreshComplete();
                if (showLoading) {
                    dissmisLoading();
                }
                // The instanceof test is also false for null. The list is replaced only when
                // isResult is true and getData is non-null. A bean with a false result leaves the
                // list unchanged and shows no toast.
                if (data != null && data instanceof CouponTemplateBean) {
                    CouponTemplateBean mxBaseBean = (CouponTemplateBean) data;
                    if (mxBaseBean.isResult() && mxBaseBean.getData() != null) {
                        mCouponTemplateData.clear();
                        mCouponTemplateData.addAll(mxBaseBean.getData().getList());
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "暂无接口加载测试数据", Toast.LENGTH_SHORT).show();
                    // Clearing first means repeated failed refreshes always leave exactly two
                    // sample items instead of piling up duplicates.
                    mCouponTemplateData.clear();
                    createTestData();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 创建测试数据
     */
    protected void createTestData() {
        // Appends rather than replaces, so callers must clear first. The two items cover both
        // convert branches: type 1 cash with value 50, and type 2 discount with value 8.
        CouponTemplateBean.ListData.TemplateData item = new CouponTemplateBean.ListData.TemplateData();
        item.setComment("消费满200元即可使用！");
        item.setSymbol("¥");
        item.setType(1);
        item.setValue("50");
        mCouponTemplateData.add(item);
        CouponTemplateBean.ListData.TemplateData item2 = new CouponTemplateBean.ListData.TemplateData();
        item2.setComment("消费满200元即可打八折！");
        item2.setSymbol("折");
        item2.setType(2);
        item2.setValue("8");
        mCouponTemplateData.add(item2);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shifts the position down by one before indexing, e.g. position 1 maps to index 0, the
        // first template. Position 0 becomes -1, which is skipped along with any index past the
        // end.
        int i = position - 1;
        if (i < mCouponTemplateData.size() && i >= 0) {
            CouponTemplateBean.ListData.TemplateData item = mCouponTemplateData.get(i);
            Intent intent = new Intent(this, CouponTemplateUseActivity.class);
            // The template travels as a Serializable extra, which the detail screen reads back
            // with getSerializableExtra alongside shopId.
            intent.putExtra("couponTemplateItem", item);
            intent.putExtra("shopId", shopId);
            startActivity(intent);
        }
    }
}
