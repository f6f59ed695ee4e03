package com.welvera.chat.bean;

import java.io.Serializable;

/**
 * One part of a chat message (MsgBody holds them; the first one is the message). type tells what
 * it carries (IMMessageBean.MessageType: 1 text, 2 image, 3 voice, 4 location, 5 animated sticker,
 * 8 goods, ...): msg is the text, sticker name or goods JSON; url the server file and localUrl the
 * file on this device (image or voice); length the voice length in seconds; lat, lng and addr a
 * location. id, name, avatar and gender describe the sender, shopid the shop the chat belongs to.
 * It travels and is stored as JSON under the getter names.
 */
public class Bodies implements Serializable {

	/**
	 * Fixed so that serialized copies still read back; changing this value or the field types
	 * breaks them.
	 */
	private static final long serialVersionUID = 6203145893104462911L;

	/**
	 * Keys missing from the JSON leave numbers at 0 and strings null, so a part without a type has
	 * type 0.
	 */
	private int type;
	private String msg;
	private String url;
	private String localUrl;
	private int length;
	/**
	 * A part without a location reads 0.0 for lat and lng.
	 */
	private double lat;
	private double lng;
	private String addr;

	private String id;
	private String name;
	private String avatar;
	private int gender;
	private String shopid;

	/**
	 * The getter and setter names are the JSON keys; renaming one changes what is sent and stored,
	 * and what older JSON fills.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getShopid() {
		return shopid;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}
}
