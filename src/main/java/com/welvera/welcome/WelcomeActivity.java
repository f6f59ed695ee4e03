/*
 * Start screen with register and login buttons that open RegisterActivity or LoginActivity through
 * onClick. onCreate keeps a static reference to the current instance for getInstance and passes
 * itself to getHandler. handleMessage takes no action for any message code. upDataTextView resets
 * both button labels from string resources.
 */
package com.welvera.welcome;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.welvera.login.LoginActivity;
import com.welvera.register.RegisterActivity;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.interfaces.HandleCallBack;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.Map;

/** 启动页   **/
public class WelcomeActivity extends MopalBaseActivity implements HandleCallBack,View.OnClickListener{
	/** 错误码1位**/
	private final int GETDATA_OK=1;
	private final int GETDATA_EORRE=1;
	private Map<String, Object> parameter;
	private Button welcome_btn_register;
	private Button welcome_btn_login;
	/**
	 * Set to the most recently created instance in onCreate, and never cleared in this class.
	 */
	private static WelcomeActivity instance=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);	
		instance=this;
		
		getHandler(this);
		// Clicks are wired by view id, so this does not depend on the fields that initView sets.
		initEvents();
	}
	public static WelcomeActivity getInstance(){
		return instance;
	}
	@Override
	protected void initView() {
		welcome_btn_register=(Button) findViewById(R.id.welcome_btn_register);
		welcome_btn_login=(Button) findViewById(R.id.welcome_btn_login);
	}
	@Override
	public void handleMessage(Message msg) {
		int i = msg.what;
		switch(i){
		default:
			break;
		}
	}

	@Override
	protected void initEvents() {
		findViewById(R.id.welcome_btn_register).setOnClickListener(this);
		findViewById(R.id.welcome_btn_login).setOnClickListener(this);
	}
	/**
	 * Needs initView to have assigned both button fields before it is called.
	 */
	public void upDataTextView(){
		welcome_btn_register.setText(getString(R.string.register));
		welcome_btn_login.setText(getString(R.string.login));
	}
	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// The target screen is chosen by the clicked view's id, and any other id is ignored.
		switch (v.getId()) {
		case R.id.welcome_btn_register:
			startActivity(RegisterActivity.class);
			break;
		case R.id.welcome_btn_login:
			startActivity(LoginActivity.class);
			break;

		default:
			break;
		}
	}

	
}
