/*
 * Holds the parsed response of the usage-record request. Its data carries a price, a money unit
 * and a list of Using entries, each a QR value with the time it was used. Both nested classes
 * implement Serializable, and only setUseTime does more than store its value.
 */
package com.welvera.exchange;

import android.annotation.SuppressLint;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class UsingEntity extends MXBaseBean {
	private static final long serialVersionUID = -7361097768515958370L;
	private Usingdata data;

	public Usingdata getData() {
		return data;
	}

	public void setData(Usingdata data) {
		this.data = data;
	}

	/**
	 * price and moneyUnit are kept as the server's strings; UsingThereCordActivity shows the price
	 * followed by a fixed suffix.
	 */
	public static class Usingdata implements Serializable {
		private static final long serialVersionUID = 595995675459181270L;
		private String price;
		private String moneyUnit;
		private List<Using> codeList;

		public List<Using> getCodeList() {
			return codeList;
		}

		public void setCodeList(List<Using> codeList) {
			this.codeList = codeList;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getMoneyUnit() {
			return moneyUnit;
		}

		public void setMoneyUnit(String moneyUnit) {
			this.moneyUnit = moneyUnit;
		}

	}

	/**
	 * One redeemed code: qrValue is the code and useTime is when it was used. Both are passed on
	 * to the details screen.
	 */
	public static class Using implements Serializable {
		private static final long serialVersionUID = 8103536293838738200L;
		private String qrValue;
		private String useTime;

		public String getQrValue() {
			return qrValue;
		}

		public void setQrValue(String qrValue) {
			this.qrValue = qrValue;
		}

		public String getUseTime() {
			return useTime;
		}

		/**
		 * Reads useTime as GMT and stores it again in the device's default time zone, in the same
		 * pattern. For example, "2020-01-01 00:00:00" becomes "2020-01-01 08:00:00" on a GMT+8
		 * device. If parsing fails, the time is kept as given.
		 */
		public void setUseTime(String useTime) {
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
			Date dateTmp = null;
			// The inner catch handles java.text.ParseException from parse. The outer catch takes
			// android.net.ParseException, an unchecked Android exception, so neither kind escapes
			// the setter.
			try {
				try {
					dateTmp = dateFormat.parse(useTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			} catch (android.net.ParseException e) {
				e.printStackTrace();
			}
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String dateStrTmp = dateTmp == null ? useTime : format.format(dateTmp);
			this.useTime = dateStrTmp;
		}
	}
}
