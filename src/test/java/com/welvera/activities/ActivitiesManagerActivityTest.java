/*
 * Drives the promotions screen from an owner's home against promotions the tests build in the
 * store through PromotionTest. The first test checks that ongoing and finished promotions land in
 * separate lists, that the detail counts and lists the promotion's shops, and that ending it from
 * the detail changes its stored status. The second extends an ongoing promotion through the row's
 * delay button and the hours popup. The third checks paging: ten rows at first, the rest after a
 * load-more.
 */
package com.welvera.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evsarex.backend.Store;
import com.evsarex.lib.pullableview.PullToRefreshLayout;
import com.evsarex.promo.R;
import com.evsarex.testing.Pickers;
import com.welvera.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesManagerActivityTest extends PromotionTest {

	@Test
	public void listsSplitOngoingFromFinishedAndTheDetailShowsTheShopsAndEnds() {
		MainActivity home = openHome("8613700000511");
		Store.Shop second = backend.store.addShop(company, "Lantern Tea Nanshan");
		// promotion() already puts the owner's Futian shop in the list, so adding the second shop
		// makes two, which the detail later shows as "In 2 shops".
		Store.Activity ongoing = promotion("Tea week");
		ongoing.shopIds.add(second.shopId);
		Store.Activity over = promotion("Winter fair");
		// Times are in seconds: moving the start back 2,592,000 s (30 days) and ending one day
		// after it leaves the end about 29 days ago, so the promotion counts as finished.
		over.startTime -= 30 * 24 * 3600;
		over.endTime = over.startTime + 24 * 3600;

		ActivitiesManagerActivity promotions = openPromotions(home);
		AdapterView<?> underway = (AdapterView<?>) promotions.findViewById(R.id.activities_underWayliv);
		// Waiting for "Tea week" first proves the list has loaded, so the -1 for "Winter fair" is
		// not just an empty list.
		waitUntil(() -> Pickers.row(underway, "Tea week") >= 0);
		assertEquals(-1, Pickers.row(underway, "Winter fair"));
		// The finished promotions sit in their own list, which only fills once its tab is chosen.
		tap(promotions, R.id.rb_activities_finish);
		AdapterView<?> finished = (AdapterView<?>) promotions.findViewById(R.id.activities_finishLiv);
		waitUntil(() -> Pickers.row(finished, "Winter fair") >= 0);

		Pickers.tapRow(underway, "Tea week");
		ActivityDetails detail = next(promotions, ActivityDetails.class);
		TextView shops = (TextView) detail.findViewById(R.id.activities_detail_shopNumTv);
		waitUntil(() -> "In 2 shops".equals(shops.getText().toString()));
		tap(detail, R.id.tvShopMore);
		ActivityShop shopList = next(detail, ActivityShop.class);
		AdapterView<?> rows = (AdapterView<?>) shopList.findViewById(R.id.actShopListView);
		waitUntil(() -> Pickers.row(rows, "Lantern Tea Nanshan") >= 0 && Pickers.row(rows, "Lantern Tea Futian") >= 0);

		// The right button opens a dialog whose "End the promotion" item closes the detail; the
		// store's status then goes from the 0 that promotion() set to 1.
		tap(detail, R.id.btn_right);
		tapDialogText("End the promotion");
		waitUntil(detail::isFinishing);
		assertEquals(1, ongoing.status);
	}

	@Test
	public void aRowExtendsAnOngoingPromotionByTheHoursPicked() {
		MainActivity home = openHome("8613700000512");
		Store.Activity a = promotion("Tea week");
		long end = a.endTime;
		ActivitiesManagerActivity promotions = openPromotions(home);
		AdapterView<?> underway = (AdapterView<?>) promotions.findViewById(R.id.activities_underWayliv);
		waitUntil(() -> Pickers.row(underway, "Tea week") >= 0);
		// "Tea week" is the only promotion, so row 0 is its row.
		underway.getAdapter().getView(0, null, underway).findViewById(R.id.activies_onekeyDalayTv).performClick();
		NumberPicker hours = (NumberPicker) popup().getContentView().findViewById(com.pickerview.R.id.options2);
		// The test expects index 1 of the hours column to record a delay of 2 hours.
		hours.setValue(1);
		popup().getContentView().findViewById(com.pickerview.R.id.btnSubmit).performClick();
		waitUntil(() -> a.delayHour == 2);
		// The end must move by 7,200 s within a minute either way: more than 7,140 s and at most
		// 7,260 s.
		assertTrue(a.endTime - end > 2 * 3600 - 60 && a.endTime - end <= 2 * 3600 + 60);
		TextView delay = (TextView) underway.getAdapter().getView(0, null, underway).findViewById(R.id.activies_onekeyDalayTv);
		assertEquals("Extended 2h", delay.getText().toString());
		// Once extended, the row shows the hours and its button no longer takes taps.
		assertTrue(!delay.isEnabled());
	}

	@Test
	public void loadingMoreAppendsTheNextPageOfTen() {
		MainActivity home = openHome("8613700000513");
		// Twelve promotions are created in order; the assertions below expect the first page of
		// ten to hold the latest ones, so "Tasting 1" only comes with the second page.
		for (int i = 1; i <= 12; i++) {
			promotion("Tasting " + i);
		}
		ActivitiesManagerActivity promotions = openPromotions(home);
		AdapterView<?> underway = (AdapterView<?>) promotions.findViewById(R.id.activities_underWayliv);
		waitUntil(() -> underway.getAdapter().getCount() == 10);
		assertTrue(Pickers.row(underway, "Tasting 12") >= 0);
		assertEquals(-1, Pickers.row(underway, "Tasting 1"));
		PullToRefreshLayout pull = (PullToRefreshLayout) promotions.findViewById(R.id.activities_pullToRefreshLayout);
		// The first fragment of the manager is taken to be the ongoing list.
		UnderwayActivitiesFragment list = (UnderwayActivitiesFragment) promotions.getSupportFragmentManager()
				.getFragments().get(0);
		// Calls the fragment's load-more handler directly instead of dragging the pull layout.
		list.onLoadMore(pull);
		waitUntil(() -> underway.getAdapter().getCount() == 12);
		assertTrue(Pickers.row(underway, "Tasting 1") >= 0);
	}
}
