/*
 * Holds a version-info payload as one VersionData object on top of the fields inherited from
 * MXBaseBean, exposed through plain getters and setters with no checks or conversion.
 */
package com.welvera.setting;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;
import java.util.Date;

public class VersionBean extends MXBaseBean{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
	 * fields stay compatible.
	 */
	private static final long serialVersionUID = 5334871590026461751L;
	
	/**
	 * Stays null until setData is called, so callers must check it before reading any version
	 * field.
	 */
	private VersionData data;

	public VersionData getData() {
		return data;
	}

	public void setData(VersionData data) {
		this.data = data;
	}

	/**
	 * Serializable on its own, so it can be passed in an Intent or Bundle without the enclosing
	 * bean.
	 */
	public static class VersionData implements Serializable{
		private static final long serialVersionUID = 7586935265241293721L;
		/**
		 * Kept as a primitive, so an unset value reads as 0, not null.
		 */
		private int	versionUpdateType;
		private String releaseVersionDesc;
		private String versionNo;
		private String countryCode;
		private String versionType;
		/**
		 * The getter and setter pass the same Date instance through, so mutating the returned Date
		 * changes this bean's value too.
		 */
		private Date releaseDate;
		private String versionSupportType;
		private String versionLatestType;
		private String versionUploadUrl;
		public int getVersionUpdateType() {
			return versionUpdateType;
		}
		public void setVersionUpdateType(int versionUpdateType) {
			this.versionUpdateType = versionUpdateType;
		}
		public String getReleaseVersionDesc() {
			return releaseVersionDesc;
		}
		public void setReleaseVersionDesc(String releaseVersionDesc) {
			this.releaseVersionDesc = releaseVersionDesc;
		}
		public String getVersionNo() {
			return versionNo;
		}
		public void setVersionNo(String versionNo) {
			this.versionNo = versionNo;
		}
		public String getCountryCode() {
			return countryCode;
		}
		public void setCountryCode(String countryCode) {
			this.countryCode = countryCode;
		}
		public String getVersionType() {
			return versionType;
		}
		public void setVersionType(String versionType) {
			this.versionType = versionType;
		}
		public Date getReleaseDate() {
			return releaseDate;
		}
		public void setReleaseDate(Date releaseDate) {
			this.releaseDate = releaseDate;
		}
		public String getVersionSupportType() {
			return versionSupportType;
		}
		public void setVersionSupportType(String versionSupportType) {
			this.versionSupportType = versionSupportType;
		}
		public String getVersionLatestType() {
			return versionLatestType;
		}
		public void setVersionLatestType(String versionLatestType) {
			this.versionLatestType = versionLatestType;
		}
		public String getVersionUploadUrl() {
			return versionUploadUrl;
		}
		public void setVersionUploadUrl(String versionUploadUrl) {
			this.versionUploadUrl = versionUploadUrl;
		}
	}
}
