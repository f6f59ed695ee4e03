package com.welvera.exchange;

import java.io.Serializable;

/**
 * A coupon of the shop as the records show it: the coupon (goods) with its validity and price, the
 * shop it is used in, and how many times it was used there.
 */
public class ForrecBen implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The goods id is text, while shopid is a long.
	 */
	private String goodsId;
	private String goodsName;
	/** "yyyy-MM-dd..." */
	private String goodsBeginTime;
	/**
	 * Text like goodsBeginTime; nothing here parses it or checks it against the begin time.
	 */
	private String goodsEndTime;
	private String goodsUrl;
	/**
	 * Text, not a number, so it must be parsed before any arithmetic.
	 */
	private String price;
	private long shopid;
	/**
	 * An int count of uses in shopid's shop; 0 until set.
	 */
	private int goodsCount;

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

	public String getGoodsBeginTime() {
		return goodsBeginTime;
	}

	public void setGoodsBeginTime(String goodsBeginTime) {
		this.goodsBeginTime = goodsBeginTime;
	}

	public String getGoodsEndTime() {
		return goodsEndTime;
	}

	public void setGoodsEndTime(String goodsEndTime) {
		this.goodsEndTime = goodsEndTime;
	}

	public String getGoodsUrl() {
		return goodsUrl;
	}

	public void setGoodsUrl(String goodsUrl) {
		this.goodsUrl = goodsUrl;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public long getShopid() {
		return shopid;
	}

	public void setShopid(long shopid) {
		this.shopid = shopid;
	}

	public int getGoodsCount() {
		return goodsCount;
	}

	public void setGoodsCount(int goodsCount) {
		this.goodsCount = goodsCount;
	}
}
