package com.welvera.login;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;

/**
 * Reply of the setup step after login.
 */
public class GetStepBean extends MXBaseBean {

	private static final long serialVersionUID = -8421317722887124410L;

	/**
	 * Null if the reply carries no data.
	 */
	private StepData data;

	public StepData getData() {
		return data;
	}

	public void setData(StepData data) {
		this.data = data;
	}

	/**
	 * type 1: no company yet; 2: company without a shop; anything else: set up. With the company id
	 * and type.
	 */
	public static class StepData implements Serializable {

		private static final long serialVersionUID = 8859820764413994356L;

		/**
		 * Fields the reply omits keep their defaults: 0 for the two ints and null for companyId.
		 */
		private int type;
		private String companyId;
		private int companyType;

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getCompanyId() {
			return companyId;
		}

		public void setCompanyId(String companyId) {
			this.companyId = companyId;
		}

		public int getCompanyType() {
			return companyType;
		}

		public void setCompanyType(int companyType) {
			this.companyType = companyType;
		}
	}
}
