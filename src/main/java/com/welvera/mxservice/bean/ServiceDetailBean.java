/*
 * Models a service package detail reply as three nested levels. The outer bean holds the result
 * flag, code, message, date and a ServiceDetailData. That data holds the package's prices, type,
 * times, remaining days and a list of ServiceItem, and each item holds a list of
 * ServiceItemContent parameters. Every level is plain fields with setters and getters, and nothing
 * here validates or fills them, so each field stays null, zero or false until set. Only
 * getSuitArea derives a value, turning dictCode into text through ServiceUitls.
 */
package com.welvera.mxservice.bean;

import com.welvera.mxservice.utils.ServiceUitls;

import java.util.List;

public class ServiceDetailBean {

	private String code;
	private ServiceDetailData data;
	private String date;
	private String msg;
	private boolean result;

	public void setResult(boolean result) {
		this.result = result;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setData(ServiceDetailData data) {
		this.data = data;
	}

	public boolean isResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public String getDate() {
		return date;
	}

	public String getCode() {
		return code;
	}

	public ServiceDetailData getData() {
		return data;
	}

	/**
	 * A non-static inner class, so creating one with new needs an enclosing ServiceDetailBean
	 * instance.
	 */
	public class ServiceDetailData {
		private int coinPrice; // 谋币价格
		private int packageId;
		/**
		 * The times in this class are kept as the raw strings they were set with, and no parsing
		 * or time zone handling happens here.
		 */
		private String updateTime;
		private int packageType;
		private int defaultType;
		private String packageDesc;
		private String picUrl;
		private String currSymbol;
		private int dictCode; // 销售地区
		private String createTime;
		private int useItype;
		private int useDays;
		/**
		 * Null until setItemList is called, so callers walking the items should allow for null as
		 * well as an empty list.
		 */
		private List<ServiceItem> itemList;
		private String packageName;
		/**
		 * A whole number like coinPrice; currSymbol is stored beside it, but nothing in this class
		 * joins them into display text.
		 */
		private int cashPrice;
		private String endTime;
		private int baseServiceRemainDays;

		public void setCoinPrice(int coinPrice) {
			this.coinPrice = coinPrice;
		}

		public void setPackageId(int packageId) {
			this.packageId = packageId;
		}

		public void setUpdateTime(String updateTime) {
			this.updateTime = updateTime;
		}

		public void setPackageType(int packageType) {
			this.packageType = packageType;
		}

		public void setDefaultType(int defaultType) {
			this.defaultType = defaultType;
		}

		public void setPackageDesc(String packageDesc) {
			this.packageDesc = packageDesc;
		}

		public void setPicUrl(String picUrl) {
			this.picUrl = picUrl;
		}

		public void setCurrSymbol(String currSymbol) {
			this.currSymbol = currSymbol;
		}

		public void setDictCode(int dictCode) {
			this.dictCode = dictCode;
		}

		public void setCreateTime(String createTime) {
			this.createTime = createTime;
		}

		public void setUseItype(int useItype) {
			this.useItype = useItype;
		}

		public void setUseDays(int useDays) {
			this.useDays = useDays;
		}

		public void setItemList(List<ServiceItem> itemList) {
			this.itemList = itemList;
		}

		public void setPackageName(String packageName) {
			this.packageName = packageName;
		}

		public void setCashPrice(int cashPrice) {
			this.cashPrice = cashPrice;
		}

		public int getCoinPrice() {
			return coinPrice;
		}

		public int getPackageId() {
			return packageId;
		}

		public String getUpdateTime() {
			return updateTime;
		}

		public int getPackageType() {
			return packageType;
		}

		public int getDefaultType() {
			return defaultType;
		}

		public String getPackageDesc() {
			return packageDesc;
		}

		public String getPicUrl() {
			return picUrl;
		}

		public String getCurrSymbol() {
			return currSymbol;
		}

		public int getDictCode() {
			return dictCode;
		}

		public String getCreateTime() {
			return createTime;
		}

		public int getUseItype() {
			return useItype;
		}

		public int getUseDays() {
			return useDays;
		}

		public List<ServiceItem> getItemList() {
			return itemList;
		}

		public String getPackageName() {
			return packageName;
		}

		public int getCashPrice() {
			return cashPrice;
		}

		/**
		 * Computed on each call from the current dictCode rather than stored, so it follows any
		 * later setDictCode; the wording comes wholly from ServiceUitls.convertDictCodeToString.
		 */
		public CharSequence getSuitArea() {
			return ServiceUitls.convertDictCodeToString(getDictCode());
		}

		/** When the shop's bought package stops. */
		public String getEndTime() {
			return endTime;
		}

		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}

		/**
		 * Also a non-static inner class, so each instance is bound to an enclosing
		 * ServiceDetailData.
		 */
		public class ServiceItem {
			private int itemId;
			private String itemName;
			/**
			 * Carries its own package id; nothing here checks that it equals the enclosing
			 * ServiceDetailData's packageId.
			 */
			private int packageId;
			private List<ServiceItemContent> paramList;

			public void setItemId(int itemId) {
				this.itemId = itemId;
			}

			public void setItemName(String itemName) {
				this.itemName = itemName;
			}

			public void setPackageId(int packageId) {
				this.packageId = packageId;
			}

			public void setParamList(List<ServiceItemContent> paramList) {
				this.paramList = paramList;
			}

			public int getItemId() {
				return itemId;
			}

			public String getItemName() {
				return itemName;
			}

			public int getPackageId() {
				return packageId;
			}

			public List<ServiceItemContent> getParamList() {
				return paramList;
			}

			/**
			 * One parameter of an item, a third level of inner class bound to an enclosing
			 * ServiceItem; value and prompt are plain strings, with no conversion based on
			 * dtsType.
			 */
			public class ServiceItemContent {
				private int dtsType;
				private int itemId;
				private String paramDesc;
				private String value;
				private String paramCode;
				private int paramId;
				private String prompt;

				public void setDtsType(int dtsType) {
					this.dtsType = dtsType;
				}

				public void setItemId(int itemId) {
					this.itemId = itemId;
				}

				public void setParamDesc(String paramDesc) {
					this.paramDesc = paramDesc;
				}

				public void setValue(String value) {
					this.value = value;
				}

				public void setParamCode(String paramCode) {
					this.paramCode = paramCode;
				}

				public void setParamId(int paramId) {
					this.paramId = paramId;
				}

				public void setPrompt(String prompt) {
					this.prompt = prompt;
				}

				public int getDtsType() {
					return dtsType;
				}

				public int getItemId() {
					return itemId;
				}

				public String getParamDesc() {
					return paramDesc;
				}

				public String getValue() {
					return value;
				}

				public String getParamCode() {
					return paramCode;
				}

				public int getParamId() {
					return paramId;
				}

				public String getPrompt() {
					return prompt;
				}

			}

		}

		/** Days left of the shop's base package, which limit how many periods of this one may be bought. */
		public int getBaseServiceRemainDays() {
			return baseServiceRemainDays;
		}

		/**
		 * Stored as given; no check keeps it non-negative or ties it to useDays.
		 */
		public void setBaseServiceRemainDays(int baseServiceRemainDays) {
			this.baseServiceRemainDays = baseServiceRemainDays;
		}
	}

}
