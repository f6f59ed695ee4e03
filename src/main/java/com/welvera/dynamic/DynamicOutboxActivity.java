/*
 * Lists the posts saved in the local outbox for the signed-in SSO user and lets each one be
 * resent, edited again or deleted. DynamicSQLiteDao is the store: onResume reloads mInOutbox from
 * it and builds a new adapter each time the screen returns. Tapping a row records its position in
 * index and opens an action sheet, whose callback acts on that row. Resending goes through
 * DynamicCtrl.addPost or addPosts by the draft's isSingle flag, and a successful send removes the
 * draft from both the database and the list.
 */
package com.welvera.dynamic;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvera.dynamic.db.DynamicInfoData;
import com.welvera.dynamic.db.DynamicSQLiteDao;
import com.welvera.public_bean.ImageItem;
import com.evsarex.adapter.CommonAdapter;
import com.evsarex.adapter.ViewHolder;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.evsarex.view.ActionSheet;
import com.evsarex.view.TitleView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class DynamicOutboxActivity extends MopalBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ActionSheet.MenuItemClickListener {

    private TitleView mTitle;
    private ListView mList;
    private List<DynamicInfoData> mInOutbox;
    private CommonAdapter<DynamicInfoData> mAdapter;
    private DynamicSQLiteDao mDao;
    private String mShopId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_outbox);
        // The dao is opened for the current SSO user id.
        mDao = DynamicSQLiteDao.getInstance(this, BaseApplication.getInstance().getSSOUserId());
        mShopId = getIntent().getStringExtra("shopId");
        initEvents();

        // An empty list is set here; onResume replaces it with the rows read from the database.
        mInOutbox = new ArrayList<DynamicInfoData>();
    }

    @Override
    protected void initView() {
        mTitle = (TitleView) findViewById(R.id.dynamic_title);
        mList = (ListView) findViewById(R.id.dynamic_outbox_listView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means drafts changed on another screen show up when the user returns.
        mInOutbox = mDao.getAllDynamicInOutbox(BaseApplication.getInstance().getSSOUserId(), "");
        mAdapter = new CommonAdapter<DynamicInfoData>(this, mInOutbox, R.layout.item_dynamic_publish_rcommendgoods) {

            @Override
            public void convert(ViewHolder helper, DynamicInfoData item) {
                ImageView image = (ImageView) helper.getView(R.id.dynamic_publish_goodsImage);
                ImageItem imageItem = null;
                // Items with no saved image have the recycled ImageView cleared.
                try {
                    imageItem = (ImageItem) item.getImageArr().get(0);
                } catch (IndexOutOfBoundsException e) {
                    // no image saved for this item
                }
                if (imageItem != null) {
                    // The first saved image is decoded from its local file path.
                    image.setImageDrawable(Drawable.createFromPath(imageItem.imagePath));
                } else {
                    image.setImageDrawable(null);
                }
                TextView desc = (TextView) helper.getView(R.id.dynamic_publish_goodsName);
                desc.setMaxLines(100);
                if (item.getContent() != null) {
                    desc.setText(item.getContent());
                }
            }
        };
        mList.setAdapter(mAdapter);
    }

    @Override
    protected void initEvents() {
        mTitle.setRightListener(this);
        mList.setOnItemClickListener(this);
    }

    /**
     * Clears the whole outbox via the title's right button. The first row's fromId selects which
     * entries to remove, and the shown list is cleared only when the dao reports success. An empty
     * list makes get(0) throw, and the catch removes by the "shopId" extra instead.
     */
    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        boolean removeDynamic = false;
        try {
            DynamicInfoData dynamicDB = mInOutbox.get(0);
            if (mInOutbox != null) {
                removeDynamic = mDao.removeAllDynamic(dynamicDB.getFromId());
            }
            if (removeDynamic) {
                mInOutbox.clear();
            }
        } catch (Exception e) {
            mDao.removeAllDynamic(mShopId);
        }
        mAdapter.notifyDataSetChanged();
    }

    private int index;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Stored for onActionSheetItemClick, which runs later and only receives the menu item
        // position.
        index = position;
        setTheme(R.style.ActionSheetStyleIOS7);
        ActionSheet mMenuView = new ActionSheet(this);
        mMenuView.setCancelButtonTitle(getString(com.pickerview.R.string.cancel));
        mMenuView.setCurrentItems("");
        String reSend = getString(R.string.dynamic_text_reSend);
        String editAgain = getString(R.string.dynamic_text_reEdit);
        String delete = getString(R.string.show_tv_del_1);
        // The order of these items sets the positions 0, 1 and 2 handled in
        // onActionSheetItemClick.
        mMenuView.addItems(reSend, editAgain, delete);
        mMenuView.setItemClickListener(this);
        mMenuView.setCancelableOnTouchMenuOutside(true);
        mMenuView.showMenu();

    }

    @Override
    public void onActionSheetItemClick(int itemPosition) {

        DynamicInfoData dynamicDB = mInOutbox.get(index);
        switch (itemPosition) {
        case 0:// 重新发送
            resend(dynamicDB);
            break;
        case 1:// 重新编辑
            // The editor gets the isSingle flag, the goods array or the shop array as "selected"
            // depending on that flag, and the whole draft as "db"; this screen closes so it
            // reloads on return.
            Intent intent = new Intent(this, PublishDynamicActivity.class);
            intent.putExtra("single", dynamicDB.isSingle);
            if (dynamicDB.isSingle) {
                intent.putExtra("selected", dynamicDB.getGoodsArr());
            } else {
                intent.putExtra("selected", dynamicDB.getShopBeanArr());
            }
            intent.putExtra("db", dynamicDB);
            startActivity(intent);
            finish();

            break;
        case 2:
            // The row leaves the shown list together with the database entry.
            mDao.removeDynamic(mInOutbox.get(index));
            mInOutbox.remove(index);
            mAdapter.notifyDataSetChanged();
            break;
        default:
            break;
        }

    }

    /** Sends the draft as the post screen sends it; a post that went leaves the outbox. */
    private void resend(final DynamicInfoData draft) {
        DynamicCtrl.OnDynamicCtrlListener listener = new DynamicCtrl.OnDynamicCtrlListener() {
            @Override
            public void onSucess(int httpStatusCode, Object data) {
                // The draft object itself is removed, not the row at index, since index may have
                // changed by the time the reply arrives.
                mDao.removeDynamic(draft);
                mInOutbox.remove(draft);
                mAdapter.notifyDataSetChanged();
                ShowUtil.showToast(DynamicOutboxActivity.this, R.string.dynamic_suecess);
            }

            @Override
            public void onFailed(int httpStatusCode, Object data) {
                // The failed draft stays in the outbox and database; only a toast reports the
                // error.
                ShowUtil.showHttpRequestErrorResutToast(DynamicOutboxActivity.this, httpStatusCode, data);
            }
        };
        if (draft.isSingle) {
            DynamicCtrl.addPost(this, draft, listener);
        } else {
            DynamicCtrl.addPosts(this, draft, listener);
        }
    }
}
