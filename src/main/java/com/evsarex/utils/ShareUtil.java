/*
 * Wraps ShareSDK for share panels and per-platform authorization. Each instance initializes the
 * SDK in its constructor, and getInstance builds a new instance on every call. The share methods
 * configure an OnekeyShare panel and show it. The authorization methods look a platform up by name
 * and then read, import or remove the credentials kept in its PlatformDb.
 */
package com.evsarex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.PlatformListFakeActivity;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;

import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.util.List;

public class ShareUtil {

	private Context context;
	
	public ShareUtil(Context context) {
		this.context = context;
		ShareSDK.initSDK(context);

	}
	
	public static ShareUtil getInstance(Context context){
		return new ShareUtil(context);
	}
	
	public void showShareDynamic(View.OnClickListener listener) {
		final OnekeyShare oks = new OnekeyShare();
		 Bitmap logo = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.ic_share_dynamic);
		 String label = "示例动态";
		 // Adds a custom panel entry with its own logo and label, whose tap goes to the given
		 // listener, then hides five platforms from the panel.
		 oks.setCustomerLogo(logo, null, label, listener);
		 oks.addHiddenPlatform(Twitter.NAME);
		 oks.addHiddenPlatform(Facebook.NAME);
		 oks.addHiddenPlatform(SinaWeibo.NAME);
		 oks.addHiddenPlatform(Wechat.NAME);
		 oks.addHiddenPlatform(WechatFavorite.NAME);
        showShare(oks);
		 // 启动分享GUI
		 oks.show(context);
	}
	
	/**
	 * 分享
	 */
	public void showShare(OnekeyShare oks) {

		// Only a null argument is configured, with a fixed title, text, image, links, site and
		// coordinates; a panel that is passed in is left as it is.
		if (oks == null) {
			 oks = new OnekeyShare();
			//关闭sso授权
			 oks.disableSSOWhenAuthorize(); 
			 // title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
			 oks.setTitle("我这是分享标题");
			 oks.setTitleUrl("http://www.baidu.com");
			// text是分享文本，所有平台都需要这个字段
			 oks.setText("我是分享文本");
			 // imagePath是图片的本地路径，Linked-In以外的平台都支持此参数
			 oks.setImagePath("/sdcard/test.jpg");//确保SDcard下面存在此张图片
			// url仅在微信（包括好友和朋友圈）中使用
			 oks.setUrl("http://www.baidu.con");
			 oks.setImageUrl("http://img2.imgtn.bdimg.com/it/u=3042410010,1849246464&fm=21&gp=0.jpg");
			// comment是我对这条分享的评论，仅在人人网和QQ空间使用
			 oks.setComment("我是测试评论文本");
			// site是分享此内容的网站名称，仅在QQ空间使用
			 oks.setSite(context.getString(com.evsarex.lib.R.string.app_name));
			// siteUrl是分享此内容的网站地址，仅在QQ空间使用
			 oks.setSiteUrl("http://sharesdk.cn");
			 oks.setLatitude(23.056082f);  // 纬度
			 oks.setLongitude(113.385711f);  // 经度
			 
			 oks.setSilent(false);
			 
			 // 隐藏twitter和facebook
			 if( MapUtil.checkState() == 1 ){
				 oks.addHiddenPlatform(Twitter.NAME);
				 oks.addHiddenPlatform(Facebook.NAME);
			 }
			
		     oks.setTheme(OnekeyShareTheme.CLASSIC);	//设置经典皮肤
		}     
		 
	}
	
	
	/**
	 * 分享
	 */
	public void showShare(final MopalBaseActivity baseActivity,boolean isAuthorizeMode) {
		OnekeyShare oks = new OnekeyShare();
		// text是分享文本，所有平台都需要这个字段
		oks.setText("我是分享文本");
		// The share button is overridden: instead of sharing, each checked platform is passed by
		// name to AuthorizUtil.doAuthoriz.
		oks.setOnShareButtonClickListener(new PlatformListFakeActivity.OnShareButtonClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v, List<Object> checkPlatforms) {
				AuthorizUtil authorizUtil = new AuthorizUtil(baseActivity, new Handler() {

					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						int what = msg.what;
					}

				}, false);
				for (Object obj : checkPlatforms) {
					final Platform plat = (Platform) obj;
					String platformName = plat.getName();
					authorizUtil.doAuthoriz(platformName, true);
				}

			}
		});
		oks.show(context);

	}

	/**
	 * 更新授权信息
	 * @param authorizeInfo	授权信息
	 * @param shareName	平台名称
	 * @param recordId	记录ID
	 */
	public void updateAuthorize(String authorizeInfo,String shareName,int recordId) {
		// 初始化信息管理器
		Platform platform = ShareSDK.getPlatform(context, shareName);
		// An unknown platform name or a missing db skips everything. A blank authorizeInfo skips
		// the import but still logs the current data.
		if (platform != null) {
			// 从指定的sdk中获取授权信息的管理器
			PlatformDb platformDb = platform.getDb();
			if(platformDb != null){
				ShowUtil.log(context, "authorizeInfo1="+authorizeInfo);
				if(authorizeInfo != null && authorizeInfo.trim().length() != 0){
					platformDb.importData(authorizeInfo);
					// recordId is stored as text, so 42 becomes "42".
					platformDb.put("recordId", recordId+"");
				}
				ShowUtil.log(context, "authorizeInfo2="+platformDb.exportData());
			}
		}

	}
	
	
	
	/**
	 * 授权
	 * @param shareName		平台名称
	 * @param isNeedToAuthoriz	是否需要授权
	 * @param paListener	监听事件
	 */
	public void doAuthoriz(String shareName,boolean isNeedToAuthoriz,PlatformActionListener paListener) {
		// Without a context no platform can be looked up, so the call returns early.
		if(context == null ) return;
		Platform platform = ShareSDK.getPlatform(context, shareName);
		if (platform != null ) {
			platform.isValid();
		    if (paListener != null) {
		    	platform.setPlatformActionListener(paListener);
		    	// When authorization is not wanted, the listener is told at once through onCancel
		    	// with 10 as the action code, and authorize is never called.
		    	if(!isNeedToAuthoriz){
		    		 paListener.onCancel(platform, 10);
		    	}
			}
		    if (isNeedToAuthoriz) {
				// The authorization outcome reaches the listener set above, if one was given.
				platform.authorize();
			}
		}

	}
	
	/**
	 * 查看是否已授权
	 * @param shareName		平台名称
	 * @return	是否成功
	 */
	public boolean getAuthoruz(String shareName) {
		Platform platform = ShareSDK.getPlatform(context, shareName);
		boolean isValid = false;
		// An unknown name logs a null platform and falls through to the null check below.
		ShowUtil.log(context, "shareName="+shareName+" platform="+(platform == null ? null : platform.getDb().exportData()));
		// An unknown platform counts as not authorized.
		isValid = platform == null ? false : platform.isValid();
		return isValid;

	}
	
	/**
	 * 是否有信息
	 * @param shareName	平台名称
	 * @return	是否有
	 */
	public boolean getHasAuthoruzDb(String shareName) {
		Platform platform = ShareSDK.getPlatform(context, shareName);
		PlatformDb db = platform.getDb();
		// True only when the platform's db exists and exports a non-empty string.
		return  db != null && db.exportData().length() > 0; 
	}
	
	/**
	 * 删除对应平台的授权信息
	 * @param shareName	平台名称
	 */
	public void deleteAuthorize(String shareName) {
		// A null or empty name clears authorization for every platform instead of just one.
		if (shareName == null || shareName.length() == 0) {
			deleteAllAuthorize();
			return;
		}
		Platform platform = ShareSDK.getPlatform(context, shareName);
		PlatformDb db = platform.getDb();
		if (db != null) {
			ShareSDK.removeCookieOnAuthorize(true);
			platform.removeAccount();
		}
	}
	/**
	 * 取消所有授权
	 */
	public void deleteAllAuthorize(){
		Platform[] platforms = ShareSDK.getPlatformList();
		// Null entries and platforms without a db are skipped; the rest have cookie removal
		// enabled and their account removed.
		for(Platform platform : platforms){
			if(platform != null){
				PlatformDb db = platform.getDb();
				if (db != null) {
					ShareSDK.removeCookieOnAuthorize(true);
					platform.removeAccount();
				}
			}
		}
		
	}

}
