package com.welvera.shop.info;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.common.ui.imageSelector.PhotoWallActivity;
import com.evsarex.config.DisplayImageConfig;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.uploadFile.UploadBean;
import com.evsarex.uploadFile.UploadFileTasks;
import com.evsarex.view.TitleView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 店铺图片界面
 * <p>
 * Shows the shop's picture (extra "URL") and lets the owner replace it: a picture chosen in
 * PhotoWallActivity is uploaded and saved as the background of the shop whose id is the "id" extra.
 * Once a new picture is saved the screen's result is RESULT_OK with its address in "newUrl";
 * leaving without a change gives no result.
 */
public class ShopLogoActivity extends MopalBaseActivity implements View.OnClickListener {
	/**
	 * Used only to match the picker's reply in onActivityResult.
	 */
	private static final int REQUEST_SELECT_PHOTO = 1001;

	private TitleView mTitleView;
	private ImageView shop_bg_img;
	private TextView changeImage_tv;
	/** 店铺id */
	private String mShopId;
	private MXBaseModel<MXBaseBean> model = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read once here; it is the id sent with the background save.
		mShopId = getIntent().getStringExtra("id");
		setContentView(R.layout.activity_shop_logo);
		// Comes after setContentView, so the layout's views exist when the listeners are set.
		initEvents();
		showPicture(getIntent().getStringExtra("URL"));
	}

	@Override
	protected void initView() {
		mTitleView = (TitleView) findViewById(R.id.title);
		shop_bg_img = (ImageView) findViewById(R.id.shop_bg_img);
		changeImage_tv = (TextView) findViewById(R.id.changeImage_tv);
	}

	@Override
	protected void initEvents() {
		mTitleView.setLeftListener(this);
		changeImage_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.changeImage_tv:
			Intent intent = new Intent(this, PhotoWallActivity.class);
			intent.putExtra("isShowRecently", true);
			intent.putExtra("maxRecentlyShowNum", 100);
			// One picture only; onActivityResult still copes with a longer list.
			intent.putExtra("maxSelectedNum", 1);
			startActivityForResult(intent, REQUEST_SELECT_PHOTO);
			break;
		default:
			break;
		}
	}

	private void showPicture(String url) {
		BaseApplication.sImageLoader.displayImage(url, shop_bg_img,
				DisplayImageConfig.getShopBackgroundDisplayImageOptions());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or an empty reply leaves the picture and the result unchanged.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		if (requestCode == REQUEST_SELECT_PHOTO) {
			ArrayList<String> paths = data.getStringArrayListExtra("photoPaths");
			if (paths != null && !paths.isEmpty()) {
				// Takes the last path. With maxSelectedNum 1 that is the only one.
				uploadPicture(paths.get(paths.size() - 1));
			}
		}
	}

	/**
	 * Sent as ShopInfoActivity sends a shop picture: fileType 0 and fileClassfycation 0.
	 */
	private void uploadPicture(String path) {
		// The dialog stays through both requests. It is dismissed in onPostExecute on a failed
		// upload, else in the save callback.
		showLoading();
		Map<String, Object> uploadfile = new HashMap<String, Object>();
		uploadfile.put("userId", mApplication.getSSOUserId());
		uploadfile.put("fileType", 0);
		uploadfile.put("fileClassfycation", 0);
		new UploadPictureTask(uploadfile, "uploadFile", path, spliceURL(URLConfig.UPLOAD_SINGLE_FILE)).execute();
	}

	class UploadPictureTask extends UploadFileTasks {
		public UploadPictureTask(Map<String, Object> map, String fileKey, String filePath, String url) {
			super(null, map, fileKey, filePath, url);
		}

		/**
		 * The uploaded file's address is then saved as the shop's background. A null bean is a
		 * failed upload.
		 */
		@Override
		protected void onPostExecute(UploadBean bean) {
			super.onPostExecute(bean);
			// The upload only stores the file. The shop keeps its old picture until
			// requestSetShopBackGround succeeds.
			if (bean != null && bean.isResult()) {
				requestSetShopBackGround(bean.getData());
			} else {
				dismissLoadingDialog();
				if (bean != null) {
					showResutToast(bean.getCode());
				} else {
					mToastor.showToast(getString(R.string.mx_server_error));
				}
			}
		}
	}

	/**
	 * On HTTP 200 with a true result the new picture is shown, the application's shop data takes
	 * its address, and the result for the calling screen is set.
	 */
	private void requestSetShopBackGround(final String bgUrl) {
		model = new MXBaseModel<MXBaseBean>(this, MXBaseBean.class);
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("id", mShopId);
		parameter.put("backgroundUrl", bgUrl);
		model.httpJsonRequest(2, spliceURL(URLConfig.UPDATE_SHOP_INFO), null, parameter,
				new MXRequestCallBack() {

					@Override
					public void receive(int httpStatusCode, Object data) {
						dismissLoadingDialog();
						// A non-200 status or another reply type shows a generic error and keeps
						// the old picture and result.
						if (httpStatusCode == 200 && data instanceof MXBaseBean) {
							MXBaseBean bean = (MXBaseBean) data;
							if (bean.isResult()) {
								showPicture(bgUrl);
								// The application may hold no shop data yet. Then only this screen
								// and the result get the new address.
								if (BaseApplication.getInstance().getMyShopInfoData() != null) {
									BaseApplication.getInstance().getMyShopInfoData().setBackgroundUrl(bgUrl);
								}
								Intent intent = new Intent();
								intent.putExtra("newUrl", bgUrl);
								// The screen is not closed. A later save replaces this result, so
								// the caller gets the newest address.
								setResult(RESULT_OK, intent);
							} else {
								showResutToast(bean.getCode());
							}
						} else {
							mToastor.showToast(getString(R.string.mx_server_error));
						}
					}
				});
	}
}
