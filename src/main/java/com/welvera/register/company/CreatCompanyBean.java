/*
 * Holds the reply to a create-company request: the base bean's fields plus a nested serializable
 * data object that carries the new company's id.
 */
package com.welvera.register.company;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;

/**
 * Reply of creating a company.
 */
public class CreatCompanyBean extends MXBaseBean {

	/**
	 * Fixed so that serialized replies stay readable after this class changes.
	 */
	private static final long serialVersionUID = -8166347837186913204L;

	private CreatCompanyData data;

	public CreatCompanyData getData() {
		return data;
	}

	public void setData(CreatCompanyData data) {
		this.data = data;
	}

	/**
	 * The new company's id.
	 */
	public static class CreatCompanyData implements Serializable {

		private static final long serialVersionUID = 5967853934159297982L;

		/**
		 * Stays 0 when the reply sets no id.
		 */
		private long companyId;

		public long getCompanyId() {
			return companyId;
		}

		public void setCompanyId(long companyId) {
			this.companyId = companyId;
		}
	}
}
