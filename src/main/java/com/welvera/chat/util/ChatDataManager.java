/*
 * Runs chat database work for the conversation list, one chat's messages and read marking on a
 * pool of ten worker threads that is created on first use. Each submitting method builds a
 * ChatCallable in one mode and fills only the fields that mode reads, then submits it. getMessages
 * and getHistoryChat block on the Future and fall back to an empty result on any failure, while
 * rebackForChat does not wait. Those three methods are synchronized on the singleton, and the two
 * readers hold that lock while they wait. release shuts the pool down, and the next submitting
 * call builds a fresh one.
 */
package com.welvera.chat.util;

import android.content.Intent;

import com.welvera.chat.bean.Bodies;
import com.welvera.chat.bean.IMMessageBean;
import com.welvera.chat.bean.ImUser;
import com.welvera.chat.db.ChatSQLiteDao;
import com.welvera.chat.service.EvsarexChatService;
import com.evsarex.base.BaseApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ChatDataManager {
	/**
	 * Mode codes that ChatCallable.call switches on to pick which private worker method runs.
	 */
	private final static int MODE_REBACK = 10;
	private final static int MODE_MESSAGES = 11;
	private final static int MODE_HISTORY_CHAT = 12;
	/**
	 * Null until initPoor runs and again after release; it is only touched from the submitting
	 * methods and release.
	 */
	private ExecutorService poor;
	public final static ChatDataManager getInstance() {
		return Holder.instance;
	}

	/**
	 * Holder idiom: the singleton is built when getInstance first loads Holder, and class
	 * initialization makes that thread-safe.
	 */
	private static class Holder {
		private final static ChatDataManager instance = new ChatDataManager();
	}

	/**
	 * Messages come back sorted by msg_time, oldest first. Any exception, including an interrupted
	 * wait, is printed and turned into an empty list, so the caller never gets null from a failure
	 * here.
	 */
	public synchronized List<IMMessageBean> getMessages(String mUid,
			String shopid, ChatSQLiteDao instance, long time) {
		initPoor();
		ChatCallable<List<IMMessageBean>> chatCallable = new ChatCallable<List<IMMessageBean>>(
				MODE_MESSAGES);
		chatCallable.setShopId(shopid);
		chatCallable.setMessagesCase(instance, mUid, time);
		Future<List<IMMessageBean>> messageFuture = poor.submit(chatCallable);
		List<IMMessageBean> beans;
		try {
			beans = messageFuture.get();
		} catch (Exception e) {
			e.printStackTrace();
			beans = new ArrayList<IMMessageBean>();
		}
		return beans;
	}
	
	/**
	 * Returns a map with keys "allTopCount" and "data" (see getHistoryMessages). On failure the
	 * map is empty, so both keys read as null.
	 */
	public synchronized HashMap<String, Object> getHistoryChat(ChatSQLiteDao instance,String shopid) {
		initPoor();
		ChatCallable<HashMap<String, Object>> chatCallable = new ChatCallable<HashMap<String, Object>>(
				MODE_HISTORY_CHAT);
		chatCallable.setHistoryCase(instance);
		chatCallable.setShopId(shopid);
		Future<HashMap<String, Object>> messageFuture = poor.submit(chatCallable);
		
		HashMap<String,Object> beans;
		try {
			beans = messageFuture.get();
		} catch (Exception e) {
			e.printStackTrace();
			beans = new HashMap<String,Object>();
		}
		return beans;
	}

	
	/**
	 * Fire-and-forget: the returned string and any exception stay inside a Future that is never
	 * read.
	 */
	public synchronized void rebackForChat(String toId,
			ChatSQLiteDao instance, IMMessageBean bean){
		initPoor();
		ChatCallable<String> chatCallable = new ChatCallable<String>(MODE_REBACK);
		chatCallable.setRebackCase(toId, instance, bean);
		poor.submit(chatCallable);
	}
	
	private void initPoor(){
		if(null==poor){
			poor = Executors.newFixedThreadPool(10);
		}
	}
	
	/**
	 * shutdown lets tasks already submitted finish but accepts no new ones; nulling the field
	 * makes the next call create a new pool.
	 */
	public void release(){
		if(null!=poor){
			poor.shutdown();
			poor = null;
		}
	}
	
	
	
	/**
	 * Each message returned by getAllSingleChatMessages becomes one ImUser row with that message
	 * attached, unread count and pin flag set, and userType 1.
	 */
	private HashMap<String,Object> getHistoryMessages( ChatSQLiteDao dao,String shopId){
		HashMap<String,Object> parentMap = new HashMap<String,Object>();
		List<ImUser> userList = new ArrayList<ImUser>();
		List<IMMessageBean> cmgList = dao.getAllSingleChatMessages(shopId);
		int size = cmgList.size();
		int top=0;
		for (int i = 0; i < size; i++) {
			ImUser usr = dao.getUserInfoBymxid(cmgList.get(i).getChat_with());
			// With no stored user for the chat partner, a row is filled from the first body of the
			// message. Only index 0 is read, so an empty bodies array throws, which fails the task
			// and makes getHistoryChat return an empty map.
			if (usr == null) {
				usr = new ImUser();
				Bodies bd=cmgList.get(i).getMsg_body().getBodies()[0];
				usr.setMx_id(bd.getId());
				usr.setMx_name(bd.getName());
				usr.setMx_photo(bd.getAvatar());
				usr.setMx_sex(bd.getGender());
			}
			
			usr.setUnReadNum(dao.getUnReadMsgs(cmgList.get(i).getChat_with(),shopId));
			boolean isTop = usr.isTop();
			if(isTop){
				top++;
			}
			// The user's pin flag is copied onto the message as 1 or 0, because the comparator
			// below reads it from the message.
			cmgList.get(i).setIs_top(isTop?1:0);
			usr.setUserType(1);
			usr.setMessageBean(cmgList.get(i));
			userList.add(usr);
		}
		parentMap.put("allTopCount", top);
		// pinned chats first, then by pin time, newest first
		Collections.sort(userList, new Comparator<ImUser>() {
			@Override
			public int compare(ImUser lhs, ImUser rhs) {
				// Example: a pinned chat with topTime 500 sorts before a pinned one with 200, and
				// both come before any unpinned chat. Unpinned chats are ordered by topTime the
				// same way, and equal keys keep their list order because Collections.sort is
				// stable.
				Integer lhsIstop = lhs.getMessageBean().getIs_top();
				Integer rhsIstop = rhs.getMessageBean().getIs_top();
				if (lhsIstop > rhsIstop) {
					return -1;
				} else if (lhsIstop < rhsIstop) {
					return 1;
				} else {
					if (lhs.getTopTime() > rhs.getTopTime()) {
						return -1;
					} else if (lhs.getTopTime() < rhs.getTopTime()) {
						return 1;
					} else {
						return 0;
					}
				}
			}
		});
		
		parentMap.put("data", userList);
		return parentMap;
	}
	
	/**
	 * Sorts the DAO's list in place by msg_time ascending. Example: times 30, 10, 20 become 10,
	 * 20, 30, and equal times keep the DAO order.
	 */
	private List<IMMessageBean> getMesssages(ChatSQLiteDao dao, String mUid,
			String shopid, long time) {
		List<IMMessageBean> messages = dao.getSingleChatMessages(mUid, shopid, time);
		Collections.sort(messages, new Comparator<IMMessageBean>() {
			@Override
			public int compare(IMMessageBean lhs, IMMessageBean rhs) {
				if (lhs.getMsg_time() < rhs.getMsg_time()) {
					return -1;
				} else if (lhs.getMsg_time() > rhs.getMsg_time()) {
					return 1;
				} else {
					return 0;
				}
			}
		});
		return messages;
	}
	
	/**
	 * A message with direction 1, status 0 and a first body whose type is not 3 is marked read by
	 * its code and handed to EvsarexChatService with action 2. After that, every message of toId
	 * is marked read. The result is "suc" only when more than one row changed: a count of 1
	 * returns "".
	 */
	private String doReback(String toId, ChatSQLiteDao instance, IMMessageBean bean){
		if (bean.getMsg_direction() == 1
				&& bean.getMsg_status() == 0
				&& bean.getMsg_body().getBodies()[0].getType() != 3) {
			instance.setMsgReadedByMsgCode(bean
					.getMsg_code());
			Intent intent = new Intent(
					BaseApplication.getInstance(),
					EvsarexChatService.class);
			intent.putExtra(
					"action",
					2);
			intent.putExtra("IMMessageBean",bean);
			BaseApplication.getInstance()
					.startService(intent);
		}
		int count = instance
				.updateReadOfAllMessage(toId);
		return "" + (count > 1 ? "suc" : "");
	}
	
	/**
	 * One-shot task: the setters for its mode must run before submit. As an inner class, it can
	 * call the outer class's private worker methods.
	 */
	class ChatCallable<T> implements Callable<T>{
		private ChatSQLiteDao dao;
		private int mode;
		private String shopid,userId;
		private IMMessageBean bean;
		private long time;
		
		public ChatCallable(int mode){
			this.mode = mode;
		}
		
		public void setShopId(String shopid){
			this.shopid = shopid;
		}
		
		public void setRebackCase(String toId, ChatSQLiteDao instance, IMMessageBean bean){
			this.userId=toId;
			this.dao=instance;
			this.bean = bean;
		}
		
		public void setMessagesCase(ChatSQLiteDao instance, String mUid,
				long time){
			this.dao = instance;
			this.userId=mUid;
			this.time = time;
		}
		
		public void setHistoryCase(ChatSQLiteDao instance) {
			this.dao = instance;
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public T call() throws Exception {
			Object obj = null;
			// An unmatched mode leaves obj null, so the Future yields null.
			switch(mode){
			case MODE_HISTORY_CHAT:
				obj = getHistoryMessages(dao,shopid);
				break;
			case MODE_MESSAGES:
				obj = getMesssages(dao,userId,shopid,time);
				break;
			case MODE_REBACK:
				obj = doReback(userId,dao,bean);
				break;
			}
			// Unchecked: T must match the mode, meaning HashMap for history, List for messages and
			// String for reback. A mismatch only throws ClassCastException where the caller uses
			// the result.
			return (T) obj;
		}
		
	}
}
