package com.welvera.chat.util;

/**
 * 拉黑 关注 取关 好友 备注
 */
public enum RelationType {
	/**
	 * NONE means no typed action is pending.
	 */
	NONE, FOLLOWER, FOLLOWING, FRIEND, BLACKLIST, REMARK;
}
