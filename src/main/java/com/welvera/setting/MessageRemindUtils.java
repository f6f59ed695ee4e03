package com.welvera.setting;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.evsarex.base.BaseApplication;

import java.util.Calendar;

/**
 * Reads and saves the logged-in user's message remind settings (kept as JSON in the user's
 * UserSettingHelper) and answers whether a new message should remind now, with sound, with
 * vibration. Until the user saves settings, everything is on and the quiet period is off.
 */
public class MessageRemindUtils {

	private static final String KEY_MESSAGE_REMIND = "message_remind";

	private static final long DAY_SECONDS = 24 * 3600;
	// A quiet period never set is 23:00 to 08:00 the next day, as the settings screen shows it.
	private static final long DEFAULT_START_TIME = 23 * 3600;
	private static final long DEFAULT_END_TIME = DAY_SECONDS + 8 * 3600;

	/**
	 * The saved settings, or the defaults when none are saved; never null.
	 */
	public static MessageRemindBean.MessageRemindData getMessageRemind(Context context) {
		String json = getHelper(context).getString(KEY_MESSAGE_REMIND);
		MessageRemindBean.MessageRemindData data = null;
		// Missing, empty or unreadable JSON falls back to the defaults below.
		if (json != null && json.length() > 0) {
			try {
				data = JSON.parseObject(json, MessageRemindBean.MessageRemindData.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (data == null) {
			// Start and end stay 0, which isInDisturbTime reads as 23:00 to 08:00.
			data = new MessageRemindBean.MessageRemindData();
			data.setIsRemindOpen(1);
			data.setDisturb(0);
			data.setSound(1);
			data.setVibration(1);
		}
		return data;
	}

	public static void saveMessageRemaind(Context context, MessageRemindBean bean) {
		// Null data saves nothing and keeps the earlier settings.
		if (bean.getData() != null) {
			getHelper(context).put(KEY_MESSAGE_REMIND, JSON.toJSONString(bean.getData()));
		}
	}

	/**
	 * True when reminding is on and, if the quiet period is on, now lies outside it.
	 */
	public static boolean isMessageRemind(MessageRemindBean.MessageRemindData data) {
		if (data == null || data.getIsRemindOpen() != 1) {
			return false;
		}
		return !(data.getDisturb() == 1 && isInDisturbTime(data));
	}

	public static boolean isSoundRemindOpen(MessageRemindBean.MessageRemindData data) {
		return data != null && data.getSound() == 1;
	}

	public static boolean isVibrationRemindOpen(MessageRemindBean.MessageRemindData data) {
		return data != null && data.getVibration() == 1;
	}

	/**
	 * Start and end are seconds since midnight; an end of 86400 or more ends the next day, so
	 * 82800 to 115200 is 23:00 to 08:00.
	 */
	private static boolean isInDisturbTime(MessageRemindBean.MessageRemindData data) {
		long start = data.getStartTime();
		long end = data.getEndTime();
		// 0 to 0 means the period was never set.
		if (start == 0 && end == 0) {
			start = DEFAULT_START_TIME;
			end = DEFAULT_END_TIME;
		}
		Calendar now = Calendar.getInstance();
		// The device's local time; for example 07:00 is 25200.
		long seconds = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60
				+ now.get(Calendar.SECOND);
		// With 82800 to 115200, 23:30 (84600) is quiet, and so is 07:00 (25200 < 28800). An end of
		// exactly 86400 is midnight and takes the plain range below.
		if (end > DAY_SECONDS) {
			// The period runs over midnight: the evening part or the next morning's part.
			return seconds >= start || seconds < end - DAY_SECONDS;
		}
		return seconds >= start && seconds < end;
	}

	private static UserSettingHelper getHelper(Context context) {
		// A new helper on each call, for whichever user is logged in now.
		return new UserSettingHelper(context, BaseApplication.getInstance().getSSOUserId());
	}
}
