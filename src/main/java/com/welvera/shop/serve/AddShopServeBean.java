package com.welvera.shop.serve;

/**
 * Request body that saves a shop's services: the shop id and its service data.
 */
public class AddShopServeBean {

	private int shopId;
	/**
	 * Reuses the service reply's data type, so what is saved has the shape that was read.
	 */
	private ShopServeBean.ShopServeData data;

	public int getShopId() {
		return shopId;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public ShopServeBean.ShopServeData getData() {
		return data;
	}

	public void setData(ShopServeBean.ShopServeData data) {
		this.data = data;
	}
}
