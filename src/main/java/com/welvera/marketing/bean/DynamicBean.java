/*
 * Response bean whose data object holds a list of dynamic entries, each with an id, text, an image
 * and a selection flag. The image setter keeps only the first of several semicolon-separated
 * values.
 */
package com.welvera.marketing.bean;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DynamicBean extends MXBaseBean {

	private static final long serialVersionUID = 6602951533209664131L;

	public DynamicData getData() {
		return data;
	}

	public void setData(DynamicData data) {
		this.data = data;
	}

	private DynamicData data;

	public static class DynamicData {

		public List<DynamicInfo> getList() {
			return list;
		}

		public void setList(List<DynamicInfo> list) {
			this.list = list;
		}

		/**
		 * Starts empty, so getList returns non-null unless setList(null) was called.
		 */
		private List<DynamicInfo> list = new ArrayList<DynamicInfo>();

		public static class DynamicInfo implements Serializable {

			private static final long serialVersionUID = 2140092642965056688L;
			private long dynamicId;
			private String dynamic;
			private String dynamicImage;
			private boolean isSelected;

			public boolean isSelected() {
				return isSelected;
			}

			public void setSelected(boolean isSelected) {
				this.isSelected = isSelected;
			}

			public long getDynamicId() {
				return dynamicId;
			}

			public void setDynamicId(long dynamicId) {
				this.dynamicId = dynamicId;
			}

			public String getDynamic() {
				return dynamic;
			}

			public void setDynamic(String dynamic) {
				this.dynamic = dynamic;
			}

			public String getDynamicImage() {
				return dynamicImage;
			}

			public void setDynamicImage(String dynamicImage) {
				// "x.png;y.png" is stored as "x.png". Null, and values without a semicolon, pass
				// through unchanged.
				this.dynamicImage = dynamicImage != null
						&& dynamicImage.contains(";") ? dynamicImage
						.split(";")[0] : dynamicImage;
			}
		}
	}
}
