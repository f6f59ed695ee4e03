/*
 * Lets the user type a phone number, looks it up among a shop's fans on the server, and hands a
 * match to a subclass. A TextWatcher inserts grouping spaces while typing and enables the search
 * button only for lengths 6 to 18. Search() strips the spaces, builds the query URL from the
 * country code and shop id, and routes the response. A match cancels this dialog and calls
 * onSearchResult, one error code opens IsFansDialog instead, and other codes show a toast. Tapping
 * the code label closes the dialog and then calls the subclass's onChangeCode.
 */
package com.welvera.fans;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public abstract class SearchPhoneDialog extends Dialog implements android.view.View.OnClickListener {
	
	private String code;
	private Context context;
	private Button button1;
	private Button button2;
	private TextView code_tv;
	private EditText phone_et;
	/**
	 * Created on the first search and reused, so cancel() can abort whichever request it has in
	 * flight.
	 */
	private MXBaseModel<FansInfoBean> model;
	private String phone;
	private String shopId;

	public SearchPhoneDialog(Context context, int theme,String code, String shopId) {
		super(context, theme);
		this.code = code;
		this.context = context;
		this.shopId = shopId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_search_phone);
		initView();
	}

	private void initView() {
		code_tv = (TextView) this.findViewById(R.id.code_tv);
		phone_et = (EditText) this.findViewById(R.id.phone_et);
		button1 = (Button) this.findViewById(R.id.button1);
		button2 = (Button) this.findViewById(R.id.button2);
		code_tv.setOnClickListener(this);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button2.setTextColor(Color.parseColor("#CCCCCC"));
		// Must come after setOnClickListener above, because setting a listener makes the view
		// clickable again; the search button starts disabled.
		button2.setClickable(false);
		
		code_tv.setText(code);
		
		phone_et.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				this.temp = s;
				String contents = s.toString();
				int length = contents.length();
				// Spaces sit at indices 3, 8 and 13, giving groups like "138 1234 5678". When the
				// length hits a split point, a trailing space there is removed (deleting from "138
				// 1" leaves "138 ", which becomes "138"); otherwise a space goes before the last
				// character ("1381" becomes "138 1"). The setText call re-enters this method with
				// length 3 or 5, which matches no branch, so it does not loop.
				if (length == 4) {
					if (contents.substring(3).equals(new String(" "))) {
						contents = contents.substring(0, 3);
						phone_et.setText(contents);
						phone_et.setSelection(contents.length());
					} else {
						contents = contents.substring(0, 3) + " " + contents.substring(3);
						phone_et.setText(contents);
						phone_et.setSelection(contents.length());
					}
				} else if (length == 9) {
					if (contents.substring(8).equals(new String(" "))) {
						contents = contents.substring(0, 8);
						phone_et.setText(contents);
						phone_et.setSelection(contents.length());
					} else {
						contents = contents.substring(0, 8) + " " + contents.substring(8);
						phone_et.setText(contents);
						phone_et.setSelection(contents.length());
					}
				} else if (length == 14) {
					if (contents.substring(13).equals(new String(" "))) {
						contents = contents.substring(0, 13);
						phone_et.setText(contents);
						phone_et.setSelection(contents.length());
					} else {
						contents = contents.substring(0, 13) + " " + contents.substring(13);
						phone_et.setText(contents);
						phone_et.setSelection(contents.length());
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// temp holds the text last seen by onTextChanged, including reformatted text;
				// lengths 6 to 18, spaces counted, enable the search button.
				if (temp.toString().length() > 5 && temp.toString().length() < 19) {
					canSearch(true);
				} else {
					canSearch(false);
				}
			}
		});
		
	}

	private void canSearch(Boolean isCan){
		if(!isCan) {
			button2.setTextColor(Color.parseColor("#CCCCCC"));
			button2.setClickable(false);
		}else {
			button2.setTextColor(Color.parseColor("#8963c8"));
			button2.setClickable(true);
		}
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.code_tv:
			SearchPhoneDialog.this.dismiss();
			onChangeCode();
			break;
		case R.id.button1:
			SearchPhoneDialog.this.dismiss();
			break;
		case R.id.button2:
			Search();
			break;

		default:
			break;
		}
	}

	/**
	 * phone keeps the text as shown, spaces included, and that is what onSearchResult receives;
	 * only the URL uses the stripped digits.
	 */
	private void Search() {
		phone = phone_et.getText().toString();
		String phoneStr = phone.replaceAll(" ", "");
		if (model == null) {
			model = new MXBaseModel<>(context, FansInfoBean.class);
		}
		((MopalBaseActivity) context).showLoading();
		// The first character of code is dropped for countryCode, e.g. "+86" gives "86", so code
		// must be at least one character long. The casts need the dialog's context to be a
		// MopalBaseActivity.
		model.httpJsonRequest(0, URLConfig.GET_SHOP_FANS + shopId + "/user?countryCode="
				+ code.substring(1, code.length()) + "&phone=" + phoneStr, null, null, new MXRequestCallBack() {

					@Override
					public void receive(int httpStatusCode, Object data) {
						((MopalBaseActivity) context).dissmisLoading();
						if (data != null && data instanceof FansInfoBean) {
							FansInfoBean fansInfoBean = (FansInfoBean) data;
							if (fansInfoBean.isResult()) {
								onSearchHandle(fansInfoBean.getData());
							} else {
								// For mx2221013 the response data must be non-null, since its
								// nickname and photo fill the IsFansDialog shown after this one is
								// canceled; mx2221014 shows the frozen-fan string and any other
								// code is toasted as raw text.
								if(fansInfoBean.getCode().equals("mx2221013")){
									SearchPhoneDialog.this.cancel();
									IsFansDialog isFansDialog = new IsFansDialog(context,R.style.Theme_Light_FullScreenDialogAct, fansInfoBean.getData().getNickName(), fansInfoBean.getData().getPhoto());
									isFansDialog.show();
								}else if(fansInfoBean.getCode().equals("mx2221014")) {
									ShowUtil.showToast(context, context.getResources().getString(R.string.fans_is_frozen));
								}else {
									ShowUtil.showToast(context, fansInfoBean.getCode());
								}
							}
						} else if(data != null && data instanceof MXBaseBean) {
							MXBaseBean info = (MXBaseBean)data;
							if(info.getCode().equals("mx2221014")) {
								ShowUtil.showToast(context, context.getResources().getString(R.string.fans_is_frozen));
							}else {
								ShowUtil.showToast(context, info.getCode());
							}
						}
					}
					
				});
	}


	private void onSearchHandle(FansInfoBean.FansInfo fansInfo) {
		SearchPhoneDialog.this.cancel();
		onSearchResult(phone, fansInfo);
	}
	
	/**
	 * Only cancel(), not dismiss(), passes through here, so the pending lookup is aborted when the
	 * dialog is canceled, including after a match in onSearchHandle.
	 */
	@Override
	public void cancel(){
	    super.cancel();
	    if(model != null){
	    	model.cancelRequest();
	    }
	}

	abstract void onSearchResult(String phone, FansInfoBean.FansInfo fansInfo);

	abstract void onChangeCode();
	

}
