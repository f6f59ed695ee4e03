/*
 * Holds a banner response: GoodsBannerBean extends MXBaseBean and wraps a ShopBannerData that
 * carries a name, a remark and a list of ShopBanner entries. The data and its list start out
 * non-null from the constructors, but the setters can replace either with null.
 */
package com.welvera.goods.bean;

import com.welvera.public_bean.ShopBanner;
import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsBannerBean  extends MXBaseBean {
	private static final long serialVersionUID = -8040524290168199685L;
	private ShopBannerData data;
	public GoodsBannerBean() {
		  super();
		  data = new ShopBannerData();
	}
	public ShopBannerData getData() {
		return data;
	}
	public void setData(ShopBannerData data) {
		this.data = data;
	}

	/**
	 * An inner (non-static) class, so building one outside GoodsBannerBean needs an enclosing
	 * instance; the outer constructor supplies its own.
	 */
	public class ShopBannerData implements Serializable {
		private static final long serialVersionUID = -3906904208701256398L;
		private String bannerName;
		private String bannerRemark;
		private ArrayList<ShopBanner> ad;

		public ShopBannerData() {
			super();
			ad = new ArrayList<ShopBanner>();
		}


		public String getBannerName() {
			return bannerName;
		}

		public void setBannerName(String bannerName) {
			this.bannerName = bannerName;
		}

		public String getBannerRemark() {
			return bannerRemark;
		}

		public void setBannerRemark(String bannerRemark) {
			this.bannerRemark = bannerRemark;
		}

		public ArrayList<ShopBanner> getAd() {
			return ad;
		}

		public void setAd(ArrayList<ShopBanner> ad) {
			this.ad = ad;
		}
	}
}
