/*
 * Collects the fields of a promotional activity (pictures, theme, start and end times, shops,
 * person count, detail text, type, coupon, fan notification) and sends it to the server as a new,
 * repeated or edited activity. The form edits and picker callbacks write into one shared
 * ReleaseData, which reports through onValuesChanger whether the title's right button may be
 * enabled. When a ManagermentBean arrives in the Intent, the existing activity is loaded first and
 * copied into both the views and ReleaseData. Publishing checks the byte lengths, uploads any
 * local pictures, then posts or puts the data. Success opens the activity detail or simply closes.
 */
package com.welvera.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvera.activities.adapter.ActivityTypeAdapter;
import com.welvera.activities.bean.ActivityInfoBean;
import com.welvera.activities.bean.ActivityManagerListBean;
import com.welvera.activities.bean.ActivityTypeBean;
import com.welvera.activities.bean.CommonCouponListBean;
import com.welvera.activities.bean.ReleaseActivitySucessBean;
import com.welvera.activities.bean.ReleaseData;
import com.welvera.activities.bean.ShopFansBean;
import com.welvera.activities.util.ActivitiesUtils;
import com.welvera.dynamic.bean.ShopBean;
import com.welvera.photoview.CommonPhotoViewActivity;
import com.welvera.store.MyShopBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.BaseDialog;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.base.MxImageLoader;
import com.evsarex.common.ui.imageProcess.MXImageFilterActivity;
import com.evsarex.common.ui.imageSelector.PhotoWallActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.promo.R;
import com.evsarex.uploadFile.MxUploadMultiFilesTasks;
import com.evsarex.uploadFile.UploadMultiFilesBean;
import com.evsarex.utils.ButtonUtils;
import com.evsarex.utils.DateUtils;
import com.evsarex.utils.EditTextUtils;
import com.evsarex.utils.ShowUtil;
import com.evsarex.utils.TextUtils;
import com.evsarex.view.ActionSheet;
import com.evsarex.view.MoPalDisableScrollGridView;
import com.evsarex.view.SettingItemView;
import com.evsarex.view.TitleView;
import com.evsarex.view.draggrid.GragGridItem;
import com.evsarex.view.draggrid.MXDragGridAdapter;
import com.evsarex.view.draggrid.MXDragGridView;
import com.evsarex.view.draggrid.MXGragScrollView;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.pickerview.TimePopupWindow;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布一个活动Activity
 */
