/*
 * Lists a shop's clerks page by page in a pull-to-refresh list, lets the user pick one, and
 * submits that pick with EmployeeCtrl.addCustomerstaff from the title bar's right button. shopId
 * comes from the intent and is sent with every request. pageIndex is shared state: refresh resets
 * it to 1, load-more increments it, and a failed request rolls it back. The adapter reports a
 * selection through onStaffChange, which records employeeUserId and enables the confirm button,
 * which starts disabled. When the first page is empty, an empty view offers an add link that opens
 * the employee search and closes this screen.
 */
package com.welvera.employee;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.welvera.employee.CustomerStaffAdapter.OnStaffChangeListener;
import com.welvera.employee.EmployeeCtrl.OnUpDateChangerListener;
import com.welvera.employee.EmployeeListBean.Data;
import com.welvera.employee.bean.AddEmployeeType;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.pullableview.PullToRefreshLayout;
import com.evsarex.lib.pullableview.PullableListView;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.evsarex.view.TitleView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetCustomerStaffActivity extends MopalBaseActivity
        implements PullToRefreshLayout.OnRefreshListener, OnClickListener, OnStaffChangeListener {

    private TitleView mTitleView;
    private PullToRefreshLayout employee_pullToRefreshLayout;
    private PullableListView employee_staffLv;

    private CustomerStaffAdapter adapter;
    private int shopId;
    /**
     * One list instance is handed to the adapter and then cleared and refilled in place, so it
     * must not be replaced once the adapter exists.
     */
    private List<Data.ClerkData> dataList;
    /**
     * Set only by onStaffChange; it stays 0 until a clerk is picked, and the confirm button is
     * disabled until then.
     */
    private long employeeUserId;
    /**
     * 1-based page number sent with each request; its value when the response arrives decides
     * between refresh and append handling.
     */
    private int pageIndex = 1;
    private MXBaseModel<EmployeeListBean> mxEmployeeModel;
    private View mEmptyView;
    private TextView employee_empty_add;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentParams();
        setContentView(R.layout.activity_setcustomerstaff);
        // requestClerkData uses employee_staffLv, mEmptyView and the pull layout, so those views
        // must already be bound when it runs.
        requestClerkData();

    }

    private void getIntentParams() {
        // A missing extra yields shopId 0, which is still sent in the path and body.
        shopId = getIntent().getIntExtra("shopId", 0);
    }

    @Override
    protected void initView() {
        mTitleView = (TitleView) findViewById(R.id.titleView);
        employee_pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.employee_pullToRefreshLayout);
        employee_staffLv = (PullableListView) findViewById(R.id.employee_staffLv);
        mEmptyView = findViewById(R.id.employee_empty);
        // initEvents looks up the add link inside mEmptyView, so it must come after mEmptyView is
        // found.
        initEvents();
    }

    @Override
    protected void initEvents() {
        mTitleView.setLeftListener(this);
        mTitleView.setRightListener(this);
        // Confirm starts disabled and blank; the first non-empty page sets its text and a
        // selection enables it.
        mTitleView.setRightButtonEnabled(false);
        mTitleView.setRightText("");
        employee_pullToRefreshLayout.setOnRefreshListener(this);
        employee_empty_add = (TextView) mEmptyView.findViewById(R.id.employee_empty_add);
        employee_empty_add.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                EmployeeCtrl.startSearchActivity(SetCustomerStaffActivity.this, shopId,
                        AddEmployeeType.ADDCUSTOMERSTAFF);
                // After the search screen is started this one is finished, so it is not left on
                // the back stack.
                finish();
            }
        });

    }

    /* 经理散客接口 */
    private void requestClerkData() {
        // Lazy creation keeps a single list and adapter across refreshes and load-mores instead of
        // re-attaching an adapter for every page.
        if (dataList == null) {
            dataList = new ArrayList<Data.ClerkData>();
        }
        if (adapter == null) {
            adapter = new CustomerStaffAdapter(SetCustomerStaffActivity.this, dataList, SetCustomerStaffActivity.this);
            employee_staffLv.setAdapter(adapter);
        }
        showLoading();
        mxEmployeeModel = new MXBaseModel<EmployeeListBean>(SetCustomerStaffActivity.this, EmployeeListBean.class);
        // shopId goes both into the formatted URL and into the body, together with status 1 and
        // the current page.
        Map<String, Object> parameter = new HashMap<String, Object>();
        parameter.put("shopId", shopId);
        parameter.put("status", 1);
        parameter.put("pageIndex", pageIndex);
        mxEmployeeModel.httpJsonRequest(0,
                String.format(URLConfig.SEARCHEMPLOYEELIST, shopId + ""), null, parameter, new MXRequestCallBack() {

                    @Override
                    public void receive(int httpStatusCode, Object data) {
                        dissmisLoading();
                        // Stops the spinner that started this request: the refresh spinner for
                        // page 1, the load-more spinner otherwise.
                        if (pageIndex == 1) {
                            employee_pullToRefreshLayout.refreshFinish(0);
                        } else {
                            employee_pullToRefreshLayout.loadmoreFinish(0);
                        }
                        // A status of -1 or a null payload counts as a failure; a payload of
                        // another type is silently ignored.
                        if (httpStatusCode != -1 && data != null) {
                            if (data instanceof EmployeeListBean) {
                                EmployeeListBean bean = (EmployeeListBean) data;
                                Data employeeData = bean.getData();
                                List<Data.ClerkData> clerks = employeeData.getList();

                                // Page 1 clears the old rows before appending, so a refresh
                                // replaces the list; later pages append, e.g. 20 rows plus a 5-row
                                // page 2 gives 25.
                                if (pageIndex == 1) {
                                    dataList.clear();
                                    if (clerks == null || clerks.size() == 0) {
                                        mEmptyView.setVisibility(View.VISIBLE);
                                    } else {
                                        mEmptyView.setVisibility(View.GONE);
                                        // The confirm label appears only when the first page has
                                        // clerks; the button itself stays disabled until a clerk
                                        // is picked.
                                        mTitleView.setRightText(getString(R.string.mx_selector_main_confirm));
                                    }
                                }
                                if (clerks != null) {
                                    dataList.addAll(clerks);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            ShowUtil.showResutToast(SetCustomerStaffActivity.this, "mx_server_error");
                            // Rollback keeps the page counter in step with the data loaded, e.g. a
                            // failed page 3 sets pageIndex back to 2, so the next load-more asks
                            // for 3 again; page 1 is never decremented.
                            if (pageIndex > 1) {
                                pageIndex--;
                            }
                        }

                    }
                });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Restart from the first page; the response handler then clears the list before refilling
        // it.
        pageIndex = 1;
        requestClerkData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Each load-more asks for the next page; pageIndex is rolled back when the request
        // fails.
        pageIndex++;
        requestClerkData();
    }

    @Override
    public void onClick(View v) {
         NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_right:
                 // Sends the shop and the selected clerk's id; the result code is always toasted,
                 // and the screen closes only when the result flag is true.
                 EmployeeCtrl.addCustomerstaff(SetCustomerStaffActivity.this, shopId, employeeUserId, new OnUpDateChangerListener() {
                    
                    @Override
                    public void onUnDateSucessListener(int httpStatusCode, Object data) {
                        if(data instanceof MXBaseBean){
                            MXBaseBean bean = (MXBaseBean) data;
                            ShowUtil.showResutToast(SetCustomerStaffActivity.this, bean.getCode());
                            if(bean.isResult()){
                                finish();
                            }
                        }
                    }
                    
                    // Failures give no feedback and keep the screen open.
                    @Override
                    public void onUnDateFailedListener(int httpStatusCode, Object data) {
                    
                    }
                });

                break;

            default:
                break;
        }
    }

    @Override
    public void onStaffChange(Data.ClerkData data) {
          // Remembers the chosen clerk's mxId for the confirm request and allows confirming from
          // now on.
          employeeUserId = data.getMxId();
          mTitleView.setRightButtonEnabled(true);
    }
}
