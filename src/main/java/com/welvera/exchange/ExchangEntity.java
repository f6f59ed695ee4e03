/*
 * Holds a response whose data is one exchangBen record. The record carries goods id, goods URL,
 * name, price, currency symbol, begin and end times, and the requester's id, name and user URL,
 * all kept as strings with plain accessors and no parsing.
 */
package com.welvera.exchange;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;

/**
 * @description 兑换码详情
 */
public class ExchangEntity extends MXBaseBean {

	private static final long serialVersionUID = -1750953959899406814L;
	
	/**
	 * Starts as an exchangBen tied to this instance, so getData is non-null until setData replaces
	 * it, possibly with null.
	 */
	private exchangBen data = new exchangBen();

	public exchangBen getData() {
		return data;
	}

	public void setData(exchangBen data) {
		this.data = data;
	}

	/**
	 * Non-static inner class, so each exchangBen holds a reference to the ExchangEntity that
	 * created it. Code outside needs an outer instance to make one, as in outer.new exchangBen(),
	 * and serializing one also writes that enclosing instance.
	 */
	public class exchangBen implements Serializable{

		private static final long serialVersionUID = -7251121181492612317L;
		
		private String goodsId;
		
		private String goodsurl;
		
		private String goodsname;
		
		/**
		 * Price and currency symbol are separate strings, and nothing in this class joins or
		 * converts them.
		 */
		private String goodsPrice;
		
		private String currencySymbol;
		
		private String beginTime;
		
		private String endTime;
		
		private String orderManId;
		
		private String orderManName;
		
		private String userUrl;

		public String getGoodsId() {
			return goodsId;
		}

		public void setGoodsId(String goodsId) {
			this.goodsId = goodsId;
		}

		public String getGoodsurl() {
			return goodsurl;
		}

		public void setGoodsurl(String goodsurl) {
			this.goodsurl = goodsurl;
		}

		public String getGoodsname() {
			return goodsname;
		}

		public void setGoodsname(String goodsname) {
			this.goodsname = goodsname;
		}

		public String getGoodsPrice() {
			return goodsPrice;
		}

		public void setGoodsPrice(String goodsPrice) {
			this.goodsPrice = goodsPrice;
		}

		public String getCurrencySymbol() {
			return currencySymbol;
		}

		public void setCurrencySymbol(String currencySymbol) {
			this.currencySymbol = currencySymbol;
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

		public String getOrderManId() {
			return orderManId;
		}

		public void setOrderManId(String orderManId) {
			this.orderManId = orderManId;
		}

		public String getOrderManName() {
			return orderManName;
		}

		public void setOrderManName(String orderManName) {
			this.orderManName = orderManName;
		}

		public String getUserUrl() {
			return userUrl;
		}

		public void setUserUrl(String userUrl) {
			this.userUrl = userUrl;
		}
		
	}
	
}
