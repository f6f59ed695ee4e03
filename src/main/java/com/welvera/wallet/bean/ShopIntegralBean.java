/*
 * Holds per-shop point totals: the outer bean wraps a ShopIntegralList, which carries an overall
 * moPointBalance and a list of ShopIntegralData rows. Each row names a shop, a transaction type
 * with its display name, and a points total. Every member is a plain getter or setter, with no
 * derived values.
 */
package com.welvera.wallet.bean;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 门店墨点集合
 * 
 */
public class ShopIntegralBean extends MXBaseBean {

	private static final long serialVersionUID = 6724876316421528633L;

	/**
	 * Has no default, unlike the list inside it, so getData may return null until setData runs.
	 */
	private ShopIntegralList data;

	public ShopIntegralList getData() {
		return data;
	}

	public void setData(ShopIntegralList data) {
		this.data = data;
	}

	public class ShopIntegralList implements Serializable {
		private static final long serialVersionUID = 1617409997508773110L;
		
		/**
		 * Starts empty, so callers get a non-null list unless setList is given null.
		 */
		private List<ShopIntegralData> list = new ArrayList<ShopIntegralBean.ShopIntegralList.ShopIntegralData>();

		/**
		 * Held separately from the rows; nothing here checks that the rows' points add up to this
		 * balance.
		 */
		private int moPointBalance;

		public int getMoPointBalance() {
			return moPointBalance;
		}

		public void setMoPointBalance(int moPointBalance) {
			this.moPointBalance = moPointBalance;
		}

		public List<ShopIntegralData> getList() {
			return list;
		}

		public void setList(List<ShopIntegralData> list) {
			this.list = list;
		}

		public class ShopIntegralData implements Serializable {

			private static final long serialVersionUID = -4607219733045054380L;

			private String shopName;
			
			private String txTypeName;

			private String shopId;

			private int txType;
			// 积分合计
			private int points;

			public String getShopId() {
				return shopId;
			}

			public void setShopId(String shopId) {
				this.shopId = shopId;
			}

			public String getShopName() {
				return shopName;
			}

			public void setShopName(String shopName) {
				this.shopName = shopName;
			}

			public int getTxType() {
				return txType;
			}

			public void setTxType(int txType) {
				this.txType = txType;
			}

			public String getTxTypeName() {
				return txTypeName;
			}

			public void setTxTypeName(String txTypeName) {
				this.txTypeName = txTypeName;
			}

			public int getPoints() {
				return points;
			}

			public void setPoints(int points) {
				this.points = points;
			}
			
			
			
		}

	}
}
