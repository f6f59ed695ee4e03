/*
 * Extends MXBaseBean to hold a list of managed activities, each a serializable ManagermentBean.
 * Beyond plain fields, each entry turns its numeric status into display resources: setStatus fills
 * the image, label and color fields, and getStateStr later resolves the label with a Context. Only
 * setStatus fills those three display fields, so the status must be set before they are read.
 */
package com.welvera.activities.bean;

import android.content.Context;
import android.graphics.Color;

import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.promo.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ActivityManagerListBean extends MXBaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts as an empty list, so getData returns null only after setData(null).
	 */
	private List<ManagermentBean> data;

	public ActivityManagerListBean() {
		super();
		data = new ArrayList<ManagermentBean>();
	}

	public List<ManagermentBean> getData() {
		return data;
	}

	public void setData(List<ManagermentBean> data) {
		this.data = data;
	}

	public static class ManagermentBean implements Serializable {

		private static final long serialVersionUID = 106511703743525588L;
		private int activityId;
		private String pictureUrl;
		private String theme;
		private String creatTime;
		private String beginTime;
		private int status;
		private String finishTime;
		private int stateColor;// 背景颜色
		/**
		 * stateImg and stateStr hold Android resource ids, not images or text, and stay zero until
		 * setStatus runs.
		 */
		private int stateImg;// 图片
		private int stateStr;// 文字
		private int joinCount;
		private int viewCount;
		private int delayHour;
		public int getStateColor() {
			return stateColor;
		}

		public void setStateColor(int color) {
			this.stateColor = color;
		}

		public int getStateImg() {
			return stateImg;
		}

		/**
		 * Resolves the label resource id with the given Context and turns any failure into an
		 * empty string instead of an exception. For example, if setStatus was never called the id
		 * is still zero, getString throws Resources.NotFoundException, and the result is an empty
		 * string; a null context ends the same way.
		 */
		public String getStateStr(Context context) {
			String statusStr = "";
			try {
				statusStr = context.getString(stateStr);
			} catch (Exception e) {
			}
			return statusStr;
		}

		public String getFinishTime() {
			return finishTime;
		}

		public void setFinishTime(String finishTime) {
			this.finishTime = finishTime;
		}

		public int getActivityId() {
			return activityId;
		}

		public String getPictureUrl() {
			return pictureUrl;
		}

		public String getTheme() {
			return theme;
		}

		public String getCreatTime() {
			return creatTime;
		}

		public String getBeginTime() {
			return beginTime;
		}

		public int getStatus() {
			return status;
		}

		public int getJoinCount() {
			return joinCount;
		}

		public int getViewCount() {
			return viewCount;
		}

		public int getDelayHour() {
			return delayHour;
		}

		public void setActivityId(int activityId) {
			this.activityId = activityId;
		}

		public void setPictureUrl(String pictureUrl) {
			this.pictureUrl = pictureUrl;
		}

		public void setTheme(String theme) {
			this.theme = theme;
		}

		public void setCreatTime(String creatTime) {
			this.creatTime = creatTime;
		}

		public void setBeginTime(String beginTime) {
			this.beginTime = beginTime;
		}

		public void setStatus(int status) {
			this.status = status;
		
			// Statuses 0 to 4 each pick an image, a label and a background color, and any other
			// value falls back to the same choice as 0. Statuses 1 and 2 share the image and color
			// and differ only in label, so a status of 2 shows the failed icon with the
			// system-removal text.
			switch (status) {
			case 0:
				stateImg = R.drawable.ic_act_playing;
				stateStr = R.string.activities_status_underway;
				setStateColor(Color.parseColor("#FF683B"));
				break;
			case 1:
				stateImg = R.drawable.ic_act_failed;
				stateStr = R.string.activities_status_cancle;
				setStateColor(Color.parseColor("#CCCCCC"));
				break;
			case 2:
				stateImg = R.drawable.ic_act_failed;
				stateStr = R.string.activities_status_systemRemover;
				setStateColor(Color.parseColor("#CCCCCC"));
				break;
			case 3:
				stateImg = R.drawable.ic_act_ready;
				stateStr = R.string.activities_status_willBegin;
				setStateColor(Color.parseColor("#7790DF"));
				break;
			case 4:
				stateImg = R.drawable.ic_act_finish;
				stateStr = R.string.activities_status_finish;
				setStateColor(Color.parseColor("#8963C8"));
				break;
			default:
				stateImg = R.drawable.ic_act_playing;
				stateStr = R.string.activities_status_underway;
				setStateColor(Color.parseColor("#FF683B"));
				break;
			}
		}

		public void setJoinCount(int joinCount) {
			this.joinCount = joinCount;
		}

		public void setViewCount(int viewCount) {
			this.viewCount = viewCount;
		}

		public void setDelayHour(int delayHour) {
			this.delayHour = delayHour;
		}

	}
}
