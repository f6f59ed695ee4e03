/*
 * Lists recently paid recipients from the per-wallet local table and starts a new transfer from
 * them. Rows load ten at a time through the pull-to-refresh layout, with mBeginNum as the offset
 * and mWalletUserBeans as the list the adapter shows. The two buttons open the search screen with
 * transfer_to_type 101 or 102. Tapping a row rebuilds a user or shop bean from the stored row and
 * opens the transfer screen. Every path writes into the one Bundle taken from the extras, so keys
 * set by one tap remain for the next.
 */
package com.welvera.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvera.wallet.bean.FansBean;
import com.welvera.wallet.bean.SearchShopBean;
import com.welvera.wallet.bean.WalletBean;
import com.welvera.wallet.bean.WalletUserBean;
import com.welvera.wallet.db.WalletTransferUserDBOperator;
import com.evsarex.adapter.CommonAdapter;
import com.evsarex.adapter.ViewHolder;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.DisplayImageConfig;
import com.evsarex.lib.pullableview.PullToRefreshLayout;
import com.evsarex.lib.pullableview.PullableListView;
import com.evsarex.promo.R;
import com.evsarex.utils.TextUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class WalletTransferChooseActivity extends MopalBaseActivity implements PullToRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener, View.OnClickListener {
    public String TAG = WalletTransferChooseActivity.class.getSimpleName();
    /**
     * 返回
     */
    private ImageView mBackIv;
    /**
     * 标题
     */
    private TextView mTitleTv;
    private TextView mNextTv;
    private PullToRefreshLayout mPullToRefreshLayout = null;
    private PullableListView mToRefreshListView = null;
    /**
     * 传过来的intent参数
     */
    private Bundle mBundle = null;
    private WalletTransferUserDBOperator mWalletTransferUserDBOperator = null;
    private List<WalletUserBean> mWalletUserBeans = null;
    private CommonAdapter<WalletUserBean> mWalletUserCommonAdapter = null;
    /**
     * Offset of the next query: 0 for the first load and for refresh, otherwise the number of rows
     * already held.
     */
    private int mBeginNum = 0;
    private WalletBean mWalletBean = null;
    private TextView tv_recently_tip;
    private View mRecentlyLineView;

    /**
     * 转给商户 / 转给用户
     */
    private RelativeLayout mToMerchantLayout;
    private RelativeLayout mToUserLayout;

    /**
     * Row types stored in the table, 1 for a person and 2 for a shop; they choose the row content
     * and the bean rebuilt on tap.
     */
    public static final int WALLET_TYPE_USER = 1;
    public static final int WALLET_TYPE_SHOP = 2;
    /**
     * False during the initial load, so refreshFinish is only called after a real pull; set on the
     * first pull and not cleared.
     */
    private boolean isRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The wallet bean must be read before initData opens the table with its wallet id.
        getIntentParams();
        setContentView(R.layout.activity_wallet_transfer_choose);
        initEvents();
        initData();

    }

    /**
     * 获取传过来的intent参数
     */
    private void getIntentParams() {
        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            mWalletBean = (WalletBean) mBundle.getSerializable("wallet_bean");
        }
    }

    @Override
    protected void initView() {
        mBackIv = (ImageView) findViewById(R.id.back);
        mTitleTv = (TextView) findViewById(R.id.titleText);
        mNextTv = (TextView) findViewById(R.id.next);
        tv_recently_tip = (TextView) findViewById(R.id.tv_recently_tip);
        // The recent header and its divider stay hidden until a load returns at least one row.
        tv_recently_tip.setVisibility(View.GONE);
        mRecentlyLineView = findViewById(R.id.view_recently_line);
        mRecentlyLineView.setVisibility(View.GONE);
        mPullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_layout_recently);
        mToRefreshListView = (PullableListView) findViewById(R.id.pullablelv_recently_list);
        mPullToRefreshLayout.setOnRefreshListener(this);
        mToMerchantLayout = (RelativeLayout) findViewById(R.id.relayout_to_merchant);
        mToUserLayout = (RelativeLayout) findViewById(R.id.relayout_to_user);
    }

    @Override
    protected void initEvents() {
        mBackIv.setOnClickListener(this);
        mToMerchantLayout.setOnClickListener(this);
        mToUserLayout.setOnClickListener(this);
        mToRefreshListView.setOnItemClickListener(this);
    }

    private void initData() {
        //数据库操作类
        if (mWalletTransferUserDBOperator == null && mWalletBean != null && mWalletBean.getData() != null) {
            // One table per wallet id, so each wallet sees only its own recipients.
            mWalletTransferUserDBOperator = WalletTransferUserDBOperator.getInstance(this, mWalletBean.getData().getWalletId());
        }

        // The list must exist before the adapter wraps it, and the adapter before the first query
        // calls notifyDataSetChanged.
        mWalletUserBeans = new ArrayList<WalletUserBean>();
        mTitleTv.setText(getString(R.string.wallet_transfer_acc_title));
        setWalletUserAdapter();
        getHistoricalUser();
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.relayout_to_merchant:
                // 101: 转给商户
                mBundle.putInt("transfer_to_type", 101);
                // The same Bundle, wallet bean included, goes on with the chosen type added.
                startActivity(WalletTransferSearchActivity.class, mBundle);
                break;
            case R.id.relayout_to_user:
                // 102: 转给用户
                mBundle.putInt("transfer_to_type", 102);
                startActivity(WalletTransferSearchActivity.class, mBundle);
                break;
        }
    }

    /**
     * 获取本地记录数据
     */
    private void getHistoricalUser() {
        // Reads up to ten rows starting at mBeginNum.
        List<WalletUserBean> mUserBeans = mWalletTransferUserDBOperator.queryWalletUserInfos(mBeginNum, 10);

        // A first page replaces the list; a later page is appended, and an empty later page only
        // shows the no-more-data toast.
        if (mBeginNum == 0) {
            if (isRefresh) {
                mPullToRefreshLayout.refreshFinish(0);
            }
            mWalletUserBeans.clear();
        } else {
            // The load-more indicator is closed before the empty check, so it stops even when
            // nothing new came back.
            mPullToRefreshLayout.loadmoreFinish(0);
            if (mUserBeans == null || mUserBeans.size() == 0) {
                mToastor.showSingletonToast(getString(R.string.no_more_data));
                return;
            }
        }
        mWalletUserBeans.addAll(mUserBeans);

        // The header is shown once rows exist and is not hidden again here.
        if (mWalletUserBeans != null && mWalletUserBeans.size() > 0) {
            tv_recently_tip.setVisibility(View.VISIBLE);
            mRecentlyLineView.setVisibility(View.VISIBLE);
        }

        mWalletUserCommonAdapter.notifyDataSetChanged();

    }

    /**
     * 构建适配器的处理
     */
    private void setWalletUserAdapter() {
        // Built once; the adapter is given mWalletUserBeans itself, so later changes to it need
        // only notifyDataSetChanged.
        if (mWalletUserCommonAdapter == null) {
            mWalletUserCommonAdapter = new CommonAdapter<WalletUserBean>(WalletTransferChooseActivity.this, mWalletUserBeans, R.layout.item_friend) {

                @Override
                public void convert(ViewHolder helper, WalletUserBean item) {
                    // Reuses the friend-list row: the index letter, chat button and image divider
                    // are hidden.
                    helper.getView(R.id.letterIndex).setVisibility(View.GONE);
                    helper.getView(R.id.line2_item_friend).setVisibility(View.VISIBLE);
                    helper.getView(R.id.chat).setVisibility(View.GONE);
                    helper.getView(R.id.img_line).setVisibility(View.GONE);
                    // Person rows fall back to a sex-based avatar when the URL is null, empty or
                    // the text "null", and show the remark unless empty; shop rows show logo and
                    // shop name.
                    if (item.getType() == WALLET_TYPE_USER) {
                        if (item.getPhotoUrl() != null
                                && !item.getPhotoUrl().equals("null")
                                && item.getPhotoUrl().length() > 0) {
                            helper.setAvatarImageByUrl(R.id.avatar, item.getPhotoUrl());
                        } else {
                            if (item.getSex() == 1) {
                                helper.setImageResource(R.id.avatar, R.drawable.img_reg_male);
                            } else {
                                helper.setImageResource(R.id.avatar, R.drawable.img_reg_female);
                            }
                        }
                        helper.setText(R.id.name, TextUtils.getString(item.getRemark()).length() == 0 ? item.getName() : item.getRemark());
                    } else if (item.getType() == WALLET_TYPE_SHOP) {
                        helper.setAvatarImageByUrl(R.id.avatar, item.getmShopLogo(), DisplayImageConfig.getUserLoginItemImageOptions(0));
                        helper.setText(R.id.name, item.getmShopName());
                    }
                }
            };
            mToRefreshListView.setAdapter(mWalletUserCommonAdapter);
        } else {
            mWalletUserCommonAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Resetting the offset makes the next load replace the list instead of appending.
        mBeginNum = 0;
        isRefresh = true;
        getHistoricalUser();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The offset is the count already shown: with 20 rows held, the query starts at 20, and 3
        // returned rows grow the list to 23.
        mBeginNum = mWalletUserBeans.size();
        getHistoricalUser();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int
            position, long id) {
        WalletUserBean mItem = mWalletUserBeans.get(position);
        if (mItem.getType() == WALLET_TYPE_USER) {
            // Rebuilds the bean the transfer screen expects from the history row. The bean of the
            // other kind, left in the shared Bundle by an earlier tap, is dropped, since the
            // transfer screen gives the user bean priority and shows the shop over it.
            mBundle.remove("shop_bean");
            mBundle.putInt("transfer_to_type", 102);
            //用户
            FansBean mFansBean = new FansBean();
            mFansBean.setId(mItem.getId());
            mFansBean.setName(mItem.getName());
            mFansBean.setPhotoUrl(mItem.getPhotoUrl());
            mFansBean.setRemark(mItem.getRemark());
            mFansBean.setSex(mItem.getSex());
            mFansBean.setOpenfireJid(mItem.getOpenfireJid());
            mFansBean.setPhoneNo(mItem.getPhoneNo());
            mBundle.putSerializable("user_bean", mFansBean);
        } else if (mItem.getType() == WALLET_TYPE_SHOP) {
            // Mirror of the user branch: the user bean is dropped because the transfer screen
            // checks it first and would otherwise show that user.
            mBundle.remove("user_bean");
            mBundle.putInt("transfer_to_type", 101);
            mBundle.putInt("transfer_to_type", 101);
            //商户
            SearchShopBean.SearchShopList mBean = new SearchShopBean().new SearchShopList();
            SearchShopBean.SearchShopList.SearchShopData mSearchShopData = mBean.new SearchShopData();
            mSearchShopData.setCompanyId(mItem.getCompanyId());
            mSearchShopData.setShopId(mItem.getShopId());
            mSearchShopData.setShopLogo(mItem.getShopLogo());
            mSearchShopData.setShopName(mItem.getShopName());
            mSearchShopData.setShopCode(mItem.getShopCode());
            mBundle.putSerializable("shop_bean", mSearchShopData);
        }
        // The transfer screen reads wallet_bean, user_bean and shop_bean from this Bundle.
        startActivity(WalletTransferAccActivity.class, mBundle);
    }
}
