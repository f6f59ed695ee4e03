/*
 * Shows a shop's fans as a sorted list with a side index bar and active and inactive counts, and
 * starts the flow for adding a fan by phone number. On create it first fills the list from a
 * per-user object cache file, then requests the shop's fans from the server; a successful answer
 * replaces the list and rewrites the cache. The add icon and the empty-state button open
 * SearchPhoneDialog with the current country code. Its result opens AddNoMoFansDialog when the
 * search found no profile, or AddMoFansDialog when it did, and a successful add reloads the list
 * from the server. Changing the country code goes through AreaCodeActivity with request code 101,
 * and that result reopens the search dialog with the new code.
 */
package com.welvera.fans;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvera.area.AreaCodeActivity;
import com.welvera.area.bean.AreaCodeBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.Constant;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.FileOpreation;
import com.evsarex.utils.ShowUtil;
import com.evsarex.utils.ToolsUtils;
import com.evsarex.view.SubSideBar;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FansManageActivity extends MopalBaseActivity implements
        View.OnClickListener {

    private ListView mListView;
    /**
     * Backing list handed to FansAdapter; it is cleared and refilled in place and never replaced,
     * so the adapter keeps seeing the current rows.
     */
    private List<FansInfoListBean.FansInfo.FansBo> mDatas;
    private FansAdapter mAdapter;
    private SubSideBar mSideBar;
    private TextView titleText, has_activation_tv, no_activation_tv;
    private ImageView rightImg;
    private Button no_fans_bt;
    private RelativeLayout no_fans_rl;
    /**
     * Read from the "shopId" extra, with 0 when the extra is absent; with 0, neither the server
     * fetch nor the add flow runs.
     */
    private int shopId;
    private String loginID;
    private MXBaseModel<FansInfoListBean> model;
    public static boolean reflush = false;
    /**
     * Path set in readCache from the login user id; serverFans writes to it, so readCache must run
     * before any server fetch.
     */
    private String cacheFans;

    /**
     * Once set, either from the device lookup or from AreaCodeActivity, this bean is reused by
     * later taps instead of being looked up again.
     */
    protected AreaCodeBean mAreaCodeBean = null;
    /**
     * The dialogs read this field when they are built and drop its first character before sending,
     * so it should keep its leading "+".
     */
    private String code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_manage);
        initData();
        initEvents();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    // 初始化资源
    private void initData() {
        shopId = getIntent().getIntExtra("shopId", 0);
        // Assumes a logged-in user: the login bean and its data are dereferenced without checks.
        loginID = BaseApplication.getInstance().getmLoginBean().getData()
                .getUserId();
        mDatas = new ArrayList<FansInfoListBean.FansInfo.FansBo>();
        mAdapter = new FansAdapter(this, mDatas);
        // Uses mListView, so the views must already be bound by initView before initData runs.
        mListView.setAdapter(mAdapter);
        // All three areas start hidden until readCache decides, from the cached list, which of
        // them to show.
        no_fans_rl.setVisibility(View.GONE);
        mSideBar.setVisibility(View.GONE);
        mListView.setVisibility(View.GONE);
        readCache();
    }

    private void readCache() {
        // One cache file per logged-in user, e.g. a user id of 42 gives CACHE_COMMON_PATH followed
        // by "42_fans.txt".
        cacheFans = new StringBuilder(Constant.CACHE_COMMON_PATH).append(
                loginID).append("_fans.txt").toString();
        Object obj = FileOpreation.readObjectFromFile(cacheFans);
        // Anything other than a FansInfoListBean, including null, is ignored and leaves the list
        // empty, which then shows the empty-state area.
        if (obj instanceof FansInfoListBean) {
            FansInfoListBean fansInfoListBean = (FansInfoListBean) obj;
            if (fansInfoListBean.getData() != null) {
                mDatas.clear();
                if (fansInfoListBean.getData().getFansBo() != null) {
                    mDatas.addAll(fansInfoListBean.getData().getFansBo());
                    Collections.sort(mDatas, comparator);
                    mAdapter.notifyDataSetChanged();
                    mSideBar.setListView(mListView);
                }
                has_activation_tv.setText(fansInfoListBean.getData()
                        .getActiveNumber());
                no_activation_tv.setText(fansInfoListBean.getData()
                        .getUnActiveNumber());
            }
        }
        if (mDatas.size() > 0) {
            no_fans_rl.setVisibility(View.GONE);
            mSideBar.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            no_fans_rl.setVisibility(View.VISIBLE);
            mSideBar.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
        }
        // Called on every cache read, so cached fans appear at once and are replaced only when the
        // server answers successfully.
        serverFans();
    }

    private void serverFans() {
        if (shopId != 0) {
            if (model == null) {
                model = new MXBaseModel<FansInfoListBean>(
                        getApplicationContext(), FansInfoListBean.class);
            }
            // The shop id is appended directly to GET_SHOP_FANS to form the request URL, e.g. shop
            // 15 gives GET_SHOP_FANS followed by "15".
            model.httpJsonRequest(
                    0,
                    new StringBuilder(URLConfig.GET_SHOP_FANS)
                            .append(shopId).toString(), null, null,
                    new MXRequestCallBack() {
                        @Override
                        public void receive(int httpStatusCode, Object data) {
                            // A plain MXBaseBean, handled below, only produces a toast with its
                            // code and leaves the list and counts untouched.
                            if (data != null && data instanceof FansInfoListBean) {
                                FansInfoListBean fansInfoListBean = (FansInfoListBean) data;
                                if (fansInfoListBean.isResult()) {
                                    has_activation_tv
                                            .setText(fansInfoListBean.getData()
                                                    .getActiveNumber());
                                    no_activation_tv
                                            .setText(fansInfoListBean.getData()
                                                    .getUnActiveNumber());
                                    // Clearing happens before the refill, so a successful response
                                    // with no fans empties the list and shows the empty-state
                                    // area.
                                    mDatas.clear();
                                    // The whole response bean is cached, counts included, so the
                                    // next readCache restores both the list and the counts.
                                    FileOpreation.writeObjectToFile(
                                            fansInfoListBean, cacheFans);
                                    if (fansInfoListBean.getData().getFansBo() != null
                                            && fansInfoListBean.getData()
                                            .getFansBo().size() > 0) {
                                        mDatas.addAll(fansInfoListBean
                                                .getData().getFansBo());
                                        no_fans_rl.setVisibility(View.GONE);
                                        mSideBar.setVisibility(View.VISIBLE);
                                        mListView.setVisibility(View.VISIBLE);
                                        // 根据a-z进行排序源数据
                                        Collections.sort(mDatas, comparator);
                                        mAdapter.notifyDataSetChanged();
                                        mSideBar.setListView(mListView);
                                    } else {
                                        no_fans_rl.setVisibility(View.VISIBLE);
                                        mSideBar.setVisibility(View.GONE);
                                        mListView.setVisibility(View.GONE);
                                    }
                                } else {
                                    ShowUtil.showToast(FansManageActivity.this,
                                            fansInfoListBean.getCode());
                                }
                            } else if (data != null
                                    && data instanceof MXBaseBean) {
                                MXBaseBean info = (MXBaseBean) data;
                                ShowUtil.showToast(FansManageActivity.this,
                                        info.getCode());
                            }
                            // Runs for every response, so the adapter is refreshed even when the
                            // list was not changed.
                            mAdapter.notifyDataSetChanged();
                        }
                    });
        }
    }

    /**
     * Orders fans by catalog using String.compareTo, which compares character codes: "A" sorts
     * before "B", and both before "a".
     */
    Comparator<FansInfoListBean.FansInfo.FansBo> comparator = new Comparator<FansInfoListBean.FansInfo.FansBo>() {
        @Override
        public int compare(FansInfoListBean.FansInfo.FansBo f1, FansInfoListBean.FansInfo.FansBo f2) {
            String a = f1.getCatalog();
            String b = f2.getCatalog();
            int flag = a.compareTo(b);
            if (flag == 0) {
                flag = a.compareTo(b);
            }
            return flag;
        }
    };

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.no_fans_bt:
            case R.id.rightImg:
                // Without a shop id, both add buttons do nothing.
                if (shopId != 0) {
                    if (mAreaCodeBean == null) {
                        // The device-derived code is looked up only while mAreaCodeBean is still
                        // null.
                        mAreaCodeBean = ToolsUtils
                                .getCountryZipCode(FansManageActivity.this);
                    }
                    code = "";
                    if (mAreaCodeBean != null) {
                        code = mAreaCodeBean.getCode();
                        // An empty code falls back to the default; otherwise only plain spaces are
                        // stripped here, while onActivityResult strips all whitespace.
                        if (TextUtils.isEmpty(code)) {
                            code = "+86";
                        } else {
                            code = code.replaceAll(" ", "");
                        }
                    } else {
                        // 默认中国区号
                        code = "+86";
                    }
                    // The shop id is passed on as text, e.g. 15 becomes "15".
                    SearchPhoneDialog searchPhoneDialog = new SearchPhoneDialog(this,
                            R.style.Theme_Light_FullScreenDialogAct, code, new StringBuilder(shopId + "").toString()) {
                        @Override
                        void onChangeCode() {
                            Intent mIntent = new Intent(FansManageActivity.this, AreaCodeActivity.class);
                            mIntent.putExtra("isCountryCode", true);
                            startActivityForResult(mIntent,
                                    101);
                        }

                        @Override
                        void onSearchResult(String phone, FansInfoBean.FansInfo fansInfo) {
                            // A null fansInfo leads to the dialog that also asks for sex;
                            // otherwise the found nickname and photo are shown in the confirm
                            // dialog.
                            if (fansInfo == null) {
                                AddNoMoFansDialog addFansDialog = new AddNoMoFansDialog(FansManageActivity.this,
                                        R.style.Theme_Light_FullScreenDialogAct
                                        , FansManageActivity.this.code, new StringBuilder(FansManageActivity.this.shopId + "").toString(), phone) {

                                    @Override
                                    void addOk() {
                                        // A successful add reloads the fans from the server, which
                                        // also rewrites the cache file.
                                        serverFans();
                                    }
                                };
                                addFansDialog.show();
                            } else {
                                AddMoFansDialog addMoFansDialog = new AddMoFansDialog(FansManageActivity.this,
                                        R.style.Theme_Light_FullScreenDialogAct
                                        , FansManageActivity.this.code, new StringBuilder(FansManageActivity.this.shopId + "").toString(), phone, fansInfo.getNickName(), fansInfo.getPhoto()) {
                                    @Override
                                    void addOk() {
                                        serverFans();
                                    }
                                };
                                addMoFansDialog.show();
                            }
                        }
                    };
                    searchPhoneDialog.show();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any list request still pending through the model is cancelled when the activity is
        // destroyed.
        if (model != null) {
            model.cancelRequest();
        }
        System.gc();
    }

    @Override
    protected void initView() {
        mListView = (ListView) findViewById(R.id.pull_refresh_list);
        mSideBar = (SubSideBar) findViewById(R.id.sideBar);
        rightImg = (ImageView) findViewById(R.id.rightImg);
        no_fans_bt = (Button) findViewById(R.id.no_fans_bt);
        no_fans_rl = (RelativeLayout) findViewById(R.id.no_fans_rl);
        has_activation_tv = (TextView) findViewById(R.id.has_activation_tv);
        no_activation_tv = (TextView) findViewById(R.id.no_activation_tv);
        titleText = (TextView) findViewById(R.id.titleText);
        titleText.setText(getResources().getString(R.string.fans_manage_str));
        ViewTreeObserver vto = mSideBar.getViewTreeObserver();
        // Runs before every draw: the side bar's measured height is split into 27 equal item slots
        // using integer division, e.g. 540 px gives 20 px each.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mSideBar.setItemHeight(mSideBar.getMeasuredHeight()
                        / 27);
                // Returning true lets each draw go ahead.
                return true;
            }
        });
    }

    @Override
    protected void initEvents() {
        findViewById(R.id.back).setOnClickListener(this);
        rightImg.setVisibility(View.VISIBLE);
        rightImg.setOnClickListener(this);
        no_fans_bt.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled, so closing the picker without a choice leaves the
        // code as it was.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case 101:
                    if (data != null) {
                        // The picked bean replaces the stored one, so later taps on the add
                        // buttons reuse this code.
                        mAreaCodeBean = (AreaCodeBean) data
                                .getSerializableExtra("area_code");
                        code = mAreaCodeBean.getCode();
                        if (TextUtils.isEmpty(code)) {
                            code = "+86";
                        } else {
                            // The pattern matches runs of whitespace, so replaceAll removes every
                            // space, tab and line break, e.g. " +1 " becomes "+1"; the cleaned
                            // value is also written back into the bean.
                            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                            Matcher m = p.matcher(mAreaCodeBean.getCode());
                            mAreaCodeBean.setCode(m.replaceAll(""));
                            code = mAreaCodeBean.getCode();
                        }
                        // The search dialog is reopened with the new code, and its code-change
                        // path starts the same picker, so the user can change the code again from
                        // there.
                        SearchPhoneDialog searchPhoneDialog = new SearchPhoneDialog(this,
                                R.style.Theme_Light_FullScreenDialogAct, code, new StringBuilder(shopId + "").toString()) {
                            @Override
                            void onChangeCode() {
                                Intent mIntent = new Intent(FansManageActivity.this, AreaCodeActivity.class);
                                mIntent.putExtra("isCountryCode", true);
                                startActivityForResult(mIntent,
                                        101);
                            }

                            @Override
                            void onSearchResult(String phone, FansInfoBean.FansInfo fansInfo) {
                                if (fansInfo == null) {
                                    AddNoMoFansDialog addFansDialog = new AddNoMoFansDialog(FansManageActivity.this,
                                            R.style.Theme_Light_FullScreenDialogAct
                                            , FansManageActivity.this.code, new StringBuilder(FansManageActivity.this.shopId + "").toString(), phone) {

                                        @Override
                                        void addOk() {
                                            // Refreshes the list and the counts from the server
                                            // after a successful add, just as on the add-button
                                            // path.
                                            serverFans();
                                        }
                                    };
                                    addFansDialog.show();
                                } else {
                                    AddMoFansDialog addMoFansDialog = new AddMoFansDialog(FansManageActivity.this,
                                            R.style.Theme_Light_FullScreenDialogAct
                                            , FansManageActivity.this.code, new StringBuilder(FansManageActivity.this.shopId + "").toString(), phone, fansInfo.getNickName(), fansInfo.getPhoto()) {
                                        @Override
                                        void addOk() {
                                            serverFans();
                                        }
                                    };
                                    addMoFansDialog.show();
                                }
                            }
                        };
                        searchPhoneDialog.show();
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
