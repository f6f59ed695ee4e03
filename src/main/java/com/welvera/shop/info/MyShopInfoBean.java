/*
 * Carries a shop's details as a server reply: callers read the nested MyShopInfoData through
 * getData, which stays null until a reply or a caller sets it. The nested record is mutable and
 * changed one field at a time. For example, after the server accepts a new background,
 * ShopLogoActivity calls setBackgroundUrl on the application's shop data, so later screens see the
 * new address without asking the server again.
 */
package com.welvera.shop.info;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;

/**
 * Reply of a shop's details.
 */
public class MyShopInfoBean extends MXBaseBean {

	private static final long serialVersionUID = 2397718348897004631L;

	/**
	 * Null when the reply carried no data object, so callers check it before reading any field.
	 */
	private MyShopInfoData data;

	public MyShopInfoData getData() {
		return data;
	}

	public void setData(MyShopInfoData data) {
		this.data = data;
	}

	/**
	 * A shop's details, kept by the shop info screens and edited field by field.
	 */
	public static class MyShopInfoData implements Serializable {

		/**
		 * Java serialization compares this number when it reads a copy back, so changing it makes
		 * any copy written under the old number unreadable.
		 */
		private static final long serialVersionUID = -9066936836122174348L;

		private int id;
		private String name;
		private String logo;
		private String backgroundUrl;
		private String categoryName;
		/**
		 * The region codes stay 0 when the reply omits them.
		 */
		private int cityId;
		private int area;
		private String detailedAddress;
		/**
		 * Unset coordinates stay 0.0, which looks the same as a real zero latitude or longitude.
		 */
		private double latitude;
		private double longitude;
		private String hotline;
		private String introduce;
		private String personalityUrl;
		private int isFullTime;
		/**
		 * Both business hour bounds are longs that stay 0 when the reply omits them, and nothing
		 * here checks that the begin comes before the end.
		 */
		private long businessHoursBegin;
		private long businessHoursEnd;
		private String saleDay;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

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

		public String getBackgroundUrl() {
			return backgroundUrl;
		}

		public void setBackgroundUrl(String backgroundUrl) {
			this.backgroundUrl = backgroundUrl;
		}

		public String getCategoryName() {
			return categoryName;
		}

		public void setCategoryName(String categoryName) {
			this.categoryName = categoryName;
		}

		public int getCityId() {
			return cityId;
		}

		public void setCityId(int cityId) {
			this.cityId = cityId;
		}

		public int getArea() {
			return area;
		}

		public void setArea(int area) {
			this.area = area;
		}

		public String getDetailedAddress() {
			return detailedAddress;
		}

		public void setDetailedAddress(String detailedAddress) {
			this.detailedAddress = detailedAddress;
		}

		public double getLatitude() {
			return latitude;
		}

		public void setLatitude(double latitude) {
			this.latitude = latitude;
		}

		public double getLongitude() {
			return longitude;
		}

		public void setLongitude(double longitude) {
			this.longitude = longitude;
		}

		public String getHotline() {
			return hotline;
		}

		public void setHotline(String hotline) {
			this.hotline = hotline;
		}

		public String getIntroduce() {
			return introduce;
		}

		public void setIntroduce(String introduce) {
			this.introduce = introduce;
		}

		public String getPersonalityUrl() {
			return personalityUrl;
		}

		public void setPersonalityUrl(String personalityUrl) {
			this.personalityUrl = personalityUrl;
		}

		public int getIsFullTime() {
			return isFullTime;
		}

		public void setIsFullTime(int isFullTime) {
			this.isFullTime = isFullTime;
		}

		public long getBusinessHoursBegin() {
			return businessHoursBegin;
		}

		public void setBusinessHoursBegin(long businessHoursBegin) {
			this.businessHoursBegin = businessHoursBegin;
		}

		public long getBusinessHoursEnd() {
			return businessHoursEnd;
		}

		public void setBusinessHoursEnd(long businessHoursEnd) {
			this.businessHoursEnd = businessHoursEnd;
		}

		public String getSaleDay() {
			return saleDay;
		}

		public void setSaleDay(String saleDay) {
			this.saleDay = saleDay;
		}
	}
}
