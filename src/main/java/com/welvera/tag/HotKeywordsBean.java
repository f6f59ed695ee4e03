/*
 * Holds a tag list response: a list of KeywordsBean entries, each with a name, an id and two
 * flags, which the tag picker uses to mark a tag as chosen (isChange) or selectable (isCheckable).
 */
package com.welvera.tag;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *热门标签的bean
 */
public class HotKeywordsBean extends MXBaseBean {

	private static final long serialVersionUID = 3132630865208876870L;

	/**
	 * Starts as an empty list, so getData returns non-null unless setData is given null.
	 */
	private List<KeywordsBean> data = new ArrayList<HotKeywordsBean.KeywordsBean>();
	
	public List<KeywordsBean> getData() {
		return data;
	}




	public void setData(List<KeywordsBean> data) {
		this.data = data;
	}
	



	/**
	 * Inner, non-static class: instances are made as outer.new KeywordsBean(), as the activity
	 * does with beans.new KeywordsBean(), and each keeps a reference to its outer bean.
	 */
	public class KeywordsBean implements Serializable{
		

		private static final long serialVersionUID = 2723210877453122778L;
		

		private String name;
		
		private int id;

		private boolean isChange;
		
		private boolean isCheckable;
		
		
		
		public String getName() {
			return name;
		}



		public int getId() {
			return id;
		}



		public void setName(String name) {
			this.name = name;
		}



		public void setId(int id) {
			this.id = id;
		}

		
		/*标签改变*/
		public boolean isChange() {
			return isChange;
		}



		public void setChenge(boolean isChange) {
			this.isChange = isChange;
		}


		/*可以用*/
		public boolean isCheckable() {
			return isCheckable;
		}



		public void setCheckable(boolean isCheckable) {
			this.isCheckable = isCheckable;
		}


		
	}
	
}
