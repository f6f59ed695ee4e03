package com.welvera.activities.bean;

import com.evsarex.lib.volley.MXBaseBean;

/**
 * Reply of publishing an activity: data is "activityId|shopId", the new activity and the shop
 * whose detail the release screen opens next.
 */
public class ReleaseActivitySucessBean extends MXBaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Two ids in one string, split at '|', with the activity id first.
	 */
	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
