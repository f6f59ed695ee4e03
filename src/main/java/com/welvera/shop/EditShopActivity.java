package com.welvera.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.area.ChoiceAreaCityActivity;
import com.welvera.area.bean.AreaCity;
import com.welvera.login.LoginActivity;
import com.welvera.photoauth.PhotoAuthActivity;
import com.welvera.store.ManageMyStoreActivity;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.view.SettingItemView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 创建店铺：the form that adds a shop to the company named by the "companyId" extra: name,
 * category (CategoryActivity), area (ChoiceAreaCityActivity), detailed address and phone; the
 * shop's position is the device's current location. Done posts it to URLConfig.CREATE_SHOP. After
 * that a new company ("needPhotoAuth") goes on to photo authentication, a screen opened from
 * login ("isBackLogin") to the store list, and one opened from the store list returns to it.
 */
public class EditShopActivity extends MopalBaseActivity implements View.OnClickListener,
		MXRequestCallBack {

	private static final int REQUEST_CATEGORY = 1;
	private static final int REQUEST_AREA = 2;

	private ImageView mBack;
	private TextView mTitle;
	private TextView mNext;
	private EditText mNameEt;
	private SettingItemView shop_category_siv;
	private SettingItemView shop_area_siv;
	private EditText mAddrEt;
	private EditText mPhoneEt;

	private String companyId = "";
	private int companyType = 0;
	private boolean needPhotoAuth = false;
	private boolean isBackLogin = false;

	/** 0 until a category is picked. */
	private long categoryId = 0;
	private AreaCity mAreaCity = null;
	/**
	 * Set in createShop and cleared on every reply, success or not.
	 */
	private boolean isCreating = false;
	private MXBaseModel<MXBaseBean> model = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without extras the defaults stay: no photo authentication and no return to login.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			companyId = bundle.getString("companyId");
			companyType = bundle.getInt("companyType");
			needPhotoAuth = bundle.getBoolean("needPhotoAuth");
			isBackLogin = bundle.getBoolean("isBackLogin");
		}
		setContentView(R.layout.activity_edit_shop);
		// Both use the views, so they follow setContentView; the first check disables Done while
		// the form is empty.
		initEvents();
		checkDataIsEmpty();
	}

	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.back);
		mTitle = (TextView) findViewById(R.id.titleText);
		mTitle.setText(R.string.edit_shop_title);
		mNext = (TextView) findViewById(R.id.next);
		mNext.setText(R.string.edit_shop_done);
		mNameEt = (EditText) findViewById(R.id.shop_name_et);
		shop_category_siv = (SettingItemView) findViewById(R.id.shop_category_siv);
		shop_area_siv = (SettingItemView) findViewById(R.id.shop_area_siv);
		mAddrEt = (EditText) findViewById(R.id.shop_addr_et);
		mPhoneEt = (EditText) findViewById(R.id.phone_etv);
	}

	@Override
	protected void initEvents() {
		mBack.setOnClickListener(this);
		mNext.setOnClickListener(this);
		shop_category_siv.setOnClickListener(this);
		shop_area_siv.setOnClickListener(this);
		// Re-checks Done after each edit of the three text fields; category and area are
		// re-checked in onActivityResult.
		TextWatcher watcher = new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				checkDataIsEmpty();
			}
		};
		mNameEt.addTextChangedListener(watcher);
		mAddrEt.addTextChangedListener(watcher);
		mPhoneEt.addTextChangedListener(watcher);
	}

	/**
	 * Done is enabled once every field has a value.
	 */
	private void checkDataIsEmpty() {
		// Because of trim, a field holding only spaces counts as empty.
		boolean filled = mNameEt.getText().toString().trim().length() > 0
				&& categoryId != 0 && mAreaCity != null
				&& mAddrEt.getText().toString().trim().length() > 0
				&& mPhoneEt.getText().toString().trim().length() > 0;
		// A disabled Done gets no clicks, so createShop always finds a category and an area.
		mNext.setEnabled(filled);
		mNext.setTextColor(getResources().getColor(
				filled ? R.color.text_color_title : R.color.text_color_no_click));
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			doBackAction();
			break;
		case R.id.shop_category_siv:
			startActivityForResult(new Intent(this, CategoryActivity.class), REQUEST_CATEGORY);
			break;
		case R.id.shop_area_siv:
			Intent option_city = new Intent(this, ChoiceAreaCityActivity.class);
			option_city.putExtra("edit_shop", false);
			option_city.putExtra("isAddress", true);
			startActivityForResult(option_city, REQUEST_AREA);
			break;
		case R.id.next:
			// Blocks a second post while the first one is in flight.
			if (!isCreating) {
				hiddenSoftInput(mNameEt);
				createShop();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Posts the new shop; the reply arrives in receive().
	 */
	private void createShop() {
		isCreating = true;
		showLoadingDialog();
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("companyId", companyId);
		parameter.put("name", mNameEt.getText().toString().trim());
		parameter.put("categoryId", categoryId);
		parameter.put("cityId", mAreaCity.getId());
		// The business area is sent only when the picked city has one.
		if (mAreaCity.getBizCode() != null) {
			parameter.put("area", mAreaCity.getBizCode().biz_bussniss_area_bd_seq);
		}
		parameter.put("detailedAddress", mAddrEt.getText().toString().trim());
		parameter.put("hotline", mPhoneEt.getText().toString().trim());
		parameter.put("longitude", BaseApplication.getInstance().getLongitude());
		parameter.put("latitude", BaseApplication.getInstance().getLatitude());
		model = new MXBaseModel<MXBaseBean>(this, MXBaseBean.class);
		model.httpJsonRequest(1, URLConfig.CREATE_SHOP, null, parameter, this);
	}

	@Override
	public void receive(int httpStatusCode, Object data) {
		// Every reply ends the loading and allows another post, whatever its outcome.
		dismissLoadingDialog();
		isCreating = false;
		// No bean, or a bean of another type, shows the generic server message.
		if (data != null && data instanceof MXBaseBean) {
			MXBaseBean bean = (MXBaseBean) data;
			if (bean.isResult()) {
				// When both flags are set, photo authentication wins and the store list is not
				// opened.
				if (needPhotoAuth) {
					Bundle bundle = new Bundle();
					bundle.putString("companyId", companyId);
					bundle.putInt("companyType", companyType);
					startActivity(PhotoAuthActivity.class, bundle);
				} else if (isBackLogin) {
					startActivity(ManageMyStoreActivity.class);
				}
				// Opened from the store list, closing returns to it and it reloads its shops.
				finish();
			} else {
				// On failure the form stays open with its values, so the user can post again.
				showResutToast(bean.getCode());
			}
		} else {
			showResutToast(getString(R.string.mx_server_string_null));
		}
	}

	/**
	 * Opened from login, back returns to the login screen (which closed itself); otherwise it only
	 * closes this one.
	 */
	private void doBackAction() {
		if (isBackLogin) {
			startActivity(LoginActivity.class);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		// System back does what the back arrow does.
		doBackAction();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker keeps the earlier choice.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		switch (requestCode) {
		case REQUEST_CATEGORY:
			// A missing CID gives 0, which keeps Done disabled.
			categoryId = data.getLongExtra("CID", 0);
			shop_category_siv.setRight(data.getStringExtra("STR"));
			break;
		case REQUEST_AREA:
			mAreaCity = (AreaCity) data.getSerializableExtra("select_city");
			// May be null or empty; then only the city's own name shows.
			ArrayList<AreaCity> mArea = (ArrayList<AreaCity>) data.getSerializableExtra("choice_area");
			shop_area_siv.setRight(getAreaText(mAreaCity, mArea));
			break;
		default:
			break;
		}
		// The picks change what checkDataIsEmpty sees, so Done is checked again.
		checkDataIsEmpty();
	}

	/**
	 * "Parent - city", plus " - business area" when one was picked, e.g. "Shenzhen - Futian -
	 * Huaqiangbei"; English names when the language is 3.
	 */
	private String getAreaText(AreaCity city, ArrayList<AreaCity> parents) {
		// Any other language value uses getCs_name.
		boolean english = BaseApplication.getInstance().getmLanguage() == 3;
		String text = english ? city.getEn_name() : city.getCs_name();
		if (parents != null && parents.size() > 0) {
			// Only the first parent is shown.
			AreaCity parent = parents.get(0);
			text = (english ? parent.getEn_name() : parent.getCs_name()) + " - " + text;
		}
		if (city.getBizCode() != null) {
			text += " - " + city.getBizCode().bussniss_area_name;
		}
		return text;
	}
}
