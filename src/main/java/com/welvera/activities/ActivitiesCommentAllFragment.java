/*
 * Shows a promotion's comments in a pull-to-refresh list and lets the user reply to one through a
 * bottom popup with an emoji panel. It reads the host ActivitiesCommentActivity's request models,
 * activityId and shopId, and fetches pages as a begin/end window. onSucess and onFailed end the
 * refresh or load-more spinner, and a begin of 0 marks a refresh that replaces the list. The list
 * field is shared with MoxinCommentAdapter, so each change is followed by a notify call.
 * onCreateView builds the views and the popup, which onCommentClick and the send path rely on.
 */
package com.welvera.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.welvera.activities.adapter.MoxinCommentAdapter;
import com.welvera.activities.bean.CommentBos;
import com.welvera.activities.bean.Commentaries;
import com.welvera.activities.util.ActivitiesUtils;
import com.welvera.activities.util.MoxinCommentFaceUtils;
import com.evsarex.base.MopalBaseFragment;
import com.evsarex.lib.pullableview.PullToRefreshLayout;
import com.evsarex.lib.pullableview.PullableListView;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.evsarex.view.PasteEditText;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesCommentAllFragment extends MopalBaseFragment implements PullToRefreshLayout.OnRefreshListener,ActivitiesUtils.OnActivitiesReceiveListener, View.OnClickListener,
AdapterView.OnItemClickListener, MoxinCommentAdapter.OnCommentItmeClickListener, CompoundButton.OnCheckedChangeListener{
	/**
	 * Stays null under any other host; getData and the reply path read the host's models and ids
	 * through it.
	 */
	private ActivitiesCommentActivity activity;
	private PullableListView mActivities_underWayliv;
	private PullToRefreshLayout mActivities_pullToRefreshLayout;
	private View mEmptyView;
	private ImageView mEmpty_iv;
	private int mPageIndex ;
	private MoxinCommentAdapter mAdapter;
	/**
	 * Backing list handed to the adapter, which reads it directly, so additions are followed by a
	 * notify call.
	 */
	private List<CommentBos> list = new ArrayList<CommentBos>();
	/**
	 * Request window passed to httpGetCommentaries; a begin of 0 means a refresh, and the list is
	 * cleared when that answer arrives.
	 */
	private int begin = 0;
	private int end = 10;
	/**弹出窗口**/
	private PopupWindow mReplyPopWindow;
	/**输入框**/
	private PasteEditText mReplyEt;
	/**表情**/
	private CheckBox mExpressionCb;
	/**表情容器**/
	private LinearLayout mExpressionContainer;
	/**发送按钮**/
	private Button mSendBt;
	/**输入法管理**/
	private InputMethodManager inputManager;
	/**表情**/
	private MoxinCommentFaceUtils faceUtils= null;
	private ViewPager mViewPager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getActivity() instanceof ActivitiesCommentActivity)
			activity = (ActivitiesCommentActivity) getActivity();
	}

	@Override
	protected void onCreateView(Bundle savedInstanceState) {
		super.onCreateView(savedInstanceState);
		setContentView(R.layout.frag_activities_underway);
		initView(getContentView());
		initEvent();
		// getData runs before initReplyPopWindow; the popup widgets are needed only once the user
		// taps reply.
		getData();
		initReplyPopWindow();
	}

	private void initView(View view) {
		mActivities_underWayliv = (PullableListView) view.findViewById(R.id.activities_underWayliv);
		mActivities_pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.activities_pullToRefreshLayout);
		mEmptyView = view.findViewById(R.id.activities_empty);
		mEmptyView.setVisibility(View.GONE);
		mEmpty_iv = (ImageView) mEmptyView.findViewById(R.id.empty_add);
	}

	private void initEvent() {
		mActivities_underWayliv.setPullToRefreshMode(0);
		mActivities_pullToRefreshLayout.setOnRefreshListener(this);
		mEmpty_iv.setOnClickListener(this);
		mActivities_underWayliv.setOnItemClickListener(this);
	}

	private void getData(){
		if (list == null){
			list = new ArrayList<CommentBos>();
		}
		if (mAdapter == null){
			// Created once and reused across pages, since it keeps the same list instance.
			mAdapter = new MoxinCommentAdapter(activity, list);
			mActivities_underWayliv.setAdapter(mAdapter);
			mAdapter.setOnCommentItemClickListener(this);
		}
		activity.showLoading();
		if (activity.commentariesModle != null){
			// The answer comes back to onSucess or onFailed on this fragment.
			ActivitiesUtils.httpGetCommentaries(activity, activity.commentariesModle, activity.activityId, begin, end, 1, this);
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Resetting begin to 0 makes onSucess treat the answer as a refresh and clear the list
		// first.
		begin = 0;
		end = 10;
		getData();//刷新数据
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// The window moves forward by its current end: from 0–10 it becomes 10–20, then 20–40,
		// then 40–80.
		begin = end;
		end = end + end;
		getData();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSucess(int httpStatusCode, Object data) {
		activity.dissmisLoading();
		// begin tells which gesture started the request: 0 finishes the refresh and drops the old
		// rows, and any other value finishes a load-more and appends.
		if (begin == 0){
			mActivities_pullToRefreshLayout.refreshFinish(0);
			list.clear();
		}else {
			mActivities_pullToRefreshLayout.loadmoreFinish(0);
		}
		if (data instanceof Commentaries) {
			Commentaries commentaries = (Commentaries) data;
			try {
			List<CommentBos> activityCommentList = commentaries.getData();
			list.addAll(activityCommentList);
			}catch (NullPointerException e){
			}
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFailed(int httpStatusCode, Object data) {
		activity.dissmisLoading();
		ShowUtil.showToast(activity, "暂时没有更多数据~");
		// The failed request may have come from either gesture, so both spinners are stopped.
		mActivities_pullToRefreshLayout.refreshFinish(0);
		mActivities_pullToRefreshLayout.loadmoreFinish(0);
	}

	private void releaseActivity(){
		Intent intent = new Intent(getActivity(), ReleaseActivityActivity.class);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.empty_add:
			releaseActivity();
			break;
		case R.id.reply_send_bt://发送按钮
			// The tag is the comment set by onCommentClick; before any reply tap it is not a
			// CommentBos, and the button does nothing.
			Object tag = mSendBt.getTag();
			if (tag instanceof CommentBos){
				CommentBos data = (CommentBos) tag;
				data.getReplyId();
				int indexOf = list.indexOf(data);
				CommentBos comment = new CommentBos();
				comment.setCommenterName("我");
				String replyStr = mReplyEt.getText().toString();
				comment.setContent(replyStr);
				comment.setReplyName(data.getCommenterName());
				// The local reply row goes in at the position of the replied comment, before the
				// server answers; none goes in when that comment is no longer in the list.
				if (indexOf >= 0) {
					list.add(indexOf, comment);
				}
				mReplyEt.setText("");
				// The host's onDestroy nulls this model, so a fresh one is built when needed.
				if (activity.model == null){
					activity.model = new MXBaseModel<MXBaseBean>(getActivity(), MXBaseBean.class);
				}
				// The reply is posted with the replied comment's activity id and commenter id, the
				// typed text and the host's shopId. Only a toast reports the result, and the
				// locally added row stays either way.
				ActivitiesUtils.httpPostComment(getActivity(), activity.model, data.getActivityId(), data.getCommenterId(), replyStr, null, activity.shopId, new ActivitiesUtils.OnActivitiesReceiveListener() {

					@Override
					public void onSucess(int httpStatusCode, Object data) {
					ShowUtil.showToast(getActivity(), "成功");
					}

					@Override
					public void onFailed(int httpStatusCode, Object data) {
					ShowUtil.showToast(getActivity(), "失败");
					}
				});
				// Hides the keyboard, closes the popup and redraws the list so the inserted row
				// appears.
				hiddenSoftInput(mSendBt);
				
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		CommentBos commentBos = list.get(position);
		//评论看详情
		Intent intent = new Intent(getActivity(), ActivityDetails.class);
		// The promotion and shop the comments screen was opened with.
		intent.putExtras(getActivity().getIntent());
		startActivity(intent);
	}

	/**
	 * 回复
	 */
	@Override
	public void onCommentClick(View v, CommentBos data) {
		// The popup opens and the keyboard is requested first; unchecking the emoji box then hides
		// a shown panel through onCheckedChanged.
		openCommentDialog();
		mExpressionCb.setChecked(false);
		mReplyEt.setHint(getString(R.string.moxin_reply) + data.getCommenterName()+":");
		// The replied comment reaches the send handler as the button's tag.
		mSendBt.setTag(data);
	}

	/**
	 * 打开评论弹窗
	 */
	private void openCommentDialog() {
		// Skips showing the popup again when it is already open, as on a second reply tap.
		if (!mReplyPopWindow.isShowing()) {
			mReplyPopWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
		// The keyboard toggle runs 300 ms later, after the popup is on screen.
		openKeyboard(new Handler(), 300);
	}

	/**
	 * 评论弹窗初始化
	 */
	private void initReplyPopWindow() {
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_dynamic_reply, null);
		LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity=Gravity.BOTTOM;
		view.setLayoutParams(layoutParams);
		mReplyEt = (PasteEditText)view.findViewById(R.id.reply_et);
		mExpressionCb = (CheckBox) view.findViewById(R.id.reply_expression_cb);
		mSendBt = (Button) view.findViewById(R.id.reply_send_bt);
		mExpressionContainer = (LinearLayout) view.findViewById(R.id.expression_container);
		mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
		mSendBt.setOnClickListener(this);
		mExpressionCb.setOnCheckedChangeListener(this);
		if (faceUtils == null) {
			faceUtils = new MoxinCommentFaceUtils(getActivity(), view, mReplyEt,mViewPager);
		}
		// Width and height are the MATCH_PARENT and WRAP_CONTENT constants from layoutParams, so
		// the popup spans the window width and wraps its content.
		mReplyPopWindow = new PopupWindow(view, layoutParams.width,  layoutParams.height);
		mReplyPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);//输入法弹出时调整大小
		mReplyPopWindow.setFocusable(true); // 设置PopupWindow可获得焦点
		mReplyPopWindow.setOutsideTouchable(true); // 设置PopupWindow外可点击
		mReplyPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); // 设置允许在外点击消失
		// Tapping the text field closes the emoji panel so the keyboard can take its place.
		mReplyEt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				mExpressionContainer.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.reply_expression_cb:
				// Showing emojis hides the keyboard and keeps the reply popup open.
				if(isChecked) {
					mExpressionContainer.setVisibility(View.VISIBLE);
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(buttonView.getWindowToken(), 0);
				} else {
					mExpressionContainer.setVisibility(View.GONE);
				}
				break;
		}
	}

	/**
	 * 隐藏键盘
	 */
	public void hiddenSoftInput(View v) {
		if (inputManager != null){
			inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
		mReplyPopWindow.dismiss();
		// Invalidating redraws every row, including the locally added reply.
		mAdapter.notifyDataSetInvalidated();
	}

	/**
	 * 打开键盘
	 */
	private void openKeyboard(Handler mHandler, int s ){
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				// toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown.
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, s);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Runs only if initReplyPopWindow built the emoji helper.
		if (faceUtils != null)
			faceUtils.clearCache();
	}
}
