/*
 * Lets the user pick one coupon, goods item or dynamic post and returns the pick to the calling
 * activity. The "add_coupon_dynamic_goods" extra chooses the mode, and the mode decides the title,
 * the adapter and which request fills the list. Pages are loaded one at a time by pulling from the
 * end of the list. mStartIndex moves forward before each request and moves back when a request
 * fails. Each page is appended to couponDatas or dynamicDatas. On back press or an item check, the
 * first selected item is packed into a SerializableMap in the result bundle together with its id.
 */
package com.welvera.marketing;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvera.marketing.adapter.CouponsAndGoodsAdapter;
import com.welvera.marketing.adapter.DynamicAdapter;
import com.welvera.marketing.bean.CouponsAndGoodsBean;
import com.welvera.marketing.bean.DynamicBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.view.RefreshScrollView.PullToRefreshBase;
import com.evsarex.lib.view.RefreshScrollView.PullToRefreshListView;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加优惠券、动态、商品页面
 * 
 */
public class AddCouponActivity extends MopalBaseActivity implements View.OnClickListener ,DynamicAdapter.OnItemCheckedListener{
    /**
     * Values of the "add_coupon_dynamic_goods" extra, stored in mType; the same values are used as
     * keys of the result map.
     */
    public final static int TYPE_ADD_COUPON = 0x00; // 添加优惠券
    public final static int TYPE_ADD_DYNAMIC = 0x01; // 添加动态
    public final static int TYPE_ADD_GOODS = 0x02; // 添加商品
    /**
     * Values sent as the "goodsType" request parameter; they differ from the TYPE_ADD_* mode
     * values, so initData maps TYPE_ADD_COUPON to 2 and TYPE_ADD_GOODS to 1.
     */
    private final static int TYPE_GOODS = 1;//商品
    private final static int TYPE_COUPON = 2;//优惠券
    
    private TextView mTitle;
    private ImageView mBack;
    private PullToRefreshListView mCouponListView;
    
    private int mType;

    private CouponsAndGoodsAdapter mCouponOrGoodAdapter;
    private DynamicAdapter mDynamicAdapter;
    private CouponsAndGoodsBean mCouponOrGoodBean;
    private DynamicBean mDynamicBean;
    private int mShopId;
    private String mCompanyId;
  
