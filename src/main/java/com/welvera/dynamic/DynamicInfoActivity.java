/*
 * Shows one post picked from a list: the post passed in the "mx_data" extra gives the id,
 * DynamicCtrl fetches the full record, and the reply fills an image carousel, a goods grid, the
 * like count, and the shop, tag and creator fields. The activity is itself the listener for that
 * fetch, so onSucess stores the record in mData before setImages and setData run, and setData
 * reads mData directly. The title's right button opens a one-entry action sheet that deletes the
 * post and, on success, returns RESULT_OK with the incoming "position" extra so the caller knows
 * which row went.
 */
package com.welvera.dynamic;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.dynamic.adapter.DynamicAdapter;
import com.welvera.dynamic.bean.DynamicBean;
import com.welvera.dynamic.bean.DynamicInfoBean;
import com.welvera.public_bean.ImageItem;
import com.evsarex.adapter.CommonAdapter;
import com.evsarex.adapter.ViewHolder;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.evsarex.utils.TextUtils;
import com.evsarex.view.ActionSheet;
import com.evsarex.view.MoPalDisableScrollGridView;
import com.evsarex.view.fastscroll.CircleFlowIndicator;
import com.evsarex.view.fastscroll.ViewFlow;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class DynamicInfoActivity extends MopalBaseActivity implements View.OnClickListener, ActionSheet.MenuItemClickListener, DynamicCtrl.OnDynamicCtrlListener {

    private TextView title;
    private MoPalDisableScrollGridView mGridview;
    private ImageView back;
    private DynamicBean beanTemp;
    private CommonAdapter<DynamicBean.Goods> mAdapter;
    private TextView mLikes;
    private ImageView mLogo;
    private TextView mShopName;
    private TextView mAddress;
    private ViewFlow mViewFlow;
    private CircleFlowIndicator mIndic;
    private TextView mBannerLeft;
    private TextView mBannerRight;
    private View mLoop;
    private View mNullView;
    private TextView mDesc;
    private TextView mTag;
    private TextView mCreateBy;
    private int mPostId;
    private DynamicCtrl mCtrl;
    private ImageView mMore;
    private ActionSheet mMenuView;
    private int position;
    private DynamicBean mData;
    /** 加载图片的framelayout */
    private View viewLoopLayout;
    /** 顶部title */
    private View topBar;
    private int mHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the layout is set because it only reads the intent; the "mx_data" extra must
        // be present, since its id is read at once.
        getIntentParams();
        setContentView(R.layout.activity_dynamic_info);
        // Uses back and mMore, which are bound only in initView, so initView must already have run
        // by this point.
        initEvents();
        // The activity is passed as the listener, so the reply to the request started in getDate
        // arrives in onSucess or onFailed below.
        mCtrl = new DynamicCtrl(this, this);
        getDate();
    }

    private void getDate() {
        mCtrl.getDynamicInfoBean(mPostId);
    }

    private void getIntentParams() {
        Intent intent = getIntent();
        beanTemp = (DynamicBean) intent.getSerializableExtra("mx_data");
        position = intent.getIntExtra("position", 0);
        mPostId = beanTemp.getId();
    }

    @Override
    protected void initView() {
        mDesc = (TextView) findViewById(R.id.dynamic_text_desc);
        mLikes = (TextView) findViewById(R.id.dynamic_text_lickNum);
        mLogo = (ImageView) findViewById(R.id.dynamic_shoplogo);
        mShopName = (TextView) findViewById(R.id.dynamic_shopName);
        mAddress = (TextView) findViewById(R.id.dynamic_address);
        mLoop = findViewById(R.id.dynamic_info_loop);
        mCreateBy = (TextView) findViewById(R.id.dynamic_createBy);
        mTag = (TextView) findViewById(R.id.dynamic_tag);
        mViewFlow = (ViewFlow) mLoop.findViewById(R.id.viewflow);
        mBannerLeft=(TextView) mLoop.findViewById(R.id.left_title_banner);
        mBannerRight=(TextView) mLoop.findViewById(R.id.right_title_banner);
        mIndic = (CircleFlowIndicator) mLoop.findViewById(R.id.viewflowindic);
        mNullView = mLoop.findViewById(R.id.layout_loop_image);
        topBar = findViewById(R.id.header_view);
        title = (TextView) topBar.findViewById(R.id.titleText);
        back = (ImageView) topBar.findViewById(R.id.back);
        mGridview = (MoPalDisableScrollGridView) findViewById(R.id.dynamic_info_gridview);
        mMore = (ImageView) topBar.findViewById(R.id.title_share_img);

        viewLoopLayout = findViewById(R.id.framelayout);
    }

    @Override
    protected void initEvents() {
        back.setOnClickListener(this);
        mMore.setOnClickListener(this);
    }

    /**
     * Chooses between the carousel and the plain tag layout from the images string. A null data
     * does nothing beyond hiding the placeholder, which is the case when the first fetch failed
     * and onFailed calls this with mData still unset.
     */
    private void setImages(DynamicBean data) {
        mNullView.setVisibility(View.GONE);
        if (data != null) {
            // The shop logo is set before the images check, so it shows even for a post with no
            // images; getShop must not be null.
            BaseApplication.getInstance().sImageLoader.displayImage(data.getShop().getLogo(), mLogo);
            String images = data.getImages();
            // With no images, every carousel view is hidden and the tag/creator layout is shown
            // instead; the else branch does the reverse.
            if (images == null || images.length() == 0) {
                mViewFlow.setVisibility(View.GONE);
                mLoop.setVisibility(View.GONE);
                mNullView.setVisibility(View.GONE);
                mIndic.setVisibility(View.GONE);
                viewLoopLayout.setVisibility(View.GONE);
                findViewById(R.id.dynamic_banner).setVisibility(View.GONE);
                findViewById(R.id.tagwithcreatebyLayout).setVisibility(View.VISIBLE);
            } else {
                // Paths are separated by ';'; for "a.jpg;b.jpg" the loop builds two items, each
                // using the same path as thumbnail and full image, and the side buffer becomes 2.
                String[] split = data.getImages().split(";");
                mViewFlow.setVisibility(View.VISIBLE);
                mLoop.setVisibility(View.VISIBLE);
                findViewById(R.id.tagwithcreatebyLayout).setVisibility(View.GONE);
                List<ImageItem> imageItems = new ArrayList<ImageItem>();
                if (split != null && split.length != 0) {
                    for (String string : split) {
                        ImageItem t = new ImageItem();
                        t.thumbnailPath = string;
                        t.imagePath = string;
                        imageItems.add(t);
                    }
                } else {
                    ImageItem t = new ImageItem();
                    t.thumbnailPath = data.getImages();
                    t.imagePath = data.getImages();
                    imageItems.add(t);
                }
                DynamicAdapter dynamicAdapter = new DynamicAdapter(DynamicInfoActivity.this, imageItems);
                mViewFlow.setAdapter(dynamicAdapter);
                mViewFlow.setmSideBuffer(split.length);// 实际图片张数，
                mViewFlow.setFlowIndicator(mIndic);
                mViewFlow.setTimeSpan(1000);
                // Paging starts only once the adapter, buffer size and indicator are all set on
                // the ViewFlow.
                mViewFlow.startAutoFlowTimer();
                
            }
        }
    }

    /**
     * Fills the text fields and goods grid; data must not be null, and mData must be the same
     * record, since the creator line reads it instead of data.
     */
    private void setData(DynamicBean data) {
        List<DynamicBean.Goods> goodsList = data.getGoodsList();

        // With no goods list, no adapter is set and the grid stays empty.
        if (goodsList != null) {
            mAdapter = new CommonAdapter<DynamicBean.Goods>(this, goodsList, R.layout.item_dynamic_goods) {

                @Override
                public void convert(ViewHolder helper, DynamicBean.Goods item) {
                    TextView desc = (TextView) helper.getView(R.id.dynamic_desc);
                    TextView sold = (TextView) helper.getView(R.id.dynamic_sold);
                    TextView oldPrice = (TextView) helper.getView(R.id.dynamic_oldprice);
                    TextView realPrice = (TextView) helper.getView(R.id.dynamic_realprice);
                    ImageView photo = (ImageView) helper.getView(R.id.dynamic_image);
                    BaseApplication.getInstance().sImageLoader.displayImage(item.getLogoUrl(), photo);
                    desc.setText(item.getName());
                    sold.setText(TextUtils.getStringByIdFormat(mContext, R.string.goods_info_banner_sales, item.getSoldNumber() + ""));
                    oldPrice.setText(item.getCurrency() + item.getPrimePrice());
                    oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    realPrice.setText("MO" + item.getPrice());
                }
            };
            mGridview.setAdapter(mAdapter);
        }
        mLikes.setText(data.getLikeCount() + "");
        // The like icon is only set, never cleared, so a count of 0 keeps the layout's default
        // drawable.
        if (data.getLikeCount() > 0) {
            mLikes.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_like, 0, 0, 0);
        }
        mShopName.setText(data.getShop().getName());
        mAddress.setText(data.getShop().getDetailAddress());
        mDesc.setText(data.getContent());

        mTag.setText(data.getTag());
        mCreateBy.setText(TextUtils.getStringByIdFormat(this, R.string.dynamic_createBy, mData.getCreateBy() + ""));

        // Copies the already formatted tag and creator text, so the second pair of views shows
        // exactly the same strings.
        TextView tag2=(TextView) this.findViewById(R.id.dynamic_tag2);
        tag2.setText(mTag.getText());
        TextView createBy2=(TextView) this.findViewById(R.id.dynamic_createBy2);
        createBy2.setText(mCreateBy.getText());
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        // The right title image opens the action sheet.
        case R.id.title_share_img:

            // The theme is set before the ActionSheet is built so the sheet picks up that style.
            setTheme(R.style.ActionSheetStyleIOS7);
            mMenuView = new ActionSheet(this);
            mMenuView.setCancelButtonTitle(getString(com.pickerview.R.string.cancel));
            mMenuView.setCurrentItems("");
            String repost = getString(R.string.dynamic_text_share);// 转发
            String delete = getString(R.string.dynamic_text_delete);
            // Only the delete entry is added, so it is item 0 in onActionSheetItemClick.
            mMenuView.addItems(delete);
            mMenuView.setItemClickListener(this);
            mMenuView.setCancelableOnTouchMenuOutside(true);
            mMenuView.showMenu();
            break;

        default:
            break;
        }

    }

    @Override
    public void onActionSheetItemClick(int itemPosition) {
        switch (itemPosition) {
        case 0:
                    // Deletion uses a separate listener, so its reply does not reach this
                    // activity's own onSucess.
                    DynamicCtrl.deleteDynamic(DynamicInfoActivity.this, mPostId, new DynamicCtrl.OnDynamicCtrlListener() {

                    @Override
                    public void onSucess(int httpStatusCode, Object data) {
                        // Only an MXBaseBean reply counts as success; the result carries the list
                        // position so the caller can remove that row before this screen closes.
                        if (data instanceof MXBaseBean) {
                            Intent intent = new Intent();
                            intent.putExtra("position", position);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }

                    @Override
                    public void onFailed(int httpStatusCode, Object data) {
                        // A server reply shows the toast for its code; any other payload gets the
                        // generic server error message.
                        if (data instanceof MXBaseBean) {
                            MXBaseBean bean = (MXBaseBean) data;
                            ShowUtil.showResutToast(DynamicInfoActivity.this, bean.getCode());
                        } else {
                            ShowUtil.showToast(DynamicInfoActivity.this, R.string.mx_server_error);

                        }

                    }

                });
            break;

        default:
            break;
        }
        // The sheet is dismissed as soon as the request is started, without waiting for its
        // result.
        mMenuView.dismiss();
    }

    @Override
    public void onSucess(int httpStatusCode, Object data) {
        // Any reply that is not a DynamicInfoBean is ignored, leaving the screen as laid out.
        if (data instanceof DynamicInfoBean) {
            DynamicInfoBean bean = (DynamicInfoBean) data;
            mData = bean.getData();
            setImages(mData);
            setData(mData);
        }
    }

    @Override
    public void onFailed(int httpStatusCode, Object data) {
        // Hides the placeholder view; the carousel is only rebuilt if a record was loaded earlier.
        setImages(mData);

    }

}
