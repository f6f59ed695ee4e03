/*
 * Enables the continue button of SetPaymentPsdActivity once the password entries are long enough,
 * and greys and disables it otherwise.
 */
package com.welvera.wallet.ctrl;

import android.widget.TextView;

import com.welvera.wallet.SetPaymentPsdActivity;
import com.evsarex.promo.R;

/**
 * 设置支付密码的控制器
 */
public class SetPaymentPsdCtrl {
    /**
     * 上下文
     */
    private SetPaymentPsdActivity mActivity = null;

    public SetPaymentPsdCtrl(SetPaymentPsdActivity activity) {
        this.mActivity = activity;
    }

    /**
     * 校验密码输入长度，控制继续按钮是否可用
     */
    public void validate(TextView mNextTv) {
        if (mNextTv == null || mActivity == null) {
            return;
        }
        else
        {
        	String mFirstPsw   = mActivity.mFirstGpsdv.getPassWord();
        	String mConfirmPsw = mActivity.mConfirmGpsdv.getPassWord();
        	// When mPageFlag is 1, the first entry is skipped and only the confirm entry needs 6
        	// or more characters; on any other page both entries do. Example: first "123" with
        	// confirm "123456" enables the button only on page 1.
        	if (mActivity.mPageFlag != 1 && mFirstPsw.length() < 6) {
        		nextUsability(mNextTv, false);
			}else if(mConfirmPsw.length()<6){
				nextUsability(mNextTv, false);
			}else{
				nextUsability(mNextTv, true);
			}
        }

       
    }

    /**
     * 继续按钮变颜色
     * 
     * @param Usability
     */
    public void nextUsability(TextView mNextTv, boolean Usability) {
        if (mActivity != null) {
            if (Usability) {
            	mNextTv.setTextColor(mActivity.getResources().getColor(
                        R.color.text_color_title));
            } else {
            	mNextTv.setTextColor(mActivity.getResources().getColor(
                        R.color.text_color_no_click));
            }
            // The enabled state follows the colour, so a greyed button also ignores taps.
            mNextTv.setEnabled(Usability);
        }
    }

}
