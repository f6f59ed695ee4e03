/*
 * Holds one admin's details as a server reply, and getData stays null until the reply sets it. The
 * data record is plain mutable state: numeric codes stay ints, names and times stay strings as
 * received, and nothing here converts or checks them.
 */
package com.welvera.store.admin;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;

/**
 * Reply of an admin's details.
 */
public class AdminDetailsBean extends MXBaseBean {

	private static final long serialVersionUID = 3013776455598073726L;

	private AdminDetailsData data;

	public AdminDetailsData getData() {
		return data;
	}

	public void setData(AdminDetailsData data) {
		this.data = data;
	}

	/**
	 * An admin's details; statusIType 1 on the job, 2 left.
	 */
	public static class AdminDetailsData implements Serializable {

		/**
		 * Java serialization checks this number on reading, so changing it breaks copies written
		 * before.
		 */
		private static final long serialVersionUID = -4791961380644274293L;

		private String userId;
		private String nickName;
		private String photoUrl;
		private String name;
		private String telePhone;
		/**
		 * Missing codes default to 0, which matches neither the 1 nor the 2 that statusIType uses.
		 */
		private int statusIType;
		private int roleIType;
		private int loginRoleIType;
		/**
		 * Defaults to false when the reply omits the key, so a missing key reads as no wallet.
		 */
		private boolean hasWallet;
		private String createrName;
		/**
		 * Both times are kept as the strings the server sent, and parsing them is left to the
		 * caller.
		 */
		private String createTime;
		private String updaterName;
		private String updateTime;

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public String getPhotoUrl() {
			return photoUrl;
		}

		public void setPhotoUrl(String photoUrl) {
			this.photoUrl = photoUrl;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getTelePhone() {
			return telePhone;
		}

		public void setTelePhone(String telePhone) {
			this.telePhone = telePhone;
		}

		public int getStatusIType() {
			return statusIType;
		}

		public void setStatusIType(int statusIType) {
			this.statusIType = statusIType;
		}

		public int getRoleIType() {
			return roleIType;
		}

		public void setRoleIType(int roleIType) {
			this.roleIType = roleIType;
		}

		public int getLoginRoleIType() {
			return loginRoleIType;
		}

		public void setLoginRoleIType(int loginRoleIType) {
			this.loginRoleIType = loginRoleIType;
		}

		/**
		 * Whether the admin may use the shop wallet. Named as the callers call it; fastjson reads
		 * the reply key hasWallet through setHasWallet.
		 */
		public boolean hasWallet() {
			// The getter is named neither getHasWallet nor isHasWallet, so fastjson, which finds
			// properties through get and is methods, leaves this value out when it writes the
			// object as JSON; Java serialization still keeps it, because it works on fields.
			return hasWallet;
		}

		public void setHasWallet(boolean hasWallet) {
			this.hasWallet = hasWallet;
		}

		public String getCreaterName() {
			return createrName;
		}

		public void setCreaterName(String createrName) {
			this.createrName = createrName;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public String getUpdaterName() {
			return updaterName;
		}

		public void setUpdaterName(String updaterName) {
			this.updaterName = updaterName;
		}

		public String getUpdateTime() {
			return updateTime;
		}

		public void setUpdateTime(String updateTime) {
			this.updateTime = updateTime;
		}
	}
}
