/*
 * Response model that extends MXBaseBean and carries one MobileSearchData object holding a
 * customer role and two long identifiers, a user id and a member id.
 */
package com.welvera.feedback.bean;

import com.evsarex.lib.volley.MXBaseBean;

public class MobileSearchBean extends MXBaseBean {

	private static final long serialVersionUID = -6700920074466115728L;

	private MobileSearchData data;

	public MobileSearchData getData() {
		return data;
	}

	public void setData(MobileSearchData data) {
		this.data = data;
	}

	/**
	 * Static, so it can be created without an enclosing MobileSearchBean; fields never set read as
	 * 0.
	 */
	public static class MobileSearchData {
		private int customerRole;
		private long userid;
		private long memberId;

		public int getCustomerRole() {
			return customerRole;
		}

		public void setCustomerRole(int customerRole) {
			this.customerRole = customerRole;
		}

		public long getUserid() {
			return userid;
		}

		public void setUserid(long userid) {
			this.userid = userid;
		}

		public long getMemberId() {
			return memberId;
		}

		public void setMemberId(long memberId) {
			this.memberId = memberId;
		}

	}

}
