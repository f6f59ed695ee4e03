/*
 * Lists a shop's goods page by page, filtered by a status tab (1 on shelf, 2 off shelf, 3 waiting
 * to go on shelf) and a type filter (0 all, 140000 goods, 230000 coupons). In edit mode it instead
 * lets the user pick one item and return it to the caller as the activity result. onResume calls
 * doRefresh, which fires a count request and a list request; both answers come back through
 * receive, which tells them apart by response type. Tab changes, the type filter, pull refresh and
 * load more all set pageIndex and isRefresh before getData, and receive uses those two fields to
 * decide whether to clear or append goodsData. goodsData is the list the adapter draws, goodsCount
 * feeds the count labels, and isReback, isPulled and preGoodsStatus together keep the tab
 * selection in step with failed or redirected loads.
 */
package com.welvera.goods;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.welvera.goods.bean.GoodsBean;
import com.welvera.goods.bean.GoodsBean.ListData.GoodsData;
import com.welvera.goods.bean.UpdownNumberBean;
import com.welvera.store.MyShopBean;
import com.evsarex.adapter.CommonAdapter;
import com.evsarex.adapter.ViewHolder;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.BaseDialog;
import com.evsarex.base.BaseDialog.OnDialogCustomViewListener;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.interfaces.HandleCallBack;
import com.evsarex.lib.log.MXLog;
import com.evsarex.lib.pullableview.PullToRefreshLayout;
import com.evsarex.lib.pullableview.PullToRefreshLayout.OnRefreshListener;
import com.evsarex.lib.pullableview.PullableListView;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.GoodsManagerUtil;
import com.evsarex.utils.ShowUtil;
import com.evsarex.utils.TextUtils;
import com.evsarex.view.MXSearchView;
import com.evsarex.view.MXSearchView.OnSearchViewListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 商品管理
 */
public class GoodsManagerActivity extends MopalBaseActivity implements OnSearchViewListener, OnCheckedChangeListener, MXRequestCallBack, OnClickListener, OnDialogCustomViewListener {


    /**
     * 查看商品信息
     */
    private final int REQUESTCODE_INFO = 10;

    /**
     * 选择商品
     */
    private final int REQUESTCODE_SELECT = 11;

    /**
     * 商品
     */
    public static final int FILTER_GOODS = 140000;

    /**
     * 优惠券
     */
    public static final int FILTER_COUNPON = 230000;

    /**
     * Action bar root, used as the anchor that both popup windows drop down from.
     */
    private View actionbar_goodsmanager;
    private TextView titleText;
    private ImageView back;
    /**
     * Built once, on the first setData call, over goodsData; after that only notifyDataSetChanged
     * is called.
     */
    private CommonAdapter<GoodsData> adapter;
    /**
     * Type filter window; set back to null when closed from selectGoodsType, so the next open
     * inflates it again.
     */
    private PopupWindow goodsTypePopupWindow;
    /**
     * Add-goods window, inflated on first use and reused until onDestroy clears it.
     */
    private PopupWindow popWindow;
    /**
     * 排列方式选择是否显示
     */
    private boolean goodsTypePopupWindowIsShowing;
    private MXSearchView searchview_goodsmanager;
    private PullableListView plv_goodsmanager;
    private RadioGroup group_goods_goodsmanager;
    /**
     * empty_goodsmanager is the empty view for status 1 and 3, empty_goodsmanager2 the one for
     * status 2; getData hides both before each request.
     */
    private LinearLayout layout_manager_list, empty_goodsmanager, empty_goodsmanager2;
    /**
     * Assigned once in initData and handed to the adapter, so every later change clears or adds to
     * this same list in place.
     */
    private List<GoodsData> goodsData;
    protected MyShopBean defaultBean;
    private ImageView rightImg;

    private String merchantId;
    /**
     * -1 when the launching intent carries no "shopId" extra.
     */
    private int shopId;
    /**
     * 商品数量
     */
    private TextView mCount;
    /**
     * 按关键词搜索
     */
    private String goodsSummary = "";

    /**
     * 商品状态 1：上架 2：下架 3:待上架 默认上架
     */
    private int goodsStatus = 1;

    /**
     * 商品类型筛选 :0全部 140000:商品 230000：优惠券
     */
    private int goodsFilterType = 0;

    /**
     * 当前页码
     */
    private int pageIndex = 1;
    private MXBaseModel<GoodsBean> goodsBeanModel;
    /**
     * Created on the first getData; shopId and goodsSummary are stored only at that point, while
     * page, status and type are overwritten on every call.
     */
    private Map<String, Object> goodInfoParams;
    private PullToRefreshLayout pullto_refresh_layout;
    /**
     * When true, receive clears goodsData before adding a page; receive resets it after a list
     * response.
     */
    private boolean isRefresh = false;
    /**
     * Total for the current status as last reported by the server, reduced by one for each delete
     * message.
     */
    private int goodsCount;
    private MXBaseModel<UpdownNumberBean> UpdownNumberBeanModel;
    private HashMap<String, Object> updownNumberBeanParams;
    private TextView all_goods_manager;
    private TextView goods_goods_manager;
    private TextView voucher_goods_manager;

