/*
 * Extends MXBaseBean to carry a list of CommentBos; the list starts empty and is replaced as a
 * whole by setData.
 */
package com.welvera.activities.bean;

import com.evsarex.lib.volley.MXBaseBean;

import java.util.ArrayList;
import java.util.List;

public class Commentaries extends MXBaseBean {

	private static final long serialVersionUID = 1L;
	private List<CommentBos> data;

	public Commentaries() {
		super();
		data = new ArrayList<CommentBos>();
	}

	public List<CommentBos> getData() {
		return data;
	}

	public void setData(List<CommentBos> data) {
		this.data = data;
	}

}
