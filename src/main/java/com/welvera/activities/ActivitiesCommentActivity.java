/*
 * Hosts two comment tabs for one promotion, all comments and comments with pictures, and switches
 * between them through a FragmentTabAdapter bound to a RadioGroup. onCreate reads the counts and
 * ids from the launching Intent and builds both request models before initView runs. The tab
 * labels use the counts, and the fragments read the models, activityId and shopId through this
 * activity's public fields. onDestroy cancels both models' requests and clears them.
 */
package com.welvera.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welvera.activities.bean.Commentaries;
import com.evsarex.adapter.FragmentTabAdapter;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.promo.R;
import com.evsarex.view.TitleView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;

/**
 * 活动评论：全部评论与有图评论
 **/
public class ActivitiesCommentActivity extends MopalBaseActivity implements FragmentTabAdapter.OnRgsExtraCheckedChangedListener, View.OnClickListener {
	/**
	 * Request model for posting replies; the all-comments fragment builds a new one here if it
	 * finds it null.
	 */
	public MXBaseModel<MXBaseBean> model;
	/**
	 * Request model the all-comments fragment uses to page in comments.
	 */
	public MXBaseModel<Commentaries> commentariesModle;
	/**Fragment**/
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * The list order gives the tab order: index 0 is all comments, index 1 is comments with
	 * pictures.
	 */
	private ActivitiesCommentAllFragment allCommentFragment = new ActivitiesCommentAllFragment();
	private ActivitiesCommentPicturesFragment comentShowPictureFragment = new ActivitiesCommentPicturesFragment();

	private FragmentTabAdapter mTabAdapter;
	/**选项卡**/
	private RadioGroup tabs_rg;

	public int commentNumber;//评论总数
	public int commentPicNumber;//有晒图的数量
	public int activityId;
	public int shopId;
	private TitleView mTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		// Each extra falls back to 0 when it is absent, so a missing count labels its tab with 0.
		this.commentNumber = intent.getIntExtra("commentNumber", 0);
		this.commentPicNumber = intent.getIntExtra("commentPicNumber", 0);
		this.activityId = intent.getIntExtra("activityId", 0);
		this.shopId = intent.getIntExtra("shopId", 0);
		setContentView(R.layout.act_activity_allcomment);
		model = new MXBaseModel<MXBaseBean>(this, MXBaseBean.class);
		commentariesModle = new MXBaseModel<Commentaries>(this, Commentaries.class);
	}

	@Override
	protected void initView() {
		tabs_rg =(RadioGroup) findViewById(R.id.tabs_rg);
		RadioButton rb_activities_allComment = (RadioButton) findViewById(R.id.rb_activities_allComment);//全部评论
		rb_activities_allComment.setText(String.format(getString(R.string.activities_allComment), commentNumber));
		RadioButton rb_activities_showPicture = (RadioButton) findViewById(R.id.rb_activities_showPicture);//活动有图
		rb_activities_showPicture.setText(String.format(getString(R.string.activities_commentWithPicture), commentPicNumber));
		fragments.add(allCommentFragment);
		fragments.add(comentShowPictureFragment);
		// The adapter shows the fragment at the checked button's index inside tab_content.
		mTabAdapter = new FragmentTabAdapter(this, fragments, R.id.tab_content,tabs_rg);
		mTitle = (TitleView) this.findViewById(R.id.titleView);
		// Runs only after mTabAdapter and mTitle are assigned, because initEvents dereferences
		// both.
		initEvents();
	}

	@Override
	protected void initEvents() {
		mTabAdapter.setOnRgsExtraCheckedChangedListener(this);
		mTitle.setLeftListener(this);
	}

	@Override
	public void OnRgsExtraCheckedChanged(RadioGroup radioGroup,int checkedId, int index) {

	}


	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
			case R.id.back:
			finish();
			break;
		}
	}

  @Override
	protected void onDestroy() {
		if (model != null) {
			model.cancelRequest();
			model = null;
		}
		if (commentariesModle != null) {
			commentariesModle.cancelRequest();
			commentariesModle = null;
		}

		if (fragments != null){
			fragments = null;
		}
		super.onDestroy();
	}
}
