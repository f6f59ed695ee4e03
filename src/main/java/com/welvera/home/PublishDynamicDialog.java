package com.welvera.home;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsarex.base.BaseApplication;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.welvera.dynamic.DynamicCtrl;
import com.welvera.dynamic.db.DynamicInfoData;
import com.welvera.store.MyShopBean;

/**
 * 发布动态框
 * <p>
 * Posts a few words as news of the shop, the way the post screen sends a post: the shop's logo and
 * name above the text, then cancel or send. A sent post closes the dialog; a refusal shows the
 * server's message and keeps the text.
 */
public class PublishDynamicDialog extends Dialog implements View.OnClickListener,
		DynamicCtrl.OnDynamicCtrlListener {

	private final MyShopBean shop;
	private EditText content;

	public PublishDynamicDialog(Context context, MyShopBean shop) {
		super(context);
		this.shop = shop;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android refuses window features once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_publish_dynamic);
		BaseApplication.sImageLoader.displayImage(shop.getAvatarUrl(), (ImageView) findViewById(R.id.shop_logo));
		((TextView) findViewById(R.id.shop_name)).setText(shop.getShopName());
		content = (EditText) findViewById(R.id.publish_content);
		findViewById(R.id.dialog_cancel).setOnClickListener(this);
		findViewById(R.id.dialog_confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		// The text is trimmed but not checked, so blank input is sent as an empty post.
		case R.id.dialog_confirm:
			DynamicInfoData post = new DynamicInfoData();
			// Uses the shop's int id, not its shopId string.
			post.setShopId(shop.getId());
			post.setContent(content.getText().toString().trim());
			DynamicCtrl.addPost(getContext(), post, this);
			break;
		// Cancel, and any other click, closes without sending.
		default:
			dismiss();
			break;
		}
	}

	@Override
	public void onSucess(int httpStatusCode, Object data) {
		ShowUtil.showToast(getContext(), R.string.dynamic_suecess);
		dismiss();
	}

	/**
	 * The dialog stays open with the text, so it can be sent again.
	 */
	@Override
	public void onFailed(int httpStatusCode, Object data) {
		ShowUtil.showHttpRequestErrorResutToast(getContext(), httpStatusCode, data);
	}
}
