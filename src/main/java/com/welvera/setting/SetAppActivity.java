/*
 * Shows a web page whose address is fetched from the server for the app's language and version.
 * getURL first sends the installed version name and then probes the returned address through
 * checkUrl. If the probe does not answer 200, the useDefualtVersionName flag is set and getURL
 * runs once more with version "1.0", loading that reply directly. Links tapped inside the page
 * load in the same WebView.
 */
package com.welvera.setting;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.Map;

public class SetAppActivity extends MopalBaseActivity {
	private WebView webview;
	private ImageView mBack;
	private TextView title;
	private Map<String, Object> parameter;
	/**
	 * Starts false and is set true only in checkUrl, so getURL is re-run at most once.
	 */
	private boolean useDefualtVersionName;

	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			NBSEventTrace.onClickEvent(v);
			switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			default:

				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		initView();
		initEvents();
		// The dialog is closed in getURL's callback whatever status comes back.
		mLoadingDialog.show();
		parameter = new HashMap<String, Object>();
		getURL();
	}

	@SuppressLint("NewApi")
	private void setSettings(WebSettings setting) {
		setting.setJavaScriptEnabled(true);
		setting.setBuiltInZoomControls(true);
		setting.setSupportZoom(true);
		setting.setDomStorageEnabled(true);
		setting.setDatabaseEnabled(true);
		setting.setLoadWithOverviewMode(true);
		setting.setUseWideViewPort(true);
	}
	
	/**
	 * Looks up this app's own package and returns its versionName, or an empty string when the
	 * lookup throws.
	 */
	private String getVersionName(){
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo = null;
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packInfo==null?"":packInfo.versionName;
	}

	@Override
	protected void initView() {
		webview = (WebView) findViewById(R.id.webview);
		mBack = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.titleText);
		title.setText(R.string.setting_app);
	}

	@Override
	protected void initEvents() {
		mBack.setOnClickListener(mOnClickListener);
		WebSettings settings = webview.getSettings();
		setSettings(settings);
		settings.setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url2) {
				String url = url2.toLowerCase();
				String[] split = url.split(":");
				webview.loadUrl(url2);
				return true;
			}

		});
	}

	private void getURL() {
		Map<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("languageType", "zh-cn");
		if(useDefualtVersionName){
			mParams.put("evsarexVersion", "1.0");
		}else{
			mParams.put("evsarexVersion", getVersionName());
		}
		// The reply is parsed as HTMLBean, whose data holds the page address; a false result shows
		// a toast for its code, and a non-200 status shows the generic server error.
		getData(mParams,spliceURL(URLConfig.APP_VERSION), new MXRequestCallBack() {
			@Override
			public void receive(int httpStatusCode, Object data) {
				mLoadingDialog.diss();
				if (httpStatusCode == 200) {
					if (data != null && data instanceof HTMLBean) {
						HTMLBean bean = (HTMLBean) data;
						if (bean.isResult()) {
							// First pass: the address is probed before loading; second pass with
							// "1.0": it is loaded without probing.
							if(!useDefualtVersionName){
								checkUrl(bean);
							}else{
								webview.loadUrl(bean.getData());
							}
						} else {
							showResutToast(bean.getCode());
						}
					}
				} else {
					mToastor.showToast(R.string.mx_server_error);
				}
			}
			
		});
	}

	/**
	 * Requests the returned address with method code 0 and no parameters; any 200 loads it,
	 * otherwise the flag flips and getURL fetches the "1.0" address.
	 */
	protected void checkUrl(final HTMLBean bean) {
		MXBaseModel<MXBaseBean> model=new MXBaseModel<MXBaseBean>(this, MXBaseBean.class);
		model.httpJsonRequest(0, bean.getData(), null,null, new MXRequestCallBack() {
			@Override
			public void receive(int httpStatusCode, Object data) {
				if(httpStatusCode == 200){
					webview.loadUrl(bean.getData());
				}else{
					if(!useDefualtVersionName){
						useDefualtVersionName=true;
						getURL();
					}
				}
			}
		});
	}

	public void getData(Map<String, Object> mParams, String url,
			MXRequestCallBack callback) {
		MXBaseModel<HTMLBean> model = new MXBaseModel<HTMLBean>(
				this, HTMLBean.class);
		// Method code 1 with the parameters as the body; the reply is mapped to HTMLBean before
		// the callback receives it.
		model.httpJsonRequest(1, url, null,
				mParams, callback);
	}
}
