package com.welvera.fans;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;

/**
 * Reply of the fan search by phone: the user of the app who has that number (nickname and head
 * photo), or no data when no user has it.
 */
public class FansInfoBean extends MXBaseBean {

	private static final long serialVersionUID = 1L;

	/**
	 * Null when no user has the number; test it before reading nickname or photo.
	 */
	private FansInfo data;

	public FansInfo getData() {
		return data;
	}

	public void setData(FansInfo data) {
		this.data = data;
	}

	/**
	 * Holds only what the server sent; the bean fills in no defaults.
	 */
	public static class FansInfo implements Serializable {

		private static final long serialVersionUID = 1L;

		private String nickName;
		private String photo;

		public String getNickName() {
			return nickName;
		}

		public void setNickName(String nickName) {
			this.nickName = nickName;
		}

		public String getPhoto() {
			return photo;
		}

		public void setPhoto(String photo) {
			this.photo = photo;
		}
	}
}
