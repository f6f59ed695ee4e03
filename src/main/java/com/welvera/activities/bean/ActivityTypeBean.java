/*
 * Extends MXBaseBean to hold a list of activity types, each with an id, a name and an order, plus
 * a selected flag that defaults to false. The list starts empty, and entries are plain mutable
 * records with no checks on their values.
 */
package com.welvera.activities.bean;

import com.evsarex.lib.volley.MXBaseBean;

import java.util.ArrayList;
import java.util.List;

public class ActivityTypeBean extends MXBaseBean {

	private static final long serialVersionUID = 1L;
	private List<ActivityTypeData> data;

	public ActivityTypeBean() {
		super();
		data = new ArrayList<ActivityTypeBean.ActivityTypeData>();
	}

	public List<ActivityTypeData> getData() {
		return data;
	}

	public void setData(List<ActivityTypeData> data) {
		this.data = data;
	}

	public static class ActivityTypeData {
		private int activityTypeId;
		private String activityTypeName;
		private int activityTypeOrder;
		/**
		 * Only setSelected changes this flag, so a caller that toggles one choice must clear any
		 * earlier choice itself.
		 */
		private boolean selected;

		public ActivityTypeData() {
			super();
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public int getActivityTypeId() {
			return activityTypeId;
		}

		public String getActivityTypeName() {
			return activityTypeName;
		}

		public int getActivityTypeOrder() {
			return activityTypeOrder;
		}

		public void setActivityTypeId(int activityTypeId) {
			this.activityTypeId = activityTypeId;
		}

		public void setActivityTypeName(String activityTypeName) {
			this.activityTypeName = activityTypeName;
		}

		public void setActivityTypeOrder(int activityTypeOrder) {
			this.activityTypeOrder = activityTypeOrder;
		}

	}

}
