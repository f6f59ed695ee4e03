/*
 * Response bean for one marketing setup: a fan count, one system template and one goods entry. It
 * reuses the entry types of the template and coupon beans.
 */
package com.welvera.marketing.bean;

import com.welvera.marketing.bean.CouponsAndGoodsBean.CouponData.CouponInfo;
import com.welvera.marketing.bean.TemplateBean.Data.SysmarketingTpl;
import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;

public class MarketingInfoBean extends MXBaseBean {

	private static final long serialVersionUID = -275377661616843265L;

	public MarketingData getData() {
		return data;
	}

	public void setData(MarketingData data) {
		this.data = data;
	}

	/**
	 * Created eagerly, so getData is non-null until setData(null). Inside it, template and goods
	 * start as null and fansCount starts as 0.
	 */
	private MarketingData data = new MarketingData();

	public static class MarketingData implements Serializable {

		private static final long serialVersionUID = -1121096137565320247L;

		public SysmarketingTpl getTemplate() {
			return template;
		}

		public void setTemplate(SysmarketingTpl template) {
			this.template = template;
		}

		public CouponInfo getGoods() {
			return goods;
		}

		public void setGoods(CouponInfo goods) {
			this.goods = goods;
		}

		public int getFansCount() {
			return fansCount;
		}

		public void setFansCount(int fansCount) {
			this.fansCount = fansCount;
		}

		private int fansCount;
		private SysmarketingTpl template;
		private CouponInfo goods;
	}
}
