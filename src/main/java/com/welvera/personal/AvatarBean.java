package com.welvera.personal;

import java.io.Serializable;

/**
 * One avatar of a user: its URL, and isAvatar 1 for the one shown.
 */
public class AvatarBean implements Serializable {

	private static final long serialVersionUID = 7183085898138948147L;

	/**
	 * This is an int, not a boolean. Only 1 marks the avatar shown; any other value means it is
	 * not shown.
	 */
	private int isAvatar;
	private String avatarUrl;

	public int getIsAvatar() {
		return isAvatar;
	}

	public void setIsAvatar(int isAvatar) {
		this.isAvatar = isAvatar;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
}
