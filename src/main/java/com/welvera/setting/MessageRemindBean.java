package com.welvera.setting;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;

/**
 * Message remind settings, as the server replies them and as the device keeps them.
 */
public class MessageRemindBean extends MXBaseBean {

	private static final long serialVersionUID = -161811753297895993L;

	private MessageRemindData data;

	public MessageRemindData getData() {
		return data;
	}

	public void setData(MessageRemindData data) {
		this.data = data;
	}

	/**
	 * Switches (1 on) and the quiet period in seconds since midnight; an end of 86400 or more ends
	 * the next day.
	 */
	public static class MessageRemindData implements Serializable {

		private static final long serialVersionUID = -3370986652122969316L;

		/**
		 * Each switch is 1 for on; MessageRemindUtils treats any other value as off.
		 */
		private int isRemindOpen;
		/**
		 * The quiet period applies only when this is 1.
		 */
		private int disturb;
		/**
		 * Start and end both 0 means unset; MessageRemindUtils then uses 23:00 to 08:00, that is
		 * 82800 to 115200.
		 */
		private long startTime;
		private long endTime;
		private int sound;
		private int vibration;

		public int getIsRemindOpen() {
			return isRemindOpen;
		}

		public void setIsRemindOpen(int isRemindOpen) {
			this.isRemindOpen = isRemindOpen;
		}

		public int getDisturb() {
			return disturb;
		}

		public void setDisturb(int disturb) {
			this.disturb = disturb;
		}

		public long getStartTime() {
			return startTime;
		}

		public void setStartTime(long startTime) {
			this.startTime = startTime;
		}

		public long getEndTime() {
			return endTime;
		}

		public void setEndTime(long endTime) {
			this.endTime = endTime;
		}

		public int getSound() {
			return sound;
		}

		public void setSound(int sound) {
			this.sound = sound;
		}

		public int getVibration() {
			return vibration;
		}

		public void setVibration(int vibration) {
			this.vibration = vibration;
		}
	}
}
