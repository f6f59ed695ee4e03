/*
 * Holds a goods list response: GoodsBean extends MXBaseBean and wraps a ListData whose list holds
 * GoodsData items. Each item is a flat, serializable record of ids, prices, times, counts, int
 * flags and text. The ListData and its list both start non-null, so a fresh bean reads as an empty
 * list until a setter replaces them. GoodsData does no checking or conversion: each setter stores
 * its argument as given and each getter returns the stored value.
 */
package com.welvera.goods.bean;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Keeping serialVersionUID fixed lets serialized instances of this class still deserialize after
 * the class changes.
 */
public class GoodsBean extends MXBaseBean {
    private static final long serialVersionUID = -80404290268144455L;
    private ListData data;

    /**
     * Starts with an empty ListData so getData().getList() is not null on a new bean;
     * setData(null) removes that guarantee.
     */
    public GoodsBean() {
        super();
        data = new ListData();
    }

    public ListData getData() {
        return data;
    }

    public void setData(ListData data) {
        this.data = data;
    }

    /**
     * A static nested class, so it can be created and serialized without an enclosing GoodsBean.
     */
    public static class ListData implements Serializable{
        private static final long serialVersionUID = 1242424222L;
        /**
         * Initialized inline so an empty response still yields an empty list; getList returns this
         * same list, so changes made through it change the bean.
         */
        private ArrayList<GoodsData> list = new ArrayList<GoodsData>();

        public ArrayList<GoodsData> getList() {
            return list;
        }

        public void setList(ArrayList<GoodsData> list) {
            this.list = list;
        }

        /**
         * Returns a new empty GoodsData on each call; the object is not added to list, so callers
         * must add it themselves to have it included.
         */
        public GoodsData getGoodsData() {
            return new GoodsData();
        }

        /**
         * Fields hold Java defaults until set: numbers 0, strings null and selected false.
         */
        public static class GoodsData implements Serializable {
            private static final long serialVersionUID = -81205242301689685L;
            /**
             * shopId and goodsId are strings, so they must be compared with equals rather than ==.
             */
            private String shopId;
            private String goodsId;
            private String goodsSummary;
            /**
             * price is an int, while primePrice, couponPrice and specialPrice are doubles; a
             * fractional amount is kept exactly only in the double fields.
             */
            private int price;
            private String currency;
            private double couponPrice;
            private double primePrice;
            /**
             * The up and down times are plain strings with no parsing here, and upDays and
             * downDays are stored separately; nothing in this class keeps the day counts
             * consistent with the times.
             */
            private String systemUpTime;
            private String goodsUpTime;
            private int upDays;
            private String systemDownTime;
            private String goodsDownTime;
            private int downDays;
            /**
             * The stock and count fields are independent ints; no setter checks their sign or
             * checks one count against another.
             */
            private int goodsStock;
            private int nowGoodsStock;
            private int soldNumber;
            private int visitNumber;
            private int watchNumber;
            private int couponGetCnt;
            private String logoUrl;
            /**
             * goodsStatus, goodsType, isSale, isSpecial and isRecommend are ints with no range
             * check, so any int passed in is kept as is.
             */
            private int goodsStatus;
            private int goodsType;
            private int isSale;
            /**
             * The only boolean field; a new GoodsData starts with it false, and it is serialized
             * along with the rest.
             */
            private boolean selected;
            private String goodsDetail;
            
            private int isSpecial;// 是否设为特价
            private double specialPrice;// 特价价格
            private String specialStartTime;// 特价开始时间
            private String specialEndTime;// 特价结束日期
            private int isRecommend;// 是否为推荐商品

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

            public String getGoodsSummary() {
                return goodsSummary;
            }

