/*
 * Hosts one shop's chat history under a title bar that holds an online/offline switch and a
 * staff-permission button. onCreate reads the shop from the "defaultBean" extra and puts an
 * AllHistoryFragment into contain_message. It then sets the title from statue and wires the
 * clicks. Tapping the title bar toggles a popup, with the bar's view tag ("close" or "open")
 * tracking whether that popup is meant to be shown. Choosing a popup radio button updates statue
 * and the title text. statue is read only to pick the title text and to decide which radio button
 * is checked.
 */
package com.welvera.chat;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvera.employee.SetCustomerStaffActivity;
import com.welvera.store.MyShopBean;
import com.welvera.store.MyShopMainBean;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.base.permission.PermissionControl;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.evsarex.utils.ToolsUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class MessageActivity extends MopalBaseActivity implements View.OnClickListener {
	private LinearLayout guide_view_message;
	private RadioButton offline_message_pop;
	private PopupWindow popupWindow;
	private LinearLayout title_message_ll;
	private RadioButton online_message_pop;
	private RadioGroup contain_message_pop;
	private ImageView back;
	/**
	 * True from the popup's creation until the first checked-change callback.
	 */
	private boolean isPreload = false;
	private TextView statue_message_tv;
	/**
	 * The default 0 means the screen starts with the offline title.
	 */
	private int statue;
	private MyShopBean mShopBean;
	private MyShopMainBean mMainBean;
	/** 设置员工权限按钮 */
	public TextView customer_service_staff_permission;
	private AllHistoryFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before anything else because both the fragment arguments and the permission call
		// need mShopBean. The launching intent must carry a MyShopBean under "defaultBean".
		getIntentParams();
		setContentView(R.layout.activity_message);
		fragment = new AllHistoryFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("defaultBean", mShopBean);
		fragment.setArguments(bundle);
		setCurrentFragment(fragment);
		setTitleView(statue);
		initEvents();
		// The staff-permission button starts hidden and disabled; the user's role in the shop
		// shows it.
		customer_service_staff_permission.setVisibility(View.INVISIBLE);
		customer_service_staff_permission.setEnabled(false);
		// Called after the button has been hidden, so the button stays hidden and disabled unless
		// this call changes it.
		PermissionControl.setMessageActivity(this, mShopBean.getId());
	}

	private void getIntentParams() {
		Intent intent = this.getIntent();
		mShopBean = (MyShopBean) intent.getExtras().getSerializable("defaultBean");
	}

	/**
	 * Only 0 and 1 map to a title, and any other value leaves the text empty.
	 */
	private void setTitleView(int statue) {
		String title = "";
		if (statue == 0) {
			title = getString(R.string.chat_textview_title_offline);
		} else if (statue == 1) {
			title = getString(R.string.chat_textview_title_online);
		}
		statue_message_tv.setText(title);
	}

	@Override
	protected void initView() {
		 title_message_ll = (LinearLayout) findViewById(R.id.title_message_ll);
		 guide_view_message = (LinearLayout) findViewById(R.id.guide_view_message);
		 back = (ImageView) findViewById(R.id.back);
		 statue_message_tv = (TextView) findViewById(R.id.statue_message_tv);
		
		 // The tag starts as "close", so the first tap on the title bar opens the popup.
		 title_message_ll.setTag("close");
		 customer_service_staff_permission=  (TextView) findViewById(R.id.set_DCRC);//设置员工权限按钮

	}

	@Override
	protected void initEvents() {
		back.setOnClickListener(this);
		title_message_ll.setOnClickListener(this);
		customer_service_staff_permission.setOnClickListener(this);
	}

	public void setCurrentFragment(Fragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		// Replaces any arguments already set with the launching intent's whole extras bundle. For
		// the fragment built in onCreate, that bundle also holds defaultBean.
		fragment.setArguments(getIntent().getExtras());// 传递消息跳转过来的消息
		ft.replace(R.id.contain_message, fragment);
		ft.commit();
	}

	@Override
	public void onClick(View arg0) {
		NBSEventTrace.onClickEvent(arg0);
		if (arg0 == back) {
			doBack();
		} else if (title_message_ll == arg0) {
			String tag = title_message_ll.getTag().toString();
			setOnOffMode(tag);
		}else if(customer_service_staff_permission==arg0){//设置员工权限按钮
			Intent intent=new Intent(this,SetCustomerStaffActivity.class);
			// The staff screen receives the shop id under the key "shopId".
			intent.putExtra("shopId", mShopBean.getId());
			startActivity(intent);
		}
	}

	/**
	 * Finishes with RESULT_OK and an empty result intent, and back presses go through here too.
	 */
	public void doBack() {
		Intent i = new Intent();
		setResult(RESULT_OK, i);
		finish();
	}
	@Override
	public void onBackPressed() {
		doBack();
		super.onBackPressed();
	}

	/**
	 * 设置open 与close模式
	 * 
	 * @param tag
	 */
	private void setOnOffMode(String tag) {
		// With tag "close", the tag becomes "open" and the popup is shown. With any other tag, the
		// tag becomes "close" and a showing popup is dismissed.
		if ("close".equals(tag)) {
			title_message_ll.setTag("open");

			showPopupWindow(title_message_ll);
		} else {
			title_message_ll.setTag("close");
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			}
		}
	}
	private View contentView;
	private int popCenter = 100;

	public void showPopupWindow(View view) {
		// The popup and its listeners are built once and reused on every later open.
		if (popupWindow == null) {

			int with = (int) getResources().getDimension(
					R.dimen.message_pop_width);
			popCenter = ShowUtil.getScreenSize(this, ShowUtil.ScreenEnum.WIDTH);

			// The offset is the title bar's horizontal midpoint minus four fifths of the popup
			// width. For example, left 100, right 500 and width 200 give 300 − 160 = 140.
			popCenter = (title_message_ll.getRight() + title_message_ll
					.getLeft()) / 2 - with * 4 / 5;
			contentView = LayoutInflater.from(this).inflate(
					R.layout.layout_message_popup, null);
			popupWindow = new PopupWindow(contentView, with,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			contain_message_pop = (RadioGroup) contentView
					.findViewById(R.id.contain_message_pop);

			online_message_pop = (RadioButton) contentView
					.findViewById(R.id.online_message_pop);
			offline_message_pop = (RadioButton) contentView
					.findViewById(R.id.offline_message_pop);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true);
			// A background drawable is set together with outside-touchable and focusable, so a tap
			// outside the popup can dismiss it.
			popupWindow.setBackgroundDrawable(new ColorDrawable());
			// The setChecked call just below fires the listener right after creation, and this
			// flag keeps that first callback from closing the popup.
			isPreload = true;
			contain_message_pop
					.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
							switch (checkedId) {
							case R.id.online_message_pop:
								statue_message_tv
										.setText(getString(R.string.chat_textview_title_online));
								statue = 1;
								break;
							case R.id.offline_message_pop:
								statue_message_tv
										.setText(getString(R.string.chat_textview_title_offline));
								statue = 0;
								break;
							default:
								break;
							}
							// 首次设置选中状态时不关闭弹窗
							if (isPreload) {
								isPreload = false;
							} else {
								if (popupWindow != null) {
									popupWindow.dismiss();
								}
							}
						}
					});
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					// Resetting the tag on every dismissal, whether it comes from a selection or
					// an outside tap, keeps the next title tap an "open".
					title_message_ll.setTag("close");
				}
			});
		}

		// Checking the button that is already checked fires no change, so reopening with the same
		// statue leaves the popup open.
		if (statue == 0) {
			offline_message_pop.setChecked(true);
		} else if (statue == 1) {
			online_message_pop.setChecked(true);
		}

		// The vertical offset of −10 dp, converted to pixels, pulls the popup up toward the
		// anchor.
		popupWindow.showAsDropDown(view, popCenter,
				ToolsUtils.dip2px(this, -10));
	}

}
