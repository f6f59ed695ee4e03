/*
 * Posts, edits and rejects promotions through the release form. The helpers fill the form the way
 * a user does: a picture added through the grid's add cell, Gallery's one-picture provider and the
 * filter screen; times set on the time popup; text typed; a type tapped. The tests seed vouchers
 * and fans in the store, then read back what the form saved, with ofShop gathering every stored
 * promotion that includes the owner's shop. One test posts a promotion to two shops with a
 * voucher, one edits an ongoing promotion from its detail, and one checks that an end before the
 * start is refused and nothing is stored.
 */
package com.welvera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;
import android.widget.TextView;

import com.evsarex.backend.Store;
import com.evsarex.common.ui.imageProcess.MXImageFilterActivity;
import com.evsarex.lib.view.RefreshScrollView.PullToRefreshListView;
import com.evsarex.promo.R;
import com.evsarex.testing.Gallery;
import com.evsarex.testing.Pickers;
import com.evsarex.view.draggrid.MXDragGridView;
import com.pickerview.TimePopupWindow;
import com.welvera.dynamic.DynamicSelectShopActivity;
import com.welvera.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReleaseActivityActivityTest extends PromotionTest {

	/**
	 * Milliseconds, for Date and System.currentTimeMillis; the store's own times are in seconds.
	 */
	private static final long DAY = 24 * 3600 * 1000L;

	/** Adds a picture from the gallery through the grid's add cell and the filter screen. */
	private static void addPicture(ReleaseActivityActivity post) throws Exception {
		// Registers the gallery provider with this single file before the photo wall queries it,
		// so the wall's second cell is this picture.
		Gallery.picture("tea.png", 64, 48);
		MXDragGridView grid = (MXDragGridView) post.findViewById(R.id.release_activities_gridview);
		// The add cell is the grid's last cell; with no pictures yet the count is 1 and the cell
		// is at 0.
		int add = grid.getAdapter().getCount() - 1;
		grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, 0);
		Gallery.pick(post);
		// After the pick the form sends the picture through the filter screen, whose next button
		// closes it with the result.
		MXImageFilterActivity filter = next(post, MXImageFilterActivity.class);
		tap(filter, R.id.next);
		Pickers.returnResult(post, filter);
	}

	/** Picks the time on the picker that the row opens (OK as it stands when time is null). */
	private static void pickTime(ReleaseActivityActivity post, int row, Date time) {
		// The row opens a TimePopupWindow, which popup() returns while it shows.
		tap(post, row);
		TimePopupWindow picker = (TimePopupWindow) popup();
		// With null the submit takes whatever time the popup opened with.
		if (time != null) {
			picker.setTime(time);
		}
		picker.getContentView().findViewById(com.pickerview.R.id.btnSubmit).performClick();
	}

	/** Fills the form: a picture, the title, times from tomorrow for two days, 20 people, details, a type. */
	private static void fill(ReleaseActivityActivity post, String theme) throws Exception {
		addPicture(post);
		type(post, R.id.release_theme_edit, theme);
		pickTime(post, R.id.release_beginTime, null);
		// Three days ahead keeps the end after the start that the null pick leaves.
		pickTime(post, R.id.release_endTime, new Date(System.currentTimeMillis() + 3 * DAY));
		type(post, R.id.edit_personCount, "20");
		type(post, R.id.release_themeDetail, "Every tea of the spring harvest");
		// "Tasting" is the second of the store's activity types, which the first test checks.
		Pickers.tapRow((AdapterView<?>) post.findViewById(R.id.release_activityTypeGv), "Tasting");
	}

	/** A voucher the shop sells, ten of them, until next month. */
	private Store.Goods voucher(Store.Shop of, String summary) {
		Store.Goods g = new Store.Goods();
		g.goodsId = backend.store.newId();
		g.shopId = of.shopId;
		g.goodsType = 2;
		g.summary = summary;
		g.stock = 10;
		g.pictures.add(backend.store.fileUrl(backend.store.putFile("v.png", new byte[] {1})));
		// The store counts in seconds: now plus 2,592,000 s gives the "Off shelf in 30 days" that
		// the form shows once this voucher is chosen.
		g.downTime = backend.store.now() / 1000 + 30 * 24 * 3600;
		backend.store.goods.put(g.goodsId, g);
		return g;
	}

	/**
	 * Records the account as a fan of the shop; the same account may follow several shops.
	 */
	private void fan(Store.Shop of, String account) {
		Store.Fan fan = new Store.Fan();
		fan.shopId = of.shopId;
		fan.account = account;
		backend.store.fans.add(fan);
	}

	private List<Store.Activity> ofShop() {
		List<Store.Activity> found = new ArrayList<Store.Activity>(backend.store.activities.values());
		// Keeps only promotions that list the owner's shop; the tests seed none beforehand, so
		// anything found came from the form.
		found.removeIf(a -> !a.shopIds.contains(shop.shopId));
		return found;
	}

	@Test
	public void promotionPostedFromHomeOpensItsDetailAndShowsInTheOngoingList() throws Exception {
		MainActivity home = openHome("8613700000501");
		Store.Shop second = backend.store.addShop(company, "Lantern Tea Nanshan");
		// Three fan records but two accounts: 8613700000511 follows both shops, and the form's
		// count reads "(2)" once both shops are chosen.
		fan(shop, "8613700000511");
		fan(second, "8613700000511");
		fan(second, "8613700000512");
		Store.Goods voucher = voucher(second, "Tea voucher");
		ActivitiesManagerActivity promotions = openPromotions(home);
		tap(promotions, R.id.btn_right);
		ReleaseActivityActivity post = next(promotions, ReleaseActivityActivity.class);
		fill(post, "Spring tea tasting");
		tap(post, R.id.release_store);
		DynamicSelectShopActivity shops = next(post, DynamicSelectShopActivity.class);
		// Waits for the shop list to load before "select all", which would otherwise select
		// nothing.
		waitUntil(() -> ((PullToRefreshListView) shops.findViewById(R.id.dynamic_select_listView)).getRefreshableView()
				.getAdapter() != null);
		tap(shops, R.id.dynamic_select_all);
		tap(shops, R.id.dynamic__selectshop_sure);
		Pickers.returnResult(post, shops);
		TextView fans = (TextView) post.findViewById(R.id.release_notifyFansCount);
		waitUntil(() -> "(2)".equals(fans.getText().toString()));
		tap(post, R.id.release_giveCoupon);
		ActivitiesSelectedCoupons coupons = next(post, ActivitiesSelectedCoupons.class);
		Pickers.tapRow((AdapterView<?>) coupons.findViewById(R.id.activities_couponsPLV), "Tea voucher");
		Pickers.returnResult(post, coupons);
		assertEquals("Off shelf in 30 days", ((TextView) post.findViewById(R.id.downday_goodsmanager_item)).getText().toString());
		assertTrue(post.findViewById(R.id.btn_right).isEnabled());
		tap(post, R.id.btn_right);

		ActivityDetails detail = next(post, ActivityDetails.class);
		// The only promotion of the shop is the one just posted.
		Store.Activity posted = ofShop().get(0);
		assertEquals("Spring tea tasting", posted.theme);
		assertEquals(20, posted.personNumber);
		assertEquals("Tasting", backend.store.activityTypes.get(1).name);
		assertEquals(backend.store.activityTypes.get(1).id, posted.activityTypeId);
		// A promotion built by promotion() is stored with status 0; one posted from the form to
		// start tomorrow is expected at 3.
		assertEquals(3, posted.status);
		// The shops are kept in list order: the owner's shop, then the second.
		assertEquals(Arrays.asList(shop.shopId, second.shopId), posted.shopIds);
		assertEquals(voucher.goodsId, posted.couponId);
		// The form's picture must have been uploaded and resolve to a stored file.
		assertNotNull(backend.store.fileAt(posted.pictures.get(0)));
		TextView name = (TextView) detail.findViewById(R.id.activities_detail_activityName);
		waitUntil(() -> "Spring tea tasting".equals(name.getText().toString()));

		ActivitiesManagerActivity again = openPromotions(home);
		AdapterView<?> ongoing = (AdapterView<?>) again.findViewById(R.id.activities_underWayliv);
		waitUntil(() -> Pickers.row(ongoing, "Spring tea tasting") >= 0);
	}

	/** The promotion's detail, opened from its row of the ongoing list. */
	private ActivityDetails openDetail(MainActivity home, String theme) {
		ActivitiesManagerActivity promotions = openPromotions(home);
		Pickers.tapRow((AdapterView<?>) promotions.findViewById(R.id.activities_underWayliv), theme);
		ActivityDetails detail = next(promotions, ActivityDetails.class);
		TextView name = (TextView) detail.findViewById(R.id.activities_detail_activityName);
		waitUntil(() -> theme.equals(name.getText().toString()));
		return detail;
	}

	@Test
	public void promotionEditedFromItsDetailKeepsTheChangeAndItsTimes() {
		MainActivity home = openHome("8613700000502");
		Store.Activity a = promotion("Autumn tea tasting");
		long start = a.startTime;
		ActivityDetails detail = openDetail(home, "Autumn tea tasting");
		tap(detail, R.id.btn_right);
		tapDialogText("Edit");
		ReleaseActivityActivity edit = next(detail, ReleaseActivityActivity.class);
		TextView theme = (TextView) edit.findViewById(R.id.release_theme_edit);
		waitUntil(() -> "Autumn tea tasting".equals(theme.getText().toString()));
		// The promotion began an hour ago, so the form does not let its start be picked again.
		assertFalse(edit.findViewById(R.id.release_beginTime).isEnabled());
		type(edit, R.id.release_theme_edit, "Autumn tea and cakes");
		type(edit, R.id.edit_personCount, "80");
		tap(edit, R.id.btn_right);
		waitUntil(edit::isFinishing);
		assertEquals("Autumn tea and cakes", a.theme);
		assertEquals(80, a.personNumber);
		// Saving must neither move the start nor drop the existing picture.
		assertEquals(start, a.startTime);
		assertEquals(1, a.pictures.size());
	}

	@Test
	public void anEndBeforeTheStartIsToldAndTheReplacementRefusesIt() throws Exception {
		MainActivity home = openHome("8613700000503");
		ActivitiesManagerActivity promotions = openPromotions(home);
		tap(promotions, R.id.btn_right);
		ReleaseActivityActivity post = next(promotions, ReleaseActivityActivity.class);
		fill(post, "Night market");
		// Half a day ahead falls before the start that fill picked from tomorrow, so the form
		// warns at once.
		pickTime(post, R.id.release_endTime, new Date(System.currentTimeMillis() + DAY / 2));
		assertEquals(post.getString(R.string.activities_release_endTimeMustAfterBeginTime), toast());
		tap(post, R.id.btn_right);
		// Posting anyway ends with the mx2501003 toast, and the store holds no promotion of the
		// shop.
		waitUntil(() -> post.getString(R.string.mx2501003).equals(toast()));
		assertTrue(ofShop().isEmpty());
	}
}
