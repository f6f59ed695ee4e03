/*
 * Tests what the launcher screen opens in each case. On the first run it opens the guide, and once
 * the app counts as opened it opens the welcome. For a remembered login it opens the home over the
 * store list. homeEntries relaunches for a given user and reads the operate grid once that user's
 * permission data has loaded, so the owner's and the clerk's entries can be compared.
 */
package com.welvera.startpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.evsarex.backend.Store;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.permission.PermissionControl;
import com.evsarex.promo.R;
import com.evsarex.testing.AppTest;
import com.evsarex.testing.Pickers;
import com.welvera.home.HomeActivityBean;
import com.welvera.home.MainActivity;
import com.welvera.store.ManageMyStoreActivity;
import com.welvera.welcome.GuidePageActivity;
import com.welvera.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartPageActivityTest extends AppTest {

	@Test
	public void firstRunShowsTheGuide() {
		// Without setIsOpened, which the next test calls, the launcher opens the guide.
		next(launch(), GuidePageActivity.class);
	}

	@Test
	public void launcherReachesTheWelcomeScreen() {
		BaseApplication.getInstance().setIsOpened();
		WelcomeActivity welcome = next(launch(), WelcomeActivity.class);
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome_btn_login).getVisibility());
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.welcome_btn_register).getVisibility());
	}

	@Test
	public void rememberedLoginOpensTheHomeTrimmedByRole() {
		Store store = backend.store;
		Store.Account owner = store.addAccount("8613800000001", "secret1");
		Store.Company company = store.addCompany(owner, "Harbour Foods");
		Store.Shop shop = store.addShop(company, "Harbour Foods Futian");
		Store.Account clerk = store.addAccount("8613800000002", "secret2");
		// The clerk works in the owner's shop, so both users see the same company with different
		// roles.
		store.setRole(clerk, shop, Store.CLERK);

		List<Integer> ownerEntries = homeEntries(owner, company);
		assertTrue(ownerEntries.contains(R.string.home_operations_statement_text));
		assertTrue(ownerEntries.contains(R.string.home_precision_marketing_text));

		// The clerk loses the statement and marketing entries but can still post coupons.
		List<Integer> clerkEntries = homeEntries(clerk, company);
		assertFalse(clerkEntries.contains(R.string.home_operations_statement_text));
		assertFalse(clerkEntries.contains(R.string.home_precision_marketing_text));
		assertTrue(clerkEntries.contains(R.string.home_post_coupon_text));
	}

	/**
	 * As after a log-in, the launcher opens the home over the store list, which the drawer's current
	 * shop goes back to.
	 */
	@Test
	public void rememberedLoginOpensTheHomeOverTheStoreList() {
		Store.Account owner = backend.store.addAccount("8613800000003", "secret3");
		Store.Company company = backend.store.addCompany(owner, "Harbour Teas");
		backend.store.addShop(company, "Harbour Teas Futian");
		rememberLogin(owner, company);

		StartPageActivity start = launch();
		// The launcher starts two screens in order: the home first, then the store list under it.
		waitUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
		Intent top = shadowOf(start).getNextStartedActivity();
		Intent under = shadowOf(start).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), top.getComponent().getClassName());
		assertEquals(ManageMyStoreActivity.class.getName(), under.getComponent().getClassName());
		// Robolectric records started intents but does not run them, so the home and the list are
		// built here from those intents.
		MainActivity home = Robolectric.buildActivity(MainActivity.class, top).setup().get();
		tap(home, R.id.layout_current_store);
		// Tapping the drawer's current shop finishes the home, which uncovers the store list
		// below.
		assertTrue(home.isFinishing());
		ManageMyStoreActivity list = Robolectric.buildActivity(ManageMyStoreActivity.class, under).setup().get();
		ListView shops = (ListView) list.findViewById(R.id.manage_store_list);
		// The list, built from its own intent, loads the owner's shop by itself.
		waitUntil(() -> Pickers.row(shops, "Harbour Teas Futian") >= 0);
	}

	/** The operate entries the home shows once a remembered login of the user starts the app. */
	private List<Integer> homeEntries(Store.Account user, Store.Company company) {
		rememberLogin(user, company);

		MainActivity home = next(launch(), MainActivity.class);
		GridView grid = (GridView) home.findViewById(R.id.home_operate_grid);
		// Waits until the loaded permission data is this user's, since the owner and the clerk are
		// checked one after the other in the same run.
		waitUntil(() -> PermissionControl.getInstance().getBean() != null
				&& PermissionControl.getInstance().getBean().getEmployeeUserId() == user.userId);
		List<Integer> names = new ArrayList<Integer>();
		ListAdapter adapter = grid.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((HomeActivityBean.HomeActivityData) adapter.getItem(i)).getName());
		}
		// Finishing the home lets the next call launch a fresh one and read it.
		home.finish();
		return names;
	}
}
