/*
 * Base listener for ShareSDK platform actions: cancel shows a short toast with the platform name,
 * completion hands the result map to the subclass's onAuthorizd, and errors are ignored.
 */
package com.welvera.setting;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

public abstract class AuthorizListener implements PlatformActionListener{
	   private Context context;
	   public AuthorizListener(Context context){
		   this.context = context;
	   }
	@Override
	public void onCancel(Platform plat, int action) {
		 Toast.makeText(context, plat.getName()+"授权已取消",  Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onComplete(Platform plat, int action,
			HashMap<String, Object> res) {
		// onAuthorizd is package-private, so implementing subclasses must live in this package.
		onAuthorizd(plat, action, res);
	}
	
	 //获取第3方的授权
	abstract void onAuthorizd(Platform plat, int action,
			HashMap<String, Object> res);

	@Override
	public void onError(Platform plat, int action,
			Throwable throwable) {
	}

}
