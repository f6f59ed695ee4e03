/*
 * Collects a feedback text and an optional single picture, then submits them. The text is measured
 * in GBK bytes against a 200-byte limit on every edit. On submit with a picture, MyUploadFileTasks
 * uploads the file first, and on success the returned data is added as "image" to the feedback
 * parameters. Both with and without a picture, the feedback is finally posted through
 * noImgGetdata, which closes the screen when the server reports success. mNextDailyMood holds the
 * current text and decides whether leaving asks for confirmation, and pic_path is shared by the
 * picker result, the delete button and submit.
 */
package com.welvera.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsarex.base.BaseDialog;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.common.ui.imageSelector.PhotoWallActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.utils.AndroidUtil;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.uploadFile.UploadBean;
import com.evsarex.uploadFile.UploadFileTasks;
import com.evsarex.utils.EditTextUtils;
import com.evsarex.utils.TextUtils;
import com.evsarex.utils.ToolsUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * 设置 反馈意见页面
 * 
 */
public class SetRebackActivity extends MopalBaseActivity implements TextWatcher, View.OnClickListener{
	
	private ImageView mBack;

	private TextView mNext;
	
	private TextView mTitle;
	
	private TextView mCount;

	/**
	 * Last text seen by onTextChanged; an empty value means nothing was typed, so back closes
	 * without the discard dialog and submit does nothing.
	 */
	private String mNextDailyMood = "";
	
	private BaseDialog mBackDialog;
	
	private EditText mEdit;
	
	/**
	 * Byte length of the text in GBK, not its character count, so each Chinese character counts as
	 * two.
	 */
	private int mCurrent;

	private static final int COUNTLIMIT = 200;

	private ImageView imageView;
	
	private ImageView imageView_delete;
	