    private TextView empty_add_goodsmanager;
    private GoodsManagerUtil goodsManager;

    /**
     * Set by setTabReback so the onCheckedChanged call caused by its own setChecked returns at
     * once instead of reloading.
     */
    private boolean isReback = false;
    /**
     * True after a pull refresh or load more, false after a tab change; receive only restores the
     * tab on a failed response when this is true.
     */
    private boolean isPulled = false;

    /**
     * 上一次选中的商品状态，请求失败时用于恢复TAB，列表为空时用于决定显示的空布局
     */
    private int preGoodsStatus = 1;
    private String TAG = "GoodsManagerActivity";
    /**
     * 编辑模式，即选择商品的模式
     */
    private boolean isEditMode = false;
    /**
     * Intent extra key; true opens the screen in edit (select) mode.
     */
    public static final String GOODS_EDIT = "goods_edit";
    /**
     * Built once in showGoodsInfoDialog and reused for every selection.
     */
    private BaseDialog dialog;
    /**
     * 选择当前显示的商品
     */
    private int selectedIndex = -1;
    /**
     * 当前选中行的勾选图标
     */
    private ImageView selectedImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getIntentParam must run first because initEvents and initData both read isEditMode; the
        // loading dialog shown here is closed by receive once the onResume refresh answers.
        super.onCreate(savedInstanceState);
        getIntentParam();
        setContentView(R.layout.activity_goods_manager);
        initEvents();
        initData();
        showLoadingDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first start and on every return, so changes made on child screens appear
        // without extra wiring.
        doRefresh();
    }

    /**
     * 获取参数
     */
    private void getIntentParam() {
        // Each missing extra keeps a default: null bean, not edit mode, shopId -1, and the field
        // initialisers for status and filter.
        defaultBean = (MyShopBean) getIntent().getSerializableExtra("defaultBean");
        isEditMode = getIntent().getBooleanExtra(GOODS_EDIT, false);
        shopId = getIntent().getIntExtra("shopId", -1);
        MXLog.i(TAG, "shopId" + shopId);
        merchantId = getIntent().getStringExtra("merchantId");
        goodsStatus = getIntent().getIntExtra("goodsStatus", goodsStatus);
        goodsFilterType = getIntent().getIntExtra("goodsFilterType", goodsFilterType);
    }

    private void initData() {

        titleText.setText(getString(isEditMode ? R.string.shop_select_title : R.string.goods_title));
        if (!isEditMode) {
            // setCompoundDrawables draws nothing unless bounds are set, so the bounds are taken
            // from the drawable's minimum size.
            Drawable mDdrawable = getResources().getDrawable(R.drawable.selector_goods_type_goods_manager);
            mDdrawable.setBounds(0, 0, mDdrawable.getMinimumWidth(), mDdrawable.getMinimumHeight());
            titleText.setCompoundDrawables(null, null, mDdrawable, null);
        }
        goodsData = new ArrayList<GoodsData>();


        goodsManager = new GoodsManagerUtil(this);
        goodsManager.setNeedHandler(true);

        if (isEditMode) {
            // The check listener is already attached by initEvents, so clearCheck reaches
            // onCheckedChanged with no matching id; that only resets isPulled and loads nothing.
            group_goods_goodsmanager.clearCheck();
            LayoutParams params = group_goods_goodsmanager.getLayoutParams();
            // A height of 1 hides the status tabs in edit mode while keeping the group in the
            // layout.
            params.height = 1;
            group_goods_goodsmanager.setLayoutParams(params);
            rightImg.setVisibility(View.GONE);
            searchview_goodsmanager.setHint(getString(R.string.chat_goods_search_hint));
        }

        // GoodsManagerUtil reports a deleted row here with its index under the "postion" key. The
        // row is dropped from goodsData, the count for the current status drops by one (for
        // example 5 on shelf becomes 4), the label is hidden once it reaches 0, and setData
        // redraws.
        getHandler(new HandleCallBack() {
            public void handleMessage(Message msg) {
                if (msg.what == GoodsManagerUtil.MSG_REQ_DELETEITEM) {
                    msg.getData().getInt("postion");
                    goodsData.remove(msg.getData().getInt("postion"));
                    if (goodsStatus == 1) {
                        goodsCount--;
                        mCount.setText(TextUtils.getStringByIdFormat(GoodsManagerActivity.this, R.string.goods_added_toast, String.valueOf(goodsCount)));
                    } else if (goodsStatus == 2) {
                        goodsCount--;
                        mCount.setText(TextUtils.getStringByIdFormat(GoodsManagerActivity.this, R.string.goods_out_of_stock_toast, String.valueOf(goodsCount)));
                    } else if (goodsStatus == 3) {
                        goodsCount--;
                        mCount.setText(TextUtils.getStringByIdFormat(GoodsManagerActivity.this, R.string.goods_prepare_onshelf_toast, String.valueOf(goodsCount)));
                    }
                    if (goodsCount != 0) {
                        mCount.setVisibility(View.VISIBLE);
                    } else {
                        mCount.setVisibility(View.GONE);
                    }
                    setData();
                }

            }
        });
    }

    /**
     * 请求上下架数量
     */
    private void getUpdownNumber() {

        // Model and params are created lazily and reused; only status and type change between
        // calls.
        if (UpdownNumberBeanModel == null) {
            UpdownNumberBeanModel = new MXBaseModel<UpdownNumberBean>(this, UpdownNumberBean.class);
        }
        if (updownNumberBeanParams == null) {
            updownNumberBeanParams = new HashMap<String, Object>();
        }
        updownNumberBeanParams.put("goodsStatus", goodsStatus);
        updownNumberBeanParams.put("goodsType", goodsFilterType);
        // shopId is turned into a string and placed into the count URL template with
        // String.format; the answer arrives in receive as an UpdownNumberBean.
        UpdownNumberBeanModel.httpJsonRequest(0, String.format(spliceURL(URLConfig.GOODS_UPDOWNNUMBER), shopId + ""), null, updownNumberBeanParams, this);
    }

    /**
     * 请求数据列表
     */
    private void getData() {
        // Both empty views are hidden while loading; setData decides which one to show again.
        empty_goodsmanager.setVisibility(View.GONE);
        empty_goodsmanager2.setVisibility(View.GONE);
        if (goodsBeanModel == null) {
            goodsBeanModel = new MXBaseModel<GoodsBean>(this, GoodsBean.class);
        }
        if (goodInfoParams == null) {
            goodInfoParams = new HashMap<String, Object>();
            goodInfoParams.put("shopId", shopId);
            goodInfoParams.put("goodsSummary", goodsSummary);
        }
        goodInfoParams.put("pageIndex", pageIndex);
        goodInfoParams.put("goodsStatus", goodsStatus);
        goodInfoParams.put("goodsType", goodsFilterType);
        // The answer arrives in receive as a GoodsBean.
        goodsBeanModel.httpJsonRequest(0, spliceURL(URLConfig.GOODS_LIST), null, goodInfoParams, this);
    }

    /**
     * Picks between the list and the right empty view, then binds or refreshes the adapter.
     */
    private void setData() {
        if (isEditMode) {
            // In edit mode the empty view's add prompt loses its icon and stops reacting to taps.
            empty_add_goodsmanager.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            empty_add_goodsmanager.setEnabled(false);
        }
        // Only an empty first page counts as empty; an empty later page leaves the list showing.
        if (pageIndex == 1 && goodsData.size() == 0) {
            layout_manager_list.setVisibility(View.GONE);
            // Status 1 or 3 uses the first empty view and status 2 the second; onCheckedChanged
            // sets preGoodsStatus together with goodsStatus, so both usually agree.
            if (goodsStatus == 1 || preGoodsStatus == 1 || goodsStatus == 3 || preGoodsStatus == 3) {
                empty_goodsmanager.setVisibility(View.VISIBLE);
                empty_goodsmanager2.setVisibility(View.GONE);
            } else if (goodsStatus == 2 || preGoodsStatus == 2) {
                empty_goodsmanager2.setVisibility(View.VISIBLE);
                empty_goodsmanager.setVisibility(View.GONE);
            }
        } else {
            layout_manager_list.setVisibility(View.VISIBLE);
            empty_goodsmanager.setVisibility(View.GONE);
            empty_goodsmanager2.setVisibility(View.GONE);
        }
        if (adapter == null) {
            adapter = new CommonAdapter<GoodsData>(this, goodsData, R.layout.item_goodsmanager) {

                /**
                 * [listview各item的绑定数据的操作]
                 *
                 * @param helper
                 * @param item
                 */
                @Override
                public void convert(ViewHolder helper, final GoodsData item) {

                    // Count label inside the row; only the row at position 0 has its text set
                    // here.
                    TextView index = (TextView) helper.getView(R.id.count_goodsmanager_item);

                    ImageView pic = (ImageView) helper.getView(R.id.pic_goodsmanager_item);
                    pic.setContentDescription("goodsManager，the " + goodsData.indexOf(item) + " pictrue with address:" + item.getLogoUrl());

                    // The first row shows the total for the current status, for example "on shelf"
                    // with the goodsCount from the count request, and only when that total is
                    // above 0.
                    if (helper.getPosition() == 0 && goodsCount > 0) {
                        if (goodsStatus == 1) {
                            index.setText(TextUtils.getStringByIdFormat(mContext, R.string.goods_added_toast, String.valueOf(goodsCount)));
                        } else if (goodsStatus == 2) {
                            index.setText(TextUtils.getStringByIdFormat(mContext, R.string.goods_out_of_stock_toast, String.valueOf(goodsCount)));
                        } else if (goodsStatus == 3) {
                            index.setText(TextUtils.getStringByIdFormat(mContext, R.string.goods_prepare_onshelf_toast, String.valueOf(goodsCount)));
                        }
                    }
                    // Shared binding of the row's fields; the lines below only add behaviour that
                    // depends on the mode.
                    GoodsListItemConvert.convertView(GoodsManagerActivity.this, helper, item, false);

                    // Edit mode: a tap selects the item. Otherwise a tap opens its details for
                    // REQUESTCODE_INFO, and a long press hands the row index and merchantId to
                    // goodsManager for its actions.
                    if (isEditMode) {
                        selectGoods(GoodsManagerActivity.this, helper, item, isEditMode);
                    } else {
                        GoodsListItemConvert.startActivityForResult(GoodsManagerActivity.this, helper, item, REQUESTCODE_INFO);
                        GoodsListItemConvert.setOnItemLongClick(GoodsManagerActivity.this, helper, goodsData.indexOf(item), merchantId, item, GoodsManagerActivity.this, goodsManager);
                    }

                    if (isEditMode) {
                        // The select checkbox replaces the off-shelf day label in edit mode.
                        helper.getView(R.id.goods_item_select_image).setVisibility(View.VISIBLE);
                        helper.getView(R.id.downday_goodsmanager_item).setVisibility(View.GONE);
                    }

                }
            };
            plv_goodsmanager.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Shows the list or an empty view based only on goodsData and goodsStatus, without the page
     * and preGoodsStatus checks that setData makes.
     */
    private void refrshBackground() {

        if (goodsData.size() == 0) {
            plv_goodsmanager.setVisibility(View.GONE);
            if (goodsStatus == 1 || goodsStatus == 3) {
                empty_goodsmanager.setVisibility(View.VISIBLE);
            } else if (goodsStatus == 2) {
                empty_goodsmanager2.setVisibility(View.VISIBLE);
            }
        } else {
            plv_goodsmanager.setVisibility(View.VISIBLE);
            empty_goodsmanager.setVisibility(View.GONE);
            empty_goodsmanager2.setVisibility(View.GONE);
        }
    }


    /**
     * [点击item，标记选中并弹出商品信息对话框]
     *
     * @param activity
     * @param helper
     * @param item
     */
    private void selectGoods(final MopalBaseActivity activity, final ViewHolder helper, final GoodsData item, final boolean isEditMode) {
        final ImageView goods_item_select_image = (ImageView) helper.getView(R.id.goods_item_select_image);
        // The checkbox state lives in the view's tag: "choice" means checked; the tag is read when
        // the row is bound.
        final String tag2 = String.valueOf(goods_item_select_image.getTag());
        goods_item_select_image.setImageResource("choice".equals(tag2) ? R.drawable.ic_checkbox_sel : R.drawable.ic_checkbox_nor);

        // A tap marks the row's checkbox, records its position, redraws the list and opens the
        // confirm dialog for that row.
        helper.getConvertView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                if (!"choice".equals(tag2)) {
                    goods_item_select_image.setTag("choice");
                }
                // updateDialogView and the send button both read the row through selectedIndex.
                selectedIndex = helper.getPosition();
                adapter.notifyDataSetChanged();
                showGoodsInfoDialog(goods_item_select_image);
            }
        });
    }


    /**
     * 选中商品，是否弹出确认对话框
     *
     * @param goods_item_select_image
     */
    protected void showGoodsInfoDialog(final ImageView goods_item_select_image) {
        if (goods_item_select_image != null) {
            // Stored so the dialog's cancel and dismiss handlers can clear the tag of the row that
            // opened it.
            selectedImage = goods_item_select_image;
            // The dialog is built once; its handlers read selectedImage and selectedIndex from
            // fields, so they act on the latest selection, not on the row that first built it.
            if (dialog == null) {
                dialog = new BaseDialog(GoodsManagerActivity.this);
                dialog.setDialogContentView(R.layout.layout_goodinfo_dialog, this);
                dialog.setButton1(getString(com.pickerview.R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (GoodsManagerActivity.this.dialog != null) {
                            GoodsManagerActivity.this.dialog.dismiss();
                        }
                        // Clearing the tag makes the next redraw show the checkbox as unchecked.
                        selectedImage.setTag(null);
                        adapter.notifyDataSetChanged();
                    }

                });
                dialog.setButton2(getString(R.string.edit_send), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (GoodsManagerActivity.this.dialog != null) {
                            GoodsManagerActivity.this.dialog.dismiss();
                        }
                        // Send returns the selected row to the caller through backSelect and then
                        // closes this screen.
                        backSelect(goodsData.get(selectedIndex));
                        finish();
                    }

                });
                // Every way of closing the dialog, including cancel and send, clears the checkbox
                // tag.
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface arg0) {
                        selectedImage.setTag(null);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                });

                dialog.setButton1Background(R.drawable.bg_button_dialog_1);
                dialog.setButton2Background(R.drawable.bg_button_dialog_2);
            }
            // Passes this activity, which also serves as the dialog's view listener, before each
            // show so the content follows the current selectedIndex.
            dialog.updateView(this);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    /**
     * Stores the item under "goods" as the RESULT_OK result; the caller finishes the activity
     * separately.
     */
    public void backSelect(GoodsData item) {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("goods", item);
        data.putExtras(bundle);
        setResult(RESULT_OK, data);
    }


    @Override
    protected void initView() {
        actionbar_goodsmanager = findViewById(R.id.actionbar_goodsmanager);
        titleText = (TextView) findViewById(R.id.titleText);
        back = (ImageView) findViewById(R.id.back);
        rightImg = (ImageView) findViewById(R.id.rightImg);
        searchview_goodsmanager = (MXSearchView) findViewById(R.id.searchview_goodsmanager);
        group_goods_goodsmanager = (RadioGroup) findViewById(R.id.group_goods_goodsmanager);
        empty_goodsmanager = (LinearLayout) findViewById(R.id.empty_goodsmanager);
        empty_goodsmanager2 = (LinearLayout) findViewById(R.id.empty_goodsmanager2);
        layout_manager_list = (LinearLayout) findViewById(R.id.layout_manager_list);
        plv_goodsmanager = (PullableListView) findViewById(R.id.plv_goodsmanager);
        // The search box here is not typed into; opening the search screen goes through gotoPage.
        searchview_goodsmanager.setInputable(false);
        findViewById(R.id.rightImg).setVisibility(View.VISIBLE);
        plv_goodsmanager.setPullToRefreshMode(0);
        // Found in the activity layout under the same id that each list row uses for its count
        // label.
        mCount = (TextView) findViewById(R.id.count_goodsmanager_item);
        pullto_refresh_layout = (PullToRefreshLayout) findViewById(R.id.pullto_refresh_layout);
        empty_add_goodsmanager = (TextView) findViewById(R.id.empty_add_goodsmanager);
    }

    @Override
    protected void initEvents() {
        back.setOnClickListener(this);
        if (!isEditMode) {
            // The title opens the type filter only outside edit mode, so isEditMode must be known
            // before this runs.
            titleText.setOnClickListener(this);
        }
        rightImg.setOnClickListener(this);
        searchview_goodsmanager.setOnOnSearchViewListener(this);
        group_goods_goodsmanager.setOnCheckedChangeListener(this);
        // 刷新加载的监听
        pullto_refresh_layout.setOnRefreshListener(new OnRefreshListener() {

            /**
             * [刷新数据]
             *
             * @param pullToRefreshLayout
             */
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // A pull refresh restarts at page 1 and asks receive to replace the list.
                pageIndex = 1;
                isRefresh = true;
                isPulled = true;
                getData();
            }

            /**
             * [加载数据]
             *
             * @param pullToRefreshLayout
             */
            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Load more asks for the next page and appends it; receive steps pageIndex back if
                // that page is empty.
                pageIndex += 1;
                isPulled = true;
                isRefresh = false;
                getData();
            }

        });
    }

    @Override
    public void onSearchTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void doSearch(String searchKey, boolean isCancal) {
    }

    /**
     * Opens the search screen, passing shopId as a string extra, unlike the int extras used
     * elsewhere.
     */
    @Override
    public void gotoPage() {
        ShowUtil.log(this, "----gotoPage-----");
        Bundle b = new Bundle();
        b.putString("shopId", shopId + "");
        startActivity(GoodsSearchAactiivty.class, b);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Swallows the single callback caused by setTabReback and clears the flag for the next
        // real tap.
        if (isReback) {
            isReback = false;
            return;
        }

        // A tab load that fails does not restore the earlier tab, because receive only does that
        // when isPulled is set.
        isPulled = false;

        switch (checkedId) {
            // Each status tab sets both goodsStatus and preGoodsStatus, changes the search hint to
            // match and reloads from page 1.
            case R.id.goods_added_rb:
                goodsStatus = 1;
                preGoodsStatus = 1;
                searchview_goodsmanager.setHint(getString(R.string.goodsmanager_search_saleable));
                onTabDataLoad();
                break;
            case R.id.goods_prepare_onshelf_rb:
                goodsStatus = 3;
                preGoodsStatus = 3;
                searchview_goodsmanager.setHint(getString(R.string.goodsmanager_search_prepare_onshelf));
                onTabDataLoad();
                break;
            case R.id.goods_out_of_stock_rb:
                goodsStatus = 2;
                preGoodsStatus = 2;
                searchview_goodsmanager.setHint(getString(R.string.goodsmanager_search_unsaleable));
                onTabDataLoad();
                break;
            case R.id.goods_group_rb:
                // 跳转分组页前，恢复当前商品状态对应的TAB选中状态
                setTabReback(goodsStatus);

                Intent intent = new Intent();
                intent.putExtra("shopId", shopId);
                startActivityIntent(GoodsGroupListActivity.class, intent);
            default:
                break;
        }
    }

    /**
     * 恢复指定商品状态对应的TAB选中状态，由此引起的选中变化不再加载数据
     * @param goodsStatus
     */
    private void setTabReback(int goodsStatus) {
        isReback = true;
        RadioButton tv = null;
        if(goodsStatus == 1){
            tv = (RadioButton) group_goods_goodsmanager.getChildAt(0);
        }else if(goodsStatus == 2){
            tv = (RadioButton) group_goods_goodsmanager.getChildAt(4);
        }else if(goodsStatus == 3){
            tv = (RadioButton) group_goods_goodsmanager.getChildAt(2);

        }
        if (tv != null && !tv.isChecked()) {
            tv.setChecked(true);
        } else {
            isReback = false;
        }
    }

    /**
     * Starts the new tab from page 1 and clears the old rows before loading, so they do not stay
     * on screen while the count and list requests run.
     */
    public void onTabDataLoad() {
        pageIndex = 1;
        isRefresh = true;
        showLoadingDialog();
        getUpdownNumber();
        goodsData.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        getData();
    }

    /**
     * Ignores the tap while the add window is already open.
     */
    public void addGoods(View v) {

        if (popWindow == null || !popWindow.isShowing()) {
            showPopWindow();
        }
    }


    /**
     * 点击标题栏弹出pop窗口
     *
     * @param v
     */
    private void selectGoodsType(View v) {
        // A tap while the type window shows dismisses it and drops it, so the next tap builds a
        // new one; any other tap shows the window, built on first use.
        if (goodsTypePopupWindow != null && goodsTypePopupWindow.isShowing()) {
            goodsTypePopupWindow.dismiss();
            titleText.setEnabled(true);
            goodsTypePopupWindow = null;
        } else {
            showGoodsTypePopupWindow();
        }
    }

    /**
     * 标题栏按钮点击效果
     *
     * @param view
     */
    public void onActionBarClick(View view) {
        // Single dispatch point for the three action bar views; onClick routes only those views
        // here.
        switch (view.getId()) {
            case R.id.back:
                doBack();
                break;
            case R.id.titleText:
                selectGoodsType(view);
                break;
            case R.id.rightImg:
                addGoods(view);
                break;
            default:
                break;
        }
    }

    /**
     * Back closes the add window first, then the goodsManager popup, and only finishes when
     * neither is open.
     */
    private void doBack() {
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        } else if (isPopupShowing()) {
            goodsManager.getPopupWindow().dismiss();
        } else {
            finish();
        }
    }

    @Override
    public void receive(int httpStatusCode, Object data) {
        // Both requests share this callback, so the loading dialog and both pull states are closed
        // for either response.
        dismissLoadingDialog();
        pullto_refresh_layout.refreshFinish(0);
        pullto_refresh_layout.loadmoreFinish(0);

        if (data != null) {
            if (data instanceof GoodsBean) {

                GoodsBean goodsBean = (GoodsBean) data;
                if (goodsBean.isResult()) {
                    // A refresh or first page replaces the list; a later page is appended.
                    if (isRefresh || pageIndex == 1) {
                        goodsData.clear();
                    }
                    // An empty later page means there is no more data: for example, after a load
                    // more from page 2 to 3 that returns nothing, pageIndex goes back to 2 so the
                    // next load more asks for page 3 again.
                    if (pageIndex > 1 && goodsBean.getData().getList().size() == 0) {
                        ShowUtil.showToast(this, R.string.no_more_data);
                        pageIndex--;
                        return;
                    }
                    goodsData.addAll(goodsBean.getData().getList());
                    setData();

                } else {
                    showResutToast(goodsBean.getCode());
                }

                isRefresh = false;
            } else if (data instanceof UpdownNumberBean) {
                UpdownNumberBean updownNumberBean = (UpdownNumberBean) data;
                if (updownNumberBean.isResult()) {
                    // Chooses the count that matches the current status tab and formats it with
                    // that tab's label.
                    if (goodsStatus == 1) {
                        //上架
                        goodsCount = updownNumberBean.getData().getUpCount();
                        mCount.setText(TextUtils.getStringByIdFormat(this, R.string.goods_added_toast, String.valueOf(goodsCount)));
                    } else if (goodsStatus == 2) {
                        //下架
                        goodsCount = updownNumberBean.getData().getDownCount();
                        mCount.setText(TextUtils.getStringByIdFormat(this, R.string.goods_out_of_stock_toast, String.valueOf(goodsCount)));
                    } else if (goodsStatus == 3) {
                        //待上架
                        goodsCount = updownNumberBean.getData().getWillUpCount();
                        mCount.setText(TextUtils.getStringByIdFormat(this, R.string.goods_prepare_onshelf_toast, String.valueOf(goodsCount)));
                    }
                    if (goodsCount != 0) {
                        mCount.setVisibility(View.VISIBLE);
                    } else {
                        mCount.setVisibility(View.GONE);
                    }
                } else {
                    showResutToast(updownNumberBean.getCode());
                }
            }
        } else {
            // A null response is treated as a server error; after a pull refresh or load more the
            // tab is set back to preGoodsStatus without starting a new load.
            if(isPulled){
                setTabReback(preGoodsStatus);
            }
            showResutToast("mx_server_error");
        }

    }


    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Only the three action bar views are handled; the soft keyboard is hidden after each.
        if (v == back
                || rightImg == v
                || titleText == v
                ) {
            onActionBarClick(v);
            ShowUtil.hideSoftInputWindow(this, v);
        }

    }

    /*
     * 添加商品的弹出布局
     */
    public void showPopWindow() {
        // 若弹出布局为空，则创建布局
        if (popWindow == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View subView = inflater.inflate(R.layout.layout_release_dialog, null);
            subView.findViewById(R.id.release_goods_dialog).setOnClickListener(onPopWindowClick);
            subView.findViewById(R.id.release_coupon_dialog).setOnClickListener(onPopWindowClick);

            // A background drawable together with setOutsideTouchable lets a touch outside the
            // window close it.
            popWindow = new PopupWindow(subView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            popWindow.setBackgroundDrawable(new ColorDrawable());
            popWindow.setOutsideTouchable(true);
        }
        // 显示弹出布局
        popWindow.showAsDropDown(actionbar_goodsmanager);

    }

    /**
     * 添加商品pop的监听
     */
    private OnClickListener onPopWindowClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            // The window closes before the chosen release screen opens.
            if (popWindow != null) {
                popWindow.dismiss();
            }
            switch (v.getId()) {
                case R.id.release_goods_dialog:
                    Intent intent = new Intent();
                    intent.putExtra("shopId", shopId);
                    startActivityIntent(ReleaseShowGoodsActivity.class, intent);
                    break;
                case R.id.release_coupon_dialog://代金券

                    Intent intent1 = new Intent();
                    // The braceless if covers only the shopId line, so shopId is passed only when
                    // defaultBean exists, while defaultBean and releaseType are always passed.
                    if (defaultBean != null)
                        intent1.putExtra("shopId", shopId);
                    intent1.putExtra("defaultBean", defaultBean);
                    intent1.putExtra("releaseType", 1001);
                    intent1.setClass(GoodsManagerActivity.this, ReleaseCouponActivity.class);
                    startActivity(intent1);
                    break;
                default:
                    break;
            }
        }

    };

    /*
     * 标题栏内的商品类型排列方式选择窗口
     */
    private void showGoodsTypePopupWindow() {
        // 若弹出布局为空，则创建布局
        if (goodsTypePopupWindow == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View subView = inflater.inflate(R.layout.popupwindows_goods_type_goods_manager, null);
            all_goods_manager = (TextView) subView.findViewById(R.id.all_goods_manager);
            all_goods_manager.setOnClickListener(onGoodsTypePopupWindowClick);

            goods_goods_manager = (TextView) subView.findViewById(R.id.goods_goods_manager);
            goods_goods_manager.setOnClickListener(onGoodsTypePopupWindowClick);
            voucher_goods_manager = (TextView) subView.findViewById(R.id.voucher_goods_manager);
            voucher_goods_manager.setOnClickListener(onGoodsTypePopupWindowClick);

            // Built once, like the add window, with an empty background and outside touch so a tap
            // outside closes it.
            goodsTypePopupWindow = new PopupWindow(subView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            goodsTypePopupWindow.setBackgroundDrawable(new ColorDrawable());
            goodsTypePopupWindow.setOutsideTouchable(true);
        }
        // All three rows are reset to white and then only the row for the current goodsFilterType
        // is highlighted; a value other than 0, 140000 or 230000 highlights none.
        all_goods_manager.setBackgroundResource(com.evsarex.lib.R.color.white);
        goods_goods_manager.setBackgroundResource(com.evsarex.lib.R.color.white);
        voucher_goods_manager.setBackgroundResource(com.evsarex.lib.R.color.white);
        switch (goodsFilterType) {
            case FILTER_GOODS:
                goods_goods_manager.setBackgroundResource(R.color.bg_color);
                break;
            case 0:
                all_goods_manager.setBackgroundResource(R.color.bg_color);
                break;
            case FILTER_COUNPON:
                voucher_goods_manager.setBackgroundResource(R.color.bg_color);
                break;
            default:
                break;
        }
        // 显示弹出布局
        goodsTypePopupWindow.showAsDropDown(actionbar_goodsmanager);
        // The title is disabled while this window is open, and this listener enables it again
        // whenever the window closes.
        goodsTypePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                titleText.setEnabled(true);
            }
        });
        titleText.setEnabled(false);
        titleText.setSelected(true);
    }

    /**
     * [商品分类点击事件]
     */
    private OnClickListener onGoodsTypePopupWindowClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            if (goodsTypePopupWindow != null) {
                goodsTypePopupWindow.dismiss();
            }
            // The title loses its selected look, and the chosen filter becomes the title text.
            titleText.setSelected(false);
            switch (v.getId()) {
                case R.id.all_goods_manager: // 全部
                    goodsFilterType = 0;
                    titleText.setText(R.string.all_goods_manager);
                    filtListData();
                    break;
                case R.id.goods_goods_manager: // 商品
                    // Same values as FILTER_GOODS and FILTER_COUNPON, which
                    // showGoodsTypePopupWindow uses to highlight the current row.
                    goodsFilterType = 140000;
                    titleText.setText(R.string.goods_goods_manager);
                    filtListData();
                    break;
                case R.id.voucher_goods_manager: // 优惠券
                    goodsFilterType = 230000;
                    titleText.setText(R.string.voucher_goods_manager);
                    filtListData();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * [筛选结果]
     */
    private void filtListData() {

        // Same reload sequence as onTabDataLoad: page 1, replace mode, count and list requests,
        // with the old rows cleared first.
        pageIndex = 1;
        isRefresh = true;
        showLoadingDialog();
        getUpdownNumber();
        goodsData.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        getData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        popWindow = null;
    }

    @Override
    public void onBackPressed() {
        // Same closing order as doBack before falling back to the normal back handling.
        if (popWindow != null && popWindow.isShowing()) {
            popWindow.dismiss();
        } else if (isPopupShowing()) {
            goodsManager.getPopupWindow().dismiss();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK answers are handled; for REQUESTCODE_INFO a refresh runs only when the
        // detail screen set "isNeedToRefresh".
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUESTCODE_INFO) {
                boolean isNeedToRefresh = data.getBooleanExtra("isNeedToRefresh", false);
                if (isNeedToRefresh) {
                    showLoadingDialog();
                    try {
                        // The calling thread pauses for 500 ms before the refresh requests are
                        // sent.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    doRefresh();
                }
            } else if (requestCode == REQUESTCODE_SELECT) {
                GoodsData item = (GoodsData) data.getSerializableExtra("goods");
            }
        }
    }

    /**
     * Unlike a tab change, the old rows are not cleared here; receive replaces them when page 1
     * arrives.
     */
    public void doRefresh() {
        pageIndex = 1;
        isRefresh = true;
        getUpdownNumber();
        getData();
    }

    public boolean isPopupShowing() {
        // Checks for goodsManager, its popup and whether the popup is open, in that order, so none
        // of the calls reach a null object.
        return goodsManager != null && goodsManager.getPopupWindow() != null
                && goodsManager.getPopupWindow().isShowing();
    }

    @Override
    public void updateDialogView(View mDialogView) {
        // Fills the confirm dialog from the row at selectedIndex, which the row tap set before the
        // dialog was shown.
        if (goodsData != null && goodsData.get(selectedIndex) != null) {
            GoodsData item = goodsData.get(selectedIndex);
            // Goods types 1 and 4 show the sold number under the sales label; any other type shows
            // the visit number under the page-view label.
            boolean isGoodsOrExchangeCertificate = item.getGoodsType() == 1 || item.getGoodsType() == 4;

            ImageView pic_dialog_goods = (ImageView) mDialogView.findViewById(R.id.pic_dialog_goods);
            TextView name_dialog_goods = (TextView) mDialogView.findViewById(R.id.name_dialog_goods);
            TextView sales_dialog_goods = (TextView) mDialogView.findViewById(R.id.sales_dialog_goods);
            TextView stock_dialog_goods = (TextView) mDialogView.findViewById(R.id.stock_dialog_goods);
            TextView price_dialog_goods = (TextView) mDialogView.findViewById(R.id.price_dialog_goods);
            TextView currency_dialog_goods = (TextView) mDialogView.findViewById(R.id.currency_dialog_goods);
            BaseApplication.sImageLoader.displayImage(TextUtils.getString(item.getLogoUrl()), pic_dialog_goods);
            name_dialog_goods.setText(item.getGoodsSummary());
            sales_dialog_goods.setText(TextUtils.getStringByIdFormat(GoodsManagerActivity.this, isGoodsOrExchangeCertificate ? R.string.sales_goodsmanager : R.string.pageview_goodsmanager, String.valueOf(isGoodsOrExchangeCertificate ? item.getSoldNumber() : item.getVisitNumber())));
            stock_dialog_goods.setText(TextUtils.getStringFormat(GoodsManagerActivity.this, R.string.stock_goodsmanager, item.getNowGoodsStock()));
            // Price and currency lines are built by plain string concatenation around the item's
            // values.
            price_dialog_goods.setText(item.getPrice() + "M");
            currency_dialog_goods.setText("+" + item.getCurrency() + "1");
        }
    }

    @Override
    protected void onStop() {

        // The image loader's memory cache is cleared each time the screen stops, before the base
        // class handles onStop.
        if (BaseApplication.sImageLoader != null) {
            BaseApplication.sImageLoader.clearMemoryCache();
        }
        super.onStop();
    }
}
