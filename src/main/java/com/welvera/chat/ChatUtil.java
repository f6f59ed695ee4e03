/*
 * Keeps the local chat contact table in step with user profiles, and provides static helpers for
 * forwarding images and saving a chat image. Every instance method shares the ChatSQLiteDao taken
 * in the constructor. getUserInfo fetches a profile over HTTP and stores it as a contact. The
 * addFriend overloads insert a new contact or refresh an existing one. After storing, each of
 * these sends the same "sendmessage" broadcast. transpond builds the intent that CreateNewChat
 * reads as forward type 2, and savePhoto copies a message image into external storage.
 */
package com.welvera.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.welvera.chat.bean.IMMessageBean;
import com.welvera.chat.bean.ImUser;
import com.welvera.chat.db.ChatSQLiteDao;
import com.welvera.personal.AvatarBean;
import com.welvera.personal.UserBean;
import com.welvera.public_bean.ImageItem;
import com.evsarex.base.BaseApplication;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.FileOpreation;
import com.evsarex.utils.ShowUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatUtil {
	private Context context;

	public ChatUtil(Context context) {
		this.context = context;
		// The DAO is fetched here once, and every instance method below reads this shared field.
		dao = ChatSQLiteDao.getInstance();
	}
	

	public void getUserInfo(String userId) {
		MXBaseModel<UserBean> model = new MXBaseModel<UserBean>(context,
				UserBean.class);
		// The request is asynchronous, so the contact is stored and the broadcast sent only later,
		// inside the callback. The user id is appended directly to the friend-info URL.
		model.httpJsonRequest(0, URLConfig.GET_FRIENDINFO
				+ userId, null, new MXRequestCallBack() {
			@Override
			public void receive(int httpStatusCode, Object data1) {
				ShowUtil.log(context, "getUserInfo");
				// A status of -1 or a result flag that is not set ends the callback, with nothing
				// stored and no broadcast sent.
				if (httpStatusCode != -1) {
					UserBean data = (UserBean) data1;
					if (data != null && data.isResult()) {
						ShowUtil.log(context, data.toString());
						ImUser imUser = new ImUser();
						imUser.setMx_id(userId);
						imUser.setMx_name(data.getData().getNickName());
						String headUrl = getHeadUrl(data);
						imUser.setMx_photo(headUrl);
						imUser.setMx_sex(data.getData().getSex());
						ShowUtil.log(context, "imUser=" + imUser.toString());
						// The insert result is only logged, and the broadcast below is sent
						// whether or not the row was added.
						boolean isAdd = dao.addFriend(imUser);
						ShowUtil.log(context, "isAdd--" + isAdd);
						// This action and these extras, msg_code 1 and "MT-NEWMESSAGE", are
						// identical to those sent by both addFriend overloads.
						Intent itent = new Intent();
						itent.setAction("com.evsarex.promo.receiver.sendmessage");
						itent.putExtra("msg_code", 1);
						itent.putExtra("msg", "MT-NEWMESSAGE");
						context.sendBroadcast(itent);
					}
				}

			}
		});
	}
	/**
	 * Assigned only in the constructor.
	 */
	private ChatSQLiteDao dao;

	/**
	 * Returns the URL of the first avatar whose isAvatar is 1, and an empty string when no entry
	 * matches or the list is empty. For example, with entries (0,a), (1,b), (1,c) the loop stops
	 * at index 1 and returns b.
	 */
	public String getHeadUrl(UserBean bean) {
		List<AvatarBean> userAvatarList = bean.getData().getUserAvatarList();
		int size = userAvatarList.size();
		String headUrl = "";
		for (int i = 0; i < size; i++) {
			if (userAvatarList.get(i).getIsAvatar() == 1) {
				headUrl = userAvatarList.get(i).getAvatarUrl();
				break;
			}
		}
		return headUrl;
	}

	/**
	 * The sender id comes from msg_body.from, and only the first element of bodies supplies name,
	 * avatar and gender. For a known contact, only the avatar and nickname are updated, and the
	 * stored sex is left as it was.
	 */
	public void addFriend(IMMessageBean bean) {
		String userId = bean.getMsg_body().getFrom();
		if (!dao.isFriends(userId)) {
			setUserInfo(bean);
		} else {
			dao.updateAvadar(userId, bean.getMsg_body().getBodies()[0]
					.getAvatar());
			dao.updateNickName(userId, bean.getMsg_body().getBodies()[0]
					.getName());
		}
		Intent itent = new Intent();
		itent.setAction("com.evsarex.promo.receiver.sendmessage");
		itent.putExtra("msg_code", 1);
		itent.putExtra("msg", "MT-NEWMESSAGE");
		context.sendBroadcast(itent);
	}

	/**
	 * Same insert-or-update rule as the message overload, with the fields taken from an ImUser.
	 * The broadcast is sent in both branches.
	 */
	public void addFriend(ImUser imUser) {
		String userId = imUser.getMx_id();
		if (!dao.isFriends(userId)) {
			setUserInfo(imUser);
		} else {
			dao.updateAvadar(userId, imUser.getMx_photo());
			dao.updateNickName(userId, imUser.getMx_name());
		}
		Intent itent = new Intent();
		itent.setAction("com.evsarex.promo.receiver.sendmessage");
		itent.putExtra("msg_code", 1);
		itent.putExtra("msg", "MT-NEWMESSAGE");
		context.sendBroadcast(itent);
	}

	private void setUserInfo(IMMessageBean imbean) {
		ImUser imUser = new ImUser();
		imUser.setMx_id(imbean.getMsg_body().getFrom());
		imUser.setMx_name(imbean.getMsg_body().getBodies()[0].getName());
		imUser.setMx_photo(imbean.getMsg_body().getBodies()[0].getAvatar());
		imUser.setMx_sex(imbean.getMsg_body().getBodies()[0].getGender());
		boolean isAdd = dao.addFriend(imUser);
		ShowUtil.log(context, "isAdd--" + isAdd);
	}

	/**
	 * Copies the four fields into a fresh ImUser, so the caller's object itself is not handed to
	 * the DAO.
	 */
	private void setUserInfo(ImUser imbean) {
		ImUser imUser = new ImUser();
		imUser.setMx_id(imbean.getMx_id());
		imUser.setMx_name(imbean.getMx_name());
		imUser.setMx_photo(imbean.getMx_photo());
		imUser.setMx_sex(imbean.getMx_sex());
		boolean isAdd = dao.addFriend(imUser);
		ShowUtil.log(context, "isAdd--" + isAdd);
	}

	// 消息转发的时候跳转
	public static Intent transpond(Context context, List<ImageItem> selected) {
		// Each item contributes imagePath if it is non-empty, otherwise thumbnailPath, otherwise
		// an empty string. As a result, paths keeps the same size and order as selected.
		Intent intent = new Intent(context, CreateNewChat.class);
		intent.putExtra("transpond_type", 2);
		ArrayList<String> paths = new ArrayList<String>();
		for (int i = 0; i < selected.size(); i++) {
			String s = "";
			ImageItem item = selected.get(i);
			if (item.imagePath != null && item.imagePath.length() > 0) {
				s = item.imagePath;
			} else if (item.thumbnailPath != null
					&& item.thumbnailPath.length() > 0) {
				s = item.thumbnailPath;
			}
			paths.add(s);
		}
		// The key "IMMessageBean" carries the path list here, and CreateNewChat reads it as a
		// string list when transpond_type is 2.
		intent.putStringArrayListExtra("IMMessageBean", paths);
		return intent;
	}

	// 保存图片到本地
	public static boolean savePhoto(Context context, IMMessageBean bean) {
		String url = bean.getMsg_body().getBodies()[0].getLocalUrl();
		if( url == null || url.length() == 0){
			url = bean.getMsg_body().getBodies()[0].getUrl();
			if(!TextUtils.isEmpty(url) && !url.startsWith("http:") && !url.startsWith("https:")){
				url = "http://image." + URLConfig.getMainUrl2() + url;
			}
			File imageFile = BaseApplication.getInstance().findInImageLoaderCache(url);
			if(imageFile != null && imageFile.exists()){
				url = imageFile.getAbsolutePath();
			}
		}
		// The target folder "Evsarex" on external storage is created when it is missing. The file
		// is named after the message _id, so saving the same message twice targets the same file.
		String path = Environment.getExternalStorageDirectory() + "/Evsarex";
		File file = new File(path);
		if (!file.exists())
			file.mkdirs();
		File fe = new File(file, bean.get_id() + ".jpg");
		boolean isSave = FileOpreation.copyFile(url, fe.getAbsolutePath());
		// The toast showing the saved path appears only when the copy succeeds, and the copy
		// result is what the method returns.
		if(isSave){
			Toast.makeText(context.getApplicationContext(), 
					context.getString(R.string.chat_textview_savefile_tip) + fe.getAbsolutePath(), 
					Toast.LENGTH_SHORT).show();
		}
		return isSave;
	}
}