	/**
	 * Path of the chosen picture; null or empty means submit takes the no-picture route.
	 */
	private String pic_path;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setreback);
		initEvents();
		initBackDialog();
		// mCurrent is still 0 here, so the counter starts as "0/200".
		mCount.setText(mCurrent + "/" + COUNTLIMIT);
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so a cancelled picker leaves any earlier picture and pic_path
		// as they were.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1001:
				if (data != null) {
					ArrayList<String> pic_filse = data.getStringArrayListExtra("photoPaths");
					if (pic_filse != null &&!pic_filse.isEmpty()) {
					   // The picker is opened with maxSelectedNum 1, and the last entry of the
					   // list is used as the single picture.
					   pic_path = pic_filse.get(pic_filse.size() - 1);
					   // Decoded with sampling aimed at 480x480 so that a large photo is not
					   // loaded at full size just for the preview.
					   Bitmap bitmap =decodeSampledBitmapFromResource(pic_path,480,480);
					   imageView.setImageBitmap(bitmap);
					   imageView_delete.setVisibility(View.VISIBLE);
					}
				}
				break;
			default:
				// Any other request code that returns OK drops the chosen picture path.
				pic_path=null;
				break;
			}
		}
	}
	
	@Override
	protected void initView() {
		mNext = (TextView) findViewById(R.id.next);
		mNext.setText(R.string.about_reback_submit);
		mEdit = (EditText) findViewById(R.id.edit);
		mTitle = (TextView) findViewById(R.id.titleText);
		mTitle.setText(R.string.about_reback);
		mCount = (TextView) findViewById(R.id.current_count);
		mBack = (ImageView) findViewById(R.id.back);
		imageView = (ImageView) findViewById(R.id.imageView);
		imageView_delete = (ImageView) findViewById(R.id.imageView_delete);
	}

	@Override
	protected void initEvents() {
		mEdit.addTextChangedListener(this);
		mNext.setOnClickListener(this);
		imageView.setOnClickListener(this);
		imageView_delete.setOnClickListener(this);
		mBack.setOnClickListener(this);
		EditTextUtils.setEditTextStyle3(this, mEdit, mNext);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		// Redraws the count from before the edit; onTextChanged overwrites it right after with the
		// new value.
		mCount.setText(mCurrent + "/" + COUNTLIMIT);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		mNextDailyMood = s.toString();
		try {
			// GBK encodes ASCII in one byte and Chinese characters in two, so "ab中" gives 4.
			mCurrent = s.toString().getBytes("GBK").length;
			mCount.setText(mCurrent + "/" + COUNTLIMIT);
			// Over the limit, only the part before "/" is coloured, so "201/200" highlights "201".
			if (mCurrent > COUNTLIMIT) {
				TextUtils.setTextColor(mCount, 0, mCount.getText().toString()
				        .indexOf("/"), getApplicationContext().getResources()
				        .getColor(R.color.color_1));
			} else {
				mCount.setTextColor(getResources().getColor(
				        R.color.text_color_no_click));
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			// Leaving with no text closes at once; otherwise the confirmation dialog decides.
			if ("".equals(mNextDailyMood)) {
				finish();
			} else {
				mBackDialog.show();
			}
			break;
		case R.id.next:
			hiddenSoftInput(mNext);
			// The byte limit is checked before anything is sent, so text over 200 GBK bytes is
			// never submitted.
			if (mCurrent > COUNTLIMIT) {
				mToastor.showToast(R.string.personal_favoritePlace_textview_toast_1);
				return;
			}
			if (!"".equals(mNextDailyMood)) {
				PackageInfo info = null;
				try {
				    info = getPackageManager().getPackageInfo(getPackageName(), 0);
				    String versionName = info.versionName;
			    } catch (PackageManager.NameNotFoundException e) {
				  e.printStackTrace();
			 }
			if(pic_path!=null&&pic_path.length()>0){
				Map<String, Object> mParams  =new HashMap<String, Object>();
				// The upload request takes the user id from getSSOUserId, while the feedback
				// itself uses the login bean's user id.
				mParams.put("userId", mApplication.getSSOUserId());
				mParams.put("fileType",0);
				mParams.put("fileClassfycation", 2);
					MyUploadFileTasks myUploadFileTasks = new MyUploadFileTasks(mParams, "uploadFile",
								pic_path,spliceURL(URLConfig.UPLOAD_SINGLE_FILE));
				// The feedback post starts only in MyUploadFileTasks.onPostExecute, after the
				// upload returns.
				myUploadFileTasks.execute();
			}else{
				Map<String, Object> mParams = getUploadParams();
			    noImgGetdata(mParams);
			}
				
			}
			break;
		case R.id.imageView:
			// Picker request code 1001 must match the case in onActivityResult.
			Intent intent = new Intent(SetRebackActivity.this, PhotoWallActivity.class);
			intent.putExtra("isShowRecently",true);
			intent.putExtra("maxRecentlyShowNum",100);
			intent.putExtra("maxSelectedNum",1);
			startActivityForResult(intent, 1001);
			break;
		case R.id.imageView_delete:
			imageView_delete.setVisibility(View.GONE);
			imageView.setImageResource(R.drawable.bg_add);
			// Clearing the path makes the next submit skip the upload.
			pic_path=null;
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * Used by both submit routes; it reads mNextDailyMood when called, which on the picture route
	 * is after the upload finishes.
	 */
	public Map<String, Object> getUploadParams(){
		Map<String, Object> mParams = new HashMap<String, Object>();
		mParams.put("userId", mApplication.getmLoginBean().getData().getUserId());
		mParams.put("text",mNextDailyMood);
		mParams.put("telephoneType",AndroidUtil.getSystemInfo());
		mParams.put("appVersion",ToolsUtils.getVersionName(this));
		mParams.put("feedbackType",2);
		return mParams;
	}
	
	/**
	 * Sends mParams as a JSON request to url with method code 1 and parses the reply into
	 * MXBaseBean for the callback.
	 */
	public void getData(Map<String, Object> mParams ,String url,MXRequestCallBack  getCallBackString) {
		 MXBaseModel<MXBaseBean> mapBaseModel= new MXBaseModel<MXBaseBean>(this,MXBaseBean.class);
		 mapBaseModel.httpJsonRequest(1, url, null, mParams, getCallBackString);
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is routed through the same handler as the back arrow so the discard dialog also
			// covers the hardware key. The event is consumed here, so the system back handling
			// does not run.
			onClick(mBack);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 初始化退出对话框
	 */
	private void initBackDialog() {
		// Built once in onCreate so that both the back arrow and the hardware back key can show
		// it.
		mBackDialog = BaseDialog.getDialog(SetRebackActivity.this,
		        getString(R.string.personal_dialog_message),
		        getString(com.pickerview.R.string.cancel),
		        new DialogInterface.OnClickListener() {

			        @Override
			        public void onClick(DialogInterface dialog, int which) {
				        dialog.cancel();
			        }
		        }, getString(R.string.rig_sure),
		        new DialogInterface.OnClickListener() {

			        @Override
			        public void onClick(DialogInterface dialog, int which) {
				        // Confirming discards the typed feedback by closing the screen.
				        dialog.dismiss();
				        finish();
			        }
		        });
		mBackDialog.setButton1Background(R.drawable.bg_button_dialog_1);
		mBackDialog.setButton2Background(R.drawable.bg_button_dialog_2);
	}

	    /**
	     * 把反馈上传到网络(单图片)
	     */
	    class MyUploadFileTasks extends UploadFileTasks{
			public MyUploadFileTasks(Map<String, Object> mParams,String fileKey,String filePath, String urlstring) {
				// The first argument of the base task is passed as null.
				super(null,mParams, fileKey, filePath, urlstring);
			}
			@Override
			protected void onPostExecute(UploadBean uploadbeann) {
				super.onPostExecute(uploadbeann);
				// On success, the upload result's data becomes the "image" value of the feedback
				// request.
				if (uploadbeann.isResult()) {
					String data = uploadbeann.getData();
					Map<String, Object> upparams = getUploadParams();
					upparams.put("image", data);
					noImgGetdata(upparams);
				}else{
					showResutToast(uploadbeann.getCode());
				}
			}
		}
	
	    
	   /**
	    * Posts the feedback to FEEDBACK_NOPIC on both routes. A status of 200 with a successful
	    * bean closes the screen and shows a success toast; a failed bean shows the code's toast;
	    * any other status shows the server error toast.
	    */
	   void noImgGetdata(Map<String, Object> mParams){
	    	getData(mParams, spliceURL(URLConfig.FEEDBACK_NOPIC), new MXRequestCallBack() {

				@Override
				public void receive(int httpStatusCode, Object object) {
					if (httpStatusCode == 200) {
						if (object != null && object instanceof MXBaseBean) {
							MXBaseBean welvera_InformBack = (MXBaseBean) object;
							if (welvera_InformBack.isResult()) {
								finish();
								mToastor.showToast(R.string.set_feedback_secc);
							} else {
								showResutToast(welvera_InformBack.getCode());
							}
						}
					} else {
						mToastor.showToast(R.string.mx_server_error);
					}
				}
			});
	    
	    }
	    
	     private Bitmap decodeSampledBitmapFromResource(String pathName,int reqWidth,int reqHeight)
	    {
	    //第一次解析将inJustDecodeBounds设置为true，来获取图片大小  
	    final BitmapFactory.Options options = new BitmapFactory.Options();
	        // First pass reads only the image size into options, without allocating pixels.
	        options.inJustDecodeBounds = true;  
	        NBSBitmapFactoryInstrumentation.decodeFile(pathName, options); 
	        // 调用上面定义的方法计算inSampleSize值 
	        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);  
	        // 使用获取到的inSampleSize值再次解析图片  
	        options.inJustDecodeBounds = false;  
	       // Second pass decodes with the computed inSampleSize.
	       Bitmap bitmap=NBSBitmapFactoryInstrumentation.decodeFile(pathName,options); 
	        return bitmap;  
	    }  	
	    
	     /**
	      * 
	         * 计算inSampleSize，用于压缩图片
	         *  
	         * @param options
	         * @param reqWidth
	         * @param reqHeight
	         * @return
	         */
	        private int calculateInSampleSize(BitmapFactory.Options options,int reqWidth, int reqHeight) {
	        // 源图片的宽度
	        	int width = options.outWidth;
	        int height = options.outHeight;
	        int inSampleSize = 1;	    
	        // Sampling is applied only when both sides exceed the target. For 3000x2000 and
	        // 480x480 the ratios are round(6.25)=6 and round(4.17)=4, and the larger one, 6, is
	        // used. A 4000x400 image returns 1 because its height is not over 480.
	        if (width > reqWidth && height > reqHeight) {
	            // 计算出实际宽高和目标宽高的比率
	            final int widthRatio = Math.round((float) width / (float) reqWidth);  
	            final int heightRatio = Math.round((float) height / (float) reqHeight);
	            inSampleSize =Math.max(widthRatio, heightRatio);    
	        }	    
	        return inSampleSize;  
	    }  

}
