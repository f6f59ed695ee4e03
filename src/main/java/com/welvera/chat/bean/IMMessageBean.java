/*
 * Holds one chat message record: its id, code, time, direction, delivery and status flags, the
 * peer and group it belongs to, sender display data and a message body. It also defines constant
 * sets for status, direction, message type and public-account notice type. Most fields are public
 * and also have getter and setter pairs over the same storage, so writes through either route are
 * seen by both. toString renders the record as JSON text through fastjson, and ImUser.toString
 * prints that text for its last message.
 */
package com.welvera.chat.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class IMMessageBean implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable while the field layout stays compatible;
	 * change it only when old serialized data must be rejected.
	 */
	private static final long serialVersionUID = -8383839198191919L;
	
	

	public int _id ;
	/**
	 * Starts as an empty string rather than null, as do chat_with and Group_nbr, so these keys
	 * appear in toString output unless a setter stores null; shopid, name and avadar stay null
	 * until set, and fastjson leaves null values out by default.
	 */
	public String msg_code = "";
	public long msg_time = 0;
	public int msg_direction;
	public int is_acked;
	public int is_delivered;
	public int msg_status;
	public String shopid;

	public String chat_with = "";
	public int is_listened;
	public int is_top;
	
	
	/**
	 * SEMDED and DEL_SENDED both equal 1, and DEL_SENDING equals DIR_SEND at 0, so a stored number
	 * alone does not tell which set it belongs to; compare it only against the set meant for that
	 * field.
	 */
	public static final int SEMDED=1; 
	public static final int DEL_PRE=2;      // 删除中
	public static final int DEL_FALIED=-1;  // 删除失败
	public static final int DEL_SENDED=1;   // 删除成功
	public static final int DEL_SENDING=0;

	public static final int READED = 3;

	public static final int CREATE = 4;

	public static final int FAILED = 2;

	public static final int DIR_RECIVED=1; 
	public static final int DIR_SEND=0; 
	/**
	 * An inner class, but its members are compile-time constants, so they are read as
	 * IMMessageBean.MessageType.X without any IMMessageBean instance.
	 */
	public class MessageType{
		public static final int CHAT_MESSAGE_TYPE_NOTF = 0x00;     // 0.提醒
		public static final int CHAT_MESSAGE_TYPE_TEXT = 0x01;     // 1.文本消息
		public static final int CHAT_MESSAGE_TYPE_IMAGE = 0x02;    // 2.图片消息
		public static final int CHAT_MESSAGE_TYPE_VOICE = 0x03;    // 3.语音消息
		public static final int CHAT_MESSAGE_TYPE_LOCATION = 0x04; // 4.地址消息
		public static final int CHAT_MESSAGE_TYPE_GIF = 0x05;      // 5.GIF图片消息
		public static final int CHAT_MESSAGE_TYPE_FILE = 0x06;     // 6.文件消息
		public static final int CHAT_MESSAGE_TYPE_VIDEO = 0x07;    // 7.视频消息
		public static final int CHAT_MESSAGE_TYPE_GOODS = 0x08;    // 8.商品
		public static final int CHAT_MESSAGE_TYPE_DYNAMIC = 0x09;  // 9.动态
		public static final int CHAT_MESSAGE_TYPE_NOTICE = 0x0a;   // a.通知
	}

	/**
	 * Codes for notices from public or service accounts; the values skip 2 and 4, so those numbers
	 * match no constant here.
	 */
	public class PublicType{
		public static final int CHAT_PUBLIC_REPORT = 0x01;            // 客服上传商家消息
		public static final int CHAT_PUBLIC_REPORT_BACK = 0x03;       // 客服上传回传
		public static final int CHAT_PUBLIC_SUC = 0x05;               // 公共账号下载成功
		public static final int CHAT_PUBLIC_FAIL = 0x06;              // 公共账号下载失败
		public static final int CHAT_PUBLIC_ACTION = 0x07;            // 客服活动通知
		public static final int CHAT_PUBLIC_ACTION_COMMEND = 0x08;    // 客服活动推荐
		public static final int CHAT_PUBLIC_STATEMENT = 0x09;         // 客服动账通知
		public static final int CHAT_PUBLIC_COUPON = 0x0a;            // 客服优惠券通知
		public static final int CHAT_PUBLIC_GOODS_BUY = 0x0b;         // 客服商品购买通知
		public static final int CHAT_PUBLIC_GOODS_COMMEND = 0x0c;     // 客服商品推荐通知
		public static final int CHAT_PUBLIC_DYNAMIC_THUMB = 0x0d;     // 客服点赞通知
		public static final int CHAT_PUBLIC_NEW_FAN = 0x0e;     // 客服新增粉丝的通知
		public static final int CHAT_PUBLIC_SYSTEM = 0x0f;     // 系统功能通知
	}


	/**
	 * msgClass, ssBody and type are private and reachable only through their accessors; ssBody and
	 * type are not written by toString.
	 */
	private String msgClass;

	private MsgSSBody ssBody;   




	private MsgBody msg_body;

	public int get_id() {
		return _id;
	}
	public void set_id(int _id) {
		this._id = _id;
	}
	public String getMsg_code() {
		return msg_code;
	}
	public void setMsg_code(String msg_code) {
		this.msg_code = msg_code;
	}
	public long getMsg_time() {
		return msg_time;
	}
	public void setMsg_time(long msg_time) {
		this.msg_time = msg_time;
	}
	public int getMsg_direction() {
		return msg_direction;
	}
	public void setMsg_direction(int msg_direction) {
		this.msg_direction = msg_direction;
	}
	public int getIs_acked() {
		return is_acked;
	}
	public void setIs_acked(int is_acked) {
		this.is_acked = is_acked;
	}
	public int getIs_delivered() {
		return is_delivered;
	}
	public void setIs_delivered(int is_delivered) {
		this.is_delivered = is_delivered;
	}
	public int getMsg_status() {
		return msg_status;
	}
	public void setMsg_status(int status) {
		this.msg_status = status;
	}
	public String getChat_with() {
		return chat_with;
	}
	public void setChat_with(String chat_with) {
		this.chat_with = chat_with;
	}
	public int getIs_listened() {
		return is_listened;
	}
	public void setIs_listened(int is_listened) {
		this.is_listened = is_listened;
	}

	public int getIs_top() {
		return is_top;
	}

	public void setIs_top(int is_top) {
		this.is_top = is_top;
	}
	
	public String Group_nbr = "";
	
	public String getGroup_nbr() {
		return Group_nbr;
	}

	/**
	 * The parameter differs from the field only in case, so the assignment needs no this prefix.
	 */
	public void setGroup_nbr(String group_nbr) {
		Group_nbr = group_nbr;
	}

	public MsgBody getMsg_body() {
		return msg_body;
	}

	public void setMsg_body(MsgBody msg_body) {
		this.msg_body = msg_body;
	}

	public String name;
	public String avadar;
	public int gender;
	
	
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvadar() {
		return avadar;
	}

	public void setAvadar(String avadar) {
		this.avadar = avadar;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public String getMsgClass() {
		return msgClass;
	}

	public void setMsgClass(String msgClass) {
		this.msgClass = msgClass;
	}
	
	public MsgSSBody getSsBody() {
		return ssBody;
	}

	public void setSsBody(MsgSSBody ssBody) {
		this.ssBody = ssBody;
	}
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	private int type;
	
	/**
	 * Delegates to getJsonString, so every call builds a new JSON text from the current field
	 * values.
	 */
	public String toString(){
		return getJsonString();
	}
	public String getShopid() {
		return shopid;
	}
	public void setShopid(String shopid) {
		this.shopid = shopid;
	}
	/**
	 * Puts 17 fields into a fastjson JSONObject and serializes it; msg_body is handed over as an
	 * object, so fastjson serializes it by its own rules for that type. A field added to the class
	 * does not appear here unless it is also put.
	 */
	private String getJsonString(){
		JSONObject obj = new JSONObject();
		obj.put("_id", _id);
		obj.put("msg_code", msg_code);
		obj.put("msg_time", msg_time);
		obj.put("msg_direction", msg_direction);
		obj.put("is_acked", is_acked);
		obj.put("is_delivered", is_delivered);
		obj.put("msg_status", msg_status);
		obj.put("chat_with", chat_with);
		obj.put("is_listened", is_listened);
		obj.put("is_top", is_top);
		obj.put("msg_body", msg_body);
		obj.put("Group_nbr", Group_nbr);
		obj.put("name", name);
		obj.put("avadar", avadar);
		obj.put("gender", gender);
		obj.put("msgClass", msgClass);
		obj.put("shopid", shopid);
		return obj.toJSONString();
	}
	
}
