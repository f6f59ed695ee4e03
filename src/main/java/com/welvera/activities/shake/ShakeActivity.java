/*
 * Runs a shake-to-draw screen for one activity id: the winner is fetched from the server at start,
 * and the start box only begins a round once that fetch has produced a winner. Starting a round
 * plays hand and halo animations and listens to the accelerometer. The first strong enough shake
 * vibrates, stops listening and launches a background thread that flies avatar images up the
 * screen. Unchecking the box stops that thread and opens PrizeDialog with the fetched winner,
 * whose verdict is posted before the next winner is fetched. hasShaked, animFlag and canStartShake
 * are shared between these callbacks and gate each step.
 */
package com.welvera.activities.shake;

import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvera.activities.bean.ShakeWinUserBean;
import com.evsarex.base.BaseDialog;
import com.evsarex.base.MopalBaseActivity;
import com.evsarex.config.URLConfig;
import com.evsarex.lib.log.MXLog;
import com.evsarex.lib.volley.MXBaseBean;
import com.evsarex.lib.volley.MXBaseModel;
import com.evsarex.lib.volley.MXRequestCallBack;
import com.evsarex.promo.R;
import com.evsarex.utils.ShowUtil;
import com.evsarex.utils.ToolsUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 摇一摇功能
 * 
 * @Class Name ShakeActivity
 */
public class ShakeActivity extends MopalBaseActivity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener, SensorEventListener,PrizeDialog.OnLuckyDrawCompleteListener {

	public static final String TAG = "ShakeActivity";
	private ImageView back_iv;
	private Vibrator vibrator;

	private SensorManager sensorManager;
	private Sensor aSensor;

	private CheckBox start_cb;
	private ImageView blink_iv;
	private ImageView shake_tip_iv;
	private ImageView shake_hand_iv;
	private ImageView shake_color_paper_iv;
	private ImageView shake_color_paper_gift_iv;

	private TextView shake_phone_tv;
	private RelativeLayout shake_container_rl;
	private RelativeLayout avatar_container_rl;

	private ImageView luck_avatar01_iv;
	private ImageView luck_avatar02_iv;
	private ImageView luck_avatar03_iv;
	private ImageView luck_avatar04_iv;
	private ImageView luck_avatar05_iv;
	private ImageView luck_avatar06_iv;

	private RotateAnimation handsShakeAnim;
	private RotateAnimation blinkCircleAnim;
	private AlphaAnimation colorPaperGoneAnim;
	private AlphaAnimation colorPaperInAnim;
	private Animation shakeGiftAnim;

	/**
	 * Vertical end offset in pixels for the avatar flights, 350dp upward; set in initEvents.
	 */
	private int yDistance;
	
	/**
	 * Time of the last sampled sensor event; it starts at 0, so the first event only primes the
	 * last readings.
	 */
	private long lastTime;
	private float lastX;
	private float lastY;
	private float lastZ;
	
	/**
	 * True while a shake may start a draw; cleared on the first accepted shake and set again only
	 * when the prize dialog is dismissed, so one round reacts to one shake.
	 */
	private boolean hasShaked = true;
	/**
	 * Keeps the avatar animation thread looping. It is set false when the user unchecks the start
	 * box or the activity is destroyed.
	 */
	private volatile boolean animFlag = true;
	/**
	 * Becomes true only when the winner request returns a result with data; until then checking
	 * the start box shows the tips dialog instead of starting.
	 */
	private boolean canStartShake = false;

	/**
	 * Avatar step counter kept across rounds; its remainder by 7 picks which avatar, or none,
	 * flies next.
	 */
	private int num = 0;
	/**
	 * Read from the ACTIVITY_ID extra, 0 if absent; used in the winner URL and the verdict post.
	 */
	public int activityId;
	public static final String ACTIVITY_ID = "activity_id";

