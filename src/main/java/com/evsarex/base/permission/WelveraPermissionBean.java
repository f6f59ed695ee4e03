/*
 * Models the current employee's permission response. data holds the employee's ids, a top role
 * code and a list of per-shop roles. Each per-shop role pairs a shopId with a roleItype that
 * PermissionControl compares with its role constants.
 */
package com.evsarex.base.permission;

import com.evsarex.lib.volley.MXBaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 介绍：当前员工权限信息bean
 */
public class WelveraPermissionBean extends MXBaseBean
{

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty bean, so getData returns non-null unless setData(null) was called.
	 */
	private PermissionBean data = new PermissionBean();

	public PermissionBean getData()
	{
		return data;
	}

	public void setData(PermissionBean data)
	{
		this.data = data;
	}

	public static class PermissionBean
	{
		private long employeeUserId;

		private long merchantId;

		private long companyId;

		/**
		 * setBean copies this into PermissionControl's companyRoleCode.
		 */
		private int topRoleItype;

		/**
		 * Starts empty rather than null. The screen methods still check for null, since the setter
		 * accepts null.
		 */
		private List<EmployeeShopRoleBean> employeeShopRolelist = new ArrayList<WelveraPermissionBean.PermissionBean.EmployeeShopRoleBean>();

		public long getEmployeeUserId()
		{
			return employeeUserId;
		}

		public long getMerchantId()
		{
			return merchantId;
		}

		public long getCompanyId()
		{
			return companyId;
		}

		public int getTopRoleItype()
		{
			return topRoleItype;
		}

		public void setEmployeeUserId(long employeeUserId)
		{
			this.employeeUserId = employeeUserId;
		}

		public void setMerchantId(long merchantId)
		{
			this.merchantId = merchantId;
		}

		public void setCompanyId(long companyId)
		{
			this.companyId = companyId;
		}

		public void setTopRoleItype(int topRoleItype)
		{
			this.topRoleItype = topRoleItype;
		}

		public List<EmployeeShopRoleBean> getEmployeeShopRolelist()
		{
			return employeeShopRolelist;
		}

		public void setEmployeeShopRolelist(List<EmployeeShopRoleBean> employeeShopRolelist)
		{
			this.employeeShopRolelist = employeeShopRolelist;
		}

		public static class EmployeeShopRoleBean
		{
			private int id;

			/**
			 * Compared with the shop or company id a screen passes in to pick that shop's role.
			 */
			private long shopId;

			private int roleItype;

			public int getId()
			{
				return id;
			}

			public long getShopId()
			{
				return shopId;
			}

			public int getRoleItype()
			{
				return roleItype;
			}

			public void setId(int id)
			{
				this.id = id;
			}

			public void setShopId(long shopId)
			{
				this.shopId = shopId;
			}

			public void setRoleItype(int roleItype)
			{
				this.roleItype = roleItype;
			}

		}

	}
}
