package com.welvera.activities.bean;

import com.evsarex.lib.volley.MXBaseBean;

import java.util.ArrayList;
import java.util.List;

/** Reply of the shops an activity runs in, nearest first. */
public class ActivityShopBean extends MXBaseBean {

	/**
	 * A fixed id keeps serialized instances readable after the class changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty list, not null. setData may replace it with any list.
	 */
	private List<ActivityShopList> data = new ArrayList<ActivityShopList>();

	public List<ActivityShopList> getData() {
		return data;
	}

	public void setData(List<ActivityShopList> data) {
		this.data = data;
	}

	/** One shop: its name, address, logo and its distance from the device in kilometres. */
	public static class ActivityShopList {
		private String shopName;
		private String shopAddress;
		private String shopLogo;
		/**
		 * The distance is text as sent, not a number.
		 */
		private String distance;

		public String getShopName() {
			return shopName;
		}

		public void setShopName(String shopName) {
			this.shopName = shopName;
		}

		public String getShopAddress() {
			return shopAddress;
		}

		public void setShopAddress(String shopAddress) {
			this.shopAddress = shopAddress;
		}

		public String getShopLogo() {
			return shopLogo;
		}

		public void setShopLogo(String shopLogo) {
			this.shopLogo = shopLogo;
		}

		public String getDistance() {
			return distance;
		}

		public void setDistance(String distance) {
			this.distance = distance;
		}
	}
}
