/*
 * Shows a shop's social-marketing report: three tab counters at the top, a four-cell table for the
 * selected tab, and a pinned-header list of per-employee share figures. Each resume sends three
 * separate requests through MXBaseModel models, which are created on first use and then reused.
 * Their callbacks write into the view fields and into three per-tab count lists. The selected tab
 * is held in mCurrentTable, which onCheckedChanged sets and which both the tab text states and the
 * table contents read. So the table is redrawn both when the tab changes and when new interaction
 * data arrives. The shop and company ids must be read before any request URL is built, and the
 * views must be looked up before initEvents wires them.
 */
package com.welvera.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvera.report.adapter.SocialMarketingStatisticsSectionedAdapter;
import com.welvera.report.bean.EmployeeShareBean;
import com.welvera.report.bean.SocialMarketingFansInteractBean;
import com.welvera.report.bean.SocialMarketingStatisticsBean;
import com.welvera.report.tools.PinnedHeaderListView;
import com.welvera.report.tools.ReportUtil;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.com.google.gson.Gson;
import com.networkbench.com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类描述：
 *        社交营销统计界面
 */
public class SocialMarketingStatisticsActivity extends MopalBaseActivity implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    private RadioButton radio_button_0, radio_button_1, radio_button_2;
    private TextView table_cell_0_abovetext, table_cell_1_abovetext, table_cell_2_abovetext, table_cell_3_abovetext;

    /**
     * Index of the selected tab: 0 for released activities, 1 for released dynamics, 2 for goods.
     * It matches radio_button_0 to radio_button_2 and the three count lists, starts at 0 and is
     * changed only in onCheckedChanged.
     */
    private int mCurrentTable;
    /**
     * Both ids stay -1 until getIntentParam reads them from the application object in onCreate.
     * Every request URL is formatted from them, so a request built before that would carry -1.
     */
    private Long companyId = -1L;
    private long shopId = -1L;

    /**
     * Each tab has an upper text for its count and a lower text for its fixed label, and
     * refreshChartTabTextColor enables or disables both together.
     */
    private TextView radio_button_0_abovetext, radio_button_1_abovetext, radio_button_2_abovetext;
    private TextView radio_button_0_belowtext, radio_button_1_belowtext, radio_button_2_belowtext;
    private TextView table_cell_1_belowtext;

    private RadioGroup radio_group_chart_tab_3;

    private TextView chart_name;

    private ImageView back;
    private TextView titleText;
    private TextView next;

    private MXBaseModel<SocialMarketingStatisticsBean> mode;
    private PinnedHeaderListView pinnedListView;
    /**
     * Latest employee share rows. Each successful response replaces this reference, which is then
     * handed to the list adapter.
     */
    private List<EmployeeShareBean.EmployeeShareData.EmployeeShareItem> mEmployeeShareItems;
    private SocialMarketingStatisticsSectionedAdapter adapter;
    private MXBaseModel<EmployeeShareBean> mEmployeeRegistMemberDetailMode;

    private MXBaseModel<SocialMarketingStatisticsBean> mShopFansStatisticsMode;// 社交营销统计首页数据请求。

    private MXBaseModel<SocialMarketingFansInteractBean> mSocialMarketingFansInteractMode;

    /**
     * One list per tab, each meant to hold four counts in table cell order (cells 0 to 3). A list
     * stays null until an interaction response contains an item of its type.
     */
    private List<Integer> mReleaseActivityItems;
    private List<Integer> mReleaseDynamicItems;
    private List<Integer> mReleaseGoodsItems;

    /**
     * Sent as the pageIndex parameter of the employee share request. It starts at 1 and nothing in
     * this class changes it.
     */
    private long pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set and before onResume triggers the requests, so both ids are
        // in place by the time any URL is formatted.
        getIntentParam();
        setContentView(R.layout.activity_social_marketing_statistics);
        initEvents();
        initData();
        // The only dismissLoadingDialog call in this class is in the employee share callback. So
        // this dialog stays up until that request answers, whatever the other two requests do.
        showLoadingDialog();
    }

    private void getIntentParam() {
        shopId = mApplication.getCurrentShopId();
        companyId = Long.valueOf(mApplication.getCompanyId());
    }

    @Override
    protected void initView() {
        titleText = (TextView) findViewById(R.id.titleText);
        back = (ImageView) findViewById(R.id.back);
        next = (TextView) findViewById(R.id.next);
        next.setVisibility(View.INVISIBLE);

        initChartTabView();

        // 数据表格。
        chart_name = (TextView) findViewById(R.id.chart_name);
        table_cell_0_abovetext = (TextView) findViewById(R.id.table_cell_0_abovetext);
        table_cell_1_abovetext = (TextView) findViewById(R.id.table_cell_1_abovetext);
        table_cell_1_belowtext = (TextView) findViewById(R.id.table_cell_1_belowtext);
        table_cell_2_abovetext = (TextView) findViewById(R.id.table_cell_2_abovetext);
        table_cell_3_abovetext = (TextView) findViewById(R.id.table_cell_3_abovetext);

        // 员工统计分享数据。
        pinnedListView = (PinnedHeaderListView) this.findViewById(R.id.pinnedListView);
    }

    private void initChartTabView() {
        // 选项卡统计。
        radio_group_chart_tab_3 = (RadioGroup) findViewById(R.id.radio_group_chart_tab_3);
        radio_group_chart_tab_3.setBackgroundResource(R.drawable.ic_social_marketing_statistics_top);
        radio_button_0 = (RadioButton) findViewById(R.id.radio_button_0);
        radio_button_1 = (RadioButton) findViewById(R.id.radio_button_1);
        radio_button_2 = (RadioButton) findViewById(R.id.radio_button_2);
        radio_button_0_abovetext = (TextView) findViewById(R.id.radio_button_0_abovetext);
        radio_button_0_belowtext = (TextView) findViewById(R.id.radio_button_0_belowtext);
        radio_button_1_abovetext = (TextView) findViewById(R.id.radio_button_1_abovetext);
        radio_button_1_belowtext = (TextView) findViewById(R.id.radio_button_1_belowtext);
        radio_button_2_abovetext = (TextView) findViewById(R.id.radio_button_2_abovetext);
        radio_button_2_belowtext = (TextView) findViewById(R.id.radio_button_2_belowtext);

        // Only the lower labels are fixed here; the upper texts get their counts later in
        // setChartTabData.
        radio_button_0_belowtext.setText(R.string.report_release_activity);// 发布的活动
        radio_button_1_belowtext.setText(R.string.report_release_dynamic_count);// 发布动态数
        radio_button_2_belowtext.setText(R.string.report_release_goods_count);// 上架商品
    }

    @Override
    protected void initEvents() {
        back.setOnClickListener(this);
        radio_group_chart_tab_3.setOnCheckedChangeListener(this);
        radio_button_0.setClickable(true);
        radio_button_1.setClickable(true);
        radio_button_2.setClickable(true);
        // The group listener is registered just above, so this initial check already runs
        // onCheckedChanged: mCurrentTable becomes 0, tab 0's texts are enabled and the table's
        // second-cell label is set. The cell numbers are left as they are because no counts have
        // arrived yet.
        radio_button_0.setChecked(true);
        LinearLayout chart_name_container = (LinearLayout) findViewById(R.id.chart_name_container);
        chart_name_container.setBackgroundColor(getResources().getColor(com.evsarex.lib.R.color.white));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An unknown id leaves mCurrentTable unchanged, so the two refresh calls below just redraw
        // the previous tab.
        switch (checkedId) {
            case R.id.radio_button_0: // 发布的活动
                mCurrentTable = 0;
                break;
            case R.id.radio_button_1: // 发布动态数
                mCurrentTable = 1;
                break;
            case R.id.radio_button_2: // 上架商品
                mCurrentTable = 2;
                break;

            default:
                break;
        }
        refreshChartTabTextColor();
        // Redraws only from the cached count lists; switching tabs sends no request.
        refreshTableData(mCurrentTable);
    }

    private void refreshChartTabTextColor() {
        // For the selected index, both texts of that tab are enabled and both texts of the other
        // two tabs are disabled, so exactly one tab's texts are enabled. An index outside 0 to 2
        // changes nothing.
        switch (mCurrentTable) {
            case 0:
                radio_button_0_abovetext.setEnabled(true);
                radio_button_1_abovetext.setEnabled(false);
                radio_button_2_abovetext.setEnabled(false);

                radio_button_0_belowtext.setEnabled(true);
                radio_button_1_belowtext.setEnabled(false);
                radio_button_2_belowtext.setEnabled(false);
                break;
            case 1:
                radio_button_1_abovetext.setEnabled(true);
                radio_button_0_abovetext.setEnabled(false);
                radio_button_2_abovetext.setEnabled(false);

                radio_button_1_belowtext.setEnabled(true);
                radio_button_0_belowtext.setEnabled(false);
                radio_button_2_belowtext.setEnabled(false);
                break;
            case 2:
                radio_button_2_abovetext.setEnabled(true);
                radio_button_0_abovetext.setEnabled(false);
                radio_button_1_abovetext.setEnabled(false);

                radio_button_2_belowtext.setEnabled(true);
                radio_button_0_belowtext.setEnabled(false);
                radio_button_1_belowtext.setEnabled(false);
                break;
            default:
                break;
        }
    }

    private void initData() {
        titleText.setText(R.string.report_social_marketing);
        next.setText(R.string.report_export);
        next.setTextColor(getResources().getColor(R.color.text_color_title));
    }

    @Override
    protected void onResume() {
        // Requests are sent on every resume, including the first one right after onCreate, so
        // returning to this screen reloads all three sections.
        doRefresh();
        super.onResume();
    }

    /**
     * 类说明：获取选项卡数据
     */
    public void getChartTabData() {
        // The model is created once and reused by later refreshes; getTableData and
        // getEmployeeShareData use the same lazy pattern.
        if (null == mShopFansStatisticsMode) {
            mShopFansStatisticsMode = new MXBaseModel<SocialMarketingStatisticsBean>(this,
                            SocialMarketingStatisticsBean.class);
        }
        HashMap<String, Object> mParams = new HashMap<String, Object>();
        mParams.put("shopId", shopId);

        // String.format puts only companyId into this URL template, while shopId travels in the
        // parameter map. The other two requests put both ids into their URLs instead.
        mShopFansStatisticsMode.httpJsonRequest(
                        0,
                        String.format(
                                        spliceURL(URLConfig.GET_SOCIAL_MARKETING_STATISTICS),
                                        companyId),
                                        null,
                                        mParams,
                                        new MXRequestCallBack() {

                                            @Override
                                            public void receive(int httpStatusCode, Object data) {
                                                // Anything other than a parsed
                                                // SocialMarketingStatisticsBean, including a null
                                                // body, goes to the error branch.
                                                if (data != null
                                                                && data instanceof SocialMarketingStatisticsBean) {
                                                    SocialMarketingStatisticsBean bean = (SocialMarketingStatisticsBean) data;
                                                    setChartTabData(bean);
                                                } else {

                                                    // After the error toast, this branch parses a fixed
                                                    // JSON literal with Gson and passes the result to
                                                    // setChartTabData. If parsing throws, the bean stays
                                                    // null and setChartTabData does nothing.
                                                    ShowUtil.showHttpRequestErrorResutToast(
                                                                    SocialMarketingStatisticsActivity.this,
                                                                    httpStatusCode, data);

                                                    String json = "n{\"result\":true,\"code\":\"mx0000000\",\"msg\":\"success\",\"date\":\"2015-08-14 13:24:21\",\"data\":{\"partyCnt\":121,\"companyId\":15,\"feedCnt\":330,\"goodCnt\":2721}}";
                                                    Gson gson = new Gson();
                                                    SocialMarketingStatisticsBean bean = null;

                                                    try {
                                                        bean = gson.fromJson(
                                                                        json,
                                                                        SocialMarketingStatisticsBean.class);
                                                    } catch (JsonSyntaxException e) {
                                                        e.printStackTrace();
                                                    }
                                                    setChartTabData(bean);
                                                }
                                            }
                                        });
    }

    private void setChartTabData(SocialMarketingStatisticsBean bean) {
        if (bean != null) {
            // The three counts go to tabs 0, 1 and 2, in the same order as the count lists the
            // table uses. Each is shown as the text from ReportUtil.convertIntToThousandStr. A
            // null bean leaves the counters as they were.
            int releaseActivityCount = bean.getData().getPartyCnt();
            int releaseDynamicCount = bean.getData().getFeedCnt();
            int releaseGoodsCount = bean.getData().getGoodCnt();

            // 在选项卡里设置这些变量的值。
            radio_button_0_abovetext.setText(new StringBuilder(String.valueOf(ReportUtil.convertIntToThousandStr(releaseActivityCount)))
                            .toString());
            radio_button_1_abovetext.setText(new StringBuilder(String.valueOf(ReportUtil.convertIntToThousandStr(releaseDynamicCount)))
                            .toString());
            radio_button_2_abovetext.setText(new StringBuilder(String.valueOf(ReportUtil.convertIntToThousandStr(releaseGoodsCount)))
                            .toString());
        }
    }

    public void getTableData() {
        if (null == mSocialMarketingFansInteractMode) {
            mSocialMarketingFansInteractMode = new MXBaseModel<SocialMarketingFansInteractBean>(this,
                            SocialMarketingFansInteractBean.class);
        }
        // No parameters are sent; both ids are formatted into the URL in the order companyId,
        // shopId.
        HashMap<String, Object> mParams = new HashMap<String, Object>();

        mSocialMarketingFansInteractMode.httpJsonRequest(0, String.format(
                        spliceURL(URLConfig.GET_SOCIAL_MARKETING_FANS_INTERACT), companyId, shopId), null, mParams,
                        new MXRequestCallBack() {

                            @Override
                            public void receive(int httpStatusCode, Object data) {
                                if (data != null && data instanceof SocialMarketingFansInteractBean) {
                                    SocialMarketingFansInteractBean bean = (SocialMarketingFansInteractBean) data;
                                    List<SocialMarketingFansInteractBean.FansInteractData.FansInteractItem> items = bean
                                                    .getData().getList();
                                    // A response whose list is null leaves all three count lists,
                                    // and therefore the table, exactly as they were.
                                    if (items != null) {
                                        // 每次刷新重新填充，避免数据累加。
                                        mReleaseActivityItems = null;
                                        mReleaseDynamicItems = null;
                                        mReleaseGoodsItems = null;

                                        // Each item's type chooses the list it feeds, and each
                                        // item adds four counts in cell order. Type 1 stores view,
                                        // sign, comment and share counts; types 2 and 3 store
                                        // view, favorite, comment and share counts. The second
                                        // value is the one setTableData labels for that tab.
                                        // Unknown types are ignored.
                                        for (int i = 0; i < items.size(); i++) {
                                            int type = items.get(i).getType();
                                            // Example: one type 2 item with viewCnt 10,
                                            // favoriteCnt 5, commentCnt 3 and shareCnt 2 gives
                                            // mReleaseDynamicItems [10, 5, 3, 2]. Two type 2 items
                                            // would give eight values, which setTableData does not
                                            // display because it needs exactly four.
                                            switch (type) {
                                                case 1:// 发布的活动
                                                    if (mReleaseActivityItems == null)
                                                        mReleaseActivityItems = new ArrayList<Integer>();
                                                    mReleaseActivityItems.add(items.get(i).getViewCnt());
                                                    mReleaseActivityItems.add(items.get(i).getSignCnt());
                                                    mReleaseActivityItems.add(items.get(i).getCommentCnt());
                                                    mReleaseActivityItems.add(items.get(i).getShareCnt());
                                                    break;
                                                case 2:// 发布的动态
                                                    if (mReleaseDynamicItems == null)
                                                        mReleaseDynamicItems = new ArrayList<Integer>();
                                                    mReleaseDynamicItems.add(items.get(i).getViewCnt());
                                                    mReleaseDynamicItems.add(items.get(i).getFavoriteCnt());
                                                    mReleaseDynamicItems.add(items.get(i).getCommentCnt());
                                                    mReleaseDynamicItems.add(items.get(i).getShareCnt());
                                                    break;
                                                case 3:// 上架商品
                                                    if (mReleaseGoodsItems == null)
                                                        mReleaseGoodsItems = new ArrayList<Integer>();
                                                    mReleaseGoodsItems.add(items.get(i).getViewCnt());
                                                    mReleaseGoodsItems.add(items.get(i).getFavoriteCnt());
                                                    mReleaseGoodsItems.add(items.get(i).getCommentCnt());
                                                    mReleaseGoodsItems.add(items.get(i).getShareCnt());
                                                    break;

                                                default:
                                                    break;
                                            }
                                        }
                                        // Only the selected tab is drawn now; the other lists are
                                        // shown when their tab is chosen. A tab whose type was
                                        // missing from this response has a null list, so its cells
                                        // keep what they showed before.
                                        refreshTableData(mCurrentTable);
                                    }

                                } else {
                                    // After a failed request the user sees only this toast. The
                                    // count lists are not touched, so the table keeps its earlier
                                    // values.
                                    ShowUtil.showHttpRequestErrorResutToast(SocialMarketingStatisticsActivity.this,
                                                    httpStatusCode, data);

                                    String json = "n{\"result\":true,\"code\":\"mx0000000\",\"msg\":\"success\",\"date\":\"2015-08-20 17:02:07\",\"data\":{\"list\":[{\"shareCnt\":233,\"storeCnt\":3232,\"viewCnt\":23,\"favoriteCnt\":32,\"signCnt\":232,\"type\":1,\"commentCnt\":23},{\"shareCnt\":34,\"storeCnt\":34,\"viewCnt\":43,\"favoriteCnt\":343,\"signCnt\":3434,\"type\":2,\"commentCnt\":434},{\"shareCnt\":4,\"storeCnt\":4,\"viewCnt\":23,\"favoriteCnt\":4,\"signCnt\":4,\"type\":3,\"commentCnt\":44}]},\"totalCount\":3,\"page\":0}";
                                    Gson gson = new Gson();
                                    SocialMarketingFansInteractBean bean = null;
                                    try {
                                        bean = gson.fromJson(json, SocialMarketingFansInteractBean.class);
                                    } catch (JsonSyntaxException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                        });
    }

    /**
     * 类说明：刷新数据表格。
     */
    private void refreshTableData(int currentTable) {
        // Picks the cached list that belongs to the given tab; any other index draws nothing.
        switch (currentTable) {
            case 0:
                setTableData(mReleaseActivityItems, currentTable);
                break;
            case 1:
                setTableData(mReleaseDynamicItems, currentTable);
                break;
            case 2:
                setTableData(mReleaseGoodsItems, currentTable);
                break;
            default:
                break;
        }
    }

    /**
     * 类说明：根据请求到的数据更新表格。
     * 
     * @Param items 表格数据。currentTable 当前表格
     */
    private void setTableData(List<Integer> items, int currentTable) {
        // 统计表格名称
        switch (currentTable) {
            // The second-cell label is set before the counts are checked, so a tab switch always
            // updates the label even when that tab has no usable counts and the numbers stay
            // unchanged.
            case 0:
                table_cell_1_belowtext.setText(R.string.report_will_num);// 报名人数
                break;
            case 1:
                table_cell_1_belowtext.setText(R.string.report_star_count);// 星级次数
                break;
            case 2:
                table_cell_1_belowtext.setText(R.string.report_collection_count);// 收藏次数
                break;
            default:
                break;
        }
        // 数据
        if (items != null && items.size() == 4) {
            // Counts are written only when exactly four values are present, going in order to
            // cells 0 to 3. A null list, or a list of any other length, leaves all four cells
            // unchanged.
            table_cell_0_abovetext.setText(new StringBuilder(String.valueOf(ReportUtil.convertIntToThousandStr(items.get(0))))
                            .toString());
            table_cell_1_abovetext.setText(new StringBuilder(String.valueOf(ReportUtil.convertIntToThousandStr(items.get(1))))
                            .toString());
            table_cell_2_abovetext.setText(new StringBuilder(String.valueOf(ReportUtil.convertIntToThousandStr(items.get(2))))
                            .toString());
            table_cell_3_abovetext.setText(new StringBuilder(String.valueOf(ReportUtil.convertIntToThousandStr(items.get(3))))
                            .toString());
        }
    }

    protected void getEmployeeShareData() {
        if (null == mEmployeeRegistMemberDetailMode) {
            mEmployeeRegistMemberDetailMode = new MXBaseModel<EmployeeShareBean>(this, EmployeeShareBean.class);
        }
        // Asks for the employee share list of the current company and shop. Once rows arrive,
        // setPinnedHeaderListData builds or notifies the adapter.
        HashMap<String, Object> mParams = new HashMap<String, Object>();

        mParams.put("pageIndex", pageIndex);

        // 员工会员详细统计分享详情查询
        mEmployeeRegistMemberDetailMode.httpJsonRequest(0, String.format(
                        spliceURL(URLConfig.GET_EMPLOYEE_SHARE), companyId, shopId), null, mParams,
                        new MXRequestCallBack() {

                            @Override
                            public void receive(int httpStatusCode, Object data) {

                                // The dialog is dismissed before the result is checked, so both a
                                // successful and a failed response close the loading dialog opened
                                // in onCreate.
                                dismissLoadingDialog();
                                if (data != null && data instanceof EmployeeShareBean) {
                                    EmployeeShareBean bean = (EmployeeShareBean) data;
                                    // The new list replaces the old reference instead of being
                                    // appended to it, so each refresh shows only the rows of the
                                    // latest response.
                                    mEmployeeShareItems = bean.getData().getList();
                                    setPinnedHeaderListData(pinnedListView, mEmployeeShareItems, adapter);
                                } else {
                                    // On failure, a fixed JSON literal is parsed with Gson. If
                                    // that yields a bean, its rows are shown the same way as a
                                    // real response. A JsonSyntaxException is only printed and
                                    // leaves the list as it was.
                                    ShowUtil.showHttpRequestErrorResutToast(SocialMarketingStatisticsActivity.this,
                                                    httpStatusCode, data);
                                    String json = "n{\"result\":true,\"code\":\"mx0000000\",\"msg\":\"success\",\"date\":\"2015-08-14 13:45:31\",\"data\":{\"list\":[{\"shareCnt\":32,\"ydayCnt\":32,\"name\":\"的卡夫卡\",\"dayCnt\":123},{\"shareCnt\":32,\"ydayCnt\":32,\"name\":\"的卡夫卡\",\"dayCnt\":123},{\"shareCnt\":32,\"ydayCnt\":32,\"name\":\"的卡夫卡\",\"dayCnt\":123},{\"shareCnt\":32,\"ydayCnt\":32,\"name\":\"的卡夫卡\",\"dayCnt\":123},{\"shareCnt\":32,\"ydayCnt\":32,\"name\":\"的卡夫卡\",\"dayCnt\":123},{\"shareCnt\":32,\"ydayCnt\":32,\"name\":\"的卡夫卡\",\"dayCnt\":123},{\"shareCnt\":32,\"ydayCnt\":32,\"name\":\"的卡夫卡\",\"dayCnt\":123},{\"shareCnt\":32,\"ydayCnt\":32,\"name\":\"的卡夫卡\",\"dayCnt\":123},{\"shareCnt\":32,\"ydayCnt\":32,\"name\":\"的卡夫卡\",\"dayCnt\":123},{\"shareCnt\":32,\"ydayCnt\":32,\"name\":\"的卡夫卡\",\"dayCnt\":123},{\"shareCnt\":32,\"ydayCnt\":32,\"name\":\"的卡夫卡\",\"dayCnt\":123}]},\"totalCount\":1,\"page\":0}";
                                    Gson gson = new Gson();
                                    EmployeeShareBean bean = null;

                                    try {
                                        bean = gson.fromJson(json, EmployeeShareBean.class);
                                    } catch (JsonSyntaxException e) {
                                        e.printStackTrace();
                                    }

                                    if (bean != null) {
                                        mEmployeeShareItems = bean.getData().getList();
                                        setPinnedHeaderListData(pinnedListView, mEmployeeShareItems, adapter);
                                    }
                                }
                            }
                        });
    }

    /**
     * 设置支持分组标签悬停的ListView的数据的方法。使用分组标签悬停时要使用的
     */
    private void setPinnedHeaderListData(PinnedHeaderListView pinnedListView,
                    List<EmployeeShareBean.EmployeeShareData.EmployeeShareItem> employeeShareItems,
                    SocialMarketingStatisticsSectionedAdapter adapter) {
        // The adapter argument decides between building and notifying. When it is null, a new
        // SocialMarketingStatisticsSectionedAdapter wraps the given list and is set on the view.
        // Otherwise the given list is not passed on, and the existing adapter is only told that
        // its data changed.
        if (adapter == null) {
            // 设置适配器
            SocialMarketingStatisticsSectionedAdapter adapter_ = new SocialMarketingStatisticsSectionedAdapter(
                            employeeShareItems);
            pinnedListView.setAdapter(adapter_);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Only the back id is handled, which finishes the activity through doBack; other ids are
     * ignored.
     */
    public void onActionBarClick(View v) {
        switch (v.getId()) {
            case R.id.back: {
                doBack();
            }
                break;

            default:
                break;
        }
    }

    private void doBack() {
        finish();
    }

    @Override
    public void  onClick(View v) {
    // Each click is reported to NBSEventTrace before it is handled.
    NBSEventTrace.onClickEvent(v);
		if (v == back){
		    onActionBarClick(v);
            // The soft keyboard is hidden with the clicked view after finish has been requested.
            ShowUtil.hideSoftInputWindow(this, v);
        } else {
            // Any other view is dispatched by id. For R.id.next, an intent to ExportAcitivity
            // carries shopId and companyId and then every extra this screen was started with.
            // Because those extras are copied last, an incoming extra named shopId or companyId
            // replaces the value put just before it.
            switch (v.getId()) {
                case R.id.next: {
                    // 导出
                    Intent intent = new Intent(this, ExportAcitivity.class);

                    // 1.传递店铺id
                    intent.putExtra("shopId", shopId);

                    // 2. 传递企业id
                    intent.putExtra("companyId", companyId);

                    // 3. 传递当前界面的参数。
                    intent.putExtras(getIntent().getExtras());
                    startActivity(intent);

                }
                    break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        if (mode != null) {
            mode.cancelRequest();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Sends the three loads one after another without waiting for answers, so their callbacks can
     * finish in any order. Each callback updates only its own section. The table shows whichever
     * tab is selected when its answer arrives, and the loading dialog waits on the employee share
     * answer.
     */
    public void doRefresh(){
        // 获取选项卡数据。
        getChartTabData();

        // 发布动态请求
        getTableData();

        // 员工统计分享数据请求。
        getEmployeeShareData();
    }
}
