package com.welvera.dynamic.bean;

import android.content.Context;

import com.evsarex.utils.DateUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * One news post of a shop, as the post list and the post's detail reply carry it: its text, tag,
 * images (URLs joined by ';'), the shop it was posted in, who posted it, when (milliseconds), its
 * recommend heat and likes, and the goods it recommends.
 */
public class DynamicBean implements Serializable {

	/**
	 * Changing this id makes instances serialized under the old one unreadable.
	 */
	private static final long serialVersionUID = 3269013524113460182L;

	private int id;
	private String content;
	private String tag;
	/**
	 * One string, not a list: split it on ';' to get each image URL.
	 */
	private String images;
	private int recommend;
	private String createBy;
	private int likeCount;
	/**
	 * new Date takes this as milliseconds, so a time given in seconds would land within weeks of
	 * the epoch.
	 */
	private long createTime;
	private Shop shop;
	/**
	 * Null until set.
	 */
	private List<Goods> goodsList;

	/** The day label of the post's time (today, yesterday or the date), which the list groups by. */
	public String getDate(Context context) {
		// Recomputed from createTime on each call, with the context given.
		return DateUtils.getTimestampString(context, new Date(createTime));
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public int getRecommend() {
		return recommend;
	}

	public void setRecommend(int recommend) {
		this.recommend = recommend;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public Shop getShop() {
		return shop;
	}

	public void setShop(Shop shop) {
		this.shop = shop;
	}

	public List<Goods> getGoodsList() {
		return goodsList;
	}

	public void setGoodsList(List<Goods> goodsList) {
		this.goodsList = goodsList;
	}

	/** The shop a post was made in: its name, logo and address. */
	public static class Shop implements Serializable {

		private static final long serialVersionUID = -1402565312096185227L;

		private String name;
		private String logo;
		private String detailAddress;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public String getDetailAddress() {
			return detailAddress;
		}

		public void setDetailAddress(String detailAddress) {
			this.detailAddress = detailAddress;
		}
	}

	/**
	 * A good a post recommends: its name, picture, how many were sold, and its prime price in its
	 * currency beside its price in MO.
	 */
	public static class Goods implements Serializable {

		private static final long serialVersionUID = 8617337380148405166L;

		private String name;
		private String logoUrl;
		private int soldNumber;
		private String currency;
		/**
		 * primePrice is a double in its own currency, while price is a whole number in MO, so the
		 * two cannot be compared as they stand.
		 */
		private double primePrice;
		private int price;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getLogoUrl() {
			return logoUrl;
		}

		public void setLogoUrl(String logoUrl) {
			this.logoUrl = logoUrl;
		}

		public int getSoldNumber() {
			return soldNumber;
		}

		public void setSoldNumber(int soldNumber) {
			this.soldNumber = soldNumber;
		}

		public String getCurrency() {
			return currency;
		}

		public void setCurrency(String currency) {
			this.currency = currency;
		}

		public double getPrimePrice() {
			return primePrice;
		}

		public void setPrimePrice(double primePrice) {
			this.primePrice = primePrice;
		}

		public int getPrice() {
			return price;
		}

		public void setPrice(int price) {
			this.price = price;
		}
	}
}
