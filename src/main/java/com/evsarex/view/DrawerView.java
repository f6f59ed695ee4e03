/*
 * Builds a left-side sliding drawer on top of the given activity, looks up the drawer's views and
 * fills them with shop and company data. initSlidingMenu must be called first: it creates the menu
 * from the drawer layout and then runs initView, which finds every view field and wires the click
 * handlers. Until that call, every view field is null, so refreshData and the getters depend on
 * it. Callers reach the avatar, shop labels, settings text and list through the getters. Clicks on
 * the current-store row finish the activity, and clicks on the settings text open the settings
 * screen.
 */
package com.evsarex.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvera.setting.SettingActivity;
import com.welvera.store.MyShopBean;
import com.welvera.store.MyShopMainBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.config.DisplayImageConfig;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.slidingmenu.SlidingMenu;

/***
 * 菜单左滑抽屉栏
 */
public class DrawerView implements View.OnClickListener {

    /**
     * Found in the drawer layout and handed out through getListView; nothing in this class fills
     * it or sets an adapter.
     */
    private ListView listView;
    private final Activity activity;
    private SlidingMenu localSlidingMenu;
    private ImageView imv_defaultAvatar;
    private TextView tv_defaultShopName;
    private TextView tv_defaultShopAdrr;
    private TextView tv_menuSet;
    private TextView tv_shopSum = null; //商铺总数

    private TextView tv_companyName, tv_companyID, tv_companyType;
    private LinearLayout layout_current_store;
    private ImageView imv_companyState;

    public DrawerView(Activity activity) {
        this.activity = activity;
    }


    /**
     * 创建自定义的滑动抽屉
     *
     * @return SlidingMenu
     */
    public SlidingMenu initSlidingMenu() {
        // Each call replaces localSlidingMenu and re-reads every view from the new menu, so the
        // fields always point at the latest drawer.
        localSlidingMenu = new SlidingMenu(activity);
        localSlidingMenu.setMode(0);
        localSlidingMenu.setTouchModeAbove(0);
        localSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        localSlidingMenu.setShadowDrawable(R.drawable.shadow);
        localSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        localSlidingMenu.setFadeDegree(0.35F);
        localSlidingMenu.attachToActivity(activity, 1);
        localSlidingMenu.setMenu(R.layout.left_drawer_fragment);
        // Opening and then closing the menu leaves the main content in front when this method
        // returns.
        localSlidingMenu.showMenu();
        localSlidingMenu.showContent();
        initView();
        return localSlidingMenu;
    }

    private void initView() {
        // Lookups go through the sliding menu because the drawer layout was set as its menu.
        // initEvents runs last so both click targets have already been found.
        listView = (ListView) localSlidingMenu.findViewById(R.id.listview);
        imv_defaultAvatar = (ImageView) localSlidingMenu.findViewById(R.id.imv_defaultAvatar);
        tv_defaultShopName = (TextView) localSlidingMenu.findViewById(R.id.tv_defaultShopName);
        tv_defaultShopAdrr = (TextView) localSlidingMenu.findViewById(R.id.tv_defaultShopAdrr);
        tv_menuSet = (TextView) localSlidingMenu.findViewById(R.id.tv_menuSet);
        layout_current_store = (LinearLayout) localSlidingMenu.findViewById(R.id.layout_current_store);

        imv_companyState = (ImageView) localSlidingMenu.findViewById(R.id.imv_companyState);
        tv_companyID = (TextView) localSlidingMenu.findViewById(R.id.tv_companyID);
        tv_companyName = (TextView) localSlidingMenu.findViewById(R.id.tv_companyName);
        tv_companyType = (TextView) localSlidingMenu.findViewById(R.id.tv_companyType);
        tv_shopSum = (TextView) localSlidingMenu.findViewById(R.id.tv_menu_sum);

        initEvents();
    }

    private void initEvents() {
        layout_current_store.setOnClickListener(this);
        tv_menuSet.setOnClickListener(this);
    }

    public ImageView getImv_defaultAvatar() {
        return imv_defaultAvatar;
    }

    public TextView getTv_defaultShopName() {
        return tv_defaultShopName;
    }

    public TextView getTv_defaultShopAdrr() {
        return tv_defaultShopAdrr;
    }

    public TextView getTv_menuSet() {
        return tv_menuSet;
    }

    @Override
    public void onClick(View v) {
        // The click is reported to the tracing agent before it is dispatched by view id.
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.layout_current_store:    //返回上一页
                // Finishing the host activity closes the whole screen the drawer belongs to, not
                // just the drawer.
                activity.finish();
                break;
            case R.id.tv_menuSet: //系统设置页面
                Intent setting = new Intent(activity, SettingActivity.class);
                activity.startActivity(setting);

                break;
            default:
                break;
        }
    }

    public ListView getListView() {
        return listView;
    }

    /**
     * 刷新数据
     *
     * @param store
     */
    public void refreshData(MyShopBean storeDefalt, MyShopMainBean store) {
        // The two arguments are checked separately, so the default-shop block and the company
        // block can each be refreshed alone. A null argument leaves its views showing their
        // earlier values.
        if (storeDefalt != null) {
            tv_defaultShopName.setText(storeDefalt.getShopName());
            tv_defaultShopAdrr.setText(storeDefalt.getAddress());
            // The shared image loader puts the avatar URL into the image view using the login-item
            // display options.
            BaseApplication.sImageLoader.displayImage(storeDefalt.getAvatarUrl(), imv_defaultAvatar, DisplayImageConfig.getUserLoginItemImageOptions());
        }
        if (store != null) {
            String companysunSS = activity.getResources().getString(R.string.menu_companysun_tv_1);
            // The shop count is the only argument to the resource format string; for example, a
            // list of 3 shops passes 3.
            String companysunS = String.format(companysunSS, store.getData().getShopList().size());
            tv_shopSum.setText(companysunS);


            tv_companyName.setText(store.getData().getCompanyName());


            String ss = activity.getResources().getString(R.string.menu_companyid_tv_1);
            String s = String.format(ss, store.getData().getCompanyId());
            tv_companyID.setText(s);

            // A status outside 1 to 4 matches no case and keeps whatever icon was set before.
            switch (store.getData().getCheckStatus()) {

                //'审核状态',
                //1=>'信息待提交',
                //2=>'正在认证中',
                //3=>'已认证',
                //4=>'认证失败'
                case 1:
                    imv_companyState.setImageResource(R.drawable.state_null);
                    break;
                case 2:
                    imv_companyState.setImageResource(R.drawable.state_ing);
                    break;
                case 3:
                    imv_companyState.setImageResource(R.drawable.state_ok);
                    break;
                case 4:
                    imv_companyState.setImageResource(R.drawable.state_fail);
                    break;

            }

        }
    }
}
