/*
 * Shows the paged comment list of the hosting ActivitiesCommentActivity and lets the user reply to
 * one comment through a bottom popup. onCreateView binds the list, builds the popup and sends the
 * first request. Pull-to-refresh and load-more change the begin/end window and call getData again,
 * and onSucess or onFailed close the matching indicator. Tapping a comment opens the popup and
 * stores that comment as the send button's tag. Pressing send reads the tag, inserts a local reply
 * row, posts the reply and closes the popup.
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
import android.widget.TextView;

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

public class ActivitiesCommentPicturesFragment extends MopalBaseFragment
        implements PullToRefreshLayout.OnRefreshListener, ActivitiesUtils.OnActivitiesReceiveListener, View.OnClickListener, AdapterView.OnItemClickListener, MoxinCommentAdapter.OnCommentItmeClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * begin and end bound the requested page of comments; in onSucess, begin == 0 means a full
     * refresh that clears the rows, and any other value means a load-more that appends to them.
     */
    private int begin = 0;
    private int end = 10;
    private ActivitiesCommentActivity activity;
    private PullableListView mActivities_underWayliv;
    /**
     * The same list instance is handed to the adapter, so it is changed in place and followed by a
     * notify call rather than replaced.
     */
    private List<CommentBos> list;
    private PullToRefreshLayout mActivities_pullToRefreshLayout;
    private View mEmptyView;
    private TextView mEmpty_tv;
    private ImageView mEmpty_iv;
    private MoxinCommentAdapter mAdapter;
    private Button mSendBt;
    private CheckBox mExpressionCb;
    private PasteEditText mReplyEt;
    private PopupWindow mReplyPopWindow;
    private InputMethodManager inputManager;// 软键盘管理类
    private LinearLayout mExpressionContainer;
    private ViewPager mViewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is only set when the host is ActivitiesCommentActivity; getData, the response
        // callbacks and the send path all dereference it, so the fragment depends on that host.
        if (getActivity() instanceof ActivitiesCommentActivity) {
            activity = (ActivitiesCommentActivity) getActivity();
        }

    }

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.frag_activities_finish);
        View view = getContentView();
        initView(view);
        initReplyPopWindow();
        initEvent();
        // getData needs the list view bound by initView, because on its first call it attaches the
        // adapter to that list view.
        getData();
    }

    private void initView(View view) {
        mActivities_underWayliv = (PullableListView) view.findViewById(R.id.activities_finishLiv);
        mActivities_pullToRefreshLayout = (PullToRefreshLayout) view.findViewById(R.id.activities_PullToRefreshLayout);
        mEmptyView = view.findViewById(R.id.activities_empty);
        mEmptyView.setVisibility(View.GONE);
        mEmpty_iv = (ImageView) mEmptyView.findViewById(R.id.empty_add);
        mEmpty_tv = (TextView) mEmptyView.findViewById(R.id.empty_tv);
    }

    private void initEvent() {
        mActivities_underWayliv.setPullToRefreshMode(0);
        mActivities_pullToRefreshLayout.setOnRefreshListener(this);
        mEmpty_iv.setOnClickListener(this);
        mActivities_underWayliv.setOnItemClickListener(this);
    }

    /**
     * Creates the list and adapter only on the first call, so later refreshes reuse both; it then
     * asks the host's comment model for rows begin..end. When the host has no comment model, no
     * request is sent.
     */
    private void getData() {
        if (list == null) {
            list = new ArrayList<CommentBos>();
        }
        if (mAdapter == null) {
            mAdapter = new MoxinCommentAdapter(activity, list);
            mActivities_underWayliv.setAdapter(mAdapter);
            mAdapter.setOnCommentItemClickListener(this);
        }
        activity.showLoading();
        if (activity.commentariesModle != null) {
            ActivitiesUtils.httpGetCommentaries(activity, activity.commentariesModle, activity.activityId, begin, end, 2, this);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        //下拉刷新
        begin = 0;
        end = 10;
        getData();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The window grows by doubling, because end is added to itself: from 0..10 the next load
        // asks for 10..20, then 20..40, then 40..80.
        begin = end;
        end = end + end;
        getData();

    }

    @Override
    public void onSucess(int httpStatusCode, Object data) {
        activity.dissmisLoading();
        // begin is read here, so it must still hold the value the request was made with when the
        // response arrives.
        if (begin == 0) {//下拉刷新
            list.clear();
            mActivities_pullToRefreshLayout.refreshFinish(0);
        } else {//上拉加载
            mActivities_pullToRefreshLayout.loadmoreFinish(0);
        }
        if (data instanceof Commentaries) {
            Commentaries commentaries = (Commentaries) data;
            try {
                List<CommentBos> activityCommentList = commentaries.getData();
                // addAll throws NullPointerException when the response carries no list; the catch
                // swallows it, so the adapter is still notified below.
                list.addAll(activityCommentList);
            } catch (NullPointerException e) {// 没有数据时忽略

            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailed(int httpStatusCode, Object data) {
        // A failure closes both the refresh and the load-more indicator, since either could be
        // pending, and leaves the rows already shown unchanged.
        activity.dissmisLoading();
        ShowUtil.showToast(activity, "暂时没有更多数据~");
        mActivities_pullToRefreshLayout.refreshFinish(0);
        mActivities_pullToRefreshLayout.loadmoreFinish(0);
    }

    private void releaseActivity() {
        Intent intent = new Intent(getActivity(), ReleaseActivityActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.empty_add://发布活动
                releaseActivity();
                break;
            case R.id.reply_send_bt://发送回复内容
                // The tag is set by onCommentClick; until a comment has been tapped it is null,
                // fails the instanceof test, and pressing send does nothing.
                Object object = mSendBt.getTag();
                if (object instanceof CommentBos) {
                    CommentBos tag = (CommentBos) object;
                    tag.getReplyId();
                    // The local reply is inserted at the tapped comment's position, so the tapped
                    // comment shifts down one row. If the tag is no longer in the list, no local
                    // row is inserted.
                    int indexOf = list.indexOf(tag);
                    CommentBos mCommentBos = new CommentBos();
                    mCommentBos.setCommenterName("我");
                    // The text is read before the field is cleared below, so the same content goes
                    // into the local row and into the posted request.
                    String content = mReplyEt.getText().toString();
                    mCommentBos.setContent(content);
                    mCommentBos.setReplyName(tag.getCommenterName());
                    if (indexOf >= 0) {
                        list.add(indexOf, mCommentBos);
                    }
                    mReplyEt.setText("");
                    // The host's post model is created on the first reply and reused for later
                    // ones.
                    if (activity.model == null) {
                        activity.model = new MXBaseModel<MXBaseBean>(getActivity(), MXBaseBean.class);
                    }
                    // Posts the reply against the tapped comment's activity id and commenter id,
                    // with the host's shop id. The callback only shows a toast, so the locally
                    // inserted row stays whether or not the post succeeds.
                    ActivitiesUtils.httpPostComment(getActivity(), activity.model, tag.getActivityId(), tag.getCommenterId(), content, null, activity.shopId, new ActivitiesUtils.OnActivitiesReceiveListener() {

                        @Override
                        public void onSucess(int httpStatusCode, Object data) {
                            ShowUtil.showToast(getActivity(), "成功");
                        }

                        @Override
                        public void onFailed(int httpStatusCode, Object data) {
                            ShowUtil.showToast(getActivity(), "失败");
                        }
                    });
                    // Closes the popup and invalidates the adapter so the inserted row is redrawn.
                    hiddenSoftInput(mSendBt);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommentBos commentBos = list.get(position);
        Intent intent = new Intent(getActivity(), ActivityDetails.class);
        // The promotion and shop the comments screen was opened with.
        intent.putExtras(getActivity().getIntent());
        startActivity(intent);
    }

    /**
     * @Title: initReplyPopWindow
     * @Description: 初始化回复窗口
     */
    private void initReplyPopWindow() {
        // Inflated with a null parent, so the layout params are set by hand; their MATCH_PARENT
        // width and WRAP_CONTENT height are reused below as the popup size.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.item_dynamic_reply, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM;
        inflate.setLayoutParams(lp);
        mReplyEt = (PasteEditText) inflate.findViewById(R.id.reply_et);
        mExpressionCb = (CheckBox) inflate.findViewById(R.id.reply_expression_cb);
        mSendBt = (Button) inflate.findViewById(R.id.reply_send_bt);
        mExpressionContainer = (LinearLayout) inflate.findViewById(R.id.expression_container);
        mViewPager = (ViewPager) inflate.findViewById(R.id.view_pager);
        mSendBt.setOnClickListener(this);
        mExpressionCb.setOnCheckedChangeListener(this);
        new MoxinCommentFaceUtils(getActivity(), inflate, mReplyEt, mViewPager);
        mReplyPopWindow = new PopupWindow(inflate, lp.width, lp.height);
        mReplyPopWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Focusable lets the reply field take keyboard input inside the popup; a background
        // drawable is set alongside outside-touchable so a touch outside the popup can dismiss it.
        mReplyPopWindow.setFocusable(true);
        mReplyPopWindow.setOutsideTouchable(true);
        mReplyPopWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mReplyEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Tapping the text field hides the expression panel while typing; the checkbox
                // state is left as it is.
                mExpressionContainer.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 延迟打开软件盘
     */
    private void openKeyboard(Handler mHandler, int delayMills) {
        // Runs on the given handler after delayMills milliseconds. toggleSoftInput shows the
        // keyboard if it is hidden and hides it if it is shown, so calling it while the keyboard
        // is already up closes it.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }

        }, delayMills);
    }

    /**
     * 打开回复窗口和软键盘
     */
    private void openCommentDialog() {
        // The popup is anchored to the decor view at the bottom of the screen; tapping another
        // comment while it is open only re-runs the keyboard toggle.
        if (!mReplyPopWindow.isShowing()) {
            // 没显示则显示
            mReplyPopWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
        openKeyboard(new Handler(), 300);
    }

    @Override
    public void onCommentClick(View view, CommentBos data) {
        openCommentDialog();
        // If the box was checked, unchecking it fires onCheckedChanged, which hides the expression
        // panel.
        mExpressionCb.setChecked(false);
        // The hint is the reply string resource followed by the commenter's name and a colon.
        mReplyEt.setHint(getString(R.string.moxin_reply) + data.getCommenterName() + ":");
        // The send handler reads this tag to know which comment is being answered; each tap on a
        // comment overwrites it.
        mSendBt.setTag(data);

    }

    /**
     * inputManager is used only when non-null; the popup is dismissed and the adapter invalidated
     * in every case.
     */
    public void hiddenSoftInput(View view) {
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        mReplyPopWindow.dismiss();
        mAdapter.notifyDataSetInvalidated();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.reply_expression_cb://选择表情显示
                if (isChecked) {
                    mExpressionContainer.setVisibility(View.VISIBLE);
                    // Checking the expression box hides the soft keyboard and keeps the reply
                    // popup open.
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(buttonView.getWindowToken(), 0);
                } else {
                    // Unchecking hides the panel but does not reopen the keyboard.
                    mExpressionContainer.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }
}
