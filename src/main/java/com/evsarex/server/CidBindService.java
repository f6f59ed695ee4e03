/*
 * Started service that saves the push client id from its "cid" extra under "client_id" in
 * preferences and registers it through SetCidReqUtils, which stops the service after the server
 * answers.
 */
package com.evsarex.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evsarex.lib.assist.PreferencesHelper;

public class CidBindService extends Service {

	protected PreferencesHelper mHelper;
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mHelper = new PreferencesHelper(this);
	}
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// The intent can be null when the system restarts the service.
		if (intent != null){
			String cid = intent.getStringExtra("cid");

			mHelper.put("client_id", cid);
			SetCidReqUtils.regClientid(this, cid);
		}
	}
	
}
