/*
 * Holds the wallet query response: the outer bean wraps a WalletData that is created eagerly, so
 * getData starts out non-null. WalletData carries the wallet identity and status, the linked
 * account and mobile, the security-question and pay-password flags, the balances and an error
 * count. Balances and counts arrive as strings and are returned unchanged, with no parsing or
 * arithmetic here; only errorTimes is an int. Every member is a plain getter or setter.
 */
package com.welvera.wallet.bean;

import com.evsarex.lib.volley.MXBaseBean;

import java.io.Serializable;

/**
 * 查询钱包信息
 *
 */
public class WalletBean extends MXBaseBean {

	private static final long serialVersionUID = 4320983687042225670L;

	/**
	 * An inner-class instance bound to this bean, replaced as a whole by setData.
	 */
	private WalletData data = new WalletData();

	public WalletData getData() {
		return data;
	}

	public void setData(WalletData data) {
		this.data = data;
	}

	public class WalletData implements Serializable {

		private static final long serialVersionUID = 1413591883462736374L;

		private String walletId;
		/**
		 * unspayAccount and hasUnspayAccount are set independently; the flag is not derived from
		 * whether the string is present.
		 */
		private String unspayAccount;
		private String walletType;
		private String currencyCode;
		private String walletStatus;
		private String mobile;
		/**
		 * Held beside hasSecurityQuestion; nothing here keeps the text and the flag in agreement,
		 * so each must be set on its own.
		 */
		private String securityQuestion;
		private String expriaTime;
		/**
		 * These three flags default to false, so a bean whose setters never run reads as having no
		 * account, no pay password and no security question.
		 */
		private boolean hasUnspayAccount;
		private boolean hasMoPayPwd;
		private boolean hasSecurityQuestion;
		/**
		 * Kept as strings, so leading zeros or decimals pass through exactly as given; callers
		 * must parse these values before doing any arithmetic.
		 */
		private String moPointCount;
		private String validMoCoinCount;
		private String frozenMoCoinCount;
		private String moCashAmt;
		/**
		 * Defaults to 0; this bean only stores the count and applies no limit to it.
		 */
		private int errorTimes;

		private String mxAcctPalBuy;

    private String mxAcctShopBuy;

		private String mxAcctEncash;

		public String getMxAcctPalBuy() {
			return mxAcctPalBuy;
		}

		public void setMxAcctPalBuy(String mxAcctPalBuy) {
			this.mxAcctPalBuy = mxAcctPalBuy;
		}

		public String getMxAcctShopBuy() {
			return mxAcctShopBuy;
		}

		public void setMxAcctShopBuy(String mxAcctShopBuy) {
			this.mxAcctShopBuy = mxAcctShopBuy;
		}

		public String getMxAcctEncash() {
			return mxAcctEncash;
		}

		public void setMxAcctEncash(String mxAcctEncash) {
			this.mxAcctEncash = mxAcctEncash;
		}

		public String getValidMoCoinCount() {
			return validMoCoinCount;
		}

		public void setValidMoCoinCount(String validMoCoinCount) {
			this.validMoCoinCount = validMoCoinCount;
		}

		public String getFrozenMoCoinCount() {
			return frozenMoCoinCount;
		}

		public void setFrozenMoCoinCount(String frozenMoCoinCount) {
			this.frozenMoCoinCount = frozenMoCoinCount;
		}

		public String getMoPointCount() {
			return moPointCount;
		}

		public void setMoPointCount(String moPointCount) {
			this.moPointCount = moPointCount;
		}

		public String getMoCashAmt() {
			return moCashAmt;
		}

		public void setMoCashAmt(String moCashAmt) {
			this.moCashAmt = moCashAmt;
		}

		public String getWalletId() {
			return walletId;
		}

		public void setWalletId(String walletId) {
			this.walletId = walletId;
		}

		public String getUnspayAccount() {
			return unspayAccount;
		}

		public void setUnspayAccount(String unspayAccount) {
			this.unspayAccount = unspayAccount;
		}

		public String getWalletType() {
			return walletType;
		}

		public void setWalletType(String walletType) {
			this.walletType = walletType;
		}

		public String getCurrencyCode() {
			return currencyCode;
		}

		public void setCurrencyCode(String currencyCode) {
			this.currencyCode = currencyCode;
		}

		public String getWalletStatus() {
			return walletStatus;
		}

		public void setWalletStatus(String walletStatus) {
			this.walletStatus = walletStatus;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getSecurityQuestion() {
			return securityQuestion;
		}

		public void setSecurityQuestion(String securityQuestion) {
			this.securityQuestion = securityQuestion;
		}

		public int getErrorTimes() {
			return errorTimes;
		}

		public void setErrorTimes(int errorTimes) {
			this.errorTimes = errorTimes;
		}

		public String getExpriaTime() {
			return expriaTime;
		}

		public void setExpriaTime(String expriaTime) {
			this.expriaTime = expriaTime;
		}

		public boolean isHasUnspayAccount() {
			return hasUnspayAccount;
		}

		public void setHasUnspayAccount(boolean hasUnspayAccount) {
			this.hasUnspayAccount = hasUnspayAccount;
		}

		public boolean isHasMoPayPwd() {
			return hasMoPayPwd;
		}

		public void setHasMoPayPwd(boolean hasMoPayPwd) {
			this.hasMoPayPwd = hasMoPayPwd;
		}

		public boolean isHasSecurityQuestion() {
			return hasSecurityQuestion;
		}

		public void setHasSecurityQuestion(boolean hasSecurityQuestion) {
			this.hasSecurityQuestion = hasSecurityQuestion;
		}

	}

}
