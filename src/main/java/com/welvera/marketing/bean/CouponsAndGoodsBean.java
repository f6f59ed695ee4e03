/*
 * Response bean whose data object holds a list of goods or coupon entries. Each entry carries an
 * id, summary, image, inventory, shelf days, price, a selection flag, a product type and a
 * description. The data object and its entries implement Serializable.
 */
package com.welvera.marketing.bean;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CouponsAndGoodsBean extends MXBaseBean {

	private static final long serialVersionUID = -8989297130915102835L;

	public CouponData getData() {
		return data;
	}

	public void setData(CouponData data) {
		this.data = data;
	}

	/**
	 * Stays null until setData is called, so getData can return null.
	 */
	private CouponData data;

	public static class CouponData implements Serializable {

		private static final long serialVersionUID = 2437143622607255621L;

		public List<CouponInfo> getList() {
			return list;
		}

		public void setList(List<CouponInfo> list) {
			this.list = list;
		}

		/**
		 * Starts as an empty list, so getList returns non-null unless setList(null) was called.
		 */
		private List<CouponInfo> list = new ArrayList<CouponInfo>();

		public static class CouponInfo implements Serializable {

			private static final long serialVersionUID = 1200085093719678217L;
			private long goodsId;
			private String goodsSummary;
			private String goodsImage;
			private int inventory;
			private int shelfTimeDay;
			private double price;
			private boolean isSelected;
			private int productType;
			private String goodsDesc;

			public String getGoodsDesc() {
				return goodsDesc;
			}

			public void setGoodsDesc(String goodsDesc) {
				this.goodsDesc = goodsDesc;
			}

			public int getProductType() {
				return productType;
			}

			public void setProductType(int productType) {
				this.productType = productType;
			}

			public boolean isSelected() {
				return isSelected;
			}

			public void setSelected(boolean isSelected) {
				this.isSelected = isSelected;
			}

			public long getGoodsId() {
				return goodsId;
			}

			public void setGoodsId(long goodsId) {
				this.goodsId = goodsId;
			}

			public String getGoodsSummary() {
				return goodsSummary;
			}

			public void setGoodsSummary(String goodsSummary) {
				this.goodsSummary = goodsSummary;
			}

			public String getGoodsImage() {
				return goodsImage;
			}

			/**
			 * Keeps only the text before the first semicolon, e.g. "a.jpg;b.jpg" is stored as
			 * "a.jpg". A value that starts with a semicolon, such as ";b.jpg", is stored as an
			 * empty string. Null, and values without a semicolon, are stored unchanged.
			 */
			public void setGoodsImage(String goodsImage) {
				this.goodsImage = goodsImage;
				if (goodsImage != null && goodsImage.contains(";"))
					this.goodsImage = goodsImage.split(";")[0];
			}

			public int getInventory() {
				return inventory;
			}

			public void setInventory(int inventory) {
				this.inventory = inventory;
			}

			public int getShelfTimeDay() {
				return shelfTimeDay;
			}

			public void setShelfTimeDay(int shelfTimeDay) {
				this.shelfTimeDay = shelfTimeDay;
			}

			public double getPrice() {
				return price;
			}

			public void setPrice(double price) {
				this.price = price;
			}
		}
	}
}
