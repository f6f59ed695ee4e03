/*
 * Keeps a per-user SQLite store of chat messages (table chat_record) and a friend list (table
 * MoTalkFriends) behind one shared instance, which getInstance creates and closeDB tears down.
 * Writers build ContentValues from an IMMessageBean or ImUser and find rows by msg_code, _id,
 * chat_with, shopid or mx_id. Readers run a query, walk the cursor and rebuild beans, parsing the
 * JSON in msg_body with fastjson. Rows whose msg_class is SS hold an MsgSSBody and are read only
 * by the public and dynamic methods; other classes hold an MsgBody and feed the per-conversation
 * methods. Nearly every method is synchronized on the instance and catches its own exceptions,
 * returning false, 0, null or an empty or partial result instead.
 */
package com.welvera.chat.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.welvera.chat.FriendsListFragment;
import com.welvera.chat.bean.IMMessageBean;
import com.welvera.chat.bean.ImUser;
import com.welvera.chat.bean.MsgBody;
import com.welvera.chat.bean.MsgSSBody;
import com.welvera.chat.util.ChatUtil;
import com.evsarex.base.BaseApplication;
import com.evsarex.config.Constant;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.log.MXLog;
import com.evsarex.lib.pinyin.PingYinUtil;
import com.evsarex.utils.FileOpreation;
import com.evsarex.utils.TextUtils;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatSQLiteDao {
	/**
	 * Map key under which getPhotoPaths stores the absolute path of a resolved image file.
	 */
	public static final String FILE = "file";
	/**
	 * Map key under which getPhotoPaths stores the row _id of the image message, as a decimal
	 * string.
	 */
	public static final String MSGID = "Msg_Id";

	/**
	 * The shared instance; closeDB sets it back to null so that the next getInstance builds a
	 * fresh one.
	 */
	private static ChatSQLiteDao mInstance = null;

	/**
	 * Helper and open database for the user whose SSO id was current when this instance was built;
	 * every query and write below goes through db.
	 */
	private ChatDBHelper helper = null;
	private SQLiteDatabase db = null;

	/**
	 * Opens the database tied to the SSO user id read at this moment, so after a user switch,
	 * closeDB must run before getInstance will open the new user's store.
	 */
	private ChatSQLiteDao() {
		helper = ChatDBHelper.getInstance(BaseApplication.getInstance(),
				BaseApplication.getInstance().getSSOUserId());

		db = helper.getWritableDatabase();
	}

	/**
	 * Builds the single instance lazily; the method is synchronized on the class, so two threads
	 * racing here cannot create two instances.
	 */
	public static synchronized ChatSQLiteDao getInstance() {
		if (mInstance == null) {
			mInstance = new ChatSQLiteDao();
		}
		return mInstance;
	}

	/**
	 * Closes the database and helper and drops all three references; after this, callers get a new
	 * instance from getInstance, which reopens the store for the SSO user current at that time.
	 */
	public void closeDB() {
		if (db != null) {
			db.close();
		}
		db = null;
		if (helper != null) {
			helper.close();
		}
		helper = null;
		mInstance = null;
	}

	/**
	 * Inserts one chat_record row and returns true when SQLite gives back a positive row id.
	 * Avatar, name and gender are always copied from the first entry of getMsg_body().getBodies(),
	 * even for SS messages. A message with no msg body or an empty bodies array therefore throws;
	 * the exception is caught and false is returned.
	 */
	public synchronized boolean saveNewChatMessage(String myUserId,
			IMMessageBean imMessageEntity) {
		boolean result = false;
		try {

			ContentValues cv = new ContentValues();
			Log.d("weyko", "imMessageEntity.msg_code======"
					+ imMessageEntity.msg_code);
			cv.put("msg_code", imMessageEntity.msg_code);
			cv.put("msg_time", imMessageEntity.msg_time);
			cv.put("msg_class", imMessageEntity.getMsgClass());
			cv.put("is_acked", imMessageEntity.is_acked);
			cv.put("is_delivered", imMessageEntity.is_delivered);
			cv.put("msg_direction",
					imMessageEntity.msg_direction);
			// msg_status is put as a string here, for example 0 becomes "0", while updateMessage
			// puts it as an int.
			cv.put("msg_status", imMessageEntity.msg_status + "");
			cv.put("chat_with", imMessageEntity.getChat_with());
			// This log line already dereferences getMsg_body(), so a null msg body ends the method
			// here with false.
			Log.d("weyko",
					"getMsg_body()---------"
							+ imMessageEntity.getMsg_body().toString());
			cv.put("group_nbr", imMessageEntity.Group_nbr);
			cv.put("is_listened", imMessageEntity.is_listened);
			cv.put("avatar", imMessageEntity.getMsg_body()
					.getBodies()[0].getAvatar());
			cv.put("name", imMessageEntity.getMsg_body()
					.getBodies()[0].getName());
			cv.put("gender", imMessageEntity.getMsg_body()
					.getBodies()[0].getGender());
			cv.put("shopid", imMessageEntity.getShopid());

			// SS messages store msg_type and the serialized SS body; every other class stores the
			// msg body's toString() and leaves msg_type out of the values.
			if (ChatUtil.MsgBaseClass.SS.name().equals(
					imMessageEntity.getMsgClass())) {
				cv.put("msg_type", imMessageEntity.getType());
				cv.put("msg_body", imMessageEntity.getSsBody()
						.getSaveBody());
			} else {
				cv.put("msg_body", imMessageEntity.getMsg_body()
						.toString());
			}

			// db is declared as SQLiteDatabase, so for any non-null db the instanceof test holds
			// and the call goes to the NBSSQLiteInstrumentation static method with the same
			// arguments. The same two-branch pattern repeats in every method below.
			result = (!(db instanceof SQLiteDatabase) ? db.insert(
					"chat_record", null, cv)
					: NBSSQLiteInstrumentation.insert((SQLiteDatabase) db,
							"chat_record", null, cv)) > 0;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Reports whether any row already has this msg_code. Only _id is selected, because only the
	 * row count is used; any exception yields false.
	 */
	public synchronized boolean hasChatMessages(String msg_code) {
		Cursor cur = null;
		try {
			// String.valueOf turns a null msg_code into the text "null", so a null argument
			// searches for that literal instead of failing; every String.valueOf argument below
			// behaves the same way.
			String[] args = new String[] { String.valueOf(msg_code) };
			cur = !(db instanceof SQLiteDatabase) ? db.query(
					"chat_record", new String[] { "_id" },
					"msg_code=?", args, null, null, null)
					: NBSSQLiteInstrumentation.query((SQLiteDatabase) db,
							"chat_record", new String[] { "_id" },
							"msg_code=?", args, null, null, null);
			if (cur == null) {
				return false;
			}
			return cur.getCount() > 0;

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
            if (cur != null) {
                cur.close();
            }
        }

		return false;
	}

	/**
	 * Rewrites most columns of an existing row from the bean, finding it by _id when that is
	 * positive and by msg_code otherwise. msg_class and msg_type are not among the values, so they
	 * keep what saveNewChatMessage stored. msg_body always comes from getMsg_body().toString(),
	 * the non-SS form.
	 */
	public synchronized boolean updateMessage(IMMessageBean imMessageEntity) {
		boolean result = false;
		try {
			ContentValues cv = new ContentValues();
			cv.put("msg_code", imMessageEntity.msg_code);
			cv.put("msg_time", imMessageEntity.msg_time);
			cv.put("is_acked", imMessageEntity.is_acked);
			cv.put("is_delivered", imMessageEntity.is_delivered);
			cv.put("msg_direction",
					imMessageEntity.msg_direction);
			cv.put("msg_status", imMessageEntity.msg_status);
			cv.put("chat_with", imMessageEntity.getChat_with());
			cv.put("msg_body", imMessageEntity.getMsg_body()
					.toString());
			cv.put("group_nbr", imMessageEntity.Group_nbr);
			cv.put("is_listened", imMessageEntity.is_listened);
			cv.put("avatar", imMessageEntity.getMsg_body()
					.getBodies()[0].getAvatar());
			cv.put("name", imMessageEntity.getMsg_body()
					.getBodies()[0].getName());
			cv.put("gender", imMessageEntity.getMsg_body()
					.getBodies()[0].getGender());
			cv.put("shopid", imMessageEntity.getShopid());

			// The clause and args must come from the same bean. For _id 42 they are "_id = 42"
			// with null args; for _id 0 they are "msg_code = ?" with the msg_code as the single
			// argument.
			String whereClause = getIdClause(imMessageEntity);
			String[] whereArgs = getIdArgs(imMessageEntity);
			result = (!(db instanceof SQLiteDatabase) ? db.update(
					"chat_record", cv, whereClause, whereArgs)
					: NBSSQLiteInstrumentation.update((SQLiteDatabase) db,
							"chat_record", cv, whereClause, whereArgs)) > 0;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Renames a friend in MoTalkFriends by mx_id; the result is true only when a row changed, so
	 * an unknown id gives false.
	 */
	public synchronized boolean updateNickName(String userid, String nickname) {
		boolean result = false;
		try {
			ContentValues cv = new ContentValues();
			cv.put("mx_name", nickname);

			String whereClause = "mx_id=?";
			String[] whereArgs = new String[] { String.valueOf(userid) };
			result = (!(db instanceof SQLiteDatabase) ? db.update(
					"MoTalkFriends", cv, whereClause, whereArgs)
					: NBSSQLiteInstrumentation.update((SQLiteDatabase) db,
							"MoTalkFriends", cv, whereClause, whereArgs)) > 0;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Sets msg_status to 1 on the SS rows matched by the clause below, with no shop condition;
	 * updateReadOfAllWelvera is the variant that takes a shop.
	 */
	public synchronized boolean updateReadForPublic() {
		boolean result = false;
		try {
			ContentValues cv = new ContentValues();
			cv.put("msg_status", 1);
			String whereClause = "msg_class = '"
					+ ChatUtil.MsgBaseClass.SS.name()
					+ "' and msg_type =5 or msg_type =6";
			result = (!(db instanceof SQLiteDatabase) ? db.update(
					"chat_record", cv, whereClause, null)
					: NBSSQLiteInstrumentation.update((SQLiteDatabase) db,
							"chat_record", cv, whereClause, null)) > 0;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Counterpart of updateReadForPublic for SS rows whose msg_type is neither 5 nor 6, again
	 * across all shops.
	 */
	public synchronized boolean updateReadForDynamic() {
		boolean result = false;
		try {
			ContentValues cv = new ContentValues();
			cv.put("msg_status", 1);
			String whereClause = "msg_class = '"
					+ ChatUtil.MsgBaseClass.SS.name()
					+ "' and msg_type <> 5 and msg_type <> 6";
			result = (!(db instanceof SQLiteDatabase) ? db.update(
					"chat_record", cv, whereClause, null)
					: NBSSQLiteInstrumentation.update((SQLiteDatabase) db,
							"chat_record", cv, whereClause, null)) > 0;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Replaces mx_photo for the friend with this mx_id and returns whether any row changed.
	 */
	public synchronized boolean updateAvadar(String userId, String avadar) {
		boolean result = false;
		try {
			ContentValues cv = new ContentValues();
			cv.put("mx_photo", avadar);

			String whereClause = "mx_id=?";
			String[] whereArgs = new String[] { String.valueOf(userId) };
			result = (!(db instanceof SQLiteDatabase) ? db.update(
					"MoTalkFriends", cv, whereClause, whereArgs)
					: NBSSQLiteInstrumentation.update((SQLiteDatabase) db,
							"MoTalkFriends", cv, whereClause, whereArgs)) > 0;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Sets msg_time on every row with this msg_code, which moves the message within all the
	 * msg_time-ordered reads below.
	 */
	public synchronized boolean updateMessageTime(String msgCode, long time) {
		boolean result = false;
		try {
			ContentValues cv = new ContentValues();
			cv.put("msg_time", time);

			String whereClause = "msg_code=?";
			String[] whereArgs = new String[] { String.valueOf(msgCode) };
			result = (!(db instanceof SQLiteDatabase) ? db.update(
					"chat_record", cv, whereClause, whereArgs)
					: NBSSQLiteInstrumentation.update((SQLiteDatabase) db,
							"chat_record", cv, whereClause, whereArgs)) > 0;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Rewrites only msg_body, finding the row with the same _id-or-msg_code rule as updateMessage.
	 */
	public synchronized boolean updateMessageBody(IMMessageBean imMessageEntity) {
		boolean result = false;
		try {
			ContentValues cv = new ContentValues();
			cv.put("msg_body", imMessageEntity.getMsg_body()
					.toString());
			String whereClause = getIdClause(imMessageEntity);
			String[] whereArgs = getIdArgs(imMessageEntity);
			result = (!(db instanceof SQLiteDatabase) ? db.update(
					"chat_record", cv, whereClause, whereArgs)
					: NBSSQLiteInstrumentation.update((SQLiteDatabase) db,
							"chat_record", cv, whereClause, whereArgs)) > 0;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Builds the WHERE text for one message. A positive _id is written in as a number, for example
	 * "_id = 7"; otherwise a msg_code placeholder is used and getIdArgs supplies its value.
	 */
	private synchronized String getIdClause(IMMessageBean imMessageEntity) {
		String whereClause = "";
		if (imMessageEntity._id > 0) {
			whereClause = "_id = " + imMessageEntity._id;
		} else {
			whereClause = "msg_code = ?";
		}
		return whereClause;
	}

	/**
	 * 与 getIdClause 配套的参数
	 */
	private synchronized String[] getIdArgs(IMMessageBean imMessageEntity) {
		// Returns null for a positive _id because that clause has no placeholder to bind.
		if (imMessageEntity._id > 0) {
			return null;
		}
		return new String[] { String.valueOf(imMessageEntity.msg_code) };
	}

	/**
	 * Returns the newest row for chat_with by msg_time, with no filter on shopid or msg_class.
	 * When no row matches, an empty bean is returned rather than null; only an exception thrown
	 * before the bean is created leaves the result null.
	 */
	public synchronized IMMessageBean getLastChatMessages(String chat_with) {
		Cursor cur = null;
		IMMessageBean singleMessage = null;
		try {
			cur = !(db instanceof SQLiteDatabase) ? db.query(
					"chat_record", null, "chat_with=?", new String[] { String.valueOf(chat_with) }, null,
					null, "msg_time desc") :
			NBSSQLiteInstrumentation.query((SQLiteDatabase) db,
					"chat_record",
					null, "chat_with=?", new String[] { String.valueOf(chat_with) }, null, null, "msg_time desc");
			singleMessage = new IMMessageBean();
			if (cur.moveToFirst()) {
				singleMessage._id = cur.getInt(cur
						.getColumnIndex("_id"));
				singleMessage.msg_code = cur.getString(cur
						.getColumnIndex("msg_code"));
				singleMessage.msg_time = cur.getLong(cur
						.getColumnIndex("msg_time"));
				singleMessage.chat_with = cur.getString(cur
						.getColumnIndex("chat_with"));
				singleMessage.Group_nbr = cur.getString(cur
						.getColumnIndex("group_nbr"));
				singleMessage.msg_direction = cur.getInt(cur
						.getColumnIndex("msg_direction"));
				singleMessage.is_acked = cur.getInt(cur
						.getColumnIndex("is_acked"));
				singleMessage.is_delivered = cur.getInt(cur
						.getColumnIndex("is_delivered"));
				singleMessage.msg_status = cur.getInt(cur
						.getColumnIndex("msg_status"));
				singleMessage.is_listened = cur.getInt(cur
						.getColumnIndex("is_listened"));

				singleMessage.shopid = cur.getString(cur
						.getColumnIndex("shopid"));

				String msg_body = cur.getString(cur
						.getColumnIndex("msg_body"));

				// If the stored JSON does not parse, mb is null and any fallback below that
				// dereferences it throws; the bean filled so far is still returned.
				MsgBody mb = getMsgBody(msg_body);

				String name = TextUtils.getString(cur.getString(cur
						.getColumnIndex("name")));

				// The name and avatar columns take priority. Only when a stored value comes back
				// empty is the value taken from the first body entry: name "" with bodies[0] name
				// "abc" gives "abc".
				if (name.length() == 0) {
					name = mb.getBodies()[0].getName();
				}
				singleMessage.name = name;

				String avatar = TextUtils.getString(cur.getString(cur
						.getColumnIndex("avatar")));
				if (avatar.length() == 0) {
					avatar = mb.getBodies()[0].getAvatar();
				}

				singleMessage.avadar = avatar;
				singleMessage.setMsg_body(mb);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return singleMessage;
	}

	/**
	 * 聊天消息
	 */
	public synchronized List<IMMessageBean> getSingleChatMessages(
			String to_user_id, String shopid, long msgTime) {

		// Pages through one conversation in one shop, newest first, 20 rows at a time, leaving out
		// SS rows.
		String liimit = " limit 0,20 ";
		String goup = " order by msg_time desc ";
		String order = goup + liimit;
		List<IMMessageBean> singleMessages = new ArrayList<IMMessageBean>();

		Cursor cur = null;
		IMMessageBean singleMessage = null;
		try {

			String clause = "";

			// msgTime is the paging cursor. A value of 0 or less loads the newest 20; passing the
			// msg_time of the oldest row already shown, say 1700, loads up to 20 rows with
			// msg_time below 1700. Rows with exactly that msg_time are not returned again.
			if (msgTime > 0) {
				clause = " and msg_time < " + msgTime;
			}
			// msgTime is appended as a long, so only the two strings are bound. The limit follows
			// the ORDER BY, so the 20 rows kept are the newest matches.
			String sql = "select * from chat_record where chat_with=? and shopid=? and msg_class <> '"
					+ ChatUtil.MsgBaseClass.SS.name() + "'" + clause + order;
			String[] args = new String[] { String.valueOf(to_user_id),
					String.valueOf(shopid) };

			cur = !(db instanceof SQLiteDatabase) ? db.rawQuery(sql, args)
					: NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db,
							sql, args);
			// If a fallback hits a null body, the catch stops the loop and the rows read so far
			// are returned.
			if (cur.moveToFirst()) {
				do {
					singleMessage = new IMMessageBean();
					singleMessage._id = cur.getInt(cur
							.getColumnIndex("_id"));
					singleMessage.msg_code = cur.getString(cur
							.getColumnIndex("msg_code"));
					singleMessage.msg_time = cur.getLong(cur
							.getColumnIndex("msg_time"));
					singleMessage.chat_with = cur.getString(cur
							.getColumnIndex("chat_with"));
					singleMessage.Group_nbr = cur.getString(cur
							.getColumnIndex("group_nbr"));
					singleMessage.msg_direction = cur.getInt(cur
							.getColumnIndex("msg_direction"));
					singleMessage.is_acked = cur.getInt(cur
							.getColumnIndex("is_acked"));
					singleMessage.is_delivered = cur.getInt(cur
							.getColumnIndex("is_delivered"));
					singleMessage.msg_status = cur.getInt(cur
							.getColumnIndex("msg_status"));
					singleMessage.is_listened = cur.getInt(cur
							.getColumnIndex("is_listened"));
					singleMessage.setMsgClass(cur.getString(cur
							.getColumnIndex("msg_class")));
					singleMessage.shopid = cur.getString(cur
							.getColumnIndex("shopid"));

					String msg_body = cur.getString(cur
							.getColumnIndex("msg_body"));

					MsgBody mb = getMsgBody(msg_body);

					singleMessage.setMsg_body(mb);

					String name = TextUtils.getString(cur.getString(cur
							.getColumnIndex("name")));
					if (name.length() == 0) {
						name = mb.getBodies()[0].getName();
					}
					singleMessage.name = name;

					String avatar = TextUtils.getString(cur.getString(cur
							.getColumnIndex("avatar")));

					if (avatar.length() == 0) {
						avatar = mb.getBodies()[0].getAvatar();
					}
					MXLog.d("weyko", "singleMessage.msg_time-------"
							+ singleMessage.msg_time);
					singleMessage.avadar = avatar;
					singleMessages.add(singleMessage);

				} while (cur.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return singleMessages;
	}

	/**
	 * 全网,或者 店铺公共消息
	 */
	public synchronized ImUser getPublicChatMessage(String shopId) {
		// Summarises all SS rows with msg_type 5 or 6, newest first. The first row fills the
		// returned message bean, and every row whose msg_status is 0 adds one to the unread count.
		ImUser imUser = new ImUser();
		Cursor cursor = null;
		IMMessageBean imMessageBean = new IMMessageBean();
		// Defaults used when no row matches: the bean stays empty and carries a blank MsgSSBody.
		MsgSSBody mb = new MsgSSBody();
		try {
			String sql = "select * from chat_record where msg_class = '"
					+ ChatUtil.MsgBaseClass.SS.name()
					+ "' and (msg_type =5 or msg_type =6) order by msg_time desc";
			cursor = !(db instanceof SQLiteDatabase) ? db.rawQuery(sql, null)
					: NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db,
							sql, null);
			int nums = 0;
			int unReadNums = 0;
			while (cursor.moveToNext()) {
				int read = cursor.getInt(cursor
						.getColumnIndex("msg_status"));
				// Only the first, newest row is copied into the bean; later rows are read only for
				// their msg_status.
				if (nums == 0) {
					imMessageBean._id = cursor.getInt(cursor
							.getColumnIndex("_id"));
					imMessageBean.msg_code = cursor.getString(cursor
							.getColumnIndex("msg_code"));
					imMessageBean.msg_time = cursor.getLong(cursor
							.getColumnIndex("msg_time"));
					imMessageBean.Group_nbr = cursor.getString(cursor
							.getColumnIndex("group_nbr"));
					imMessageBean.is_acked = cursor.getInt(cursor
							.getColumnIndex("is_acked"));
					imMessageBean.is_delivered = cursor.getInt(cursor
							.getColumnIndex("is_delivered"));
					imMessageBean.msg_direction = cursor.getInt(cursor
							.getColumnIndex("msg_direction"));
					imMessageBean.msg_status = read;
					imMessageBean.is_listened = cursor.getInt(cursor
							.getColumnIndex("is_listened"));
					String msg_body = cursor.getString(cursor
							.getColumnIndex("msg_body"));
					mb = JSONObject.parseObject(msg_body, MsgSSBody.class);

				}
				nums++;
				// Example: with statuses 1, 0, 0 from newest to oldest, unReadNums ends at 2 and
				// the bean shows the newest row, whose status is 1.
				if (read == 0) {
					unReadNums++;
				}
				// Called inside the loop, so when no row matches the ImUser's unread number is
				// never set here.
				imUser.setUnReadNum(unReadNums);

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		imMessageBean.setSsBody(mb);
		imUser.setMessageBean(imMessageBean);
		return imUser;
	}

	/**
	 * 全网,或者 店铺公共消息
	 */
	public synchronized ArrayList<IMMessageBean> getPublicChatMessages(
			String shopId) {
		// Returns every SS row with msg_type 5 or 6 as its own bean, newest first, including
		// msg_type and the parsed MsgSSBody; an exception stops the loop and keeps the beans built
		// so far.
		ArrayList<IMMessageBean> imMessageBeans = new ArrayList<IMMessageBean>();
		Cursor cursor = null;

		try {
			String sql = "select * from chat_record where msg_class = '"
					+ ChatUtil.MsgBaseClass.SS.name()
					+ "' and (msg_type =5 or msg_type =6) order by msg_time desc";
			cursor = !(db instanceof SQLiteDatabase) ? db.rawQuery(sql, null)
					: NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db,
							sql, null);
			while (cursor.moveToNext()) {
				IMMessageBean imMessageBean = new IMMessageBean();
				imMessageBean._id = cursor.getInt(cursor
						.getColumnIndex("_id"));
				imMessageBean.msg_code = cursor.getString(cursor
						.getColumnIndex("msg_code"));
				imMessageBean.msg_time = cursor.getLong(cursor
						.getColumnIndex("msg_time"));
				imMessageBean.Group_nbr = cursor.getString(cursor
						.getColumnIndex("group_nbr"));
				imMessageBean.msg_direction = cursor.getInt(cursor
						.getColumnIndex("msg_direction"));
				imMessageBean.is_acked = cursor.getInt(cursor
						.getColumnIndex("is_acked"));
				imMessageBean.is_delivered = cursor.getInt(cursor
						.getColumnIndex("is_delivered"));
				imMessageBean.msg_status = cursor.getInt(cursor
						.getColumnIndex("msg_status"));
				imMessageBean.setType(cursor.getInt(cursor
						.getColumnIndex("msg_type")));
				imMessageBean.is_listened = cursor.getInt(cursor
						.getColumnIndex("is_listened"));
				String msg_body = cursor.getString(cursor
						.getColumnIndex("msg_body"));

				MsgSSBody mb = JSONObject.parseObject(msg_body,
						MsgSSBody.class);
				imMessageBean.setSsBody(mb);
				imMessageBeans.add(imMessageBean);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return imMessageBeans;
	}

	/**
	 * 动态,或者 店铺动态公共消息
	 */
	public synchronized ImUser getDynamicChatMessage(String shopId) {
		// Same summary as getPublicChatMessage, but for SS rows of this shopid whose msg_type is
		// neither 5 nor 6. cursor.isFirst() selects the newest row, and nums counts only rows with
		// msg_status 0.
		ImUser imUser = new ImUser();
		Cursor cursor = null;
		IMMessageBean imMessageBean = new IMMessageBean();
		MsgSSBody mb = new MsgSSBody();
		try {
			String sql = "select * from chat_record where msg_class = '"
					+ ChatUtil.MsgBaseClass.SS.name()
					+ "' and shopid=? and msg_type <> 5 and msg_type <> 6 order by msg_time desc";
			String[] args = new String[] { String.valueOf(shopId) };
			cursor = !(db instanceof SQLiteDatabase) ? db.rawQuery(sql, args)
					: NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db,
							sql, args);
			int nums = 0;
			while (cursor.moveToNext()) {
				int status = cursor.getInt(cursor
						.getColumnIndex("msg_status"));
				if (cursor.isFirst()) {
					imMessageBean._id = cursor.getInt(cursor
							.getColumnIndex("_id"));
					imMessageBean.msg_code = cursor.getString(cursor
							.getColumnIndex("msg_code"));
					imMessageBean.msg_time = cursor.getLong(cursor
							.getColumnIndex("msg_time"));
					imMessageBean.Group_nbr = cursor.getString(cursor
							.getColumnIndex("group_nbr"));
					imMessageBean.is_acked = cursor.getInt(cursor
							.getColumnIndex("is_acked"));
					imMessageBean.is_delivered = cursor.getInt(cursor
							.getColumnIndex("is_delivered"));
					imMessageBean.msg_direction = cursor.getInt(cursor
							.getColumnIndex("msg_direction"));
					imMessageBean.msg_status = status;
					imMessageBean.is_listened = cursor.getInt(cursor
							.getColumnIndex("is_listened"));
					String msg_body = cursor.getString(cursor
							.getColumnIndex("msg_body"));
					mb = JSONObject.parseObject(msg_body, MsgSSBody.class);

				}
				if (status == 0) {
					nums++;
				}
				// Assigned inside the loop, so with no matching rows the ImUser's unread number is
				// never set.
				imUser.setUnReadNum(nums);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		imMessageBean.setSsBody(mb);
		imUser.setMessageBean(imMessageBean);
		return imUser;
	}

	/**
	 * 动态,或者 店铺动态公共消息
	 */
	public synchronized ArrayList<IMMessageBean> getDynamicChatMessages(
			String shopId) {
		// Lists the same rows as getDynamicChatMessage but fills only _id, msg_code, msg_time and
		// the parsed MsgSSBody; status fields and msg_type keep the bean's defaults.
		ArrayList<IMMessageBean> imMessageBeans = new ArrayList<IMMessageBean>();
		Cursor cursor = null;

		try {
			String sql = "select * from chat_record where msg_class = '"
					+ ChatUtil.MsgBaseClass.SS.name()
					+ "' and shopid=? and msg_type <> 5 and msg_type <> 6 order by msg_time desc";
			String[] args = new String[] { String.valueOf(shopId) };
			cursor = !(db instanceof SQLiteDatabase) ? db.rawQuery(sql, args)
					: NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db,
							sql, args);


			while (cursor.moveToNext()) {
				IMMessageBean imMessageBean = new IMMessageBean();
				imMessageBean._id = cursor.getInt(cursor
						.getColumnIndex("_id"));
				imMessageBean.msg_code = cursor.getString(cursor
						.getColumnIndex("msg_code"));
				imMessageBean.msg_time = cursor.getLong(cursor
						.getColumnIndex("msg_time"));

				String msg_body = cursor.getString(cursor
						.getColumnIndex("msg_body"));

				MsgSSBody mb = new MsgSSBody();
				mb = JSONObject.parseObject(msg_body, MsgSSBody.class);
				imMessageBean.setSsBody(mb);

				imMessageBeans.add(imMessageBean);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return imMessageBeans;
	}

	/**
	 * 聊天消息
	 */
	public synchronized List<IMMessageBean> getSingleChatMessages(
			String to_user_id, String shopid) {
		// Loads a whole conversation in one shop with no limit and no ORDER BY, so rows come back
		// in whatever order SQLite returns. Unlike the paged variant, it does not leave out SS
		// rows and does not fill msg_class or shopid.
		List<IMMessageBean> singleMessages = new ArrayList<IMMessageBean>();

		Cursor cur = null;
		IMMessageBean singleMessage = null;
		try {

			cur = !(db instanceof SQLiteDatabase) ? db.query(
					"chat_record", null,
					"(chat_with=? and shopid=?)", new String[] {
							to_user_id, shopid }, null, null, null)
					:
					NBSSQLiteInstrumentation.query((SQLiteDatabase) db,
							"chat_record",
							null, "(chat_with=? and shopid=?)",
									new String[] { to_user_id, shopid },
									null, null, null);

			if (cur.moveToFirst()) {
				do {
					singleMessage = new IMMessageBean();
					singleMessage._id = cur.getInt(cur
							.getColumnIndex("_id"));
					singleMessage.msg_code = cur.getString(cur
							.getColumnIndex("msg_code"));
					singleMessage.msg_time = cur.getLong(cur
							.getColumnIndex("msg_time"));
					singleMessage.chat_with = cur.getString(cur
							.getColumnIndex("chat_with"));
					singleMessage.Group_nbr = cur.getString(cur
							.getColumnIndex("group_nbr"));
					singleMessage.msg_direction = cur.getInt(cur
							.getColumnIndex("msg_direction"));
					singleMessage.is_acked = cur.getInt(cur
							.getColumnIndex("is_acked"));
					singleMessage.is_delivered = cur.getInt(cur
							.getColumnIndex("is_delivered"));
					singleMessage.msg_status = cur.getInt(cur
							.getColumnIndex("msg_status"));
					singleMessage.is_listened = cur.getInt(cur
							.getColumnIndex("is_listened"));
					String msg_body = cur.getString(cur
							.getColumnIndex("msg_body"));

					MsgBody mb = getMsgBody(msg_body);

					String name = TextUtils.getString(cur.getString(cur
							.getColumnIndex("name")));

					if (name.length() == 0) {
						name = mb.getBodies()[0].getName();
					}
					singleMessage.name = name;

					String avatar = TextUtils.getString(cur.getString(cur
							.getColumnIndex("avatar")));

					if (avatar.length() == 0) {
						avatar = mb.getBodies()[0].getAvatar();
					}

					singleMessage.avadar = avatar;

					singleMessage.setMsg_body(mb);

					singleMessages.add(singleMessage);

				} while (cur.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return singleMessages;
	}

	/**
	 * 获得图片路径在会话图片中的位置,每次只传pot,注意循环次数
	 * 
	 * @param to_user_id
	 * @param shopid
	 * @param pot
	 * @return 位置,没找到为 -1
	 */

	public synchronized int getIndexOfPaths(String to_user_id, String shopid,String pot) {

		// Rebuilds the conversation's list of image file paths on every call, then returns the
		// position of pot in it, or -1. Calling it inside a loop repeats the whole query each
		// time.
		List<IMMessageBean> msgList = getSingleChatMessages(to_user_id, shopid);
		List<String> pathlist = new ArrayList<String>();

		for (IMMessageBean bean : msgList) {
			// Only messages whose first body entry is an image count. Direction 0 uses localUrl
			// directly; direction 1 resolves the remote url to a file in the image loader cache.
			if (bean.getMsg_body().getBodies()[0].getType() == IMMessageBean.MessageType.CHAT_MESSAGE_TYPE_IMAGE) {
				if (bean.getMsg_direction() == 0) {
					String localUrl = bean.getMsg_body().getBodies()[0]
							.getLocalUrl();

					// An image with an empty localUrl is skipped, so positions count only images
					// that have a resolved path.
					if (localUrl != null && localUrl.length() > 0) {
						File realFile = new File(localUrl);
						pathlist.add(realFile.getAbsolutePath());
					}
				} else if (bean.getMsg_direction() == 1) {
					String url = bean.getMsg_body().getBodies()[0].getUrl();

					if (url != null && url.length() > 0) {
						if (!android.text.TextUtils.isEmpty(url) && !url.startsWith("http:") && !url.startsWith("https:")) {
							url = "http://image." + URLConfig.getMainUrl2()
									+ url;
						}
						File realFile = BaseApplication.getInstance()
								.findInImageLoaderCache(url);
						// An image missing from the cache is left out, which moves every later
						// image's position down by one.
						if (realFile != null) {
							pathlist.add(realFile.getAbsolutePath());
						}
					}
				}
			}
		}
		// pot must match an absolute path exactly as built above, because List.indexOf compares
		// with String.equals.
		int postion = pathlist.indexOf(pot);
		return postion;


	}

	/**
	 * 获得图片路径
	 * 
	 * @param to_user_id
	 * @param shopid
	 * @return
	 */

	public synchronized List<Map<String, String>> getPhotoPaths(
			String to_user_id, String shopid) {

		// Builds one map per image message of the conversation, walking them in the same order as
		// getIndexOfPaths. Unlike getIndexOfPaths, an entry is added even when no file was
		// resolved; it then holds MSGID but no FILE.
		List<IMMessageBean> msgList = getSingleChatMessages(to_user_id, shopid);
		List<Map<String, String>> pathlist = new ArrayList<Map<String, String>>();

		for (IMMessageBean bean : msgList) {
			if (bean.getMsg_body().getBodies()[0].getType() == IMMessageBean.MessageType.CHAT_MESSAGE_TYPE_IMAGE) {
				Map<String, String> map = new HashMap<String, String>();

				if (bean.getMsg_direction() == 0) {
					String localUrl = bean.getMsg_body().getBodies()[0]
							.getLocalUrl();
					if (localUrl != null && localUrl.length() > 0) {
						File realFile = new File(localUrl);
						map.put(FILE, realFile.getAbsolutePath());
					}
				} else if (bean.getMsg_direction() == 1) {
					String url = bean.getMsg_body().getBodies()[0].getUrl();
					if (url != null && url.length() > 0) {
						if (!android.text.TextUtils.isEmpty(url) && !url.startsWith("http:") && !url.startsWith("https:")) {
							url = "http://image." + URLConfig.getMainUrl2()
									+ url;
						}
						File realFile = BaseApplication.getInstance()
								.findInImageLoaderCache(url);
						if (realFile != null) {
							map.put(FILE, realFile.getAbsolutePath());
						}
					}
				}
				// The id is stored as a decimal string, for example _id 15 becomes "15".
				map.put(MSGID, bean.get_id() + "");
				pathlist.add(map);
			}
		}
		return pathlist;
	}

	/**
	 * 根据店铺获得所有聊天
	 */
	public synchronized List<IMMessageBean> getAllSingleChatMessages(
			String shopid) {
		// Returns one bean per chat_with among this shop's non-SS rows, each built from the row
		// holding that group's max(_id). Conversations are ordered by that row's msg_time, newest
		// first.
		List<IMMessageBean> singleMessages = new ArrayList<IMMessageBean>();

		Cursor cur = null;
		IMMessageBean singleMessage = null;
		try {

			// With max(_id) beside them, SQLite takes the other columns of each chat from its last
			// stored message; alone, a group's columns may come from any of its rows.
			String[] newest = { "*", "max(_id)" };
			cur = !(db instanceof SQLiteDatabase) ? db.query(
					"chat_record", newest,
					"(msg_class<> ? and shopid=?)", new String[] {
							ChatUtil.MsgBaseClass.SS.name(), shopid },
							"chat_with", null,
					"msg_time desc")
					:
									NBSSQLiteInstrumentation.query((SQLiteDatabase) db,
											"chat_record",
											newest, "(msg_class<> ? and shopid=?)",
													new String[] { ChatUtil.MsgBaseClass.SS.name(),
											shopid },
									"chat_with", null, "msg_time desc");

			while (cur.moveToNext()) {
				singleMessage = new IMMessageBean();
				singleMessage._id = cur.getInt(cur
						.getColumnIndex("_id"));
				singleMessage.msg_code = cur.getString(cur
						.getColumnIndex("msg_code"));
				singleMessage.msg_time = cur.getLong(cur
						.getColumnIndex("msg_time"));
				singleMessage.chat_with = cur.getString(cur
						.getColumnIndex("chat_with"));
				singleMessage.Group_nbr = cur.getString(cur
						.getColumnIndex("group_nbr"));
				singleMessage.msg_direction = cur.getInt(cur
						.getColumnIndex("msg_direction"));
				singleMessage.is_acked = cur.getInt(cur
						.getColumnIndex("is_acked"));
				singleMessage.is_delivered = cur.getInt(cur
						.getColumnIndex("is_delivered"));
				singleMessage.msg_status = cur.getInt(cur
						.getColumnIndex("msg_status"));
				singleMessage.is_listened = cur.getInt(cur
						.getColumnIndex("is_listened"));
				// is_top is read only in this chat_record query; setMessageTopType writes it to
				// every row of a conversation.
				singleMessage.is_top = cur.getInt(cur
						.getColumnIndex("is_top"));
				singleMessage.shopid = cur.getString(cur
						.getColumnIndex("shopid"));

				String msg_body = cur.getString(cur
						.getColumnIndex("msg_body"));

				MsgBody mb = getMsgBody(msg_body);

				singleMessage.setMsg_body(mb);

				String name = TextUtils.getString(cur.getString(cur
						.getColumnIndex("name")));

				if (name.length() == 0) {
					name = mb.getBodies()[0].getName();
				}
				singleMessage.name = name;

				String avatar = TextUtils.getString(cur.getString(cur
						.getColumnIndex("avatar")));

				if (avatar.length() == 0) {
					avatar = mb.getBodies()[0].getAvatar();
				}

				singleMessage.avadar = avatar;
				singleMessages.add(singleMessage);
				Log.d("weyko", "singleMessage--------------->body=" + mb
						+ "==name=" + singleMessage.toString());

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return singleMessages;
	}

	/**
	 * Parses stored msg_body JSON into an MsgBody. On a parse exception it returns null instead of
	 * throwing, so every caller must allow for null.
	 */
	private synchronized MsgBody getMsgBody(String msg_body) {
		MsgBody mb = null;
		try {

			mb = JSON.parseObject(msg_body, MsgBody.class);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return mb;
	}

	/**
	 * Sets is_acked to 1 on every row with this msg_code; returns true when at least one row
	 * changed.
	 */
	public synchronized boolean markUserMessageAcked(String msg_code) {
		ContentValues cv = new ContentValues();
		cv.put("is_acked", 1);
		boolean result = false;
		try {
			String[] whereArgs = new String[] { String.valueOf(msg_code) };
			result = (!(db instanceof SQLiteDatabase) ? db.update(
					"chat_record", cv, "msg_code = ?", whereArgs)
					: NBSSQLiteInstrumentation.update((SQLiteDatabase) db,
							"chat_record", cv, "msg_code = ?", whereArgs)) > 0;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Stores the given status in is_delivered for this msg_code; any int is written unchanged.
	 */
	public synchronized boolean markUserMessageSend(String msg_code,
			int statues) {
		ContentValues cv = new ContentValues();
		cv.put("is_delivered", statues);
		boolean result = false;
		try {
			String[] whereArgs = new String[] { String.valueOf(msg_code) };
			result = (!(db instanceof SQLiteDatabase) ? db.update(
					"chat_record", cv,
					"msg_code = ?", whereArgs)

					: NBSSQLiteInstrumentation.update((SQLiteDatabase) db,
					"chat_record", cv,
					"msg_code = ?", whereArgs))

					> 0;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns every row with msg_status 0 across all conversations, shops and directions, newest
	 * first; name and avatar are not filled here.
	 */
	public synchronized List<IMMessageBean> getUnReadChatMessages() {
		List<IMMessageBean> unReadMessages = new ArrayList<IMMessageBean>();

		Cursor cur = null;
		IMMessageBean unReadMessage = null;
		try {

			cur = !(db instanceof SQLiteDatabase) ? db.query(
					"chat_record", null,
					"(msg_status=0)", null, null,
					null, "msg_time desc")
					:
					NBSSQLiteInstrumentation.query((SQLiteDatabase) db,
							"chat_record", null,
							"(msg_status=0)",
							null, null, null, "msg_time desc");

			if (cur.moveToFirst()) {
				do {
					unReadMessage = new IMMessageBean();
					unReadMessage._id = cur.getInt(cur
							.getColumnIndex("_id"));
					unReadMessage.msg_code = cur.getString(cur
							.getColumnIndex("msg_code"));
					unReadMessage.msg_time = cur.getLong(cur
							.getColumnIndex("msg_time"));
					unReadMessage.chat_with = cur.getString(cur
							.getColumnIndex("chat_with"));
					unReadMessage.Group_nbr = cur.getString(cur
							.getColumnIndex("group_nbr"));
					unReadMessage.msg_direction = cur.getInt(cur
							.getColumnIndex("msg_direction"));
					unReadMessage.is_acked = cur.getInt(cur
							.getColumnIndex("is_acked"));
					unReadMessage.is_delivered = cur.getInt(cur
							.getColumnIndex("is_delivered"));
					unReadMessage.msg_status = cur.getInt(cur
							.getColumnIndex("msg_status"));
					unReadMessage.is_listened = cur.getInt(cur
							.getColumnIndex("is_listened"));

					unReadMessage.shopid = cur.getString(cur
							.getColumnIndex("shopid"));

					String msg_body = cur.getString(cur
							.getColumnIndex("msg_body"));

					MsgBody mb = getMsgBody(msg_body);

					unReadMessage.setMsg_body(mb);

					unReadMessages.add(unReadMessage);

				} while (cur.moveToNext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return unReadMessages;
	}

	/**
	 * 获得该用户的未读信息
	 * 
	 * @param userId
	 * @return
	 */
	public synchronized int getUnReadMsgs(String userId, String shopid) {
		// Counts unread rows with msg_direction 1 for one partner in one shop. The args follow the
		// placeholder order: shopid first, then chat_with.
		Cursor cur = null;
		try {
			String selection = "(msg_status =0 and msg_direction =1 and shopid =? and chat_with =? )";
			String[] selectionArgs = new String[] { String.valueOf(shopid),
					String.valueOf(userId) };
			cur = !(db instanceof SQLiteDatabase) ?

			db.query(
					"chat_record",
					null,
					selection, selectionArgs, null, null, null)

					:

					NBSSQLiteInstrumentation.query((SQLiteDatabase) db,
							"chat_record", null,
							selection, selectionArgs, null, null, null);

			// If moveToFirst fails there are no rows, so 0 is returned without reading the count.
			if (!cur.moveToFirst()) {
				return 0;
			}

			return cur.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return 0;
	}

	/**
	 * 获得店铺的未读信息
	 * 
	 * @param shopid
	 * @return
	 */
	public synchronized int getAllUnReadMsgs(String shopid) {
		// Shop-wide form of getUnReadMsgs: unread rows with msg_direction 1 from every partner in
		// the shop, counted from the cursor's row count.
		Cursor cur = null;
		try {
			String selection = "(msg_status =0 and shopid =? and msg_direction =1 )";
			String[] selectionArgs = new String[] { String.valueOf(shopid) };
			cur = !(db instanceof SQLiteDatabase) ? db.query(
					"chat_record", null,
					selection, selectionArgs, null, null, null)

					:

					NBSSQLiteInstrumentation.query((SQLiteDatabase) db,
							"chat_record", null,
							selection, selectionArgs, null, null, null);

			if (!cur.moveToFirst()) {
				return 0;
			}

			return cur.getCount();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return 0;
	}

	/**
	 * Walks every chat_record row newest first and only logs its msg_class; it returns nothing and
	 * changes nothing.
	 */
	public void getAll() {
		Cursor cur = null;
		try {

			String sql = "select * from chat_record order by msg_time desc";

			cur = !(db instanceof SQLiteDatabase) ? db.rawQuery(sql, null)
					: NBSSQLiteInstrumentation.rawQuery(
							(SQLiteDatabase) db, sql, null);

			cur.getColumnNames();
			while (cur.moveToNext()) {
				String name = cur.getString(cur
						.getColumnIndex("msg_class"));
				Log.d("weyko", "name=" + name + " \n");
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}

		}
	}

	/**
	 * 设置和改变消息的阅读状态
	 * 
	 * @param userId
	 * @return
	 */
	public synchronized boolean setMsgReadedByUserId(String userId) {
		// Marks every row with this chat_with as read, in all shops and in both directions.
		// updateReadOfAllMessage does the same but returns the row count.
		boolean result = false;
		ContentValues cv = new ContentValues();
		cv.put("msg_status", 1);
		try {
			String whereClause = "chat_with = ?";
			String[] whereArgs = new String[] { String.valueOf(userId) };
			result = (!(db instanceof SQLiteDatabase) ? db.update(
					"chat_record", cv, whereClause, whereArgs)
					: NBSSQLiteInstrumentation.update((SQLiteDatabase) db,
							"chat_record", cv, whereClause, whereArgs)) > 0;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * 设置和改变消息的阅读状态
	 * 
	 * @param msg_code
	 * @return
	 */
	public synchronized boolean setMsgReadedByMsgCode(String msg_code) {
		// Marks the rows with this msg_code as read; returns true when any changed.
		boolean result = false;
		ContentValues cv = new ContentValues();
		cv.put("msg_status", 1);
		try {
			String whereClause = "msg_code = ?";
			String[] whereArgs = new String[] { String.valueOf(msg_code) };
			result = (!(db instanceof SQLiteDatabase) ? db.update(
					"chat_record", cv, whereClause, whereArgs)
					: NBSSQLiteInstrumentation.update((SQLiteDatabase) db,
							"chat_record", cv, whereClause, whereArgs)) > 0;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * 设置和改变消息的阅读状态
	 * 
	 * @param shopId
	 * @return
	 */
	public synchronized boolean setMsgReadedByForPublic(String shopId) {
		// Sets msg_status to 1 for the rows matched by the clause below, with shopId bound to its
		// single placeholder.
		boolean result = false;
		ContentValues cv = new ContentValues();
		cv.put("msg_status", 1);
		try {
			String whereClause = "msg_class = '"
					+ ChatUtil.MsgBaseClass.SS.name()
					+ "' and shopid=? and msg_type = 5  or msg_type=6";
			String[] whereArgs = new String[] { String.valueOf(shopId) };
			result = (!(db instanceof SQLiteDatabase) ? db.update(
					"chat_record", cv, whereClause, whereArgs)
					: NBSSQLiteInstrumentation.update((SQLiteDatabase) db,
							"chat_record", cv, whereClause, whereArgs)) > 0;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * 设置和改变消息的阅读状态
	 * 
	 * @param shopId
	 * @return
	 */
	public synchronized boolean setMsgReadedByForD(String shopId) {
		// Marks as read this shop's SS rows whose msg_type is neither 5 nor 6, the same set that
		// getDynamicChatMessage counts as unread.
		boolean result = false;
		ContentValues cv = new ContentValues();
		cv.put("msg_status", 1);
		try {
			String whereClause = "msg_class = '"
					+ ChatUtil.MsgBaseClass.SS.name()
					+ "' and shopid=? and msg_type <> 5  and msg_type <>6";
			String[] whereArgs = new String[] { String.valueOf(shopId) };
			result = (!(db instanceof SQLiteDatabase) ? db.update(
					"chat_record", cv, whereClause, whereArgs)
					: NBSSQLiteInstrumentation.update((SQLiteDatabase) db,
							"chat_record", cv, whereClause, whereArgs)) > 0;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * 设置和改变声音的阅读状态
	 * 
	 * @param msg_code
	 * @return
	 */
	public synchronized boolean setVoiceReadedByMsgCode(String msg_code) {
		// Sets is_listened to 1 for this msg_code and leaves msg_status alone, so the listened
		// flag and the read flag live in separate columns.
		boolean result = false;
		ContentValues cv = new ContentValues();
		cv.put("is_listened", 1);
		try {
			String whereClause = "msg_code = ?";
			String[] whereArgs = new String[] { String.valueOf(msg_code) };
			result = (!(db instanceof SQLiteDatabase) ? db.update(
					"chat_record", cv, whereClause, whereArgs)
					: NBSSQLiteInstrumentation.update((SQLiteDatabase) db,
							"chat_record", cv, whereClause, whereArgs)) > 0;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * Deletes one row by _id or msg_code. Only if a row was actually removed does it also delete
	 * the local file tied to it; a failed or zero-row delete leaves files in place.
	 */
	public synchronized boolean deleteSingleChatMessage(
			IMMessageBean chatMessageEntity) {
		int result = 0;
		try {

			String idClause = getIdClause(chatMessageEntity);
			String[] idArgs = getIdArgs(chatMessageEntity);
			result = !(db instanceof SQLiteDatabase)
					?
					db.delete("chat_record", idClause, idArgs)
					: NBSSQLiteInstrumentation.delete((SQLiteDatabase) db,
							"chat_record", idClause, idArgs);

		} catch (Exception e) {
			e.printStackTrace();
		}

		if (result > 0) {

			// The first body entry decides what happens to files: type 3 deletes its localUrl
			// outright, type 2 deletes it only under the camera path, and any other type keeps the
			// file. This part sits outside the try, so a null body throws to the caller.
			int types = chatMessageEntity.getMsg_body().getBodies()[0]
					.getType();

			if (types == 3) {
				String urlPath = chatMessageEntity.getMsg_body().getBodies()[0]
						.getLocalUrl();

				FileOpreation.delFile(urlPath);

			} else if (types == 2) {
				String reall = chatMessageEntity.getMsg_body().getBodies()[0]
						.getLocalUrl();
				// 只删除拍照目录下的图片
				if (reall != null && reall.contains(Constant.CAMERA_PATH)) {
					FileOpreation.delFile(reall);
				}

			}

		}

		return result > 0;
	}

	/**
	 * Deletes every row with this msg_code and removes no files. Unlike the other deletes it has
	 * no catch, so a database exception reaches the caller.
	 */
	public synchronized boolean deleteMsgByCode(String msg_code) {
		String[] whereArgs = new String[] { String.valueOf(msg_code) };
		return (!(db instanceof SQLiteDatabase) ? db.delete(
				"chat_record", "msg_code=?", whereArgs)

				: NBSSQLiteInstrumentation.delete((SQLiteDatabase) db,
						"chat_record", "msg_code=?", whereArgs)) > 0;

	}

	/**
	 * Deletes the row whose _id equals id; unlike the bean overload, it touches no files.
	 */
	public synchronized boolean deleteSingleChatMessage(String id) {

		int result = 0;
		try {

			String idClause = "_id = ?";
			String[] idArgs = new String[] { String.valueOf(id) };
			result = !(db instanceof SQLiteDatabase) ? db.delete(
					"chat_record", idClause, idArgs)
					: NBSSQLiteInstrumentation.delete((SQLiteDatabase) db,
							"chat_record", idClause, idArgs);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result > 0;
	}

	/**
	 * Removes a whole conversation across all shops. When any row was deleted, it also deletes the
	 * voice and camera folders named after chat_with.
	 */
	public synchronized boolean deleteChatMessageOfChatwith(String chat_with) {
		int result = 0;
		try {
			String idClause = "chat_with = ?";
			String[] idArgs = new String[] { String.valueOf(chat_with) };
			result = !(db instanceof SQLiteDatabase) ? db.delete(
					"chat_record", idClause, idArgs)
					: NBSSQLiteInstrumentation.delete((SQLiteDatabase) db,
							"chat_record", idClause, idArgs);

		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result > 0) {
			// Each folder path is the constant followed directly by chat_with, with nothing added
			// between them.
			FileOpreation.delFolder(Constant.VOICES_FOLDER + chat_with);
			FileOpreation.delFolder(Constant.CAMERA_PATH + chat_with);
		}
		return result > 0;
	}

	/**
	 * Removes only this partner's rows with msg_direction 1; direction 0 rows and all files are
	 * kept.
	 */
	public boolean destoryChatMessageOfChatwith(String chat_with) {
		int result = 0;
		try {
			String idClause = "chat_with = ? and msg_direction =1";
			String[] idArgs = new String[] { String.valueOf(chat_with) };
			result = !(db instanceof SQLiteDatabase) ? db.delete(
					"chat_record", idClause, idArgs)
					: NBSSQLiteInstrumentation.delete((SQLiteDatabase) db,
							"chat_record", idClause, idArgs);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result > 0;
	}

	/**
	 * Writes is_top and the same msg_body to every row of the conversation with userid, so after
	 * this call all of its messages hold the given body's JSON.
	 */
	public synchronized boolean setMessageTopType(String userid, boolean isTop,
			MsgBody bodies) {
		ContentValues cv = new ContentValues();
		cv.put("is_top", isTop ? 1 : 0);
		cv.put("msg_body", bodies.toString());
		boolean result = false;
		try {
			String[] whereArgs = new String[] { String.valueOf(userid) };
			result = (!(db instanceof SQLiteDatabase) ? db.update(
					"chat_record", cv, "chat_with = ?", whereArgs)
					: NBSSQLiteInstrumentation.update((SQLiteDatabase) db,
							"chat_record", cv, "chat_with = ?", whereArgs)) > 0;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 添加好友,重复的更新
	 */
	public synchronized boolean addFriend(ImUser imUser) {
		// Upserts one friend keyed by mx_id. A missing row is inserted with SQL built by
		// ChatDBHelper for the current SSO user; an existing row has its name, sex, photo, top and
		// forbid flags overwritten. false comes back only when the lookup or insert throws; a
		// failed update is caught inside and still reports true.
		boolean b = true;
		try {
			String sql = "select * from MoTalkFriends where mx_id =?";// 查询该用户是否在表中存在
			String[] args = new String[] { String.valueOf(imUser.getMx_id()) };
			Cursor cur = !(db instanceof SQLiteDatabase) ? db.rawQuery(sql, args)
					: NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db,
							sql, args);

			// Both an empty result and a null cursor lead to the insert branch.
			if (!(cur != null && cur.moveToFirst())) {
				String insertSql = ChatDBHelper.getInsertFriendSql(imUser, BaseApplication.getInstance().getSSOUserId());
				if (!(db instanceof SQLiteDatabase)) {
					db.execSQL(insertSql);
				} else {
					NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, insertSql);
				}
			} else { // UPDATE
				try {
					ContentValues cv = new ContentValues();
					cv.put("mx_name", imUser.getMx_name());
					cv.put("mx_sex", imUser.getMx_sex());
					cv.put("mx_photo", imUser.getMx_photo());
					cv.put("mx_id", imUser.getMx_id());
					// Booleans are stored as 1 or 0, which matches the == 1 tests in getIsTop,
					// getIsForbid and getUserInfoBymxid.
					cv.put("is_top", imUser.isTop?1:0);
					cv.put("is_forbid", imUser.isForbid()?1:0);

					if (!(db instanceof SQLiteDatabase)) {
						db.update("MoTalkFriends", cv, "mx_id = ?", args);
					} else {
						NBSSQLiteInstrumentation.update((SQLiteDatabase) db,
								"MoTalkFriends", cv, "mx_id = ?", args);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cur != null) {
						cur.close();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			b = false;
		}
		return b;
	}

	/**
	 * 清空后批量添加好友
	 */
	public synchronized boolean addFriends(List<ImUser> imUsers, String my_id) {
		// Replaces the friend list in one transaction: delete by my_id, sort, then insert each
		// user. If any step throws, endTransaction rolls back, the old rows stay, and false is
		// returned.
		boolean b = true;

		db.beginTransaction();
		try {
			String delSql = ChatDBHelper.getDelFriendsSql(my_id);
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(delSql);
			} else {
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, delSql);
			}
			// Sorts the caller's list in place and caches each user's pinyin through
			// MyFansComparator, so rows are inserted in first-letter order.
			Collections.sort(imUsers, new MyFansComparator());
			for (ImUser imUser : imUsers) {
				String my_uid = my_id;

				String insertSql = ChatDBHelper.getInsertFriendSql(imUser, my_uid);
				if (!(db instanceof SQLiteDatabase)) {
					db.execSQL(insertSql);
				} else {
					NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, insertSql);
				}

			}

			// Without this call, endTransaction would throw away the delete and every insert.
			db.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
			b = false;
		} finally {
			db.endTransaction();
		}
		return b;
	}

	/**
	 * 清空后批量添加测试好友
	 */
	public synchronized boolean addFriendsTest(List<ImUser> imUsers, String my_id) {

		// Same delete-then-insert transaction as addFriends, but with the test insert SQL and no
		// sorting. On an exception, the finally rolls back before false is returned.
		db.beginTransaction();

		try {

			String delSql = ChatDBHelper.getDelFriendsSql(my_id);
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(delSql);
			} else {
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, delSql);
			}

			for (ImUser imUser : imUsers) {
				String insertSql = ChatDBHelper.getInsertFriendSqlTest(imUser, my_id);
				if (!(db instanceof SQLiteDatabase)) {
					db.execSQL(insertSql);
				} else {
					NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, insertSql);
				}
			}

			db.setTransactionSuccessful();

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			db.endTransaction();
		}
		return true;
	}

	public synchronized ImUser getUserInfoBymxid(String mx_id) {

		// Returns the friend row for mx_id, or null when there is none or the query fails. A
		// non-empty remark replaces mx_name as the name: mx_name "abc" with remark "xyz" gives
		// "xyz".
		ImUser item = null;
		Cursor cur = null;
		try {
			String selectSql = ChatDBHelper.getSelectFreindSql(mx_id);

			cur=!(db instanceof SQLiteDatabase) ? db.rawQuery(selectSql,
					null):NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db,selectSql,
							null);

			if (cur.moveToFirst()) {
				item = new ImUser();
				if (cur.getString(cur.getColumnIndex("remark")) == null
						|| "".equals(cur.getString(cur.getColumnIndex("remark")))) {
					item.setMx_name(cur.getString(cur.getColumnIndex("mx_name")));
				} else {
					item.setMx_name(cur.getString(cur.getColumnIndex("remark")));
				}
				item.setMx_photo(cur.getString(cur.getColumnIndex("mx_photo")));
				item.setMx_id(cur.getString(cur.getColumnIndex("mx_id")));
				item.setMx_sex(cur.getInt(cur.getColumnIndex("mx_sex")));
				item.isTop = cur.getInt(cur.getColumnIndex("is_top")) == 1;
				item.setForbid(cur.getInt(cur.getColumnIndex("is_forbid")) == 1);
				item.setTopTime(cur.getLong(cur.getColumnIndex("top_time")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
			cur = null;
		}

		return item;
	}

	public synchronized ArrayList<ImUser> getFriends(String myid, int start,
			int pageSize) {
		// Loads one page of friends with SQL built by ChatDBHelper from start and pageSize, then
		// sorts that page alone with MyFansComparatorT. The first-letter order therefore holds
		// within a page, not across pages.
		ArrayList<ImUser> datas = new ArrayList<ImUser>();
		Cursor cur = null;
		try {
			String sql = ChatDBHelper.getSelectFreindsSql(myid, start, pageSize);
			cur = !(db instanceof SQLiteDatabase) ? db.rawQuery(sql, null)
					: NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db,
							sql, null);
			if (cur != null && cur.moveToFirst()) {
				do {
					ImUser data = new ImUser();
					data.setMx_name(cur.getString(cur
							.getColumnIndex("mx_name")));
					data.setMx_photo(cur.getString(cur
							.getColumnIndex("mx_photo")));
					data.setMx_id(cur.getString(cur
							.getColumnIndex("mx_id")));
					data.setMotalk_id(cur.getString(cur
							.getColumnIndex("my_id")));
					data.setFans_status(cur.getString(cur
							.getColumnIndex("fans_status")));
					data.setMx_birthday(cur.getLong(cur
							.getColumnIndex("mx_birthday")));
					data.setMx_full_area(cur.getString(cur
							.getColumnIndex("mx_full_area")));
					data.setRemark(cur.getString(cur
							.getColumnIndex("remark")));
					datas.add(data);
					Log.d("weyko", "data=========" + data.toString());
				} while (cur.moveToNext());
			}
			Collections.sort(datas, new MyFansComparatorT());
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
			cur = null;
		}
		return datas;
	}

	/**
	 * Orders friends by the first upper-cased letter of their pinyin: blank pinyin first, then
	 * "#", then letters by String.compareTo. A missing pinyin is computed and stored back on the
	 * ImUser as a side effect.
	 */
	public static class MyFansComparatorT implements Comparator<ImUser> {

		@Override
		public int compare(ImUser lhs, ImUser rhs) {
			// An empty pinyin is computed from mx_name and cached, so each user is converted at
			// most once per sort.
			String str1 = lhs.getPingyin();
			if ("".equals(str1)) {
				str1 = PingYinUtil.getPingYin(lhs.getMx_name());
				lhs.setPingyin(str1);
			}

			String str2 = rhs.getPingyin();
			if ("".equals(str2)) {
				str2 = PingYinUtil.getPingYin(rhs.getMx_name());
				rhs.setPingyin(str2);
			}

			// Examples: blank against "zu" gives -1, "#" against "an" gives -1, and "li" against
			// "an" compares "L" with "A" and gives a positive number.
			if (isEmpty(str1) && isEmpty(str2)) {
				return 0;
			} else {
				if (isEmpty(str1)) {
					return -1;
				} else if (isEmpty(str2)) {
					return 1;
				} else {

					if (isjing(str1) && isjing(str2)) {
						return 0;
					} else if (isjing(str1)) {
						return -1;
					} else if (isjing(str2)) {
						return 1;
					}

					// Only the first letter is compared, so "bai" and "bo" are equal and keep
					// their incoming order, since Collections.sort is stable.
					String pc1 = "";
					String pc2 = "";
					try {
						// The empty case has already returned, so the string has at least one
						// character; if substring did fail, pc1 would stay empty.
						pc1 = str1.toUpperCase().substring(0, 1);
					} catch (Exception e) {
					}
					try {
						pc2 = str2.toUpperCase().substring(0, 1);
					} catch (Exception e) {
					}
					return pc1.compareTo(pc2);
				}
			}
		}

		/**
		 * True only for a pinyin that is exactly "#" after trimming.
		 */
		private boolean isjing(String str1) {
			return "#".equals(str1.trim());
		}

		private boolean isEmpty(String str) {
			return "".equals(str.trim());
		}
	}

	/**
	 * 根据粉丝Id 删除 粉丝信息
	 * 
	 * @param mx_id
	 * @return
	 */
	public synchronized boolean deleteFriendById(String mx_id) {
		// Runs the delete SQL built by ChatDBHelper for mx_id. Exceptions are swallowed and every
		// path returns false, so the result says nothing about the delete.
		String sql = ChatDBHelper.getDeleteFriendByIdSql(mx_id);
		try {
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db, sql);
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * 
	 * @param userId
	 * @return
	 */
	public synchronized boolean isFriends(String userId) {
		// Reads a count from the first column of the SQL built by ChatDBHelper and returns whether
		// it is above zero; any failure leaves the count at 0.
		int count = 0;
		Cursor cur = null;
		try {
			String sql = ChatDBHelper.getIsFriendSql(userId);
			// If db has been set to null, a writable database is fetched again from helper before
			// the query.
			if (db == null) {
				db = helper.getWritableDatabase();
			}
			cur =!(db instanceof SQLiteDatabase)? db.rawQuery(sql, null):
				NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql,
						null);
			if (cur.moveToFirst()) {
				count = cur.getInt(0);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cur != null) {
				cur.close();
			}
			cur = null;
		}

		return count > 0;
	}

	/**
	 * Checks sqlite_master for a table with this name, trimmed first, so " chat_record " is looked
	 * up as "chat_record". A null name returns false without a query, and any error also yields
	 * false. Being static synchronized, it locks the class, not the DAO instance.
	 */
	public synchronized static boolean tabbleIsExist(SQLiteDatabase db, String tableName) {
		boolean result = false;
		if (tableName == null) {
			return false;
		}
		Cursor cursor = null;
		try {
			String sql = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";
			String[] args = new String[] { tableName.trim() };
			cursor = !(db instanceof SQLiteDatabase) ? db.rawQuery(sql, args):
				NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql,
						args);
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}

		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * 从好友表中获取好友,表为空时写入测试好友
	 * 
	 * @param my_id
	 * @return
	 */
	public synchronized List<ImUser> getFriendsFromTable(String my_id) {
		// The emptiness test counts all rows in MoTalkFriends, not only this my_id's, and the
		// normal path reads just the first page of ten through getFriends; an exception leaves the
		// empty list.
		List<ImUser> ims = new ArrayList<ImUser>();
		Cursor cur = null;
		try {
			cur = !(db instanceof SQLiteDatabase) ? db.rawQuery("select _id from MoTalkFriends",
					null):NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db,
							"select _id from MoTalkFriends", null);
			if (cur.getCount() == 0) {// 为空的时候加入测试用的
				ims = getTestFriends(my_id);
				return ims;
			}
			// Closed before getFriends runs so that this cursor is not held meanwhile; the finally
			// closes it again.
			cur.close();
			ims = getFriends(my_id, 0, 10);

		} catch (Exception e2) {

		} finally {
			if (cur != null) {
				cur.close();
			}
		}
		return ims;
	}

	/**
	 * True only when a row with this mx_id exists and its is_top is 1; any other value, a missing
	 * row or an error gives false.
	 */
	public synchronized boolean getIsTop(String mx_id) {
		Cursor cur = null;
		try {
			String sql;
		sql =	"select is_top from MoTalkFriends where mx_id = ?";
			String[] args = new String[] { String.valueOf(mx_id) };
			cur = !(db instanceof SQLiteDatabase) ?db.rawQuery(sql, args):
				NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, args);

			return cur.moveToFirst() && cur.getInt(0) == 1;

		} catch (Exception e) {
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return false;
	}

	/**
	 * Same rule as getIsTop, applied to the is_forbid column.
	 */
	public synchronized boolean getIsForbid(String mx_id) {
		Cursor cur = null;
		try {
			String sql = "select is_forbid from MoTalkFriends where mx_id = ?";
			String[] args = new String[] { String.valueOf(mx_id) };
			cur = !(db instanceof SQLiteDatabase)? db.rawQuery(sql, args):
				NBSSQLiteInstrumentation.rawQuery((SQLiteDatabase) db, sql, args);

			return cur.moveToFirst() && cur.getInt(0) == 1;

		} catch (Exception e) {
		} finally {
			if (cur != null) {
				cur.close();
			}
		}

		return false;
	}

	/**
	 * 
	 * @param my_id
	 * @return
	 */
	private synchronized List<ImUser> getTestFriends(String my_id) {
		// Creates one ImUser marked top for each id in FriendsListFragment.friendsIds, writes them
		// through addFriendsTest and returns the list. Only mx_id and the top flag are set, and
		// the list is returned whether or not the write succeeded.
		List<ImUser> ims = new ArrayList<ImUser>();

		for (int i = 0, size = FriendsListFragment.friendsIds.length; i < size; i++) {
			ImUser imUser = new ImUser();
			imUser.setTop(true);
			imUser.setMx_id(FriendsListFragment.friendsIds[i]);
			ims.add(imUser);
		}

		addFriendsTest(ims, my_id);

		return ims;
	}

	/**
	 * Sets is_top and top_time in one update for mx_id, so getUserInfoBymxid reads back a
	 * consistent pair.
	 */
	public synchronized boolean updateFriendIsTop(String mx_id, boolean isTop,long topTime) {
		boolean result = false;
		try {
			ContentValues cv = new ContentValues();
			cv.put("is_top", isTop ? 1 : 0);
			cv.put("top_time", topTime);
			String whereClause = "mx_id = ?";
			String[] whereArgs = new String[] { String.valueOf(mx_id) };
			result = (!(db instanceof SQLiteDatabase) ? db.update(
					"MoTalkFriends", cv, whereClause, whereArgs)
					: NBSSQLiteInstrumentation.update((SQLiteDatabase) db,
							"MoTalkFriends", cv, whereClause, whereArgs)) > 0;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	/**
	 * Marks a whole conversation read like setMsgReadedByUserId but returns the number of changed
	 * rows, or 0 on failure.
	 */
	public synchronized int updateReadOfAllMessage(String userid) {
		int result = 0;
		try {
			ContentValues cv = new ContentValues();
			cv.put("msg_status", 1);
			String whereClause = "chat_with = ?";
			String[] whereArgs = new String[] { String.valueOf(userid) };
			result = !(db instanceof SQLiteDatabase) ? db.update(
					"chat_record", cv, whereClause, whereArgs):
						NBSSQLiteInstrumentation.update((SQLiteDatabase) db,
								"chat_record", cv, whereClause, whereArgs);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	/**
	 * Picks either the msg_type 5-or-6 SS set or the other SS set, places it in parentheses after
	 * the shop condition, and returns the number of changed rows.
	 */
	public synchronized int updateReadOfAllWelvera(boolean isPublic,String shopId) {
		int result = 0;
		try {
			String sql;
			if (isPublic) {
				sql = "msg_class = '"
						+ ChatUtil.MsgBaseClass.SS.name()
						+ "' and msg_type =5 or msg_type =6";
			} else {

				sql = "msg_class = '"
						+ ChatUtil.MsgBaseClass.SS.name()
						+ "' and msg_type <> 5 and msg_type <> 6";

			}
			ContentValues cv = new ContentValues();
			cv.put("msg_status", 1);
			// The parentheses make shopid apply to the whole inner clause, for example shopid = ?
			// and (msg_class = 'SS' and msg_type <> 5 and msg_type <> 6).
			String whereClause = "shopid = ? and (" + sql + ")";
			String[] whereArgs = new String[] { String.valueOf(shopId) };

			result = !(db instanceof SQLiteDatabase) ? db.update(
					"chat_record", cv, whereClause, whereArgs)
					:NBSSQLiteInstrumentation.update((SQLiteDatabase) db,
							"chat_record", cv, whereClause, whereArgs);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Sets is_forbid to 1 or 0 for mx_id, the value that getIsForbid reads back.
	 */
	public synchronized boolean updateFriendIsForbid(String mx_id, boolean isForbid) {
		boolean result = false;
		try {
			ContentValues cv = new ContentValues();
			cv.put("is_forbid", isForbid ? 1 : 0);
			String whereClause = "mx_id = ?";
			String[] whereArgs = new String[] { String.valueOf(mx_id) };
			result = (!(db instanceof SQLiteDatabase) ? db.update(
					"MoTalkFriends", cv, whereClause, whereArgs)
					: NBSSQLiteInstrumentation.update((SQLiteDatabase) db,
							"MoTalkFriends", cv, whereClause, whereArgs)) > 0;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Same rules as MyFansComparatorT; addFriends uses this one to order users before inserting
	 * them, while getFriends uses the other after reading.
	 */
	public static class MyFansComparator implements Comparator<ImUser> {

		@Override
		public int compare(ImUser lhs, ImUser rhs) {
			String str1 = lhs.getPingyin();
			if ("".equals(str1)) {
				str1 = PingYinUtil.getPingYin(lhs.getMx_name());
				lhs.setPingyin(str1);
			}

			String str2 = rhs.getPingyin();
			if ("".equals(str2)) {
				str2 = PingYinUtil.getPingYin(rhs.getMx_name());
				rhs.setPingyin(str2);
			}

			// Blankness is tested after trim, so a pinyin made only of spaces sorts as blank.
			if (isEmpty(str1) && isEmpty(str2)) {
				return 0;
			} else {
				if (isEmpty(str1)) {
					return -1;
				} else if (isEmpty(str2)) {
					return 1;
				} else {

					if (isjing(str1) && isjing(str2)) {
						return 0;
					} else if (isjing(str1)) {
						return -1;
					} else if (isjing(str2)) {
						return 1;
					}

					String pc1 = "";
					String pc2 = "";
					try {
						pc1 = str1.toUpperCase().substring(0, 1);
					} catch (Exception e) {
					}
					try {
						pc2 = str2.toUpperCase().substring(0, 1);
					} catch (Exception e) {
					}
					// Compares single upper-case letters, so "A" sorts before "Z", and equal first
					// letters return 0.
					return pc1.compareTo(pc2);
				}
			}
		}

		private boolean isjing(String str1) {
			return "#".equals(str1.trim());
		}

		private boolean isEmpty(String str) {
			return "".equals(str.trim());
		}

	}

}
