/*
 * Holds the detail record of one goods item as a bean with nested data classes. Apart from
 * getCurrency and the two toString methods, the code only stores and returns values through plain
 * getters and setters. GoodsInfoBean wraps a single GoodsInfoData, which carries the item's
 * pricing, stock, schedule and flag fields plus a ShopBo for its shop and a list of GoodsPicture
 * entries. GoodsInfoData, GoodsPicture and ShopBo are non-static inner classes, so each instance
 * is tied to an instance of the class that encloses it. The bean starts with a fresh
 * GoodsInfoData, the data starts with a fresh ShopBo, and the picture list starts as null.
 */
package com.welvera.goods.bean;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Adds only the data payload to MXBaseBean; apart from the serialization version, the outer class
 * has no fields or logic of its own beyond the accessor pair for data.
 */
public class GoodsInfoBean extends MXBaseBean {

	// 商品域
	private static final long serialVersionUID = -8040524290166199685L;
	/**
	 * Starts as an empty GoodsInfoData rather than null, so getData returns a usable object before
	 * any setData call; setData can still replace it with null.
	 */
	private GoodsInfoData data = new GoodsInfoData();

	

	

	/**
	 * Non-static inner class, so code outside a GoodsInfoBean instance must create it as bean.new
	 * GoodsInfoData(), and every instance keeps a reference to the bean that created it. The
	 * numeric flags and codes are plain int or long fields, and nothing here checks that set
	 * values fall in the ranges the field comments give.
	 */
	public class GoodsInfoData implements Serializable {
		
		/**
		 * Fixed serialization version; changing it makes Java serialization reject GoodsInfoData
		 * objects written with the old value.
		 */
		private static final long serialVersionUID = -8120525590168199685L;
		/** 商品ID */
		private String goodsId;
		/** 商品货币单位 */
		private String currency;
		/** 如果平台不是取消的则显示优惠价 */
		private double couponPrice;
		
		/** 门店 */
		private String shopId;
		/** 促销名称 */
		private String activityName;
		/** 促销活动规则 */
		private String activityRule;
		/** 商品类型（0：海淘；1：进口） */
		private long goodsType;
		/** 商品描述 */
		private String goodsSummary;
		/** 商品详情 */
		private String goodsDetail;
		/** 库存数量 */
		private long goodsStock;
		/** 在途库存数量 */
		private long nowGoodsStock;
		/** 已售量 */
		private long soldNumber;
		/** 访问量 */
		private long visitNumber;
		/** 关注数 */
		private long watchNumber;
		/** 商品上架时间:yyyy-MM-dd */
		private String goodsUpTime;
		/** 商品下架时间:yyyy-MM-dd */
		private String goodsDownTime;

		private String goodsRule;
		/** 活动开始日期 */
		private String goodsStartTime;
		/** 活动结束日期 */
		private String goodsEndTime;
		/** 是否推荐(1，是；0，否) */
		private int isRecommend;
		/** 限量抢购数 */
		private long goodsBuyMax;
		/** 商品分类ID */
		private long goodsCategoryId;
		/** 商品分类名称 */
		private String goodsCategoryName;
		/** 商品状态 0，正常 1，锁定 */
		private long goodsStatus;
		/** 商品在客户趣逛版中的shopGroupName是“折扣”的所在分组的id */
		private long goodsGroupId;
		/** 商品在客户趣逛版中的shopGroupName是“折扣”的所在分组的ShopGroupName */
		private String goodsGroupName;
		/** 1，单品；0，组合商品 */
		private int isPont;
		/** 组合数量 0，单品；n，组合商品 */
		private int pointCnt;
		/** 是否可销售(1，是；0，否) */
		private int isSale;
		/** 出现在第几屏 */
		private int position;
		/** 市场价 */
		private int price;
		/** 会员价 */
		private Double primePrice;
		/** 配送方式 */
		private String sendMethod;
		/** 普通商品类型 */ 
		private long couponType;
		/** 包邮额度 */
		private double postage;
		/** 是否为特价(1，是；0，否) */
		private long isSpecial;
		/** 特价 */
		private double specialPrice;
		/** 特价开始日期(yyyy-MM-dd) */
		private String specialStartTime;
		/** 特价结束日期(yyyy-MM-dd) */
		private String specialEndTime;
		/** 特价限购(0，不限) */
		private long specialBuyMax;

