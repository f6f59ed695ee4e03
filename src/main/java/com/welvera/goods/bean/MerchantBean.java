/*
 * Wraps one shop record under data, which starts null, unlike the empty objects other replies
 * start with. getData returns null until a reply or setData fills it, so callers must check it
 * before reading the shop's fields.
 */
package com.welvera.goods.bean;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;

/** Reply of a shop's home page: the shop that a good's preview shows. */
public class MerchantBean extends MXBaseBean {

	private static final long serialVersionUID = -7797566812318569003L;

	private ShopInfoBean data;

	public ShopInfoBean getData() {
		return data;
	}

	public void setData(ShopInfoBean data) {
		this.data = data;
	}

	public static class ShopInfoBean implements Serializable {

		private static final long serialVersionUID = 7326054137962611178L;

		private String shopName;
		private String detailedAddress;
		private String hotline;
		private String logo;
		/**
		 * An int field, so a shop whose count was never set reads 0.
		 */
		private int shopCount;

		public String getShopName() {
			return shopName;
		}

		public void setShopName(String shopName) {
			this.shopName = shopName;
		}

		public String getDetailedAddress() {
			return detailedAddress;
		}

		public void setDetailedAddress(String detailedAddress) {
			this.detailedAddress = detailedAddress;
		}

		public String getHotline() {
			return hotline;
		}

		public void setHotline(String hotline) {
			this.hotline = hotline;
		}

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public int getShopCount() {
			return shopCount;
		}

		public void setShopCount(int shopCount) {
			this.shopCount = shopCount;
		}
	}
}
