package com.welvera.chat.util;

/**
 * Chat constants kept apart from com.welvera.chat.ChatUtil (the friend and message helper): the
 * message classes stored in the msg_class column of chat_record.
 */
public class ChatUtil {

	/**
	 * Class of a stored message, saved by name. SC is a chat between two users (listed in the
	 * conversation list and the chat screen); SS is a service notice whose content is an ssBody
	 * and whose msg_type tells public notices (5, 6) from shop dynamics.
	 */
	public enum MsgBaseClass {
		/**
		 * Stored by name, so renaming or removing a constant breaks reading rows already saved.
		 */
		SC, SS
	}
}
