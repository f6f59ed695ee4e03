/*
 * Shows one message picture full screen. onCreate closes the screen for a bean without a body,
 * picks the source with getPhotoUrl and passes it to the shared image loader with the app's
 * display options. The picture view itself is what the user taps to close the screen.
 */
package com.welvera.public_activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.welvera.chat.bean.Bodies;
import com.welvera.chat.bean.IMMessageBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * Full-screen view of the picture of a chat message (the "IMMessageBean" extra): the file on this
 * device for a picture this user sent, else the picture on the server. A tap closes it.
 */
public class ShowBigPhoto extends MopalBaseActivity implements View.OnClickListener {

	private ImageView mPhoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showchatpicture);
		initEvents();
		IMMessageBean bean = (IMMessageBean) getIntent().getSerializableExtra("IMMessageBean");
		// A missing bean, a missing body or an empty bodies array closes the screen before
		// getPhotoUrl reads element 0.
		if (bean == null || bean.getMsg_body() == null || bean.getMsg_body().getBodies() == null
				|| bean.getMsg_body().getBodies().length == 0) {
			finish();
			return;
		}
		BaseApplication.sImageLoader.displayImage(getPhotoUrl(bean), mPhoto,
				BaseApplication.getInstance().getDisplayImageOptions());
	}

	@Override
	protected void initView() {
		mPhoto = (ImageView) findViewById(R.id.iv_photo);
	}

	@Override
	protected void initEvents() {
		mPhoto.setOnClickListener(this);
	}

	/**
	 * As in the chat list: a sent picture is read from its local file when it has one; a server
	 * path that is not already an http address is on the image domain.
	 */
	private static String getPhotoUrl(IMMessageBean bean) {
		Bodies bodies = bean.getMsg_body().getBodies()[0];
		String local = bodies.getLocalUrl();
		// A received picture is always loaded from the server, even if a local path is set on it.
		if (bean.getMsg_direction() == IMMessageBean.DIR_SEND && local != null
				&& local.length() > 0) {
			return "file:///" + local;
		}
		String url = bodies.getUrl();
		// Example: "img/1.jpg" becomes the image domain followed by "img/1.jpg", an address
		// starting with https: is kept as it is, and a null or empty url is returned unchanged.
		if (url != null && url.length() > 0 && !url.startsWith("http:") && !url.startsWith("https:")) {
			url = URLConfig.getDomainUrl("image") + url;
		}
		return url;
	}

	@Override
	public void onClick(View v) {
		// The click is recorded with NBSEventTrace before the screen closes.
		NBSEventTrace.onClickEvent(v);
		finish();
	}
}
