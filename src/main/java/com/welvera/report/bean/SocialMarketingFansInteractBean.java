/*
 * Carries a paged list of interaction rows under the result, msg, date and code envelope. Each row
 * holds an int type and six int counters: signCnt, commentCnt, favoriteCnt, viewCnt, storeCnt and
 * shareCnt. No value is derived: a row with viewCnt 100 and shareCnt 7 reports exactly those, and
 * any counter left unset reads 0, which looks the same as a real zero. The data and item classes
 * are non-static inner classes, so each needs an enclosing instance.
 */
package com.welvera.report.bean;

import java.util.List;

public class SocialMarketingFansInteractBean {
	private boolean result;
	private String msg;
	private String date;
	private String code;
	/**
	 * Null on a fresh bean until setData is called.
	 */
	private FansInteractData data;
	private int page;
	private int totalCount;
	
	public void setResult(boolean result)
	{
	this.result = result;
	}
	public void setMsg(String msg)
	{
	this.msg = msg;
	}
	public void setDate(String date)
	{
	this.date = date;
	}
	public void setCode(String code)
	{
	this.code = code;
	}
	public void setData(FansInteractData data)
	{
	this.data = data;
	}
	public void setPage(int page)
	{
	this.page = page;
	}
	public void setTotalCount(int totalCount)
	{
	this.totalCount = totalCount;
	}
	public boolean isResult()
	{
	return this.result;
	}
	public String getMsg()
	{
	return this.msg;
	}
	public String getDate()
	{
	return this.date;
	}
	public String getCode()
	{
	return this.code;
	}
	public FansInteractData getData()
	{
	return this.data;
	}
	public int getPage()
	{
	return this.page;
	}
	public int getTotalCount()
	{
	return this.totalCount;
	}
	
	public class FansInteractData{
		private List<FansInteractItem> list;
		
		/**
		 * Keeps the caller's list reference, with no copy and no null check.
		 */
		public void setList(List<FansInteractItem> list){
			this.list=list;
		}
		
		public List<FansInteractItem> getList(){
			return this.list;
		}
		
		public class FansInteractItem{
			/**
			 * type is a plain int with no range check or set of constants here; any value passed
			 * to setType is kept.
			 */
			private int type;
			private int signCnt;
			private int commentCnt;
			private int favoriteCnt;
			private int viewCnt;
			private int storeCnt;
			private int shareCnt;
			
			
			public void setShareCnt(int shareCnt)
			{
			this.shareCnt = shareCnt;
			}
			public void setStoreCnt(int storeCnt)
			{
			this.storeCnt = storeCnt;
			}
			public void setViewCnt(int viewCnt)
			{
			this.viewCnt = viewCnt;
			}
			public void setFavoriteCnt(int favoriteCnt)
			{
			this.favoriteCnt = favoriteCnt;
			}
			public void setSignCnt(int signCnt)
			{
			this.signCnt = signCnt;
			}
			public void setType(int type)
			{
			this.type = type;
			}
			public void setCommentCnt(int commentCnt)
			{
			this.commentCnt = commentCnt;
			}
			public int getShareCnt()
			{
			return this.shareCnt;
			}
			public int getStoreCnt()
			{
			return this.storeCnt;
			}
			public int getViewCnt()
			{
			return this.viewCnt;
			}
			public int getFavoriteCnt()
			{
			return this.favoriteCnt;
			}
			public int getSignCnt()
			{
			return this.signCnt;
			}
			public int getType()
			{
			return this.type;
			}
			public int getCommentCnt()
			{
			return this.commentCnt;
			}
			
		}
	}
}
