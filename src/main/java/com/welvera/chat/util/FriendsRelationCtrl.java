/*
 * Sends follow, unfollow, blacklist, unblacklist, remark and report requests about the user in UID
 * through one MXBaseModel, with this object as the callback for every request. Each request shows
 * the activity's loading indicator. receive hides it, passes a successful result to the listener,
 * and picks the success feedback from the type field set by the method that started the request.
 * type is a single field that is reset after every response, so a second request started before
 * the first one answers overwrites it. The blacklist and unfollow confirmation dialogs are built
 * once and reused.
 */
package com.welvera.chat.util;

import android.content.DialogInterface;
import android.util.Log;

import com.welvera.chat.db.ChatSQLiteDao;
import com.evsarex.base.BaseDialog;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;

import java.util.HashMap;
import java.util.Map;

public class FriendsRelationCtrl implements MXRequestCallBack {
	private MopalBaseActivity context;
	private MXBaseModel<MXBaseBean> mModel;
	private BaseDialog mBlackDialog, unFollowDialog;
	private String UID;//对方的UID
	private onRelationChangeListener listener;
	/**
	 * Kind of the pending request, read by receive. onDenounce and outBlackList leave it as it
	 * was, which is NONE after a completed response, so their success falls to the default branch.
	 */
	private RelationType type;
	/**
	 * Kept until the response arrives so that receive can store it as the local nickname.
	 */
	private String content;

	public FriendsRelationCtrl(MopalBaseActivity context, String UID,onRelationChangeListener listener) {
		this.context = context;
		mModel = new MXBaseModel<MXBaseBean>(context, MXBaseBean.class);
		this.UID = UID;
		this.listener = listener;
		type = RelationType.NONE;
	}

	/**
	 * Sends typeIds, the target UID and the report text as JSON parameters to the report URL.
	 */
	public void onDenounce(String typeIds, String content) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("typeIds", typeIds);
		params.put("user", UID);
		params.put("content", content);
		mModel.httpJsonRequest(1, URLConfig.REPORT, null, params, this);
		context.showLoading();
	}

	/**
	 * Same FANS_BLACK URL as onBlackList, but with first argument 3 instead of 1, the same pairing
	 * that onFollow and onUnFollow use on FANS_OPERATE.
	 */
	public void outBlackList() {
		mModel.httpJsonRequest(3,String.format(URLConfig.FANS_BLACK, UID), null,this);
		context.showLoading();
	}

	public void onBlackList() {
		type = RelationType.BLACKLIST;
		mModel.httpJsonRequest(1,String.format(URLConfig.FANS_BLACK, UID), null,this);
		context.showLoading();
	}

	public void onGrouped(String friendName, int fid) {
	}

	/**
	 * The local nickname changes only after the server reports success, in receive.
	 */
	public void onRemark(String content) {
		this.content = content;
		type = RelationType.REMARK;
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("content", content);
		params.put("userId", UID);
		mModel.httpJsonRequest(1, URLConfig.FANS_REMARK,null, params, this);
		context.showLoading();
	}

	public void onFollow() {
		type = RelationType.FOLLOWER;
		mModel.httpJsonRequest(1,String.format(URLConfig.FANS_OPERATE, UID), null,this);
		context.showLoading();
	}

	public void onUnFollow() {
		type = RelationType.FOLLOWING;
		mModel.httpJsonRequest(3,String.format(URLConfig.FANS_OPERATE, UID), null,this);
		context.showLoading();
	}

	@Override
	public void receive(int code, Object obj) {
		// A code of -1 or a null obj shows the server-error toast. A non-null obj that is not an
		// MXBaseBean shows nothing at all.
		context.dissmisLoading();
		if (code == -1 || obj == null) {
			ShowUtil.showToast(context, R.string.mx_server_error);
		} else {
			if (obj instanceof MXBaseBean) {
				MXBaseBean bean = (MXBaseBean) obj;
				if (bean.isResult()) {
					// The listener is told before any toast. For REMARK, no toast is shown; the
					// remark text is written instead as UID's nickname in the local database.
					listener.onRelationChangeListener(bean);
					switch (type) {
					case FOLLOWER:
						ShowUtil.showToast(context, R.string.friend_home_follow_sucess);
						break;
					case FOLLOWING:
						ShowUtil.showToast(context,R.string.friend_home_unfollow_sucess);
						break;
					case BLACKLIST:
						ShowUtil.showToast(context,R.string.friend_home_blacklist_sucess);
						break;
					case REMARK:
						boolean isUpdated = ChatSQLiteDao.getInstance()
								.updateNickName(UID + "", content);
						Log.d("weyko", "isUpdated===" + isUpdated);
						break;

					default:
						ShowUtil.showResutToast(context, bean.getCode());
						break;
					}

				} else {

					ShowUtil.showResutToast(context, bean.getCode());
				}
			}
		}
		// Reset after every outcome, errors included, so the next request starts from NONE.
		type = RelationType.NONE;
	}

	public void relaseHttpResource() {
		if (mModel != null) {
			mModel.cancelRequest();
		}
	}

	/**
	 * The dialog is created on the first call and reused afterwards. Confirming runs onBlackList
	 * before dismissing.
	 */
	public void showBlackListDialog() {
		if (mBlackDialog == null) {
			mBlackDialog = BaseDialog.getDialog(context, context.getString(R.string.friend_home_makeitblacklistsure),
					context.getString(com.pickerview.R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mBlackDialog.cancel();
						}
					}, context.getString(R.string.rig_sure),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							onBlackList();
							mBlackDialog.dismiss();
						}
					});
			mBlackDialog.setButton1Background(R.drawable.bg_button_dialog_1);
			mBlackDialog.setButton2Background(R.drawable.bg_button_dialog_2);
			mBlackDialog.show();
		} else {
			mBlackDialog.show();
		}
	}

	/**
	 * Built once like the blacklist dialog, but confirming dismisses first and then calls
	 * onUnFollow.
	 */
	public void showUnFollowDialog() {
		if (unFollowDialog == null) {
			unFollowDialog = BaseDialog.getDialog(context, context.getString(R.string.friend_home_unfollowsure),
					context.getString(com.pickerview.R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							unFollowDialog.cancel();
						}
					}, context.getString(R.string.rig_sure),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							unFollowDialog.dismiss();
							onUnFollow();
						}
					});
			unFollowDialog.setButton1Background(R.drawable.bg_button_dialog_1);
			unFollowDialog.setButton2Background(R.drawable.bg_button_dialog_2);
			unFollowDialog.show();
		} else {
			unFollowDialog.show();
		}

	}
	
	/**
	 * The request methods read UID when they run, so dialogs built earlier act on the new value.
	 */
	public void setUID(String uID) {
		UID = uID;
	}

	public void setListener(onRelationChangeListener listener) {
		this.listener = listener;
	}

	public interface onRelationChangeListener {
		void onRelationChangeListener(MXBaseBean bean);
	}
}
