/*
 * Collects the fields of an activity being released and reports, after most changes, whether the
 * form is complete. Notifying setters store their value, call isCanRelease (which recomputes
 * canRelease and marks hasEdited) and pass the result to the registered listener. The listener
 * must therefore be non-null before any such setter runs; setTheme and the String form of
 * setPictureUrls store without notifying. ReleaseActivityBean's constructor copies the submitted
 * fields out of this object.
 */
package com.welvera.activities.bean;

import android.annotation.SuppressLint;

import com.welvera.dynamic.bean.ShopBean;
import com.evsarex.uploadFile.UploadMultiFilesBean;
import com.evsarex.view.draggrid.GragGridItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReleaseData implements Serializable {
	private static final long serialVersionUID = -8812383458597782735L;
	private String pictureUrls; // 活动图片
	private String theme;
	private long startTime;
	private long endTime;
	private int personNumber;
	private String detail;	//活动内容
	private ArrayList<String> shopIdList; //已选择店铺的id
	/**
	 * isCanRelease refuses release while this is still -1.
	 */
	private int activityTypeId = -1; //活动类型，-1 表示未选择
	private int couponId;// 优惠券
	private int organizer;	//发起人类型

	private int isNeedNotice = 1; //是否需要通知
	private List<String> picList;
	private boolean canRelease;
	public int activityId;	//发布活动成功后返回的活动id
	public boolean hasEdited = false;
	private onValuesChangerListener listener;//每次数据变化时通知是否可以发布

	public interface onValuesChangerListener {

		void onValuesChanger(boolean isCanRelease);
	}

	public ReleaseData(onValuesChangerListener listener) {
		this.listener = listener;
	}

	/**
	 * Release needs at least one picture path, a non-empty theme and detail, non-zero start time,
	 * end time and person count, at least one shop and a chosen type; coupon, organizer, notice
	 * and pictureUrls are not checked. Each call also sets hasEdited, so hasEdited becomes true
	 * even from the first check inside setListener.
	 */
	@SuppressLint("NewApi")
	public boolean isCanRelease() {
		this.setCanRelease((((picList != null && picList.size() != 0) && (theme != null && !theme.isEmpty()))//
				&& (startTime != 0 && endTime != 0) //
				&& (personNumber != 0) //
				&& (detail != null && !detail.isEmpty()) //
				&& (shopIdList != null && shopIdList.size() != 0) //
				&& (activityTypeId != -1)));
		return canRelease;
	}

	public List<String> getPicList() {
		return picList;
	}

	private void setCanRelease(boolean canRelease) {
		this.canRelease = canRelease;
		this.hasEdited = true;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
		this.listener.onValuesChanger(isCanRelease());
	}

	public String getTheme() {
		return theme;
	}

	public long getEndTime() {
		return endTime;
	}

	public int getPersonNumber() {
		return personNumber;
	}

	public String getDetail() {
		return detail;
	}

	public ArrayList<String> getShopIdList() {
		return shopIdList;
	}

	/**
	 * Returns the same list as the no-argument getter; the flag does not change the result.
	 */
	public ArrayList<String> getShopIdList(boolean shouldFormat) {
		return shopIdList;
	}

	public int getActivityTypeId() {
		return activityTypeId;
	}

	public int getCouponId() {
		return couponId;
	}

	public int getOrganizer() {
		return organizer;
	}

	public int getIsNeedNotice() {
		return isNeedNotice;
	}

	

	public void setListener(onValuesChangerListener listener) {
		this.listener = listener;
		this.listener.onValuesChanger(isCanRelease());
	}

	public void setPictureUrls(String pictureUrls) {
		this.pictureUrls = pictureUrls;
	}

	/**
	 * Does not notify the listener, so a theme change alone is reported only with the next
	 * notifying setter.
	 */
	public void setTheme(String theme) {
		this.theme = theme;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
		this.listener.onValuesChanger(isCanRelease());
	}

	public void setPersonNumber(int personNumber) {
		this.personNumber = personNumber;
		this.listener.onValuesChanger(isCanRelease());
	}

	public void setDetail(String detail) {
		this.detail = detail;
		this.listener.onValuesChanger(isCanRelease());
	}

	/**
	 * Turns shops into their ids as strings and drops repeats: shops with ids 5, 7, 5 give the ids
	 * 5 and 7. A null argument keeps the current ids, though the list is created empty if it does
	 * not exist yet. The list object itself is reused, so anyone holding it sees the change.
	 */
	public void setShopIdList(ArrayList<ShopBean> shopBeanList) {
		if (shopIdList == null) {
			shopIdList = new ArrayList<String>();
		}
		if (shopBeanList != null) {
			shopIdList.clear();
			for (ShopBean curShopBean : shopBeanList) {
				if (!shopIdList.contains(curShopBean.getId() + "")) {
					shopIdList.add(curShopBean.getId() + "");
				}
			}
		}
		this.listener.onValuesChanger(isCanRelease());
	}

	public void setActivityTypeId(int activityTypeId) {
		this.activityTypeId = activityTypeId;
		this.listener.onValuesChanger(isCanRelease());
	}

	public void setCouponId(int couponId) {
		this.couponId = couponId;
		this.listener.onValuesChanger(isCanRelease());
	}

	public void setOrganizer(int organizer) {
		this.organizer = organizer;
		this.listener.onValuesChanger(isCanRelease());
	}

	public void setIsNeedNotice(int isNeedNotice) {
		this.isNeedNotice = isNeedNotice;
		this.listener.onValuesChanger(isCanRelease());
	}

	@Override
	public String toString() {
		return "ReleaseData [pictureUrls=" + pictureUrls + ", theme=" + theme
				+ ", startTime=" + startTime + ", endTime=" + endTime
				+ ", personNumber=" + personNumber + ", detail=" + detail
				+ ", shopIdList=" + shopIdList + ", activityTypeId="
				+ activityTypeId + ", couponId=" + couponId + ", organizer="
				+ organizer + ", isNeedNotice=" + isNeedNotice + ", picList="
				+ picList + ", canRelease=" + canRelease + "]";
	}

	/**
	 * Keeps one path per item, preferring the local imagePath over the remote url and skipping
	 * items that have neither; the argument must not be null.
	 */
	public void setPicList(List<GragGridItem> startPictureIndex) {
		ArrayList<String> paths = new ArrayList<String>();
		for (GragGridItem gragGridItem : startPictureIndex) {
			if (gragGridItem.imagePath != null) {
				paths.add(gragGridItem.imagePath);
			} else if (gragGridItem.url != null) {
				paths.add(gragGridItem.url);
			}
		}
		picList = paths;
		this.listener.onValuesChanger(isCanRelease());
	}

	public String getPictureUrls() {
		return pictureUrls;
	}

	/**
	 * Joins the upload results into one string with | between file paths and strips the trailing
	 * separator: paths a and b give a|b, and an empty list gives an empty string. The list must
	 * not be null.
	 */
	public void setPictureUrls(List<UploadMultiFilesBean.DataBean> list) {
		StringBuffer buff = new StringBuffer();
		for (UploadMultiFilesBean.DataBean bean : list) {
			String filepath = bean.getFilepath();
			buff.append(filepath);
			buff.append("|");
		}
		int length = buff.length();
		if(length>0){
			try {
				buff.replace(length - 1, length, "");
			} catch (StringIndexOutOfBoundsException e) {
			}
		}
		this.pictureUrls = buff.toString();
		this.listener.onValuesChanger(isCanRelease());
	}

}
