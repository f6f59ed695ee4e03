package com.welvera.home;

import java.io.Serializable;

/**
 * Holder of the home screen's activity entries.
 */
public class HomeActivityBean {

	/**
	 * One entry of the home screen; name is the string resource id of its title, icon the drawable
	 * resource id of its picture.
	 */
	public static class HomeActivityData implements Serializable {

		private static final long serialVersionUID = -6029105970305134243L;

		private int name;
		private int icon;

		/**
		 * Both ids are kept as given and never change afterwards, since the class has no setters.
		 */
		public HomeActivityData(int name, int icon) {
			this.name = name;
			this.icon = icon;
		}

		public int getName() {
			return name;
		}

		public int getIcon() {
			return icon;
		}
	}
}
