package com.welvera.activities;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.AdapterView;

import com.evsarex.backend.Store;
import com.evsarex.promo.R;
import com.evsarex.testing.AppTest;
import com.evsarex.testing.Pickers;
import com.welvera.home.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the promotion tests share: an owner's home, promotions and the customers who join them. */
public abstract class PromotionTest extends AppTest {

	protected Store.Account owner;
	protected Store.Company company;
	protected Store.Shop shop;

	/** The home of an owner with a company and its shop, after a remembered login. */
	protected MainActivity openHome(String phone) {
		owner = backend.store.addAccount(phone, "harbour8");
		company = backend.store.addCompany(owner, "Lantern Tea");
		shop = backend.store.addShop(company, "Lantern Tea Futian");
		// With a login remembered, launch goes straight to the home screen.
		rememberLogin(owner, company);
		return next(launch(), MainActivity.class);
	}

	/** The promotions, opened from the home's "Promotions" entry. */
	protected ActivitiesManagerActivity openPromotions(MainActivity home) {
		Pickers.tapRow((AdapterView<?>) home.findViewById(R.id.home_operate_grid), "Promotions");
		return next(home, ActivitiesManagerActivity.class);
	}

	/** A promotion of the shop, ongoing from an hour ago for a week unless the times are changed. */
	protected Store.Activity promotion(String theme) {
		Store.Activity a = new Store.Activity();
		// The store's clock is in milliseconds and promotion times are in seconds, so the start is
		// now minus 3600.
		long now = backend.store.now() / 1000;
		a.activityId = backend.store.newId();
		a.organizer = shop.shopId;
		a.shopIds.add(shop.shopId);
		a.theme = theme;
		a.detail = "Tea and cakes all afternoon";
		a.pictures.add(backend.store.fileUrl(backend.store.putFile("p.png", new byte[] {1})));
		a.startTime = now - 3600;
		a.endTime = now + 7 * 24 * 3600;
		a.personNumber = 50;
		// The first type. The release test shows that index 1 is "Tasting".
		a.activityTypeId = backend.store.activityTypes.get(0).id;
		a.status = 0;
		a.createdAt = backend.store.now();
		backend.store.activities.put(a.activityId, a);
		return a;
	}

	/** A customer who joined the promotion through the customers' app. */
	protected static Store.ActivityJoin join(Store.Activity a, long userId, String name) {
		Store.ActivityJoin j = new Store.ActivityJoin();
		j.userId = userId;
		j.nickName = name;
		j.sex = 1;
		// For example, user 911 gets "86139000911".
		j.phone = "86139000" + userId % 100000;
		j.birthday = "1990-05-03";
		j.explain = "Likes tea";
		j.address = "Futian";
		a.joins.add(j);
		return j;
	}

	/** Taps the item of the dialog on screen (an action sheet, a tip) that shows the text. */
	protected static void tapDialogText(String text) {
		// The dialog may appear only after a request, so this waits until it shows and holds the
		// text.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The popup on screen (a picker), or null. */
	protected static android.widget.PopupWindow popup() {
		android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// A dismissed popup stays the latest one, so null is returned rather than a closed window.
		return popup != null && popup.isShowing() ? popup : null;
	}
}
