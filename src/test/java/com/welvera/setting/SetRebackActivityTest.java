/*
 * Reaches the feedback screen through the settings and the About screen. One test checks that text
 * sent with a gallery picture is stored for the owner with the picture's bytes unchanged. The
 * other checks that a text of 101 characters is refused with a toast, and that leaving after the
 * confirmation dialog stores nothing.
 */
package com.welvera.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evsarex.backend.Store;
import com.evsarex.promo.R;
import com.evsarex.testing.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SetRebackActivityTest extends SettingsTest {

	private SetRebackActivity openFeedback(String phone) {
		SettingActivity settings = openSettings(phone);
		tap(settings, R.id.setting_about_siv);
		SetAboutActivity about = next(settings, SetAboutActivity.class);
		tap(about, R.id.about_reback_siv);
		return next(about, SetRebackActivity.class);
	}

	/** The feedback the replacement stored from the owner, or null. */
	private Store.Feedback stored() {
		// Iterates while holding the store's monitor, and returns the first feedback whose userId
		// is the owner's.
		synchronized (backend.store) {
			for (Store.Feedback feedback : backend.store.feedbacks) {
				if (feedback.userId == owner.userId) {
					return feedback;
				}
			}
		}
		return null;
	}

	@Test
	public void feedbackWithAPictureIsStored() throws Exception {
		SetRebackActivity screen = openFeedback("13900000161");
		type(screen, R.id.edit, "The coupon list opens slowly");
		File picture = Gallery.picture("shelf.png", 640, 480);
		tap(screen, R.id.imageView);
		Gallery.pick(screen);
		tap(screen, R.id.next);
		waitUntil(screen::isFinishing);
		assertEquals(screen.getString(R.string.set_feedback_secc), toast());
		assertEquals("The coupon list opens slowly", stored().text);
		// The stored image field names a file in the store whose bytes must equal the picked
		// picture's.
		assertArrayEquals(Files.readAllBytes(picture.toPath()), backend.store.fileAt(stored().image).data);
	}

	@Test
	public void tooLongATextIsNotSentAndLeavingAsksFirst() {
		SetRebackActivity screen = openFeedback("13900000162");
		// A text of 101 copies of one character, a length the screen refuses with the toast
		// checked below.
		type(screen, R.id.edit, "慢".repeat(101));
		tap(screen, R.id.next);
		assertEquals(screen.getString(R.string.personal_favoritePlace_textview_toast_1), toast());
		tap(screen, R.id.back);
		// Answering the leave dialog with its second button must finish the screen without storing
		// any feedback.
		tapDialog(R.id.dialog_button2);
		assertTrue(screen.isFinishing());
		assertNull(stored());
	}
}
