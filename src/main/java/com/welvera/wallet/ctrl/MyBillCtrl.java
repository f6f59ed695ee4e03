/*
 * Drives the wallet bill screen. It fetches a page of transaction records for a shop, either
 * filtered by a TxType or unfiltered, and it manages the tab row held by MyBillActivity. The
 * activity's mTextViews array is shared state: its last entry acts as a "more" tab that toggles a
 * drop-down built from the constructor's list, and any other entry is highlighted through
 * changeTextColor, which also reports the tab text to the registered BillTabChangeListener. The
 * HTTP model and the popup are each created on first use and then reused.
 */
package com.welvera.wallet.ctrl;

import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup.LayoutParams;
import android.widget.TextView;

import com.welvera.wallet.MyBillActivity;
import com.welvera.wallet.bean.MoCoinPayBean;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.popupwindow.BillMoreTabPopupWindow;
import com.evsarex.promo.R;

import java.util.List;

/**
 * 钱包
 */
public class MyBillCtrl {
    /**type 相关*/
    private final String STRING_TX_TYPE = "txType";
    /**begin 相关*/
    private final String STRING_BEGIN_NUM = "beginNum";
    /**end 相关*/
    private final String STRING_END_NUM = "endNum";
    
    private MyBillActivity mActivity = null;
    /**
     * tab 切换监听
     */
    private BillTabChangeListener mBillTabChangeListener = null;
    /**
     * 更多项弹窗
     */
    private BillMoreTabPopupWindow mBillMoreTabPopupWindow = null;
    /**
     * 更多项
     */
    private List<String> mMoreList = null;
    /**
     * http请求
     */
    private MXBaseModel<MoCoinPayBean> mBaseModel = null;
    /**
     * Transaction types whose numeric code goes into the request URL; ALL (-1) is never sent and
     * instead selects the unfiltered URL.
     */
    public enum TxType
    {
    	/** 全部*/
        ALL(-1),
        /** 充值	*/ 
        PURCHASE_MOBI(1),
        /** 获赠	*/
        GIFT_MOBI(2),
        /* 消费	*/
        CONSUME_MOBI(3),
        /** 转出	*/
        TRANSFER_ACCOUNTS(4),
        /** 转入	*/
        CONFIRM_THE_TRANSACTION(5),
        DRAWBACK(6),
        WARRANT_CONSUME_MOBI(7),
        /*  -- 提现                           */
        WITHDRAW(8),
        /*  -- app内游戏类获取魔币           */
        GAME_GET_MOBI(9),
        /*  -- 邀请码获取的魔币              */
        INVITE_REGIST_MOBI(10),
        SHARK_GET_MOBI(11),
        /*  -- app内游戏类偷取魔币           */
        GAME_STEAL_MOBI(12);
        private int nCode;
        TxType(int code)
        {
            this.nCode = code;
        }
        /**
         * Returns the numeric code rather than the constant name, so GIFT_MOBI prints as "2".
         */
        public String toString(){
        	return String.valueOf(this.nCode);
        }
        
    }
    public MyBillCtrl(MyBillActivity activity,List<String> lists)
    {
        this.mActivity = activity;
        this.mMoreList = lists;
    }
    /**
     * 获取账单明细
     * @param mShopID
     * @param txType
     * @param beginNum
     * @param endNum
     * @param mCallBack
     */
    public void requestMyBillList(String mShopID, TxType txType, int beginNum, int endNum, MXRequestCallBack mCallBack){
        // With no activity the call does nothing and the callback is never invoked.
        if (mActivity != null) {
            if (mBaseModel == null) {
                mBaseModel=new MXBaseModel<MoCoinPayBean>(mActivity, MoCoinPayBean.class);
            }
            // Example: GIFT_MOBI with beginNum 0 and endNum 19 formats shop ID, 2, 0, 19 into the
            // typed template, while ALL formats only shop ID, 0, 19 into the other one.
            if (txType==TxType.ALL) {
            	//没有type参数即为全部类型
                String mUrlString = String.format(URLConfig.WALLET_GET_ALL_MOCOINPAY,  mShopID, beginNum, endNum);
                // 0 is passed with the query inside the URL and no parameter map, unlike the
                // posting calls in this package, which pass 1 and a map.
                mBaseModel.httpJsonRequest(0, mUrlString, null, null, mCallBack);
			}else{
				String mUrlString = String.format(URLConfig.WALLET_GET_MOCOINPAY,  mShopID, txType.nCode, beginNum, endNum);
				mBaseModel.httpJsonRequest(0, mUrlString, null, null, mCallBack);
			}
        }
    }
    /**
     * 	tab 切换
     * @param mTextView
     */
    public void mBillTipTabChange(TextView mTextView, String mSelectString) {
        // 切换到更多项
        if (mTextView.equals(this.mActivity.mTextViews[this.mActivity.mTextViews.length - 1])) {
            // A second tap on the "more" tab while its popup is open closes it instead of
            // reopening it.
            if (mBillMoreTabPopupWindow != null && mBillMoreTabPopupWindow.isShowing()) {
                mBillMoreTabPopupWindow.dismiss();
            } else {
                if (mBillMoreTabPopupWindow == null) {
                    mBillMoreTabPopupWindow = new BillMoreTabPopupWindow(mActivity, mMoreList, LayoutParams.FILL_PARENT,
                            LayoutParams.WRAP_CONTENT);
                }
                mBillMoreTabPopupWindow.setBillMoreTabPopupItemDelClickListner(mActivity);
                // Listener, background, outside-touch flag and selection are reapplied on every
                // show; on older Android versions a PopupWindow closes on an outside touch only
                // when it has a background, hence the empty BitmapDrawable.
                mBillMoreTabPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                mBillMoreTabPopupWindow.setOutsideTouchable(true);
                mBillMoreTabPopupWindow.setSelectItem(mSelectString);
                mBillMoreTabPopupWindow.showAsDropDown(mActivity.mTabView, 0, 0);
            }
        } else {
            changeTextColor(mTextView);
        }
    }
    /**
     * 	字体颜色改变
     * @param mTextView
     */
    public void changeTextColor(TextView mTextView) {
        // Every tab is recoloured on each call, so only the matching one shows the click colour;
        // if mTextView is not in the array, all tabs revert and the listener is not called.
        for (int i = 0; i < mActivity.mTextViews.length; i++) {
            if (mActivity.mTextViews[i].equals(mTextView)) {
                mActivity.mTextViews[i].setTextColor(mActivity.getResources().getColor(R.color.text_color_click));
                if (null != mBillTabChangeListener) {
                    // The listener gets the trimmed label, e.g. " All " arrives as "All".
                    mBillTabChangeListener.tabChange(mTextView.getText().toString().trim());
                }
            } else {
                mActivity.mTextViews[i].setTextColor(mActivity.getResources().getColor(R.color.text_color_title));
            }
        }
    }
    /**
     * @param mBillTabChangeListener the mBillTabChangeListener to set
     */
    public void setBillTabChangeListener(BillTabChangeListener mBillTabChangeListener) {
        this.mBillTabChangeListener = mBillTabChangeListener;
    }
    /**
     * tab 切换效果
     */
    public interface BillTabChangeListener {
        /**
         * 选择的内容
         * @param tabText
         */
        public void tabChange(String tabText);
    }
}
