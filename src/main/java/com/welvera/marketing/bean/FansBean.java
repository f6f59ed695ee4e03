package com.welvera.marketing.bean;

import com.evsarex.lib.volley.MXBaseBean;

import java.util.List;

/** A page of the fans a marketing message goes to, and how many they are in all. */
public class FansBean extends MXBaseBean {

	private static final long serialVersionUID = 1L;

	private FansData data;

	public FansData getData() {
		return data;
	}

	public void setData(FansData data) {
		this.data = data;
	}

	/**
	 * FansData and FansInfo do not implement Serializable, unlike the outer bean.
	 */
	public static class FansData {

		/**
		 * total counts all the fans, while list holds one page, so total can be larger than
		 * list.size().
		 */
		private int total;
		/**
		 * list has no starting value, so it is null until it is set.
		 */
		private List<FansInfo> list;

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public List<FansInfo> getList() {
			return list;
		}

		public void setList(List<FansInfo> list) {
			this.list = list;
		}

		/**
		 * A fan: nickname, head photo, sex (1 male, else female), age, and region ("country|province|city"
		 * ids of the area database).
		 */
		public static class FansInfo {

			private String nickName;
			private String avatar;
			private int sex;
			private int age;
			private String area;

			public String getNickName() {
				return nickName;
			}

			public void setNickName(String nickName) {
				this.nickName = nickName;
			}

			public String getAvatar() {
				return avatar;
			}

			public void setAvatar(String avatar) {
				this.avatar = avatar;
			}

			public int getSex() {
				return sex;
			}

			public void setSex(int sex) {
				this.sex = sex;
			}

			public int getAge() {
				return age;
			}

			public void setAge(int age) {
				this.age = age;
			}

			public String getArea() {
				return area;
			}

			public void setArea(String area) {
				this.area = area;
			}
		}
	}
}
