/*
 * Tests the shop's goods list under Robolectric: listing by status tab, searching, deleting from
 * the detail, and taking goods off sale from a long-press menu. Each test creates an owner,
 * company and shop, remembers the login, and opens the goods screen from the home grid. Goods are
 * then written straight into the store. Because they are added after the screen opened, the tests
 * pause and resume the screen, or search, so that the goods are read again.
 */
package com.welvera.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsarex.backend.Backend;
import com.evsarex.backend.Store;
import com.evsarex.lib.view.RefreshScrollView.PullToRefreshListView;
import com.evsarex.promo.R;
import com.evsarex.testing.AppTest;
import com.evsarex.testing.Pickers;
import com.welvera.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GoodsManagerActivityTest extends AppTest {

	/**
	 * Set by openGoods and read by the tests when stocking goods.
	 */
	private Store.Shop shop;
	private MainActivity home;

	/** A good the owner posted to the shop earlier, on sale, with one picture. */
	static Store.Goods stock(Backend backend, Store.Shop shop, String summary, double price) {
		Store.Goods goods = new Store.Goods();
		goods.goodsId = backend.store.newId();
		goods.shopId = shop.shopId;
		goods.summary = summary;
		goods.detail = summary + ", made here";
		goods.primePrice = price;
		goods.pictures.add(backend.store.fileUrl(backend.store.putFile("goods.png", new byte[] {1, 2})));
		backend.store.goods.put(goods.goodsId, goods);
		return goods;
	}

	/** The shop's goods, opened from the home's "Goods" entry after the owner's remembered login. */
	private ActivityController<GoodsManagerActivity> openGoods(String phone) {
		Store.Account owner = backend.store.addAccount(phone, "harbour8");
		Store.Company company = backend.store.addCompany(owner, "Corner Deli");
		shop = backend.store.addShop(company, "Corner Deli Luohu");
		rememberLogin(owner, company);
		home = next(launch(), MainActivity.class);
		return open();
	}

	private ActivityController<GoodsManagerActivity> open() {
		Pickers.tapRow((AdapterView<?>) home.findViewById(R.id.home_manage_grid), "Goods");
		// follow hands back the controller rather than the activity, so tests can drive pause and
		// resume.
		return follow(home, GoodsManagerActivity.class);
	}

	private static ListView rows(GoodsManagerActivity list) {
		return (ListView) list.findViewById(R.id.plv_goodsmanager);
	}

	@Test
	public void goodsAreListedByStatusFoundBySearchAndDeletedFromTheirDetail() {
		ActivityController<GoodsManagerActivity> controller = openGoods("8613700000082");
		GoodsManagerActivity list = controller.get();
		stock(backend, shop, "Rye loaf", 12);
		Store.Goods cookies = stock(backend, shop, "Oat cookies", 8.5);
		// Status 2 keeps this good off the default list and puts it under the out-of-stock tab.
		stock(backend, shop, "Old bun", 3).goodsStatus = 2;
		// The goods were stored after the screen had loaded, so pausing and resuming makes it
		// fetch them again.
		controller.pause().resume();
		ListView rows = rows(list);
		waitUntil(() -> Pickers.row(rows, "Rye loaf") >= 0 && Pickers.row(rows, "Oat cookies") >= 0);
		assertEquals(-1, Pickers.row(rows, "Old bun"));
		tap(list, R.id.goods_out_of_stock_rb);
		waitUntil(() -> Pickers.row(rows, "Old bun") >= 0 && Pickers.row(rows, "Rye loaf") < 0);

		// Tapping the search field opens a separate search screen rather than filtering in place.
		tap(list, R.id.input_searchview);
		GoodsSearchAactiivty search = next(list, GoodsSearchAactiivty.class);
		type(search, R.id.input_searchview, "oat");
		tapText(search, "Oat cookies");
		GoodsDetailActivity detail = next(search, GoodsDetailActivity.class);
		waitUntil(() -> withText(detail.getWindow().getDecorView(), "Oat cookies") != null);
		tap(detail, R.id.delete_goods_detail_rb);
		// The second dialog button confirms the deletion.
		tapDialog(R.id.dialog_button2);
		waitUntil(detail::isFinishing);
		assertNull(backend.store.goods.get(cookies.goodsId));
		assertEquals(detail.getString(R.string.goods_info_delete_success), toast());
	}

	@Test
	public void aSecondSearchShowsOnlyItsOwnGoods() {
		GoodsManagerActivity list = openGoods("8613700000184").get();
		stock(backend, shop, "Rye loaf", 12);
		stock(backend, shop, "Oat cookies", 8.5);
		tap(list, R.id.input_searchview);
		GoodsSearchAactiivty search = next(list, GoodsSearchAactiivty.class);
		ListView suggestions = ((PullToRefreshListView) search.findViewById(R.id.plv_goodsmanager_key)).getRefreshableView();
		ListView found = ((PullToRefreshListView) search.findViewById(R.id.plv_goodsmanager_search)).getRefreshableView();
		type(search, R.id.input_searchview, "rye");
		waitUntil(() -> Pickers.row(suggestions, "Rye loaf") >= 0);
		tap(search, R.id.search_searchview_tv);
		waitUntil(() -> Pickers.row(found, "Rye loaf") >= 0);

		// Back on the search screen returns from the results to the keyword entry, so the second
		// search starts from a fresh keyword.
		tap(search, R.id.back);
		type(search, R.id.input_searchview, "oat");
		// Suggestions must be replaced, not merged: the earlier keyword's good has to be gone
		// before the second search runs.
		waitUntil(() -> Pickers.row(suggestions, "Oat cookies") >= 0 && Pickers.row(suggestions, "Rye loaf") < 0);
		tap(search, R.id.search_searchview_tv);
		waitUntil(() -> Pickers.row(found, "Oat cookies") >= 0);
		// The results list must hold only the second search's goods, not leftovers from the first.
		assertEquals(-1, Pickers.row(found, "Rye loaf"));
	}

	@Test
	public void goodsTakenOffSaleFromTheLongPressMenuMoveToTheOffShelfTab() {
		ActivityController<GoodsManagerActivity> controller = openGoods("8613700000083");
		Store.Goods loaf = stock(backend, shop, "Seed loaf", 14);
		// The good was stocked after the screen opened, so the screen is paused and resumed to
		// reload it.
		GoodsManagerActivity list = controller.pause().resume().get();
		ListView rows = rows(list);
		waitUntil(() -> Pickers.row(rows, "Seed loaf") >= 0);
		// Long-pressing a row opens a popup menu with the on/off-shelf entry.
		rows.getChildAt(Pickers.row(rows, "Seed loaf")).performLongClick();
		tapPopup(R.id.onoffshelf_goods_pop);
		tapDialog(R.id.dialog_button2);
		// The store record changes first; the list then drops the row from the on-sale tab.
		waitUntil(() -> loaf.goodsStatus == 2);
		waitUntil(() -> Pickers.row(rows, "Seed loaf") < 0);
		tap(list, R.id.goods_out_of_stock_rb);
		waitUntil(() -> Pickers.row(rows, "Seed loaf") >= 0);
	}
}
