package com.welvera.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.slidingmenu.SlidingMenu;
import com.welvera.chat.MessageActivity;
import com.welvera.chat.service.XmppServerManager;
import com.welvera.chat.service.XmppSessionManager;
import com.welvera.shop.info.MyShopInfoBean;
import com.welvera.shop.info.ShopInfoActivity;
import com.welvera.store.MyShopBean;
import com.welvera.store.ManageMyStoreActivity;
import com.welvera.store.MyShopMainBean;
import com.welvera.public_bean.CliendPushData;
import com.evsarex.utils.ShowUtil;
import com.evsarex.adapter.CommonAdapter;
import com.evsarex.adapter.ViewHolder;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.Constant;
import com.evsarex.promo.R;
import com.evsarex.utils.FileOpreation;
import com.evsarex.view.DrawerView;

/**
 * The home of a shop: its entries (ContentFragment), the shop switcher in the side drawer
 * (DrawerView, listing the company's shops), the message tab, and the shop's header, which opens
 * the shop's info. It opens with the company ("mainBean", a MyShopMainBean) and the chosen shop
 * ("bean", a MyShopBean); opened from a chat notification ("pushType" -1), it shows the messages of
 * the notification's shop ("shopId"), as the store list does. A pushed change of the user's job
 * (the push receiver's dismissal broadcast) is shown; dismissed from the shop shown, the user goes
 * back to the store list, which lists the shops left; else the home reads its entries again.
 */