		/**
		 * Starts as an empty ShopBo, so getShopBo is non-null until setShopBo is given null.
		 */
		private ShopBo shopBo = new ShopBo();
		/**
		 * Left null until setGoodsPictureJson runs, so callers must check for null before
		 * iterating; an empty list and a missing list are different states.
		 */
		private ArrayList<GoodsPicture> goodsPictureJson;
		/** 商品下架时间之后的天数 */
		private int downDays; 
		
		/** 商品上架时间之后的天数 */
		private int upDays; 
		/**
		 * Returns this class's own shopId field, which is independent of shopBo.getShopId();
		 * neither setter updates the other, so the two can disagree if only one is set.
		 */
		public String getShopId() {
			return shopId;
		}

		public void setShopId(String shopId) {
			this.shopId = shopId;
		}

		public String getGoodsId() {
			return goodsId;
		}

		public void setGoodsId(String goodsId) {
			this.goodsId = goodsId;
		}

		public long getGoodsType() {
			return goodsType;
		}

		public void setGoodsType(long goodsType) {
			this.goodsType = goodsType;
		}

		public String getGoodsSummary() {
			return goodsSummary;
		}

		public void setGoodsSummary(String goodsSummary) {
			this.goodsSummary = goodsSummary;
		}

		public String getGoodsDetail() {
			return goodsDetail;
		}

		public void setGoodsDetail(String goodsDetail) {
			this.goodsDetail = goodsDetail;
		}

		public long getGoodsStock() {
			return goodsStock;
		}

		public void setGoodsStock(long goodsStock) {
			this.goodsStock = goodsStock;
		}

		public long getNowGoodsStock() {
			return nowGoodsStock;
		}

		public void setNowGoodsStock(long nowGoodsStock) {
			this.nowGoodsStock = nowGoodsStock;
		}

		public long getSoldNumber() {
			return soldNumber;
		}

		public void setSoldNumber(long soldNumber) {
			this.soldNumber = soldNumber;
		}

		public long getVisitNumber() {
			return visitNumber;
		}

		public void setVisitNumber(long visitNumber) {
			this.visitNumber = visitNumber;
		}

		public long getWatchNumber() {
			return watchNumber;
		}

		public void setWatchNumber(long watchNumber) {
			this.watchNumber = watchNumber;
		}

		public String getGoodsUpTime() {
			return goodsUpTime;
		}

		public void setGoodsUpTime(String goodsUpTime) {
			this.goodsUpTime = goodsUpTime;
		}

		public String getGoodsDownTime() {
			return goodsDownTime;
		}

		public void setGoodsDownTime(String goodsDownTime) {
			this.goodsDownTime = goodsDownTime;
		}

		public String getGoodsRule() {
			return goodsRule;
		}

		public void setGoodsRule(String goodsRule) {
			this.goodsRule = goodsRule;
		}

		public String getGoodsStartTime() {
			return goodsStartTime;
		}

		public void setGoodsStartTime(String goodsStartTime) {
			this.goodsStartTime = goodsStartTime;
		}

		public String getGoodsEndTime() {
			return goodsEndTime;
		}

		public void setGoodsEndTime(String goodsEndTime) {
			this.goodsEndTime = goodsEndTime;
		}

		public int getIsRecommend() {
			return isRecommend;
		}

		public void setIsRecommend(int isRecommend) {
			this.isRecommend = isRecommend;
		}

		public long getGoodsBuyMax() {
			return goodsBuyMax;
		}

