/*
 * Holds one parsed marketing report response on top of MXBaseBean, adding data and paging values.
 * sortReportItem pads and reorders the data list in place, so each slot from 0 to typeOrder.length
 * - 1 gets that slot's type.
 */
package com.welvera.report.bean;

import com.evsarex.lib.volley.MXBaseBean;

import java.util.List;

public class MarketingReportBean extends MXBaseBean{
	private static final long serialVersionUID = 3738089769334565840L;
	private MarketingReportData data;
	private int page;
	private int totalCount;
	
	public void setData(MarketingReportData data) {
		this.data = data;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public MarketingReportData getData() {
		return data;
	}
	public int getPage() {
		return page;
	}
	public int getTotalCount() {
		return totalCount;
	}
	
	public class MarketingReportData{
		private List<ReportItem> list;

		public void setList(List<ReportItem> list) {
			this.list = list;
		}
		public List<ReportItem> getList() {
			return list;
		}
		// Pads the list with empty items, then moves items so their types follow the given order
		public void sortReportItem(int[] typeOrder) {
			// Padding items have isEmpty true and type 0 by default.
			if(list.size() < typeOrder.length) {
				int addCount = typeOrder.length - list.size();
				for (int i = 0; i < addCount; i ++) {
					list.add(new ReportItem(true));
				}
			}
			// Each scan starts at index 0, including slots already filled for earlier types, and
			// takes the first match.
			for(int i = 0; i < typeOrder.length; i ++) {
				for(int j = 0; j < list.size(); j ++) {
					if(list.get(j).getType() == typeOrder[i]) {
						// When the match is at or after i, inserting at i shifts it to j + 1, so
						// removing j + 1 moves it from j to i. With order {1,2,3} and types [3,1],
						// padding gives [3,1,E] and the result is [1,E retyped 2,3].
						list.add(i, list.get(j));
						list.remove(j + 1);
						break;
					} else if (j == list.size() - 1) {
						// If no entry has typeOrder[i], the current last element moves to slot i
						// and its type is overwritten, whether or not it is a padding item.
						list.add(i, list.get(j));
						list.get(i).setType(typeOrder[i]);
						list.remove(j + 1);
						break;
					}
				}
			}
		}
		public class ReportItem{
			private int timesCnt;
			private int shopId;
			private int type;
			private int verage;
			private double percent;
			private boolean isEmpty;
			
			public ReportItem() {}
			/**
			 * Passing true marks a padding item. The no-argument constructor leaves isEmpty false.
			 */
			public ReportItem(boolean isEmpty) {
				this.isEmpty = isEmpty;
			}
			public boolean isEmpty() {
				return isEmpty;
			}
			public void setEmpty(boolean isEmpty) {
				this.isEmpty = isEmpty;
			}
			public void setTimesCnt(int timesCnt) {
				this.timesCnt = timesCnt;
			}
			public void setShopId(int shopId) {
				this.shopId = shopId;
			}
			public void setType(int type) {
				this.type = type;
			}
			public void setVerage(int verage) {
				this.verage = verage;
			}
			public void setPercent(double percent) {
				// The cast drops the fraction, e.g. 45.9 is stored as 45.0.
				this.percent = (int)percent;
			}
			public int getTimesCnt() {
				return timesCnt;
			}
			public int getShopId() {
				return shopId;
			}
			public int getType() {
				return type;
			}
			public int getVerage() {
				return verage;
			}
			public double getPercent() {
				return percent;
			}
			
		}
	}
}