    private MXBaseModel<ShakeWinUserBean> shakeWinModel;
    private MXBaseModel<MXBaseBean> completeModel;
    /**
     * Winner from the latest fetch, handed to PrizeDialog when a round ends.
     */
    private ShakeWinUserBean.UserData mWinUserData;
    
    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shake);
		// The id must be read before getWinPerson formats it into the request URL.
		getIntentParams();
		// Relies on initView having already found back_iv and start_cb.
		initEvents();
		initAnimations();
		// Asynchronous; canStartShake stays false until its callback runs.
		getWinPerson();
		

	}

	private void registerSensorListener() {
		if (sensorManager != null) {
			aSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			// Without an accelerometer nothing is registered and no shake can start a draw.
			if (aSensor != null) {
				sensorManager.registerListener(this, aSensor,
						SensorManager.SENSOR_DELAY_NORMAL);
			}
		}
	}

	private void getIntentParams(){
		Intent intent = getIntent();
		if(intent != null){
			activityId = intent.getIntExtra(ACTIVITY_ID, 0);
		}
	}

	@Override
	protected void initView() {
		back_iv = (ImageView) findViewById(R.id.back);
		start_cb = (CheckBox) findViewById(R.id.shake_start);
		blink_iv = (ImageView) findViewById(R.id.shake_blink_img);
		shake_tip_iv = (ImageView)findViewById(R.id.shake_tip_img);
		shake_hand_iv = (ImageView) findViewById(R.id.shake_hand_img);
		shake_color_paper_iv = (ImageView) findViewById(R.id.shake_color_paper_img);
		shake_color_paper_gift_iv = (ImageView) findViewById(R.id.shake_color_paper_img01);
		shake_phone_tv = (TextView) findViewById(R.id.shake_phone_text);
		shake_container_rl = (RelativeLayout) findViewById(R.id.shake_container);
		luck_avatar01_iv = (ImageView) findViewById(R.id.avatar_01);
		luck_avatar02_iv = (ImageView) findViewById(R.id.avatar_02);
		luck_avatar03_iv = (ImageView) findViewById(R.id.avatar_03);
		luck_avatar04_iv = (ImageView) findViewById(R.id.avatar_04);
		luck_avatar05_iv = (ImageView) findViewById(R.id.avatar_05);
		luck_avatar06_iv = (ImageView) findViewById(R.id.avatar_06);
		avatar_container_rl = (RelativeLayout) findViewById(R.id.avatar_container);
	}

	@Override
	protected void initEvents() {
      yDistance = ToolsUtils.dip2px(this, -350);
		back_iv.setOnClickListener(this);
		start_cb.setOnCheckedChangeListener(this);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
	}


	private void initAnimations(){
		// Swings between -15 and 15 degrees around the bottom centre of the hand image, reversing
		// every 500 ms, until cleared in chooseLuckFriends.
		handsShakeAnim = new RotateAnimation(-15, 15, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,1f);
		handsShakeAnim.setDuration(500);
		handsShakeAnim.setRepeatCount(Animation.INFINITE);
		handsShakeAnim.setRepeatMode(Animation.REVERSE);
		
		// One full turn every ten seconds at constant speed.
		blinkCircleAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
		blinkCircleAnim.setDuration(10*1000);
		blinkCircleAnim.setRepeatCount(Animation.INFINITE);
		blinkCircleAnim.setInterpolator(new LinearInterpolator());
		
		colorPaperGoneAnim = new AlphaAnimation(1, 0);
		colorPaperGoneAnim.setDuration(200);
		// Fill-after keeps the faded state once the 200 ms run ends.
		colorPaperGoneAnim.setFillAfter(true);
		
		colorPaperInAnim = new AlphaAnimation(0, 1);
		colorPaperInAnim.setDuration(200);
		colorPaperInAnim.setFillAfter(true);
		
	    shakeGiftAnim = AnimationUtils.loadAnimation(this, R.anim.anim_shake_gift);
		// The duration and fill set in code replace those of the loaded resource.
		shakeGiftAnim.setDuration(800);
		shakeGiftAnim.setFillAfter(true);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.shake_start:
			if (isChecked) {
				if(!canStartShake){
					//弹提示框
					showTipsDialog();
					// Unchecking inside this callback re-enters it with isChecked false;
					// canStartShake is false there, so that pass only resets the text and clears
					// animFlag.
					buttonView.setChecked(false);
				}else{
				   startShaking();
				}
			} else {
				start_cb.setText(getString(R.string.shake_start));
				animFlag = false;
				if(canStartShake){
					// Unchecking while a draw is allowed ends the round and shows the winner.
					showLuckFriends();
				}
			}
			break;

		}
	}

	private void showTipsDialog(){
		BaseDialog.getDialog(this, getString(R.string.activity_shake_tips), getString(R.string.template_i_know), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                // The dialog's only button closes the whole screen, not just the dialog.
                finish();
            }
        },null,null).show();
	}

	private void showLuckFriends(){
		PrizeDialog dialog = new PrizeDialog(this,this,mWinUserData);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Re-arms shake detection and returns to the shake view; the sensor is registered
				// again only when the box starts another round.
				hasShaked = true;
				avatar_container_rl.setVisibility(View.GONE);
				shake_container_rl.setVisibility(View.VISIBLE);
			}
		});
		dialog.show();
	}

	private void startShaking(){
		// The box stays hidden while waiting for a shake; chooseLuckFriends shows it again, now
		// labelled to end the round.
		start_cb.setVisibility(View.GONE);
		shake_tip_iv.setVisibility(View.GONE);
		shake_phone_tv.setVisibility(View.VISIBLE);
		start_cb.setText(getString(R.string.shake_end));
		shake_color_paper_iv.startAnimation(colorPaperGoneAnim);
		shake_color_paper_gift_iv.setVisibility(View.VISIBLE);
		shake_color_paper_gift_iv.startAnimation(shakeGiftAnim);
		shake_hand_iv.startAnimation(handsShakeAnim);
		blink_iv.startAnimation(blinkCircleAnim);
		// Listening starts only with a round; onSensorChanged unregisters after the first accepted
		// shake.
		registerSensorListener();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		switch (v.getId()) {
		case R.id.back:
             finish();
			break;

		}
	}
	

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
        	long curTime = System.currentTimeMillis();
        	// Events within 10 ms of the last sample are ignored, which also keeps diffTime above
        	// zero for the division.
        	if((curTime - lastTime) > 10){
        		long diffTime = curTime - lastTime;
        		lastTime = curTime;
        		
        		float x = event.values[0];
        		float y = event.values[1];
        		float z = event.values[2];
        		// Speed is the change in the summed axes per millisecond, scaled by 10000.
        		// Example: sums of 9.8 then 12.8, 20 ms apart, give 3 / 20 * 10000 = 1500, above
        		// the 1000 threshold. On the first event lastTime is 0, so diffTime is the whole
        		// clock value and speed is near zero.
        		float speed = Math.abs(x+y+z - lastX-lastY-lastZ) / diffTime * 10000;
        		lastX = x;
        		lastY = y;
        		lastZ = z;
        		
        		MXLog.i(TAG, "Shaking Speed------>"+speed);
        		
        		if(speed > 1000){
        			if(hasShaked){
        				// Cleared before anything else so later events in the same burst cannot
        				// start a second draw.
        				hasShaked = false;
        				animFlag = true;
        				vibrator.vibrate(500);
        				chooseLuckFriends();
        				// Stops listening until the next round is started.
        				unRegisterSensorListener();
        			}
        		}
        		
        	}
        }
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private void chooseLuckFriends(){
		// Stops the round's looping animations and swaps the shake view for the avatar area.
		shake_hand_iv.clearAnimation();
		blink_iv.clearAnimation();
		shake_tip_iv.setVisibility(View.VISIBLE);
		shake_container_rl.setVisibility(View.GONE);
		avatar_container_rl.setVisibility(View.VISIBLE);
		shake_color_paper_iv.startAnimation(colorPaperInAnim);
		shake_color_paper_gift_iv.startAnimation(colorPaperGoneAnim);
		start_cb.setVisibility(View.VISIBLE);
		shake_phone_tv.setVisibility(View.GONE);
		// Starts the avatar thread; the caller set animFlag true just before.
		startChoosePerson();
	}


	private void getWinPerson(){
		shakeWinModel = new MXBaseModel<ShakeWinUserBean>(this, ShakeWinUserBean.class);
		String url = String.format(URLConfig.GET_SHAKE_WIN_PERSON,activityId);
		// request method 0: GET
		shakeWinModel.httpJsonRequest(0,url,null,null,new MXRequestCallBack() {
			@Override
			public void receive(int httpStatusCode, Object data) {
				 // instanceof is false for null, so this branch covers every non-bean response,
				 // including failures, and shows an error toast.
				 if(data != null && data instanceof ShakeWinUserBean){
				      ShakeWinUserBean bean = (ShakeWinUserBean) data;
				      // A false result flag or null data leaves canStartShake false, so the start
				      // box keeps showing the tips dialog.
				      if(bean.isResult()){
					       mWinUserData = bean.getData();
					       if(mWinUserData != null){
						        canStartShake = true;
					        }else{
						        canStartShake = false;
					        }
				      }else{
					       canStartShake = false;
				      }
			     }else{
					canStartShake = false;
					 ShowUtil.showHttpRequestErrorResutToast(ShakeActivity.this,httpStatusCode,data);
				 }
			}
		});
	}

	@Override
	public void onLuckDrawComplete(long userId, int type) {
		         // A new model is made for each verdict; onDestroy cancels only the latest one.
		         completeModel = new MXBaseModel<MXBaseBean>(this, MXBaseBean.class);
		             Map<String,Object> mParams = new HashMap<String, Object>();
		                   mParams.put("activityId",activityId);
		                   mParams.put("userId",userId);
		                   // type is the code 1 or 2 sent by PrizeDialog.
		                   mParams.put("lotteryType",type);
		                   // request method 1: POST
		                   completeModel.httpJsonRequest(1,URLConfig.LUCKDRAW_COMPLTTE,null,mParams,new MXRequestCallBack() {
			                @Override
			                 public void receive(int httpStatusCode, Object data) {
				             if(data != null && data instanceof MXBaseBean){
					          MXBaseBean bean = (MXBaseBean) data;
					           if(bean.isResult()){
						        MXLog.i(TAG,"the luck draw was success----->");
						         // A successful verdict fetches the next winner, so the following
						         // round gets fresh mWinUserData.
						         getWinPerson();
					          }
				             }else{
					         ShowUtil.showHttpRequestErrorResutToast(ShakeActivity.this,httpStatusCode,data);
				            }
			         }
         });
	}


	private void startChoosePerson() {

		// Sleeping on this thread keeps the UI thread free; each view change is posted back
		// through startChoosePersonAnim.
		new Thread() {
			public void run() {
				// animFlag is read only at the top of each pass, so after it is cleared one more
				// avatar may still fly once the current sleep ends.
				while (animFlag) {
					// Waits 300 to 499 ms between avatars.
					SystemClock.sleep(new Random().nextInt(200) + 300);
					// Remainder 0 matches no case, so every seventh pass is a pause. Example: num
					// 7 gives 0 and nothing flies; num 8 gives 1 and the first avatar flies 130dp
					// to the left.
					switch (num % 7) {
					case 1:
						
						startChoosePersonAnim(luck_avatar01_iv,-ToolsUtils.dip2px(ShakeActivity.this, 130),yDistance);
						break;
					case 2:
						startChoosePersonAnim(luck_avatar02_iv,-ToolsUtils.dip2px(ShakeActivity.this, 100),yDistance);
						break;
					case 3:
						startChoosePersonAnim(luck_avatar03_iv,-ToolsUtils.dip2px(ShakeActivity.this, 50),yDistance);
						break;
					case 4:
						startChoosePersonAnim(luck_avatar04_iv,ToolsUtils.dip2px(ShakeActivity.this, 0),yDistance);
						break;
					case 5:
						startChoosePersonAnim(luck_avatar05_iv,ToolsUtils.dip2px(ShakeActivity.this, 100),yDistance);
						break;
					case 6:
						startChoosePersonAnim(luck_avatar06_iv,ToolsUtils.dip2px(ShakeActivity.this, 130),yDistance);
						break;

					}
					num++;
				}

			}
		}.start();
	}

	/**
	 * Posts to the UI thread because it is called from the avatar thread and starts view
	 * animations.
	 */
	private void startChoosePersonAnim(final View view, final float x, final float y) {

		runOnUiThread(new Runnable() {

			@Override
			public void run() {

				
				AnimationSet set = new AnimationSet(false);
				// Moves from the view's own position to x horizontally and y vertically, both in
				// absolute pixels; y is negative, so the avatar rises.
				TranslateAnimation tAnim = new TranslateAnimation(
						Animation.RELATIVE_TO_PARENT, 0, Animation.ABSOLUTE,
						x, Animation.RELATIVE_TO_PARENT, 0,
						Animation.ABSOLUTE, y);
				// Grows from nothing to full size around the view centre while it travels.
				ScaleAnimation sAnim = new ScaleAnimation(0, 1, 0, 1,
						Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				set.addAnimation(tAnim);
				set.addAnimation(sAnim);
				set.setDuration(1500);
				// The set does not hold its end state; the fade started at its end takes over.
				set.setFillAfter(false);
				set.setInterpolator(new OvershootInterpolator());
				set.setAnimationListener(new Animation.AnimationListener(){

					@Override
					public void onAnimationStart(Animation animation) {
						
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						AlphaAnimation aAnim = new AlphaAnimation(1,0);
						aAnim.setDuration(500);
						aAnim.setFillAfter(true);
						// Fill-after leaves the avatar invisible until its next flight restarts
						// it.
						view.startAnimation(aAnim);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
				view.startAnimation(set);
			}

		});
	}

	@Override
	protected void onDestroy() {
		// The listener is unregistered and pending requests are cancelled, so no sensor or network
		// callback reaches the destroyed activity. The animation thread is stopped by clearing
		// animFlag.
		animFlag = false;
		super.onDestroy();
		unRegisterSensorListener();
		if (vibrator != null) {
			// Stops a vibration still running from the last shake.
			vibrator.cancel();
		}
		if(shakeWinModel != null){
			shakeWinModel.cancelRequest();
			shakeWinModel = null;
		}
		if (completeModel != null){
			completeModel.cancelRequest();
			completeModel = null;
		}
	}

	private void unRegisterSensorListener(){
		if (sensorManager != null) {
			// Removes this listener from every sensor it was registered for.
			sensorManager.unregisterListener(this);
		}
	}
	
}
