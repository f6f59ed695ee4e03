/*
 * Shows the detail screen of a shop's promotion, taken from the launching intent. It fills a list
 * header with banner images, coupon, shop, participant avatars and winners, and lists the latest
 * comments below. onResume, pull-to-refresh and load-more all call getData, whose reply arrives in
 * this activity's onSucess or onFailed. requestUI then spreads the detail over the header and
 * stores the status and participant count that the action button and the menu rely on, and it then
 * requests the comments. A bottom popup lets the shop reply to a comment: the reply is shown in
 * the list at once and then posted. The title's right button opens a menu whose choices depend on
 * the promotion status.
 */
package com.welvera.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvera.activities.adapter.LotterListAdapter;
import com.welvera.activities.adapter.MoxinCommentAdapter;
import com.welvera.activities.adapter.MoxinCommentAdapter.OnCommentItmeClickListener;
import com.welvera.activities.bean.ActivityDetailBean;
import com.welvera.activities.bean.ActivityDetailBean.ActivityDetail;
import com.welvera.activities.bean.ActivityDetailBean.ActivityDetail.UserBo;
import com.welvera.activities.bean.ActivityManagerListBean.ManagermentBean;
import com.welvera.activities.bean.CommentBos;
import com.welvera.activities.bean.Commentaries;
import com.welvera.activities.shake.ShakeActivity;
import com.welvera.activities.util.ActivitiesUtils;
import com.welvera.activities.util.ActivitiesUtils.OnActivitiesReceiveListener;
import com.welvera.activities.util.MoxinCommentFaceUtils;
import com.welvera.dynamic.adapter.DynamicAdapter;
import com.welvera.public_bean.ImageItem;
import com.welvera.store.MyShopBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.BaseDialog;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.base.MxImageLoader;
import com.evsarex.lib.pullableview.PullToRefreshLayout;
import com.evsarex.lib.pullableview.PullToRefreshLayout.OnRefreshListener;
import com.evsarex.lib.pullableview.PullableListView;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.promo.R;
import com.evsarex.utils.DateUtils;
import com.evsarex.utils.ShareUtil;
import com.evsarex.utils.ShowUtil;
import com.evsarex.utils.TextUtils;
import com.evsarex.view.ActionSheet;
import com.evsarex.view.ActionSheet.MenuItemClickListener;
import com.evsarex.view.CircleImageView;
import com.evsarex.view.MoPalDisableScrollListView;
import com.evsarex.view.PasteEditText;
import com.evsarex.view.SettingItemView;
import com.evsarex.view.TitleView;
import com.evsarex.view.fastscroll.CircleFlowIndicator;
import com.evsarex.view.fastscroll.ViewFlow;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The activity is its own listener for clicks, refresh gestures, detail replies, comment taps and
 * the emoji toggle, so several interface methods here are entry points rather than helpers.
 */
