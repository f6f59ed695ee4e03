/*
 * Maps the screened coupon-use reply: data starts as an empty ArrayList of ScreeningEntity, each a
 * coupon with its name, photo, validity times, price and how often it was used.
 */
package com.welvera.exchange;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The shop's coupons used in the time screened, each with its use count. */
public class ScreeningresultsEntity extends MXBaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Non-null from construction, so iterating getData needs no null check unless setData was
	 * given null.
	 */
	private List<ScreeningEntity> data = new ArrayList<ScreeningEntity>();

	public List<ScreeningEntity> getData() {
		return data;
	}

	public void setData(List<ScreeningEntity> data) {
		this.data = data;
	}

	public static class ScreeningEntity implements Serializable {

		private static final long serialVersionUID = 1L;

		private String goodsId;
		private String name;
		/**
		 * An int count that is 0 when never set.
		 */
		private int useCount;
		private String photoUrl;
		private String btime;
		private String etime;
		/**
		 * The price is kept as text, so no rounding or parsing happens here; convert it to a
		 * number before doing arithmetic with it.
		 */
		private String price;

		public String getGoodsId() {
			return goodsId;
		}

		public void setGoodsId(String goodsId) {
			this.goodsId = goodsId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getUseCount() {
			return useCount;
		}

		public void setUseCount(int useCount) {
			this.useCount = useCount;
		}

		public String getPhotoUrl() {
			return photoUrl;
		}

		public void setPhotoUrl(String photoUrl) {
			this.photoUrl = photoUrl;
		}

		public String getBtime() {
			return btime;
		}

		public void setBtime(String btime) {
			this.btime = btime;
		}

		public String getEtime() {
			return etime;
		}

		public void setEtime(String etime) {
			this.etime = etime;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}
	}
}
