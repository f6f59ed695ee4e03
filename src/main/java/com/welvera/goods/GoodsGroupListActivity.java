/*
 * Shows a shop's goods groups in a pull-to-refresh list and keeps it in step with the server. The
 * shop id from the launch intent goes into every group request. Each response replaces the
 * contents of the in-memory list, and the adapter re-renders from it. The header button opens the
 * group editor and a row tap opens that group's detail. Either screen returning RESULT_OK, or the
 * activity restarting, triggers a fresh load. Back hands RESULT_OK to the caller.
 */
package com.welvera.goods;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvera.goods.bean.GoodsGroupBean;
import com.evsarex.adapter.CommonAdapter;
import com.evsarex.adapter.ViewHolder;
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

/**
 * @ClassName: com.welvera.goods.GoodsGroupListActivity
 * @function 商品分组列表
 */
public class GoodsGroupListActivity extends MopalBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView               titleText;
    private ImageView              back;
    private TextView               next;
    private PullToRefreshListView  mListView;
    /**
     * Created once by setGoodsGroupDataToAdapter; later loads only notify it instead of rebuilding
     * it.
     */
    private CommonAdapter<GoodsGroupBean.Data.GoodsBean> adapter       = null;
    /**
     * Refilled in place by each successful load; the row binder also reads it directly to decide
     * first-row and last-row styling.
     */
    private List<GoodsGroupBean.Data.GoodsBean>          goodsGroupData = new ArrayList<>();
    /**
     * Stays -1 when the launch intent carries no "shopId"; that value is still sent with requests
     * and passed to child screens.
     */
    private int                                          shopId         = -1;
    /**
     * Built lazily on the first request and reused for every later one.
     */
    private MXBaseModel<GoodsGroupBean>                  mGoodsGroupModel;
    /**
     * Both request codes are handled the same way in onActivityResult: a RESULT_OK from either
     * screen reloads the groups.
     */
    private final int ADD_GROUP_REQUEST_CODE = 101;
    private final int GROUP_GOODS_REQUEST_CODE = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initData, whose first request sends shopId.
        getIntentParams();
        setContentView(R.layout.activity_addgroup_goods);
        initData();
        initEvents();
    }

    private void getIntentParams() {
        shopId = getIntent().getIntExtra("shopId", -1);
    }

    /**
     * Uses the views looked up in initView, so those lookups must have run before this.
     */
    private void initData() {
        titleText.setText(getString(R.string.goods_groups));
        next.setText(getString(R.string.goods_groups_new));
        next.setTextColor(getResources().getColor(R.color.text_color_title));
        // The adapter is attached before the first request so the response callback always has an
        // adapter to notify.
        setGoodsGroupDataToAdapter();
        // true shows the loading dialog; the pull-to-refresh listener passes false and relies on
        // the list's own refresh state.
        getGoodsGroupData(true);
    }

    @Override
    protected void initView() {
        titleText = (TextView) findViewById(R.id.titleText);
        back = (ImageView) findViewById(R.id.back);
        next = (TextView) findViewById(R.id.next);
        mListView = (PullToRefreshListView) findViewById(R.id.goods_group_list);

    }

    @Override
    protected void initEvents() {
        next.setOnClickListener(this);
        back.setOnClickListener(this);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getGoodsGroupData(false);
            }
        });
        mListView.setOnItemClickListener(this);
    }

    private void setGoodsGroupDataToAdapter(){
        if (adapter == null) {
            // Each row shows the group name, its goods count and up to two separator views chosen
            // by position.
            adapter = new CommonAdapter<GoodsGroupBean.Data.GoodsBean>(
                    getApplicationContext(), goodsGroupData,
                    R.layout.item_goods_group) {
                @Override
                public void convert(ViewHolder helper, GoodsGroupBean.Data.GoodsBean item) {
                    View view = helper
                            .getView(R.id.goods_group_divider);
                    // Position is found with indexOf, so the first-row styling goes to any item
                    // equal to the list's first element.
                    if (goodsGroupData.indexOf(item) == 0) {
                        if (view.getVisibility() == View.GONE) {
                            view.setVisibility(View.VISIBLE);
                        }
                        // The first row always shows the default-group label from resources,
                        // whatever name the server sent.
                        helper.getView(R.id.goods_group_name_container_bottomline).setVisibility(View.VISIBLE);
                        helper.setText(R.id.goods_group_name, getString(R.string.goods_group_default));
                    } else {
                        if (view.getVisibility() == View.VISIBLE) {
                            view.setVisibility(View.GONE);
                        }
                        // Only the last row keeps its bottom line. For example, with three groups
                        // the middle row hides it and the third row shows it.
                        if (helper.getPosition() != goodsGroupData.size() - 1) {
                            helper.getView(R.id.goods_group_name_container_bottomline).setVisibility(View.GONE);
                        } else {
                            helper.getView(R.id.goods_group_name_container_bottomline).setVisibility(View.VISIBLE);
                        }
                        helper.setText(R.id.goods_group_name, item.getName());
                    }
                    // The selection marker in the shared row layout is always hidden on this
                    // screen.
                    helper.getView(R.id.goods_group_select).setVisibility(View.GONE);
                    // Fills the goods_num format with this group's goods count.
                    String text = String.format(
                            getString(R.string.goods_num),
                            item.getGoodsCount());
                    helper.setText(R.id.goods_group_num, text);
                }
            };
            mListView.setAdapter(adapter);
        }
    }
    private void getGoodsGroupData(final boolean showLoading) {
        if (showLoading) showLoading();
        if (mGoodsGroupModel == null) {
            mGoodsGroupModel = new MXBaseModel<GoodsGroupBean>(GoodsGroupListActivity.this, GoodsGroupBean.class);
        }
        HashMap<String, Object> parameter = new HashMap<String, Object>();
        parameter.put("shopId", shopId);
        mGoodsGroupModel.httpJsonRequest(0, spliceURL(URLConfig.GOODS_GROUPS), null, parameter, new MXRequestCallBack() {

            @Override
            public void receive(int httpStatusCode, Object data) {
                // Runs on every response, success or not, so a pull gesture never stays in the
                // refreshing state.
                mListView.onRefreshComplete();
                // Dismisses only the dialog this call opened; silent refreshes showed none.
                if (showLoading) dissmisLoading();
                // A null response or one of another type leaves the current list untouched.
                if (data != null && data instanceof GoodsGroupBean) {
                    GoodsGroupBean mxBaseBean = (GoodsGroupBean) data;
                    if (mxBaseBean.isResult() && mxBaseBean.getData() != null) {
                        List<GoodsGroupBean.Data.GoodsBean> list = mxBaseBean.getData().getGroupList();
                        // Only the head entry is checked: a group with id -1 in first place is
                        // dropped, and nothing after it is checked.
                        if (list.size() > 0 && list.get(0).getId() == -1){
                            list.remove(0);
                        }
                        // Clearing and refilling the same list keeps the adapter's data and the
                        // binder's indexOf and size checks consistent.
                        goodsGroupData.clear();
                        goodsGroupData.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        Intent intent = null;
        // Opens the editor in type 0 with this shop; a RESULT_OK on return reloads the list.
        if (view == next) {
            intent = new Intent(this, EditGoodsGroupActivity.class);
            intent.putExtra("shopId", shopId);
            intent.putExtra("type", 0);
            startActivityForResult(intent,
                    ADD_GROUP_REQUEST_CODE);
        } else if (back == view) {
            goBack();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK leaves the list as it is.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case ADD_GROUP_REQUEST_CODE:
                case GROUP_GOODS_REQUEST_CODE:
                    getGoodsGroupData(true);
                    break;
            }
        }

    }

    private void goBack() {
        Intent intent = new Intent(GoodsGroupListActivity.this, GoodsManagerActivity.class);
        // The caller receives RESULT_OK with an intent addressed to GoodsManagerActivity.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // goBack sets the result and finishes before the default back handling runs.
        goBack();
        super.onBackPressed();
    }

    @Override
    protected void onRestart() {
        // Reloads with the dialog each time the activity returns from the stopped state.
        getGoodsGroupData(true);
        super.onRestart();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // the list has a pull-to-refresh header at position 0
        int pos = position - 1;
        // The bounds checks skip the header and any row past the data. For example, tapping the
        // first group gives position 1 and pos 0.
        if(pos >= goodsGroupData.size()) return;
        if(pos < 0){
            return;
        }
        GoodsGroupBean.Data.GoodsBean item = goodsGroupData.get(pos);
        Intent intent = new Intent(GoodsGroupListActivity.this, GoodsGroupDetailActivity.class);
        // Passes the whole group bean, plus the shop id and a default group id of 0, to the detail
        // screen.
        intent.putExtra("goodsGroupItem", item);
        intent.putExtra("shopId", shopId);
        intent.putExtra("defaultGoodsGroupId", 0);
        startActivityForResult(intent,
                GROUP_GOODS_REQUEST_CODE);
    }
}
