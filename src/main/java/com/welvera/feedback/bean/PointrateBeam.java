/*
 * Response model that extends MXBaseBean and carries a list of Pointrate entries, each tying a
 * company id, shop id and rate type to a cash amount and a point count.
 */
package com.welvera.feedback.bean;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PointrateBeam extends MXBaseBean {
	private static final long serialVersionUID = 4327788474554589062L;
	/**
	 * Starts as an empty list, so getData returns a usable list before any setData call; setData
	 * stores the given reference, null included.
	 */
	private List<Pointrate> data = new ArrayList<Pointrate>();

	public List<Pointrate> getData() {
		return data;
	}

	public void setData(List<Pointrate> data) {
		this.data = data;
	}

	/**
	 * A non-static inner class, so each instance holds a reference to a PointrateBeam, and
	 * constructing one with new needs an enclosing instance.
	 */
	public class Pointrate implements Serializable {
		private static final long serialVersionUID = -8225189467528859488L;
		private long id;
		private long companyId;
		private long shopId;
		private int rateType;
		private int cashAmount;
		private int pointCnt;

		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}

		public long getCompanyId() {
			return companyId;
		}

		public void setCompanyId(long companyId) {
			this.companyId = companyId;
		}

		public long getShopId() {
			return shopId;
		}

		public void setShopId(long shopId) {
			this.shopId = shopId;
		}

		public int getRateType() {
			return rateType;
		}

		public void setRateType(int rateType) {
			this.rateType = rateType;
		}

		public int getCashAmount() {
			return cashAmount;
		}

		public void setCashAmount(int cashAmount) {
			this.cashAmount = cashAmount;
		}

		public int getPointCnt() {
			return pointCnt;
		}

		public void setPointCnt(int pointCnt) {
			this.pointCnt = pointCnt;
		}

	}
}
