package com.welvera.setting;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of the third-party authorisation list (GET URLConfig.EDIT_AUTHORIZ): one record per
 * platform the user has bound, with the platform's exported login data.
 */
public class AuthorizBean extends MXBaseBean {

	/**
	 * A fixed serialVersionUID keeps serialized copies readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private ArrayList<AuthBasedData> data;

	public ArrayList<AuthBasedData> getData() {
		return data;
	}

	public void setData(ArrayList<AuthBasedData> data) {
		this.data = data;
	}

	/**
	 * One stored authorisation: its record id, the platform name, the platform's exported db
	 * and the active flag ("y" when active).
	 */
	public static class AuthBasedData implements Serializable {

		private static final long serialVersionUID = 1L;

		private int id;
		private String thirdPartyName;
		private String thirdPartyDb;
		private String activeFlag;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getThirdPartyName() {
			return thirdPartyName;
		}

		public void setThirdPartyName(String thirdPartyName) {
			this.thirdPartyName = thirdPartyName;
		}

		public String getThirdPartyDb() {
			return thirdPartyDb;
		}

		public void setThirdPartyDb(String thirdPartyDb) {
			this.thirdPartyDb = thirdPartyDb;
		}

		public String getActiveFlag() {
			return activeFlag;
		}

		public void setActiveFlag(String activeFlag) {
			this.activeFlag = activeFlag;
		}
	}
}
