/*
 * Draft of a post that the DAO stores whole as fastjson text, carrying ids, tag, content,
 * location, share flags and the picked goods, images and shops. Several setters derive a stored
 * string from a list: setGoodsDatas fills goodsIdStr, setPicUrlList(List) joins upload results,
 * and setPicList turns grid items into paths. Removal matches the serialized text exactly, so a
 * draft changed after saving no longer matches its row.
 */
package com.welvera.dynamic.db;

import com.alibaba.fastjson.annotation.JSONField;
import com.welvera.dynamic.bean.ShopBean;
import com.welvera.goods.bean.GoodsBean;
import com.welvera.public_bean.ImageItem;
import com.evsarex.uploadFile.UploadMultiFilesBean;
import com.evsarex.view.draggrid.GragGridItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**动态保存信息实体类*/
public class DynamicInfoData implements Serializable {
	private static final long serialVersionUID = 3004427003433320834L;

	private String companyId;

	private String merchantId;

	private int shopId; // 选中的商家ID

	private String tag; // 内容标签

	private String fromId; // 本人动态id

	private String content; // 内容

	/**
	 * The DAO also writes this into the isSingleShop column next to the JSON.
	 */
	private int dynamic_type;

	private String goodsIdStr; // 商品Id字符串，形如1000,1002,1003

	private String picUrlList; // 上传图片返回的路径，形如x/xx/xx.jpg;xxx/xx/x.png形式

	/**
	 * Its toString, for example "[12, 15]", is what the DAO writes into the to_shopId column.
	 */
	private List<String> toId; // 引用Id
	private List<String> picList;

	public boolean isSingle;

	/**
	 * Five independent share flags, each false by default; they are public, so they can be set
	 * directly or through their setters.
	 */
	public boolean wechat, twitter, weibo, moment, facebook;

	private ArrayList<GoodsBean.ListData.GoodsData> goodsArr; // 引用的商品列表

	private ArrayList<ImageItem> ImageArr;

	private ArrayList<ShopBean> shopBeanArr;

	/**
	 * Unlike goodsArr, setting this list through setGoodsDatas also rebuilds goodsIdStr.
	 */
	private ArrayList<GoodsBean.ListData.GoodsData> goodsDatas;

	private double latitude;// 纬度

	private double longitude;// 经度

	public String getCompanyId() {
		return companyId;
	}

	public String getMerchantId() {
		return merchantId;
	}

	public int getShopId() {
		return shopId;
	}

	public String getTag() {
		return tag;
	}

	public String getFromId() {
		return fromId;
	}

	public List<String> getToId() {
		return toId;
	}

	public int getDynamic_type() {
		return dynamic_type;
	}

	/**
	 * Null content reads back as an empty string, so callers of this getter never see null.
	 */
	public String getContent() {
		return content == null ? "" : content;
	}

	public ArrayList<ImageItem> getImageArr() {
		return ImageArr;
	}

	public ArrayList<GoodsBean.ListData.GoodsData> getGoodsArr() {
		return goodsArr;
	}

	public boolean isSingle() {
		return isSingle;
	}

	public boolean isWechat() {
		return wechat;
	}

	public boolean isTwitter() {
		return twitter;
	}

	public boolean isWeibo() {
		return weibo;
	}

	public boolean isMoment() {
		return moment;
	}

	public boolean isFacebook() {
		return facebook;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public void setMerchantId(String merchantId) {
		this.merchantId = merchantId;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setFromId(String fromId) {
		this.fromId = fromId;
	}

	public void setToId(List<String> toId) {
		this.toId = toId;
	}

	public void setDynamic_type(int dynamic_type) {
		this.dynamic_type = dynamic_type;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setImageArr(ArrayList<ImageItem> imageArr) {
		ImageArr = imageArr;
	}

	public void setGoodsArr(ArrayList<GoodsBean.ListData.GoodsData> goodsArr) {
		this.goodsArr = goodsArr;
	}
	
	/**
	 * Stores the string as given; the list overload below builds it instead.
	 */
	public void setGoodsIdStr(String goodsIdStr) {
		this.goodsIdStr = goodsIdStr;
	}

	public void setSingle(boolean isSingle) {
		this.isSingle = isSingle;
	}

	public void setWechat(boolean wechat) {
		this.wechat = wechat;
	}

	public void setTwitter(boolean twitter) {
		this.twitter = twitter;
	}

	public void setWeibo(boolean weibo) {
		this.weibo = weibo;
	}

	public void setMoment(boolean moment) {
		this.moment = moment;
	}

	public void setFacebook(boolean facebook) {
		this.facebook = facebook;
	}

	/**
	 * Sets the joined string directly; the list overload below builds the same format from upload
	 * results.
	 */
	public void setPicUrlList(String picUrlList) {
		this.picUrlList = picUrlList;
	}

	public String getGoodsIdStr() {
		return goodsIdStr;
	}

	/**
	 * Joins the goods ids with commas and drops the trailing comma: ids 1000, 1002 and 1003 give
	 * "1000,1002,1003"; a null or empty list gives "".
	 */
	public void setGoodsIdStr(List<GoodsBean.ListData.GoodsData> list) {
		StringBuffer buff2 = new StringBuffer();
		if (list != null && list.size() > 0) {
			for (GoodsBean.ListData.GoodsData listData : list) {
				String id = listData.getGoodsId();
				buff2.append(id);
				buff2.append(",");
			}
			if (buff2.length() > 0) {
				buff2.deleteCharAt(buff2.length() - 1);
			}
		}
		this.goodsIdStr = buff2.toString();
	}

	/**
	 * Joins each upload's filepath with ";" and strips the last separator: "x/a.jpg" and "y/b.png"
	 * give "x/a.jpg;y/b.png"; an empty list gives "", and the list must not be null.
	 */
	public void setPicUrlList(List<UploadMultiFilesBean.DataBean> list) {
		StringBuffer buff = new StringBuffer();
		for (UploadMultiFilesBean.DataBean dataBean : list) {
			String filepath = dataBean.getFilepath();
			buff.append(filepath);
			buff.append(";");
		}
		if (buff.length() > 0) {
			try {
				buff.replace(buff.length() - 1, buff.length(), "");
			} catch (StringIndexOutOfBoundsException e) {
			}
		}
		this.picUrlList = buff.toString();
	}

	public String getPicUrlList() {
		return picUrlList;
	}

	public List<String> getPicList() {
		return this.picList;
	}

	/**
	 * Prefers the local imagePath over url; items with neither are skipped, so the list can be
	 * shorter than imageItems. A draft read back from JSON gets its paths straight into the field.
	 */
	@JSONField(deserialize = false)
	public void setPicList(List<GragGridItem> imageItems) {
		List<String> picList = new ArrayList<String>();
		for (GragGridItem item : imageItems) {
			if (item.imagePath != null) {
				picList.add(item.imagePath);
			} else if (item.url != null) {
				picList.add(item.url);
			}
		}
		this.picList = picList;
	}

	public ArrayList<ShopBean> getShopBeanArr() {
		return shopBeanArr;
	}

	public void setShopBeanArr(ArrayList<ShopBean> shopBeanArr) {
		this.shopBeanArr = shopBeanArr;
	}

	public ArrayList<GoodsBean.ListData.GoodsData> getGoodsDatas() {
		return goodsDatas;
	}

	/**
	 * Keeps goodsIdStr in step with the goods list; a null list resets it to "".
	 */
	public void setGoodsDatas(ArrayList<GoodsBean.ListData.GoodsData> goodsDatas) {
		this.goodsDatas = goodsDatas;
		setGoodsIdStr(goodsDatas);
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
}
