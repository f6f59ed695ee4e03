/*
 * Runs the promotion's shake draw end to end. Five customers join, the detail's action first opens
 * the shake and then starts the shake screen, and the test drives the accelerometer through
 * Robolectric's sensor manager shadow. The prize dialog must name one of the joiners, and
 * confirming it must store exactly one winner and one draw. The screen's private canStartShake
 * flag is read through reflection to know when the start box can be used.
 */
package com.welvera.activities.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evsarex.backend.Store;
import com.evsarex.promo.R;
import com.evsarex.testing.Pickers;
import com.welvera.activities.ActivitiesManagerActivity;
import com.welvera.activities.ActivityDetails;
import com.welvera.activities.PromotionTest;
import com.welvera.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ShakeActivityTest extends PromotionTest {

	/** The detail of the promotion, opened from the ongoing list. */
	private ActivityDetails openDetail(MainActivity home) {
		ActivitiesManagerActivity promotions = openPromotions(home);
		Pickers.tapRow((AdapterView<?>) promotions.findViewById(R.id.activities_underWayliv), "Tea week");
		ActivityDetails detail = next(promotions, ActivityDetails.class);
		TextView name = (TextView) detail.findViewById(R.id.activities_detail_activityName);
		waitUntil(() -> "Tea week".equals(name.getText().toString()));
		return detail;
	}

	/**
	 * The accelerometer reads the phone at rest, then, 50 ms later, swung hard. The screen then
	 * draws pictures from a thread that sleeps between them, which Robolectric's clock lets run
	 * without pause: the looper is left alone until the draw is stopped.
	 */
	private static void shakeThePhone(SensorManager sensors) {
		// The resting reading is gravity alone, 9.8 on the z axis.
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] {0, 0, 9.8f}).build());
		try {
			// Both the real clock and the paused looper's clock move 50 ms, so whichever clock the
			// listener reads, the two readings are 50 ms apart.
			Thread.sleep(50);
		} catch (InterruptedException e) {
			// Turns the checked interrupt into an unchecked one so the helper needs no throws
			// clause.
			throw new IllegalStateException(e);
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		// Against the resting reading the change is (14, 12, 0), about 18.4 in size, a hard swing.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] {14, 12, 9.8f}).build());
	}

	private static boolean canStart(ShakeActivity shake) {
		try {
			// Renaming the screen's canStartShake field makes this lookup throw, which surfaces as
			// an IllegalStateException in the test.
			java.lang.reflect.Field field = ShakeActivity.class.getDeclaredField("canStartShake");
			field.setAccessible(true);
			return field.getBoolean(shake);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void shakingDrawsAWinnerAmongThePeopleWhoJoinedAndKeepsThem() {
		SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer must exist before the shake screen asks for the default one.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		MainActivity home = openHome("8613700000541");
		Store.Activity a = promotion("Tea week");
		for (int i = 1; i <= 5; i++) {
			// User ids 921 to 925 go with "Guest 1" to "Guest 5", so the id minus 920 gives the
			// guest number checked at the end.
			join(a, 920 + i, "Guest " + i);
		}
		ActivityDetails detail = openDetail(home);
		TextView action = (TextView) detail.findViewById(R.id.activities_actionTv);
		assertEquals("Open the shake", action.getText().toString());
		action.performClick();
		// The first tap opens the shake and relabels the action, and the store then marks the
		// promotion as having a shake.
		waitUntil(() -> "Shake for a winner".equals(action.getText().toString()));
		assertTrue(a.hasShake);
		action.performClick();
		ShakeActivity shake = next(detail, ShakeActivity.class);
		CheckBox start = (CheckBox) shake.findViewById(R.id.shake_start);
		// The start box turns the shake on once the screen has the winner the replacement drew.
		waitUntil(() -> canStart(shake));
		// The first tap starts the shake; the second, after the phone is shaken, stops the draw,
		// which brings up the prize dialog.
		start.performClick();

		shakeThePhone(sensors);
		start.performClick();
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof PrizeDialog);
		PrizeDialog prize = (PrizeDialog) ShadowDialog.getLatestDialog();
		String winner = ((TextView) prize.findViewById(R.id.prize_name)).getText().toString();
		assertTrue(winner.startsWith("Guest "));
		// Confirming the prize is what stores the winner.
		prize.findViewById(R.id.prize_congratulation).performClick();
		waitUntil(() -> a.winners.size() == 1);
		// The winners map holds a single entry, so its one key is the winning user's id.
		long userId = a.winners.keySet().iterator().next();
		assertEquals("Guest " + (userId - 920), winner);
		assertEquals(1, a.drawn.size());
	}
}
