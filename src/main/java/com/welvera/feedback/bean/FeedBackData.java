package com.welvera.feedback.bean;

import com.evsarex.lib.volley.MXBaseBean;

/** Reply of a member feedback: the id of the feedback record, above zero once it is made. */
public class FeedBackData extends MXBaseBean {

	private static final long serialVersionUID = 6271308512339470318L;

	/**
	 * 0 until set; only a value above zero means the record was made.
	 */
	private long data;

	public long getData() {
		return data;
	}

	public void setData(long data) {
		this.data = data;
	}
}
