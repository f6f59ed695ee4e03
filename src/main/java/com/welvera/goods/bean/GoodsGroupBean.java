package com.welvera.goods.bean;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of a shop's goods groups. Group 0 is the default group, which holds the goods put in no
 * other group.
 */
public class GoodsGroupBean extends MXBaseBean {

	private static final long serialVersionUID = 6406216497624611290L;

	/**
	 * data and the group list start non-null; only the setters can make them null.
	 */
	private Data data = new Data();

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {

		private static final long serialVersionUID = -4071372693221101245L;

		private List<GoodsBean> groupList = new ArrayList<GoodsBean>();

		public List<GoodsBean> getGroupList() {
			return groupList;
		}

		public void setGroupList(List<GoodsBean> groupList) {
			this.groupList = groupList;
		}

		/** One group: its id, name and how many goods it holds; selected while it is picked. */
		public static class GoodsBean implements Serializable {

			private static final long serialVersionUID = 2260355052810848371L;

			/**
			 * Public as well as behind accessors; both reach the same field. An unset id also
			 * reads 0, the default group's id.
			 */
			public int id;
			private String name;
			private int goodsCount;
			/**
			 * False until set. The mark travels with the bean when it is serialized.
			 */
			public boolean selected;

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public int getGoodsCount() {
				return goodsCount;
			}

			public void setGoodsCount(int goodsCount) {
				this.goodsCount = goodsCount;
			}

			public boolean isSelected() {
				return selected;
			}

			public void setSelected(boolean selected) {
				this.selected = selected;
			}
		}
	}
}
