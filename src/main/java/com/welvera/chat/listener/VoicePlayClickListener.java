/*
 * Handles taps on a voice message by toggling playback: it stops whichever listener the adapter
 * holds as current, then plays the local file or asks the chat service for it when no non-empty
 * copy exists. Playback uses a new MediaPlayer, holds a screen wake lock, swaps the icon for an
 * animation and records the playing message id on ChatActivity. The static isPlaying flag is
 * shared by every listener. On completion the UI is reset, and the adapter may be asked to play
 * the next message.
 */
package com.welvera.chat.listener;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.welvera.chat.ChatActivity;
import com.welvera.chat.adapter.MessageAdapter;
import com.welvera.chat.bean.IMMessageBean;
import com.welvera.chat.service.EvsarexChatService;
import com.welvera.chat.service.XmppSessionManager;
import com.evsarex.promo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.File;

public class VoicePlayClickListener implements View.OnClickListener {

	IMMessageBean message;
	ImageView voiceIconView;

	private AnimationDrawable voiceAnimation = null;
	private MediaPlayer mediaPlayer = null;
	private MessageAdapter adapter;
	Activity activity;
	private static final String TAG = "VoicePlay";
	private Handler handler;
	/**
	 * Static, so one flag covers every listener instance; playVoice reads it to tell whether any
	 * message is already playing.
	 */
	public static boolean isPlaying = false;

	public int key = 0;

	public int direction = 0; // 1 = received message, otherwise sent
	private PowerManager.WakeLock mWakeLock = null;
	/**
	 * Set for each playback in doPlayVoice and read by the completion callback to decide whether
	 * to call adapter.playNext.
	 */
	private boolean isNeedToPlayNext=false;

	public VoicePlayClickListener(IMMessageBean message, ImageView v,
			ImageView iv_read_status, MessageAdapter adapter,
			Activity activity, String username, MediaPlayer mediaPlayer, Handler handler) {
		this.message = message;
		this.iv_status = iv_read_status;
		this.adapter = adapter;
		voiceIconView = v;
		this.activity = activity;
		this.mediaPlayer=mediaPlayer;
		this.handler = handler;
		direction = message.getMsg_direction();
		PowerManager pm = (PowerManager) activity.getSystemService(Activity.POWER_SERVICE);
		// Acquired when playback starts and released in stopPlayVoice; ON_AFTER_RELEASE keeps the
		// screen on briefly after release.
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG);

	}

	/**
	 * Stops the current playback and resets the voice icon.
	 */
	public void stopPlayVoice() {
		mWakeLock.release();
		voiceAnimation.stop();
		if (message.getMsg_direction() == 1) {
			voiceIconView.setImageResource(R.drawable.chatfrom_voice_playing);
		} else {
			voiceIconView.setImageResource(R.drawable.chatto_voice_playing);
		}
		// stop play voice
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}
		isPlaying = false;
		((ChatActivity) activity).playMsgId = null;
		adapter.notifyDataSetChanged();
	}


	/**
	 * Plays the voice file at the given path.
	 * 
	 * @param filePath
	 */
	public void doPlayVoice(String filePath) {
		Log.d(TAG, "playVoice=========" + filePath);
		((ChatActivity) activity).playMsgId = message.get_id() + "";

		try {
			isNeedToPlayNext = false;
			if (message.getMsg_direction() == 1) {
				// received and not yet listened: continue with the next one afterwards
				if (message.getIs_listened() != 3){
					isNeedToPlayNext=true;
				}
			}
			// A fresh player is made each time, replacing the one given to the constructor. If
			// prepare throws on an unreadable file, control goes to the catch before isPlaying or
			// the wake lock change.
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(filePath);
			mediaPlayer.prepare();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mediaPlayer.release();
					mediaPlayer = null;
					stopPlayVoice(); // stop animation
					if(isNeedToPlayNext){
						adapter.playNext();
					}
				}

			});
			isPlaying = true;
			mWakeLock.acquire();
			adapter.currentPlayListener = this;
			mediaPlayer.start();
			showAnimation();
			// mark a received voice message as listened
			if (message.getMsg_direction() == 1) {
				try {
					// Tested against 1 here, unlike the check against 3 above. The status icon is
					// hidden and the listened state is sent, and any failure is caught so playback
					// goes on.
					if (message.is_listened != 1) {
						iv_status.setVisibility(View.GONE);
						XmppSessionManager.getInstance().sendListened(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// show the voice playing animation
	private void showAnimation() {
		if (message.getMsg_direction() == 1) {
			voiceIconView.setImageResource(R.anim.voice_from_icon);
		} else {
			voiceIconView.setImageResource(R.anim.voice_to_icon);
		}
		// The resource set above must be an AnimationDrawable for this cast and start to succeed.
		voiceAnimation = (AnimationDrawable) voiceIconView.getDrawable();
		voiceAnimation.start();
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		playVoice();
	}

	/**
	 * Plays the voice, or stops it if this message is already playing.
	 */
	public void playVoice() {
		if (isPlaying) {
			// clicking the message that is playing only stops it
			if (((ChatActivity) activity).playMsgId!=null && ((ChatActivity) activity).playMsgId
					.equals(message.get_id()+"")) {
				if (adapter != null && adapter.currentPlayListener != null){
					adapter.currentPlayListener.stopPlayVoice();
				}
				return;
			}
			// another message is playing: stop it first
			if (adapter != null && adapter.currentPlayListener != null) {
				adapter.currentPlayListener.stopPlayVoice();
			}
		}
		// Uses the first body's local path; a missing or empty file counts as not yet downloaded.
		String filePath = message.getMsg_body().getBodies()[0].getLocalUrl();
		boolean fileExist = false;
		File file = new File(filePath);
		if (file.exists() && file.length() > 0) {
			fileExist = true;
		}
		if (fileExist) {
			doPlayVoice(filePath);
		}else{
			loadVoice();
		}
	}

	/**
	 * Asks the chat service to download the voice file.
	 */
	public void loadVoice() {
		// Sends action 4 with the message bean to the service; nothing is played here.
		Intent intent = new Intent(activity,EvsarexChatService.class);
		intent.putExtra("action", 4);
		intent.putExtra("IMMessageBean", message);
		activity.startService(intent);
	}
	
	/**
	 * Returns false only for a received message whose is_listened is 3; a null message, a sent
	 * message or any other value gives true.
	 */
	public boolean isNeedPlayNext(){
		if(message!=null
				&&message.getMsg_direction()==1
				&&message.getIs_listened()==3)
			return false;
		else
			return true;
	}
	
	ImageView iv_status;
}
