/*
 * Collects a company's verification details (contact name, phone, an ID or licence number and up
 * to three photos) and submits them to the server, prefilling them first from an earlier
 * submission when editing. Each photo slot is filled by picking one image through
 * PhotoWallActivity and uploading it with the inner UploadTasks. The server path that comes back
 * is stored as a view tag on the matching ImageView. Those tags, not the displayed images, are
 * what setMainData submits and what isCanChick checks to enable the confirm button. A confirmed
 * submission or a confirmed skip opens ManageMyStoreActivity and finishes this screen.
 */
package com.welvera.photoauth;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welvera.selectpic.ShowImgsActivity;
import com.welvera.store.ManageMyStoreActivity;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.BaseDialog;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.common.ui.imageSelector.PhotoWallActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.uploadFile.UploadBean;
import com.evsarex.uploadFile.UploadFileTasks;
import com.evsarex.utils.TextUtils;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoAuthActivity extends MopalBaseActivity implements
		View.OnClickListener, MXRequestCallBack, TextWatcher {
	private ImageView mBack;
	private TextView mTitle;
	private TextView mNext;

	private TextView tv_toast,tv_dialog;
	private EditText etv_name;
	private EditText etv_phone,etv_ICNum;
	private ImageView imv_photo1,imv_photo2,imv_photo3;
	private Button btn_ok;
	private String realName,idCard,phoneNo,idCardFrontPath,idCardBehindPath;
	/**
	 * Picks the title, the hints and which photos are required; 1, 2 and 3 are handled. It comes
	 * from the launching intent and is overwritten by prefilled data.
	 */
	private int companyType = 1;
	/**
	 * Remembers which slot (1 to 3) opened the picker, because all three slots share request code
	 * 1001; onActivityResult reads it to route the picked file, and 0 means no slot.
	 */
	private int uploadCode = 0;
	/**
	 * Defaults to true when the extra is absent; false hides the skip link.
	 */
	private boolean canSkip;
	private RelativeLayout header_view = null;
	/**
	 * Sent with every submission and formatted into the fetch URL for existing data.
	 */
	private String companyId = "";
	/**
	 * True makes initData fetch existing data; getAuthData sets it back to false when the server
	 * answers with the code it checks.
	 */
	private boolean isEditAuth = false;
	
	/**
	 * Set only by setAuthDataForUi; a non-null bean with data makes setMainData use the update
	 * endpoint instead of create.
	 */
	private AuthBean mAuthBean = null;
	private ScrollView scroll_photo_auth = null;
	private LinearLayout loy_upload1;
	private LinearLayout loy_upload2;
	private LinearLayout loy_upload3;
	private LinearLayout loy_photo3;
	private ImageView mCompanyHeadImg;
	
	/**
	 * Both dialogs are built on first use and reused on later clicks.
	 */
	private BaseDialog mMyDialog;
	private BaseDialog mSkipDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_auth);
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		 imm.hideSoftInputFromWindow(etv_name.getWindowToken(),0);
		// The launching intent must carry extras, since getExtras() is dereferenced directly;
		// companyId and companyType are read from them.
		companyId = getIntent().getExtras().getString("companyId");
		companyType = getIntent().getExtras().getInt("companyType");
		isEditAuth = getIntent().getExtras().getBoolean("isEditAuth", false);
		canSkip = getIntent().getBooleanExtra("canSkip", true);
		// initData runs before initEvents, so the title, hints and confirm button state are set
		// before any listener is attached.
		initData();
		initEvents();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.back);
		mTitle = (TextView) findViewById(R.id.titleText);
		mNext = (TextView) findViewById(R.id.next);
		mNext.setTextColor(getResources().getColor(R.color.text_color_title));

		tv_toast = (TextView) findViewById(R.id.tv_toast);
		tv_dialog = (TextView) findViewById(R.id.tv_dialog);
		etv_name = (EditText) findViewById(R.id.etv_name);
		etv_phone = (EditText) findViewById(R.id.etv_phone);
		etv_ICNum = (EditText) findViewById(R.id.etv_ICNum);
		imv_photo1  = (ImageView) findViewById(R.id.imv_photo1);
		imv_photo2  = (ImageView) findViewById(R.id.imv_photo2);
		imv_photo3  = (ImageView) findViewById(R.id.imv_photo3);
		loy_upload1  = (LinearLayout) findViewById(R.id.loy_upload1);
		loy_upload2  = (LinearLayout) findViewById(R.id.loy_upload2);
		loy_upload3  = (LinearLayout) findViewById(R.id.loy_upload3);
		loy_photo3  = (LinearLayout) findViewById(R.id.loy_photo3);
		btn_ok  = (Button) findViewById(R.id.btn_ok);
		
		
		scroll_photo_auth = (ScrollView)findViewById(R.id.scroll_photo_auth);
		header_view = (RelativeLayout)findViewById(R.id.header_view);
		btn_ok.setEnabled(false);
	}

	@Override
	protected void initEvents() {
		mNext.setOnClickListener(this);
		mBack.setOnClickListener(this);
		imv_photo1.setOnClickListener(this);
		imv_photo2.setOnClickListener(this);
		imv_photo3.setOnClickListener(this);
		loy_upload1.setOnClickListener(this);
		loy_upload2.setOnClickListener(this);
		loy_upload3.setOnClickListener(this);
		
		tv_dialog.setOnClickListener(this);
		btn_ok .setOnClickListener(this);
		tv_toast .setOnClickListener(this);
		etv_name .addTextChangedListener(this);
		etv_phone .addTextChangedListener(this);
		etv_ICNum .addTextChangedListener(this);
		header_view.setOnClickListener(this);
		// Hides the keyboard as soon as the user drags; returning false leaves the event to the
		// ScrollView so scrolling still works.
		scroll_photo_auth.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 if(event.getAction()==MotionEvent.ACTION_MOVE){
					 hideSoftInputFromWindow();
		         }
				return false;
			}
		});
		if(!canSkip){
			mNext.setVisibility(View.GONE);
		}
		// The on-screen back control is hidden and disabled unless edit mode is on and prefilled
		// data is already held in mAuthBean.
		if(!isEditAuth || (mAuthBean==null || mAuthBean.getData() ==  null)){
			mBack.setVisibility(View.INVISIBLE);
			mBack.setEnabled(false);
		}
	
	}

	private void initData() {

		mNext.setText(R.string.auth_btn_title_1);
		
		setcompanyTypeUi();

		// The fields are normally still empty here, so this mostly leaves the button disabled;
		// isCanChick repeats these text checks and adds the photo checks on later changes.
		if(etv_name.getText().toString().trim().length()>0
				&&etv_phone.getText().toString().trim().length()>0
				&&etv_ICNum.getText().toString().trim().length()>0){
			btn_ok.setTextColor(getResources().getColor(R.color.text_color_title));
			btn_ok.setEnabled(true);
		}else{
			btn_ok.setTextColor(getResources().getColor(R.color.text_color_no_click));
			btn_ok.setEnabled(false);
		}
		// In edit mode the earlier submission is fetched so the form can be prefilled.
		if(isEditAuth){
			getAuthData();
		
		}
		
	}

	/**
	 * Type 3 uses the first set of hints and hides the third photo row; types 1 and 2 share hints
	 * and differ only in the title. Any other value leaves the title and hints untouched. It runs
	 * again after prefilled data replaces companyType.
	 */
	private void setcompanyTypeUi(){
		if(companyType == 3){
			mTitle.setText(getString(R.string.auth_tv_title_1));
			etv_name.setHint(R.string.auth_etv_name_1);
			etv_phone.setHint(R.string.auth_etv_phone_1);
			etv_ICNum.setHint(R.string.auth_etv_icnum_1);
			loy_photo3.setVisibility(View.GONE);
		}else if(companyType == 1){
			mTitle.setText(getString(R.string.auth_tv_title_2));
			etv_name.setHint(R.string.auth_etv_name_2);
			etv_phone.setHint(R.string.auth_etv_phone_2);
			etv_ICNum.setHint(R.string.auth_etv_icnum_2);
		}else if(companyType == 2){
			mTitle.setText(getString(R.string.auth_tv_title_3));
			etv_name.setHint(R.string.auth_etv_name_2);
			etv_phone.setHint(R.string.auth_etv_phone_2);
			etv_ICNum.setHint(R.string.auth_etv_icnum_2);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			startActivity(ManageMyStoreActivity.class);
			finish();
			break;
		case R.id.header_view:
			hideSoftInputFromWindow();
			break;
		case R.id.tv_toast:
			hideSoftInputFromWindow();
			break;
		case R.id.tv_dialog:
			Dialog dialog = new AuthDialog(this, R.style.Translucent_NoTitle);
			dialog.show();
			break;
		// Tapping a photo opens a full view of its tagged path, and only once an upload or a
		// prefill has set that tag.
		case R.id.imv_photo1:
			String imgURL = (String) imv_photo1.getTag(R.id.selected_view);
			if(imgURL != null && imgURL.length() >0) {
				List<String> imgList = new ArrayList<String>();
				imgList.add(imgURL);
				Intent intent = new Intent(this, ShowImgsActivity.class);
				intent.putStringArrayListExtra("IMGS", (ArrayList<String>) imgList);
				startActivity(intent);
			}
			
			break;
		// Tapping an upload area records the slot in uploadCode and opens the picker for a single
		// image; the choice comes back through onActivityResult with request code 1001.
		case R.id.loy_upload1:
			uploadCode = 1;
			Intent intent = new Intent(this, PhotoWallActivity.class);
			intent.putExtra("isShowRecently", true);
			intent.putExtra("maxRecentlyShowNum", 100);
			intent.putExtra("maxSelectedNum", 1);
			startActivityForResult(intent, 1001);
			break;
		case R.id.imv_photo2:
			String imgURL2 = (String) imv_photo2.getTag(R.id.selected_view);
			if(imgURL2 != null && imgURL2.length() >0) {
				List<String> imgList = new ArrayList<String>();
				imgList.add(imgURL2);
				Intent intent3 = new Intent(this, ShowImgsActivity.class);
				intent3.putStringArrayListExtra("IMGS", (ArrayList<String>) imgList);
				startActivity(intent3);
			}
			break;
		case R.id.loy_upload2:
			uploadCode = 2;
			Intent intent1 = new Intent(this, PhotoWallActivity.class);
			intent1.putExtra("isShowRecently", true);
			intent1.putExtra("maxRecentlyShowNum", 100);
			intent1.putExtra("maxSelectedNum", 1);
			startActivityForResult(intent1, 1001);
			break;
		case R.id.imv_photo3:
			String imgURL3 = (String) imv_photo3.getTag(R.id.selected_view);
			if(imgURL3 != null && imgURL3.length() >0) {
				List<String> imgList = new ArrayList<String>();
				// A stored value without "http" is treated as relative and gets the image domain
				// prepended before viewing.
				if(!imgURL3.contains("http")) {
					imgURL3 =  URLConfig.getDomainUrl("image") + imgURL3;
				}
				imgList.add(imgURL3);
				Intent intent3 = new Intent(this, ShowImgsActivity.class);
				intent3.putStringArrayListExtra("IMGS", (ArrayList<String>) imgList);
				startActivity(intent3);
			}
		
			
			break;
		case R.id.loy_upload3:
			uploadCode = 3;
			Intent intent2 = new Intent(this, PhotoWallActivity.class);
			intent2.putExtra("isShowRecently", true);
			intent2.putExtra("maxRecentlyShowNum", 100);
			intent2.putExtra("maxSelectedNum", 1);
			startActivityForResult(intent2, 1001);
			break;
		// Submission goes through a confirmation dialog first; only its positive button calls
		// setMainData.
		case R.id.btn_ok:
			initMyDialog();
			break;
		// Skipping likewise asks for confirmation before leaving for the store screen.
		case R.id.next:
			initSkipDialog();
			break;
		default:
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(getCurrentFocus()
					.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	/**
	 * The hardware back key runs the same handler as the on-screen back control, even while that
	 * control is hidden, then passes the event on to the superclass.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onClick(mBack);
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Uploads one picked file to the single-file endpoint. On success it shows the image in the
	 * slot given by photoType (1 to 3) and stores the server's returned value as that view's tag.
	 */
	class UploadTasks extends UploadFileTasks{
		int photoType = 0;
		String filePath = "";
		public UploadTasks(String filePath,int photoType) {
			
			// getMap supplies the extra form fields sent with the file under the "uploadFile"
			// name.
			super(null, getMap(), "uploadFile", filePath, spliceURL(URLConfig.UPLOAD_SINGLE_FILE));
			this.photoType = photoType;
			this.filePath = filePath;
		}
		@Override
		protected void onPostExecute(UploadBean bean) {
			super.onPostExecute(bean);
			// On a failed result nothing changes, so the slot keeps its earlier image and tag.
			if(bean.isResult()) {
				String mPhotoUrl = TextUtils.getString(bean.getData());
				// Only the display URL gets the image domain added when it is relative; the tag
				// keeps the raw returned value, which is what setMainData submits.
				if(!mPhotoUrl.contains("http")) {
					mPhotoUrl = URLConfig.getDomainUrl("image") + mPhotoUrl;
				}
				switch (photoType) {
				case 1:
					BaseApplication.sImageLoader.displayImage(mPhotoUrl, imv_photo1);
					imv_photo1.setTag(R.id.selected_view, bean.getData());
					break;
				case 2:
					BaseApplication.sImageLoader.displayImage(mPhotoUrl, imv_photo2);
					imv_photo2.setTag(R.id.selected_view, bean.getData());
					break;
				case 3:
					BaseApplication.sImageLoader.displayImage(mPhotoUrl, imv_photo3);
					imv_photo3.setTag(R.id.selected_view, bean.getData());
					break;

				default:
					break;
				}
				// A tag has just changed, so the confirm button is re-evaluated.
				isCanChick();
			}
			
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1001:
				if (data != null) {
					ArrayList<String> pic_filse = data
							.getStringArrayListExtra("photoPaths");
					if (pic_filse != null && !pic_filse.isEmpty()) {
						// Only the last returned path is used; with maxSelectedNum set to 1 the
						// list normally holds a single entry.
						String pic_path = pic_filse.get(pic_filse.size() - 1);
						 UploadTasks myUploadFileTasks = null;
						// uploadCode picks the slot; any other value leaves the task null, and
						// nothing is uploaded.
						switch (uploadCode) {
						case 1:
							myUploadFileTasks = new UploadTasks(pic_path,1);
							break;
						case 2:
							myUploadFileTasks = new UploadTasks(pic_path,2);
							break;
						case 3:
							myUploadFileTasks = new UploadTasks(pic_path,3);
							break;
						default:
							break;
						}
						if(myUploadFileTasks != null) {
							// The task is run with no parameters because it already holds its file
							// path.
							NBSAsyncTaskInstrumentation.execute(myUploadFileTasks, new String[0]);
						}
						
					}

				}

				break;

			default:
				break;
			}
		}
		
	}
	

	/**
	 * Callback for setMainData's create or update request. On success it opens the store screen
	 * and finishes; a toast for the result code is shown whether or not it succeeded. Data that is
	 * null or not an MXBaseBean shows a server error.
	 */
	@Override
	public void receive(int httpStatusCode, Object data) {
		dissmisLoading();
		if(data!=null && data instanceof  MXBaseBean){
			MXBaseBean  mainBean = (MXBaseBean)data;
			if(mainBean.isResult()){
				startActivity(ManageMyStoreActivity.class);
				finish();
				showResutToast(mainBean.getCode());
			}else{
				showResutToast(mainBean.getCode());
			}
		}else{
			mToastor.showToast(R.string.mx_server_error);
		}
	}

	/**
	 * Reads the three texts and the three photo tags, then builds the request. An empty name, ID
	 * number or phone returns without sending anything or telling the user. A missing third photo
	 * returns with a toast unless companyType is 3.
	 */
	private void setMainData(){
		realName = etv_name.getText().toString().trim();
		idCard = etv_ICNum.getText().toString().trim();
		phoneNo = etv_phone.getText().toString().trim();
		try {
			idCardFrontPath = (String)imv_photo1.getTag(R.id.selected_view);
			idCardBehindPath = (String)imv_photo2.getTag(R.id.selected_view);
			qualificationPath = (String)imv_photo3.getTag(R.id.selected_view);
		}catch (Exception e){

		}

		MXBaseModel<MXBaseBean> model = new MXBaseModel<MXBaseBean>(this, MXBaseBean.class);
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("companyId", companyId);
		parameter.put("companyType", companyType);
		if (realName != null && realName.length() > 0) {
			// The same name fills both contactName and corporater.
			parameter.put("contactName", realName);
			parameter.put("corporater", realName);
		} else {
			return;
		}
		if (idCard != null && idCard.length() > 0) {
			parameter.put("licenseCode", idCard);
		} else {
			return;
		}
		if (phoneNo != null && phoneNo.length() > 0) {
			parameter.put("contactNumber", phoneNo);
		} else {
			return;
		}
		// The front and back photos are optional at this point and are left out when empty.
		if (idCardFrontPath != null && idCardFrontPath.length() > 0) {
			parameter.put("idcardFrontUrl", idCardFrontPath);
		}
		if (idCardBehindPath != null && idCardBehindPath.length() > 0) {
			parameter.put("idcardBackUrl", idCardBehindPath);
		}
		// For type 3, licensePicUrl is put even when it is empty.
		if ((qualificationPath != null && qualificationPath.length() > 0)||companyType==3) {
			parameter.put("licensePicUrl", qualificationPath);
		} else {
			mToastor.showToast(R.string.auth_param_toast_3);
			return;
		}
		
		// Update is used only when edit mode actually loaded existing data; otherwise a new record
		// is created. Request ids 2 and 1 tell the two apart.
		if(isEditAuth &&(mAuthBean !=null && mAuthBean.getData() !=null)){
			model.httpJsonRequest(2, spliceURL(URLConfig.UPDATA_COMPANY_QUALIFY),null, parameter, this);
		}else{
			model.httpJsonRequest(1, spliceURL(URLConfig.CREATECOMPANYQUALIFY),null, parameter, this);
		}
	}
	/**
	 * Fetches the earlier submission for companyId with its own callback, separate from receive. A
	 * successful AuthBean prefills the form, while a failed one changes nothing. An MXBaseBean
	 * carrying the checked code clears isEditAuth, and null data shows a toast. The AuthBean test
	 * comes first, so a response of that type never reaches the MXBaseBean branch.
	 */
	private void getAuthData() {
		showLoadingDialog();
		MXBaseModel<AuthBean> model = new MXBaseModel<AuthBean>(this, AuthBean.class);
		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("companyId", companyId);

		model.httpJsonRequest(0, String.format(URLConfig.GET_COMPANY_QUALIFY, companyId),null, parameter,
				new MXRequestCallBack() {
					@Override
					public void receive(int httpStatusCode, Object data) {
						dismissLoadingDialog();
						if (data != null && data instanceof AuthBean) {
							AuthBean mAuthBeans = (AuthBean) data;
							if (mAuthBeans.isResult()) {
								setAuthDataForUi(mAuthBeans);
							}
						} else if(data != null && data instanceof MXBaseBean){
							MXBaseBean baseBean = (MXBaseBean)data;
							if(baseBean.getCode().equals("mx2204070")){
								isEditAuth = false;
							}
						}else {
							mToastor.showToast(R.string.mx_server_string_null);
						}

					}
				});

	}
	
	/**
	 * Keeps the bean, which later selects the update endpoint, fills the texts and applies the
	 * returned companyType to the title and hints. It then loads the three photos, adding the
	 * image domain to any path without "http" for display. Each tag keeps the raw path, so a
	 * resubmission sends it unchanged.
	 */
	private void  setAuthDataForUi(AuthBean mAuthBean){
		this.mAuthBean = mAuthBean;
		// Each setText fires the TextWatcher, so isCanChick runs during the prefill.
		etv_name.setText(mAuthBean.getData().getContactName());
		etv_phone.setText(mAuthBean.getData().getContactNumber());
		etv_ICNum.setText(mAuthBean.getData().getLicenseCode());
		companyType = mAuthBean.getData().getCompanyType();
		setcompanyTypeUi();
		BaseApplication.sImageLoader.displayImage(TextUtils.getString(mAuthBean.getData().getIdcardFrontUrl()).contains("http")?mAuthBean.getData().getIdcardFrontUrl():
			URLConfig.getDomainUrl("image") + mAuthBean.getData().getIdcardFrontUrl(),imv_photo1);
		imv_photo1.setTag(R.id.selected_view,mAuthBean.getData().getIdcardFrontUrl());
		
		String url = TextUtils.getString(mAuthBean.getData().getIdcardBackUrl());
		BaseApplication.sImageLoader.displayImage(url.contains("http")?url:
				URLConfig.getDomainUrl("image") + url,imv_photo2);
		imv_photo2.setTag(R.id.selected_view,mAuthBean.getData().getIdcardBackUrl());
		
		String pic = TextUtils.getString(mAuthBean.getData().getLicensePicUrl());
		BaseApplication.sImageLoader.displayImage(pic.contains("http")?pic:
				URLConfig.getDomainUrl("image") + pic,imv_photo3);
		imv_photo3.setTag(R.id.selected_view, mAuthBean.getData().getLicensePicUrl());
	}
	
	/**
	 * The first button only dismisses. The second leaves for the store screen without submitting
	 * anything.
	 */
	private void  initSkipDialog(){
		if(mSkipDialog == null){
			mSkipDialog = BaseDialog.getDialog(this,getString(R.string.auth_tv_dialog_title_1),
					getString(R.string.auth_tv_dialog_5), getString(R.string.auth_btn_dialog_2),
					 new DialogInterface.OnClickListener() { 
			    	    
		                @Override
		                public void onClick(DialogInterface dialog, int which) {
		                    dialog.dismiss();
		                }
		            }, getString(R.string.auth_btn_dialog_3),new DialogInterface.OnClickListener() {  
		                @Override
		                public void onClick(DialogInterface dialog, int which) { 
		                    dialog.cancel(); 
		                    startActivity(ManageMyStoreActivity.class);
		            		finish();
		                }  
		            });
		}
		mSkipDialog.show();
	}
	/**
	 * The first button only dismisses; the second calls setMainData, which may still return early
	 * when required input is missing.
	 */
	private void  initMyDialog(){
		if(mMyDialog == null){
			mMyDialog = BaseDialog.getDialog(this,getString(R.string.auth_tv_dialog_title_1),
					getString(R.string.auth_tv_dialog_6), getString(R.string.auth_btn_dialog_2),
					 new DialogInterface.OnClickListener() { 
			    	    
		                @Override
		                public void onClick(DialogInterface dialog, int which) {
		                    dialog.dismiss();
		                }
		            }, getString(R.string.auth_btn_dialog_1),new DialogInterface.OnClickListener() {  
		                @Override
		                public void onClick(DialogInterface dialog, int which) { 
		                    dialog.cancel(); 
		                    setMainData();
		                }  
		            });
		}
		mMyDialog.show();
	}

	/**
	 * Form fields sent with each file upload: the signed-in user's id, plus fixed values of 0 for
	 * fileType and 1 for fileClassfycation.
	 */
	Map<String, Object> getMap(){
		Map<String, Object> uploadfile = new HashMap<String, Object>();
			uploadfile.put("userId",  mApplication.getSSOUserId());
		uploadfile.put("fileType", 0);
		uploadfile.put("fileClassfycation" , 1);
		return uploadfile;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	/**
	 * Any edit in the three text fields re-checks whether the confirm button may be enabled.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		isCanChick();
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	/**
	 * Nothing can enable the button unless all three texts are non-blank after trimming; only then
	 * are the photo tags read, with companyType choosing which ones are tested.
	 */
	private void isCanChick() {
		boolean isEnable = false;
		if (etv_name.getText().toString().trim().length() > 0
				&& etv_phone.getText().toString().trim().length() > 0
				&& etv_ICNum.getText().toString().trim().length() > 0) {
			String imgURL1 = (String) imv_photo1.getTag(R.id.selected_view);
			String imgURL2 = (String) imv_photo2.getTag(R.id.selected_view);
			String imgURL3 = (String) imv_photo3.getTag(R.id.selected_view);
			// Types 1 and 2 have no break, so after their three-photo test they also run the type
			// 3 two-photo test.
			switch (companyType) {
			case 1:
			case 2:
				if(imgURL1 != null && imgURL1.length() >0
						&&imgURL2 != null && imgURL2.length() >0
						&&imgURL3 != null && imgURL3.length() >0) {
					isEnable = true;
				}
				// falls through to the two-photo check
			case 3:
				if(imgURL1 != null && imgURL1.length() >0
						&&imgURL2 != null && imgURL2.length() >0) {
					isEnable = true;
				}
				break;

			default:
				break;
			}
		
			if(imgURL3 != null && imgURL3.length() >0) {
				isEnable = true;
			}
		}
		// The text colour is switched together with the enabled flag, so the look follows the
		// state.
		btn_ok.setTextColor(getResources().getColor(isEnable? R.color.text_color_title:R.color.text_color_no_click));
		btn_ok.setEnabled(isEnable);
	}
	
	
	/**
	 * Holds the third photo's tagged path, captured by setMainData and sent as licensePicUrl; it
	 * starts empty.
	 */
	private String qualificationPath="";
}