		public void setGoodsBuyMax(long goodsBuyMax) {
			this.goodsBuyMax = goodsBuyMax;
		}

		public long getGoodsCategoryId() {
			return goodsCategoryId;
		}

		public void setGoodsCategoryId(long goodsCategoryId) {
			this.goodsCategoryId = goodsCategoryId;
		}

		public String getGoodsCategoryName() {
			return goodsCategoryName;
		}

		public void setGoodsCategoryName(String goodsCategoryName) {
			this.goodsCategoryName = goodsCategoryName;
		}

		/**
		 * price is an int, so the market price holds only whole values, while couponPrice,
		 * specialPrice and postage are doubles and primePrice is a boxed Double.
		 */
		public int getPrice() {
			return price;
		}

		public void setPrice(int price) {
			this.price = price;
		}

		/**
		 * Returns a boxed Double that stays null until set; assigning the result to a primitive
		 * double while it is null throws NullPointerException.
		 */
		public Double getPrimePrice() {
			return primePrice;
		}

		public void setPrimePrice(Double primePrice) {
			this.primePrice = primePrice;
		}

		public String getSendMethod() {
			return sendMethod;
		}

		public void setSendMethod(String sendMethod) {
			this.sendMethod = sendMethod;
		}

		public double getPostage() {
			return postage;
		}

		public void setPostage(double postage) {
			this.postage = postage;
		}

		public long getIsSpecial() {
			return isSpecial;
		}

		public void setIsSpecial(long isSpecial) {
			this.isSpecial = isSpecial;
		}

		public double getSpecialPrice() {
			return specialPrice;
		}

		public void setSpecialPrice(double specialPrice) {
			this.specialPrice = specialPrice;
		}

		public String getSpecialStartTime() {
			return specialStartTime;
		}

		public void setSpecialStartTime(String specialStartTime) {
			this.specialStartTime = specialStartTime;
		}

		public String getSpecialEndTime() {
			return specialEndTime;
		}

		public void setSpecialEndTime(String specialEndTime) {
			this.specialEndTime = specialEndTime;
		}

		public long getSpecialBuyMax() {
			return specialBuyMax;
		}

		public void setSpecialBuyMax(long specialBuyMax) {
			this.specialBuyMax = specialBuyMax;
		}

		/**
		 * Returns the stored list itself rather than a copy, so changes a caller makes to it
		 * change this object's pictures; the result may be null.
		 */
		public ArrayList<GoodsPicture> getGoodsPictureJson() {
			return goodsPictureJson;
		}

		/**
		 * Stores the given list reference as is, so later changes the caller makes to that list
		 * show up here too.
		 */
		public void setGoodsPictureJson(ArrayList<GoodsPicture> goodsPictureJson) {
			this.goodsPictureJson = goodsPictureJson;
		}

		public long getGoodsStatus() {
			return goodsStatus;
		}

		public void setGoodsStatus(long goodsStatus) {
			this.goodsStatus = goodsStatus;
		}

		public long getGoodsGroupId() {
			return goodsGroupId;
		}

		public void setGoodsGroupId(long goodsGroupId) {
			this.goodsGroupId = goodsGroupId;
		}

		public String getGoodsGroupName() {
			return goodsGroupName;
		}

		public void setGoodsGroupName(String goodsGroupName) {
			this.goodsGroupName = goodsGroupName;
		}

		public String getCurrency() {
			return "\u00a5".equals(currency) ? "元" : currency;
		}

		public void setCurrency(String currency) {
			this.currency = currency;
		}

		public double getCouponPrice() {
			return couponPrice;
		}

		public void setCouponPrice(double couponPrice) {
			this.couponPrice = couponPrice;
		}

		public ShopBo getShopBo() {
			return shopBo;
		}

		/**
		 * Replaces the whole ShopBo, accepting null, after which getShopBo returns null.
		 */
		public void setShopBo(ShopBo shopBo) {
			this.shopBo = shopBo;
		}

