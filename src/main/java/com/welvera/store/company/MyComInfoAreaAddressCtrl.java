package com.welvera.store.company;

import android.content.Intent;

import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves one change to the company shown in MyCompanyInfoActivity on its own request: the region
 * (AREA, picked there) or the detailed address (ADDRESS, typed in EditAddrActivity). The address
 * screen returns the new address under "STR" and closes once the server has it.
 */
public class MyComInfoAreaAddressCtrl implements MXRequestCallBack {

	/** The value is the id of the company's region (addressDistrict). */
	private static final int AREA = 100010;
	/** The value is the company's detailed address (addressDetail). */
	private static final int ADDRESS = 100011;

	private MopalBaseActivity mActivity;
	private MXBaseModel<MXBaseBean> model = null;
	private int mType;
	private String mValue;

	public MyComInfoAreaAddressCtrl(MopalBaseActivity mActivity) {
		this.mActivity = mActivity;
	}

	/**
	 * 保存公司地区或详细地址
	 *
	 * @param type AREA or ADDRESS
	 * @param value the region id or the address
	 */
	public void saveCompanyInfoChanges(int type, String value) {
		// Kept for receive. A second save before the first reply overwrites them, and the reply is
		// then read as the later save's.
		mType = type;
		mValue = value;
		mActivity.showLoading();
		Map<String, Object> parameter = new HashMap<String, Object>();
		// Needs the company screen to be alive, since the company id is read from its instance.
		parameter.put("companyId", MyCompanyInfoActivity.getInstance().CompanyId);
		// Any type other than AREA is saved as the detailed address.
		if (type == AREA) {
			parameter.put("addressDistrict", value);
		} else {
			parameter.put("addressDetail", value);
		}
		// A new model per save; each request's reply comes to receive.
		model = new MXBaseModel<MXBaseBean>(mActivity, MXBaseBean.class);
		model.httpJsonRequest(2, URLConfig.UPDATE_CONPANY, null, parameter, this);
	}

	@Override
	public void receive(int httpStatusCode, Object data) {
		mActivity.dismissLoadingDialog();
		if (data != null && data instanceof MXBaseBean) {
			MXBaseBean bean = (MXBaseBean) data;
			if (bean.isResult()) {
				// The company screen already shows a new region; a new address goes back to it
				// from the address screen.
				if (mType != AREA) {
					Intent intent = new Intent();
					intent.putExtra("STR", mValue);
					mActivity.setResult(MopalBaseActivity.RESULT_OK, intent);
					// Closes the activity this controller was made with, which for ADDRESS is the
					// address screen.
					mActivity.finish();
				}
			} else {
				mActivity.showResutToast(bean.getCode());
			}
		} else {
			mActivity.showResutToast(mActivity.getString(R.string.mx_server_string_null));
		}
	}
}
