/*
 * Holds the category tree in three nested levels: the bean's data wraps a list of top-level items,
 * and each item holds its own list of children. A newly built bean has an empty list at every
 * level, so reading it before anything fills it yields no categories rather than null. Only a
 * setter handed null puts a null there.
 */
package com.welvera.goods.bean;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the goods categories: the top-level categories, each with the categories under it.
 * A category is named by its code (the string resource "goods_category_" + code); a child's pid
 * is its parent's code.
 */
public class GoodsCategoryBean extends MXBaseBean {

	private static final long serialVersionUID = 3302811915093561206L;

	private GoodsCategoryData data = new GoodsCategoryData();

	public GoodsCategoryData getData() {
		return data;
	}

	public void setData(GoodsCategoryData data) {
		this.data = data;
	}

	public static class GoodsCategoryData implements Serializable {

		private static final long serialVersionUID = -2516410218617049921L;

		/**
		 * Order is kept as the list gives it; nothing here sorts the categories or removes
		 * duplicates.
		 */
		private List<GoodsCategoryItem> list = new ArrayList<GoodsCategoryItem>();

		public List<GoodsCategoryItem> getList() {
			return list;
		}

		public void setList(List<GoodsCategoryItem> list) {
			this.list = list;
		}

		public static class GoodsCategoryItem implements Serializable {

			private static final long serialVersionUID = 8571035432914337703L;

			private long id;
			private String code;
			/**
			 * Starts empty, so a top-level category with no sub-categories can be looped over
			 * without a null check.
			 */
			private List<GoodsCategoryChildren> children = new ArrayList<GoodsCategoryChildren>();

			public long getId() {
				return id;
			}

			public void setId(long id) {
				this.id = id;
			}

			public String getCode() {
				return code;
			}

			public void setCode(String code) {
				this.code = code;
			}

			public List<GoodsCategoryChildren> getChildren() {
				return children;
			}

			public void setChildren(List<GoodsCategoryChildren> children) {
				this.children = children;
			}

			public static class GoodsCategoryChildren implements Serializable {

				private static final long serialVersionUID = -5830447209618316520L;

				private long id;
				/**
				 * A string, compared against a parent's code rather than the parent's numeric id.
				 */
				private String pid;
				private String code;

				public long getId() {
					return id;
				}

				public void setId(long id) {
					this.id = id;
				}

				public String getPid() {
					return pid;
				}

				public void setPid(String pid) {
					this.pid = pid;
				}

				public String getCode() {
					return code;
				}

				public void setCode(String code) {
					this.code = code;
				}
			}
		}
	}
}
