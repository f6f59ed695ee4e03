package com.welvera.activities.bean;

/**
 * Request body for changing an activity: what ReleaseActivityBean sends for a new one, and the id
 * of the activity changed.
 */
public class EditActivityBean extends ReleaseActivityBean {

	int activityId;

	public EditActivityBean(ReleaseData data) {
		super(data);
		// The id comes from the same ReleaseData the release fields are built from.
		this.activityId = data.activityId;
	}

	public int getActivityId() {
		return activityId;
	}
}
