package com.welvera.feedback.bean;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;

/**
 * Reply of the member search and of registering a member: the member, or no data when the number
 * belongs to no member of the company yet.
 */
public class CreateMemberBean extends MXBaseBean {

	private static final long serialVersionUID = 2190183746205540191L;

	/**
	 * Null means the number has no member in the company yet; test it before reading the member.
	 */
	private MemberInfoData data;

	public MemberInfoData getData() {
		return data;
	}

	public void setData(MemberInfoData data) {
		this.data = data;
	}

	/** A member: the customer's user id, the nickname, and the member (vip) id in the company. */
	public static class MemberInfoData implements Serializable {

		private static final long serialVersionUID = -3658120093911873264L;

		/**
		 * Primitive longs: userId and vipId read 0 until set, never null.
		 */
		private long userId;
		private String nickName;
		private long vipId;

		public long getUserId() {
			return userId;
		}

		public void setUserId(long userId) {
			this.userId = userId;
		}

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public long getVipId() {
			return vipId;
		}

		public void setVipId(long vipId) {
			this.vipId = vipId;
		}
	}
}
