/*
 * Holds a company's details as a server reply, and getData stays null until it is set. The contact
 * and address field names match the keys that EditContactPhoneEmailActivity and
 * MyComInfoAreaAddressCtrl send to URLConfig.UPDATE_CONPANY, and each of those requests changes
 * one of these fields together with companyId.
 */
package com.welvera.store.company;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;

/**
 * Reply of a company's details.
 */
public class MyCompanyInfoBean extends MXBaseBean {

	private static final long serialVersionUID = 3193415637017869785L;

	private MyCompanyInfoData data;

	public MyCompanyInfoData getData() {
		return data;
	}

	public void setData(MyCompanyInfoData data) {
		this.data = data;
	}

	/**
	 * A company: id, name, code, type (1 to 3), review status, contact and address.
	 */
	public static class MyCompanyInfoData implements Serializable {

		/**
		 * Java serialization checks this number on reading, so changing it makes older copies
		 * unreadable.
		 */
		private static final long serialVersionUID = -7063873580077337074L;

		private String companyId;
		private String companyName;
		private String companyCode;
		private int companyType;
		private int checkStatus;
		/**
		 * The edit screen accepts a contact name only at 20 GBK bytes or less, a phone number only
		 * when it is numeric and an e-mail only when it is well formed; none of them may be empty.
		 */
		private String contactName;
		private String contactNumber;
		private String contactEmail;
		/**
		 * The region id as a string, the same value the region save sends under addressDistrict.
		 */
		private String addressDistrict;
		private String addressDetail;

		public String getCompanyId() {
			return companyId;
		}

		public void setCompanyId(String companyId) {
			this.companyId = companyId;
		}

		public String getCompanyName() {
			return companyName;
		}

		public void setCompanyName(String companyName) {
			this.companyName = companyName;
		}

		public String getCompanyCode() {
			return companyCode;
		}

		public void setCompanyCode(String companyCode) {
			this.companyCode = companyCode;
		}

		public int getCompanyType() {
			return companyType;
		}

		public void setCompanyType(int companyType) {
			this.companyType = companyType;
		}

		public int getCheckStatus() {
			return checkStatus;
		}

		public void setCheckStatus(int checkStatus) {
			this.checkStatus = checkStatus;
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

		public String getContactEmail() {
			return contactEmail;
		}

		public void setContactEmail(String contactEmail) {
			this.contactEmail = contactEmail;
		}

		public String getAddressDistrict() {
			return addressDistrict;
		}

		public void setAddressDistrict(String addressDistrict) {
			this.addressDistrict = addressDistrict;
		}

		public String getAddressDetail() {
			return addressDetail;
		}

		public void setAddressDetail(String addressDetail) {
			this.addressDetail = addressDetail;
		}
	}
}
