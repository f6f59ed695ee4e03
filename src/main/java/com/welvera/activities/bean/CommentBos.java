/*
 * Holds one comment on an activity, with the commenter, an optional reply target, the content and
 * a picture. All fields are plain values except the time: setCreateTime parses a GMT timestamp and
 * stores it, re-formatted in the device's default time zone, as commentTime, which getCommentTime
 * returns. setCommentTime stores its argument as given, so the two setters differ in whether the
 * time is converted.
 */
package com.welvera.activities.bean;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 活动评论的信息
 * 
 */
public class CommentBos implements Serializable {

	private static final long serialVersionUID = 210693176604211571L;

	private int activityId;// 活动的ID
	private String avatar;// 评论者的图像
	private long commenterId;// 评论者的ID
	private String commenterName;// 评论者的名称
	private int commentType;// 评论主题类型
	private String commentTime;// 评论的时间
	private String content; // 评论的内容
	private String pictureUrl; // 图片的URL
	private long replyId;// 回复人的ID
	private String replyName;// 回复人的名称
	private int replyType;// 回复类型

	@Override
	public String toString() {
		// Lists every field for logging; it shows the stored commentTime, not the raw input of
		// setCreateTime.
		return "CommentBos [activityId=" + activityId + ", avatar=" + avatar
				+ ", commenterId=" + commenterId + ", commenterName="
				+ commenterName + ", commentType=" + commentType
				+ ", commentTime=" + commentTime + ", content=" + content
				+ ", pictureUrl=" + pictureUrl + ", replyId=" + replyId
				+ ", replyName=" + replyName + ", replyType=" + replyType + "]";
	}

	public int getActivityId() {
		return activityId;
	}

	public String getAvatar() {
		return avatar;
	}

	public long getCommenterId() {
		return commenterId;
	}

	public String getCommenterName() {
		return commenterName;
	}

	public int getCommentType() {
		return commentType;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public long getReplyId() {
		return replyId;
	}

	public String getReplyName() {
		return replyName;
	}

	public int getReplyType() {
		return replyType;
	}

	public void setActivityId(int activityId) {
		this.activityId = activityId;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCommenterId(long commenterId) {
		this.commenterId = commenterId;
	}

	public void setCommenterName(String commenterName) {
		this.commenterName = commenterName;
	}

	public void setCommentType(int commentType) {
		this.commentType = commentType;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public void setReplyId(long replyId) {
		this.replyId = replyId;
	}

	public void setReplyName(String replyName) {
		this.replyName = replyName;
	}

	public void setReplyType(int replyType) {
		this.replyType = replyType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCommentTime() {
		return commentTime;
	}

	/**
	 * Expects createTime as yyyy-MM-dd HH:mm:ss written in GMT; the value is converted, not
	 * copied. For example, on a device set to GMT+8 an input with hour 10 is stored with hour 18,
	 * and the day moves forward when the shift crosses midnight.
	 */
	public void setCreateTime(String createTime) {
		SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		formatter1.setTimeZone(TimeZone.getTimeZone("GMT"));
		Date dateTmp = null;
		try {
			dateTmp = formatter1.parse(createTime);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		// This formatter has no zone set, so it uses the device default, which is what moves the
		// parsed GMT instant into local time.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStrTmp = sdf.format(dateTmp);
        if (dateStrTmp != null && dateStrTmp.length() > 16) {
            this.commentTime = dateStrTmp.substring(5, 16);
        }
		this.commentTime = dateStrTmp;
	}

}
