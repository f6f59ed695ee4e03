/*
 * Response bean whose data is a list of ActivityDetailBean's UserBo entries; the list starts empty
 * rather than null, so getData returns null only after setData(null).
 */
package com.welvera.activities.bean;

import com.evsarex.lib.volley.MXBaseBean;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesLotteryBean extends MXBaseBean {
	
	private static final long serialVersionUID = 1L;

	private List<ActivityDetailBean.ActivityDetail.UserBo> data = new ArrayList<ActivityDetailBean.ActivityDetail.UserBo>();

	public List<ActivityDetailBean.ActivityDetail.UserBo> getData() {
		return data;
	}

	public void setData(List<ActivityDetailBean.ActivityDetail.UserBo> data) {
		this.data = data;
	}

}
