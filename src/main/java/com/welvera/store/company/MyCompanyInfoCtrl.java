/*
 * Backs MyCompanyInfoActivity with its network calls, the save button's enabled state and area
 * lookups. The constructor copies view references from the activity's public fields and attaches
 * text watchers, so it must be built after those views are bound. requestCompanyInfoData and
 * updateShop both post through MXBaseModel with the activity as the callback, so their replies
 * arrive in the activity's receive method.
 */
package com.welvera.store.company;

import android.database.sqlite.SQLiteDatabase;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.welvera.area.bean.AreaCity;
import com.welvera.area.db.DBCityMobileManager;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.promo.R;
import com.evsarex.utils.MxUtils;
import com.evsarex.view.EditTextWithDel;
import com.evsarex.view.SettingItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MyCompanyInfoCtrl {
	private MyCompanyInfoActivity mActivity;
	/**
	 * Replaced with a fresh map on every request, so no values carry over between calls.
	 */
	protected Map<String, Object> parameter = null;
	private MXBaseModel<MyCompanyInfoBean> model = null;
	private MXBaseModel<MXBaseBean> updateModel = null;
	private DBCityMobileManager manager;
	private TextView next;
	private EditTextWithDel company_info_name;
	private EditText company_info_contact_et;
	private EditText company_info_phone_et;
	private EditText company_info_email_et;
	private SettingItemView company_info_area;
	private SettingItemView company_info_address;

	/**
	 * View references are copied once here. The watchers attached by setEditCheck then run
	 * checkDataIsEmpty on every edit of name, contact, phone or email.
	 */
	public MyCompanyInfoCtrl(MyCompanyInfoActivity mActivity) {
		this.mActivity = mActivity;
		manager = new DBCityMobileManager(mActivity);
		next = mActivity.next;
		company_info_name = mActivity.company_info_name;
		company_info_contact_et = mActivity.company_info_contact_et;
		company_info_phone_et = mActivity.company_info_phone_et;
		company_info_email_et = mActivity.company_info_email_et;
		company_info_area = mActivity.company_info_area;
		company_info_address = mActivity.company_info_address;
		setEditCheck();
	}

	/**
	 * Formats companyId into the COMPANY_SEARCH URL and sends an empty parameter map; the reply is
	 * parsed as MyCompanyInfoBean and handed to the activity's receive.
	 */
	public void requestCompanyInfoData(String companyId) {
		mActivity.showLoading();
		model = new MXBaseModel<MyCompanyInfoBean>(mActivity,
				MyCompanyInfoBean.class);
		parameter = new HashMap<String, Object>();
		model.httpJsonRequest(0,
				String.format(URLConfig.COMPANY_SEARCH, companyId), null,
				parameter, mActivity);
	}

	/**
	 * 更新公司
	 */
	public void updateShop() {
		// All text values are trimmed. companyType comes from mBean, where the action sheet stores
		// the user's pick, so mBean must have loaded. The reply is parsed as MXBaseBean and shown
		// by receive as a toast.
		mActivity.showLoading();
		updateModel = new MXBaseModel<MXBaseBean>(mActivity, MXBaseBean.class);
		parameter = new HashMap<String, Object>();
		parameter.put("companyId", mActivity.CompanyId);
		parameter.put("companyName", company_info_name.getText().toString()
				.trim());
		parameter.put("companyType", mActivity.mBean.getData()
				.getCompanyType());
		parameter.put("contactNumber", company_info_phone_et.getText()
				.toString().trim());
		parameter.put("contactName", company_info_contact_et.getText()
				.toString().trim());
		parameter.put("contactEmail", company_info_email_et.getText()
				.toString().trim());
		updateModel.httpJsonRequest(2, URLConfig.UPDATE_CONPANY, null,
				parameter, mActivity);

	}

	/**
	 * Returns the part after the last "|", so "a|b|c" gives "c". Text without "|", empty text and
	 * null come back unchanged.
	 */
	private String getLastCode(String area) {
		if (area != null && area.length() > 0) {
			int lastPos = area.lastIndexOf("|");
			if (lastPos >= 0) {
				area = area.substring(lastPos + 1);
			}
		}
		return area;
	}

	/**
	 * 设置编辑input 监听器
	 */
	private void setEditCheck() {
		// Each watcher reruns the form check in afterTextChanged, and setText calls from the
		// activity trigger it too.
		company_info_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				checkDataIsEmpty();
			}
		});
		
		company_info_contact_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				checkDataIsEmpty();
			}
		});
		company_info_phone_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				checkDataIsEmpty();
			}
		});
		company_info_email_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				checkDataIsEmpty();
			}
		});
	}

	/**
	 * Enables save only when all six values are non-empty: name, contact, phone, email, and the
	 * right-hand texts of the area and address rows. Lengths are not trimmed, so a field holding
	 * only spaces counts as filled. The button colour follows the enabled state.
	 */
	public void checkDataIsEmpty() {
		if (company_info_contact_et.getText().toString().length() > 0
				&& company_info_name.getText().toString().length() > 0
				&& company_info_area.getRightText().length() > 0 && company_info_address.getRightText().length() > 0
				&& company_info_email_et.getText().toString().length() > 0 && company_info_phone_et.getText().toString().length() > 0) {
			next.setEnabled(true);
			next.setTextColor(mActivity.getResources().getColor(
					R.color.text_color_title));
		} else {
			next.setEnabled(false);
			next.setTextColor(mActivity.getResources().getColor(
					R.color.text_color_no_click));
		}
	}

	/**
	 * Converts the code string with MxUtils.countryCodeToList and, if that gives at least one
	 * entry, queries names from the city database. Otherwise it returns null, which the activity
	 * checks before using the first element.
	 */
	public ArrayList<AreaCity> getCityNameFromDbById(String mCountryCode) {

		ArrayList<AreaCity> mCities = null;

		ArrayList<AreaCity> mCitiess = MxUtils.countryCodeToList(mCountryCode);
		if (mCitiess != null && mCitiess.size() >= 1) {
			SQLiteDatabase database = manager.openDatabase();
			mCities = manager.queryAddressCityNameByID(database, mCitiess);
		}
		return mCities;
	}
}
