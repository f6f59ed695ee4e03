/*
 * Shows the drawn winner's avatar, nickname and phone in a themed dialog and reports the
 * operator's verdict back to the activity that opened it. The constructor stores the user data and
 * builds two sex icons before initView reads both to fill the views. A click on the not-present
 * button only swaps it for a confirm button. The confirm and congratulation buttons each pass the
 * user id and a code (1 or 2) to OnLuckyDrawCompleteListener and then dismiss the dialog.
 */
package com.welvera.activities.shake;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welvera.activities.bean.ShakeWinUserBean;
import com.evsarex.base.BaseApplication;
import com.evsarex.promo.R;
import com.evsarex.view.CircleImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class PrizeDialog extends Dialog implements View.OnClickListener{


    private TextView prize_not_scene_tv;
    private TextView prize_confirm_not_sense_tv;
    private TextView prize_congratulation;
    /**
     * Winner record supplied by the caller; when it is null, initView leaves the views at their
     * layout defaults and userId stays 0.
     */
    private ShakeWinUserBean.UserData mUserData;
    private String name,avatar,phone;
    private int sex;


    /**
     * Copied from mUserData in initView and sent with every verdict; 0 when no user data was
     * given.
     */
    private long userId;
    private OnLuckyDrawCompleteListener listener;

    /**
     * Applies the prize dialog style; the activity also serves as the verdict listener.
     */
    public PrizeDialog(ShakeActivity activity, Context context, ShakeWinUserBean.UserData userData) {
        this(activity, context, R.style.style_shake_prize_dialog,userData);

    }

    public PrizeDialog(ShakeActivity activity, Context context, int theme, ShakeWinUserBean.UserData userData) {
          super(context, theme);
          mUserData = userData;
          // The activity is kept only as the listener; the context is used to load resources and
          // inflate the layout.
          this.listener = activity;
          //此处应该设置贴近性别的drawable资源
        if(maleDrawable == null){
            maleDrawable = context.getResources().getDrawable(R.drawable.ic_friend_man);
            // setCompoundDrawables draws a drawable within its bounds, so the bounds are set to
            // the minimum size here; without them the icon would not show.
            maleDrawable.setBounds(0, 0, maleDrawable.getMinimumWidth(), maleDrawable.getMinimumHeight());
        }
        if(femaleDrawable == null){
            femaleDrawable = context.getResources().getDrawable(R.drawable.ic_friend_female);
            femaleDrawable.setBounds(0, 0, femaleDrawable.getMinimumWidth(), femaleDrawable.getMinimumHeight());
        }
        // Must run after mUserData is assigned and both icons are built, since initView reads
        // them.
        initView(context);
       


    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_shake_prize,null);
        CircleImageView prize_avatar_iv = (CircleImageView) view.findViewById(R.id.prize_avatar);
        TextView prize_name_tv = (TextView) view.findViewById(R.id.prize_name);
        TextView prize_phone_tv = (TextView) view.findViewById(R.id.prize_phone_number);
        prize_not_scene_tv = (TextView) view.findViewById(R.id.prize_not_scene);
        prize_confirm_not_sense_tv = (TextView) view.findViewById(R.id.prize_confirm_not_scene);
        prize_congratulation = (TextView) view.findViewById(R.id.prize_congratulation);

        if(mUserData != null){
            userId = mUserData.getUserId();
            name = mUserData.getNickName();
            avatar = mUserData.getAvatar();
            phone = mUserData.getPhone();
            sex = mUserData.getSex();

            prize_name_tv.setText(name);
            prize_phone_tv.setText(phone);

            if(!TextUtils.isEmpty(avatar)){
                BaseApplication.sImageLoader.displayImage(avatar, prize_avatar_iv);
            }else{
                // Sex 0 picks the female placeholder; any other value picks the male one.
                if(sex == 0){
                    prize_avatar_iv.setImageResource(R.drawable.img_reg_female);
                }else{
                    prize_avatar_iv.setImageResource(R.drawable.img_reg_male);
                }
            }

            // The same sex rule places the matching icon at the right end of the name.
            if(sex == 0){
                prize_name_tv.setCompoundDrawables(null,null,femaleDrawable,null);
            }else{
                prize_name_tv.setCompoundDrawables(null,null,maleDrawable,null);
            }


        }

        prize_not_scene_tv.setOnClickListener(this);
        prize_confirm_not_sense_tv.setOnClickListener(this);
        prize_congratulation.setOnClickListener(this);

        this.setContentView(view);
        // Outside touches are ignored, so the dialog stays until one of its buttons is pressed.
        this.setCanceledOnTouchOutside(false);
    }

    private Drawable maleDrawable,femaleDrawable;

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()){
            case R.id.prize_not_scene:
                 // First step of a two-step confirmation: the not-present button is hidden and the
                 // confirm button revealed; nothing is reported yet.
                 prize_not_scene_tv.setVisibility(View.GONE);
                prize_confirm_not_sense_tv.setVisibility(View.VISIBLE);
                break;
            case R.id.prize_confirm_not_scene:
                // Code 1 is reported from the confirm-not-present button; the activity posts it as
                // lotteryType.
                listener.onLuckDrawComplete(userId,1);
                dismiss();
                break;
            case R.id.prize_congratulation:
                // Code 2 is reported from the congratulation button.
                listener.onLuckDrawComplete(userId,2);
                dismiss();
                break;
             default:break;
        }
    }


    /**
     * Implemented by ShakeActivity, which posts the user id and type to the server.
     */
    public interface OnLuckyDrawCompleteListener{
        void onLuckDrawComplete(long userId, int type);
    }
}
