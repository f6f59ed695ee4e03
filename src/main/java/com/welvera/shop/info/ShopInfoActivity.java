/*
 * Shows one shop's profile and lets the owner edit it: logo, background picture, name, category,
 * area, address and map position, hotline, introduction, services, opening hours and web page. On
 * creation it takes the selected shop from the intent and any cached details from the application,
 * then asks the server for the shop details and service list; receive stores the answer in the
 * application and redraws every row. Each row opens a child screen, and onActivityResult applies
 * what comes back to myShopInfoData and sends changed fields through EditShopInfoCtrl. A picture
 * goes from the photo wall to the system cropper, then to a local file, then to the upload task,
 * whose server URL becomes the new logo or background. The two picture flags decide which of the
 * two a result belongs to, so a click sets them before any picker opens.
 */
package com.welvera.shop.info;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvera.area.ChoiceAreaCityActivity;
import com.welvera.area.bean.AreaCity;
import com.welvera.area.bean.AreaCodeBean;
import com.welvera.map.AMapActivity;
import com.welvera.map.GoogleMapActivity;
import com.welvera.map.GoogleMapUtil;
import com.welvera.map.MXCommonMapView;
import com.welvera.map.MXMapViewUtil;
import com.welvera.shop.CategoryActivity;
import com.welvera.shop.EditAddrActivity;
import com.welvera.shop.EditInfoActivity;
import com.welvera.shop.EditNameActivity;
import com.welvera.shop.EditPhoneActivity;
import com.welvera.shop.serve.ShopServeBean;
import com.welvera.shop.serve.ShopServeListData;
import com.welvera.shop.serve.ShopServiceActivity;
import com.welvera.shop.time.OpenHoursSettingHelper;
import com.welvera.shop.time.OpeningHoursActivity;
import com.welvera.shop.time.OpeningHoursBean;
import com.welvera.store.MyShopBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.BaseDialog;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.common.ui.imageSelector.PhotoWallActivity;
import com.evsarex.config.Constant;
import com.evsarex.config.DisplayImageConfig;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.log.MXLog;
import com.evsarex.lib.utils.BitmapUtil;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.uploadFile.UploadBean;
import com.evsarex.uploadFile.UploadFileTasks;
import com.evsarex.utils.AreaCityDbHelper;
import com.evsarex.utils.DateUtils;
import com.evsarex.utils.ShowUtil;
import com.evsarex.utils.TextUtils;
import com.evsarex.utils.ToolsUtils;
import com.evsarex.view.SettingItemView;
import com.evsarex.web.MXCommonWebActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 店铺信息Activity
 * 
 */
public class ShopInfoActivity extends MopalBaseActivity implements View.OnClickListener, TextWatcher, MXRequestCallBack {
	/**
	 * Set in onCreate and returned by getInstance; EditShopInfoCtrl is built with it, and
	 * updateShopLogo reads the shop data through it.
	 */
	private static ShopInfoActivity instance = null;
	private BaseDialog backDialog;
	private RelativeLayout common_map;
	private Button map_btn; // 地图按钮
	private ImageView shop_logo,img_phone_arrowright; // 店铺logo
	private ImageView mBack,shoplogo_null_iv,shopmap_null_iv,phone_null_toast; // 返回
	private TextView title; // 标题
	private SettingItemView shop_serve_siv;
	private SettingItemView shop_times_siv;
	private SettingItemView shop_background_siv;
	private LinearLayout shop_logo_loy,shop_map_loy; // logo/map区域
	/**
	 * Request codes for child screens, which onActivityResult tells apart together with the
	 * literal codes 1001 (photo wall), 108 (cropper) and 2 (map picker), so all of them must stay
	 * distinct.
	 */
	private final int shop_logo_loy_code = 10001;
	private final int shop_area_siv_code = 10002;
	private final int SHOP_SHOW_BG_CODE = 10003;
	private final int SHOP_SET_CATEGORY = 10004;
	private final int SHOP_SET_SERVICE = 10005; // 店铺服务
	private SettingItemView shop_name_siv, shop_category_siv, shop_addr_siv, shop_info_siv, shop_website_siv; // 店铺名称、类别、地址、介绍、网址
	public SettingItemView shop_area_siv; // 店铺地区
	private long categoryId = 0;
	private EditText phone_etv; // 店铺电话
	/**
	 * logo and backgroudUrl first hold the local file path from setUploadFilePath, and are
	 * replaced by the server URL once AddshopTasks succeeds.
	 */
	private String name = "", logo = "", backgroudUrl = "";
	private ImageView mLogoView;
	private TextView mUrlTView;
	/**
	 * Start at 0.0; initData fills them from the application's location, reFreshDataForUi from the
	 * shop data, and the map picker result from the chosen point.
	 */
	private double longitude = 0.0, latitude = 0.0; // 店铺坐标

