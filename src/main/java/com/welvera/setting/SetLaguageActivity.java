/*
 * Lets the user pick the app language from list rows, saving the choice as "user_language" (1, 2
 * or 3) and applying it to the application at once. The value read at start is kept in
 * languageType and the latest pick in newLanguage. When the screen closes with a different pick,
 * other open screens are finished except a fixed set. The English row is hidden but keeps its
 * click handler.
 */
package com.welvera.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;
import com.evsarex.view.SettingItemView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class SetLaguageActivity extends MopalBaseActivity implements
		View.OnClickListener {
	private ImageView mBack;
	private TextView title;
	private SettingItemView mZh;
	private SettingItemView mZhHant;
	private SettingItemView mEn;
	/**
	 * Language stored when the screen opened; compared with newLanguage on exit to decide whether
	 * other screens close.
	 */
	private int languageType = 1;
	private int newLanguage;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_language_setting);
	}

	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.titleText);
		mZh = (SettingItemView) findViewById(R.id.laguage_zh_siv);
		mZhHant = (SettingItemView) findViewById(R.id.laguage_zh_hant_siv);
		mEn = (SettingItemView) findViewById(R.id.laguage_en_siv);
		// While this row is hidden, option 3 can appear only as a stored value, not as a click
		// here.
		mEn.setVisibility(View.GONE);
		title.setText(R.string.setting_language);
		mBack.setOnClickListener(this);
		mZh.setOnClickListener(this);
		mZhHant.setOnClickListener(this);
		mEn.setOnClickListener(this);
		initData();
	}
	@Override
	protected void initEvents() {
	}

	// 语言: 1 简体中文, 2 繁体中文, 3 英文
	private void initData() {
		// A missing key defaults to 1; a stored value outside 1 to 3 leaves every row unmarked.
		languageType = mHelper.getInt("user_language", 1);
		newLanguage=languageType;
		switch (languageType) {
		case 1:
			updateView(mZh);
			break;
        case 2:
        	updateView(mZhHant);
			break;
		case 3:
			updateView(mEn);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			clearActivitys();
			finish();
			break;
		case R.id.laguage_zh_siv:
			// Each pick is saved and applied immediately; leaving the screen then decides whether
			// other screens close.
			mHelper.put("user_language", 1);
			newLanguage=1;
			mApplication.setmLanguage(1);
			updateView(v);
			break;
		case R.id.laguage_zh_hant_siv:
			mHelper.put("user_language", 2);
			newLanguage=2;
			mApplication.setmLanguage(2);
			updateView(v);
			break;
		case R.id.laguage_en_siv:
			newLanguage=3;
			mHelper.put("user_language", 3);
			mApplication.setmLanguage(3);
			updateView(v);
			break;
		}
	}

	private void updateView(View v) {
		mZh.setDrawableRight(v==mZh?R.drawable.setting_language_select:R.drawable.setting_language_uncheck);
		mZhHant.setDrawableRight(v==mZhHant?R.drawable.setting_language_select:R.drawable.setting_language_uncheck);
		mEn.setDrawableRight(v==mEn?R.drawable.setting_language_select:R.drawable.setting_language_uncheck);
		// RESULT_OK is set on every selection, including the initial load and reselecting the
		// current language.
		setResult(RESULT_OK);
		upDataTextView();
	}
	
	/**
	 * Labels are read from resources again after each pick.
	 */
	private void upDataTextView(){
		title.setText(R.string.setting_language);
		mZh.setTitle(getString(R.string.laguage_zh));
		mZhHant.setTitle(getString(R.string.laguage_zh_hant));
		mEn.setTitle(getString(R.string.laguage_en));
	}
	

	@Override
	public void onBackPressed() {
		clearActivitys();
		finish();
		super.onBackPressed();
	}
	
	// 语言变化时关闭除保留列表以外的所有界面
	private void clearActivitys(){
		// Example: opened with 1, the user picks 2 and then 1 again; newLanguage equals
		// languageType, so nothing is closed.
		if(languageType!=newLanguage){
			List<Activity> allActivitys=BaseApplication.getInstance().getAllActivitys();
			List<String> activitys=new ArrayList<String>();
			activitys.add("StartPageActivity");
			activitys.add("EditShopActivity");
			activitys.add("LoginActivity");
			activitys.add("ManageMyStoreActivity");
			activitys.add("SettingActivity");
			activitys.add("SetLaguageActivity");
			for (Activity activity : allActivitys) {
				// Matching uses a substring of the short component name, so any class whose name
				// contains a listed name is kept as well.
				String activityName=activity.getComponentName().toShortString();
				boolean flag=true;
				for (int i = 0; i < activitys.size(); i++) {
					if(activityName.contains(activitys.get(i))){
						flag=false;
						break;
					}
				}
				if(flag)activity.finish();
			}
		}
	}
}
