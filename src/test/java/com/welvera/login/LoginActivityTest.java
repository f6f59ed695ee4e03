/*
 * Checks the login screen against the test store. An owner with a company and a shop reaches the
 * store list once the screen finishes, while a wrong password and an unknown account each show
 * their own code-keyed message as a toast.
 */
package com.welvera.login;

import com.evsarex.backend.Store;
import com.evsarex.promo.R;
import com.evsarex.testing.AppTest;
import com.welvera.store.ManageMyStoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTest {

	@Test
	public void rightPasswordOpensTheStoreList() {
		Store.Account owner = backend.store.addAccount("8613900000021", "harbour8");
		backend.store.addShop(backend.store.addCompany(owner, "Quay Bakery"), "Quay Bakery Nanshan");
		LoginActivity login = openLogin();
		logIn(login, owner.account, "harbour8");
		waitUntil(login::isFinishing);
		next(login, ManageMyStoreActivity.class);
	}

	@Test
	public void wrongPasswordShowsTheCodesMessage() {
		Store.Account owner = backend.store.addAccount("8613900000022", "harbour8");
		LoginActivity login = openLogin();
		logIn(login, owner.account, "harbour9");
		// The same screen is reused for the second attempt: mx1117003 answers a wrong password for
		// a known account, and mx1117004 answers an account the store does not hold.
		waitUntil(() -> toast().equals(login.getString(R.string.mx1117003)));
		logIn(login, "8613900000099", "harbour8");
		waitUntil(() -> toast().equals(login.getString(R.string.mx1117004)));
	}
}
