/*
 * Holds a parsed clerk-list response: one role code plus a list of ClerkData entries, each a plain
 * record of one employee with getters and setters. data and list start as empty objects, so a
 * response that lacks them still yields non-null values unless a setter is given null. All three
 * classes are Serializable with fixed serialVersionUID values, so serialized instances stay
 * compatible while the fields are unchanged.
 */
package com.welvera.employee;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EmployeeListBean extends MXBaseBean {

	
	private static final long serialVersionUID = -5866098768921411712L;
	private Data data = new Data();

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {

		private static final long serialVersionUID = -8924161650670935801L;
		/**
		 * Role code for the list as a whole, separate from each entry's own roleCode.
		 */
		private int roleCode;
		private List<ClerkData> list = new ArrayList<ClerkData>();

		public int getRoleCode() {
			return roleCode;
		}

		public void setRoleCode(int roleCode) {
			this.roleCode = roleCode;
		}

		public List<ClerkData> getList() {
			return list;
		}

		public void setList(List<ClerkData> list) {
			this.list = list;
		}

		public static class ClerkData implements Serializable {

			private static final long serialVersionUID = 6682104475377314676L;
			/**
			 * Held as int, while roleCode, status, employeeUserId and mxId are long.
			 */
			private int employeeRoleId;
			private String employeeName;
			private long roleCode;
			private String headUrl;
			private String telephone;
			private long employeeUserId;
			private long status;
			private long mxId;
			private int isReceiving;

			public int getIsReceiving() {
				return isReceiving;
			}

			public void setIsReceiving(int isReceiving) {
				this.isReceiving = isReceiving;
			}

			public int getEmployeeRoleId() {
				return employeeRoleId;
			}

			public void setEmployeeRoleId(int employeeRoleId) {
				this.employeeRoleId = employeeRoleId;
			}

			public String getEmployeeName() {
				return employeeName;
			}

			public void setEmployeeName(String employeeName) {
				this.employeeName = employeeName;
			}

			public long getRoleCode() {
				return roleCode;
			}

			public void setRoleCode(long roleCode) {
				this.roleCode = roleCode;
			}

			public String getHeadUrl() {
				return headUrl;
			}

			public void setHeadUrl(String headUrl) {
				this.headUrl = headUrl;
			}

			public String getTelephone() {
				return telephone;
			}

			public void setTelephone(String telephone) {
				this.telephone = telephone;
			}

			public long getEmployeeUserId() {
				return employeeUserId;
			}

			public void setEmployeeUserId(long employeeUserId) {
				this.employeeUserId = employeeUserId;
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

			/**
			 * Lists every field except isReceiving.
			 */
			@Override
			public String toString() {
				return "ClerkData [employeeRoleId=" + employeeRoleId + ", employeeName=" + employeeName + ", roleCode=" + roleCode + ", headUrl=" + headUrl + ", telephone=" + telephone + ", employeeUserId=" + employeeUserId + ", status=" + status + ", mxId=" + mxId + "]";
			}

		}

	}
}
