/*
 * Maps the add-employee reply: MXBaseBean carries the base reply fields, and data, which is null
 * until set, wraps the single long below.
 */
package com.welvera.employee.bean;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;

/**
 * Reply of adding an employee to a shop.
 */
public class AddEmployeeBean extends MXBaseBean {

	private static final long serialVersionUID = -7781858534813280676L;

	private AddEmployeeData data;

	public AddEmployeeData getData() {
		return data;
	}

	public void setData(AddEmployeeData data) {
		this.data = data;
	}

	/**
	 * The new employee's role id.
	 */
	public static class AddEmployeeData implements Serializable {

		private static final long serialVersionUID = -2373822163761388784L;

		/**
		 * Stays 0 until set, so 0 here means no role id was filled in.
		 */
		private long employeeRoleId;

		public long getEmployeeRoleId() {
			return employeeRoleId;
		}

		public void setEmployeeRoleId(long employeeRoleId) {
			this.employeeRoleId = employeeRoleId;
		}
	}
}
