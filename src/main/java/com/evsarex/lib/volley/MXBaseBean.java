package com.evsarex.lib.volley;

import java.io.Serializable;

/**
 * Common head of every JSON reply: whether the call succeeded, the server's code (a string resource
 * name for its message), the message and the server date.
 */
public class MXBaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Defaults to false, so a bean made with new reads as a failed call; the upload tasks rely on
	 * this.
	 */
	private boolean result;
	private String code;
	private String msg;
	private String date;

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