    private static final int REQUEST_PAGE_SIZE = 10;
    /**
     * Bundle key under which the selection map is returned to the caller.
     */
    public final static String COUPON_INFO = "coupon_dynamic_good_info";
    /**
     * Recreated on every doBackOperation call, so it holds at most one entry, keyed by the mode
     * constant.
     */
    private Map<Integer,Object> mCouponMap;
    private TextView mNoProductTv;
    private LinearLayout mNoGoodsTipView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_coupon_dynomic_goods);
        // Must run before initEvents, because initEvents picks the adapter from mType. This method
        // also writes to mTitle, which initView assigns.
        getIntentParams();
        initEvents();
        initData();
    }
    
    @Override
    protected void initView() {
        mBack = (ImageView) findViewById(R.id.back);
        mTitle = (TextView) findViewById(R.id.titleText);
        mNoProductTv = (TextView) findViewById(R.id.no_product_tips);
        mCouponListView = (PullToRefreshListView) findViewById(R.id.coupon_listview);
        mNoGoodsTipView = (LinearLayout) findViewById(R.id.coupon_no_dynamic_tip_container);
        mCouponListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mCouponListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
       
    }

    private void getIntentParams() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra falls back to coupon mode (0x00); a value outside 0..2 leaves the
            // title unset and makes initEvents and initData do nothing.
            mType = intent.getIntExtra("add_coupon_dynamic_goods", 0x00);
            mShopId = intent.getIntExtra("shopId", 0);
            mCompanyId = intent.getStringExtra("companyId");
            switch (mType) {                    
                case TYPE_ADD_COUPON:
                    mTitle.setText(getString(R.string.edit_add_coupon));
                    break;
    
                case TYPE_ADD_DYNAMIC:
                    mTitle.setText(getString(R.string.edit_add_dynamic));
                    break;
    
                case TYPE_ADD_GOODS:
                    mTitle.setText(getString(R.string.edit_add_goods));
                    break;
    
                default:
                    break;
            }
        }
    }

    @Override
    protected void initEvents() {
        mBack.setOnClickListener(this);
        if (mType == TYPE_ADD_COUPON ||mType ==TYPE_ADD_GOODS) {
            mCouponOrGoodAdapter = new CouponsAndGoodsAdapter(this,couponDatas,mType);
            mCouponListView.setAdapter(mCouponOrGoodAdapter);
            mCouponOrGoodAdapter.setOnItemCheckedListener(this);
        }
        if (mType == TYPE_ADD_DYNAMIC) {
            mDynamicAdapter = new DynamicAdapter(this,dynamicDatas);
            mCouponListView.setAdapter(mDynamicAdapter);
            mDynamicAdapter.setOnItemCheckedListener(this);
        }
        // A pull from the end asks for the next page: the index is raised first, and the failure
        // paths lower it again. The flag is cleared so that an empty later page is not treated as
        // "nothing published".
        mCouponListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                isFirstRequestData = false;
                mStartIndex++;
                initData();
            }

        });
    }
    private void initData() {
        switch (mType) {
            case TYPE_ADD_COUPON:
                requestCouponOrGoods(TYPE_COUPON,mStartIndex,REQUEST_PAGE_SIZE);
                break;
    
            case TYPE_ADD_DYNAMIC:
                requestDynamics(mStartIndex, REQUEST_PAGE_SIZE);
                break;
    
            case TYPE_ADD_GOODS:
                requestCouponOrGoods(TYPE_GOODS,mStartIndex,REQUEST_PAGE_SIZE);
                break;
    
            default:
                break;
        }
    }

    /**
     * 1-based page number sent as pageIndex; for example, two successful pulls move it from 1 to
     * 3.
     */
    private int mStartIndex = 1;
    List<CouponsAndGoodsBean.CouponData.CouponInfo> couponDatas = new ArrayList<CouponsAndGoodsBean.CouponData.CouponInfo>(); 
    public void requestCouponOrGoods(int type,int startIndex, int pageSize) {
        MXBaseModel<CouponsAndGoodsBean> model = new MXBaseModel<CouponsAndGoodsBean>(this, CouponsAndGoodsBean.class);
        Map<String, Object> mParams = getGenericParms(startIndex,pageSize);
        mParams.put("goodsType", type);
        showLoading();
        model.httpJsonRequest(0, spliceURL(URLConfig.GET_COUPON_OR_GOODS), null, mParams,
                new MXRequestCallBack() {
                    @Override
                    public void receive(int httpStatusCode, Object data) {
                        dissmisLoading();
                        mCouponListView.onRefreshComplete();
                        if(httpStatusCode == -1 || data == null) {
                            // Undoes the increment from onRefresh so the same page is requested on
                            // the next pull. For example, if page 3 fails, the index goes back to
                            // 2, and the next pull asks for 3 again. It never drops below 0.
                            mStartIndex = mStartIndex > 0 ? --mStartIndex : 0;
                            showResutToast("mx_server_error");
                            return;
                        }

                        if (data instanceof CouponsAndGoodsBean) {
                            CouponsAndGoodsBean bean = (CouponsAndGoodsBean) data;
                            // Only the most recent page is kept here; the selection search on
                            // back looks through everything in couponDatas.
                            mCouponOrGoodBean = bean;
                            if (bean.isResult()) {
                                setCouponOrGoodsData(bean);
                            }else {
                                mStartIndex = mStartIndex > 0 ? --mStartIndex : 0;
                                showResutToast(bean.getCode());
                            }
                        }
                    }
                });
    }
    
    private boolean isFirstRequestData = true;
    /**
     * Adds one page of coupons or goods to the shared list. A null bean, null data or null list
     * leaves the screen as it is.
     */
    protected void setCouponOrGoodsData(CouponsAndGoodsBean bean) {
        if (bean == null || bean.getData() == null) {
            return;
        }
        List<CouponsAndGoodsBean.CouponData.CouponInfo> couponLists = bean.getData().getList();
        if (couponLists == null) {
            return;
        }
        // The empty-state tip is shown only when the very first page comes back empty. An empty
        // later page keeps the list visible and adds nothing.
        if (isFirstRequestData && couponLists.size() == 0) {
            mNoGoodsTipView.setVisibility(View.VISIBLE);
            mCouponListView.setVisibility(View.GONE);
            if (mType == TYPE_ADD_COUPON) {
                mNoProductTv.setText(getString(R.string.marketing_not_publish_coupon_yet));
            } 
            if (mType == TYPE_ADD_GOODS) {
                mNoProductTv.setText(getString(R.string.marketing_not_publish_goods_yet));
            }
        } else {
            mNoGoodsTipView.setVisibility(View.GONE);
            mCouponListView.setVisibility(View.VISIBLE);
        }
        // Pages are appended rather than replaced, so couponDatas holds every item loaded so far,
        // and the adapter built over this same list instance sees them after the notify.
        couponDatas.addAll(couponLists);
        mCouponOrGoodAdapter.notifyDataSetChanged();
    }
    
    List<DynamicBean.DynamicData.DynamicInfo> dynamicDatas = new ArrayList<DynamicBean.DynamicData.DynamicInfo>(); 
    private void requestDynamics(int startIndex, int pageSize) {
        MXBaseModel<DynamicBean> model = new MXBaseModel<DynamicBean>(this, DynamicBean.class);
        Map<String, Object> mParams = getGenericParms(startIndex,pageSize);
        // These puts replace the entries getGenericParms made under the same keys. companyId comes
        // from the application instance instead of the intent, and pageIndex comes from the field
        // mStartIndex instead of the startIndex argument.
        mParams.put("companyId", BaseApplication.getInstance().getCompanyId());
        mParams.put("shopId", mShopId);
        mParams.put("pageIndex", mStartIndex);
        mParams.put("pageSize", pageSize);
        showLoading();
        model.httpJsonRequest(0, spliceURL(spliceURL(URLConfig.GET_DYNAMIC)), null, mParams,
                new MXRequestCallBack() {
                    @Override
                    public void receive(int httpStatusCode, Object data) {
                        dissmisLoading();
                        mCouponListView.onRefreshComplete();
                        if(httpStatusCode == -1 || data == null) {
                            // Same page rollback as in requestCouponOrGoods, applied to dynamics.
                            mStartIndex = mStartIndex > 0 ? --mStartIndex : 0;
                            showResutToast("mx_server_error");
                            return;
                        }
                        if (data instanceof DynamicBean) {
                            DynamicBean bean = (DynamicBean) data;
                            mDynamicBean = bean;
                            if (bean.isResult()) {
                                setDynamicData(bean);
                            }else {
                                mStartIndex = mStartIndex > 0 ? --mStartIndex : 0;
                                showResutToast(bean.getCode());
                            }
                        }
                    }
                });
    }
    
    /**
     * Counterpart of setCouponOrGoodsData for dynamics, with the same first-page empty rule and
     * append behaviour over dynamicDatas.
     */
    protected void setDynamicData(DynamicBean bean) {
        if (bean == null || bean.getData() == null) return;
        List<DynamicBean.DynamicData.DynamicInfo> dynamicLists = bean.getData().getList();
        if (dynamicLists == null) return;
        if (isFirstRequestData && dynamicLists.size() == 0) {
            mNoGoodsTipView.setVisibility(View.VISIBLE);
            mCouponListView.setVisibility(View.GONE);
            mNoProductTv.setText(getString(R.string.marketing_not_publish_dynamic_yet));
        } else {
            mNoGoodsTipView.setVisibility(View.GONE);
            mCouponListView.setVisibility(View.VISIBLE);
        }
        dynamicDatas.addAll(dynamicLists);
        mDynamicAdapter.notifyDataSetChanged();
    }
    
    /**
     * Builds the shared paging and shop parameters; each caller adds its own type-specific keys on
     * top.
     */
    private Map<String, Object> getGenericParms(int startIndex, int pageSize) {
        Map<String, Object> mParams = new HashMap<String, Object>();
        mParams.put("companyId", mCompanyId);
        mParams.put("shopId", mShopId);
        mParams.put("pageIndex", startIndex);
        mParams.put("pageSize", pageSize);
        return mParams;
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            // Finishes directly without calling doBackOperation, so no selection result is set on
            // this path.
            case R.id.back:
                finish();
                break;
    
            default:
                break;
        }
    }
    /**
     * Builds the activity result from the current selection. Coupon and goods modes delegate to
     * findSelectedCouponOrGoodInfo; dynamic mode runs the same steps inline over dynamicDatas.
     */
    private void doBackOperation(){
        mCouponMap = new HashMap<Integer, Object>();
        switch (mType) {
        case TYPE_ADD_COUPON:
            findSelectedCouponOrGoodInfo(TYPE_ADD_COUPON);
            break;

        case TYPE_ADD_GOODS:
            findSelectedCouponOrGoodInfo(TYPE_ADD_GOODS);
            break;

        case TYPE_ADD_DYNAMIC:
            if (dynamicDatas.size() <= 0) {
                // With no items loaded, no result is set, so the caller receives
                // the default cancelled result.
                return;
            }
            // Stays 0 and the map stays empty when nothing is selected. The result is still set to
            // RESULT_OK in that case.
            long productId = 0;
            // Only the first selected item in list order is returned; the loop stops at the first
            // match.
            for (DynamicBean.DynamicData.DynamicInfo dynamicInfo : dynamicDatas) {
                if (dynamicInfo.isSelected()) {
                    mCouponMap.put(TYPE_ADD_DYNAMIC, dynamicInfo);
                    productId = dynamicInfo.getDynamicId();
                    break;
                }
            }
            Intent intent = new Intent();
            SerializableMap serializableMap = new SerializableMap();
            serializableMap.setMap(mCouponMap);
            Bundle bundle = new Bundle();
            // The caller gets the chosen id as a plain long under "productId", alongside the full
            // item in the map.
            bundle.putLong("productId", productId);
            bundle.putSerializable(COUPON_INFO, serializableMap);
            intent.putExtras(bundle);
            this.setResult(RESULT_OK, intent);
            break;
        }
    }
    /**
     * 查找选中的优惠券或者商品信息
     * @param type
     */
    public void findSelectedCouponOrGoodInfo(int type){
        // With no items loaded, no result is set, matching the dynamic branch in doBackOperation.
        if (couponDatas.size() <= 0) {
            return;
        }
        long productId = 0;
        for (CouponsAndGoodsBean.CouponData.CouponInfo couponInfo : couponDatas) {
            if (couponInfo.isSelected()) {
                // The key is the mode passed in (TYPE_ADD_COUPON or TYPE_ADD_GOODS), which tells
                // the caller which kind of item the map holds.
                mCouponMap.put(type, couponInfo);
                // For coupons too, the id is read from getGoodsId, since both kinds share the
                // CouponInfo type.
                productId = couponInfo.getGoodsId();
                break;
            }
        }
        Intent intent = new Intent();
        SerializableMap serializableMap = new SerializableMap();
        serializableMap.setMap(mCouponMap);
        Bundle bundle = new Bundle();
        bundle.putLong("productId", productId);
        bundle.putSerializable(COUPON_INFO, serializableMap);
        intent.putExtras(bundle);
        this.setResult(RESULT_OK, intent);
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller
        // receives it.
        doBackOperation();
        super.onBackPressed();
    }
    @Override
    public void onItemChecked() {
        doBackOperation();
        finish();
    }
}
