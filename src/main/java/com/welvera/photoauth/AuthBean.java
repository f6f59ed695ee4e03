/*
 * Holds a company's qualification reply. data is a serializable AuthData that bundles the contact
 * details, the licence code, a company type code and the addresses of three uploaded photos: the
 * ID card front, the ID card back and the licence. It carries values only; reading and checking
 * them is left to the screens that use it.
 */
package com.welvera.photoauth;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;

/**
 * Reply of a company's qualification data (photo auth).
 */
public class AuthBean extends MXBaseBean {

	private static final long serialVersionUID = 760451994153037634L;

	/**
	 * Null until set, so check it before reading the fields.
	 */
	private AuthData data;

	public AuthData getData() {
		return data;
	}

	public void setData(AuthData data) {
		this.data = data;
	}

	/**
	 * Contact, licence code, company type and the uploaded photo paths.
	 */
	public static class AuthData implements Serializable {

		private static final long serialVersionUID = -2215815570512998650L;

		/**
		 * An int code; its values are not defined in this class.
		 */
		private int companyType;
		private String contactName;
		private String contactNumber;
		private String licenseCode;
		/**
		 * These three hold paths or addresses as strings, and they stay null when the reply has
		 * none.
		 */
		private String idcardFrontUrl;
		private String idcardBackUrl;
		private String licensePicUrl;

		public int getCompanyType() {
			return companyType;
		}

		public void setCompanyType(int companyType) {
			this.companyType = companyType;
		}

		public String getContactName() {
			return contactName;
		}

		public void setContactName(String contactName) {
			this.contactName = contactName;
		}

		public String getContactNumber() {
			return contactNumber;
		}

		public void setContactNumber(String contactNumber) {
			this.contactNumber = contactNumber;
		}

		public String getLicenseCode() {
			return licenseCode;
		}

		public void setLicenseCode(String licenseCode) {
			this.licenseCode = licenseCode;
		}

		public String getIdcardFrontUrl() {
			return idcardFrontUrl;
		}

		public void setIdcardFrontUrl(String idcardFrontUrl) {
			this.idcardFrontUrl = idcardFrontUrl;
		}

		public String getIdcardBackUrl() {
			return idcardBackUrl;
		}

		public void setIdcardBackUrl(String idcardBackUrl) {
			this.idcardBackUrl = idcardBackUrl;
		}

		public String getLicensePicUrl() {
			return licensePicUrl;
		}

		public void setLicensePicUrl(String licensePicUrl) {
			this.licensePicUrl = licensePicUrl;
		}
	}
}
