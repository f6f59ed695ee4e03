package com.welvera.startpage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.welvera.area.db.DBHelper;
import com.welvera.home.MainActivity;
import com.welvera.login.LoginActivity;
import com.welvera.login.LoginBean;
import com.welvera.store.ManageMyStoreActivity;
import com.welvera.store.MyShopBean;
import com.welvera.store.MyShopMainBean;
import com.welvera.welcome.GuidePageActivity;
import com.welvera.welcome.WelcomeActivity;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.Constant;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.FileOpreation;

import java.io.File;
import java.io.Serializable;

/**
 * The launcher: shows the start page picture that URLConfig.STARTPAGE names for a moment, then opens
 * the guide on the first run, the home when a remembered login still holds (URLConfig.AUTH_VALID;
 * over the store list, as after a log-in; the store list alone when no shop was chosen yet), else
 * the welcome screen. The extras it was started with (pushType, shopId, messageType) go on to that
 * screen.
 */
public class StartPageActivity extends MopalBaseActivity {

	/** How long the start page stays, in ms. */
	private static final long SHOW_TIME = 2000;

	private ImageView mStartPageImg;
	/**
	 * Created on the main thread, so mNext runs there too.
	 */
	private final Handler mNextHandler = new Handler();
	private final Runnable mNext = new Runnable() {
		@Override
		public void run() {
			openNext();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_startpage);
		requestStartPage();
		// The timer runs on its own. The picture shows only if the reply comes within SHOW_TIME,
		// and openNext never waits for it.
		mNextHandler.postDelayed(mNext, SHOW_TIME);
	}

	@Override
	protected void initView() {
		mStartPageImg = (ImageView) findViewById(R.id.startpageImg);
	}

	private void requestStartPage() {
		MXBaseModel<StartPageBean> model = new MXBaseModel<StartPageBean>(this, StartPageBean.class);
		// On a failed or empty reply the layout's own picture stays.
		model.httpJsonRequest(0, URLConfig.STARTPAGE, null, null, new MXRequestCallBack() {
			@Override
			public void receive(int httpStatusCode, Object data) {
				if (data instanceof StartPageBean && ((StartPageBean) data).isResult()
						&& ((StartPageBean) data).getData() != null) {
					BaseApplication.sImageLoader.displayImage(
							((StartPageBean) data).getData().getImageUrl(), mStartPageImg);
				}
			}
		});
	}

	private void openNext() {
		Intent intent = new Intent();
		// Copied so push data such as pushType, shopId and messageType reaches whichever screen
		// opens.
		if (getIntent().getExtras() != null) {
			intent.putExtras(getIntent().getExtras());
		}
		if (!mApplication.getIsOpened()) {
			intent.setClass(this, GuidePageActivity.class);
		} else if (mApplication.getSSOToken().length() == 0) {
			intent.setClass(this, WelcomeActivity.class);
		} else {
			checkLogin(intent);
			// checkLogin starts the next screen and finishes once the reply comes, so nothing more
			// happens here.
			return;
		}
		startActivity(intent);
		finish();
	}

	/**
	 * Asks the server whether the remembered login still holds: if so the user is logged in again
	 * (with what a log-in sets up beside the session) and goes to the home (or the store list when
	 * no shop was chosen), else to the welcome screen.
	 */
	private void checkLogin(final Intent intent) {
		MXBaseModel<LoginBean> model = new MXBaseModel<LoginBean>(this, LoginBean.class);
		model.httpJsonRequest(0, URLConfig.AUTH_VALID, null, null, new MXRequestCallBack() {
			@Override
			public void receive(int httpStatusCode, Object data) {
				if (data instanceof LoginBean && ((LoginBean) data).isResult()
						&& ((LoginBean) data).getData() != null) {
					LoginBean login = (LoginBean) data;
					// The account and area code come from the login saved on the device, replacing
					// what the reply carries.
					LoginBean saved = DBHelper.getInstance_2(StartPageActivity.this).getLoginUserInfo();
					if (saved != null) {
						login.setUserAccount(saved.getUserAccount());
						login.setAreaCodeBean(saved.getAreaCodeBean());
					}
					mApplication.setmLoginBean(login);
					LoginActivity.setUpSession(StartPageActivity.this);
					openHome(intent);
				} else {
					mApplication.removeSSOLoginInfo();
					intent.setClass(StartPageActivity.this, WelcomeActivity.class);
				}
				// Both branches start the same intent; openHome only sets its target and extras.
				startActivity(intent);
				finish();
			}
		});
	}

	private void openHome(Intent intent) {
		MyShopMainBean mainBean = readCache(Constant.MAIN_SHOP_LIST_CACHE_NAME, MyShopMainBean.class);
		MyShopBean shop = readCache(Constant.MAIN_SHOP_CACHE_NAME, MyShopBean.class);
		// Both caches are needed. With either one absent the user picks a shop again in the store
		// list.
		if (mainBean != null && shop != null) {
			// Started first, so it sits under the home and back from the home lands on the store
			// list.
			startActivity(new Intent(this, ManageMyStoreActivity.class));
			intent.setClass(this, MainActivity.class);
			intent.putExtra("mainBean", mainBean);
			intent.putExtra("bean", shop);
		} else {
			intent.setClass(this, ManageMyStoreActivity.class);
		}
	}

	/** The bean that the store list cached as JSON when a shop was picked, or null. */
	private static <T> T readCache(String path, Class<T> clazz) {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		byte[] data = FileOpreation.getBytesFromFile(file);
		// Android's default charset is UTF-8, so the cache is read as UTF-8.
		return data == null ? null : JSON.parseObject(new String(data), clazz);
	}

	@Override
	protected void onDestroy() {
		// Drops a pending mNext, so a start page closed early does not open another screen later.
		mNextHandler.removeCallbacks(mNext);
		super.onDestroy();
	}

	/** Reply of the start page address: the picture to show. */
	public static class StartPageBean extends MXBaseBean {

		private static final long serialVersionUID = 1L;

		private StartPageData data;

		public StartPageData getData() {
			return data;
		}

		public void setData(StartPageData data) {
			this.data = data;
		}
	}

	public static class StartPageData implements Serializable {

		private static final long serialVersionUID = 1L;

		private String imageUrl;

		public String getImageUrl() {
			return imageUrl;
		}

		public void setImageUrl(String imageUrl) {
			this.imageUrl = imageUrl;
		}
	}
}
