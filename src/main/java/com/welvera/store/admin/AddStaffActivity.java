/*
 * Entry screen for adding staff. It reads the type, company id, shop id and a flag from its
 * intent, then sets the title and remark text by type. Tapping the search bar slides the main
 * layout up by the bar's y offset. When that animation ends, it opens StaffSerachActivity with
 * this screen's own intent, so the search screen receives the same extras. On return the slide is
 * reversed, and a RESULT_OK for SEARCH_BACK closes this screen as well.
 */
package com.welvera.store.admin;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvera.employee.PermissionInfoActivityTemp;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 描述： 添加员工界面 
 * 
 */
public class AddStaffActivity extends MopalBaseActivity implements View.OnClickListener {

	public static final int SEARCH_BACK = 1000;
	/**
	 * Assigned in onCreate and not cleared in this class, so getInstance can return a finished
	 * activity.
	 */
	private static AddStaffActivity instance = null;

	private int mType;
	private String mCompanyId;
	private int shopId;
	private boolean addCustomerStaff;

	private ImageView mBackImg;
	private TextView mTitleTv;
	private TextView mRightTv;
	private TextView mSearchTv;

	private LinearLayout mMainLayout;
	private LinearLayout mSearchLayout;

	private TextView add_staff_remark;

	public int getType() {
		return mType;
	}

	public void setType(int type) {
		this.mType = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Intent extras are read before any view work, so mType is set when initData picks the
		// texts.
		getIntentParams();
		setContentView(R.layout.activity_add_staff);
		instance = this;
		// initEvents and initData dereference the view fields, which must already be bound at this
		// point.
		initEvents();
		initData();
	}

	@Override
	protected void initView() {
		mBackImg = (ImageView) findViewById(R.id.back);
		mTitleTv = (TextView) findViewById(R.id.titleText);
		mRightTv = (TextView) findViewById(R.id.next);
		mSearchTv = (TextView) findViewById(R.id.search_tv);

		mMainLayout = (LinearLayout) findViewById(R.id.add_staff_bg_layout);
		mSearchLayout = (LinearLayout) findViewById(R.id.add_staff_search_layout);

		add_staff_remark = (TextView) findViewById(R.id.add_staff_remark);

	}

	public static AddStaffActivity getInstance() {
		return instance;
	}

	@Override
	protected void initEvents() {
		mBackImg.setOnClickListener(this);
		mRightTv.setOnClickListener(this);
		mSearchLayout.setOnClickListener(this);
	}

	// 根据类型获取intent参数
	private void getIntentParams() {
		Intent intent = getIntent();
		if (intent != null) {
			mType = intent.getIntExtra("mx_type", 0);
			mCompanyId = intent.getStringExtra("companyId");
			shopId = intent.getIntExtra("shopId",0);
			addCustomerStaff = intent.getBooleanExtra("ADDCUSTOMERSTAFF" ,false);
		}
	}

	@SuppressLint("NewApi")
	private void initData() {

		// 获取当前角色
		if (mType == 10011) {
			mTitleTv.setText(R.string.add_staff_add_employee);
			add_staff_remark.setText(R.string.add_staff_add_employee_remark);
			mRightTv.setText(getString(R.string.admin_add_staff_permission_to_illustrate));
		} else {
			mTitleTv.setText(getString(R.string.admin_add_staff_title));

			add_staff_remark.setText(R.string.permission_text_super);

		}

		mRightTv.setTextColor(getResources().getColor(R.color.text_color_title));

		mSearchTv.setText(getString(R.string.admin_add_staff_search_hint1));
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		switch (view.getId()) {
		case R.id.add_staff_search_layout:
			// The offset is stored in the field so onActivityResult can run the same distance
			// back; for example, a bar at y=240 moves the layout from 0 to -240 and later from
			// -240 to 0.
			y = mSearchLayout.getY();
			TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -y);
			animation.setDuration(500);
			// Keeps the layout at its end position while the search screen is open; without it the
			// layout would jump back before the new screen appears.
			animation.setFillAfter(true);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					Intent intent = getIntent();
					intent.setClass(AddStaffActivity.this, StaffSerachActivity.class);
					// Started only when the slide finishes, so the animation is visible before the
					// transition.
					startActivityForResult(intent, SEARCH_BACK);
				}
			});

			mMainLayout.startAnimation(animation);
			break;
		case R.id.back:
			finish();
			break;
		case R.id.next:
			Bundle mBundle = new Bundle();
			mBundle.putInt("mx_type", mType);

			// The type is passed on under "mx_type" so the permission screen can match this
			// screen's type.
			startActivity(PermissionInfoActivityTemp.class, mBundle);
			break;
		}
	}

	/**
	 * Stays 0 until the search bar is tapped, in which case the reverse animation does not move
	 * the layout.
	 */
	private float y;

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		// The reverse slide runs for every result, including cancelled ones, so the layout is back
		// in place whether or not this screen closes.
		TranslateAnimation animation = new TranslateAnimation(0, 0, -y, 0);
		animation.setDuration(500);
		animation.setFillAfter(true);
		mMainLayout.startAnimation(animation);
		// StaffSerachActivity reports RESULT_OK on cancel, back, or after a successful employee
		// screen, and each of these closes this screen too.
		if (arg1 == RESULT_OK)
			switch (arg0) {
			case SEARCH_BACK:
				finish();
				break;
			}
		super.onActivityResult(arg0, arg1, arg2);
	}

}
