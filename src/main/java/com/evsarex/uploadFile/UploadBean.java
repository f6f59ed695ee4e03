package com.evsarex.uploadFile;

import com.evsarex.lib.volley.MXBaseBean;

/**
 * Reply of the single-file upload: the common head plus data, the stored file's url (or path).
 */
public class UploadBean extends MXBaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Null when the reply carries no data, and always null in the bean made for a failed upload.
	 */
	private String data;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
