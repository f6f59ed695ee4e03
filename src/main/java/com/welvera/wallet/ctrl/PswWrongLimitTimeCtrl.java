/*
 * Shows a countdown that updates once per second until the end time baseTime, writing PreFix
 * followed by the minutes and seconds into limitText, and calls the PswErrorCountDownListener when
 * no time remains. startLimitTime creates a Handler that recomputes the remaining seconds on each
 * message and posts itself again one second later. The loop stops only by reaching the end branch.
 */
package com.welvera.wallet.ctrl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.evsarex.promo.R;
import com.evsarex.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 密码错误限制时间倒计时
 */
public class PswWrongLimitTimeCtrl {
    /*** 上下文*/
    private Context                       mContext                    = null;
    /** 限制时间前缀**/
    private String                        PreFix                      = "";
    /**限制结束时间*/
    private String                        baseTime                    = "";
    /**时间显示组件*/
    private TextView                      limitText                   = null;
    /**
     * message 
     */
    private Handler                       handler                     = null;
    /**
     * 倒计时结束监听
     */
    private PswErrorCountDownListener    		  mErrorCountDownListener = null;
    /**
     * 倒计时监听器
     */
    public interface PswErrorCountDownListener{
    	 /**
    	  * 倒计时结束
    	  * @param mErrorTip
    	  */
         void countdownEnd(TextView mErrorTip);
    }
    /**
     * @param context 上下文
     * @param baseTime 限制结束时间
     * @param PreFix 时间前缀
     * @param limitText 显示时间的tv
     */
    public PswWrongLimitTimeCtrl(Context context,String baseTime,String PreFix,TextView limitText){
        this.mContext = context;
        this.baseTime = baseTime;
        this.PreFix = PreFix;
        this.limitText = limitText;
    }
    /**
     * 设置监听
     * @param mErrorCountDownListener
     */
    public void setCountDownListener(PswErrorCountDownListener mErrorCountDownListener){
    	this.mErrorCountDownListener = mErrorCountDownListener;
    }
    /**
     * 开始计时
     */
    public void startLimitTime(){
    	final StringBuffer limiteTime = new StringBuffer();

		 // Created without an explicit Looper, so startLimitTime must run on a thread that has
		 // one, such as the UI thread; ticks are then handled on that thread.
		 handler = new Handler() {
			 @Override
	         public void handleMessage(Message msg) {
				 try
				 {
					Date date = DateUtils.getDate(baseTime);
					Calendar calendar = Calendar.getInstance();
					long todaySecond = calendar.getTimeInMillis()/1000;
					long limiteSecond = date.getTime()/1000;
					long dotSecond = limiteSecond - todaySecond ;
					if(dotSecond > 0){
						// Only the minutes and seconds within the current hour are shown: 3725
						// seconds left gives minute 2 and second 5, displayed as "02" and "05",
						// and the hour is dropped.
						long limitSeconds = (dotSecond%(24*3600));
						long minute = (limitSeconds%3600/60);
						long second = (limitSeconds%3600%60);
						limiteTime.append(minute > 9 ?""+minute:"0"+minute).append(mContext.getString(R.string.goods_minute));
						limiteTime.append(second > 9 ?""+second:"0"+second).append(mContext.getString(R.string.goods_second));
					}
				 }
				 catch(Exception e)
				 {
					 // A failure while reading or parsing the end time leaves the buffer empty,
					 // which sends this tick into the end branch below.
					 e.printStackTrace();
				 }
				if(limiteTime != null && limiteTime.length()>0){
					String limiteTimes = PreFix+limiteTime;
					limitText.setText(limiteTimes);
					// Clears the buffer so the next tick starts empty; the end index may exceed
					// the buffer's length, which StringBuffer.delete accepts.
					limiteTime.delete(0, limiteTimes.length());
					Message message = handler.obtainMessage(0);
					sendMessageDelayed(message, 1000);

				}else{
					// Reached once the end time is now or past; no further message is posted, so
					// the countdown stops here.
					if(null != mErrorCountDownListener && limitText != null){
						mErrorCountDownListener.countdownEnd(limitText);
					}
				}
			 }
		 };
		Message message = handler.obtainMessage(0);
		// The first tick runs after one second, so the label keeps its earlier text until then.
		handler.sendMessageDelayed(message, 1000);
    }
    
}
