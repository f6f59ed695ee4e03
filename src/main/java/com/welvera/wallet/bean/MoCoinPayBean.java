/*
 * Holds a paged list of spending records: the outer bean wraps a MoCoinPayList, which wraps a list
 * of MoCoinPayData rows, with a totalCount kept beside that payload. Rows are plain string and int
 * fields, except createdOn, whose setter rewrites the incoming GMT timestamp into the device's
 * local time before storing it. The nested classes are inner, not static, so each instance belongs
 * to an enclosing instance.
 */
package com.welvera.wallet.bean;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 
 * 墨豆支出列表
 * 
 */

public class MoCoinPayBean extends MXBaseBean {

	private static final long serialVersionUID = 2062571740135440355L;

	/**
	 * Created eagerly, so getData is non-null unless setData is given null; as an inner class,
	 * this MoCoinPayList is bound to this bean.
	 */
	private MoCoinPayList data = new MoCoinPayList();
	
	/**
	 * Stored beside data rather than inside it; nothing here ties it to the size of the list.
	 */
	private int totalCount;

	public MoCoinPayList getData() {
		return data;
	}

	public void setData(MoCoinPayList data) {
		this.data = data;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public class MoCoinPayList implements Serializable {
		private static final long serialVersionUID = -2093915041638252378L;

		/**
		 * Starts empty, so getList never returns null unless setList is passed null.
		 */
		private List<MoCoinPayData> list = new ArrayList<MoCoinPayData>();

		public List<MoCoinPayData> getList() {
			return list;
		}

		public void setList(List<MoCoinPayData> list) {
			this.list = list;
		}

		public class MoCoinPayData implements Serializable {
			
			private static final long serialVersionUID = 2792977916133403522L;

			private String mobile;
			private String txId;
			private String orderId;
			private String txTypeName;
			/**
			 * The amount is kept as the raw string, with no parsing or numeric check here.
			 */
			private String txAmt;
			private String createdOn;
			private String headImgUrl;
			private String createBy;
			private String otherSideId;
			private String otherSideName;
			private String txUsage;
			private String txRemark;	//交易备注
			private int txType;
			private int otherSideType;	//类型  告诉前面显示什么样的图片 0用户 1 商家

			public String getOtherSideId() {
				return otherSideId;
			}

			public void setOtherSideId(String otherSideId) {
				this.otherSideId = otherSideId;
			}

			public String getOtherSideName() {
				return otherSideName;
			}

			public void setOtherSideName(String otherSideName) {
				this.otherSideName = otherSideName;
			}

			public String getTxUsage() {
				return txUsage;
			}

			public void setTxUsage(String txUsage) {
				this.txUsage = txUsage;
			}




			public String getTxRemark() {
				return txRemark;
			}

			public void setTxRemark(String txRemark) {
				this.txRemark = txRemark;
			}

			public String getMobile() {
				return mobile;
			}

			public void setMobile(String mobile) {
				this.mobile = mobile;
			}

			public String getTxId() {
				return txId;
			}

			public void setTxId(String txId) {
				this.txId = txId;
			}

			public String getOrderId() {
				return orderId;
			}

			public void setOrderId(String orderId) {
				this.orderId = orderId;
			}

			public String getTxTypeName() {
				return txTypeName;
			}

			public void setTxTypeName(String txTypeName) {
				this.txTypeName = txTypeName;
			}

			public String getTxAmt() {
				return txAmt;
			}

			public void setTxAmt(String txAmt) {
				this.txAmt = txAmt;
			}

			public String getCreatedOn() {
				return createdOn;
			}

			/**
			 * Expects the yyyy-MM-dd HH:mm:ss pattern in GMT and stores the same pattern in local
			 * time, so getCreatedOn returns the converted text, not the value that was passed in.
			 */
			public void setCreatedOn(String createdOn) {
				// 按 GMT 解析后转换为本地时区
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// Only the parse side is pinned to GMT; the output formatter keeps the device's
				// default zone, and that is what shifts the hours: 08:00:00 GMT becomes 16:00:00
				// on a device at GMT+8, and the day part moves too when the shift crosses
				// midnight.
				dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
				Date dateTmp = null;
				try {
					dateTmp = dateFormat.parse(createdOn);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				SimpleDateFormat format = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String dateStrTmp = format.format(dateTmp);
				this.createdOn = dateStrTmp;
			}

			public String getHeadImgUrl() {
				return headImgUrl;
			}

			public void setHeadImgUrl(String headImgUrl) {
				this.headImgUrl = headImgUrl;
			}

			public int getOtherSideType() {
				return otherSideType;
			}

			public void setOtherSideType(int otherSideType) {
				this.otherSideType = otherSideType;
			}

			public int getTxType() {
				return txType;
			}

			public void setTxType(int txType) {
				this.txType = txType;
			}

			public String getCreateBy() {
				return createBy;
			}

			public void setCreateBy(String createBy) {
				this.createBy = createBy;
			}
			
			
		}

	}

}
