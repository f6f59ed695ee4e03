/*
 * Drives the security-question screen of SetSecurityActivity. It reads the activity's question and
 * answer fields to decide whether the next button is enabled and tinted. It also fetches the list
 * of selectable security questions by GET through a lazily created model bound to
 * SecurityQuestionBean. It relies on the activity exposing those edit fields, and no work happens
 * unless it was constructed with a non-null activity.
 */
package com.welvera.wallet.ctrl;

import android.view.View;
import android.widget.TextView;

import com.welvera.wallet.SetSecurityActivity;
import com.welvera.wallet.bean.SecurityQuestionBean;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;

/**
 * @ClassName: SetSecurityCtrl
 * @Description:(设置页面控制类)
 */
public class SetSecurityCtrl {

    private SetSecurityActivity mActivity = null;
    private MXBaseModel<SecurityQuestionBean> mBaseModel = null;

    public SetSecurityCtrl(SetSecurityActivity activity) {
        mActivity = activity;
    }

    /**
     * 合法性验证
     *
     * @param mNextTv
     */
    public void validate(TextView mNextTv) {
        if (mNextTv != null) {
            if (mActivity != null) {
                String mDiyQuestion = mActivity.mDiyQuestionEdtTxt.getText().toString().trim();
                String mAnswer = mActivity.mAnswerEdtTxt.getText().toString().trim();
                // A visible custom-question field means the user writes their own question, so
                // both it and the answer must be non-empty after trimming; otherwise only the
                // answer counts. For example, a question of three spaces trims to empty and
                // disables the button.
                if (mActivity.mDiyQuestionEdtTxt.getVisibility() == View.VISIBLE) {
                    if (mDiyQuestion.length() < 1) {
                        nextUsability(mNextTv, false);
                    } else if (mAnswer.length() < 1) {
                        nextUsability(mNextTv, false);
                    } else {
                        nextUsability(mNextTv, true);
                    }
                } else {
                    if (mAnswer.length() < 1) {
                        nextUsability(mNextTv, false);
                    } else {
                        nextUsability(mNextTv, true);
                    }
                }
            }
        }
    }

    /**
     * 合法性设置，控制下一步按钮的高亮度
     *
     * @param mNextTv
     * @param Usability
     */
    public void nextUsability(TextView mNextTv, boolean Usability) {
        // mNextTv is not checked here, so callers must pass a non-null view; validate does that
        // check before calling.
        if (mActivity != null) {
            if (Usability) {
                mNextTv.setTextColor(mActivity.getResources().getColor(R.color.text_color_click));
            } else {
                mNextTv.setTextColor(mActivity.getResources().getColor(R.color.text_color_no_click));
            }
            mNextTv.setEnabled(Usability);
        }
    }

    /**
     * 请求密保问题列表,成功后需要更新界面
     *
     * @param mxRequestCallBack
     */
    public void requestSecutityQuestions(MXRequestCallBack mxRequestCallBack) {
        // The activity itself serves as the model's Context, and a null callback skips the request
        // entirely.
        if (mxRequestCallBack != null) {
            if (mBaseModel == null) {
                mBaseModel = new MXBaseModel<SecurityQuestionBean>(mActivity, SecurityQuestionBean.class);
            }
            // 0 = GET
            mBaseModel.httpJsonRequest(0, URLConfig.WALLET_GET_SECURITYQUESTIONS, null, null,
                    mxRequestCallBack);
        }
    }

}