	public String area = "";
	private String detailedAddress = "";
	private String hotline = "", introduce = "";
	/**
	 * Latest bitmap read from the shop_logo_loy_code result; the save thread reads this field when
	 * it runs, and onDestroy recycles it.
	 */
	private Bitmap takeBitmap = null;
	private MXBaseModel<MXBaseBean> model = null;
	private MXBaseModel<MyShopInfoBean> mBaseModel = null;
	private boolean nextEnable = true;
	private AreaCityDbHelper mAreaCityDbHelper = null;
	private ArrayList<AreaCity> mAreaCities = null;
	/**
	 * Its id is the key for every shop request here, so requestShopInfoData needs it to be
	 * non-null.
	 */
	public MyShopBean defaultBean = null; // 从店铺管理页面传过来的显示当前选中的店铺的
	/**
	 * After a picture click exactly one of the two flags is true; crop, setUploadFilePath and
	 * AddshopTasks all read them to pick logo or background.
	 */
	private boolean mChooiceLogoImg = false; // 是否选择了图片上传
	private boolean mChooiceBgImg = false;
	/**
	 * Begins as the application's cached copy, which may be null on first open, and is replaced by
	 * the server answer in receive.
	 */
	public MyShopInfoBean.MyShopInfoData myShopInfoData = null; // 店铺数据
	private MXCommonMapView commonMapView = null;
	private String TAG = ShopInfoActivity.class.getSimpleName();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// getIntentParms runs before the layout so defaultBean and the cached data are ready for
		// the requests at the end of this method.
		super.onCreate(savedInstanceState);
		getIntentParms();
		setContentView(R.layout.activity_info_shop);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// phone_etv is dereferenced here, so views must already be bound once setContentView
		// returns.
		imm.hideSoftInputFromWindow(phone_etv.getWindowToken(), 0);
		
		RelativeLayout common_map = (RelativeLayout)findViewById(R.id.common_map);
		commonMapView = MXMapViewUtil.getMapView(this);

		common_map.addView(commonMapView.getMapView());

