/*
 * Response model for the on-job store list: data holds a list of StoreBean entries, each giving
 * one shop's name, id and logo together with the employee's role, status and receiving flag there.
 * Both data and its list start as empty objects, so getData().getList() returns an empty list
 * unless a setter replaces them with null.
 */
package com.welvera.employee;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OnJobListBean extends MXBaseBean{
	private static final long serialVersionUID = 1684336388675212252L;
	private Data data=new Data();
	public Data getData() {
		return data;
	}
	public void setData(Data data) {
		this.data = data;
	}
	public static class Data{
		private List<StoreBean> list=new ArrayList<StoreBean>();
		public List<StoreBean> getList() {
			return list;
		}

		public void setList(List<StoreBean> list) {
			this.list = list;
		}

		/**
		 * StoreBean is a non-static inner class of Data, so each instance is created through a
		 * Data instance.
		 */
		public class StoreBean implements Serializable{
			private static final long serialVersionUID = -920372611241914719L;
			private long employeeRoleId;
			private long roleCode;
			private long status;      //1:在职;0:离职
			private long isReceiving;
			private String shopName;
			private int shopId;
			private String shopLogo;
			private int isCurrentShop;
			private long employeeUserId;
			/**
			 * Derived in setEmployeeRoleId, where it becomes true when that id is 0; a later
			 * direct setUserOutside call overrides it.
			 */
			boolean userOutside;//是否是店外员工
			public boolean isUserOutside() {
				return userOutside;
			}
			public void setUserOutside(boolean userOutside) {
				this.userOutside = userOutside;
			}
			public String getShopLogo() {
				return shopLogo;
			}
			public void setShopLogo(String shopLogo) {
				this.shopLogo = shopLogo;
			}
			public long getEmployeeRoleId() {
				return employeeRoleId;
			}
			public long getRoleCode() {
				return roleCode;
			}
			public long getStatus() {
				return status;
			}
			public long getIsReceiving() {
				return isReceiving;
			}
			public void setEmployeeRoleId(long employeeRoleId) {
				this.employeeRoleId = employeeRoleId;
				// The outside flag is recomputed on every role-id change, so the two values stay
				// in step unless setUserOutside is called afterward.
				setUserOutside(employeeRoleId==0);
			}
			public void setRoleCode(long roleCode) {
				this.roleCode = roleCode;
			}
			public void setStatus(long status) {
				this.status = status;
			}
			public void setIsReceiving(long isReceiving) {
				this.isReceiving = isReceiving;
			}
			public int getShopId() {
				return shopId;
			}
			public void setShopId(int shopId) {
				this.shopId = shopId;
			}
			public String getShopName() {
				// A null shop name is returned as an empty string, so callers can use the result
				// without a null check.
				return shopName==null?"":shopName;
			}
			public void setShopName(String shopName) {
				this.shopName = shopName;
			}
			public int getIsCurrentShop() {
				return isCurrentShop;
			}
			public void setIsCurrentShop(int isCurrentShop) {
				this.isCurrentShop = isCurrentShop;
			}
			public long getEmployeeUserId() {
				return employeeUserId;
			}
			public void setEmployeeUserId(long employeeUserId) {
				this.employeeUserId = employeeUserId;
			}
			
		}
	}
}
