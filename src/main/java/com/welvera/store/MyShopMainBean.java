/*
 * Holds the company home reply. StartPageActivity reads a cached JSON copy of it with fastjson,
 * and when both that copy and a cached MyShopBean exist it passes this bean to MainActivity as the
 * "mainBean" extra. Because it travels as a Serializable extra, MyShopMainDataBean and every
 * MyShopBean in shopList must stay Serializable.
 */
package com.welvera.store;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the company home: the company, its review status and its shops.
 */
public class MyShopMainBean extends MXBaseBean {

	private static final long serialVersionUID = -2954008766697130555L;

	/**
	 * Null in a reply without data, and in a cached copy that was written without it.
	 */
	private MyShopMainDataBean data;

	public MyShopMainDataBean getData() {
		return data;
	}

	public void setData(MyShopMainDataBean data) {
		this.data = data;
	}

	/**
	 * The company and its shops.
	 */
	public static class MyShopMainDataBean implements Serializable {

		private static final long serialVersionUID = 6808502460805392540L;

		private String companyId;
		private String companyName;
		private String companyCode;
		private int companyType;
		private int checkStatus;
		private String authFailMessage;
		private String merchantId;
		/**
		 * Null when the reply omits it and empty for a company with no shops, so a reader handles
		 * both cases.
		 */
		private List<MyShopBean> shopList;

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

		public String getAuthFailMessage() {
			return authFailMessage;
		}

		public void setAuthFailMessage(String authFailMessage) {
			this.authFailMessage = authFailMessage;
		}

		public String getMerchantId() {
			return merchantId;
		}

		public void setMerchantId(String merchantId) {
			this.merchantId = merchantId;
		}

		public List<MyShopBean> getShopList() {
			return shopList;
		}

		public void setShopList(List<MyShopBean> shopList) {
			this.shopList = shopList;
		}
	}
}
