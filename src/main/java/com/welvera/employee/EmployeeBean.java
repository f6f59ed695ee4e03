/*
 * Maps the reply for one employee in a shop: MXBaseBean carries the base reply fields and data
 * holds a single EmployeeDetailsData. EmployeeDetailsData is a static nested class, so unlike
 * AdminData it can be created and serialized without an enclosing bean. All its ids and codes are
 * long and its times stay strings, so nothing here parses or checks them.
 */
package com.welvera.employee;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;

/**
 * Reply of an employee's details in a shop.
 */
public class EmployeeBean extends MXBaseBean {

	private static final long serialVersionUID = 6543891928881960541L;

	/**
	 * Null until setData is called, so callers must check it before reading the details.
	 */
	private EmployeeDetailsData data;

	public EmployeeDetailsData getData() {
		return data;
	}

	public void setData(EmployeeDetailsData data) {
		this.data = data;
	}

	/**
	 * An employee's details; role codes 1 super admin, 2 admin, 3 manager, 4 clerk; status 1 on the job.
	 */
	public static class EmployeeDetailsData implements Serializable {

		private static final long serialVersionUID = 457310327344117865L;

		private long companyId;
		private long shopId;
		private long employeeRoleId;
		private long employeeUserId;
		private String employeeName;
		private String telephone;
		/**
		 * roleCode and userRoleCode are kept side by side, and nothing here relates one to the
		 * other.
		 */
		private long roleCode;
		private long userRoleCode;
		/**
		 * Defaults to 0 when never set, which is not the on-the-job value 1, so a check for 1
		 * treats an unset status as not on the job.
		 */
		private long status;
		private long mxId;
		private String mxName;
		private String headUrl;
		private String createName;
		/**
		 * createTime and updateTime are kept as text, so ordering them as strings matches time
		 * order only when every value shares one fixed-width format.
		 */
		private String createTime;
		private String updateName;
		private String updateTime;

		public long getCompanyId() {
			return companyId;
		}

		public void setCompanyId(long companyId) {
			this.companyId = companyId;
		}

		public long getShopId() {
			return shopId;
		}

		public void setShopId(long shopId) {
			this.shopId = shopId;
		}

		public long getEmployeeRoleId() {
			return employeeRoleId;
		}

		public void setEmployeeRoleId(long employeeRoleId) {
			this.employeeRoleId = employeeRoleId;
		}

		public long getEmployeeUserId() {
			return employeeUserId;
		}

		public void setEmployeeUserId(long employeeUserId) {
			this.employeeUserId = employeeUserId;
		}

		public String getEmployeeName() {
			return employeeName;
		}

		public void setEmployeeName(String employeeName) {
			this.employeeName = employeeName;
		}

		public String getTelephone() {
			return telephone;
		}

		public void setTelephone(String telephone) {
			this.telephone = telephone;
		}

		public long getRoleCode() {
			return roleCode;
		}

		public void setRoleCode(long roleCode) {
			this.roleCode = roleCode;
		}

		public long getUserRoleCode() {
			return userRoleCode;
		}

		public void setUserRoleCode(long userRoleCode) {
			this.userRoleCode = userRoleCode;
		}

		public long getStatus() {
			return status;
		}

		public void setStatus(long status) {
			this.status = status;
		}

		public long getMxId() {
			return mxId;
		}

		public void setMxId(long mxId) {
			this.mxId = mxId;
		}

		public String getMxName() {
			return mxName;
		}

		public void setMxName(String mxName) {
			this.mxName = mxName;
		}

		public String getHeadUrl() {
			return headUrl;
		}

		public void setHeadUrl(String headUrl) {
			this.headUrl = headUrl;
		}

		public String getCreateName() {
			return createName;
		}

		public void setCreateName(String createName) {
			this.createName = createName;
		}

		public String getCreateTime() {
			return createTime;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public String getUpdateName() {
			return updateName;
		}

		public void setUpdateName(String updateName) {
			this.updateName = updateName;
		}

		public String getUpdateTime() {
			return updateTime;
		}

		public void setUpdateTime(String updateTime) {
			this.updateTime = updateTime;
		}
	}
}
