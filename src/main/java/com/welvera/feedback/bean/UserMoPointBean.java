/*
 * Response model extending MXBaseBean whose data is a single userMoPointData: a company's id and
 * name, an expiry time, a point count and a further id field, moPalId. Both ids and the expiry
 * time are strings and are passed through as received, with no parsing or checking here.
 */
package com.welvera.feedback.bean;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;

public class UserMoPointBean extends MXBaseBean {

	private static final long serialVersionUID = -499023539982129598L;

	private userMoPointData data;

	public userMoPointData getData() {
		return data;
	}

	public void setData(userMoPointData data) {
		this.data = data;
	}

	/**
	 * Inner rather than static, so every instance is bound to an enclosing UserMoPointBean. The
	 * point count is a long, unlike the int counts in the other point models.
	 */
	public class userMoPointData implements Serializable {

		private static final long serialVersionUID = -4305796639254440522L;
		private String moPalId;
		private String companyId;// 公司id
		private String companyName;
		private String validTime;// 过期时间
		private long moPointCount;// 分数

		public String getMoPalId() {
			return moPalId;
		}

		public void setMoPalId(String moPalId) {
			this.moPalId = moPalId;
		}

		public String getCompanyId() {
			return companyId;
		}

		public void setCompanyId(String companyId) {
			this.companyId = companyId;
		}

		public String getCompanyName() {
			return companyName;
		}

		public void setCompanyName(String companyName) {
			this.companyName = companyName;
		}

		public String getValidTime() {
			return validTime;
		}

		public void setValidTime(String validTime) {
			this.validTime = validTime;
		}

		public long getMoPointCount() {
			return moPointCount;
		}

		public void setMoPointCount(long moPointCount) {
			this.moPointCount = moPointCount;
		}
	}
}
