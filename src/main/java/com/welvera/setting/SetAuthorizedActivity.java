/*
 * Shows on/off switches for linking Sina Weibo, Facebook and Twitter accounts, and turns user
 * toggles into authorize or revoke requests through AuthorizUtil. Results reach the handler from
 * AuthorizUtil, which is given it, and from the PlatformActionListener callbacks. Code 1 applies a
 * finished change, 0 loads the stored states into the switches, and -1 rolls back a failed switch.
 * Until a code-0 message has run initAuthorizeView, switch changes only show an error toast. Flags
 * shared between the listener and these paths keep switch changes made by code from being read as
 * user requests.
 */
package com.welvera.setting;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.twitter.Twitter;

import com.evsarex.base.BaseDialog;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.lib.utils.TelephoneUtil;
import com.evsarex.promo.R;
import com.evsarex.utils.AuthorizUtil;
import com.evsarex.utils.ShareUtil;
import com.evsarex.utils.ShowUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;

/**
 * @Description 设置授权界面
 * 
 */
public class SetAuthorizedActivity extends MopalBaseActivity implements
		View.OnClickListener,CompoundButton.OnCheckedChangeListener,PlatformActionListener{
	private ImageView mBack;
	private TextView title;
	private CheckBox sinaOnOff;//微博授权开关
	private CheckBox faceBookOnOff;//faceBook授权开关
	private CheckBox twitterOnOff;//twitter授权开关
	private BaseDialog backDialog;
	/**
	 * Set just before code calls setChecked, so the onCheckedChanged that call triggers is
	 * consumed once and cleared instead of starting a request.
	 */
	private boolean isCallBack=false;//是否为onCheckedChanged回调,还是监听事件onCheckedChanged
	/**
	 * The three On flags hold the last known authorized state: loaded from ShareUtil, flipped in
	 * doComplete, and used to roll switches back after a failure.
	 */
	private boolean isSinaOn=false;//是否授权微博
	private boolean isFaceBookOn=false;//是否授权FaceBook
	private boolean isTwitterOn=false;//是否授权Twitter
	/**
	 * Each First flag starts equal to the stored state, so when initAuthorizeView checks an
	 * authorized switch, the resulting change is swallowed instead of starting a new
	 * authorization.
	 */
	private boolean isSinaFirst=true;//微博第一次进入
	private boolean isFacebookFirst=true;//Facebook第一次进入
	private boolean isTwitterFirst=true;//Twitter第一次进入
	private boolean isInited=false;//是否初始化完成
	/**
	 * Set only by the dialog's confirm button; the dismiss listener reads it to choose between
	 * revoking and putting the switch back.
	 */
	private boolean isCancalAuthoriz=false;//true是取消授权，false是不取消授权
	public static final String RECORDID = "recordId";
	private ShareUtil shareUtil;//工具类
	private AuthorizUtil authorizUtil;//授权工具类
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setauthorized);
		initEvents();
		initData();
	}

	private void initData() {
		shareUtil=new ShareUtil(this);
		// Gives AuthorizUtil this activity's handler, so its outcomes arrive through the message
		// codes handled below.
		authorizUtil=new AuthorizUtil(this, handler, true);
	}
	
	// 1: 授权完成, 0: 取消授权, -1: 授权失败
	@SuppressLint("HandlerLeak")
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 1:
					Platform platformC=(Platform)msg.obj;
					// A null obj is ignored rather than passed to doComplete.
					if(platformC!=null)doComplete(platformC);
					break;
				case 0:
					initAuthorizeView();
					break;
				case -1:
					// AuthorizUtil names the platform that failed.
					if(msg.obj instanceof String)callBack((String)msg.obj);
					break;
				}
			}catch (Exception e) {}
		};
	};
	
	/**
	 * @Description 初始化授权界面
	 */
	private void initAuthorizeView(){
		// Set first so the setChecked calls below go through the normal onCheckedChanged path.
		isInited=true;
		isSinaOn=shareUtil.getAuthoruz(SinaWeibo.NAME);
		isFaceBookOn=shareUtil.getAuthoruz(Facebook.NAME);
		isTwitterOn=shareUtil.getAuthoruz(Twitter.NAME);
		// Example: Sina authorized and its box unchecked gives isSinaFirst true, so
		// setChecked(true) fires onCheckedChanged, which clears the flag and returns without
		// calling doAuthoriz. Unauthorized gives false, and setChecked(false) on an unchecked box
		// fires nothing.
		isSinaFirst=isSinaOn;
		isFacebookFirst=isFaceBookOn;
		isTwitterFirst=isTwitterOn;
		sinaOnOff.setChecked(isSinaOn);
		faceBookOnOff.setChecked(isFaceBookOn);
		twitterOnOff.setChecked(isTwitterOn);
	}

	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.titleText);
		sinaOnOff = (CheckBox) findViewById(R.id.autherized_weibo_onoff_cb);
		faceBookOnOff = (CheckBox) findViewById(R.id.autherized_facebook_onoff_cb);
		twitterOnOff = (CheckBox) findViewById(R.id.autherized_twitter_onoff_cb);
		title.setText(R.string.setting_authorized);
		// For country ID "CN" the Facebook and Twitter rows and their divider lines take no space,
		// leaving only Weibo.
		if (TelephoneUtil.GetCountryID(this).equals("CN")) {
			hideView(R.id.autherized_facebook_ll,R.id.autherized_facebook_line,R.id.autherized_twitter_ll,R.id.autherized_twitter_line);
		}
	}
	
	/**
	 * @Description 隐藏指定控件
	 * @param viewId
	 */
	private void hideView(int... viewId) {
		for (int id : viewId) {
			findViewById(id).setVisibility(View.GONE);
		}
	}

	@Override
	protected void initEvents() {
		mBack.setOnClickListener(this);
		sinaOnOff.setOnCheckedChangeListener(this);
		faceBookOnOff.setOnCheckedChangeListener(this);
		twitterOnOff.setOnCheckedChangeListener(this);
	}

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
	
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
		// Before stored states are loaded, turning a switch on only warns; the box is left as the
		// user set it.
		if(!isInited){
			if(isCheck)ShowUtil.showToast(this, R.string.authorize_error);
			return;
		}
		isCancalAuthoriz=false;
		// A change made by code while isCallBack is set is consumed here, and clearing the flag
		// means only that one change is skipped.
		if(isCallBack){
			isCallBack=false;
			return;
		}
		switch (buttonView.getId()) {
		case R.id.autherized_weibo_onoff_cb:
			// Switching on asks AuthorizUtil to authorize; switching off goes through showDialog,
			// which either revokes or puts the box back.
			if(isCheck){
				if(isSinaFirst){
					isSinaFirst=false;
					return;
				}
				authorizUtil.doAuthoriz(SinaWeibo.NAME, isCheck);
			}
			else showDialog(sinaOnOff,SinaWeibo.NAME);
			break;
		case R.id.autherized_facebook_onoff_cb:
			// Facebook and Twitter also consume the first change in either direction while the
			// account is stored as authorized; the Sina branch checks only the on case.
			if(isFacebookFirst&&isFaceBookOn){
				isFacebookFirst=false;
				return;
			}
			if(isCheck){
				if(isFacebookFirst){
					isFacebookFirst=false;
					return;
				}
				authorizUtil.doAuthoriz(Facebook.NAME, isCheck);
			}
			else showDialog(faceBookOnOff,Facebook.NAME);
			break;
		case R.id.autherized_twitter_onoff_cb:
			if(isTwitterFirst&&isTwitterOn){
				isTwitterFirst=false;
				return;
			}
			if(isCheck){
				if(isTwitterFirst){
					isTwitterFirst=false;
					return;
				}
				authorizUtil.doAuthoriz(Twitter.NAME, isCheck);
			}
			else showDialog(twitterOnOff,Twitter.NAME);
			break;
		}
	}
	
	/**
	 * @Description 当授权完成
	 */
	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// Forwards to the handler, which was created with the activity on the main thread, so
		// doComplete can change views.
		handler.sendMessage(handler.obtainMessage(1, platform));
	}
	
	/**
	 * @Description 当授权错误
	 */
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		// Only the platform name is passed; code -1 uses it to roll the matching switch back.
		handler.sendMessage(handler.obtainMessage(-1, platform.getName()));
	}
	/**
	 * @Description 当取消授权
	 */
	@Override
	public void onCancel(Platform platform, int action) {
		// Action 10 is posted as what 10, which the handler has no case for, so nothing happens;
		// any other cancel reloads all switches through code 0.
		handler.sendMessage(handler.obtainMessage(action!=10?0:10, platform));
	}
	
	/**
	 * @Description 授权失败回调
	 */
	private String callBack(String action){
		isCallBack=true;
		if(action.equals(SinaWeibo.NAME)){
			// For Weibo the returned text becomes its display string; other platforms return their
			// SDK name unchanged.
			action=getResources().getString(R.string.authorized_weibo);
			sinaOnOff.setChecked(isSinaOn);
		} else if(action.equals(Facebook.NAME))faceBookOnOff.setChecked(isFaceBookOn);
		else if(action.equals(Twitter.NAME))twitterOnOff.setChecked(isTwitterOn);
		return action;
	}
	
	
	/**
	 * @Description 显示取消授权dialog
	 * @param onOff
	 * @param shareName
	 */
	public void showDialog(final CheckBox onOff,final String shareName) {
		isCancalAuthoriz=false;
		// An existing dialog is shown again as is, still bound to the switch and platform it was
		// built for.
		if(backDialog != null)backDialog.show(); 
		else {
			backDialog  = BaseDialog.getDialog(this, getString(R.string.authorized_cancal_toast),
					getString(R.string.rig_sure), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Records the confirmation; the revoke itself runs in the dismiss
							// listener.
							isCancalAuthoriz=true;
						}
					},getString(com.pickerview.R.string.cancel), 
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// cancel() also ends in the dismiss listener, where the still-false
							// flag puts the switch back.
							dialog.cancel();
						}
					});
			backDialog.setButton1Background(R.drawable.bg_button_dialog_1);
			backDialog.setButton2Background(R.drawable.bg_button_dialog_2);
			backDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if(isCancalAuthoriz){
						authorizUtil.doAuthoriz(shareName, false);
					}else{
						// Declined: the box is checked again with isCallBack raised, so that
						// change is swallowed.
						isCallBack=true;
						onOff.setChecked(true);
					}
					// 对话框绑定了当前平台，下次需重新创建
					backDialog = null;
				}
			});
			backDialog.show();
		}
	}

	@Override
	protected void onDestroy() {
		if (backDialog != null) {
			backDialog.dismiss();
			backDialog = null;
		}
		super.onDestroy();
	}
	
	/**
	 * @Description 当授权成功时
	 * @param platform
	 */
	protected void doComplete(Platform platform) {
		// Clears any leftover rollback flag, so the next user change is handled normally.
		isCallBack=false;
		PlatformDb platdb = platform.getDb();//获取数平台数据DB  
		String plateformName = platform.getName();
		String pname = platdb.getPlatformNname();//获取平台名字，一般是真正的平台名字，iShare叫 Facebook
		String usename = platdb.getUserName();//获取用户名字
		String id = platdb.getUserId();//获取用户id
		String info="platformNname="+pname+" usename="+usename+" id="+id;
		ShowUtil.log(this, info);
		// The toast text is the SDK platform name followed by the success string.
		plateformName=plateformName+getResources().getString(R.string.authorized_ok);
		ShowUtil.showToast(this, plateformName);
		// Only the flag for the platform that finished is flipped.
		if(SinaWeibo.NAME.equals(platform.getName()))isSinaOn=!isSinaOn;
		else if(Facebook.NAME.equals(platform.getName()))isFaceBookOn=!isFaceBookOn;
		else if(Twitter.NAME.equals(platform.getName()))isTwitterOn=!isTwitterOn;
	}
}
