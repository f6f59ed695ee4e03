package com.welvera.goods.bean;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of the coupon templates a coupon can start from: a cash coupon (type 1: a currency
 * symbol and an amount) or a discount (type 2: a rate and its unit), each with its condition.
 */
public class CouponTemplateBean extends MXBaseBean {

	private static final long serialVersionUID = 2047591312340285672L;

	/**
	 * data and its list start non-null; only the setters can make them null.
	 */
	private ListData data = new ListData();

	public ListData getData() {
		return data;
	}

	public void setData(ListData data) {
		this.data = data;
	}

	public static class ListData implements Serializable {

		private static final long serialVersionUID = -1409618224093771163L;

		private List<TemplateData> list = new ArrayList<TemplateData>();

		public List<TemplateData> getList() {
			return list;
		}

		public void setList(List<TemplateData> list) {
			this.list = list;
		}

		public static class TemplateData implements Serializable {

			private static final long serialVersionUID = 3840236049823014931L;

			/**
			 * Only 1 and 2 are described; 0 is what an unset type reads.
			 */
			private int type;
			private String symbol;
			/**
			 * Kept as text: the amount for type 1 or the rate for type 2. symbol gives the
			 * currency or the unit, and comment carries the condition.
			 */
			private String value;
			private String comment;

			public int getType() {
				return type;
			}

			public void setType(int type) {
				this.type = type;
			}

			public String getSymbol() {
				return symbol;
			}

			public void setSymbol(String symbol) {
				this.symbol = symbol;
			}

			public String getValue() {
				return value;
			}

			public void setValue(String value) {
				this.value = value;
			}

			public String getComment() {
				return comment;
			}

			public void setComment(String comment) {
				this.comment = comment;
			}
		}
	}
}