		public String getActivityName() {
			return activityName;
		}

		public void setActivityName(String activityName) {
			this.activityName = activityName;
		}

		public String getActivityRule() {
			return activityRule;
		}

		public void setActivityRule(String activityRule) {
			this.activityRule = activityRule;
		}

		public long getCouponType() {
			return couponType;
		}

		public void setCouponType(long couponType) {
			this.couponType = couponType;
		}

		/**
		 * downDays and upDays are stored as given and are not computed here from goodsDownTime or
		 * goodsUpTime, so each pair can disagree.
		 */
		public int getDownDays() {
			return downDays;
		}

		public void setDownDays(int downDays) {
			this.downDays = downDays;
		}

		public int getUpDays() {
			return upDays;
		}

		public void setUpDays(int upDays) {
			this.upDays = upDays;
		}

		/**
		 * Nothing links isPont and pointCnt: each setter writes only its own field, so a caller
		 * setting one must also set the other to keep them matching.
		 */
		public int getIsPont() {
			return isPont;
		}

		public int getPointCnt() {
			return pointCnt;
		}

		public void setIsPont(int isPont) {
			this.isPont = isPont;
		}

		public void setPointCnt(int pointCnt) {
			this.pointCnt = pointCnt;
		}

		public int getIsSale() {
			return isSale;
		}

		public void setIsSale(int isSale) {
			this.isSale = isSale;
		}

		public int getPosition() {
			return position;
		}

		public void setPosition(int position) {
			this.position = position;
		}

		/**
		 * Inner class of GoodsInfoData, so creating one needs an existing GoodsInfoData instance,
		 * as in data.new GoodsPicture(). Its fields are stored as given with no validation.
		 */
		public class GoodsPicture implements Serializable {
			/**
			 * Own serialization version, separate from those of the enclosing classes; changing it
			 * stops previously serialized pictures from being read back.
			 */
			private static final long serialVersionUID = -8120525590136699683L;
			/** 如果为logo，设置为0，其他不设 */
			private int isLogo;
			/** 单品价格或者组合商品的总价格（图片组合并可以组合，是否组合的标识） */
			private int price;
			/** 商品组合的标识（0，没组合； 大于 0,区分不同组合的标识符） */
			private int isAssemble;
			/** 商品URL */
			private String url;
			/** MarkActive实体设置1，商品实体设置2 */
			private int sourceType;
			/** 用于加入购物车 */
			private String goodsName;

			public int getSourceType() {
				return sourceType;
			}

			public void setSourceType(int sourceType) {
				this.sourceType = sourceType;
			}

			public int getIsLogo() {
				return isLogo;
			}

			public void setIsLogo(int isLogo) {
				this.isLogo = isLogo;
			}

			public int getPrice() {
				return price;
			}

			public void setPrice(int price) {
				this.price = price;
			}

			public int getIsAssemble() {
				return isAssemble;
			}

			public void setIsAssemble(int isAssemble) {
				this.isAssemble = isAssemble;
			}

			public String getUrl() {
				return url;
			}

			public void setUrl(String url) {
				this.url = url;
			}

			public String getGoodsName() {
				return goodsName;
			}

			public void setGoodsName(String goodsName) {
				this.goodsName = goodsName;
			}

			/**
			 * Lists every picture field in declaration order; null strings appear as the text
			 * "null" rather than causing a failure.
			 */
			@Override
			public String toString() {
				return "GoodsPicture [isLogo=" + isLogo + ", price=" + price + ", isAssemble=" + isAssemble + ", url="
						+ url + ", sourceType=" + sourceType + ", goodsName=" + goodsName + "]";
			}
		}

