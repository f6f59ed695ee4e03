/*
 * Represents one contact or conversation entry: profile fields such as id, sex, name, photo, area,
 * remark and a pinyin sort key, plus list state such as the last message, pin flag and pin time,
 * block flag, unread count and user type. It links to IMMessageBean for the last message, and
 * toString prints that message's JSON inline with the other fields. isTop can be read and written
 * both as a public field and through its accessors.
 */
package com.welvera.chat.bean;

import java.io.Serializable;

public class ImUser implements Serializable { 

	private static final long serialVersionUID = 1000L;
	
	private String mx_id ; 
	private int mx_sex ;
	private String mx_name ;
	private String mx_photo ;
	private String mx_full_area;
	private String remark;
	
	/**
	 * Defaults to an empty string, unlike the other strings here, so a read before setPingyin
	 * returns "" rather than null.
	 */
	private String pingyin = "";
	private String fans_status;
	private String group_id;
	private String motalk_id;
	
	public String getMotalk_id() {
		return motalk_id;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getFans_status() {
		return fans_status;
	}

	public void setFans_status(String fans_status) {
		this.fans_status = fans_status;
	}

	public String getGroup_id() {
		return group_id;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	public void setMotalk_id(String motalk_id) {
		this.motalk_id = motalk_id;
	}

	public String getPingyin() {
		return pingyin;
	}

	public void setPingyin(String pingyin) {
		this.pingyin = pingyin;
	}
	

	public String getMx_id() {
		return mx_id;
	}

	public void setMx_id(String mx_id) {
		this.mx_id = mx_id;
	}

	public int getMx_sex() {
		return mx_sex;
	}

	public void setMx_sex(int mx_sex) {
		this.mx_sex = mx_sex;
	}



	public long getMx_birthday() {
		return mx_birthday;
	}

	public void setMx_birthday(long mx_birthday) {
		this.mx_birthday = mx_birthday;
	}

	public void setMx_photo(String mx_photo) {
		this.mx_photo = mx_photo;
	}

	private long mx_birthday;
	
	public String getMx_name() {
		return mx_name;
	}

	public void setMx_name(String mx_name) {
		this.mx_name = mx_name;
	}

	public String getMx_photo() {
		return mx_photo;
	}
	
	public String getMx_full_area() {
		return mx_full_area;
	}

	public void setMx_full_area(String mx_full_area) {
		this.mx_full_area = mx_full_area;
	}

	private MsgSSBody ssBody;

	public MsgSSBody getSsBody() {
		return ssBody;
	}
	public void setSsBody(MsgSSBody ssBody) {
		this.ssBody = ssBody;
	}

	// 最后一条消息
	private IMMessageBean messageBean;
	// 是否置顶
	public boolean isTop = false;
	// 是否屏蔽
	private boolean isForbid = false ;
	private int unReadNum ;
	/**
	 * Starts at 0, which matches none of the UserType codes, so a fresh ImUser has no user type
	 * until setUserType is given one of them.
	 */
	private int userType = 0;
	private long topTime;         // 置顶的时间戳

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public IMMessageBean getMessageBean() {
		return messageBean;
	}

	public void setMessageBean(IMMessageBean messageBean) {
		this.messageBean = messageBean;
	}

	/**
	 * Reads the same flag as the public isTop field, so writes through either the field or setTop
	 * are seen here.
	 */
	public boolean isTop() {
		return isTop;
	}
	
	public void setTop( boolean isTop ){
		this.isTop = isTop ;
	}

	public boolean isForbid() {
		return isForbid;
	}

	public void setForbid(boolean isForbid) {
		this.isForbid = isForbid;
	}

	public int getUnReadNum() {
		return unReadNum;
	}

	public void setUnReadNum(int unReadNum) {
		this.unReadNum = unReadNum;
	}
	
	public long getTopTime() {
		return topTime;
	}

	public void setTopTime(long topTime) {
		this.topTime = topTime;
	}

	/**
	 * Static holder of the user type codes, 1 through 6, meant for userType.
	 */
	public static class UserType{
		public static final int MXUSER = 0x01;
		public static final int SHOPPINGDYNAMIC = 0x02;
		public static final int MXSERVICER = 0x03;
		public static final int MXSYSTEMSERVICER = 0x04;
		public static final int NEWFRIEND=0x05;
		public static final int NOTICE=0x06;
	}

	/**
	 * Lists every instance field except ssBody; messageBean is printed through
	 * IMMessageBean.toString, so it shows as JSON, or as null when no message is set.
	 */
	@Override
	public String toString() {
		return "ImUser [mx_id=" + mx_id + ", mx_sex=" + mx_sex + ", mx_name=" + mx_name + ", mx_photo=" + mx_photo + ", mx_full_area=" + mx_full_area + ", remark=" + remark + ", pingyin=" + pingyin + ", fans_status=" + fans_status + ", group_id=" + group_id + ", motalk_id=" + motalk_id + ", messageBean=" + messageBean + ", isTop=" + isTop + ", isForbid=" + isForbid + ", unReadNum=" + unReadNum + ", mx_birthday=" + mx_birthday + ", userType=" + userType + ", topTime=" + topTime
				+ "]";
	}

}
