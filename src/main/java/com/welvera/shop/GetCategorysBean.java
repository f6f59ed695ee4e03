package com.welvera.shop;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the categories under one parent; also the copy cached on disk.
 */
public class GetCategorysBean extends MXBaseBean {

	/**
	 * Changing this number makes copies written with Java serialization under the old one
	 * unreadable.
	 */
	private static final long serialVersionUID = -7973643758494020772L;

	private CategorysData data;

	public CategorysData getData() {
		return data;
	}

	public void setData(CategorysData data) {
		this.data = data;
	}

	/**
	 * The categories.
	 */
	public static class CategorysData implements Serializable {

		private static final long serialVersionUID = -8993367556103773218L;

		/**
		 * Stays null when the reply has no list, so readers check it before use.
		 */
		private List<CategoryBean> list;

		public List<CategoryBean> getList() {
			return list;
		}

		public void setList(List<CategoryBean> list) {
			this.list = list;
		}
	}
}
