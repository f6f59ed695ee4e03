/*
 * Carries a shop search's answer as data.list of SearchShopData. The transfer search reads that
 * list, shows each shop's logo and name, and passes a picked entry on under "shop_bean". The
 * nested classes are inner, not static, and each one implements Serializable.
 */
package com.welvera.wallet.bean;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The shops a shop search finds, which coins can be sent to.
 */
public class SearchShopBean extends MXBaseBean {

	private static final long serialVersionUID = 2953317302411549170L;

	private SearchShopList data;

	public SearchShopList getData() {
		return data;
	}

	public void setData(SearchShopList data) {
		this.data = data;
	}

	public class SearchShopList implements Serializable {

		private static final long serialVersionUID = -2386512916146606325L;

		/**
		 * The search screen reads this without a null check, so an answer with a true result is
		 * expected to carry a list, empty or not.
		 */
		private List<SearchShopData> list;

		public List<SearchShopData> getList() {
			return list;
		}

		public void setList(List<SearchShopData> list) {
			this.list = list;
		}

		public class SearchShopData implements Serializable {

			private static final long serialVersionUID = 7330151683711744207L;

			/**
			 * Both ids are numbers, while shopCode is kept as text.
			 */
			private long companyId;
			private long shopId;
			/**
			 * The logo address and the name are the fields the search rows draw.
			 */
			private String shopLogo;
			private String shopName;
			private String shopCode;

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

			public String getShopLogo() {
				return shopLogo;
			}

			public void setShopLogo(String shopLogo) {
				this.shopLogo = shopLogo;
			}

			public String getShopName() {
				return shopName;
			}

			public void setShopName(String shopName) {
				this.shopName = shopName;
			}

			public String getShopCode() {
				return shopCode;
			}

			public void setShopCode(String shopCode) {
				this.shopCode = shopCode;
			}
		}
	}
}
