package com.welvera.setting;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;

/**
 * Reply of adding or updating a third-party authorisation (POST / PUT URLConfig.EDIT_AUTHORIZ):
 * the id of the stored record.
 */
public class AuthorizResultBean extends MXBaseBean {

	private static final long serialVersionUID = 1L;

	private AuthorizResultData data;

	public AuthorizResultData getData() {
		return data;
	}

	public void setData(AuthorizResultData data) {
		this.data = data;
	}

	/**
	 * The stored authorisation record; only its id is read.
	 */
	public static class AuthorizResultData implements Serializable {

		private static final long serialVersionUID = 1L;

		private int id;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}
	}
}
