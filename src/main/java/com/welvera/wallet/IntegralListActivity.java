/*
 * Shows a paged list of points records for a shop, either purchase or gift, as chosen by the
 * "integral_type" extra. initData maps that choice to a title and a txType (purchase 1, gift 0),
 * builds the adapter over an empty list and requests the first page. Pull-to-refresh reloads from
 * row 0, load-more asks for the next ten rows, and receive merges each reply into mIntegralList.
 * mBeginNum is shared state that tells receive and setPullLayoutState whether a reply answers a
 * refresh or a load-more. A page of fewer than ten rows switches the list's pull mode, and a
 * failed later page moves the request window back.
 */
package com.welvera.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvera.wallet.bean.IntegralListBean;
import com.welvera.wallet.ctrl.IntegralListCtrl;
import com.evsarex.adapter.CommonAdapter;
import com.evsarex.adapter.ViewHolder;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.lib.pullableview.PullToRefreshLayout;
import com.evsarex.lib.pullableview.PullableListView;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class IntegralListActivity extends MopalBaseActivity implements View.OnClickListener, MXRequestCallBack,
        PullToRefreshLayout.OnRefreshListener {

    /**
     * Values of the "integral_type" extra. When the bundle exists but lacks that key, purchase is
     * used.
     */
    public static final int INTEGRAL_TYPE_PURCHASE_INT = 1;
    public static final int INTEGRAL_TYPE_GIFT_INT = 2;
    private ImageView mBackIv;

    private String mShopId;

    private PullToRefreshLayout mPullToRefreshLayout;
    public PullableListView mIntegralLv;
    public TextView mTitleTv;
    public TextView mNextTv;

    /**
     * Stays 0 when the intent has no extras. That matches neither case in initData, so no title is
     * set and txType stays 0.
     */
    private int mIntegralType;

    private List<IntegralListBean.IntegralListData.IntegralData> mIntegralList = null;
    private CommonAdapter<IntegralListBean.IntegralListData.IntegralData> mIntegarlAdapter = null;

    private IntegralListCtrl mIntegralListCtrl = null;

    /**
     * Row window sent with each request. The first page is 0 to 10, and each load-more moves both
     * ends up by 10.
     */
    private int mBeginNum = 0;
    private int mEndNum = 10;

    /**
     * Transaction type sent with every list request: 1 for the purchase list and 0 for the gift
     * list.
     */
    private int txType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getIntentParams();
        setContentView(R.layout.activity_integral_list);
        initEvents();
        initData();
    }

    private void getIntentParams() {
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            mIntegralType = mBundle.getInt("integral_type", INTEGRAL_TYPE_PURCHASE_INT);
            mShopId = mBundle.getString("shopId");
        }
    }

    @Override
    protected void initView() {
        mBackIv = (ImageView) findViewById(R.id.back);
        mTitleTv = (TextView) findViewById(R.id.titleText);
        mNextTv = (TextView) findViewById(R.id.next);

        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout);
        mIntegralLv = (PullableListView) findViewById(R.id.pullablelv_integral_list);
        // Mode 0 is restored whenever a fresh first page arrives, and mode 1 is set when a page
        // comes back short (see receive).
        mIntegralLv.setPullToRefreshMode(0);
        mIntegralLv.setEmptyView(getEmptyView());
    }

    private View getEmptyView() {
        View mHeadView = LayoutInflater.from(this).inflate(R.layout.include_layout_empty, null);
        LinearLayout mImg = (LinearLayout) mHeadView.findViewById(R.id.empty_layout);
        mImg.setBackgroundColor(getResources().getColor(R.color.bg_color));
        ImageView mIcon = (ImageView) mHeadView.findViewById(R.id.empty_add);
        mIcon.setImageResource(R.drawable.ic_default);
        TextView mTextView = (TextView) mHeadView.findViewById(R.id.empty_tv);
        mTextView.setText(getString(R.string.integral_empty_warning_tip));

        return mHeadView;
    }

    @Override
    protected void initEvents() {
        mBackIv.setOnClickListener(this);
        mPullToRefreshLayout.setOnRefreshListener(this);
    }

    private void initData() {
        switch (mIntegralType) {
            case INTEGRAL_TYPE_PURCHASE_INT:
                mTitleTv.setText(getString(R.string.integral_list_purchase_title_tips));
                txType = 1;
                break;

            case INTEGRAL_TYPE_GIFT_INT:
                mTitleTv.setText(getString(R.string.integral_list_gift_title_tips));
                txType = 0;
                break;
        }

        // Created only once, so a repeated initData reuses the same controller.
        if (mIntegralListCtrl == null) {
            mIntegralListCtrl = new IntegralListCtrl(this);
        }
        // The adapter is built over this exact list object. receive clears and appends to it in
        // place, so notifyDataSetChanged sees the new rows; assigning a new list later would leave
        // the adapter on the old one.
        mIntegralList = new ArrayList<IntegralListBean.IntegralListData.IntegralData>();
        setIntegralAdapter();

        requestNewData();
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
     * 请求新的列表数据
     */
    private void requestNewData() {
        // Resetting begin to 0 makes receive replace the list instead of appending to it.
        mBeginNum = 0;
        mEndNum = 10;

        mIntegralListCtrl.requestIntegralList(mShopId, txType, mBeginNum, mEndNum, this);
    }

    /**
     * 请求更多列表数据
     */
    private void requestMoreData() {
        // The next range starts where the last one ended: after rows 0 to 10 it asks for rows 10
        // to 20.
        mBeginNum = mEndNum;
        mEndNum += 10;

        mIntegralListCtrl.requestIntegralList(mShopId, txType, mBeginNum, mEndNum, this);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        requestNewData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        requestMoreData();
    }

    private void setIntegralAdapter() {
        if (mIntegarlAdapter == null) {
            // Built only on the first call and attached to the list view. Later calls only notify
            // it, because it already holds mIntegralList.
            mIntegarlAdapter = new CommonAdapter<IntegralListBean.IntegralListData.IntegralData>(this, mIntegralList,
                    R.layout.item_wallet_integral_list) {

                @Override
                public void convert(ViewHolder helper, IntegralListBean.IntegralListData.IntegralData item) {
                    helper.setText(R.id.item_integarllist_name, item.getCreatedName());
                    // A failure setting these two fields is printed and skipped, so the row still
                    // gets its name and amount.
                    try {
                        helper.setText(R.id.item_integarllist_id, item.getCreatedBy());
                        helper.setText(R.id.item_integarllist_time, item.getCreatedOn());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Both types show the amount the same way. Any other type leaves the amount
                    // view as inflated.
                    switch (mIntegralType) {
                        case INTEGRAL_TYPE_PURCHASE_INT:
                            helper.setText(R.id.tv_integral_num, String.valueOf(item.getTxAmt()));
                            break;

                        case INTEGRAL_TYPE_GIFT_INT:
                            helper.setText(R.id.tv_integral_num, String.valueOf(item.getTxAmt()));
                            break;
                    }
                }
            };
            mIntegralLv.setAdapter(mIntegarlAdapter);
        } else {
            mIntegarlAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新状态处理
     */
    private void setPullLayoutState() {
        // A begin index of 0 finishes a refresh. Any other value finishes a load-more. The pull
        // layout is told in both cases, even on error.
        if (mBeginNum == 0) {
            mPullToRefreshLayout.refreshFinish(0);
        } else {
            mPullToRefreshLayout.loadmoreFinish(0);
        }
    }

    @Override
    public void receive(int httpStatusCode, Object data) {
        boolean mPageLoaded = false;
        // A null or non-list reply is reported as an HTTP error, and mPageLoaded stays false.
        if (data != null && data instanceof IntegralListBean) {
            IntegralListBean mBean = (IntegralListBean) data;
            if (mBean.isResult()) {
                // A missing data object or list counts as not loaded, so a failed load-more is
                // rolled back below.
                if (mBean != null && mBean.getData() != null && mBean.getData().getList() != null) {
                    List<IntegralListBean.IntegralListData.IntegralData> mTempDatas = mBean.getData().getList();

                    // Begin 0 means a refresh. The old rows are dropped and the normal pull mode
                    // is restored before the page is added.
                    if (mBeginNum == 0) {
                        mIntegralList.clear();
                        mIntegralLv.setPullToRefreshMode(0);
                    }

                    // A page shorter than the 10-row window is treated as the last one. For
                    // example, 7 rows switch the list to mode 1, while exactly 10 rows keep the
                    // current mode.
                    if (mTempDatas.size() < 10) {
                        mIntegralLv.setPullToRefreshMode(1);
                    }

                    mIntegralList.addAll(mTempDatas);
                    mPageLoaded = true;
                    setIntegralAdapter();
                }

            } else {
                showResutToast(mBean.getCode());
            }
        } else {
            ShowUtil.showHttpRequestErrorResutToast(this, httpStatusCode, data);
        }

        // Runs before any rollback, so it still sees the begin index of the request that just
        // answered.
        setPullLayoutState();
        // A failed later page moves the window back so the next load-more asks for it again.
        if (!mPageLoaded && mBeginNum > 0) {
            // For example, a failed request for rows 10 to 20 sets the window back to 0 to 10, and
            // the next load-more then asks for 10 to 20 again.
            mEndNum = mBeginNum;
            mBeginNum = mBeginNum - 10;
        }
    }
}
