/*
 * Shows the goods in one shop goods group as a pull-to-refresh list that is loaded page by page
 * from the server, and lets the user add goods to the group, rename it or delete it. onCreate
 * reads the group, shop id and default group id from the intent before anything uses them, then
 * wires the listeners, builds the delete dialog and sets the title. onResume and onRestart then
 * request goods. Each page reply is merged into the shared goodsData list behind a single adapter,
 * and pageIndex and isRefresh decide whether a reply replaces or extends the list. The child
 * screens are started for a result, and a rename or a successful delete hands RESULT_OK back to
 * the caller.
 */
package com.welvera.goods;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welvera.goods.bean.GoodsBean;
import com.welvera.goods.bean.GoodsGroupBean;
import com.evsarex.adapter.CommonAdapter;
import com.evsarex.adapter.ViewHolder;
import com.evsarex.base.BaseDialog;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.view.RefreshScrollView.PullToRefreshBase;
import com.evsarex.lib.view.RefreshScrollView.PullToRefreshListView;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * 商品分组中商品列表
 */
public class GoodsGroupDetailActivity extends MopalBaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView rightImg;
    private ImageView mBack;
    private TextView mTitle;
    private PullToRefreshListView mListView;
    private View actionbar_goods_list;
    private LinearLayout rightImg_container;
    private CommonAdapter<GoodsBean.ListData.GoodsData> adapter = null;
    /**
     * Only ever cleared and appended to, never reassigned, so it stays the same list object that
     * was handed to the adapter.
     */
    private ArrayList<GoodsBean.ListData.GoodsData> goodsData = new ArrayList<>();
    /**
     * Null when the intent carried no usable group; an id of 0 is treated as the default group
     * both by initData and by the top-right button.
     */
    private GoodsGroupBean.Data.GoodsBean goodsGroupItem = null;

    /**
     * 编辑组名
     */
    private final int EDIT_GROUPNAME_REQUEST_CODE = 102;
    /**
     * 使用新增
     */
    private final int SELECT_GOOGS_REQUEST_CODE = 103;
    /**
     * Both ids default to -1 when the extra is absent; defaultGroupId is forwarded to the
     * selection screen only when it is zero or more.
     */
    private int shopId = -1;
    private int defaultGroupId = -1;
    /**
     * 分组列表是否发生改变
     */
    private boolean groupListChanged = false;
    /**
     * Mirrors whether the popup is open: showPopWindow toggles it, and any popup item click or a
     * back press resets it.
     */
    private boolean popWindowShow = false;
    private PopupWindow popWindow;
    /**
     * 如果确定debugMode测试数据，则显示测试数据
     */
    private boolean debugMode = false;
    /**
     * Latest successful server reply, or the generated test data; after pull-ups it therefore
     * holds only the last page loaded, and it is what the multi-add screen receives.
     */
    private GoodsBean bean = null;
    /**
     * One-based page number sent to the server; pull-down and onRestart reset it to 1, and pull-up
     * advances it.
     */
    private int pageIndex = 1;
    /**
     * True until the first onResume, so only the very first load shows the loading indicator.
     */
    boolean first = true;
    /**
     * True for pull-down and onRestart loads, whose reply replaces the list instead of extending
     * it.
     */
    private boolean isRefresh;
    private boolean callOnActivityResult;
    private MXBaseModel<GoodsBean> mGoodsModel;
    private BaseDialog mDeleteGroupDialog;
    private LinearLayout empty_goods_group;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initData, which reads goodsGroupItem to choose the title and icon.
        getIntentParams();
        setContentView(R.layout.activity_goods_group_detail);
        initEvents();
        initDeleteGroupDialog();
        initData();
    }

    private void getIntentParams() {
        Intent intent = getIntent();
        // The group is kept only when the extra is a GoodsGroupBean.Data.GoodsBean; any other or
        // missing value leaves goodsGroupItem null.
        Serializable serializable = intent.getSerializableExtra("goodsGroupItem");
        if (serializable != null
                && serializable instanceof GoodsGroupBean.Data.GoodsBean) {
            goodsGroupItem = (GoodsGroupBean.Data.GoodsBean) serializable;
        }
        shopId = intent.getIntExtra("shopId", -1);
        defaultGroupId = intent.getIntExtra("defaultGoodsGroupId", -1);
    }

    private void initData() {
        // Without a group, or with id 0, the title stays the default-group string. A named group
        // gets the "more" icon, which opens the operations popup, while the default group gets the
        // edit icon, which goes straight to multi-select (see onClick).
        String title = getString(R.string.release_goods_default_group);

        if (goodsGroupItem != null && goodsGroupItem.getId() != 0) {
            title = goodsGroupItem.getName();
            rightImg.setImageResource(R.drawable.ic_more);
        } else {
            rightImg.setImageResource(R.drawable.goods_edit);
        }
        mTitle.setText(title);
        if (debugMode) {
            createTestData();
        }
        setGoodsGroupDataToAdapter();
    }

    /**
     * Fills goodsData with four fixed items and wraps the same list in bean, so both the adapter
     * and the multi-add path have data. Each item gets random down days from 0 to 29 and a sold
     * count from 100 to 199.
     */
    private void createTestData() {
        final String[] names = { "移动4G套餐", "大卡司奶茶", "真功夫优惠券", "50元移动充值卡" };
        bean = new GoodsBean();
        GoodsBean.ListData.GoodsData item;
        for (int i = 0; i < names.length; i++) {
            item = new GoodsBean.ListData.GoodsData();
            item.setCouponPrice(45.00);
            item.setCurrency("¥");
            item.setDownDays(new Random().nextInt(30));
            item.setGoodsStatus(1);
            item.setGoodsStock(200);
            item.setGoodsSummary(names[i]);
            item.setGoodsType(1);
            item.setPrice(40);
            item.setPrimePrice(30.0);
            item.setSystemDownTime("2015-07-13");
            item.setSystemUpTime("2015-05-13");
            item.setVisitNumber(100);
            item.setWatchNumber(100);
            item.setGoodsId(i + "");
            item.setSoldNumber(new Random().nextInt(100)+100);
            goodsData.add(item);
        }
        bean.setData(new GoodsBean.ListData());
        bean.getData().setList(goodsData);

    }

    private View.OnClickListener onPopWindowClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The popup is closed and its flag cleared before dispatching, so whichever screen or
            // dialog opens next is not covered by it.
            NBSEventTrace.onClickEvent(v);
            if (popWindow != null) {
                popWindow.dismiss();
            }
            popWindowShow = false;
            switch (v.getId()) {
            case R.id.goods_group_operator_add:
                // Type 0 is the single add and type 1 the batch add; only type 1 also forwards
                // bean.
                startGoodsSelect(0);
                break;
            case R.id.goods_group_operator_moreadd:
                startGoodsSelect(1);
                break;
            case R.id.goods_group_operator_edit:
                startEditGoodsGroup();
                break;
            case R.id.goods_group_operator_delete:
                // When the first page loaded empty, the dialog gets a null message, so only the
                // title asks for confirmation; otherwise the warning message is set again because
                // an earlier empty state may have cleared it.
                if(pageIndex==1&&goodsData!=null&&goodsData.size()==0){
                    mDeleteGroupDialog.setMessage(null);
                }else{
                    mDeleteGroupDialog.setMessage(getString(R.string.goods_delete_group_message));
                }
                mDeleteGroupDialog.show();
                break;
            }
        }
    };

    public void showPopWindow() {
        // The popup is inflated and wired only once and then reused. The outside-touchable flag
        // together with the background drawable lets a tap outside close it.
        if (popWindow == null) {
            View popView = LayoutInflater.from(this).inflate(
                    R.layout.item_goods_operator, null);
            popView.findViewById(R.id.goods_group_operator_add)
                   .setOnClickListener(onPopWindowClick);
            popView.findViewById(R.id.goods_group_operator_moreadd)
                   .setOnClickListener(onPopWindowClick);
            popView.findViewById(R.id.goods_group_operator_edit)
                   .setOnClickListener(onPopWindowClick);
            popView.findViewById(R.id.goods_group_operator_delete)
                   .setOnClickListener(onPopWindowClick);
            popWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            popWindow.setBackgroundDrawable(new ColorDrawable());
            popWindow.setOutsideTouchable(true);
        }
        // The same button both opens and closes the popup, anchored below the action bar.
        if (popWindowShow) {
            popWindowShow = false;
            popWindow.dismiss();
        } else {
            popWindowShow = true;
            popWindow.showAsDropDown(actionbar_goods_list);
        }

    }

    private void startGoodsSelect(int type) {
        // Nothing happens without a group, which also makes the top-right button do nothing when
        // the intent carried no group.
        if (goodsGroupItem == null) {
            return;
        }
        Intent intent = new Intent(this, GoodsGroupAddMoveGoodsSelectListActivity.class);
        intent.putExtra("goodsGroupId", goodsGroupItem.id);
        intent.putExtra("shopId", shopId);
        intent.putExtra("type", type);
        if (type == 1) {
            intent.putExtra("goodsBean", bean);
        }
        if (defaultGroupId >= 0) {
            intent.putExtra("defaultGoodsGroupId", defaultGroupId);
        }
        // This request code is not handled in onActivityResult; the list picks up any changes
        // through the page 1 reload in onRestart when this screen comes back.
        startActivityForResult(intent, SELECT_GOOGS_REQUEST_CODE);
    }

    private MXBaseModel<MXBaseBean> mMXBaseModel;

    private void deleteGroup() {
        // Reached only through the popup's delete button, which is shown only for a non-null group
        // with a non-zero id, so goodsGroupItem is set here. The model is created on first use and
        // then reused.
        showLoading();
        if (mMXBaseModel == null) {
            mMXBaseModel = new MXBaseModel<MXBaseBean>(this, MXBaseBean.class);
        }
        HashMap<String, Object> parameter = new HashMap<String, Object>();
        parameter.put("shopId", shopId);
        parameter.put("groupId", goodsGroupItem.getId());
        String url = spliceURL(URLConfig.DELETE_GOODS_GROUPS);
        // HTTP DELETE
        int method = 3;
        mMXBaseModel.httpJsonRequest(method, url,null,parameter,
                new MXRequestCallBack() {

                    @Override
                    public void receive(int httpStatusCode, Object data) {
                        dissmisLoading();
                        // A server-side refusal shows a toast for its result code, while a null or
                        // unexpected reply shows the generic service-error toast. In both cases
                        // the screen stays open.
                        if (data != null && data instanceof MXBaseBean) {
                            MXBaseBean mxBaseBean = (MXBaseBean) data;
                            if (mxBaseBean.isResult()) {
                                handleDeleteGroupSucc();
                            } else {
                                showResutToast(mxBaseBean.getCode());
                            }
                        } else {
                            Toast.makeText(getApplicationContext(),
                                        getString(R.string.warning_service_error), Toast.LENGTH_SHORT)
                                         .show();
                        }
                    }
                });
    }

    private void handleDeleteGroupSucc() {
        // The caller sees RESULT_OK and this screen closes, because the group it showed no longer
        // exists.
        setResult(RESULT_OK);
        finish();
    }

    private void startEditGoodsGroup() {
        Intent intent = new Intent(this, EditGoodsGroupActivity.class);
        // Type 1 with the current name lets the edit screen prefill it; the new name comes back
        // through onActivityResult.
        intent.putExtra("goodsGroupId", goodsGroupItem.id);
        intent.putExtra("content", goodsGroupItem.getName());
        intent.putExtra("shopId", shopId);
        intent.putExtra("type", 1);
        startActivityForResult(intent, EDIT_GROUPNAME_REQUEST_CODE);
    }

    @Override
    protected void initView() {
        rightImg = (ImageView) findViewById(R.id.rightImg);
        rightImg.setVisibility(View.VISIBLE);
        rightImg_container = (LinearLayout) findViewById(R.id.rightImg_container);
        mTitle = (TextView) findViewById(R.id.titleText);
        mBack = (ImageView) findViewById(R.id.back);
        mListView = (PullToRefreshListView) findViewById(R.id.goods_group_list);
        empty_goods_group=(LinearLayout) findViewById(R.id.empty_goods_group);
        actionbar_goods_list = findViewById(R.id.actionbar_goods_list);
        // BOTH enables pull-down and pull-up, which map to the two callbacks of the
        // OnRefreshListener2 set in initEvents.
        mListView.setMode(PullToRefreshBase.Mode.BOTH);

    }

    private void setGoodsGroupDataToAdapter() {
        // The adapter is built once over goodsData; later replies change the list and call
        // notifyDataSetChanged instead of building a new adapter. GoodsListItemConvert fills each
        // row.
        if (adapter == null) {
            adapter = new CommonAdapter<GoodsBean.ListData.GoodsData>(this,
                    goodsData, R.layout.item_goodsmanager) {
                @Override
                public void convert(ViewHolder helper,
                        GoodsBean.ListData.GoodsData item) {
                    GoodsListItemConvert.convertView(GoodsGroupDetailActivity.this, helper,
                            item);
                }
            };
            mListView.setAdapter(adapter);
        }
    }

    private void checkGoodsDataEmpty() {
        // The empty view appears only when page 1 is empty. If, for example, page 3 returns no
        // items, goodsData still holds the earlier pages and the list stays visible.
        if (pageIndex == 1 && goodsData.size() == 0) {
            mListView.setVisibility(View.GONE);
            empty_goods_group.setVisibility(View.VISIBLE);
        }else{
            mListView.setVisibility(View.VISIBLE);
            empty_goods_group.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When returning from another screen, onRestart has already reset pageIndex to 1, so this
        // call also asks for page 1, without the loading indicator.
        getGoodsGroupData(first);
        first = false;
    }

    @Override
    protected void initEvents() {
        rightImg_container.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getGoodsGroupData(false);
            }
        });
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 and setting the refresh flag makes the reply replace the
                // whole list.
                pageIndex = 1;
                isRefresh = true;
                getGoodsGroupData(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up moves to the next page and appends. `pageIndex` advances before the
                // request is sent; a failed page steps it back in the reply.
                pageIndex++;
                isRefresh = false;
                getGoodsGroupData(false);
            }
        });
        mListView.setOnItemClickListener(this);
    }

    private void getGoodsGroupData(final boolean showLoading) {
        // The empty view is hidden while loading and shown again only by checkGoodsDataEmpty after
        // a successful reply. Without a group no request is sent at all.
        empty_goods_group.setVisibility(View.GONE);
        if (goodsGroupItem != null) {
            if(showLoading){
                showLoading();
            }
            if (mGoodsModel == null) {
                mGoodsModel = new MXBaseModel<GoodsBean>(this, GoodsBean.class);
            }
            HashMap<String, Object> parameter = new HashMap<String, Object>();
            parameter.put("groupId", goodsGroupItem.id);
            parameter.put("shopId", shopId);
            parameter.put("pageIndex", pageIndex);
            // HTTP GET
            mGoodsModel.httpJsonRequest(0, spliceURL(URLConfig.GET_GOODS_BY_GROUPS),
                    null,parameter, new MXRequestCallBack() {

                        @Override
                        public void receive(int httpStatusCode, Object data) {
                            // The pull animation is ended for every reply, success or failure; the
                            // loading indicator is dismissed only if this call showed it.
                            mListView.onRefreshComplete();
                            if(showLoading){
                                dissmisLoading();
                            }
                            if (data != null && data instanceof GoodsBean) {
                                GoodsBean mxBaseBean = (GoodsBean) data;
                                if (mxBaseBean.isResult() && mxBaseBean.getData() != null) {
                                    bean = mxBaseBean;
                                    // A refresh or page 1 replaces the list; a later page appends.
                                    // For example, pull-up from page 2 sends pageIndex 3 with
                                    // isRefresh false, so its items are appended after the first
                                    // two pages.
                                    if (isRefresh || pageIndex == 1) {
                                        goodsData.clear();
                                    }
                                    goodsData.addAll(mxBaseBean.getData()
                                                               .getList());
                                    adapter.notifyDataSetChanged();
                                    checkGoodsDataEmpty();
                                    return;
                                }
                            }
                            // A failed later page steps back, so the next pull-up asks for it again.
                            if (!isRefresh && pageIndex > 1) {
                                pageIndex--;
                            }
                        }
                    });

        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
        case R.id.back:
            // RESULT_OK is returned only after a successful rename, so the caller reloads its
            // group list only when a name changed.
            if (groupListChanged) {
                setResult(RESULT_OK);
            }
            finish();
            break;
        case R.id.rightImg_container:
            // startGoodsSelect returns at once when goodsGroupItem is null, so in that case this
            // button does nothing.
            if (goodsGroupItem == null || goodsGroupItem.getId() == 0) {
                // 默认分组，直接显示新增界面
                startGoodsSelect(1);
            } else {
                showPopWindow();
            }
            break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful rename is handled; a null or empty name leaves the title and the group
        // unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        callOnActivityResult = true;
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case EDIT_GROUPNAME_REQUEST_CODE:
                if (data != null) {
                    String name = data.getStringExtra("goodsGroupName");
                    if (name != null && name.length() > 0) {
                        // The new name is written into goodsGroupItem so that a later edit screen
                        // is prefilled with it, and the flag makes back return RESULT_OK.
                        groupListChanged = true;
                        mTitle.setText(name);
                        goodsGroupItem.setName(name);
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onRestart() {
        // Coming back from the selection or edit screens reloads page 1 and replaces the list, so
        // added or moved goods show up.
        pageIndex=1;
        isRefresh=true;
        getGoodsGroupData(false);
        super.onRestart();
    }

    @Override
    public void onBackPressed() {
        // A back press with the popup open only closes the popup; the next back press leaves the
        // screen.
        if (popWindow != null && popWindow.isShowing()) {
            popWindowShow = false;
            popWindow.dismiss();
        } else {
            if (groupListChanged) {
                setResult(RESULT_OK);
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
        // The adapter position is shifted down by one before indexing goodsData, and positions
        // outside the list are ignored.
        int pos=position-1;
        if (pos < goodsData.size()&&pos>=0) {
            GoodsBean.ListData.GoodsData item=goodsData.get(pos);
        }
    }
    private void initDeleteGroupDialog() {
        // Cancel only closes the dialog. Delete closes it first and then starts the server call,
        // whose loading indicator takes its place.
        mDeleteGroupDialog = BaseDialog.getDialog(this, getString(R.string.goods_delete_group_title), getString(R.string.goods_delete_group_message),
                getString(com.pickerview.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }, getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteGroup();
                    }
                });
        mDeleteGroupDialog.setButton1Background(R.drawable.bg_button_dialog_1);
        mDeleteGroupDialog.setButton2Background(R.drawable.bg_button_dialog_2);
    }

}