public class ReleaseActivityActivity extends MopalBaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener,
        ActionSheet.MenuItemClickListener, CompoundButton.OnCheckedChangeListener, ActivitiesUtils.OnActivitiesReceiveListener,
        ReleaseData.onValuesChangerListener {

    /**
     * Passed to the drag grid adapter as its cap, and subtracted from the current picture count to
     * get how many more the selector may return; with 2 pictures, 6 - 2 = 4.
     */
    public static final int LIMIT_PHOTOS_NUM = 6;// 限制最大的选择图片个数
    /**
     * Request code for the photo viewer; its result reorders or prunes picArray in
     * resultPicForomSelector.
     */
    public static final int REQUEST_CODE_SELECT_PHOTOS = 0x5b;
    /**
     * Only used for the live counter below the detail field; checkReleaseData checks the same
     * limit as a literal 800 against the GBK byte count.
     */
    private static final int MAXDETAIL = 800;//活动内容Detail 文本的最大字节数


    // ------------------------这些为从“我的”活动列表列表传递过来的参数开始
    private String merchantId;
    /**
     * Becomes 0 when the Intent has no "shopId" extra; onCreate seeds it into the shop list and as
     * the organizer, and setupFromActivityInfoBean skips it when adding server shops.
     */
    private int shopId;//商店ID，默认
    //接收活动列表中的数据对象
    private ActivityManagerListBean.ManagermentBean bean;
    /**
     * Stays true unless the extras say otherwise. It controls whether the time rows can be edited,
     * whether publishing posts or puts, and whether the under-5-persons warning is shown.
     */
    boolean isAgainRelease = true;

    //-------------------------参数结束

    private MxImageLoader sImageLoader;
    private MXDragGridView mGridView;//拖拽GridView
    private MXGragScrollView mRelease_activities_scrollview;
    private MXDragGridAdapter mDragGridAdapter;//拖拽GridView Adapter
    //图片的 Logo数组
    private ArrayList<GragGridItem> picArray = new ArrayList<GragGridItem>();

    private ReleaseData mReleaseData;//活动实体

    /**
     * Compared with 1001 in onItemClick to choose between the action sheet and the direct image
     * selector.
     */
    private int releaseType;

    private TitleView titleView;
    private ImageView release_goods_pic_null;//发布活动时需要显示活动宣传图片Tip
    private EditText mRelease_theme_edit;//主题Edit
    private TextView mRelease_theme_editTip;
    private SettingItemView release_beginTime;//开始时间
    private SettingItemView release_endTime;//结束时间
    private TimePopupWindow mTimePicker;
    //监听开始日期，结束日期是否正确的 标识
    private boolean beginDateTrue = true, endDateTrue = true;
    private SettingItemView release_store;
    private CheckBox release_notifyFans;
    private TextView release_notifyFansCount;// 开启 粉丝通知后,会有粉丝数出现   （默认为空）

    private EditText edit_personCount;
    private EditText release_themeDetail;
    private TextView release_themeDetailTip;

    //活动类型
    private SettingItemView release_activityType;//选择活动类型
    private LinearLayout release_activityTypeLv;//活动类型布局
    private MoPalDisableScrollGridView release_activityTypeGv;//活动类型的GridView
    /**
     * 当前活动支持的活动Type*/
    private List<ActivityTypeBean.ActivityTypeData> dataList;
    private ActivityTypeAdapter typeAdapter;

    // 选活动优惠券
    private RelativeLayout release_giveCoupon;//TextView的有箭头布局
    private TextView release_selectCoupon;//“选择优惠券”这样的红色提示字样
    private LinearLayout release_giveCouponLv;//显示选择之后的 有 优惠券的布局
    //优惠券布局 有优惠券时需要显示的字段
    private TextView release_CouponNameTv;//“优惠券名称”
    private ImageView release_CouponLogoIv;//优惠券图片
    private TextView release_CouponRemainTv;//“剩余张数”
    private TextView release_CouponDownTv;//"还有3天到期"

    /**
     * notificationDialog doubles as a flag: the fan-notification prompt appears only while it is
     * null, see onCheckedChanged and setupFromActivityInfoBean.
     */
    private BaseDialog notificationDialog, mBackDialog;//是否打开粉丝通知的对话框
    // 正在选择的 图片集（网络地址）
    List<UploadMultiFilesBean.DataBean> selectedDateBeanList = new ArrayList<UploadMultiFilesBean.DataBean>();

    /**
     * Built on the first fans-count request and reused for later ones.
     */
    private MXBaseModel<ShopFansBean> fansModel;
    private ArrayList<ShopBean> shopBeanList;
    //是否有新的图片
    boolean hasNewPic, firstError;
    private MXBaseModel<MXBaseBean> baseModel;//添加&修改活动 返回基本的MxBaseBean
    private MXBaseModel<ReleaseActivitySucessBean> releaseSucessModle;
    private MXBaseModel<ActivityTypeBean> activityTypeModel;
    private MXBaseModel<ActivityInfoBean> infoModel;

    /**
     * Kept after loading so onFailed can tell whether there is an existing activity whose server
     * picture list should be restored.
     */
    private ActivityInfoBean infoBean;

    /**
     * Read from the extras with default false; when true the time rows stay disabled and
     * publishing uses the put request.
     */
    private boolean isEditing;

    /**
     * The call order matters here. getIntentParams must run first because it reads shopId and
     * creates shopBeanList, and both are used a few lines later. initEvents dereferences views
     * assigned in initView, so those fields must already be set when it runs. The default shop is
     * then added to the list and handed to ReleaseData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getIntentParams();
        sImageLoader = BaseApplication.sImageLoader;
        setContentView(R.layout.act_activitiesreleasea);

        // ReleaseData receives this activity as its listener, so every field change can call
        // onValuesChanger.
        mReleaseData = new ReleaseData(this);
        mReleaseData.setOrganizer(shopId);
        initEvents();

        baseModel = new MXBaseModel<MXBaseBean>(this, MXBaseBean.class);
        releaseSucessModle = new MXBaseModel<ReleaseActivitySucessBean>(this, ReleaseActivitySucessBean.class);
        //默认会初始化当前 Shop为发布在 那个店铺
        ShopBean bean = new ShopBean();
        bean.setId(shopId);
        shopBeanList.add(bean);
        mReleaseData.setShopIdList(shopBeanList);

    }

    /**
     * A null bundle leaves bean null, which later marks the form as a first release; otherwise the
     * serialized bean and the two flags select a repeated release or an edit.
     */
    private void getIntentParams() {
        Intent intent = getIntent();
        merchantId = intent.getStringExtra("merchantId");
        shopId = intent.getIntExtra("shopId", 0);//如果为Null表示 该商家只有一个门店,在默认的onCreate() 中做处理
        shopBeanList = new ArrayList<ShopBean>();
        //做 一个bean的接收， 当有数据的时候传递进来的就是修改或者再次申请
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            bean = (ActivityManagerListBean.ManagermentBean) bundle.getSerializable("ManagermentBean");
            isAgainRelease = bundle.getBoolean("isAgainRelease", true);
            isEditing = bundle.getBoolean("isEditing", false);
        }
    }

    /**
     * Looks up every form view and attaches the three text watchers, which push trimmed text into
     * ReleaseData on each keystroke. It ends by loading the existing activity, if any, so that
     * setting the loaded text already goes through those watchers.
     */
    @Override
    protected void initView() {
        mGridView = (MXDragGridView) findViewById(R.id.release_activities_gridview);
        mRelease_activities_scrollview = (MXGragScrollView) findViewById(R.id.release_activities_scrollview);
        titleView = (TitleView) findViewById(R.id.titleView);
        release_goods_pic_null = (ImageView) findViewById(R.id.release_goods_pic_null);
        //活动主题
        mRelease_theme_edit = (EditText) findViewById(R.id.release_theme_edit);
        mRelease_theme_editTip = (TextView) findViewById(R.id.release_theme_editTip);

        //活动开始的时候结束时间
        release_beginTime = (SettingItemView) findViewById(R.id.release_beginTime);
        release_endTime = (SettingItemView) findViewById(R.id.release_endTime);

        //================以下是关于展示时间选择器的代码
        mTimePicker = new TimePopupWindow(this, TimePopupWindow.Type.ALL);
        int yyyy = Calendar.getInstance().get(Calendar.YEAR);
        // Limits the picker to the current and the next calendar year, so any date up to the end
        // of next year can be chosen.
        mTimePicker.setRange(yyyy, yyyy + 1);

        edit_personCount = (EditText) findViewById(R.id.edit_personCount);
        //活动内容Detail
        release_themeDetail = (EditText) findViewById(R.id.release_themeDetail);
        release_themeDetailTip = (TextView) findViewById(R.id.release_themeDetailTip);//TextTip

        release_store = (SettingItemView) findViewById(R.id.release_store);//活动门店与粉丝

        //活动类型部分的代码
        release_activityType = (SettingItemView) findViewById(R.id.release_activityType);//活动点击选择Item
        release_activityTypeLv = (LinearLayout) findViewById(R.id.release_activityTypeLv);//活动类型布局（默认隐藏）
        release_activityTypeGv = (MoPalDisableScrollGridView) findViewById(R.id.release_activityTypeGv);//活动类型GridView

        // 选活动优惠券
        release_giveCoupon = (RelativeLayout) findViewById(R.id.release_giveCoupon);//TextView的有箭头布局
        release_selectCoupon = (TextView) findViewById(R.id.release_selectCoupon);//“选择优惠券”这样的红色提示字样
        release_giveCouponLv = (LinearLayout) findViewById(R.id.release_giveCouponLv);//显示选择之后的 有 优惠券的布局

        // ===================优惠券布局 有优惠券时需要显示的数据开始
        release_CouponNameTv = (TextView) release_giveCouponLv.findViewById(R.id.name_goodsmanager_item);//“优惠券名称”
        release_CouponLogoIv = (ImageView) release_giveCouponLv.findViewById(R.id.pic_goodsmanager_item);//优惠券图片
        release_CouponRemainTv = (TextView) release_giveCouponLv.findViewById(R.id.stock_goodsmanager_item);//“剩余张数”
        release_CouponDownTv = (TextView) release_giveCouponLv.findViewById(R.id.downday_goodsmanager_item);//"还有3天到期"
        // ===================优惠券布局 有优惠券时需要显示的数据 结束

        release_notifyFans = (CheckBox) findViewById(R.id.release_notifyFans);//粉丝通知的开关

        //TextChanger
        release_themeDetail.addTextChangedListener(new ThemeDetailTextWatcher());

        mRelease_theme_edit.addTextChangedListener(new ThemeTitleTextWatcher());//主题

        edit_personCount.addTextChangedListener(new PersonCountTextWatcher());

        release_giveCoupon.setOnClickListener(this);

        release_notifyFansCount = (TextView) findViewById(R.id.release_notifyFansCount);

        //有活动数据需要获取活动数据并填充到表单View中
        getActivityInfo_2();

    }

    /**
     * 获取活动数据，存在于bean中
     * 回去服务器上面获取 活动数据
     */
    private void getActivityInfo_2() {

        // A missing bean or an activity id of 0 means a brand-new activity, so nothing is fetched.
        // Otherwise the loading indicator stays up until either callback dismisses it.
        if (bean == null || bean.getActivityId() == 0) {
            return;
        }
        showLoading("正在获取活动信息.....");
        // The model is created lazily and then reused for later requests.
        if (infoModel == null) {
            infoModel = new MXBaseModel<ActivityInfoBean>(this, ActivityInfoBean.class);
        }
        ActivitiesUtils.httpGetActivityInfo(this, infoModel, bean.getActivityId(),
                new ActivitiesUtils.OnActivitiesReceiveListener() {

                    @Override
                    public void onSucess(int httpStatusCode, Object data) {
                        // A non-ActivityInfoBean payload is ignored, and the form stays empty
                        // apart from the loading state being cleared.
                        if (data instanceof ActivityInfoBean) {
                            infoBean = (ActivityInfoBean) data;
                            setupFromActivityInfoBean(infoBean);
                        }
                        dissmisLoading();
                    }

                    @Override
                    public void onFailed(int httpStatusCode, Object data) {
                        if (data != null) {
                            MXBaseBean bean = (MXBaseBean) data;
                            ShowUtil.showResutToast(mApplication, bean.getCode());
                        }
                        dissmisLoading();
                    }
                });

    }

    /**
     * Filled once after the first layout pass; until then the focus handler scrolls by 0.
     */
    int release_themeDetailHeight = 0;

    /**
     * Wires the picture grid, title buttons, time rows, text limits, shop row, notification switch
     * and activity-type fetch. The right button starts disabled and is only enabled later by
     * onValuesChanger.
     */
    @Override
    protected void initEvents() {
        mDragGridAdapter = new MXDragGridAdapter(this, picArray);
        mDragGridAdapter.setLimit(LIMIT_PHOTOS_NUM);
        mGridView.setAdapter(mDragGridAdapter);
        //放入 帮助类方便来控制ScrollView滚动时候的滑动冲突
        mRelease_activities_scrollview.setMXDragGridView(mGridView);
        mGridView.setOnItemClickListener(this);
        titleView.setLeftListener(this);
        titleView.setRightListener(this);
        //默认是没有数据的
        titleView.setRightButtonEnabled(false);


        /************************ 对主题字段的修饰 **************/
        EditTextUtils.setEditTextNumberTipStyle(mRelease_theme_edit, mRelease_theme_editTip, 50,  // 最大长度
                getResources().getColor(R.color.text_color_mark),  // 字迹改变后颜色
                getResources().getColor(R.color.color_1));// 最大数量后颜色

        // 对起始时间 与 结束时间的监听
        release_beginTime.setOnClickListener(this);
        release_endTime.setOnClickListener(this);

        //档期活动，理应防止用户不能 选择时间
        if (isAgainRelease) {
            release_beginTime.setEnabled(true);
            release_endTime.setEnabled(true);
            release_beginTime.setRightTextColor(getResources().getColor(R.color.text_color_mark));
            release_endTime.setRightTextColor(getResources().getColor(R.color.text_color_mark));
        } else {
            release_beginTime.setEnabled(false);
            release_endTime.setEnabled(false);
        }
        //编辑状态的时候不让修改发布时间
        if (isEditing) {
            release_beginTime.setEnabled(false);
            release_endTime.setEnabled(false);
        }

        /************************活动参与人数****edit_personCount**************/
        edit_personCount.addTextChangedListener(new PersonCountTextWatcher());

        /************************活动Detail Content**************/
        EditTextUtils.setEditTextNumberTipStyle(release_themeDetail, release_themeDetailTip, MAXDETAIL,  // 最大长度
                getResources().getColor(R.color.text_color_mark),  // 字迹改变后颜色
                getResources().getColor(R.color.color_1));// 最大数量后颜色

        /************************活动门店粉丝******************/
        release_store.setOnClickListener(this);// 点击到门店选择

        /************************粉丝通知******************/
        release_notifyFans.setOnCheckedChangeListener(this);

        //获取活动类型列表
        setupActivityGridView(new ArrayList<ActivityTypeBean.ActivityTypeData>(), -1);


        ViewTreeObserver vto = release_themeDetail.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {                       //这里可以取得组件的高宽位置
                // The listener removes itself first so the height is captured only once, from the
                // first layout.
                release_themeDetail.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                release_themeDetailHeight = release_themeDetail.getHeight();
            }
        });

        release_themeDetail.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @SuppressLint("NewApi")
            public void onFocusChange(View v, boolean hasFocus) {
                // The page scrolls down by the detail field's height on both gaining and losing
                // focus. Any exception from setScrollY is swallowed, leaving the position
                // unchanged.
                final int scaleY = mRelease_activities_scrollview.getScrollY();
                try {
                    mRelease_activities_scrollview.setScrollY(release_themeDetailHeight + scaleY);
                } catch (Exception ex) {

                }
            }
        });

    }


    // ================///活动类型
    private void setupActivityGridView(List<ActivityTypeBean.ActivityTypeData> activityType, final int id) {
        // dataList is replaced with a new empty list on each call, and the types are requested
        // only when the passed list is empty. On success, every type whose id equals the given id
        // is marked selected, the adapter is built on dataList, and the hidden type layout is
        // shown.
        dataList = new ArrayList<ActivityTypeBean.ActivityTypeData>();

        if (activityType.size() == 0) {

            if (activityTypeModel == null) {
                activityTypeModel = new MXBaseModel<ActivityTypeBean>(this, ActivityTypeBean.class);
            }
            // "CN" is sent as the language parameter of the type request.
            ActivitiesUtils.httpGetActivityType(this, activityTypeModel, "CN",
                    new ActivitiesUtils.OnActivitiesReceiveListener() {

                        @Override
                        public void onSucess(int httpStatusCode, Object data) {
                            ActivityTypeBean bean = (ActivityTypeBean) data;
                            List<ActivityTypeBean.ActivityTypeData> activityTypeDataList = new ArrayList<ActivityTypeBean.ActivityTypeData>();

                            dataList.clear();
                            if (bean.getData() != null) {

                                for (ActivityTypeBean.ActivityTypeData d : bean.getData()) {
                                    final boolean b = d.getActivityTypeId() == id;
                                    if (b) {
                                        d.setSelected(true);
                                    }
                                    activityTypeDataList.add(d);
                                }
                                dataList.addAll(activityTypeDataList);
                            }

                            // Picking a type in the adapter stores its id in ReleaseData and shows
                            // its name on the type row.
                            typeAdapter = new ActivityTypeAdapter(dataList, ReleaseActivityActivity.this,
                                    new ActivityTypeAdapter.OnActivityTypeIdChangeListener() {
                                        @Override
                                        public void onActivityTypeIdChange(int id, ActivityTypeBean.ActivityTypeData data) {
                                            mReleaseData.setActivityTypeId(id);
                                            String activityTypeName = data.getActivityTypeName();
                                            release_activityType.setRight(activityTypeName);

                                        }
                                    });

                            release_activityTypeGv.setAdapter(typeAdapter);
                            if (release_activityTypeLv.getVisibility() == View.GONE) {
                                release_activityTypeLv.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFailed(int httpStatusCode, Object data) {
                            // A non-null payload is treated as an MXBaseBean and its code or
                            // status text is shown in a toast.
                            if (data != null) {
                                //当返回一个 BaseBean的时候 需要判断异常情况

                                MXBaseBean bean = (MXBaseBean) data;
                                ShowUtil.showResutToast(ReleaseActivityActivity.this,
                                        "httpStatusCode = " + httpStatusCode + "  bean = " + bean.getCode() == null ? "" : bean.getCode());

                            } else {
                                //当数据为一个空的时候 是 网络抛出的异常，在BaseModel中被处理
                                if (data instanceof MXBaseBean) {
                                    MXBaseBean bean = (MXBaseBean) data;
                                    ShowUtil.showResutToast(ReleaseActivityActivity.this, bean.getCode());
                                }
                            }

                        }
                    });
        }
    }

    // 图片选择监听
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A view tag of -1 marks the add cell; any other tag opens the viewer for the existing
        // pictures.
        if (((Integer) view.getTag()) != -1) {
            //去图片展示页
            Intent intent = new Intent(this, CommonPhotoViewActivity.class);
            ArrayList<String> list = new ArrayList<String>();
            // The viewer gets one string per picture, in grid order: the local path when present,
            // otherwise the server URL. resultPicForomSelector later matches the returned strings
            // against these same two fields.
            for (int i = 0; i < picArray.size(); i++) {
                GragGridItem item = picArray.get(i);
                if (item.imagePath != null && item.imagePath.length() > 0) {
                    list.add(item.imagePath);
                } else
                    list.add(item.url);
            }
            intent.putExtra("canSelected", true);
            intent.putExtra("data", list);
            intent.putExtra("pos", position);
            startActivityForResult(intent, REQUEST_CODE_SELECT_PHOTOS);
        } else {
            // Both branches limit the new selection to the remaining slots, here through
            // onActionSheetItemClick.
            if (releaseType == 1001) {//发布活动的时候点击打开本地图库或者模板
                setTheme(R.style.ActionSheetStyleIOS7);
                showActionSheet();
            } else {//弹出选择图片页面
                startImageSelector(LIMIT_PHOTOS_NUM - picArray.size());
            }

        }

    }

    /**
     * The result comes back under code 1001 and is passed on to the image filter screen;
     * selectLimit is the number of free slots.
     */
    private void startImageSelector(int selectLimit) {
        Intent intent = new Intent(this, PhotoWallActivity.class);
        intent.putExtra("isShowRecently", true);
        intent.putExtra("maxRecentlyShowNum", 100);// 目前最多查询出100张最近张
        intent.putExtra("maxSelectedNum", selectLimit);// 选择张数限制
        startActivityForResult(intent, 1001);
    }

    /**
     * Only OK results that carry an Intent are handled, so a cancelled picker leaves the form
     * unchanged. The picture flow runs 1001 (selector), then 1101 (filter), then the append in
     * setImagesAdapter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (data != null) {
                switch (requestCode) {
                    case REQUEST_CODE_SELECT_PHOTOS:// 结果作用于 选择图片最后的 图片图片刷新，排序
                        resultPicForomSelector(data);
                        break;

                    case ActivitiesSelectedCoupons.SELECTED_COUPONID:// 选择优惠券返回时候的设置
                        CommonCouponListBean.CommonCoupon coupon = (CommonCouponListBean.CommonCoupon) data
                                .getSerializableExtra("data");

                        // Shows the coupon card and fills in name, logo, remaining days and stock;
                        // only the coupon id goes into ReleaseData.
                        release_giveCouponLv.setVisibility(View.VISIBLE);
                        release_selectCoupon.setText(R.string.activities_switch);

                        release_CouponNameTv.setText(coupon.getCouponDesc());
                        BaseApplication.getInstance();
                        BaseApplication.sImageLoader.displayImage(coupon.getPhoto(), release_CouponLogoIv);

                        String downDay = TextUtils.getStringByIdFormat(this, R.string.downdays_goodsmanager, coupon.getRemainDay()
                                + "");
                        release_CouponDownTv.setText(downDay);
                        //剩余件数
                        release_CouponRemainTv.setText(TextUtils.getStringByIdFormat(this, R.string.dynamic_text_goodsStock,
                                coupon.getCouponCount() + ""));

                        //赠送优惠券
                        mReleaseData.setCouponId(coupon.getCouponId());
                        break;

                    // A missing "list" extra keeps the previous shop list, but it is still written
                    // back to ReleaseData. The row shows the count followed by a label, for
                    // example 3 shops give "3" plus the string. The fans count is then refetched
                    // for the new shops.
                    case 1842://点击选择 店铺的时候
                        @SuppressWarnings("unchecked")
                        ArrayList<ShopBean> temp = (ArrayList<ShopBean>) data.getSerializableExtra("list");
                        if (temp != null) {
                            shopBeanList = temp;
                        }
                        //无论是否发送请求, shopIdList 都需要设置.
                        mReleaseData.setShopIdList(shopBeanList);
                        release_store.setRight(shopBeanList.size() + getString(R.string.activities_numWithStores));
                        release_store.setRightGravity(Gravity.RIGHT);
                        getShopFansCount();
                        break;
                    case 1101://图片处理后返回
                        setImagesAdapter(data);
                        break;
                    case 1001://图库选择返回, 进入图片处理
                        // hasNewPic is set here so that releaseActivity uploads even when the
                        // filter step adds nothing.
                        hasNewPic = true;
                        CropPicture(data);
                        break;
                }//EndSwitch
            }
        }
    }

    /**
     * Forwards the selected paths unchanged to the filter screen, whose OK result arrives under
     * code 1101.
     */
    private void CropPicture(Intent data) {
        ArrayList<String> paths = data.getStringArrayListExtra("photoPaths");
        Intent intent = new Intent(this, MXImageFilterActivity.class);
        intent.putStringArrayListExtra("photoPaths", paths);

        startActivityForResult(intent, 1101);
    }

    /**
     * Each returned path is appended as a local-only item, after the existing ones, and marks that
     * pictures need uploading. A null list changes nothing. The empty-picture tip is hidden once
     * at least one picture exists.
     */
    private void setImagesAdapter(Intent data) {
        ArrayList<String> paths = data.getStringArrayListExtra("photoPaths");
        if (paths != null) {
            for (int i = 0; i < paths.size(); i++) {
                GragGridItem item = new GragGridItem();
                item.imagePath = paths.get(i);
                hasNewPic = true;
                picArray.add(item);
            }
            mReleaseData.setPicList(picArray);
            mDragGridAdapter.notifyDataSetChanged();
            if (picArray.size() > 0) {
                release_goods_pic_null.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds picArray in the order of the strings returned by the viewer, matching each string
     * to an old item by local path first, then by URL. Pictures whose string is missing are
     * dropped. For example, old items [A(local "a"), B(url "b")] and returned ["b","a"] give [B,
     * A].
     */
    private void resultPicForomSelector(Intent data) {
        ArrayList<String> paths = data.getStringArrayListExtra("data");
        ArrayList<GragGridItem> temp = new ArrayList<GragGridItem>();
        temp.addAll(picArray);
        picArray.clear();
        if (paths != null) {
            String key;
            for (int i = 0; i < paths.size(); i++) {//paths 为图片展示页中返回的值
                key = paths.get(i);
                for (int j = 0; j < temp.size(); j++) {//temp 为适配器原有的值
                    //添加本地图片的网址
                    if (temp.get(j).imagePath != null && temp.get(j).imagePath.equals(key)) {
                        picArray.add(temp.get(j));
                        // Keeping a local picture means it still has to be uploaded, so hasNewPic
                        // is set for it.
                        hasNewPic = true;
                        // 添加 服务器数据的网址
                    } else if (temp.get(j).url != null && temp.get(j).url.equals(key)) {
                        picArray.add(temp.get(j));
                    }
                }//EndFor temp
            }// EndFor paths
            if (picArray.size() == 0) {
                mDragGridAdapter.setLimit(LIMIT_PHOTOS_NUM);
            }
            if (picArray.size() > 0) {
                release_goods_pic_null.setVisibility(View.GONE);
            }
            mDragGridAdapter.notifyDataSetChanged();

            mReleaseData.setPicList(picArray);
            // Prunes the list of server URLs to those still in the grid, in grid order. The regex
            // "[|]" splits on a literal pipe, so "u1|u2" gives ["u1","u2"].
            if (mReleaseData.getPictureUrls() != null) {
                selectedDateBeanList.clear();
                String[] split = mReleaseData.getPictureUrls().split("[|]");
                for (GragGridItem gg : picArray) {
                    for (String s : split) {
                        if (s.equals(gg.url)) {
                            UploadMultiFilesBean.DataBean b = new UploadMultiFilesBean.DataBean();
                            b.setFilepath(s);
                            selectedDateBeanList.add(b);
                        }
                    }
                }

                mReleaseData.setPictureUrls(selectedDateBeanList);
            }
        }
    }



    /**
     * Set only by the begin-time picker; setupFromActivityInfoBean uses a local variable of the
     * same name, so after loading, the end row still asks for a begin time to be picked.
     */
    private Date beginDate;

    /**
     * Handles the time pickers, the shop and coupon screens, back and publish. The time pickers
     * store their times in ReleaseData even when invalid, and record the validity in beginDateTrue
     * and endDateTrue, which onValuesChanger combines with ReleaseData's own check.
     */
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.release_beginTime:

                ShowUtil.hideSoftInputWindow(this, release_beginTime);
                mTimePicker.showAtLocation(release_beginTime, Gravity.BOTTOM, 0, 0, new Date());
                // The picker opens preset to now plus 24 hours, 86,400,000 ms.
                mTimePicker.setTime(new Date(System.currentTimeMillis() + 1000 * 60 * 60 * 24));

                mTimePicker.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date) {
                        boolean error = false;
                        // A begin time up to 20 seconds in the past is accepted, which allows for
                        // the time spent in the picker. Earlier times are replaced by now, shown
                        // in red, and flagged invalid.
                        if (date.after(new Date(System.currentTimeMillis() - 1000 * 20))) {
                            beginDate = date;
                        } else {
                            ShowUtil.showToast(ReleaseActivityActivity.this, R.string.activities_releaseTimeMustAfterNow);
                            beginDate = new Date();
                            error = true;
                        }

                        String beginTime = DateUtils.getDateStringFormDate(beginDate);
                        release_beginTime.setRight(beginTime);
                        //处理开始时间在 当前时间之前的 问题
                        if (error) {
                            release_beginTime.setRightTextColor(getResources().getColor(R.color.color_red));
                            beginDateTrue = false;
                        } else {
                            beginDateTrue = true;
                        }
                        //毫秒数变成秒
                        long longTime = DateUtils.getActivityTimeString2Long(beginTime);
                        mReleaseData.setStartTime(longTime / 1000);
                    }
                });
                break;
            case R.id.release_endTime:
                // The end picker needs a begin time to compare with and to start from, so it
                // refuses to open until one has been picked.
                if (beginDate == null) {
                    ShowUtil.showToast(this, R.string.activities_release_selectaBeginTimePls);
                    return;
                }
                ShowUtil.hideSoftInputWindow(this, release_beginTime);

                mTimePicker.showAtLocation(release_endTime, Gravity.BOTTOM, 0, 0, new Date());
                mTimePicker.setTime(beginDate);
                mTimePicker.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date) {
                        //结束时间设置
                        if (beginDate.before(date)) {
                            String endTime = DateUtils.getDateStringFormDate(date);
                            long longTime = DateUtils.getActivityTimeString2Long(endTime);
                            release_endTime.setRight(endTime);
                            mReleaseData.setEndTime(longTime / 1000);
                            endDateTrue = true;
                        } else {
                            //结束时间要在开始时间之后
                            ShowUtil.showToast(ReleaseActivityActivity.this, R.string.activities_release_endTimeMustAfterBeginTime);
                            String endTime = DateUtils.getDateStringFormDate(date);
                            long longTime = DateUtils.getActivityTimeString2Long(endTime);
                            release_endTime.setRight(endTime);
                            release_endTime.setRightTextColor(getResources().getColor(R.color.color_red));
                            mReleaseData.setEndTime(longTime / 1000);
                            endDateTrue = false;
                        }

                        long endTimeM = date.getTime();
                        long beginTimeM = beginDate.getTime();
                        // Whole days between the two times, by integer division: 90 days 23 hours
                        // gives 90 and passes, 91 days gives 91 and fails the check below.
                        long min = (endTimeM - beginTimeM) / 1000 / 60 / 60 / 24;

                        if (min > 90) {//结束时间减去开始时候 大于90天
                            ShowUtil.showToast(ReleaseActivityActivity.this, R.string.activities_release_tip2);
                            release_endTime.setRightTextColor(getResources().getColor(R.color.color_red));
                            endDateTrue = false;
                        } else {//这里需要把最先错误提示.过滤掉
                            // Within 90 days, the flag is recomputed from the ordering alone, so a
                            // valid choice clears an earlier range error.
                            endDateTrue = beginDate.before(date);
                        }
                    }
                });
                break;
            case R.id.release_store:
                // The first argument is true when no shop is selected yet; the current list is
                // passed so the selector can show it, and the result returns under code 1842.
                ActivitiesUtils.startActivitySelectShopActivity(this, shopBeanList == null || shopBeanList.size() == 0, shopId,
                        merchantId, shopBeanList);
                break;
            case R.id.release_giveCoupon:// 选择优惠券的跳转
                Intent intent = new Intent(ReleaseActivityActivity.this, ActivitiesSelectedCoupons.class);
                intent.putExtra("selectedCouponId", 1);
                intent.putStringArrayListExtra("shopIdList", mReleaseData.getShopIdList());
                startActivityForResult(intent, ActivitiesSelectedCoupons.SELECTED_COUPONID);
                break;
            case R.id.back:
                // With unsaved edits, a confirm dialog is shown instead of leaving directly.
                if (mReleaseData.hasEdited) {
                    showEditBackDialog();
                } else {
                    finish();
                }
                break;
            case R.id.btn_right://发布活动
                // 防止多次点击
                boolean fastClick = ButtonUtils.isFastDoubleClick();
                if (!fastClick) {
                    // Under 5 persons on a repeated release only shows a warning; its button still
                    // calls releaseActivity.
                    if (mReleaseData.getPersonNumber() < 5 && isAgainRelease) {
                        showTipsDialog(getString(R.string.activities_Fewer_than_5persons_release_activity));
                    } else {
                        releaseActivity();
                    }
                }
                break;
        }
    }

    /**
     * actionSheetFromBottom ContextMenu
     */
    public void showActionSheet() {
        // The template entry is offered only while there are no pictures. onActionSheetItemClick
        // acts only on position 0, the local-photo entry.
        ActionSheet menuView = new ActionSheet(this);
        menuView.setCancelButtonTitle(getString(com.pickerview.R.string.cancel));
        menuView.setCurrentItems(getString(R.string.release_voucher_local_photo));
        if (picArray.size() == 0)
            menuView.addItems(getString(R.string.release_voucher_local_photo), getString(R.string.release_voucher_template));
        else
            menuView.addItems(getString(R.string.release_voucher_local_photo));
        menuView.setItemClickListener(this);
        menuView.setCancelableOnTouchMenuOutside(true);
        menuView.showMenu();
    }

    @Override
    public void onActionSheetItemClick(int itemPosition) {

        switch (itemPosition) {
            case 0:
                startImageSelector(LIMIT_PHOTOS_NUM - picArray.size());
                break;
        }

    }

    /**
     * Notification is stored as 1 for on and 2 for off. The prompt appears only on unchecking
     * while notificationDialog is null, and it stays created afterwards, so later unchecks change
     * the value without asking.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (isChecked) {
            mReleaseData.setIsNeedNotice(1);
        } else {
            mReleaseData.setIsNeedNotice(2);
        }
        if (null == notificationDialog && !isChecked) {
            initnotificationDialogDialog();
            notificationDialog.show();
        }

    }

    /* ----有关发布活动的代码----------------------------------------------*/

    /**
     * 检验发布数据是否正确
     */
    public boolean checkReleaseData() {
        // Lengths are counted in GBK bytes, where a Chinese character takes 2 bytes and ASCII
        // takes 1: 25 Chinese characters give 50 and pass, 26 give 52 and fail. If the charset is
        // unavailable, both lengths stay 0 and the check passes.
        int themeLength = 0;
        int detailLength = 0;
        // 字符长度的限制
        try {
            themeLength = mReleaseData.getTheme().toString().getBytes("GBK").length;
            detailLength = mReleaseData.getDetail().toString().getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (themeLength > 50 || detailLength > 800) {
            ShowUtil.showToast(this, R.string.activities_numberoutline);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 发布活动
     */
    private void releaseActivity() {
        // The button is disabled before anything is sent, so a second publish cannot start; the
        // response callbacks or the upload failure enable it again. A new activity also needs
        // ReleaseData.isCanRelease. An existing one uploads only when there are new pictures, and
        // otherwise goes straight to the post or put request.
        if (checkReleaseData()) {
            titleView.setRightButtonEnabled(false);
            if (bean == null) {//第一次发布
                if (mReleaseData.isCanRelease()) {
                    showLoading(getString(R.string.activities_relaeaseing));
                    upLoadFile();
                }
            } else {//修改
                if (hasNewPic) {
                    upLoadFile();
                } else {
                    // A repeated release that is not an edit posts a new activity; every other
                    // case puts changes to the existing one.
                    if (isAgainRelease && !isEditing) {
                        ActivitiesUtils.httpPostReleaseActivity(this, releaseSucessModle, mReleaseData, this);//再次
                    } else {
                        ActivitiesUtils.httpPutActivitybase(this, baseModel, mReleaseData, this);// 修改
                    }
                }
            }
        }
    }

    /**
     * 上传图片 MxUploadMultiFilesTasks
     *
     * @return void
     */
    private void upLoadFile() {
        // Uploads every picture in ReleaseData's list as multipart files, and reports the outcome
        // through the listener below.
        titleView.setRightButtonEnabled(false);
        //上传多张图片
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", BaseApplication.getInstance().getSSOUserId());
        params.put("fileType", 0);
        params.put("fileClassfycation", 10);
        //图片上传到指定的服务器地址
        MxUploadMultiFilesTasks uploadFileTasks = new MxUploadMultiFilesTasks(null,
                params, "uploadFile", mReleaseData.getPicList(), URLConfig.UPLOAD_FILES,
                new MxUploadMultiFilesTasks.MxImageUploadMultiFilesListener() {
                    @Override
                    public void onResult(List<UploadMultiFilesBean.DataBean> list) {
                        //上传成功的图片集合
                        List<UploadMultiFilesBean.DataBean> urls = new ArrayList<UploadMultiFilesBean.DataBean>(selectedDateBeanList);
                        for (UploadMultiFilesBean.DataBean db : list) {
                            if (db.isUploadStaus()) {
                                urls.add(db);
                            }
                        }//EndForEach
                        mReleaseData.setPictureUrls(urls);
                        if (isAgainRelease && !isEditing) {//再次申请图片
                            ActivitiesUtils.httpPostReleaseActivity(ReleaseActivityActivity.this, releaseSucessModle, mReleaseData,
                                    ReleaseActivityActivity.this);
                        } else {// 修改图片
                            ActivitiesUtils.httpPutActivitybase(ReleaseActivityActivity.this, baseModel, mReleaseData,
                                    ReleaseActivityActivity.this);
                        }

                    }

                    @Override
                    public void onFailed() {
                        ShowUtil.showToast(ReleaseActivityActivity.this, "上传图片失败了");
                        // The list still holds only the server URLs, so a retry starts from it
                        // without duplicates.
                        dissmisLoading();
                        titleView.setRightButtonEnabled(true);
                    }

                });
        String[] ss = new String[0];
        // A task that is an AsyncTask is started through the instrumentation wrapper; otherwise
        // execute is called directly. Both are given an empty argument array.
        if (!(uploadFileTasks instanceof AsyncTask)) {
            uploadFileTasks.execute(ss);
        } else {
            NBSAsyncTaskInstrumentation.execute((AsyncTask) uploadFileTasks, ss);
        }
    }

    /**
     * Shared success callback of the post and put requests. A release response carries
     * "activityId|shopId", for example "123|45", which opens the detail of activity 123 in shop
     * 45. A non-numeric part skips the navigation silently. In every case the screen finishes.
     */
    @Override
    public void onSucess(int httpStatusCode, Object data) {
        titleView.setRightButtonEnabled(true);
        dissmisLoading();
        if (data instanceof ReleaseActivitySucessBean) {
            ReleaseActivitySucessBean sucessBean = (ReleaseActivitySucessBean) data;
            try {
                String[] split = sucessBean.getData().split("[|]");
                int activityId = Integer.parseInt(split[0]);
                //申请成功后跳转到活动详情
                bean = new ActivityManagerListBean.ManagermentBean();
                bean.setActivityId(activityId);
                MyShopBean myShopBean = new MyShopBean();
                int shopId = Integer.parseInt(split[1]);
                myShopBean.setId(shopId);
                ActivitiesUtils.startActityActDetail(this, merchantId, myShopBean, bean);
                ShowUtil.showResutToast(this, sucessBean.getCode());
            } catch (NumberFormatException e) {

            }
        }
        finish();
    }

    /**
     * Shared failure callback: the payload is cast to MXBaseBean for its code. A
     * NullPointerException while restoring the URLs clears them to an empty string. The button is
     * enabled again so the user can retry.
     */
    @Override
    public void onFailed(int httpStatusCode, Object data) {
        if (data != null) {
            MXBaseBean bean = (MXBaseBean) data;

            ShowUtil.showResutToast(this, bean.getCode());

            try {
                // After a failure, the picture URLs go back to the kept server list. Uploaded
                // URLs added during the failed attempt therefore do not build up across retries.
                if (infoBean != null) {
                    if (infoBean.getData() != null) {
                        mReleaseData.setPictureUrls(selectedDateBeanList);
                    }
                }
            } catch (NullPointerException e) {
                mReleaseData.setPictureUrls("");
            }

        }
        dissmisLoading();
        titleView.setRightButtonEnabled(true);
    }

    /**
     * 检查发布字段是否填写完整
     * //检查时候可以发布
     */
    @Override
    public void onValuesChanger(boolean enable) {
        // ReleaseData reports whether its own required fields are complete; the two date flags can
        // still keep the button disabled.
        titleView.setRightButtonEnabled(enable && beginDateTrue && endDateTrue);
    }

    //从活动信息初始化表单
    private void setupFromActivityInfoBean(ActivityInfoBean bean) {


        // Copies a loaded activity into the views and ReleaseData. Pictures, person count, theme,
        // detail, type, coupon display and notification are always filled. Shops, coupon id and
        // both times are copied only when isAgainRelease is false. The theme and detail text reach
        // ReleaseData through their text watchers.
        final ActivityInfoBean.ActivityInfo data = bean.getData();

        String couponDesc = data.getCouponDesc();
        int couponId = data.getCouponId();
        List<String> shopList = data.getShopList();

        //初始化图片网址
        initImgUrls(data);
        mReleaseData.setPictureUrls(selectedDateBeanList);

        mDragGridAdapter.notifyDataSetChanged();
        mReleaseData.setPicList(picArray);
        // Shop ids from the server are added to the list, which already holds the default shop
        // from onCreate, so that shop is skipped here. A non-numeric id throws
        // NumberFormatException.
        for (String shopId : shopList) {
            int id = Integer.parseInt(shopId);
            if (id == this.shopId) {
                continue;
            }
            ShopBean shopBean = new ShopBean();
            shopBean.setId(id);
            this.shopBeanList.add(shopBean);
        }

        if (!isAgainRelease) {
            /*-------------赋值给ReleaseData--------------------*/
            mReleaseData.setShopIdList(this.shopBeanList);
            if (couponDesc != null) {
                mReleaseData.setCouponId(couponId);
            }
            /*-------------赋值给ReleaseData 结束--------------------*/

            release_store.setRight(mReleaseData.getShopIdList().size() + getString(R.string.activities_numWithStores));

            // 设置开始时间
            Date beginDate = DateUtils.getDateWithPattern(data.getStartTime(), "yyyy-MM-dd HH:mm");
            String beginTimeStr = DateUtils.convertToLocalTimeZoneData(data.getStartTime(), "yyyy-MM-dd HH:mm");
            release_beginTime.setRight(beginTimeStr);

            release_beginTime.setRightTextColor(getResources().getColor(R.color.text_color_no_click));

            //重新判断对应的颜色还是不可高编辑的颜色
            if (beginDate.before(new Date())) {
                release_beginTime.setRightTextColor(getResources().getColor(R.color.color_red));
            }
            mReleaseData.setStartTime(beginDate.getTime() / 1000);


            // 获取 结束时间
            Date endDate = DateUtils.getDateWithPattern(data.getEndTime(), "yyyy-MM-dd HH:mm");
            String endTimeStr = DateUtils.convertToLocalTimeZoneData(data.getEndTime(), "yyyy-MM-dd HH:mm");

            release_endTime.setRight(endTimeStr);
            release_endTime.setRightTextColor(getResources().getColor(R.color.text_color_no_click));

            mReleaseData.setEndTime(endDate.getTime() / 1000);


            release_giveCoupon.setVisibility(View.VISIBLE);
            release_selectCoupon = (TextView) findViewById(R.id.release_selectCoupon);//“选择优惠券”这样的红色提示字样
            release_giveCouponLv = (LinearLayout) findViewById(R.id.release_giveCouponLv);//显示选择之后的 有 优惠券的布局
            release_CouponNameTv.setText(data.getCouponDesc());
        }

        edit_personCount.setText(data.getPersonNumber() + "");
        mRelease_theme_edit.setText(data.getTheme());
        release_themeDetail.setText(data.getDetail());
        // 设置活动类型
        release_activityType.setRight(data.getActivityTypeName());
        mReleaseData.setActivityTypeId(data.getActivityTypeId());
        //设置优惠券的显示信息
        sImageLoader.displayImage(data.getCouponPicture(), release_CouponLogoIv);
        release_CouponRemainTv.setText(data.getStock() + "");
        release_CouponDownTv.setText(data.getCouponEndTime());

        //是否开启粉丝通知
        initnotificationDialogDialog();
        release_notifyFans.setChecked(data.getIsNeedNotice() == 1);

        // Passing dataList preselects the loaded type id only if the type request runs again, that
        // is, only while dataList is empty.
        setupActivityGridView(dataList, data.getActivityTypeId());
        mReleaseData.activityId = data.getActivityId();
        notificationDialog = null;
        if (isAgainRelease) {
            // The fans count from the server is shown only for a repeated release.
            String fansCount = "(" + data.getFansCount() + ")";
            release_notifyFansCount.setText(fansCount);
        }
    }

    /**
     * 设置上次活动选中的图片集
     */
    private void initImgUrls(ActivityInfoBean.ActivityInfo data) {
        // Splits the stored pipe-separated URLs. Each URL becomes both a server-only grid item and
        // a kept upload entry, replacing any previous pictures.
        String[] split = data.getPictureUrls().split("\\|");
        picArray.clear();
        selectedDateBeanList.clear();
        for (String s : split) {
            GragGridItem gragGridItem = new GragGridItem();
            gragGridItem.url = s;
            picArray.add(gragGridItem);
            UploadMultiFilesBean.DataBean b = new UploadMultiFilesBean.DataBean();
            b.setFilepath(s);
            selectedDateBeanList.add(b);
        }
    }

    /**
     * 获取粉丝数
     */
    private void getShopFansCount() {
        // Requests the total fans count for the currently selected shops and shows it as "(n)",
        // for example "(12)". A failure with an MXBaseBean shows its code; other failures are
        // ignored.
        if (fansModel == null) {
            fansModel = new MXBaseModel<ShopFansBean>(this, ShopFansBean.class);
        }

        ActivitiesUtils.httpGetShopFans(this, fansModel, mReleaseData.getShopIdList(), new ActivitiesUtils.OnActivitiesReceiveListener() {

            @Override
            public void onSucess(int httpStatusCode, Object data) {
                ShopFansBean bean = (ShopFansBean) data;
                int data2 = bean.getData();
                String fansCount = "(" + data2 + ")";
                release_notifyFansCount.setText(fansCount);
            }

            @Override
            public void onFailed(int httpStatusCode, Object data) {
                if (data instanceof MXBaseBean) {
                    MXBaseBean bean = (MXBaseBean) data;
                    ShowUtil.showResutToast(ReleaseActivityActivity.this, bean.getCode());
                }
            }
        });
    }

    /*
     * 初始化Dialog
     *
     * void
     */
    private void initnotificationDialogDialog() {
        // Built once. "Always on" checks the switch again; "always off" keeps it unchecked, which
        // raises no second change event because the state does not change.
        if (null == notificationDialog) {
            notificationDialog = BaseDialog.getDialog(this, getString(R.string.activities_release_tip1),
                    getString(R.string.activities_alwaysOn), new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {
                            notificationDialog.cancel();
                            release_notifyFans.setChecked(true);
                        }
                    }, getString(R.string.activities_alwaysOff), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            notificationDialog.dismiss();
                            release_notifyFans.setChecked(false);
                        }
                    });
        }
    }

    /**
     * Built on first use and reused; continuing from it closes the screen without saving.
     */
    private void showEditBackDialog() {
        if (mBackDialog == null) {
            mBackDialog = BaseDialog.getMXEditbackDialog(this, new BaseDialog.OnEditContinueListener() {
                @Override
                public void onEditContinue() {
                    finish();
                }
            });
        }

        mBackDialog.show();
    }

    /**
     * Shows a one-button notice whose button goes on with publishing, so it warns without
     * blocking.
     */
    private void showTipsDialog(String message) {

        BaseDialog dialog = BaseDialog.getDialog(this, message,
                getString(com.evsarex.promo.R.string.template_i_know), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        releaseActivity();
                    }
                }, null, null);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the picture adapter release its memory when the screen is destroyed.
        if (mDragGridAdapter != null) {
            mDragGridAdapter.clearMemory();
        }
    }

    /**
     * Keeps the theme in ReleaseData in step with the field, trimmed, on every change.
     */
    class ThemeTitleTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String themeTitle = s.toString().trim();
            mReleaseData.setTheme(themeTitle);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    /**
     * Keeps the detail text in ReleaseData in step with the field, trimmed, on every change.
     */
    class ThemeDetailTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String themeDetail = s.toString().trim();
            mReleaseData.setDetail(themeDetail);
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    /**
     * 活动参入人数的输入
     */
    class PersonCountTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Stores the parsed count when it is at most 500. A larger value shows a toast and resets
         * the field to "500", which runs this watcher again and stores 500. Empty or non-numeric
         * text stores 0.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String personCount = s.toString().trim();
            try {
                int personMaxCount = Integer.parseInt(personCount);
                if (personMaxCount <= 500) {//最多只能有500
                    mReleaseData.setPersonNumber(personMaxCount);
                } else {
                    ShowUtil.showToast(ReleaseActivityActivity.this, R.string.activities_activiyPersonMaxError);
                    edit_personCount.setText("500");
                }

            } catch (NumberFormatException e) {
                mReleaseData.setPersonNumber(0);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

}
