/*
 * Response bean for the shop service endpoint. It extends MXBaseBean and wraps a ShopServeData
 * payload that holds the reservation and takeout hotline numbers and a list of service entries.
 * ShopServiceActivity reads this payload from its intent extras, changes it while saving, and
 * returns it as its result.
 */
package com.welvera.shop.serve;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商店的接口Bean
 */
public class ShopServeBean extends MXBaseBean {

	private static final long serialVersionUID = 8682289833070661751L;

	/**
	 * Starts as an empty payload, so getData returns null only after setData(null).
	 */
	private ShopServeData data = new ShopServeData();

	public ShopServeData getData() {
		return data;
	}

	public void setData(ShopServeData data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "ShopServeBean [data=" + data + "]";
	}
	
	/**
	 * 商店属性Bean
	 */
	public class ShopServeData implements Serializable{

		private static final long serialVersionUID = 2526207989094165923L;
		
		private String reservationHotline;
		private String takeoutHotline;
		/**
		 * Defaults to an empty list. The activity treats a null or empty list as nothing to show
		 * and builds a new list on each save.
		 */
		private List<ShopServeListData> list = new ArrayList<ShopServeListData>();

		public List<ShopServeListData> getList() {
			return list;
		}

		public void setList(List<ShopServeListData> list) {
			this.list = list;
		}

		public String getReservationHotline() {
			return reservationHotline;
		}

		public void setReservationHotline(String reservationHotline) {
			this.reservationHotline = reservationHotline;
		}

		public String getTakeoutHotline() {
			return takeoutHotline;
		}

		public void setTakeoutHotline(String takeoutHotline) {
			this.takeoutHotline = takeoutHotline;
		}
	}
}
