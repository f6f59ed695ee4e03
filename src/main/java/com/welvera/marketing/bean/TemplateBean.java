package com.welvera.marketing.bean;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The text templates of a kind of marketing message: the system's, and the shop's own. It is also
 * kept in the device's cache file.
 */
public class TemplateBean extends MXBaseBean {

	private static final long serialVersionUID = 1L;

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * The cache stores this object graph, so Data, Template and any new field type must be
	 * Serializable.
	 */
	public static class Data implements Serializable {

		/**
		 * These ids are fixed. Changing one makes the cached copies fail to read.
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * Both lists start empty, so a reply lacking either one still loops.
		 */
		private List<SysmarketingTpl> sysmarketingTpl = new ArrayList<SysmarketingTpl>();
		private List<MarketingTpl> marketingTpl = new ArrayList<MarketingTpl>();

		public List<SysmarketingTpl> getSysmarketingTpl() {
			return sysmarketingTpl;
		}

		public void setSysmarketingTpl(List<SysmarketingTpl> sysmarketingTpl) {
			this.sysmarketingTpl = sysmarketingTpl;
		}

		public List<MarketingTpl> getMarketingTpl() {
			return marketingTpl;
		}

		public void setMarketingTpl(List<MarketingTpl> marketingTpl) {
			this.marketingTpl = marketingTpl;
		}

		/** A template: its id, its text, and whether it is the one last chosen. */
		public static class Template implements Serializable {

			private static final long serialVersionUID = 1L;

			private long id;
			private String content;
			private boolean selected;

			public long getId() {
				return id;
			}

			public void setId(long id) {
				this.id = id;
			}

			public String getContent() {
				return content;
			}

			public void setContent(String content) {
				this.content = content;
			}

			public boolean isSelected() {
				return selected;
			}

			public void setSelected(boolean selected) {
				this.selected = selected;
			}
		}

		/** One of the system's templates. */
		public static class SysmarketingTpl extends Template {
			private static final long serialVersionUID = 1L;
		}

		/** One of the shop's own templates, which it may delete. */
		public static class MarketingTpl extends Template {
			private static final long serialVersionUID = 1L;
		}
	}
}
