/*
 * Extends MXBaseBean to hold a list of activity types as TypeList records. These carry the same
 * id, name and order as ActivityTypeBean's entries, but no selection flag. The list starts empty,
 * and nothing here sorts by order, so entries keep the order in which they were added.
 */
package com.welvera.activities.bean;

import com.evsarex.lib.volley.MXBaseBean;

import java.util.ArrayList;
import java.util.List;

public class ActivityTypeListBean extends MXBaseBean {

	private static final long serialVersionUID = 1L;
	private List<TypeList> data;

	public ActivityTypeListBean() {
		super();
		data = new ArrayList<TypeList>();
	}

	public List<TypeList> getData() {
		return data;
	}

	public void setData(List<TypeList> data) {
		this.data = data;
	}

	public static class TypeList {

		private int activityTypeId;
		private String activityTypeName;
		private int activityTypeOrder;

		public int getActivityTypeId() {
			return activityTypeId;
		}

		public void setActivityTypeId(int activityTypeId) {
			this.activityTypeId = activityTypeId;
		}

		public String getActivityTypeName() {
			return activityTypeName;
		}

		public void setActivityTypeName(String activityTypeName) {
			this.activityTypeName = activityTypeName;
		}

		public int getActivityTypeOrder() {
			return activityTypeOrder;
		}

		public void setActivityTypeOrder(int activityTypeOrder) {
			this.activityTypeOrder = activityTypeOrder;
		}
	}

}
