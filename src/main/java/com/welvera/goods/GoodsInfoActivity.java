/*
 * Hosts the shop-info fragment in a container and wires a top bar for back, share and, in preview
 * mode, release. The launch intent's extras go unchanged to the fragment. A "goodsPreviewTag" of
 * 100 shows the release button and hides the edit button and the goods-info control. Release
 * finishes with RESULT_OK. Back finishes and clears the image loader's memory cache. When any
 * fragment attaches that implements OnBackListerner, its onBack is called at that moment.
 */
package com.welvera.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;
import com.evsarex.utils.ShareUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class GoodsInfoActivity extends MopalBaseActivity implements
        View.OnClickListener {
    private TextView title_walkinfo;
    private LinearLayout walk_content_follow;
    private FragmentTransaction ft;
    private ShopInfoFragment shopInfoFragment;
    private OnBackListerner onBackListerner;
    public static final String INFO_KEY = "info";
    public static final int INFO_TYPE_SHOP = 0; // 商铺信息
    public static final int INFO_TYPE_DYNAMICINFO = 1; // 动态详情
    /**
     * Only its initial value is used in this class, so initData always takes the shop branch.
     */
    private int infoType = 0;
    /**
     * Holds -1 when the extra is absent; initView compares it with 100.
     */
    private int mTag;// 商品展示添加商品
    private ImageView back_walk_follow_info;
    private ImageView edit_walk_follow_info;
    private TextView release_goods_preview;
    private View top_shop_info_rl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView because initView reads mTag to choose the preview layout.
        getIntentParam();
        setContentView(R.layout.activity_goods_info);
        initEvents();
        initData();
    }

    private void getIntentParam() {
        mTag = getIntent().getIntExtra("goodsPreviewTag", -1);
    }

    private void initData() {
        shopInfoFragment = new ShopInfoFragment();
        switch (infoType) {
        case INFO_TYPE_SHOP:
            // The fragment receives every extra from the launch intent as its arguments.
            shopInfoFragment.setArguments(getIntent().getExtras());
            setCurrentFragment(shopInfoFragment);
            break;

        }
    }

    @Override
    protected void initView() {
        title_walkinfo = (TextView) findViewById(R.id.title_walkinfo);
        back_walk_follow_info = (ImageView) findViewById(R.id.back_walk_follow_info);
        edit_walk_follow_info = (ImageView) findViewById(R.id.edit_walk_follow_info);
        walk_content_follow = (LinearLayout) findViewById(R.id.walk_content_follow);
        release_goods_preview = (TextView) findViewById(R.id.release_goods_preview);
        // 预览时显示发布按钮
        if (mTag == 100) {
            release_goods_preview.setVisibility(View.VISIBLE);
            release_goods_preview.setText(getResources().getText(
                    R.string.release_goods));
            edit_walk_follow_info.setVisibility(View.GONE);
            // 添加商品时控制列表为不可点击
            findViewById(R.id.control_goods_info).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void initEvents() {
        back_walk_follow_info.setOnClickListener(this);
        edit_walk_follow_info.setOnClickListener(this);
        release_goods_preview.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        Intent mIntent = null;
        switch (v.getId()) {
        case R.id.back_walk_follow_info:
            doBack();
            break;
        case R.id.edit_walk_follow_info:
            onShare();
            break;

        case R.id.release_goods_preview:

            mIntent = new Intent();
            // An empty intent with RESULT_OK is the whole release signal; the caller acts on the
            // result code alone.
            setResult(RESULT_OK,mIntent);
            finish();
            break;

        default:
            break;
        }
    }

    private void submitData() {
        showLoadingDialog();
    }

    @Override
    public void onBackPressed() {
        // doBack finishes first, then the default back handling runs.
        doBack();
        super.onBackPressed();
    }

    private void doBack() {
        finish();
        // Drops the shared image loader's in-memory cache when this screen is left.
        BaseApplication.getInstance().sImageLoader.clearMemoryCache();
        System.gc();
    }

    public void setCurrentFragment(Fragment fragment) {
        // A new transaction is started on each call and kept in ft.
        ft = this.getSupportFragmentManager().beginTransaction();
        // Replaces when the fragment is already added, otherwise adds it to the container; either
        // way the transaction commits at once.
        if (fragment.isAdded()) {
            ft.replace(R.id.walk_content_follow, fragment);

        } else {
            ft.add(R.id.walk_content_follow, fragment);

        }
        ft.commit();
    }

    @SuppressWarnings("deprecation")
    public void onShare() {
        ShareUtil.getInstance(getApplicationContext()).showShare(null);
    }

    /**
     * Called when a fragment is attached to an activity. This is called after
     * the attached fragment's <code>onAttach</code> and before the attached
     * fragment's <code>onCreate</code> if the fragment has not yet had
     * <code>onCreate</code> called on it.
     * 
     * @param fragment
     *            The fragment that has been attached to the activity.
     */

    @Override
    public void onAttachFragment(Fragment fragment) {
        // A fragment that does not implement OnBackListerner fails the cast; the exception is
        // printed and attachment carries on.
        try {
            onBackListerner = (OnBackListerner) fragment;
            onBackListerner.onBack();
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onAttachFragment(fragment);
    }

    /**
     * Implemented by hosted fragments that need a callback; here it is invoked at attach time.
     */
    public interface OnBackListerner {
        public void onBack();
    }
}
