/*
 * Holds a fans list response: the outer bean wraps a FansListData payload that carries a list of
 * FansBean friends and a phoneNoQuery flag, each reached through plain getters and setters.
 */
package com.welvera.wallet.bean;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *
 * 粉丝列表
 *
 */
public class FansListBean extends MXBaseBean{

	private static final long serialVersionUID = -342406827563523492L;

	/**
	 * No default value, so getData returns null until setData runs.
	 */
	private FansListData data;

	public FansListData getData() {
		return data;
	}

	public void setData(FansListData data) {
		this.data = data;
	}

	public class FansListData implements Serializable{
		private static final long serialVersionUID = -4935330605512356237L;
		private boolean phoneNoQuery;
		/**
		 * Starts empty, so getFriends returns a non-null list unless setFriends is passed null.
		 */
		private ArrayList<FansBean> friends = new ArrayList<FansBean>();

		public ArrayList<FansBean> getFriends() {
			return friends;
		}

		public void setFriends(ArrayList<FansBean> friends) {
			this.friends = friends;
		}

		public boolean isPhoneNoQuery() {
			return phoneNoQuery;
		}

		public void setPhoneNoQuery(boolean phoneNoQuery) {
			this.phoneNoQuery = phoneNoQuery;
		}
	}

}
