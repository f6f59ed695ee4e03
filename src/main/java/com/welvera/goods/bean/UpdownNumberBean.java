/*
 * Carries three independent counts in one nested Data object. Data starts non-null and every count
 * starts at 0, so a count never set reads as zero.
 */
package com.welvera.goods.bean;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;

/** Reply of how many of a shop's goods are on sale, off sale and waiting to go on sale. */
public class UpdownNumberBean extends MXBaseBean {

	private static final long serialVersionUID = -1843150983411706416L;

	private Data data = new Data();

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data implements Serializable {

		private static final long serialVersionUID = 4450373929418367727L;

		/**
		 * None of these counts is derived from the others here.
		 */
		private int upCount;
		private int downCount;
		private int willUpCount;

		public int getUpCount() {
			return upCount;
		}

		public void setUpCount(int upCount) {
			this.upCount = upCount;
		}

		public int getDownCount() {
			return downCount;
		}

		public void setDownCount(int downCount) {
			this.downCount = downCount;
		}

		public int getWillUpCount() {
			return willUpCount;
		}

		public void setWillUpCount(int willUpCount) {
			this.willUpCount = willUpCount;
		}
	}
}
