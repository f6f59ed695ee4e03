package com.evsarex.uploadFile;

import com.evsarex.lib.volley.MXBaseBean;

import java.util.ArrayList;
import java.util.List;

/** Reply of an upload of several files: each file's stored address and whether it went up. */
public class UploadMultiFilesBean extends MXBaseBean {

	private static final long serialVersionUID = -1285707404426830457L;

	/**
	 * Starts empty, so a failure bean and a reply without data give an empty list.
	 */
	private List<DataBean> data = new ArrayList<DataBean>();

	public List<DataBean> getData() {
		return data;
	}

	public void setData(List<DataBean> data) {
		this.data = data;
	}

	/** One file's outcome, as MutilUploadBean's results carry it. */
	public static class DataBean extends MutilUploadBean.UploadResultBean {

		private static final long serialVersionUID = 6146216014271862071L;
	}
}