public class MainActivity extends MopalBaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null while no home exists.
	 */
	private static MainActivity instance;

	public ContentFragment mContent;
	private DrawerView mDrawerView;
	private SlidingMenu mSlidingMenu;
	private MyShopMainBean mMainBean;
	private MyShopBean mShopBean;
	private ImageView mMenuImg;
	private ImageView mMessageImg;
	private TextView mTitle;

	private BroadcastReceiver mJobReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			CliendPushData data = (CliendPushData) intent.getSerializableExtra("data");
			ShowUtil.showToast(MainActivity.this, data.getMsg());
			// Only role code "0" for the shop shown leaves the home. Any other change, or one in
			// another shop, only reloads the entries.
			if (mShopBean.getShopId().equals(data.getShopId()) && "0".equals(data.getRoleCode())) {
				// Forgets the remembered shop, so the next start does not open the shop the user
				// was dismissed from.
				new java.io.File(Constant.MAIN_SHOP_CACHE_NAME).delete();
				startActivity(new Intent(MainActivity.this, ManageMyStoreActivity.class));
				finish();
			} else {
				mContent.refresh();
			}
		}
	};

	public static MainActivity getInstance() {
		return instance;
	}

	/** The company the home opened with. */
	public MyShopMainBean getMainBean() {
		return mMainBean;
	}

	/** The shop shown. */
	public MyShopBean getShopBean() {
		return mShopBean;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// Both extras are required; if either is missing, the next lines fail.
		mMainBean = (MyShopMainBean) getIntent().getSerializableExtra("mainBean");
		mShopBean = (MyShopBean) getIntent().getSerializableExtra("bean");
		mApplication.setMyShopMainDataBean(mMainBean.getData());
		mApplication.setCurrentShopId(mShopBean.getId());
		// Info left from an earlier shop is dropped, so onResume applies only info fetched after
		// this.
		mApplication.setMyShopInfoData(null);
		setContentView(R.layout.activity_main);
		mDrawerView = new DrawerView(this);
		mSlidingMenu = mDrawerView.initSlidingMenu();
		// The adapter shares the company's shop list object, so an entry renamed in place shows
		// once the adapter is notified.
		mDrawerView.getListView().setAdapter(new CommonAdapter<MyShopBean>(this,
				mMainBean.getData().getShopList(), R.layout.item_home_shop) {
			@Override
			public void convert(ViewHolder helper, MyShopBean item) {
				helper.setText(R.id.home_shop_name, item.getShopName());
				helper.setText(R.id.home_shop_address, item.getAddress());
			}
		});
		mDrawerView.getListView().setOnItemClickListener(this);
		// Needs the drawer built above, and mTitle already bound by initView.
		showShop();
		mContent = new ContentFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mContent).commit();
		// The launcher may open the home without the store list, which otherwise connects the chat.
		XmppServerManager.getInstance(XmppSessionManager.getInstance()).startConnectService();
		// The action must match the push receiver's broadcast exactly. It is registered for the
		// activity's whole life and unregistered in onDestroy.
		registerReceiver(mJobReceiver, new IntentFilter("android.intent.action.dimission"));
		long pushShopId = getIntent().getLongExtra("shopId", 0);
		// A missing shopId reads as 0, and then only the home opens.
		if (getIntent().getIntExtra("pushType", 0) == -1 && pushShopId != 0) {
			MyShopBean shop = new MyShopBean();
			shop.setShopId(String.valueOf(pushShopId));
			// The shop carries only its ids. The long is narrowed to int, so 4294967297 would
			// become 1.
			shop.setId((int) pushShopId);
			Intent message = new Intent(this, MessageActivity.class);
			message.putExtra("defaultBean", shop);
			startActivity(message);
		}
	}

	@Override
	protected void initView() {
		mMenuImg = (ImageView) findViewById(R.id.home_menu_img);
		mMessageImg = (ImageView) findViewById(R.id.home_message_img);
		mTitle = (TextView) findViewById(R.id.home_title);
		initEvents();
	}

	@Override
	protected void initEvents() {
		mMenuImg.setOnClickListener(this);
		mMessageImg.setOnClickListener(this);
		findViewById(R.id.relayout_home_shop_top).setOnClickListener(this);
	}

	/** Shows the current shop in the title and the drawer. */
	private void showShop() {
		mTitle.setText(mShopBean.getShopName());
		mDrawerView.refreshData(mShopBean, mMainBean);
	}

	/**
	 * A shop renamed on its info screen (which keeps the shop's details in the application) shows
	 * its new name here and in the drawer, and is remembered so for the next start.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MyShopInfoBean.MyShopInfoData info = mApplication.getMyShopInfoData();
		// mShopBean came from its own extra and is a separate object from its entry in the list,
		// so both are renamed.
		if (info != null && info.getId() == mShopBean.getId() && !info.getName().equals(mShopBean.getShopName())) {
			for (MyShopBean shop : mMainBean.getData().getShopList()) {
				if (shop.getId() == info.getId()) {
					shop.setShopName(info.getName());
				}
			}
			mShopBean.setShopName(info.getName());
			// Both caches are rewritten so the next start shows the new name.
			FileOpreation.newFile(Constant.MAIN_SHOP_LIST_CACHE_NAME, JSON.toJSONString(mMainBean));
			FileOpreation.newFile(Constant.MAIN_SHOP_CACHE_NAME, JSON.toJSONString(mShopBean));
			// The drawer's adapter holds the company's own list, so the notify below redraws the
			// renamed entry.
			showShop();
			((BaseAdapter) mDrawerView.getListView().getAdapter()).notifyDataSetChanged();
		}
	}

	/**
	 * A shop picked in the drawer becomes the current shop, remembered for the next start as the
	 * store list remembers the shop it opens the home with.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// From here mShopBean is the list's own entry, not a separate copy.
		mShopBean = (MyShopBean) parent.getItemAtPosition(position);
		mApplication.setCurrentShopId(mShopBean.getId());
		// Info fetched for the previous shop no longer applies.
		mApplication.setMyShopInfoData(null);
		FileOpreation.newFile(Constant.MAIN_SHOP_CACHE_NAME, JSON.toJSONString(mShopBean));
		showShop();
		mSlidingMenu.showContent();
		mContent.refresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_menu_img:
			mSlidingMenu.showMenu();
			break;
		case R.id.home_message_img:
			Intent message = new Intent(this, MessageActivity.class);
			message.putExtra("defaultBean", mShopBean);
			startActivity(message);
			break;
		case R.id.relayout_home_shop_top:
			Intent info = new Intent(this, ShopInfoActivity.class);
			info.putExtra("defaultBean", mShopBean);
			startActivity(info);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mJobReceiver);
		// Clears only its own reference, so a newer home created before this one is destroyed
		// keeps its place.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
}
