/*
 * Declares three constants naming the kinds of employee-add operation.
 */
package com.welvera.employee.bean;

public enum AddEmployeeType {
	/**
	 * 添加店员
	 */
	ADDCLERK,
	/**
	 * 添加管理员
	 */
	ADDADMIN,
	/**
	 * 商家添加员工
	 */
	ADDCUSTOMERSTAFF
}