		/**
		 * Inner class of GoodsInfoData, built as data.new ShopBo(), as GoodsInfoData's own field
		 * initializer does. shopMax starts at 1, while every other number starts at 0 and every
		 * string starts at null.
		 */
		public class ShopBo implements Serializable {
			private static final long serialVersionUID = -8120525590166699685L;
			/**
			 * Numeric id kept alongside the string shopId; the two are set separately, and nothing
			 * here relates one to the other.
			 */
			private int id;
			/** 门店ID */
			private String shopId;
			/** 门店名称 */
			private String shopName;
			/** 支持数量 */
			private int shopMax = 1;
			/** 在售商品数量 */
			private int goodsNumber;
			/** 公司ID */
			private String companyId;
			/** 门店地址 */
			private String address;
			/** 一个订单可以支持的门店数量 */
			private int countShop;
			/** 商家的电话 */
			private String phoneNumber;
			/** 门店所在经度 */
			private double longitude;
			/** 门店所在纬度 */
			private double latitude;
			/** 门店距离登录用户的距离 */
			private int distance;
			/** 门店LOGO */
			private String logoUrl;

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public String getShopId() {
				return shopId;
			}

			public void setShopId(String shopId) {
				this.shopId = shopId;
			}

			public String getShopName() {
				return shopName;
			}

			public void setShopName(String shopName) {
				this.shopName = shopName;
			}

			public int getShopMax() {
				return shopMax;
			}

			public void setShopMax(int shopMax) {
				this.shopMax = shopMax;
			}

			public int getGoodsNumber() {
				return goodsNumber;
			}

			public void setGoodsNumber(int goodsNumber) {
				this.goodsNumber = goodsNumber;
			}

			public String getCompanyId() {
				return companyId;
			}

			public void setCompanyId(String companyId) {
				this.companyId = companyId;
			}

			public String getAddress() {
				return address;
			}

			public void setAddress(String address) {
				this.address = address;
			}

			public int getCountShop() {
				return countShop;
			}

			public void setCountShop(int countShop) {
				this.countShop = countShop;
			}

			public String getPhoneNumber() {
				return phoneNumber;
			}

			public void setPhoneNumber(String phoneNumber) {
				this.phoneNumber = phoneNumber;
			}

			/**
			 * longitude and latitude default to 0.0, so an unset location cannot be told apart
			 * from that actual coordinate.
			 */
			public double getLongitude() {
				return longitude;
			}

			public void setLongitude(double longitude) {
				this.longitude = longitude;
			}

			public double getLatitude() {
				return latitude;
			}

			public void setLatitude(double latitude) {
				this.latitude = latitude;
			}

			/**
			 * distance is an int, so any fractional part must be dropped before calling
			 * setDistance; this class does not fix its unit.
			 */
			public int getDistance() {
				return distance;
			}

			public void setDistance(int distance) {
				this.distance = distance;
			}

			public String getLogoUrl() {
				return logoUrl;
			}

			public void setLogoUrl(String logoUrl) {
				this.logoUrl = logoUrl;
			}

			/**
			 * Lists every ShopBo field, including the coordinates and phone number; null strings
			 * print as "null".
			 */
			@Override
			public String toString() {
				return "ShopBo [id=" + id + ", shopId=" + shopId + ", shopName=" + shopName + ", shopMax=" + shopMax
						+ ", goodsNumber=" + goodsNumber + ", companyId=" + companyId + ", address=" + address
						+ ", countShop=" + countShop + ", phoneNumber=" + phoneNumber + ", longitude=" + longitude
						+ ", latitude=" + latitude + ", distance=" + distance + ", logoUrl=" + logoUrl + "]";
			}
		}

	}

	/**
	 * Returns the held GoodsInfoData itself, not a copy; it is the empty object from the field
	 * initializer unless setData has replaced it.
	 */
	public GoodsInfoData getData() {
		return data;
	}

	/**
	 * Replaces the payload and accepts null, after which getData returns null and chained calls
	 * such as getData().getShopBo() throw NullPointerException.
	 */
	public void setData(GoodsInfoData data) {
		this.data = data;
	}

}
