/*
 * Response model for the purchase record search: data holds two record lists, current and history,
 * plus today's and the historical totals as a trade count and a deal count text. VipgiftsearchData
 * records are the rows FeedBackHistoryAdapter shows. Their today flag, creation time, phone,
 * amount, receipt number and employee name drive its headings and columns, and the trade and deal
 * counts match the types of its tradeCnt and dealCnt. Creation times are converted from GMT to
 * local time as they are set.
 */
package com.welvera.feedback.bean;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class VipgiftsearchBean extends MXBaseBean {
	private static final long serialVersionUID = -8823603806512370223L;
	private VipgiftsearchList data;

	public VipgiftsearchList getData() {
		return data;
	}

	public void setData(VipgiftsearchList data) {
		this.data = data;
	}

	public class VipgiftsearchList implements Serializable {
		private static final long serialVersionUID = 6700884960594513106L;

		/**
		 * Both lists start empty so their getters return a list before any setter runs; the
		 * setters replace them with whatever is passed, null included.
		 */
		private List<VipgiftsearchData> currentVipGift = new ArrayList<VipgiftsearchData>();
		private List<VipgiftsearchData> historyVipGift = new ArrayList<VipgiftsearchData>();
		private TransactionTodayData transactionToday;
		private TransactionHistory transactionHistory;

		public List<VipgiftsearchData> getCurrentVipGift() {
			return currentVipGift;
		}

		public void setCurrentVipGift(List<VipgiftsearchData> currentVipGift) {
			this.currentVipGift = currentVipGift;
		}

		public List<VipgiftsearchData> getHistoryVipGift() {
			return historyVipGift;
		}

		public void setHistoryVipGift(List<VipgiftsearchData> historyVipGift) {
			this.historyVipGift = historyVipGift;
		}

		public TransactionTodayData getTransactionToday() {
			return transactionToday;
		}

		public void setTransactionToday(TransactionTodayData transactionToday) {
			this.transactionToday = transactionToday;
		}

		public TransactionHistory getTransactionHistory() {
			return transactionHistory;
		}

		public void setTransactionHistory(TransactionHistory transactionHistory) {
			this.transactionHistory = transactionHistory;
		}

		/**
		 * Same shape as TransactionTodayData: dealCnt is kept as text while tradeCnt is an int.
		 */
		public class TransactionHistory implements Serializable {
			private static final long serialVersionUID = -7427352630190220901L;
			private int tradeCnt;
			private String dealCnt;

			public int getTradeCnt() {
				return tradeCnt;
			}

			public void setTradeCnt(int tradeCnt) {
				this.tradeCnt = tradeCnt;
			}

			public String getDealCnt() {
				return dealCnt;
			}

			public void setDealCnt(String dealCnt) {
				this.dealCnt = dealCnt;
			}
		}

		public class TransactionTodayData implements Serializable {
			private static final long serialVersionUID = 3263589169205871020L;
			private int tradeCnt;
			private String dealCnt;

			public int getTradeCnt() {
				return tradeCnt;
			}

			public void setTradeCnt(int tradeCnt) {
				this.tradeCnt = tradeCnt;
			}

			public String getDealCnt() {
				return dealCnt;
			}

			public void setDealCnt(String dealCnt) {
				this.dealCnt = dealCnt;
			}
		}

		public class VipgiftsearchData implements Serializable {
			private static final long serialVersionUID = 560213669314013962L;
			private String phoneNo;
			private double realPriceAmt;
			private String ticketNo;
			private String employeeName;
			private String createTime;
			/**
			 * FeedBackHistoryAdapter reads this through isToday to choose the today heading and to
			 * find the row where today's records end.
			 */
			private boolean today;
			private int giftId;

			public int getGiftId() {
				return giftId;
			}

			public void setGiftId(int giftId) {
				this.giftId = giftId;
			}

			public String getPhoneNo() {
				return phoneNo;
			}

			public void setPhoneNo(String phoneNo) {
				this.phoneNo = phoneNo;
			}

			public double getRealPriceAmt() {
				return realPriceAmt;
			}

			public void setRealPriceAmt(double realPriceAmt) {
				this.realPriceAmt = realPriceAmt;
			}

			public String getTicketNo() {
				return ticketNo;
			}

			public void setTicketNo(String ticketNo) {
				this.ticketNo = ticketNo;
			}

			public String getEmployeeName() {
				return employeeName;
			}

			public void setEmployeeName(String employeeName) {
				this.employeeName = employeeName;
			}

			public String getCreateTime() {
				return createTime;
			}

			// Parses the time as GMT and stores it in the device's local time zone
			public void setCreateTime(String createTime) {
				// Fresh formatters are built on each call, so no SimpleDateFormat instance is
				// shared between calls or threads.
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
				Date dateTmp = null;
				try {
					// The input must match yyyy-MM-dd HH:mm:ss. A null input throws here; a string
					// that fails to parse is only printed, leaving dateTmp null so the format call
					// below throws.
					dateTmp = dateFormat.parse(createTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// No zone is set on this formatter, so it writes in the device's default zone. A
				// value ending 10:00:00 on a device at UTC+8 is stored ending 18:00:00, and the
				// date part moves too if the hour passes midnight.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String dateStrTmp = format.format(dateTmp);
				this.createTime = dateStrTmp;
			}

			public boolean isToday() {
				return today;
			}

			public void setToday(boolean today) {
				this.today = today;
			}

		}
	}
}