		// The map view gets the activity's lifecycle calls; onDestroy forwards the matching call.
		commonMapView.onCreate(savedInstanceState);
		instance = this;
		initEvents();
		initData();
		// Uses the cached myShopInfoData and sends nothing when it is null; receive asks again
		// once the details have arrived.
		requestShopServeData(); // 获取商店服务
		requestShopInfoData();
	}

	/** Asks for the shop's details, which receive shows. */
	private void requestShopInfoData() {
		// The loading indicator is closed at the start of receive, whatever the outcome.
		showLoading();
		mBaseModel = new MXBaseModel<MyShopInfoBean>(this, MyShopInfoBean.class);
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("id", defaultBean.getId());
		// Request id 0 with this activity as callback, so the answer arrives in receive.
		mBaseModel.httpJsonRequest(0, URLConfig.GET_SHOP_INFO, null, parameter, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Child screens such as name, address, phone and introduction are started without a
		// result, so their changes show only through this redraw; false means the map is not
		// recentred by initMapData.
		if (BaseApplication.getInstance().getMyShopInfoData() != null) {
			reFreshDataForUi(false);
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(phone_etv.getWindowToken(), 0);
	}

	/**
	 * With reBack false nothing happens; only true recentres the map view on the given point.
	 */
	private void initMapData(double latitude, double longitude,
			boolean reBack) {
		if (reBack)
			commonMapView.initMap(latitude, longitude);// 切换地图iv
	}

	private void getIntentParms() {
		defaultBean = (MyShopBean) getIntent().getSerializableExtra(
				"defaultBean");
		myShopInfoData = BaseApplication.getInstance().getMyShopInfoData();
	}

	@Override
	protected void initView() {
		common_map = (RelativeLayout) findViewById(R.id.common_map);
		commonMapView = MXMapViewUtil.getMapView(this);
		common_map.addView(commonMapView.getMapView());
		// Centres on the current fields, which still hold 0.0 before initData runs.
		commonMapView.initMap(latitude, longitude);
		mBack = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.titleText);
		title.setText(R.string.shop_info_title);
		map_btn = (Button) findViewById(R.id.map_btn);
		map_btn.setText("");
		img_phone_arrowright = (ImageView) findViewById(R.id.img_phone_arrowright);
		// The title bar's next button is not used on this screen.
		findViewById(R.id.next).setVisibility(View.GONE);
		shop_logo_loy = (LinearLayout) findViewById(R.id.shop_logo_loy);
		shop_map_loy = (LinearLayout) findViewById(R.id.shop_map_loy);
		shop_name_siv = (SettingItemView) findViewById(R.id.shop_name_siv);
		shop_category_siv = (SettingItemView) findViewById(R.id.shop_category_siv);
		shop_area_siv = (SettingItemView) findViewById(R.id.shop_area_siv);
		shop_addr_siv = (SettingItemView) findViewById(R.id.shop_addr_siv);
		phone_etv = (EditText) findViewById(R.id.phone_etv);
		// TYPE_NULL keeps the keyboard from opening on the phone field, so a tap only reaches
		// onClick, which opens EditPhoneActivity.
		phone_etv.setInputType(InputType.TYPE_NULL);
		img_phone_arrowright.setVisibility(View.VISIBLE);
		shop_info_siv = (SettingItemView) findViewById(R.id.shop_info_siv);
		shop_serve_siv = (SettingItemView) findViewById(R.id.shop_serve_siv);
		shop_times_siv = (SettingItemView) findViewById(R.id.shop_times_siv);
		shop_website_siv = (SettingItemView) findViewById(R.id.shop_website_siv);
		// mUrlTView and mLogoView are child views taken from their SettingItemView rows; the
		// picture view gets its own listener in initEvents.
		mUrlTView = shop_website_siv.getRightTextView();
		shop_background_siv = (SettingItemView) findViewById(R.id.shop_background_siv);
		mLogoView = shop_background_siv.getImageView();
		shop_logo = (ImageView) findViewById(R.id.shoplogo_iv);
		shoplogo_null_iv = (ImageView) findViewById(R.id.shoplogo_null_iv);
		shopmap_null_iv = (ImageView) findViewById(R.id.shopmap_null_iv);
		phone_null_toast = (ImageView) findViewById(R.id.phone_null_toast);
		
	}

	/**
	 * 初始化数据
	 */
	private void initData() {

		// When a country code is found and its in_code is not "CN", the address row is prefilled
		// with the application's location address and the map button becomes a plain,
		// non-clickable image.
		AreaCodeBean areaCodeBean = ToolsUtils.getCountryZipCode(this);

		this.latitude = BaseApplication.getInstance().getLatitude();
		this.longitude = BaseApplication.getInstance().getLongitude();

		if (areaCodeBean != null && !"CN".equals(areaCodeBean.getIn_code())) {
			this.detailedAddress = BaseApplication.getInstance()
					.getLocationAddress();
			shop_addr_siv.setRight(detailedAddress);
			map_btn.setBackgroundResource(R.drawable.shop_map_iv);
			map_btn.setText("");
			map_btn.setClickable(false);
		}
		// reBack is false, so this call leaves the map as it is.
		initMapData(latitude, longitude, false);

		mAreaCities = new ArrayList<AreaCity>();
		mAreaCityDbHelper = new AreaCityDbHelper(this);
	}

	/**
	 * 初始化事件
	 */
	@Override
	protected void initEvents() {

		mBack.setOnClickListener(this);
		shop_logo_loy.setOnClickListener(this);
		map_btn.setOnClickListener(this);
		shop_name_siv.setOnClickListener(this);
		shop_category_siv.setOnClickListener(this);
		shop_area_siv.setOnClickListener(this);
		shop_addr_siv.setOnClickListener(this);
		shop_info_siv.setOnClickListener(this);
		shop_serve_siv.setOnClickListener(this);
		shop_times_siv.setOnClickListener(this);
		shop_website_siv.setOnClickListener(this);
		
		phone_etv.setOnClickListener(this);
		shop_background_siv.setOnClickListener(this);
		
		// The background picture inside its row opens ShopLogoActivity to view it; nothing happens
		// for a missing shop or id 0, and the new URL comes back under SHOP_SHOW_BG_CODE as
		// "newUrl".
		if(mLogoView != null) {
			mLogoView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					if (defaultBean == null || defaultBean.getId() == 0)
						return;
					
					Intent intent = new Intent();
					intent.putExtra("URL", myShopInfoData.getBackgroundUrl());
					intent.putExtra("id", defaultBean.getId()+"");
					intent.setClass(ShopInfoActivity.this, ShopLogoActivity.class);
					ShopInfoActivity.this.startActivityForResult(intent, SHOP_SHOW_BG_CODE);
				}
			});
		}

	}

	public static ShopInfoActivity getInstance() {
		return instance;
	}

	/**
	 * 这是view点击事件放 logo loy 选择logo edit name 编辑名字 edit category 编辑类别 edit area
	 * 编辑地理位置 edit addr 编辑地址 edit phone 编辑电话 edit info 编辑简介 map 图片 选择地图
	 */
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.shop_serve_siv:
			// 店铺服务的点击
			Intent intent = new Intent(ShopInfoActivity.this,ShopServiceActivity.class);
			Bundle bundle = new Bundle();
			// The shop id goes as a string; shopServeData is still null if the service list has
			// not loaded yet.
			intent.putExtra("shop_id", defaultBean.getId() + "");
			intent.putExtra("shopServeData", shopServeData);
			startActivityForResult(intent, SHOP_SET_SERVICE);
			break;
		case R.id.shop_times_siv:
			// 营业时间
			Bundle mBundle1 = new Bundle();
			mBundle1.putString("shop_id", defaultBean.getId() + "");
			// Started without a result; the hours row is redrawn from the shop data in onResume.
			startActivity(OpeningHoursActivity.class, mBundle1); // 跳转到时间设置activity
			break;
		case R.id.shop_website_siv:
			// web点击事件
			String mShopUrl = getMyShopInfoData().getPersonalityUrl();
			if (mShopUrl != null && !mShopUrl.equals("")) {
				mShopUrl += getMyShopInfoData().getId();
				openWeb(mShopUrl);
			}

			break;
		case R.id.shop_background_siv:
			// The flags are set before the picker opens because the crop ratio and the upload
			// target both depend on them later.
			mChooiceLogoImg = false;
			mChooiceBgImg = true;

			Intent intent1 = new Intent(ShopInfoActivity.this,
					PhotoWallActivity.class);
			intent1.putExtra("isShowRecently", true);
			intent1.putExtra("maxRecentlyShowNum", 100);
			intent1.putExtra("maxSelectedNum", 1);
			startActivityForResult(intent1, 1001);

			break;
		case R.id.shop_logo_loy:
			mChooiceLogoImg = true;
			mChooiceBgImg = false;
			
			// Hides the missing-logo marker as soon as the user starts choosing a picture.
			shoplogo_null_iv.setVisibility(View.GONE);

			Intent intent2 = new Intent(
					ShopInfoActivity.this,
					PhotoWallActivity.class);
			intent2.putExtra("isShowRecently", true);
			intent2.putExtra("maxRecentlyShowNum", 100);
			intent2.putExtra("maxSelectedNum", 1);
			startActivityForResult(intent2, 1001);
			break;
		case R.id.map_btn:
			// The first map screen is used only when checkState returns 0 and Play services are
			// available, otherwise AMapActivity; both use request code 2 and return LOC_LAT,
			// LOC_LON and LOC_ADDR.
			if(MXMapViewUtil.checkState() == 0 && GoogleMapUtil.isGooglePlayServicesAvailable(this)) {
				Intent shop_map_loy = new Intent(ShopInfoActivity.this,GoogleMapActivity.class);
				startActivityForResult(shop_map_loy, 2);                 //  地图
			}else {
				Intent shop_map_loy = new Intent(ShopInfoActivity.this,AMapActivity.class);
				startActivityForResult(shop_map_loy, 2);                 //  地图
			}
			shopmap_null_iv.setVisibility(View.GONE);
			break;
		case R.id.shop_name_siv:                    // 店铺名字
			Intent shop_name = new Intent(ShopInfoActivity.this,
					EditNameActivity.class);
			shop_name.putExtra("STR", getMyShopInfoData().getName());
			shop_name.putExtra("shop_info", true);
			startActivity(shop_name);
			shop_name_siv.setVisibility(false);
			break;
		case R.id.shop_category_siv:
			Intent shop_category = new Intent(ShopInfoActivity.this,
					CategoryActivity.class);
			shop_category.putExtra("shop_info", true);
			startActivityForResult(shop_category, SHOP_SET_CATEGORY);
			shop_category_siv.setVisibility(false);
			break;
		case R.id.shop_area_siv:
			shop_area_siv.setVisibility(false);
			Intent option_city = new Intent(ShopInfoActivity.this,
					ChoiceAreaCityActivity.class);
			// Extras telling the city chooser it was opened from this screen; the choice returns
			// as "select_city" and "choice_area".
			option_city.putExtra("edit_shop", false);
			option_city.putExtra("isAddress", true);
			option_city.putExtra("shop_info", true);
			startActivityForResult(option_city, shop_area_siv_code);
			break;
		case R.id.shop_addr_siv:
			Intent shop_addr = new Intent(ShopInfoActivity.this,
					EditAddrActivity.class);
			shop_addr.putExtra("STR", getMyShopInfoData().getDetailedAddress());
			shop_addr.putExtra("shop_info", true);
			startActivity(shop_addr);
			shop_addr_siv.setVisibility(false);
			break;
		case R.id.phone_etv:
			Intent shop_phone = new Intent(ShopInfoActivity.this,
					EditPhoneActivity.class);
			shop_phone.putExtra("STR", getMyShopInfoData().getHotline());
			shop_phone.putExtra("shop_info", true);
			startActivity(shop_phone);
			break;
		case R.id.shop_info_siv:
			Intent shop_info = new Intent(ShopInfoActivity.this,
					EditInfoActivity.class);
			shop_info.putExtra("STR", getMyShopInfoData().getIntroduce());
			shop_info.putExtra("shop_info", true);
			startActivity(shop_info);
			shop_info_siv.setVisibility(false);
		default:
			break;

		}
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		if (takeBitmap != null)
			takeBitmap.recycle();
		if (backDialog != null) {
			backDialog.dismiss();
			backDialog = null;
		}
		commonMapView.onDestroy();
		super.onDestroy();
	}

	private void openWeb(String mShopUrl) {
		if (mShopUrl != null && mShopUrl.length() > 0) {
			Intent intent = new Intent();
			intent.setClass(ShopInfoActivity.this, MXCommonWebActivity.class);
			intent.putExtra("URL", mShopUrl);
			intent.putExtra("TITLE", getMyShopInfoData().getName());
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed child screens are ignored for every request code.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		// cropPath was set by createTempFile just before the cropper opened, and the cropper wrote
		// the image to that file.
		case 108:
			if (cropPath != null)
				setUploadFilePath(cropPath);

			break;
		case 1001:
			if (data != null) {
				// The last selected path is used; maxSelectedNum is 1, so normally there is only
				// one.
				ArrayList<String> pic_filse = data.getStringArrayListExtra("photoPaths");
					
				if (pic_filse != null  && !pic_filse.isEmpty()) {
					String pic_path = pic_filse.get(pic_filse.size()-1);
					File f = new File(pic_path);
					crop(Uri.fromFile(f));
				}
			}
			break;
		// This branch reads a bitmap from the "data" extra, saves it to a file on a separate
		// thread for upload, and shows it with corners rounded by 20 in the row chosen by the
		// flags.
		case shop_logo_loy_code:
			if (data != null) {
				takeBitmap = null;
				takeBitmap = (Bitmap) data.getParcelableExtra("data");

				new Thread(saveFileRunnable).start();

				if (takeBitmap != null) {
					if (mChooiceLogoImg) {
						shop_logo.setImageBitmap(BitmapUtil.toRoundCorner(
								takeBitmap, 20));
						shop_logo
								.setBackgroundResource(R.drawable.shop_logo_upload_btn_2);
					} else if (mChooiceBgImg) {
						shop_background_siv
								.setImagePhoto(BitmapUtil.toRoundCorner(
										takeBitmap, 20));
						shop_background_siv.setPhotoVisible(true);
						shop_background_siv.setRightHint("");
					}
				}
			}
			break;
		// With a non-empty choice_area the text is first area, "-", city, then the business area
		// name, e.g. "A", "B" and business area "C" give "A-BC"; without one it is the city name
		// alone.
		case shop_area_siv_code: // 选择区域
			if (data != null) {

				AreaCity areaCity = (AreaCity) data
						.getSerializableExtra("select_city");
				if(areaCity != null ){
					ArrayList<AreaCity> mArea = (ArrayList<AreaCity>) data.getSerializableExtra("choice_area");
					HashMap<String,Object> parameter = new HashMap<String, Object>();
					if (mArea != null && mArea.size()!=0 && areaCity != null) {
						area = mArea.get(0).getCs_name() + "-"+ areaCity.getCs_name();
						myShopInfoData.setCityId(areaCity.getId());
						// The area id is reset to -1 and replaced only when the chosen city
						// carries a business area code.
						myShopInfoData.setArea(-1);
						parameter.put("cityId", areaCity.getId());
						if (areaCity.getBizCode() != null) { // 区域编码
							area += areaCity.getBizCode().bussniss_area_name;
							parameter.put("area", areaCity.getBizCode().biz_bussniss_area_bd_seq);
							myShopInfoData.setArea(areaCity.getBizCode().biz_bussniss_area_bd_seq);
						}	
					}else {
						area = areaCity.getCs_name();
						myShopInfoData.setCityId(areaCity.getId());
						parameter.put("cityId", areaCity.getId());
					}
					
					// Only the changed keys go in parameter, while the whole data object is passed
					// along with them.
					EditShopInfoCtrl mEditShopInfoCtrl = new EditShopInfoCtrl(instance);
					mEditShopInfoCtrl.requestShopInfo(parameter, myShopInfoData);
					shop_area_siv.setRight(area);
				}
			}
			break;
		case SHOP_SHOW_BG_CODE: 
		    String mNewBgUrl = data.getStringExtra("newUrl");
		    // The literal string "null" is treated the same as no URL, leaving the row unchanged.
		    if (mNewBgUrl != null && !mNewBgUrl.equals("null")) {
				shop_background_siv.setPhotoVisible(true);
				shop_background_siv.setPhotoImgDrawable(mNewBgUrl);
				myShopInfoData.setBackgroundUrl(mNewBgUrl);
		    }
			break;
		case SHOP_SET_CATEGORY:
			if (data != null) {
				String newGategoryName = data.getStringExtra("newCategoryName");
				MXLog.i(TAG, "newGategoryName:" + newGategoryName);
				shop_category_siv.setRight(newGategoryName); 
				// The name is stored as returned, with no lookup in string resources.
				getMyShopInfoData().setCategoryName(newGategoryName);
			}
			break;
		case SHOP_SET_SERVICE:
			if (data != null) {
				ShopServeBean.ShopServeData temp = (ShopServeBean.ShopServeData) data
						.getSerializableExtra("shopServeData");
				// A returned service list replaces the current one; a null list triggers a fresh
				// server request.
				if (temp != null) {
					shopServeData = temp;
					setServerName(shopServeData.getList());
				} else {
					requestShopServeData();
				}

			}
			break;
		case 2:
			// Missing extras give 0.0; the map is recentred even when no address came back.
			latitude = data.getDoubleExtra("LOC_LAT", 0.0);
			longitude = data.getDoubleExtra("LOC_LON", 0.0);
			detailedAddress = data.getStringExtra("LOC_ADDR");
			if(commonMapView != null){
				commonMapView.initMap(latitude, longitude);
			}
			// Without an address nothing is stored or sent, only the map moves.
			if (detailedAddress != null) {

				shop_addr_siv.setRight(detailedAddress);
				myShopInfoData.setLatitude(latitude);
				myShopInfoData.setLongitude(longitude);
				myShopInfoData.setDetailedAddress(detailedAddress);
				map_btn.setBackgroundResource(R.color.tm);
				map_btn.setText("");
				shop_addr_siv.setVisibility(false);

				// 如果有更新数据,进行模型请求更新数据
				HashMap<String, Object> parameter = new HashMap<String, Object>();
				parameter.put("longitude", longitude);
				parameter.put("latitude", latitude);
				parameter.put("detailedAddress", detailedAddress);
				EditShopInfoCtrl mEditShopInfoCtrl = new EditShopInfoCtrl(
						instance);
				mEditShopInfoCtrl.requestShopInfo(parameter, myShopInfoData);
			}
			break;
		}
	}

	/**
	 * Path of the file the cropper writes to; set by createTempFile and read by the 108 result.
	 */
	private String cropPath;

	/**
	 * Builds CAMERA_PATH + "CROP/" + current millis + ".jpg", making the folder if needed; when
	 * createNewFile fails the error is printed and the path is still returned.
	 */
	private File createTempFile() {
		String dir = Constant.CAMERA_PATH + "CROP" + File.separator;
		File dirFile = new File(dir);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		File file = new File(dir + System.currentTimeMillis() + ".jpg");
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		cropPath = file.getAbsolutePath();
		return file;
	}

	/**
	 * Opens the system cropper on the chosen picture with request code 108; return-data is false,
	 * so the image is written to the output file instead of returned in the intent.
	 */
	private void crop(Uri uri) {
		File file = createTempFile();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// The background is cropped 4:3 to 640 x 480, the logo 1:1 to 800 x 800.
		if (mChooiceBgImg) {
			intent.putExtra("aspectX", 4);
			intent.putExtra("aspectY", 3);
			intent.putExtra("outputX", 640);
			intent.putExtra("outputY", 480);
		} else {
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 800);
			intent.putExtra("outputY", 800);
		}
		intent.putExtra("outputFormat", "JPEG");
		intent.putExtra("noFaceDetection", true); // no face detection
		intent.putExtra("return-data", false);
		intent.putExtra("scale", true);
		intent.putExtra("scaleUpIfNeeded", true);
		// A second put for the same key replaces the first, so the value sent is this one.
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("output", Uri.fromFile(file));
		startActivityForResult(intent, 108);
	}

	/**
	 * Writes the bitmap as JPEG at quality 100 to CAMERA_PATH + name and then starts the upload;
	 * on a file error the trace is printed and no upload happens.
	 */
	public void saveFile(Bitmap bm, String name) {
		String mPath = Constant.CAMERA_PATH + name;
		File file = new File(Constant.CAMERA_PATH);
		if (!file.exists() && !file.isDirectory()) {
			file.mkdirs();
		}

		try {
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(new File(mPath)));
			bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
			setUploadFilePath(mPath);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each target uses one fixed file name, so a new save overwrites the previous file for that
	 * target.
	 */
	private Runnable saveFileRunnable = new Runnable() {
		@Override
		public void run() {
			if (mChooiceLogoImg) {
				saveFile(takeBitmap, "shop_logo_tem.jpg"); 
			} else if (mChooiceBgImg) {
				saveFile(takeBitmap, "shop_bg_tem.jpg"); 
			}
		}
	};

	/**
	 * Records the local path in logo or backgroudUrl by the flags; the upload starts whichever
	 * flag is set.
	 */
	private void setUploadFilePath(String path) {
		if (mChooiceLogoImg) {
			logo = path;
		} else if (mChooiceBgImg) {
			backgroudUrl = path;
		}
		uploadHeadImg(path);
	}

	// 获取服务列表
	private void requestShopServeData() {
		// Asks for the shop's service list with its own callback, and only when shop data exists
		// to give the shopId.
		MXBaseModel<ShopServeBean> shopServeModel = new MXBaseModel<ShopServeBean>(
				this, ShopServeBean.class);
		Map<String, Object> map = new HashMap<String, Object>();
		if (myShopInfoData != null) {
			map.put("shopId", myShopInfoData.getId());
			shopServeModel.httpJsonRequest(0,
					URLConfig.GET_SHOP_SERVE, null, map,
					new MXRequestCallBack() {

						@Override
						public void receive(int httpStatusCode, Object data) {
							// A status of -1 or null data is ignored silently; data of another
							// type shows a server error toast; a false result changes nothing.
							if (httpStatusCode != -1 && data != null) {
								if (data instanceof ShopServeBean) {
									ShopServeBean bean = (ShopServeBean) data;
									if (bean.isResult()) {
										ShopServeBean.ShopServeData shopServeData = bean
												.getData();
										// The field is replaced even when the server sent no data,
										// so it may become null here.
										ShopInfoActivity.this.shopServeData = shopServeData;
										if (shopServeData != null) {
											List<ShopServeListData> list = shopServeData
													.getList();
											setServerName(list);
										}
									}
								} else {
									ShowUtil.showToast(instance,
											R.string.mx_server_error);
								}
							}
						}
					});
		}
	}

	/**
	 * Passed to ShopServiceActivity and replaced by its result or by a new server answer.
	 */
	private ShopServeBean.ShopServeData shopServeData = null;

	// 设置服务名称
	private void setServerName(List<ShopServeListData> list) {

		if (list == null || list.size() == 0)
			return;
		StringBuffer buff = new StringBuffer();
		for (ShopServeListData data : list) {
			if (data.getActiveFlag().equals("y")) {
				String serverName = ToolsUtils.getCategoryName(this,
						data.getName());
				buff.append(serverName + ";");
			}
		}

		shop_serve_siv.setRight(buff.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Keeps the typed phone text trimmed of surrounding spaces.
		hotline = s.toString().trim();
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * Sends the file under the form key "uploadFile" with the user id and type and class values 0,
	 * to UPLOAD_SINGLE_FILE.
	 */
	private void uploadHeadImg(String pic_path) {
		Map<String, Object> uploadfile = new HashMap<String, Object>();
		uploadfile.put("userId", mApplication.getSSOUserId());
		uploadfile.put("fileType", 0);
		uploadfile.put("fileClassfycation", 0);
		AddshopTasks myUploadFileTasks = new AddshopTasks(uploadfile,
				"uploadFile", pic_path, spliceURL(URLConfig.UPLOAD_SINGLE_FILE));
		myUploadFileTasks.execute();
	}

	/**
	 * Upload task whose success hands the server URL to the logo or background update chosen by
	 * the flags; a failed upload only sets nextEnable.
	 */
	class AddshopTasks extends UploadFileTasks {
		public AddshopTasks(Map<String, Object> map, String fileKey,
				String filePath, String url) {
			super(null, map, fileKey, filePath, url);
		}

		@Override
		protected void onPostExecute(UploadBean bean) {
			super.onPostExecute(bean);
			if (bean.isResult()) {
				if (mChooiceLogoImg) {
					logo = bean.getData();
					// 修改商店的logo
					updateShopLogo(logo);
				} else if (mChooiceBgImg) {
					backgroudUrl = bean.getData(); // 提交服务器拿到的url
					// A missing shop or id 0 stops here, after backgroudUrl already holds the
					// uploaded URL.
					if (defaultBean == null || defaultBean.getId() == 0)
						return;
					requestSetShopBackGround(
							defaultBean.getId() + "", backgroudUrl);
				}
			} else {
				nextEnable = true;
			}
		}
	}

	/**
	 * Sends the shop id and background URL with request id 2; only an HTTP 200 answer with a true
	 * result updates the row, this data and the application's copy, and the loading dialog closes
	 * in every case.
	 */
	private void requestSetShopBackGround(String id, String bgPath) {
		showLoading();
		model = new MXBaseModel<MXBaseBean>(this, MXBaseBean.class);
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("id", id);
		parameter.put("backgroundUrl", bgPath);
		model.httpJsonRequest(2,
				spliceURL(URLConfig.UPDATE_SHOP_INFO), null, parameter,
				new MXRequestCallBack() {

					@Override
					public void receive(int httpStatusCode, Object data) {
						if (httpStatusCode == 200 && data != null
								&& data instanceof MXBaseBean) {
							MXBaseBean mBean = (MXBaseBean) data;
							if (mBean.isResult()) {
								shop_background_siv.setPhotoVisible(true);
								shop_background_siv
										.setPhotoImgDrawable(backgroudUrl);
								myShopInfoData.setBackgroundUrl(backgroudUrl);
								if (BaseApplication.getInstance() != null
										&& BaseApplication.getInstance()
												.getMyShopInfoData() != null) {
									BaseApplication.getInstance()
											.getMyShopInfoData()
											.setBackgroundUrl(backgroudUrl);
								}

							}

						}
						dismissLoadingDialog();
					}
				});
	}

	/**
	 * Reads the shop data through the static instance, sets the new logo on it, and sends only the
	 * "logo" key through EditShopInfoCtrl.
	 */
	private void updateShopLogo(String logo) {
		MyShopInfoBean.MyShopInfoData myShopInfoData = getInstance().getMyShopInfoData();
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("logo", logo);
		EditShopInfoCtrl mEditShopInfoCtrl = new EditShopInfoCtrl(this);
		myShopInfoData.setLogo(logo);
		mEditShopInfoCtrl.requestShopInfo(parameter, myShopInfoData);
	}

	/**
	 * 获取商店信息回调
	 */
	@Override
	public void receive(int httpStatusCode, Object data) {
		this.dissmisLoading();
		if (data != null && data instanceof MyShopInfoBean) {
			MyShopInfoBean myShopInfoBean = (MyShopInfoBean) data;
			if (myShopInfoBean.isResult()) {
				myShopInfoData = myShopInfoBean.getData();
				// The id is overwritten with the selected shop's id so later requests and the web
				// address use it.
				myShopInfoBean.getData().setId(defaultBean.getId());
				// The shop's screens share these details through the application.
				BaseApplication.getInstance().setMyShopInfoData(myShopInfoData);
				setMyShopInfoData(myShopInfoBean.getData());
				// Asked again now that myShopInfoData is set, since the request from onCreate does
				// nothing when the cache was empty.
				requestShopServeData();
			}
		} else {
			// Data that is null or of another type shows a toast; a false result does nothing
			// beyond closing the loading indicator.
			nextEnable = true;
			mToastor.showToast(getString(R.string.mx_server_string_null));
		}
	}

	/**
	 * Redraws every row from myShopInfoData; isResult true also recentres the map through
	 * initMapData.
	 */
	private void reFreshDataForUi(boolean isResult) {
		if (BaseApplication.getInstance().getMyShopInfoData() != null) {

			String logo = TextUtils.getString(myShopInfoData.getLogo());
			// The logo is loaded only when its text is non-empty.
			if (!logo.equals(""))
				BaseApplication.sImageLoader.displayImage(logo, shop_logo,
						DisplayImageConfig.getShopLogoDisplayImageOptions());
			shop_name_siv.setRight(myShopInfoData.getName());
			// A stored coordinate of 0.0 is replaced by a fixed default for both longitude and
			// latitude.
			longitude = myShopInfoData.getLongitude() != 0.0 ? myShopInfoData
					.getLongitude() : 114.066122;
			latitude = myShopInfoData.getLatitude() != 0.0 ? myShopInfoData
					.getLatitude() : 22.548637;
			detailedAddress = myShopInfoData.getDetailedAddress();
			shop_addr_siv.setRight(detailedAddress);
			phone_etv.setText(myShopInfoData.getHotline());
			shop_info_siv.setRight(myShopInfoData.getIntroduce());
			String category = myShopInfoData.getCategoryName();

			int rInt = 0;
			// "x/y" is split and each part turned into text through getJavaResouceId, giving
			// localized "X/Y"; otherwise the name is looked up as a string resource, and with no
			// match (id 0) the raw name is shown.
			if (category.contains("/")) {
				String[] str = category.split("/");
				category = getString(getJavaResouceId(str[0])) + "/"
						+ getString(getJavaResouceId(str[1]));
			} else {
				rInt = getResources().getIdentifier(category, "string",
						getPackageName());
				if (rInt == 0)
					category = myShopInfoData.getCategoryName();
			}

			if (rInt != 0) {
				shop_category_siv.setRight(getString(rInt));
			} else {
				shop_category_siv.setRight(category);
			}

			// 店铺营业时间的设置
			if (myShopInfoData.getIsFullTime() == 1) {
				shop_times_siv.setRight(getString(R.string.opening_time_all_day));
			} else {
				long startHours = myShopInfoData.getBusinessHoursBegin();

				long endHours = myShopInfoData.getBusinessHoursEnd();

				if (startHours == 0 && endHours == 0) {
					if ("".equals(myShopInfoData.getSaleDay()) || myShopInfoData.getSaleDay() == null) {
						shop_times_siv.setRight(getString(R.string.opening_time_no_set));
					}else {
						getServeCycleTime(myShopInfoData.getSaleDay());
					}
				} else {
					shop_times_siv.setRight(DateUtils.getStampTime(startHours)
							+ "-" + DateUtils.getStampTime(endHours));
				}
			}
			// web点击设置
			shop_website_siv
					.setHtmlRight(myShopInfoData.getPersonalityUrl() + myShopInfoData.getId());

			// 上次上传的店铺图片
			String mBackGroundUrl = myShopInfoData.getBackgroundUrl();
			// With no stored background the picture is hidden and the not-set hint shown.
			if (mBackGroundUrl != null && !mBackGroundUrl.equals("")) {
				shop_background_siv.setPhotoVisible(true);
				shop_background_siv.setPhotoImgDrawable(mBackGroundUrl);
			} else {
				shop_background_siv.setPhotoVisible(false);
				shop_background_siv.setRightHint(getString(R.string.setting_no_set));
			}

			System.out.println(myShopInfoData.getArea() + ">>>>>");
			// The area text is rebuilt from the city id and area id with no extra sequence filter.
			setShopAreaText(myShopInfoData.getCityId(),
					myShopInfoData.getArea(), null);

			if(commonMapView != null){
				commonMapView.initMap(latitude, longitude);
			}
			if (isResult)
				initMapData(latitude, longitude, true);
			else
				initMapData(latitude, longitude, false);
		}

	}

	/**
	 * Finds the city, then its parent by pid, and copies the parent's business area code onto the
	 * city when it has one. Language 3 uses English names, otherwise the other name field; e.g.
	 * parent P, city C, business area B and a non-zero areaId give "P - C - B", and without a
	 * parent just "C".
	 */
	public String setShopAreaText(int cityId, int areaId, String seqs) {
		AreaCityDbHelper areaCityDbHelper = new AreaCityDbHelper(this);
		AreaCity superAreaCity = null;
		AreaCity areCityByCityIdWithArea = areaCityDbHelper
				.getAreCityByCityIdWithArea(cityId, areaId, seqs);
		if (areCityByCityIdWithArea != null) {
			superAreaCity = areaCityDbHelper.getAreCityByCityIdWithArea(
					areCityByCityIdWithArea.getPid(), areaId, seqs);
			if (superAreaCity != null && superAreaCity.getBizCode() != null)
				areCityByCityIdWithArea.setBizCode(superAreaCity.getBizCode());
		}

		String areaCityString = "";
		try {

			// 3 为英文
			if (BaseApplication.getInstance().getmLanguage() == 3) {
				if (superAreaCity != null) {
					areaCityString = superAreaCity.getEn_name();
					areaCityString += " - "
							+ areCityByCityIdWithArea.getEn_name();
				} else {
					areaCityString += areCityByCityIdWithArea.getEn_name();
				}

			} else {
				if (superAreaCity != null) {
					areaCityString = superAreaCity.getCs_name();
					areaCityString += " - "
							+ areCityByCityIdWithArea.getCs_name();
				} else {
					areaCityString += areCityByCityIdWithArea.getCs_name();
				}
			}

			// The business area name is added only for a non-zero area id.
			if (areCityByCityIdWithArea.getBizCode() != null && areaId != 0)
				areaCityString += " - "
						+ areCityByCityIdWithArea.getBizCode().bussniss_area_name;

		} catch (NullPointerException e) {
		}
		shop_area_siv.setRight(areaCityString);
		return areaCityString;
	}

	public MyShopInfoBean.MyShopInfoData getMyShopInfoData() {
		return myShopInfoData;
	}

	/**
	 * A null argument is ignored, leaving the current data and rows as they are.
	 */
	public void setMyShopInfoData(MyShopInfoBean.MyShopInfoData myShopInfoData) {
		if (myShopInfoData != null){
			this.myShopInfoData = myShopInfoData;
			reFreshDataForUi(true);
		}
			
	}

	/**
	 * 读取本地保存的营业日并显示在营业时间上
	 */
	private void getServeCycle() {
		OpenHoursSettingHelper mHoursSettingHelper = new OpenHoursSettingHelper(
				this, String.valueOf(String.valueOf(BaseApplication.getInstance()
						.getmLoginBean().getData().getUserId())
						+ defaultBean.getId()));
		if (mHoursSettingHelper.getOpeningHoursSet() != null) {
			OpeningHoursBean.OpeningHoursData mOpeningHoursData = mHoursSettingHelper
					.getOpeningHoursSet().getData();

			if (mOpeningHoursData != null) {
				String[] mDataStrings = mOpeningHoursData.getSaleDay().split(
						"\\|");
				if (mDataStrings.length == 7) {
					shop_times_siv.setRight(getString(R.string.opening_time_all));
				} else if (mDataStrings.length > 0) {
					String mTimeString = "";
					for (String code : mDataStrings) {

						if (code.equals("null") || code.equals("")) {
							break;
						} else {

							int mtemp = Integer.valueOf(code);
							switch (mtemp) {
							case 1:
								mTimeString += getString(R.string.opening_time_monday);
								break;
							case 2:
								mTimeString += getString(R.string.opening_time_tuesday);
								break;
							case 3:
								mTimeString += getString(R.string.opening_time_wednesday);
								break;
							case 4:
								mTimeString += getString(R.string.opening_time_thursday);
								break;
							case 5:
								mTimeString += getString(R.string.opening_time_friday);
								break;
							case 6:
								mTimeString += getString(R.string.opening_time_saturday);
								break;
							case 7:
								mTimeString += getString(R.string.opening_time_sunday);
								break;
							default:

								break;
							}

						}
					}

					shop_times_siv.setRight(mTimeString);
				}
			}

		}
	}

	/**
	 * Splits the sale days on "|"; exactly seven parts show the every-day text. Otherwise codes 1
	 * to 7 add Monday to Sunday names in the given order with no separator, so "1|3|5" gives
	 * Monday, Wednesday and Friday joined together.
	 */
	private void getServeCycleTime(String time) {
		String[] mDataStrings = time.split("\\|");
		if (mDataStrings.length == 7) {
			shop_times_siv.setRight(getString(R.string.opening_time_all));
		} else if (mDataStrings.length > 0) {
			String mTimeString = "";
			for (String code : mDataStrings) {

				// The first "null" or empty part ends the loop, so "1||3" shows only Monday.
				if (code.equals("null") || code.equals("")) {
					break;
				} else {

					// Integer.valueOf throws NumberFormatException for a part that is not a
					// number; numbers outside 1 to 7 add nothing.
					int mtemp = Integer.valueOf(code);
					switch (mtemp) {
					case 1:
						mTimeString += getString(R.string.opening_time_monday);
						break;
					case 2:
						mTimeString += getString(R.string.opening_time_tuesday);
						break;
					case 3:
						mTimeString += getString(R.string.opening_time_wednesday);
						break;
					case 4:
						mTimeString += getString(R.string.opening_time_thursday);
						break;
					case 5:
						mTimeString += getString(R.string.opening_time_friday);
						break;
					case 6:
						mTimeString += getString(R.string.opening_time_saturday);
						break;
					case 7:
						mTimeString += getString(R.string.opening_time_sunday);
						break;
					default:

						break;
					}

				}
			}

			shop_times_siv.setRight(mTimeString);
		}
	}

}
