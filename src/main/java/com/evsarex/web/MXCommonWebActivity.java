package com.evsarex.web;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 通用网页界面
 * <p>
 * Shows the page at the "URL" extra (a web address or a file:///android_asset/ page) under the
 * "TITLE" extra. Links open in the same view, and back steps back through the visited pages before
 * it closes the screen.
 */
public class MXCommonWebActivity extends MopalBaseActivity implements View.OnClickListener {
	private ImageView mBack;
	private TextView mTitle;
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		// initEvents needs mBack and mWebView, which initView sets.
		initEvents();
		mTitle.setText(getIntent().getStringExtra("TITLE"));
		mWebView.loadUrl(getIntent().getStringExtra("URL"));
	}

	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.back);
		mTitle = (TextView) findViewById(R.id.titleText);
		mWebView = (WebView) findViewById(R.id.webview);
	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void initEvents() {
		mBack.setOnClickListener(this);
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link loads in this view. Returning true keeps the system from handing it
				// to another app.
				view.loadUrl(url);
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Back walks through the pages visited in this view before it closes the screen.
		if (mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
