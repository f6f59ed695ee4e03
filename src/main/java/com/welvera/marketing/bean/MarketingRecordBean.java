/*
 * Holds one reply of marketing records. data wraps a list of MarketingInfo, and each MarketingInfo
 * is a flat set of getters and setters for one sent message. No logic sits here: readers walk
 * getData().getMarketingInfo() and format the fields themselves.
 */
package com.welvera.marketing.bean;

import com.evsarex.lib.volley.MXBaseBean;

import java.util.ArrayList;
import java.util.List;

/** A page of a shop's marketing records, newest first. */
public class MarketingRecordBean extends MXBaseBean {

	/**
	 * Kept at 1L, because changing it stops earlier serialized copies of this bean from being read
	 * back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Null until set, so callers check it before reaching the list.
	 */
	private MarketingRecordData data;

	public MarketingRecordData getData() {
		return data;
	}

	public void setData(MarketingRecordData data) {
		this.data = data;
	}

	public static class MarketingRecordData {

		/**
		 * Starts as an empty list, so a reply without records yields no rows rather than a null;
		 * setMarketingInfo can still put null here.
		 */
		private List<MarketingInfo> marketingInfo = new ArrayList<MarketingInfo>();

		public List<MarketingInfo> getMarketingInfo() {
			return marketingInfo;
		}

		public void setMarketingInfo(List<MarketingInfo> marketingInfo) {
			this.marketingInfo = marketingInfo;
		}

		/**
		 * A message sent: its kind (the marketing type, 1 to 6), its text, how many fans it went to, when
		 * ("yyyy-MM-dd HH:mm:ss"), and the coupon or goods that went with it (summary, picture, product
		 * type, stock, days on sale and price as they were then).
		 */
		public static class MarketingInfo {

			/**
			 * The record's own id, next to the ids of the company and shop it belongs to; all
			 * three are longs.
			 */
			private long id;
			private long companyId;
			private long shopId;
			private int type;
			private String marketingContent;
			private String goodsSummary;
			private String goodsImage;
			private int productType;
			/**
			 * A plain count of the fans the message reached; this bean keeps no list of those
			 * fans.
			 */
			private int marketingFansCount;
			private int inventory;
			private int shelfTime;
			/**
			 * Kept as the text it arrived in; turning it into a date is up to whoever shows it.
			 */
			private String publishTime;
			/**
			 * A double, so amounts such as 0.1 are not exact; round when formatting, for example
			 * to two places.
			 */
			private double price;

			public long getId() {
				return id;
			}

			public void setId(long id) {
				this.id = id;
			}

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

			public int getType() {
				return type;
			}

			public void setType(int type) {
				this.type = type;
			}

			public String getMarketingContent() {
				return marketingContent;
			}

			public void setMarketingContent(String marketingContent) {
				this.marketingContent = marketingContent;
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

			public void setGoodsImage(String goodsImage) {
				this.goodsImage = goodsImage;
			}

			public int getProductType() {
				return productType;
			}

			public void setProductType(int productType) {
				this.productType = productType;
			}

			public int getMarketingFansCount() {
				return marketingFansCount;
			}

			public void setMarketingFansCount(int marketingFansCount) {
				this.marketingFansCount = marketingFansCount;
			}

			public int getInventory() {
				return inventory;
			}

			public void setInventory(int inventory) {
				this.inventory = inventory;
			}

			public int getShelfTime() {
				return shelfTime;
			}

			public void setShelfTime(int shelfTime) {
				this.shelfTime = shelfTime;
			}

			public String getPublishTime() {
				return publishTime;
			}

			public void setPublishTime(String publishTime) {
				this.publishTime = publishTime;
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