            public void setGoodsSummary(String goodsSummary) {
                this.goodsSummary = goodsSummary;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public double getPrimePrice() {
                return primePrice;
            }

            public void setPrimePrice(double primePrice) {
                this.primePrice = primePrice;
            }

            public String getSystemUpTime() {
                return systemUpTime;
            }

            public void setSystemUpTime(String systemUpTime) {
                this.systemUpTime = systemUpTime;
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

            public int getUpDays() {
                return upDays;
            }

            public void setUpDays(int upDays) {
                this.upDays = upDays;
            }

            public String getSystemDownTime() {
                return systemDownTime;
            }

            public void setSystemDownTime(String systemDownTime) {
                this.systemDownTime = systemDownTime;
            }

            public int getDownDays() {
                return downDays;
            }

            public void setDownDays(int downDays) {
                this.downDays = downDays;
            }

            public int getGoodsStock() {
                return goodsStock;
            }

            public void setGoodsStock(int goodsStock) {
                this.goodsStock = goodsStock;
            }

            public int getNowGoodsStock() {
                return nowGoodsStock;
            }

            public void setNowGoodsStock(int nowGoodsStock) {
                this.nowGoodsStock = nowGoodsStock;
            }

            public int getSoldNumber() {
                return soldNumber;
            }

            public void setSoldNumber(int soldNumber) {
                this.soldNumber = soldNumber;
            }

            public int getVisitNumber() {
                return visitNumber;
            }

            public void setVisitNumber(int visitNumber) {
                this.visitNumber = visitNumber;
            }

            public int getCouponGetCnt(){
                return couponGetCnt;
            }

            /**
             * Stores cnt unchanged, like the other setters, even though the parameter name differs
             * from the field.
             */
            public void setCouponGetCnt(int cnt){
                couponGetCnt =cnt;
            }
            
            public int getWatchNumber() {
                return watchNumber;
            }

            public void setWatchNumber(int watchNumber) {
                this.watchNumber = watchNumber;
            }

            public String getLogoUrl() {
                return logoUrl;
            }

            public void setLogoUrl(String logoUrl) {
                this.logoUrl = logoUrl;
            }

            public int getGoodsStatus() {
                return goodsStatus;
            }

            public void setGoodsStatus(int goodsStatus) {
                this.goodsStatus = goodsStatus;
            }

            public int getGoodsType() {
                return goodsType;
            }

            public void setGoodsType(int goodsType) {
                this.goodsType = goodsType;
            }

            public String getCurrency() {
                return currency;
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

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
            
            public String getGoodsDetail() {
                return goodsDetail;
            }

            public void setGoodsDetail(String goodsDetail) {
                this.goodsDetail = goodsDetail;
            }
            
            public int getIsSpecial() {
                return isSpecial;
            }

            public void setIsSpecial(int isSpecial) {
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

            public int getIsRecommend() {
                return isRecommend;
            }

            public void setIsRecommend(int isRecommend) {
                this.isRecommend = isRecommend;
            }

            /**
             * Joins most fields into one line for logging; couponGetCnt, specialPrice,
             * specialStartTime and specialEndTime are left out, so log output does not show them.
             */
            @Override
            public String toString() {
                return "GoodsData [shopId=" + shopId + ", goodsId=" + goodsId
                        + ", goodsSummary=" + goodsSummary + ", price=" + price
                        + ", primePrice=" + primePrice + ", systemUpTime="
                        + systemUpTime + ", goodsUpTime=" + goodsUpTime
                        + ", upDays=" + upDays + ", systemDownTime="
                        + systemDownTime + ", goodsDownTime=" + goodsDownTime
                        + ", downDays=" + downDays + ", goodsStock="
                        + goodsStock + ", nowGoodsStock=" + nowGoodsStock
                        + ", soldNumber=" + soldNumber + ", visitNumber="
                        + visitNumber + ", watchNumber=" + watchNumber
                        + ", logoUrl=" + logoUrl + ", goodsStatus="
                        + goodsStatus + ", goodsType=" + goodsType
                        + ", currency=" + currency + ", couponPrice="
                        + couponPrice + ", goodsDetail=" + goodsDetail
                        + ", selected=" + selected + ", isSale=" + isSale
                        + ", isSpecial=" + isSpecial + ", isRecommend="
                        + isRecommend + "]";
            }

            /**
             * The isSale accessors sit after toString but work like the others, returning and
             * storing the raw int.
             */
            public int getIsSale() {
                return isSale;
            }

            public void setIsSale(int isSale) {
                this.isSale = isSale;
            }
        }
    }
}
