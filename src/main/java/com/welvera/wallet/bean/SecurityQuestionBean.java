/*
 * Carries the offered questions as data.list, each question held only as its text in
 * questionValue; every level implements Serializable, and the nested classes are inner, not
 * static.
 */
package com.welvera.wallet.bean;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The security questions a wallet's owner may pick from.
 */
public class SecurityQuestionBean extends MXBaseBean {

	private static final long serialVersionUID = -3125896480213305722L;

	private SecurityQuestionDatas data;

	public SecurityQuestionDatas getData() {
		return data;
	}

	public void setData(SecurityQuestionDatas data) {
		this.data = data;
	}

	public class SecurityQuestionDatas implements Serializable {

		private static final long serialVersionUID = 6290434163317250281L;

		private List<SecurityQuestionData> list;

		public List<SecurityQuestionData> getList() {
			return list;
		}

		public void setList(List<SecurityQuestionData> list) {
			this.list = list;
		}

		public class SecurityQuestionData implements Serializable {

			private static final long serialVersionUID = 1744311963862470093L;

			/**
			 * The wording of the question, the only field an entry has.
			 */
			private String questionValue;

			public String getQuestionValue() {
				return questionValue;
			}

			public void setQuestionValue(String questionValue) {
				this.questionValue = questionValue;
			}
		}
	}
}
