/*
 * Models a server response that carries a list of conversion-code records and is built on
 * MXBaseBean. Each record is a Serializable Converentity with plain getters and setters.
 * ConversionCodeAdapter reads name, useDate, userAlaisName and qrcodeValue from these records to
 * fill its rows.
 */
package com.welvera.exchange;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 兑换码集合
 */
public class ConversionEntity extends MXBaseBean {

	private static final long serialVersionUID = -7106491468650510809L;

	/**
	 * Starts as an empty list, so getData returns a non-null list until setData replaces it.
	 * setData stores the given list itself, including null.
	 */
	private List<Converentity> data = new ArrayList<Converentity>();
	
	
	public List<Converentity> getData() {
		return data;
	}

	public void setData(List<Converentity> data) {
		this.data = data;
	}



	/**
	 * Static nested, so it can be created and serialized without an enclosing ConversionEntity.
	 */
	public static class Converentity implements Serializable {
		
		
		private static final long serialVersionUID = 5415872472827525359L;
		
		private String entityType;//优惠信息的类型
		
		private String goodsId;//商品id
		
		/**
		 * The only numeric field. All other ids, prices and times are kept as strings and are not
		 * parsed here.
		 */
		private long shopId;//商家id
		
		private String cpnUseId;
		
		private String name;//信息名称
		
		private String qrcodeValue;//兑换码
		
		private String useDate;//该码的兑换时间
		
		private String userAlaisName;//该兑换码的领取人名称
		
		/**
		 * Named with a get prefix, so its bean accessors come out as getGetCouponNumber and
		 * setGetCouponNumber.
		 */
		private String  getCouponNumber;
		
		private String picUrl;//该券图片url
		
		private String price;//该券的折扣价
		
		private String btime;//开始时间
		
		private String etime;//结束时间

		public String getEntityType() {
			return entityType;
		}

		public void setEntityType(String entityType) {
			this.entityType = entityType;
		}

		public String getGoodsId() {
			return goodsId;
		}

		public void setGoodsId(String goodsId) {
			this.goodsId = goodsId;
		}

		public long getShopId() {
			return shopId;
		}

		public void setShopId(long shopId) {
			this.shopId = shopId;
		}

		public String getCpnUseId() {
			return cpnUseId;
		}

		public void setCpnUseId(String cpnUseId) {
			this.cpnUseId = cpnUseId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getQrcodeValue() {
			return qrcodeValue;
		}

		public void setQrcodeValue(String qrcodeValue) {
			this.qrcodeValue = qrcodeValue;
		}

		public String getUseDate() {
			return useDate;
		}

		public void setUseDate(String useDate) {
			this.useDate = useDate;
		}

		public String getUserAlaisName() {
			return userAlaisName;
		}

		public void setUserAlaisName(String userAlaisName) {
			this.userAlaisName = userAlaisName;
		}


		public String getGetCouponNumber() {
			return getCouponNumber;
		}

		public void setGetCouponNumber(String getCouponNumber) {
			this.getCouponNumber = getCouponNumber;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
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
	
		
	}

}
