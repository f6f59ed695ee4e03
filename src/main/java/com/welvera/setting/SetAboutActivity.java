/*
 * Shows the app's About screen: the installed version, the update check, and entry points to the
 * feature intro, feedback, the service hotline and the service terms page. On creation it binds
 * click handlers, sizes the header image and silently asks the server whether a newer version
 * exists, marking the new-version badge if so. Tapping the version row repeats the check with
 * dialogs and toasts shown, and accepting the update hands the APK to the system DownloadManager.
 * The shared model field and the two dialog fields are released in onDestroy.
 */
package com.welvera.setting;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evsarex.base.BaseApplication;
import com.evsarex.base.BaseDialog;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.evsarex.utils.ToolsUtils;
import com.evsarex.view.ActionSheet;
import com.evsarex.view.SettingItemView;
import com.evsarex.web.MXCommonWebActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class SetAboutActivity extends MopalBaseActivity implements
		View.OnClickListener, ActionSheet.MenuItemClickListener {

	private ImageView mBack, mAboutBg;
	private TextView mTitle, mAboutVersionName, mServiceTerms;
	private LinearLayout mAboutVersionUpdate;
	private SettingItemView mAboutFunction, mAboutReback, mAboutServiceNum;
	/**
	 * Both dialogs are kept so that onDestroy can dismiss them; mUpdataDialog is also reused on
	 * later update checks.
	 */
	private BaseDialog mUpdataDialog, mBackDialog;
	/**
	 * Replaced on every version check, so onDestroy cancels only the most recent request.
	 */
	private MXBaseModel<VersionBean> model;
	private ImageView aboutNew;
	private DownloadManager downloadManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		// initEvents dereferences the view fields, so the views must already be found by this
		// point.
		initEvents();
		initData();
	}

	/**
	 * setBgAdaptive must run after the views are bound because it reads mAboutBg's layout params.
	 */
	private void initData() {
		setBgAdaptive();
		initVersionInfo();
		checkVersionFromServer(false);
	}

	private void initVersionInfo() {
		try {
			PackageInfo info = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			// Shows the installed versionName with " Beta" appended; String.valueOf turns a null
			// versionName into the text "null" instead of throwing.
			mAboutVersionName.setText(new StringBuilder(String
					.valueOf(info.versionName)).append(" Beta").toString());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.back);
		mTitle = (TextView) findViewById(R.id.titleText);
		mTitle.setText(R.string.setting_about_ms);
		mAboutVersionUpdate = (LinearLayout) findViewById(R.id.about_version_ll);
		mAboutFunction = (SettingItemView) findViewById(R.id.about_function_siv);
		mAboutReback = (SettingItemView) findViewById(R.id.about_reback_siv);
		mAboutServiceNum = (SettingItemView) findViewById(R.id.about_service_num);
		mAboutVersionName = (TextView) findViewById(R.id.about_versionname);
		mAboutBg = (ImageView) findViewById(R.id.about_bg_evsarex);
		mServiceTerms = (TextView) findViewById(R.id.about_service_terms);
		aboutNew = (ImageView) findViewById(R.id.about_new_iv);
	}

	// 设置图片的长宽
	private void setBgAdaptive() {
		// 获取屏幕的宽度
		int screenWidth = ShowUtil.getScreenSize(this, ShowUtil.ScreenEnum.WIDTH);
		Drawable drawable = getResources().getDrawable(R.drawable.bg_about);
		int dWidth = drawable.getIntrinsicWidth();
		int dHeight = drawable.getIntrinsicHeight();
		ViewGroup.LayoutParams params = mAboutBg.getLayoutParams();
		// Keeps the image's aspect ratio at full screen width, multiplying before dividing so
		// integer math loses little: a 1080-pixel screen and a 720x400 drawable give 1080 * 400 /
		// 720 = 600.
		params.height = screenWidth * dHeight / dWidth;
		mAboutBg.setLayoutParams(params);
	}

	@Override
	protected void initEvents() {
		// Stored for startDownload, which enqueues the APK request with it.
		downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		mBack.setOnClickListener(this);
		mAboutVersionUpdate.setOnClickListener(this);
		mAboutFunction.setOnClickListener(this);
		mAboutReback.setOnClickListener(this);
		mAboutServiceNum.setOnClickListener(this);
		mServiceTerms.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Reports the click to the NBS event tracer before the view is dispatched.
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.about_version_ll:
			checkVersionFromServer(true);
			break;
		case R.id.about_function_siv:
			startActivity(SetAppActivity.class);
			break;
		case R.id.about_reback_siv:
			Intent reback = new Intent(this, SetRebackActivity.class);
			startActivity(reback);
			break;
		case R.id.about_service_num:
			showSelectPhoneNumDialog();
			break;
		case R.id.about_service_terms:
			openWeb();
			break;
		case R.id.back:
			hiddenSoftInput(mBack);
			finish();
			break;
		}
	}

	/**
	 * 跳转到行为准则 界面
	 */
	private void openWeb() {
		Intent intent = new Intent();
		intent.setClass(this, MXCommonWebActivity.class);
		String url = "http://www.evsarex.com/user/mobileweb/agreement?";

		// Language value 3 selects the English page; any other value appends the other language
		// tag.
		if (BaseApplication.getInstance().getmLanguage() == 3) {
			url += "_lang_=en";
		} else {
			url += "_lang_=cs";
		}
		intent.putExtra("URL", url);
		intent.putExtra("TITLE", getString(R.string.registration_title));
		startActivity(intent);
	}
	
	/**
	 * 选择电话的dialog
	 */
	private void showSelectPhoneNumDialog() {
		// Set before the ActionSheet is built so the sheet is created under this style.
		setTheme(R.style.ActionSheetStyleIOS7);
		ActionSheet menuView = new ActionSheet(this);
		menuView.setCancelButtonTitle(getString(com.pickerview.R.string.cancel));
		menuView.addItems(getString(R.string.service_number_china_with_name));
	
		menuView.setItemClickListener(this);
		menuView.setCancelableOnTouchMenuOutside(true);
		menuView.showMenu();

	}
	@Override
	public void onActionSheetItemClick(int itemPosition) {
		// The sheet holds only the one number added in showSelectPhoneNumDialog, so index 0 is the
		// only action.
		switch(itemPosition){
		case 0:
			showDialog(getString(R.string.service_number_china));
			break;
		default:
			break;
		}
	}

	/**
	 * When isShowUpdateDialog is false (the call from initData) the result only sets the badge;
	 * when true, the user also gets a toast or the update dialog.
	 */
	private void checkVersionFromServer(final boolean isShowUpdateDialog) {
		model = new MXBaseModel<>(this, VersionBean.class);
		Map<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("versionNo", ToolsUtils.getVersionName(this));
		// The server expects these two keys; the app type value is sent as a fixed constant.
		mParams.put("appType", 6);
		showLoading();
		model.httpJsonRequest(0, spliceURL(URLConfig.CHECK_APP_UPDATE_ONLOGIN), null,
				mParams, new MXRequestCallBack() {

					@Override
					public void receive(int httpStatusCode, Object data) {
						dissmisLoading();
						// A status of -1 or a null body both count as a server error and stop
						// processing.
						if (httpStatusCode == -1 || data == null) {
							showResutToast("mx_server_error");
							return;
						} else {
							if (data instanceof VersionBean) {
								VersionBean bean = (VersionBean) data;
								// This response code means no newer version exists, so it is
								// handled before the result flag is checked.
								if("mx2020007".equals(bean.getCode())) {
									if(isShowUpdateDialog){
											Toast.makeText(getApplicationContext(), getString(R.string.setting_is_new_version), Toast.LENGTH_SHORT).show();
										}
									} else if (bean.isResult()) {
									String versionNo = bean.getData()
											.getVersionNo();
									String localVersionNo = ToolsUtils.getVersionCode(getApplicationContext());
									// Any difference between the server's versionNo and the local
									// version code string counts as an update, whether the server
									// value is higher or lower.
									if (!(localVersionNo.equals(versionNo))) {
										if(isShowUpdateDialog){
											VersionBean.VersionData versionData = bean
													.getData();
											showUpdateDialog(
													versionData
															.getReleaseVersionDesc(),
													versionData
															.getVersionUploadUrl());
										}
										// The badge is set whether or not the dialog is shown, so
										// the silent startup check still flags the update.
										aboutNew.setVisibility(View.VISIBLE);
									} else {
										if(isShowUpdateDialog){
										Toast.makeText(getApplicationContext(), getString(R.string.setting_is_new_version), Toast.LENGTH_SHORT).show();
										}
									}
								}
							}
						}
					}
				});
	}

	private void showUpdateDialog(String desc, final String downloadUrl) {
		// A dialog already built is shown again as it is, keeping the description and download URL
		// from its first creation.
		if (null != mUpdataDialog) {
			mUpdataDialog.show();
		} else {
			mUpdataDialog = new BaseDialog(this);
			String title = getString(R.string.setting_about_update);
			mUpdataDialog.setTitle(title);
			mUpdataDialog.setMessage(desc);
			mUpdataDialog.setButton1(getString(R.string.setting_dialog_cancel),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							mUpdataDialog.cancel();
						}
					});
			mUpdataDialog.setButton2(
					getString(R.string.setting_about_updata_ok),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 开始下载任务
							startDownload(downloadUrl);
							mUpdataDialog.dismiss();
						}
					});
			mUpdataDialog.setButton1Background(R.drawable.bg_button_dialog_1);
			mUpdataDialog.setButton2Background(R.drawable.bg_button_dialog_2);
			mUpdataDialog.show();
		}
	}

	private void startDownload(String downloadUrl) {
		if (!TextUtils.isEmpty(downloadUrl) && !downloadUrl.startsWith("http:")
				&& !downloadUrl.startsWith("https:")) {
			if(URLConfig.getMainUrl2().contains("dev2.evsarex.com")){
				downloadUrl = "http://image." + URLConfig.getMainUrl2() + "/" + downloadUrl;
			}else{
				downloadUrl = "http://downapp." + URLConfig.getMainUrl2() + "/" + downloadUrl;
			}
		}
		// Uri parsing and enqueueing can both throw; any exception ends in the download-failure
		// toast.
		try {
			Uri uri = Uri.parse(downloadUrl);
			DownloadManager.Request request = new DownloadManager.Request(uri);
			// Removes an earlier mopal.apk from the directory getStorageDirectory reports before
			// the new download is queued.
			deleteFile(); // 删除原有文件
			// Since Android 10 only a standard public directory takes a download.
			request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
					"welvera/apk/mopal.apk");
			// 设置下载中通知栏提示的介绍
			request.setTitle(getString(R.string.about_version_mx));
			request.setDescription(getString(R.string.downloading_new_app));
			// 下载进行中和下载完成时都显示通知栏
			request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			// Declaring the APK MIME type lets the downloaded file be opened by the package
			// installer from the notification.
			request.setMimeType("application/vnd.android.package-archive");
			// 设置接受MediaScannner扫描到 ；如果没有这调用，下载的文件无法在Gallery中找到。
			request.allowScanningByMediaScanner();
			// 指示下载必须显示在下载UI中
			request.setVisibleInDownloadsUi(true);
			// 将请求加入下载队列
			long downloadId = downloadManager.enqueue(request);
			// 保存下载id
			mHelper.put("downloadId", downloadId);
		} catch (Exception e) {
			Toast.makeText(this, getString(R.string.download_failure),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 删除文件方法
	 * */
	private void deleteFile() {
		try {
			String filePath = getStorageDirectory(this);
			File file = new File(filePath + File.separator + "mopal.apk");
			// A missing file makes isFile false, so delete is skipped; any exception is only
			// printed.
			if (file.isFile() && file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取下载保存的文件路径
	 * */
	public String getStorageDirectory(Context ctx) {
		String mDataRootPath = ctx.getCacheDir().getPath();
		String mSdRootPath = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DOWNLOADS).getPath();
		// Uses the public Downloads folder when external storage is mounted and the app cache
		// directory otherwise, each with "/welvera/apk" appended.
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED) ? mSdRootPath + "/welvera/apk"
				: mDataRootPath + "/welvera/apk";
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	public void showDialog(final String phoneNum) {
		// An empty or null number shows no dialog at all.
		if (!TextUtils.isEmpty(phoneNum)) {
			// Each call builds a new dialog and overwrites mBackDialog, so onDestroy dismisses
			// only the latest one.
			mBackDialog = BaseDialog.getDialog(this, getString(R.string.about_mobile_sure) + phoneNum, getString(com.pickerview.R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int i) {
							dialogInterface.cancel();

						}
					},
					getString(R.string.about_mobile_call),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface,
								int i) {
							dialogInterface.dismiss();
							callMobile(phoneNum);
						}
					});
			mBackDialog.setButton1Background(R.drawable.bg_button_dialog_1);
			mBackDialog.setButton2Background(R.drawable.bg_button_dialog_2);
			mBackDialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing open dialogs here prevents a leaked window when the activity goes away with a
		// dialog still on screen.
		if (mBackDialog != null) {
			mBackDialog.dismiss();
			mBackDialog = null;
		}
		if (mUpdataDialog != null) {
			mUpdataDialog.dismiss();
			mUpdataDialog = null;
		}
		// Cancelling the pending request keeps its callback from touching views of a destroyed
		// activity.
		if (model != null) {
			model.cancelRequest();
			model = null;
		}
		super.onDestroy();
	}

	private void callMobile(String number) {
		// ACTION_CALL places the call at once instead of opening the dialer; Android requires the
		// CALL_PHONE permission for it, otherwise startActivity throws a SecurityException.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ number));
		startActivity(intent);
	}
}
