/*
 * Carries one page of point movements as data.list, where each entry holds its author's name and
 * id, its creation time as text and its amount as a whole number; every level implements
 * Serializable.
 */
package com.welvera.wallet.bean;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a shop's point movements: who made each, when, and how many points.
 */
public class IntegralListBean extends MXBaseBean {

	private static final long serialVersionUID = 8047166210093475591L;

	private IntegralListData data;

	public IntegralListData getData() {
		return data;
	}

	public void setData(IntegralListData data) {
		this.data = data;
	}

	/**
	 * An inner, not static, class, so each instance belongs to an IntegralListBean; the same holds
	 * for IntegralData inside it.
	 */
	public class IntegralListData implements Serializable {

		private static final long serialVersionUID = -6648813560338426718L;

		private List<IntegralData> list;

		public List<IntegralData> getList() {
			return list;
		}

		public void setList(List<IntegralData> list) {
			this.list = list;
		}

		public class IntegralData implements Serializable {

			private static final long serialVersionUID = 3975180437113315870L;

			private String createdName;
			private String createdBy;
			/**
			 * Kept as the text the answer gives, with no parsing here.
			 */
			private String createdOn;
			/**
			 * The amount as a whole count of points.
			 */
			private long txAmt;

			public String getCreatedName() {
				return createdName;
			}

			public void setCreatedName(String createdName) {
				this.createdName = createdName;
			}

			public String getCreatedBy() {
				return createdBy;
			}

			public void setCreatedBy(String createdBy) {
				this.createdBy = createdBy;
			}

			public String getCreatedOn() {
				return createdOn;
			}

			public void setCreatedOn(String createdOn) {
				this.createdOn = createdOn;
			}

			public long getTxAmt() {
				return txAmt;
			}

			public void setTxAmt(long txAmt) {
				this.txAmt = txAmt;
			}
		}
	}
}
