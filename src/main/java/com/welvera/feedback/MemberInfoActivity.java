/*
 * Shows one member's profile from Intent extras and links to that member's points and receipts, or
 * to creating a new entry. onCreate sets the layout, records itself in a static field read through
 * getInstance, copies the extras into fields and views, and then wires the clicks. Gender and
 * level arrive as numbers and are mapped to string resources. The click handlers forward the
 * stored shop, company and member ids to the next screens.
 */
package com.welvera.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsarex.base.MopalBaseActivity;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 会员个人信息
 * 
 */
public class MemberInfoActivity extends MopalBaseActivity implements View.OnClickListener {
	
	/**
	 * Set to the latest instance in onCreate; getInstance returns null until one has been created.
	 */
	private static MemberInfoActivity instance;
	
	/**店铺ID**/
	private int mShopId;
	/**企业ID**/
	private String mCompanyId;
	/**会员ID**/
	private long mUserId;
	/**姓名**/
	private String mNickname;
	/**vid**/
	private long mVipId;
	/**电话号码**/
	private String mPhoneNum;
	
	/**返回键**/
    private ImageView mBack;
    /**标题**/
    private TextView mTitle;
    /**电话**/
    private TextView mMemberPhoneNum;
    /**性别**/
    private TextView mMemberGender;
    /**生日**/
    private TextView mMemberBirthday;
    /**级别**/
    private TextView mMemberLevel;
    /**备注**/
    private TextView mMemberRemarks;
	
    /**新建会员**/
    private TextView mMemberNew;
    /**会员积分与小票**/
    private Button mMemberPointFeedBackBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
		setContentView(R.layout.activity_member_info);
		
		instance = this;
		getIntentParms();
		initEvents();
	}
	
	public static MemberInfoActivity getInstance() {
		return instance;
	}
	
	/**
	 * Writes into the member views, so initView must have assigned them first; a null Intent
	 * leaves every field at its default and the views blank.
	 */
	private void getIntentParms() {
		Intent intent = getIntent();
		if (intent != null) {
			mShopId = intent.getIntExtra("shopId", 0);
			mCompanyId = intent.getStringExtra("companyId");
			mUserId = intent.getLongExtra("userId", 0);
			mNickname = intent.getStringExtra("nickname");
			mVipId = intent.getLongExtra("vipId", 0);
			mPhoneNum = intent.getStringExtra("phoneNum");
			
			// Missing extras default to gender 0 and level 1, so an absent level shows the first
			// level's label.
			int gender = intent.getIntExtra("gender", 0);
			String birthday = intent.getStringExtra("birthday");
			int level = intent.getIntExtra("level", 1);
			String remarks = intent.getStringExtra("remarks");
			
			mMemberPhoneNum.setText(mPhoneNum);
			mMemberBirthday.setText(birthday);
			mMemberRemarks.setText(remarks);
			
			// 0 is shown as female and any other value as male.
			if (gender == 0) {
				mMemberGender.setText(getString(R.string.classify_name_female));
			} else {
				mMemberGender.setText(getString(R.string.classify_name_male));
			}
			
			// Only levels 1 to 6 have labels; any other number leaves the level view untouched.
			switch (level) {
			case 1:
				mMemberLevel.setText(getString(R.string.register_level_v1));
				break;
			case 2:
				mMemberLevel.setText(getString(R.string.register_level_v2));
				break;
			case 3:
				mMemberLevel.setText(getString(R.string.register_level_v3));
				break;
			case 4:
				mMemberLevel.setText(getString(R.string.register_level_v4));
				break;
			case 5:
				mMemberLevel.setText(getString(R.string.register_level_v5));
				break;
			case 6:
				mMemberLevel.setText(getString(R.string.register_level_v6));
				break;

			default:
				break;
			}
		}
	}

	@Override
	protected void initView() {
		mBack = (ImageView) findViewById(R.id.back);
		mTitle = (TextView) findViewById(R.id.titleText);
		
		mTitle.setText(getString(R.string.feedback_memb_info));
		
		mMemberPhoneNum = (TextView) findViewById(R.id.member_phone_num);
		mMemberGender = (TextView) findViewById(R.id.member_gender);
		mMemberBirthday = (TextView) findViewById(R.id.member_birthday);
		mMemberLevel = (TextView) findViewById(R.id.member_level);
		mMemberRemarks = (TextView) findViewById(R.id.member_remarks);
        
        mMemberNew = (TextView) findViewById(R.id.member_create_new);
        mMemberPointFeedBackBtn = (Button) findViewById(R.id.member_feedback_btn);
	}

	@Override
	protected void initEvents() {
		// These views come from initView, which must already have run.
		mBack.setOnClickListener(this);
		
		mMemberNew.setOnClickListener(this);
		mMemberPointFeedBackBtn.setOnClickListener(this);	
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.member_feedback_btn:
			// Forwards the shop, company and member identity fields, but not profile fields such
			// as gender, birthday or level.
			Intent intent = new Intent(this, PointsFeedBackActivity.class);
			intent.putExtra("shopId", mShopId);
			intent.putExtra("companyId", mCompanyId);
			intent.putExtra("userId", mUserId);
			intent.putExtra("nickname", mNickname);
			intent.putExtra("phoneNum", mPhoneNum);
			intent.putExtra("vipId", mVipId);
			startActivity(intent);
			break;
		case R.id.member_create_new:
			// Passes only the shop and company ids, through the startActivity overload that takes
			// a class and a Bundle.
			Bundle mBundle = new Bundle();
			mBundle.putInt("shopId", mShopId);
			mBundle.putString("companyId", mCompanyId);
			startActivity(FeedbackActivity.class, mBundle);
			break;
		default:
			break;
		}
	}

}
