/*
 * Tests the shop's fan management screen. Each test creates an owner, company and shop, restores a
 * remembered login and opens the fans screen from the home grid. It then adds fans by phone number
 * through the search dialog. The search helper first switches the dialog's country code to +86
 * through the area code screen, so numbers are typed without that prefix and stored with it. The
 * tests cover adding a registered user and someone with no account, a malformed number, and a
 * number that is already a fan.
 */
package com.welvera.fans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsarex.backend.Store;
import com.evsarex.promo.R;
import com.evsarex.testing.AppTest;
import com.evsarex.testing.Pickers;
import com.welvera.area.AreaCodeActivity;
import com.welvera.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FansManageActivityTest extends AppTest {

	/**
	 * Set by openFans; the duplicate test uses its id to seed a fan that already exists.
	 */
	private Store.Shop shop;

	/** The shop's fans, opened from the home's "Fans" entry after the owner's remembered login. */
	private FansManageActivity openFans(String phone) {
		Store.Account owner = backend.store.addAccount(phone, "harbour8");
		Store.Company company = backend.store.addCompany(owner, "Lantern Noodles");
		shop = backend.store.addShop(company, "Lantern Noodles Futian");
		rememberLogin(owner, company);
		MainActivity home = next(launch(), MainActivity.class);
		Pickers.tapRow((AdapterView<?>) home.findViewById(R.id.home_manage_grid), "Fans");
		return next(home, FansManageActivity.class);
	}

	/**
	 * Opens the phone search, switches its country code to China's through the area code screen
	 * (the device is not in China) and searches for the number.
	 */
	private static void search(FansManageActivity fans, String phone) {
		tap(fans, R.id.rightImg);
		tapDialog(R.id.code_tv);
		AreaCodeActivity codes = next(fans, AreaCodeActivity.class);
		Pickers.tapRow((AdapterView<?>) codes.findViewById(R.id.base_list), "中国");
		Pickers.returnResult(fans, codes);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Checks that the chosen area code came back into the dialog before the number is typed.
		assertEquals("+86", ((TextView) dialog.findViewById(R.id.code_tv)).getText().toString());
		((TextView) dialog.findViewById(R.id.phone_et)).setText(phone);
		tapDialog(R.id.button2);
	}

	@Test
	public void numbersOfUsersAndOfOthersAreAddedAndListed() {
		FansManageActivity fans = openFans("8613700000700");
		// Registering and naming the account lets the search find it as a user, so the dialog
		// shows the name Mei.
		backend.store.addAccount("8613700000701", "harbour8").userName = "Mei";
		search(fans, "13700000701");
		waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.name_tv) != null);
		assertEquals("Mei", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.name_tv)).getText().toString());
		tapDialog(R.id.button2);
		ListView list = (ListView) fans.findViewById(R.id.pull_refresh_list);
		waitUntil(() -> Pickers.row(list, "Mei") >= 0);

		// No account has this number, so the dialog has a phone field and gender boxes instead of
		// a name.
		search(fans, "13700000702");
		waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.phone_tv) != null);
		tapDialog(R.id.female_cb);
		tapDialog(R.id.button2);
		waitUntil(() -> Pickers.row(list, "13700000702") >= 0);
		assertEquals(fans.getString(R.string.fans_add_ok), toast());
		// One fan with an account and one without were added, so each of the two counters reads 1.
		assertEquals("1", ((TextView) fans.findViewById(R.id.has_activation_tv)).getText().toString());
		assertEquals("1", ((TextView) fans.findViewById(R.id.no_activation_tv)).getText().toString());
		Store.Fan added = backend.store.fans.get(backend.store.fans.size() - 1);
		assertEquals("8613700000702", added.account);
		// Ticking female_cb stores sex as 0.
		assertEquals(0, added.sex);
	}

	@Test
	public void aMalformedNumberIsRefusedAndAFanIsNotAddedTwice() {
		FansManageActivity fans = openFans("8613700000703");
		// Seven digits are refused with the mx2221001 toast.
		search(fans, "1370000");
		waitUntil(() -> toast().equals(fans.getString(R.string.mx2221001)));

		// A fan with this account is put straight into the store for the shop, so the search finds
		// it already added.
		Store.Fan fan = new Store.Fan();
		fan.shopId = shop.shopId;
		fan.account = "8613700000704";
		backend.store.fans.add(fan);
		search(fans, "13700000704");
		// For an existing fan the dialog has the head image but no button2, so the fan cannot be
		// added twice; the name field shows the number without its prefix.
		waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.head_iv) != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.button2) == null);
		assertEquals("13700000704",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.name_tv)).getText().toString());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
