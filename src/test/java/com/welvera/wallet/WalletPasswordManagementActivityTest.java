/*
 * Tests the payment password management screen, which is reached from a dialog on the wallet
 * screen. One test changes the password with the old one, then resets it with a captcha and the
 * security answer. The other feeds a wrong old password and a wrong answer. The store is checked
 * after each step; openPasswords and setNew supply the shared navigation and entry steps.
 */
package com.welvera.wallet;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.evsarex.promo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WalletPasswordManagementActivityTest extends WalletTest {

	/** Opens the wallet's settings sheet and its payment password entry. */
	private WalletPasswordManagementActivity openPasswords() {
		WalletMainActivtiy main = openWallet();
		// This button opens a settings dialog, and its entries are found by text, not by id.
		tap(main, R.id.next);
		String entry = main.getString(R.string.walletmain_psw_manage);
		// The dialog and its entry may appear on a later loop pass, so both are polled before
		// clicking.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null
				&& withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry) != null);
		View item = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), entry);
		item.performClick();
		return next(main, WalletPasswordManagementActivity.class);
	}

	/** Types the new password twice on the new-password step and finishes it. */
	private static void setNew(SetPaymentPsdActivity step, String password) {
		type(step, R.id.pswView_setpaymentpsd, password);
		type(step, R.id.pswView_setpaymentpsd_confirm, password);
		tap(step, R.id.next);
		// Waiting for the step to finish ensures the new password is stored before the caller
		// asserts on it.
		waitUntil(step::isFinishing);
	}

	@Test
	public void thePaymentPasswordIsChangedWithTheOldOneAndResetWithTheCaptchaAndTheAnswer() {
		newOwner("13700000940", 0);
		WalletPasswordManagementActivity passwords = openPasswords();

		tap(passwords, R.id.siv_change_password);
		SetPaymentPsdActivity old = next(passwords, SetPaymentPsdActivity.class);
		// The first change step asks for the old password in the confirmation field only.
		type(old, R.id.pswView_setpaymentpsd_confirm, PAY_PASSWORD);
		tap(old, R.id.next);
		// A second password screen follows for the new password.
		setNew(next(old, SetPaymentPsdActivity.class), "246801");
		assertEquals("246801", backend.store.wallet(owner.userId).password);

		tap(passwords, R.id.siv_forgot_password);
		WalletPasswordForgotActivity forgot = next(passwords, WalletPasswordForgotActivity.class);
		tap(forgot, R.id.btn_psw_forgot_getcode);
		// The captcha is keyed by the phone with 86 in front.
		waitUntil(() -> backend.store.captchas.containsKey("8613700000940"));
		type(forgot, R.id.edttxt_psw_forgot_captcha, backend.store.captchas.get("8613700000940").code);
		// "Quay School" is the answer newOwner stored.
		type(forgot, R.id.edttxt_psw_forgot_answer, "Quay School");
		tap(forgot, R.id.next);
		setNew(next(forgot, SetPaymentPsdActivity.class), "975310");
		assertEquals("975310", backend.store.wallet(owner.userId).password);
	}

	@Test
	public void aWrongOldPasswordOrAWrongAnswerIsRefused() {
		newOwner("13700000941", 0);
		WalletPasswordManagementActivity passwords = openPasswords();

		tap(passwords, R.id.siv_change_password);
		SetPaymentPsdActivity old = next(passwords, SetPaymentPsdActivity.class);
		// This differs from PAY_PASSWORD, so it must be refused.
		type(old, R.id.pswView_setpaymentpsd_confirm, "000000");
		tap(old, R.id.next);
		// The refusal shows as a toast with this message.
		waitUntil(() -> old.getString(R.string.mx3101004).equals(toast()));

		tap(passwords, R.id.siv_forgot_password);
		WalletPasswordForgotActivity forgot = next(passwords, WalletPasswordForgotActivity.class);
		tap(forgot, R.id.btn_psw_forgot_getcode);
		waitUntil(() -> backend.store.captchas.containsKey("8613700000941"));
		type(forgot, R.id.edttxt_psw_forgot_captcha, backend.store.captchas.get("8613700000941").code);
		// The wrong answer is refused even with a valid captcha.
		type(forgot, R.id.edttxt_psw_forgot_answer, "Lamp School");
		tap(forgot, R.id.next);
		waitUntil(() -> forgot.getString(R.string.mx3101009).equals(toast()));
		// Neither refusal changed the stored password.
		assertEquals(PAY_PASSWORD, backend.store.wallet(owner.userId).password);
	}
}
