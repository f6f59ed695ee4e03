/*
 * Tests binding an e-mail address from the account's security screen. openBindEmail reaches the
 * e-mail screen and keeps the security screen's controller so it can be restarted later. sendCode
 * asks for a code and reads it from the store's captchas, which are keyed by the address. One test
 * binds an address and finds it on the bound screen, on the account and on the security row. The
 * other walks through the refusals in order: no address, a wrong code, then an address another
 * account holds.
 */
package com.welvera.setting.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.evsarex.promo.R;
import com.welvera.setting.SafeInfoActivity;
import com.welvera.setting.SettingsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SetBindEmailActivityTest extends SettingsTest {

	private ActivityController<SafeInfoActivity> safe;

	/** The e-mail screen, opened from the account's security for an account with no e-mail yet. */
	private SetBindEmailActivity openBindEmail(String phone) {
		safe = openSafeInfo(phone);
		// The row must show the not-verified text first, so the later check that it shows the
		// address proves a change.
		assertEquals(safe.get().getString(R.string.safe_unVerify), right(safe.get(), R.id.safe_email_siv));
		tap(safe.get(), R.id.safe_email_siv);
		return next(safe.get(), SetBindEmailActivity.class);
	}

	/** Asks for a code for the address and waits until the replacement has sent it. */
	private String sendCode(SetBindEmailActivity screen, String email) {
		type(screen, R.id.res_email, email);
		tap(screen, R.id.get_code);
		waitUntil(() -> backend.store.captchas.containsKey(email));
		return backend.store.captchas.get(email).code;
	}

	@Test
	public void theEmailWithItsCodeIsBoundAndShown() {
		SetBindEmailActivity screen = openBindEmail("13900000111");
		type(screen, R.id.reg_vaildata_code, sendCode(screen, "lamp.street@example.com"));
		tap(screen, R.id.next);
		waitUntil(screen::isFinishing);
		SetBindingPhoneEmailActivity bound = next(screen, SetBindingPhoneEmailActivity.class);
		assertEquals("Email: lamp.street@example.com",
				((TextView) bound.findViewById(R.id.set_binding_account)).getText().toString());
		assertEquals("lamp.street@example.com", owner.email);
		// Restarting and resuming the security screen makes it read the account again, as on
		// coming back to it.
		safe.pause().stop().restart().resume();
		assertEquals("lamp.street@example.com", right(safe.get(), R.id.safe_email_siv));
	}

	@Test
	public void anEmptyAddressAWrongCodeAndATakenAddressGiveTheirMessages() {
		backend.store.addAccount("8613900000119", PASSWORD).email = "taken@example.com";
		SetBindEmailActivity screen = openBindEmail("13900000112");
		tap(screen, R.id.next);
		assertEquals(screen.getString(R.string.safe_email_empty), toast());
		String code = sendCode(screen, "quay@example.com");
		// Picks a code that cannot match: if the sent one is 000000 the test types 111111,
		// otherwise it types 000000.
		type(screen, R.id.reg_vaildata_code, code.equals("000000") ? "111111" : "000000");
		tap(screen, R.id.next);
		waitUntil(() -> toast().equals(screen.getString(R.string.mx1117001)));
		type(screen, R.id.res_email, "taken@example.com");
		tap(screen, R.id.next);
		waitUntil(() -> toast().equals(screen.getString(R.string.mx1118060)));
		assertNull(owner.email);
	}
}
