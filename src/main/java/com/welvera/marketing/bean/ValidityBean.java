/*
 * Response bean whose data object carries a single integer, serviceItype.
 */
package com.welvera.marketing.bean;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;

public class ValidityBean extends MXBaseBean {

	private static final long serialVersionUID = 8802545109715982313L;

	public ValidityData getData() {
		return data;
	}

	public void setData(ValidityData data) {
		this.data = data;
	}

	private ValidityData data;

	/**
	 * Not a static class, so each ValidityData belongs to an enclosing ValidityBean and is created
	 * through an existing bean instance.
	 */
	public class ValidityData implements Serializable {

		private static final long serialVersionUID = -8394855657093976914L;

		public int getServiceItype() {
			return serviceItype;
		}

		public void setServiceItype(int serviceItype) {
			this.serviceItype = serviceItype;
		}

		private int serviceItype;
	}
}
