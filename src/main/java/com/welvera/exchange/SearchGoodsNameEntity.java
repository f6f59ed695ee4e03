/*
 * Maps the coupon-name search reply: data starts as an empty ArrayList of SearchGoods, each with
 * its id, name, validity times, picture URL and price, all held as strings.
 */
package com.welvera.exchange;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The shop's used coupons whose name holds the text searched. */
public class SearchGoodsNameEntity extends MXBaseBean {

	private static final long serialVersionUID = 1L;

	private List<SearchGoods> data = new ArrayList<SearchGoods>();

	public List<SearchGoods> getData() {
		return data;
	}

	public void setData(List<SearchGoods> data) {
		this.data = data;
	}

	public static class SearchGoods implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * The coupon fields that ScreeningEntity also has go by other names here (goodsName,
		 * beginTime, endTime, goodsUrl, primePrice), and there is no use count, so code that fills
		 * both must map each name separately.
		 */
		private String goodsId;
		private String goodsName;
		private String beginTime;
		private String endTime;
		private String goodsUrl;
		/**
		 * Kept as the text given; nothing here parses it into a number.
		 */
		private String primePrice;

		public String getGoodsId() {
			return goodsId;
		}

		public void setGoodsId(String goodsId) {
			this.goodsId = goodsId;
		}

		public String getGoodsName() {
			return goodsName;
		}

		public void setGoodsName(String goodsName) {
			this.goodsName = goodsName;
		}

		public String getBeginTime() {
			return beginTime;
		}

		public void setBeginTime(String beginTime) {
			this.beginTime = beginTime;
		}

		public String getEndTime() {
			return endTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}

		public String getGoodsUrl() {
			return goodsUrl;
		}

		public void setGoodsUrl(String goodsUrl) {
			this.goodsUrl = goodsUrl;
		}

		public String getPrimePrice() {
			return primePrice;
		}

		public void setPrimePrice(String primePrice) {
			this.primePrice = primePrice;
		}
	}
}
