package com.welvera.chat.util;

import android.app.Activity;
import android.media.AudioManager;

/**
 * Switches where voice messages play: the earpiece (held to the ear, like a call) or the
 * loudspeaker. An activity, when given, also gets its volume keys bound to the stream in use.
 */
public class MXVoiceControl {

	/** Plays through the earpiece. */
	public static void openEarphone(Activity activity, AudioManager audioManager) {
		audioManager.setSpeakerphoneOn(false);
		// The audio mode is device-wide and stays in communication mode until openSpeaker sets
		// MODE_NORMAL.
		audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		if (activity != null) {
			// Volume keys then change the call stream while this activity is in front.
			activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
		}
	}

	/** Plays through the loudspeaker. */
	public static void openSpeaker(Activity activity, AudioManager audioManager) {
		audioManager.setMode(AudioManager.MODE_NORMAL);
		audioManager.setSpeakerphoneOn(true);
		if (activity != null) {
			activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		}
	}
}
