/*
 * Wraps a single Detail record about the person behind a conversion code. DetailsActivity receives
 * it as the response to its detail request and reads the mobile number from it for calling and
 * texting.
 */
package com.welvera.exchange;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;

/**
 * @description 兑换码json解析
 */
public class DetailEntity extends MXBaseBean {

	private static final long serialVersionUID = 6205387365844547901L;
	
	/**
	 * Not initialized, so it stays null until set. DetailsActivity checks it for null before
	 * reading the mobile number.
	 */
	private Detail data;

	public Detail getData() {
		return data;
	}

	public void setData(Detail data) {
		this.data = data;
	}

	/**
	 * Static nested and Serializable, so it needs no enclosing DetailEntity.
	 */
	public static class Detail implements Serializable{

		private static final long serialVersionUID = 3910509730406985603L;
		
		private String orderManName;//姓名
		
		private String orderManId;//发起人id
		
		private String ordermanUrl;//发起人头像
		
		private String mobile;//电话号
		
		private String operaterName;//公司名称

		public String getOrderManName() {
			return orderManName;
		}

		public void setOrderManName(String orderManName) {
			this.orderManName = orderManName;
		}

		public String getOrderManId() {
			return orderManId;
		}

		public void setOrderManId(String orderManId) {
			this.orderManId = orderManId;
		}

		public String getOrdermanUrl() {
			return ordermanUrl;
		}

		public void setOrdermanUrl(String ordermanUrl) {
			this.ordermanUrl = ordermanUrl;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getOperaterName() {
			return operaterName;
		}

		public void setOperaterName(String operaterName) {
			this.operaterName = operaterName;
		}
		
		
	}
	
}
