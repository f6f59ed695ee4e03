/*
 * Drives the message reminder screen and reads the saved reminder settings for the owner from the
 * store, where 0 means off and 1 means on. One test switches vibration off and then all reminders
 * off. It checks the saved flags, the settings row's summary once the result returns, and the
 * toggles when the screen is reopened. The other test turns quiet hours on, picks 22:30 to 07:00
 * on the wheel dialog, and checks the label and the stored seconds since midnight.
 */
package com.welvera.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import android.widget.ToggleButton;

import com.evsarex.backend.Store;
import com.evsarex.promo.R;
import com.evsarex.testing.Pickers;
import com.evsarex.view.wheel.WheelDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SetMessageRemindActivityTest extends SettingsTest {

	private static boolean on(SetMessageRemindActivity screen, int toggle) {
		return ((ToggleButton) screen.findViewById(toggle)).isChecked();
	}

	/**
	 * Keyed by the owner's userId; null until the screen saves something.
	 */
	private Store.MessageRemind saved() {
		return backend.store.messageReminds.get(owner.userId);
	}

	/** The reminders, opened from the settings' row. */
	private static SetMessageRemindActivity openReminders(SettingActivity settings) {
		tap(settings, R.id.setting_newmsg_siv);
		return next(settings, SetMessageRemindActivity.class);
	}

	@Test
	public void switchedOffRemindersAreSavedAndReadBack() {
		SettingActivity settings = openSettings("13900000131");
		assertEquals(settings.getString(R.string.setting_newmsg_open), right(settings, R.id.setting_newmsg_siv));
		SetMessageRemindActivity screen = openReminders(settings);
		tap(screen, R.id.btn_vibrate_tips);
		// Checks for null first because nothing is stored before the first change.
		waitUntil(() -> saved() != null && saved().vibration == 0);
		tap(screen, R.id.btn_accept_newmsg);
		waitUntil(() -> saved().isRemindOpen == 0);
		assertEquals(0, saved().vibration);
		assertEquals(1, saved().sound);
		assertEquals(screen.getString(R.string.setting_set_ok), toast());
		tap(screen, R.id.back);
		Pickers.returnResult(settings, screen);
		assertEquals(settings.getString(R.string.setting_newmsg_close), right(settings, R.id.setting_newmsg_siv));

		SetMessageRemindActivity again = openReminders(settings);
		assertFalse(on(again, R.id.btn_accept_newmsg));
		assertFalse(on(again, R.id.btn_vibrate_tips));
		assertTrue(on(again, R.id.btn_voice_tips));
	}

	@Test
	public void quietHoursEndingBeforeTheyStartEndTheNextDay() {
		SettingActivity settings = openSettings("13900000132");
		SetMessageRemindActivity screen = openReminders(settings);
		tap(screen, R.id.btn_undisturb_setting);
		waitUntil(() -> saved() != null && saved().disturb == 1);
		tap(screen, R.id.mes_lay_time2);
		WheelDialog wheels = (WheelDialog) ShadowDialog.getLatestDialog();
		// The wheels are set by item index, and the test uses the hour and minute numbers as
		// indexes: 22 and 30 to start, 7 and 0 to end.
		wheels.mStartView.setCurrentItem(22);
		wheels.mStartView_minutes.setCurrentItem(30);
		wheels.mEndView.setCurrentItem(7);
		wheels.mEndView_minutes.setCurrentItem(0);
		wheels.mOK.performClick();
		// The end time carries the set_mes_text16 prefix, since 07:00 falls before 22:30 and so
		// ends on the next day.
		String hours = screen.getString(R.string.set_mes_text15) + "22:30 - "
				+ screen.getString(R.string.set_mes_text16) + "07:00";
		assertEquals(hours, ((TextView) screen.findViewById(R.id.txt_undisturb_time)).getText().toString());
		// 07:00 is stored as 7 * 3600 = 25200 seconds, and 22:30 as 22 * 3600 + 30 * 60 = 81000.
		waitUntil(() -> saved().endTime == 7 * 3600);
		assertEquals(22 * 3600 + 30 * 60, saved().startTime);

		// A freshly opened screen must read the saved quiet hours back into its toggle and its
		// label.
		SetMessageRemindActivity again = openReminders(settings);
		assertTrue(on(again, R.id.btn_undisturb_setting));
		assertEquals(hours, ((TextView) again.findViewById(R.id.txt_undisturb_time)).getText().toString());
	}
}