@SuppressLint("NewApi")
public class ActivityDetails extends MopalBaseActivity implements OnClickListener, OnRefreshListener,
        OnActivitiesReceiveListener, OnCommentItmeClickListener, OnCheckedChangeListener {

    /**
     * Copied from the intent's "item" bean and passed to every screen this one opens. It stays 0
     * when no bean was passed.
     */
    private int activityId;
    /**
     * The list holds the header built by initListViewHead, then the comment rows, then the empty
     * footer when there are no comments.
     */
    private PullableListView mListView;
    private TextView activities_detail_allCommentTv;
    private PullToRefreshLayout mRefreshScrollview;
    private TextView activities_detail_allJoinerTv;
    private TextView activities_detail_shopNumTv;
    private SettingItemView activities_detail_qrcideSIV;
    private TitleView title;
    private Intent intent;
    private View mViewFooter;

    /**
     * Placeholder view inside the banner group, hidden as soon as setImages runs.
     */
    private View mNullView;
    /**
     * The promotion bean from the intent. Its status is overwritten by setActivityStatusUI, and it
     * is handed to the edit screen by editActivity.
     */
    private ManagermentBean mBean;

    /**
     * Taken from the intent's shop bean and sent with the detail, shaking, finish and release
     * calls.
     */
    private int shopId;
    private Bundle bundle ;

    // head items-----------------------------------------------------------
    /**
     * 标题，活动描述
     */
    private TextView activities_detail_activityName;
    private TextView activities_detail_activityInfo;
    private TextView activities_detail_moyouComnentNumTv;
    private TextView activities_detail_remainingTime;
    private TextView activities_detail_activityTypeTv;

    private TextView activities_detail_createBy;
    private TextView activities_activitysSatus;
    private TextView activities_actionTv;
    private LinearLayout activities_actionLL;
    /**
     * 参与的人数/预计参与的人数
     */
    private TextView activities_detail_joinNumTv;

    private LinearLayout activities_people_avatar_container;
    /**
     * Created on the first comment request and reused for later ones.
     */
    private MXBaseModel<Commentaries> commentariesModel;
    String merchantId;
    /**
     * Shared by the reply post, the shaking request and the finish request. It is created in
     * onCreate and recreated if it is null.
     */
    private MXBaseModel<MXBaseBean> model;
    private TextView tvShopMore;
    private ImageView ivShopIcon;
    private TextView tvShopName;
    private TextView tvShopAdder;
    private TextView tvShopDistance;
    private ImageView ivDiscountCouponIcon;
    private TextView tvDiscountCouponName;
    private TextView tvDiscountCouponNumber;
    private TextView downday_goodsmanager_item;
    /**
     * Taken from the application in initView and used for the coupon, shop logo and avatar images.
     */
    private MxImageLoader mxImageLoader;

    /**
     * Order matters here: getIntentParams sets shopId and mBean before anything can request data.
     * initEvents uses views that initView assigns, so those views must already exist when it runs.
     * The reply popup is built before any comment tap can open it.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_activity_details);
        getIntentParams();
        initEvents();
        initReplyPopWindow();
        model = new MXBaseModel<MXBaseBean>(this, MXBaseBean.class);
    }
    /**
     * Reloads the detail every time the screen returns to the foreground, so changes made on
     * screens opened from here show up on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getData();
    }

    /**
     * A "MyShopBean" extra is required, because its id is read without a null check. The merchant
     * id is kept only to pass on to the release screen.
     */
    private void getIntentParams() {
        shopBean = (MyShopBean) getIntent().getSerializableExtra("MyShopBean");
        shopId = shopBean.getId();
        merchantId = getIntent().getStringExtra("merchantId");
        mBean = (ManagermentBean) getIntent().getSerializableExtra("item");
        if (mBean != null) {
            activityId = mBean.getActivityId();
        }
    }

    /**
     * The comment list and adapter are created once and reused. Each successful reply replaces the
     * list contents instead of adding to them, so repeated refreshes don't duplicate rows.
     */
    private void getComments(int activityId, final boolean isNext) {

        if (mDatas == null) {
            mDatas = new ArrayList<CommentBos>();
        }
        if (mAdapter == null) {
            mAdapter = new MoxinCommentAdapter(this, mDatas);
            mAdapter.setOnCommentItemClickListener(this);
            mListView.setAdapter(mAdapter);
        }
        showLoading();
        if (commentariesModel == null) {
            commentariesModel = new MXBaseModel<Commentaries>(this, Commentaries.class);
        }
        // The numeric arguments are passed through to ActivitiesUtils unchanged.
        ActivitiesUtils.httpGetCommentaries(this, commentariesModel, activityId, 0, 3, 1,
                new OnActivitiesReceiveListener() {

                    // A null comment list keeps the old rows. If the reply or its data is null,
                    // the NullPointerException is swallowed and the list stays as it was.
                    @Override
                    public void onSucess(int httpStatusCode, Object data) {
                        dissmisLoading();
                        Commentaries commentaries = (Commentaries) data;
                        try {
                            List<CommentBos> commentList = commentaries.getData();
                            if (commentList != null) {
                                mDatas.clear();
                                mDatas.addAll(commentList);
                                mAdapter.notifyDataSetChanged();
                            }
                            // The empty footer is added only while the list is empty and has no
                            // footer yet, so repeated empty replies never stack footers.
                            if (mDatas.size() == 0 && mListView.getFooterViewsCount() == 0) {
                                mListView.addFooterView(mViewFooter);
                            }
                        } catch (NullPointerException e) {
                        }
                    }

                    @Override
                    public void onFailed(int httpStatusCode, Object data) {
                        dissmisLoading();
                        ShowUtil.showToast(ActivityDetails.this, "错了。。" + data);

                    }
                });
    }
    /**
     * Shared by the adapter and the reply button, which puts the shop's reply at position 0.
     */
    private List<CommentBos> mDatas;

    /**
     * The header is attached before getComments sets the adapter. ListView expects header views to
     * be added before its adapter is set.
     */
    @Override
    protected void initView() {
        viewHeader = initListViewHead();
        mViewFooter = initListViewFooted();
        mRefreshScrollview = (PullToRefreshLayout) findViewById(R.id.activity_details_refresh_layout);
        mListView = (PullableListView) findViewById(R.id.activityDetailsListView);
        mListView.addHeaderView(viewHeader);

        // The value is passed through to PullableListView as given.
        mListView.setPullToRefreshMode(-1);

        activities_actionTv = (TextView) findViewById(R.id.activities_actionTv);
        activities_actionLL = (LinearLayout) findViewById(R.id.activities_actionLL);
        title = (TitleView) findViewById(R.id.title);
        mxImageLoader = BaseApplication.getInstance().sImageLoader;
    }

    /**
     * Builds the "no comments yet" view shown as the list footer. Its add button is hidden.
     */
    @SuppressLint("ResourceAsColor")
    private View initListViewFooted() {
        View viewFooter = LayoutInflater.from(this).inflate(R.layout.include_layout_empty, null);
        viewFooter.findViewById(R.id.empty_add).setVisibility(View.GONE);
        ((TextView) viewFooter.findViewById(R.id.empty_tv)).setText("暂时没有评论~");
        return viewFooter;
    }

    private View  viewHeader;
    private TextView lockerMore;
    private TextView lockerTitle;
    private MoPalDisableScrollListView luckListView;
    private RelativeLayout luckerLayout;
    
    private LinearLayout mDiscountCouponLy;
    
    private View mLoop;
    private ViewFlow mViewFlow;
    private TextView mMBannerLeft;
    private TextView mMBannerRight;
    private CircleFlowIndicator mIndic;
	private ViewPager mViewPager;

    /**
     * Inflates the list header and keeps references to every view that requestUI later fills. The
     * banner widgets are looked up inside the market_loop_image group, not in the whole header.
     */
    private View initListViewHead() {
    	View viewHeader = LayoutInflater.from(this).inflate(R.layout.find_activity_details_list_head, null);
    	activities_detail_activityName = (TextView) viewHeader.findViewById(R.id.activities_detail_activityName);
        
        //活动时间
        activities_detail_remainingTime = (TextView) viewHeader.findViewById(R.id.activities_detail_remainingTime);
        //优惠卷
        ivDiscountCouponIcon = (ImageView) viewHeader.findViewById(R.id.pic_goodsmanager_item);
        tvDiscountCouponName = (TextView) viewHeader.findViewById(R.id.name_goodsmanager_item);
        tvDiscountCouponNumber = (TextView) viewHeader.findViewById(R.id.stock_goodsmanager_item);
        downday_goodsmanager_item = (TextView) viewHeader.findViewById(R.id.downday_goodsmanager_item);
        
        activities_detail_joinNumTv = (TextView) viewHeader.findViewById(R.id.activities_detail_joinNumTv);
        activities_detail_allJoinerTv = (TextView) viewHeader.findViewById(R.id.activities_detail_allJoinerTv);
        activities_people_avatar_container = (LinearLayout) viewHeader
                .findViewById(R.id.activities_people_avatar_container);
        activities_detail_activityInfo = (TextView) viewHeader.findViewById(R.id.activities_detail_activityInfo);
        
        activities_detail_shopNumTv = (TextView) viewHeader.findViewById(R.id.activities_detail_shopNumTv);
        tvShopMore = (TextView) viewHeader.findViewById(R.id.tvShopMore);
        ivShopIcon = (ImageView) viewHeader.findViewById(R.id.ivShopIcon);
        tvShopName = (TextView) viewHeader.findViewById(R.id.tvShopName);
        tvShopAdder = (TextView) viewHeader.findViewById(R.id.tvShopAdder);
        tvShopDistance = (TextView) viewHeader.findViewById(R.id.tvShopDistance);
        activities_detail_moyouComnentNumTv = (TextView) viewHeader
                .findViewById(R.id.activities_detail_moyouComnentNumTv);
        activities_detail_allCommentTv = (TextView) viewHeader.findViewById(R.id.activities_detail_allCommentTv);
        
        
        activities_detail_activityTypeTv = (TextView) viewHeader.findViewById(R.id.activities_detail_activityTypeTv);
        activities_detail_createBy = (TextView) viewHeader.findViewById(R.id.activities_detail_createByTv);
        activities_detail_qrcideSIV = (SettingItemView) viewHeader.findViewById(R.id.activities_detail_qrcideSIV);
        
        activities_activitysSatus = (TextView) viewHeader.findViewById(R.id.activities_activitysSatus);

        
        mDiscountCouponLy = (LinearLayout) viewHeader.findViewById(R.id.discountCouponLy);
        
        mLoop = viewHeader.findViewById(R.id.market_loop_image);
        mViewFlow = (ViewFlow)mLoop.findViewById(R.id.viewflow);
        mMBannerLeft = (TextView)mLoop.findViewById(R.id.left_title_banner);
        mMBannerRight = (TextView)mLoop.findViewById(R.id.right_title_banner);
        mIndic = (CircleFlowIndicator)mLoop.findViewById(R.id.viewflowindic);
        mNullView = mLoop.findViewById(R.id.layout_loop_image);

        luckListView = (MoPalDisableScrollListView) viewHeader.findViewById(R.id.activities_detail_luckerList);
        luckerLayout = (RelativeLayout) viewHeader.findViewById(R.id.activities_detail_luckerLayout);
        lockerMore = (TextView) viewHeader.findViewById(R.id.activities_detail_luckerMore);
        lockerTitle = (TextView) viewHeader.findViewById(R.id.activities_detail_luckyerNum);
        return viewHeader;
	}

    /**
     * Splits a '|'-separated URL string into banner items. The pipe is escaped because split takes
     * a regex. For example, "a.jpg|b.jpg" gives two items, and each URL serves as both thumbnail
     * and full image. An empty or null string returns early, after only the placeholder has been
     * hidden.
     */
    private void setImages(String urlStr) {
        mNullView.setVisibility(View.GONE);
        if(urlStr == null || urlStr.length() == 0) return;
        String[] strings = urlStr.split("\\|");
        if(strings == null || strings.length == -1) {
            mViewFlow.setVisibility(View.GONE);
            mLoop.setVisibility(View.GONE);
            return;
        }
        mViewFlow.setVisibility(View.VISIBLE);
        mLoop.setVisibility(View.VISIBLE);

        List<ImageItem> data = new ArrayList<ImageItem>();
        for (String imageUrl : strings) {
            ImageItem imageItem = new ImageItem();
            imageItem.thumbnailPath = imageUrl;
            imageItem.imagePath = imageUrl;
            data.add(imageItem);
        }

        // The side buffer is set to the image count. The timer is stopped after the time span is
        // set, so the banner changes only when swiped.
        DynamicAdapter adapter = new DynamicAdapter(this, data);
        mViewFlow.setAdapter(adapter);
        mViewFlow.setmSideBuffer(strings.length);
        mViewFlow.setFlowIndicator(mIndic);
        mViewFlow.setTimeSpan(1000);
        mViewFlow.stopAutoFlowTimer();
        mIndic.setActivated(false);
	}

	/**
	 * Registers this activity for each header and footer control. The all-joiners and all-comments
	 * links start invisible. setupPeopleContainer and requestUI reveal them once the detail shows
	 * there is something to open.
	 */
	@Override
    protected void initEvents() {
        findViewById(R.id.back).setOnClickListener(this);
        activities_detail_allCommentTv.setOnClickListener(this);
        activities_actionLL.setOnClickListener(this);
        mRefreshScrollview.setOnRefreshListener(this);
        activities_detail_allJoinerTv.setOnClickListener(this);
        activities_detail_shopNumTv.setOnClickListener(this);
        activities_detail_qrcideSIV.setOnClickListener(this);
        tvShopMore.setOnClickListener(this);

        title.setLeftListener(this);
        title.setRightListener(this);

        activities_detail_allJoinerTv.setVisibility(View.INVISIBLE);
        activities_detail_allCommentTv.setVisibility(View.INVISIBLE);


    }

    /**
     * The menu items depend on activityStatus, which setActivityStatusUI sets. Status 0 offers
     * edit and finish, statuses 1, 2 and 4 offer release again, and status 3 offers edit. Any
     * other status shows only the cancel button. Item positions follow the order of addItems.
     */
    public void showActionSheet() {
        ActionSheet menuView = new ActionSheet(this);
        menuView.setCancelButtonTitle(getString(com.pickerview.R.string.cancel));
        if (activityStatus == 0) {
            menuView.addItems(getString(R.string.activities_edit), getString(R.string.activities_finishActivity));
            menuView.setItemClickListener(new MenuItemClickListener() {

                @Override
                public void onActionSheetItemClick(int itemPosition) {
                    switch (itemPosition) {
                        case 0:
                            editActivity(false, true);
                            break;
                        case 1:
                            finishActivity();
                            break;
                    }

                }
            });
        } else if (activityStatus == 1 || activityStatus == 2 || activityStatus == 4) {
            menuView.addItems(getString(R.string.activities_onekeyReleaseAgain));
            menuView.setItemClickListener(new MenuItemClickListener() {

                @Override
                public void onActionSheetItemClick(int itemPosition) {
                    switch (itemPosition) {
                        case 0:
                            editActivity(true, false);
                            break;
                    }

                }
            });
        } else if (activityStatus == 3) {
            menuView.addItems(getString(R.string.activities_edit));
            menuView.setItemClickListener(new MenuItemClickListener() {

                @Override
                public void onActionSheetItemClick(int itemPosition) {
                    switch (itemPosition) {
                        case 0:
                            editActivity(false, true);
                            break;
                    }

                }
            });
        }

        menuView.setCancelableOnTouchMenuOutside(true);

        menuView.showMenu();

    }

    /**
     * Every click goes through NBSEventTrace first, then is dispatched by view id.
     */
    @Override
    public void onClick(final View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
        	case R.id.back:
        		finish();
        		break;
        	// The action row and the action text share this branch. Fewer than 1 joiner shows the
        	// "no one joined" tip, and 1 to 4 joiners show the fewer-than-five tip. Only 5 or more
        	// open the shake screen. For example, joinNumber 3 gives the fewer-than-five dialog.
        	case R.id.activities_actionLL:
            case R.id.activities_actionTv:
            	if(joinNumber < 5) {
                    if(joinNumber < 1) {
                        showTipsDialog(getString(R.string.activity_no_one_join));
                    } else {
                        showTipsDialog(getString(R.string.activities_detail_join_number_less_than_five_people));
                    }
            	} else {
            		Intent shakeIntent = new Intent(ActivityDetails.this, ShakeActivity.class);
            		shakeIntent.putExtra("activity_id", activityId);
            		startActivity(shakeIntent);
            	}
            	break;
        	case R.id.activities_detail_allJoinerTv:// 允许参加的所有摩友
        		Intent showApplyed = new Intent(ActivityDetails.this, ApplyedMoFriend.class);
        		showApplyed.putExtra("activityId", activityId);
        		startActivity(showApplyed);
                break;
            case R.id.tvShopMore:
                intent = new Intent(this, ActivityShop.class);
                intent.putExtra("activityId", activityId);
                startActivity(intent);
                break;
            case R.id.activities_detail_qrcideSIV:


                Intent QrcodeActivityIntent = new Intent(this, SeeQuickmarkActivity.class);
                // The QR screen opens only once the detail has brought its QR code, which it needs
                // as the extra.
                if(mActivityDetailData!=null && mActivityDetailData.getQrcode()!=null){
                    QrcodeActivityIntent.putExtra("com.mopal.personal.quickmack",mActivityDetailData.getQrcode());
                    startActivity(QrcodeActivityIntent);  }
                break;
            case R.id.activities_detail_allCommentTv:
                // The comment list screen is opened only after a detail has loaded and reports at
                // least one comment.
                if (mActivityDetailData == null || mActivityDetailData.getCommentNumber() == 0) {
                    ShowUtil.showToast(this, "当前没有更多评论");
                    return;
                }
                Intent commentIntent = new Intent(this, ActivitiesCommentActivity.class);
                // The promotion and shop that opened this detail, for the detail a comment opens.
                commentIntent.putExtras(getIntent());
                commentIntent.putExtra("commentNumber", mActivityDetailData.getCommentNumber());
                commentIntent.putExtra("commentPicNumber", mActivityDetailData.getCommentPicNumber());
                commentIntent.putExtra("activityId", activityId);
                commentIntent.putExtra("shopId", mActivityDetailData.getShopId());
                startActivity(commentIntent);

                break;
            // The send button's tag holds the comment being answered, set by onCommentClick.
            // Without a CommentBos tag, nothing is sent.
            case R.id.reply_send_bt:
                Object obj = mSendBt.getTag();
                if (obj instanceof CommentBos) {
                    CommentBos commentBean = (CommentBos) obj;
                    commentBean.getReplyId();
                    mDatas.indexOf(commentBean);
                    // The reply is put at the top of the list and the input is cleared before the
                    // post is made. A failed post only shows a toast, and the row stays in the
                    // list.
                    CommentBos replyBean = new CommentBos();
                    replyBean.setCommenterName(shopBean.getShopName());
                    String comment = mReplyEt.getText().toString();
                    replyBean.setContent(comment);
                    replyBean.setReplyName(commentBean.getCommenterName());
                    replyBean.setAvatar(shopBean.getAvatarUrl());
                    mDatas.add(0, replyBean);
                    mAdapter.notifyDataSetChanged();
                    mReplyEt.setText("");
                    if(model==null){
                    	model = new MXBaseModel<MXBaseBean>(this, MXBaseBean.class);
                    }
                    // The reply is addressed with the answered comment's activity and commenter
                    // ids, and the shop id from the loaded detail.
                    ActivitiesUtils.httpPostComment(this, model, 
                    		commentBean.getActivityId(),
                    		commentBean.getCommenterId(), 
                    		comment, 
                    		null,
                    		mActivityDetailData.getShopId(), 
                    		new OnActivitiesReceiveListener() {
						
						@Override
						public void onSucess(
								int httpStatusCode, Object data) {
							ShowUtil.showToast(ActivityDetails.this, "成功");
						}
						
						@Override
						public void onFailed(
								int httpStatusCode, Object data) {
							ShowUtil.showToast(ActivityDetails.this, "失败");
						}
					});
                    // The keyboard is hidden whether or not the post later succeeds.
                    hiddenSoftInput(mSendBt);
                }
                break;
            case R.id.btn_right:
            	// The ActionSheet theme is applied just before the sheet is built, which it needs
            	// for its styling.
            	setTheme(R.style.ActionSheetStyleIOS7);
                showActionSheet();
            break;
        }
    }

    /**
     * One-button dialog whose only action cancels it. Used for the participant-count tips.
     */
    private void showTipsDialog(String message) {
        BaseDialog.getDialog(ActivityDetails.this, message, getString(R.string.template_i_know),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                            int which) {
                        dialog.cancel();
                    }
                }, null, null).show();
    }

    /** 活动详情信息 */
    private MXBaseModel<ActivityDetailBean> activityDetailDatamodel;
    /**
     * Read by the click handlers for the QR code, comments and shop id. A failed request leaves
     * the previous detail in place.
     */
    private ActivityDetail mActivityDetailData;
    /**
     * The promotion status from the last detail. It selects the menu items and the action button's
     * state.
     */
    private int activityStatus;
    /**
     * The joined count from the last detail, compared against 1 and 5 before shaking.
     */
    private int joinNumber;
    /**
     * The model is created once. The request uses mBean's activity id and the shop id, and passes
     * this activity as the listener, so the reply lands in onSucess or onFailed below.
     */
    private void getData() {
    	if(activityDetailDatamodel==null){
    		activityDetailDatamodel = new MXBaseModel<ActivityDetailBean>(this, ActivityDetailBean.class);
    	}
		ActivitiesUtils.httpGetActivityDetailData(this, activityDetailDatamodel, mBean.getActivityId(), shopId, this);
	}
	/**
	 * 刷新
	 */
    @Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
    	// A pull-down reloads the whole detail, which also reloads the comments through requestUI.
    	getData();
	}
    /**
     * 上拉加载更多
     */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Loading more has no paging here: it makes the same full reload as a refresh.
		getData();
	}

	/**
	 * Both refresh states are ended on every reply, because either gesture may have started the
	 * request. Only an ActivityDetailBean payload updates the screen.
	 */
	@Override
	public void onSucess(int httpStatusCode, Object data) {
		mRefreshScrollview.refreshFinish(0);
		mRefreshScrollview.loadmoreFinish(0);
		if(data instanceof ActivityDetailBean){
			ActivityDetailBean activityDetailBean = (ActivityDetailBean) data;
			requestUI(activityDetailBean);
		}
	}
    
	/**
	 * Replaces the stored detail. When the reply has no data, the header keeps its old contents.
	 * joinNumber is stored before setupPeopleContainer, because that method reads it to pick which
	 * participant hint to show.
	 */
	private void requestUI(ActivityDetailBean activityDetailBean) {
		mActivityDetailData = activityDetailBean.getData();
		if (mActivityDetailData != null) {
			// 活动参与人数
			joinNumber = mActivityDetailData.getJoinNumber();
			// 活动描述
			activities_detail_activityInfo.setText(mActivityDetailData.getDetail() + "");
			// 举办人
			activities_detail_createBy.setText("BY:" + mActivityDetailData.getCreaterName());
			// 参与人数与预计参加的人数
			activities_detail_joinNumTv.setText(joinNumber + "/" + mActivityDetailData.getPersonNumber());
			// 标题
			activities_detail_activityName.setText(mActivityDetailData.getTheme());
			// 活动类型
			activities_detail_activityTypeTv.setText(mActivityDetailData.getActivityTypeName());

			mMBannerRight.setText(getString(R.string.dynamic_text_share)
					+ mActivityDetailData.getShareCount());
			// The share count text is set but kept invisible. Only the view count is shown on the
			// banner.
			mMBannerRight.setVisibility(View.INVISIBLE);
			mMBannerLeft.setText(String.format(getString(R.string.pageview_goodsmanager), mActivityDetailData.getViewCount()));
			setupPeopleContainer(activities_people_avatar_container, mActivityDetailData);

			//优惠券
			if (mActivityDetailData.getCouponPicture() != null && mActivityDetailData.getCouponStartTime() != null &&
                    mActivityDetailData.getCouponEndTime() != null) {
				mDiscountCouponLy.setVisibility(View.VISIBLE);
				mxImageLoader.displayImage(mActivityDetailData.getCouponPicture(), ivDiscountCouponIcon);
				tvDiscountCouponName.setText(mActivityDetailData.getCouponDesc());
				tvDiscountCouponNumber.setText(String.format(getString(R.string.stock_goodsmanager),mActivityDetailData.getCouponStock() + ""));
				Date startDate = DateUtils.getDateWithPattern(mActivityDetailData.getCouponStartTime(),"yyyy-MM-dd HH:mm");
				Date endDate = DateUtils.getDateWithPattern(mActivityDetailData.getCouponEndTime(), "yyyy-MM-dd HH:mm");
				// Whole days between coupon start and end. Integer division drops the remainder:
				// times 36 hours apart give 129,600,000 ms, which is 1 day.
				long day = (endDate.getTime() - startDate.getTime())/1000/60/60/24;
				downday_goodsmanager_item.setText(String.format(getString(R.string.downdays_goodsmanager), (day + "")));
			}

			//商铺
			mxImageLoader.displayImage(mActivityDetailData.getShopLogo(), ivShopIcon);
            tvShopName.setText(mActivityDetailData.getShopName());
			tvShopAdder.setText(mActivityDetailData.getShopAddress());

			// Runs before the menu can be used, because it sets activityStatus.
			setActivityStatusUI();
			// 活动图片
			setImages(mActivityDetailData.getPictureUrls());
			// 活动合作店铺
			activities_detail_shopNumTv.setText(String.format(getString(R.string.activities_activityshopNum),
					(mActivityDetailData.getShopCount() + "")));
            // With fewer than 2 shops, the "more shops" link is hidden. Nothing in this class
            // makes it visible again.
            if (mActivityDetailData.getShopCount() < 2) {
                tvShopMore.setVisibility(View.GONE);
            }
			// 摩友评论
			activities_detail_moyouComnentNumTv.setText(String.format(getString(R.string.activities_moyouCommentNum), 
					(mActivityDetailData.getCommentNumber() + "")));
			// Comments are reloaded on every detail reply. The all-comments link is revealed only
			// when the count is above 3.
			getComments(mActivityDetailData.getActivityId(), mActivityDetailData.getCommentNumber() == 0 ? false : true);
			if (mActivityDetailData.getCommentNumber() > 3) {
				activities_detail_allCommentTv.setVisibility(View.VISIBLE);
			}
		    setLuckerList(mActivityDetailData);
		}
	}

    private LotterListAdapter adapter;

    /**
     * Hides the winners section when there are no winners. Otherwise it sets the title from the
     * winner count and opens the participant screen in winners mode ("isLotterType") from the
     * "more" link. A new adapter is built on each reload.
     */
    private void setLuckerList(ActivityDetail mActivityDetailData) {
        List<UserBo> lotterUserList = mActivityDetailData.getLotterUserList();
        if (lotterUserList == null || lotterUserList.size() == 0) {
            luckerLayout.setVisibility(View.GONE);
            return;
        }
        lockerTitle.setText(TextUtils.getStringByIdFormat(this, R.string.activities_lotterTitleWithNum, mActivityDetailData.getLotterNumber() + ""));
        lockerMore.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                Intent intent = new Intent(ActivityDetails.this, ApplyedMoFriend.class);
                intent.putExtra("isLotterType", true);
                intent.putExtra("activityId", activityId);
                startActivity(intent);
            }
        });
        adapter = new LotterListAdapter(this, lotterUserList);
        luckListView.setAdapter(adapter);
    }

    /**
     * When shaking is on (hasShake 1) and status is 0, the action text goes through onClick's
     * action branch to the shake screen. Otherwise its own listener first asks the server to turn
     * shaking on, and only on success switches the text to start shaking and back to onClick.
     */
    private void setActivityStatusUI() {
		activityStatus = mActivityDetailData.getStatus();
		if (mActivityDetailData.getHasShake() == 1 && activityStatus == 0) {
		    activities_actionTv.setText(R.string.activities_startShaking);
		    activities_actionTv.setOnClickListener(ActivityDetails.this);
		} else {
		    activities_actionTv.setText(R.string.activities_openShaking);
		    activities_actionTv.setOnClickListener(new OnClickListener() {
		        @Override
		        public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    if(joinNumber < 5) {
                        if(joinNumber < 1) {
                            showTipsDialog(getString(R.string.activity_no_one_join));
                        } else {
                            showTipsDialog(getString(R.string.activities_detail_join_number_less_than_five_people));
                        }
                    } else {
                        // This listener also applies the 1-joiner and 5-joiner thresholds. A
                        // failed request leaves the button unchanged and silent.
                        if(model==null){
                            model = new MXBaseModel<MXBaseBean>(ActivityDetails.this,
                                    MXBaseBean.class);
                        }
                        ActivitiesUtils.httpPutShaking(ActivityDetails.this, model, activityId,
                                shopId, new OnActivitiesReceiveListener() {
                                    @Override
                                    public void onSucess(int httpStatusCode, Object data) {
                                        activities_actionTv.setText(R.string.activities_startShaking);
                                        activities_actionTv
                                                .setOnClickListener(ActivityDetails.this);
                                    }

                                    @Override
                                    public void onFailed(int httpStatusCode,
                                                         Object data) {
                                    }
                                });
                    }
		        }
		    });
		}
		// mBean takes the fresh status, so its state label, its colour and the bean later passed
		// to editActivity all match the server.
		mBean.setStatus(activityStatus);
		activities_activitysSatus.setText(mBean.getStateStr(this));
		activities_activitysSatus.setTextColor(mBean.getStateColor());
		// The button starts disabled and greyed. Statuses 1 to 4 keep it that way and replace the
		// shaking text with a status message. Any other status enables it in the main colour.
		activities_actionTv.setEnabled(false);
		activities_actionTv.setTextColor(getResources().getColor(R.color.text_color_no_click));
		if (activityStatus == 1) {
		    activities_actionTv.setText(getString(R.string.activities_status_activityisCancle));
		} else if (activityStatus == 2) {
		    activities_actionTv.setText(getString(R.string.activities_status_Activity_has_been_blocked));
		} else if (activityStatus == 3) {
		    activities_actionTv.setText(R.string.activities_status_activityWillStatr);
		} else if (activityStatus == 4) {
		    activities_actionTv.setText(R.string.activities_status_finish);
		} else {
		    activities_actionTv.setEnabled(true);
		    activities_actionTv.setTextColor(getResources()
		            .getColor(R.color.main_color));
		}
		String startTimeStr = mActivityDetailData.getStartTime();
		String endTimeStr = mActivityDetailData.getEndTime();
		// Both ends are converted to the local time zone in the same pattern and shown as
		// "start~end".
		startTimeStr = DateUtils.convertToLocalTimeZoneData(startTimeStr, "yyyy-MM-dd HH:mm");
		endTimeStr = DateUtils.convertToLocalTimeZoneData(endTimeStr, "yyyy-MM-dd HH:mm");
		activities_detail_remainingTime.setText(startTimeStr + "~" + endTimeStr);
	}

	/**
	 * An empty or missing user list returns early, so the previous avatars stay and the joiner
	 * hints are left untouched. Otherwise the container is cleared first, so reloads don't repeat
	 * avatars.
	 */
	private void setupPeopleContainer(LinearLayout avatarContainer, ActivityDetail data) {

		List<UserBo> userList = data.getUserList();
		if (userList == null || userList.size() == 0) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		avatarContainer.removeAllViews();
		for (UserBo bo : userList) {
			String avatarUrl = bo.getAvatar();
			LinearLayout group = (LinearLayout) inflater.inflate(R.layout.act_activity_detil_avator, null);
			CircleImageView avatar = (CircleImageView) group.findViewById(R.id.circleImageView);
			// Without an avatar URL, sex 1 gets the male placeholder and any other value gets the
			// female one.
			if (avatarUrl != null) {
				mxImageLoader.displayImage(avatarUrl, avatar);
			} else {
				int sex = bo.getSex();
				avatar.setImageResource(sex == 1 ? R.drawable.img_reg_male : R.drawable.img_reg_female);
			}
			avatarContainer.addView(group);
		}
		// The all-joiners link appears for 1 or more joiners. The no-one-joined view appears only
		// for exactly 0. A negative count shows neither.
		if(joinNumber >= 1){
			activities_detail_allJoinerTv.setVisibility(View.VISIBLE);
		}else if(joinNumber == 0){
			findViewById(R.id.activities_pepple_noman_join).setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * On a failed detail request, only the refresh and load-more states are ended. The screen
	 * keeps its last data.
	 */
	@Override
	public void onFailed(int httpStatusCode, Object data) {
		mRefreshScrollview.refreshFinish(0);
		mRefreshScrollview.loadmoreFinish(0);
	}
	/**
	 * The reply popup and its controls are built once in initReplyPopWindow and reused for every
	 * comment tap.
	 */
	private PopupWindow mReplyPopWindow;
	private CheckBox mExpressionCb;
	private LinearLayout mExpressionContainer;
	private PasteEditText mReplyEt;
	private Button mSendBt;
	private ShareUtil shareUtil;
	private MoxinCommentAdapter mAdapter;
	private MyShopBean shopBean;
    /**
     * Created once per activity. onDestroy clears its cache.
     */
    private MoxinCommentFaceUtils faceUtils = null;

	/**
	 * Opens the reply popup for the tapped comment. Unchecking the emoji box hides the emoji panel
	 * through onCheckedChanged. The tag is what the send branch of onClick reads to know which
	 * comment is answered.
	 */
	@Override
	public void onCommentClick(View view, CommentBos data) {
		openCommentDialog();
		mExpressionCb.setChecked(false);
		mReplyEt.setHint(getString(R.string.moxin_reply) + data.getCommenterName() + ":");
		mSendBt.setTag(data);
		
	}
	/**
	 * The popup is shown only if it isn't already showing. The keyboard is toggled 300 ms later on
	 * a new Handler.
	 */
	private void openCommentDialog() {
        if (!mReplyPopWindow.isShowing()) {
            mReplyPopWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
        openKeyboard(new Handler(), 300);
    }
	
	/**
	 * The popup takes its width and height from the layout params, which means full width and
	 * content height. It is focusable so its EditText can take typing, and it has a background
	 * drawable so touches outside it can close it. Input mode ADJUST_RESIZE lets the keyboard push
	 * the reply bar up.
	 */
	private void initReplyPopWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_dynamic_reply, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        view.setLayoutParams(params);
        mReplyEt = (PasteEditText) view.findViewById(R.id.reply_et);
        mExpressionCb = (CheckBox) view.findViewById(R.id.reply_expression_cb);
        mSendBt = (Button) view.findViewById(R.id.reply_send_bt);
        mExpressionContainer = (LinearLayout) view.findViewById(R.id.expression_container);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);

        mSendBt.setOnClickListener(this);
        mExpressionCb.setOnCheckedChangeListener(this);
        if (faceUtils == null) {
            faceUtils = new MoxinCommentFaceUtils(this, view, mReplyEt, mViewPager);
        }

        mReplyPopWindow = new PopupWindow(view, params.width, params.height);
        mReplyPopWindow.setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mReplyPopWindow.setFocusable(true);
        mReplyPopWindow.setOutsideTouchable(true);
        mReplyPopWindow.setBackgroundDrawable(new ColorDrawable(0));
        // Tapping the text field hides the emoji panel, so the panel and the keyboard don't both
        // show.
        mReplyEt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                mExpressionContainer.setVisibility(View.GONE);
            }
        });
    }
	
	/**
	 * toggleSoftInput flips the keyboard's state rather than forcing it open. Calling this while
	 * the keyboard is already up would hide it.
	 */
	private void openKeyboard(Handler mHandler,
            int delayMillis) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, delayMillis);
    }

	/**
	 * Checking the emoji box shows the panel and hides the keyboard. Unchecking it only hides the
	 * panel.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.reply_expression_cb:
			if (isChecked) {
				mExpressionContainer.setVisibility(View.VISIBLE);
				hiddenSoftInput(buttonView);
			} else {
				mExpressionContainer.setVisibility(View.GONE);
			}
			break;
		}
	}
	
	/**
	 * The share helper is fetched once and reused, and the share sheet is shown with a null
	 * argument.
	 */
	private void shareShow() {
		if(shareUtil==null){
			shareUtil = ShareUtil.getInstance(this);
		}
		shareUtil.showShare(null);
	}
	/**
	 * Packs mBean with the two flags and lets ActivitiesUtils start the release screen. The menu
	 * passes (false, true) for editing and (true, false) for releasing again.
	 */
	private void editActivity(boolean isRelease, boolean isEdit) {
		bundle = new Bundle();
		bundle.putSerializable("ManagermentBean", mBean);
		bundle.putBoolean("isAgainRelease", isRelease);
		bundle.putBoolean("isEditing", isEdit);
		ActivitiesUtils.StartActivityReleaseActivity(ActivityDetails.this, bundle, merchantId, shopId);
	}
	/**
	 * Uses the shared model set in onCreate. On success the screen closes. On failure, a toast
	 * keyed by the response code is shown only when the body is an MXBaseBean.
	 */
	private void finishActivity() {
		ActivitiesUtils.httpPutFinishActivity(ActivityDetails.this, model, mBean.getActivityId(), shopId,
				new OnActivitiesReceiveListener() {

					@Override
					public void onSucess(int httpStatusCode, Object data) {
						finish();
					}

					@Override
					public void onFailed(int httpStatusCode, Object data) {
						if (data instanceof MXBaseBean) {
							MXBaseBean bean = (MXBaseBean) data;
							ShowUtil.showResutToast(mApplication, bean.getCode());
						}
					}
				});
	}

    /**
     * Clears the emoji helper's cache when the screen is destroyed, if the helper was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (faceUtils != null) {
            faceUtils.clearCache();
        }
    }
}
