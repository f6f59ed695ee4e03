/*
 * Tests the goods group screens reached from the goods manager. It covers creating a group, adding
 * goods, renaming and deleting it, moving goods between groups, and refusing names with a barred
 * word or one already taken. name finishes the edit screen and returns its result to whichever
 * screen opened it. openGroup keeps the detail's controller so its lifecycle can be driven. select
 * opens the goods picker from the group's popup menu. Results are checked both in the store and in
 * the lists on screen.
 */
package com.welvera.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.AdapterView;
import android.widget.ListView;

import com.evsarex.backend.Store;
import com.evsarex.promo.R;
import com.evsarex.testing.AppTest;
import com.evsarex.testing.Pickers;
import com.evsarex.lib.view.RefreshScrollView.PullToRefreshListView;
import com.welvera.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GoodsGroupListActivityTest extends AppTest {

	/**
	 * Set by openGroups; group matches on its id, and it is passed to stock.
	 */
	private Store.Shop shop;

	/** The goods groups, opened from the goods' "Goods groups" tab after the owner's remembered login. */
	private GoodsGroupListActivity openGroups(String phone) {
		Store.Account owner = backend.store.addAccount(phone, "harbour8");
		Store.Company company = backend.store.addCompany(owner, "Green Grocer");
		shop = backend.store.addShop(company, "Green Grocer Nanshan");
		rememberLogin(owner, company);
		MainActivity home = next(launch(), MainActivity.class);
		Pickers.tapRow((AdapterView<?>) home.findViewById(R.id.home_manage_grid), "Goods");
		GoodsManagerActivity goods = next(home, GoodsManagerActivity.class);
		tap(goods, R.id.goods_group_rb);
		return next(goods, GoodsGroupListActivity.class);
	}

	private static ListView list(android.app.Activity screen) {
		// The id holds a pull-to-refresh wrapper, and the rows live in its inner ListView; the
		// same id serves the list, detail, picker and move-to screens.
		return ((PullToRefreshListView) screen.findViewById(R.id.goods_group_list)).getRefreshableView();
	}

	private Store.GoodsGroup group(String name) {
		// Scans every group for this shop's one with that name; returns null when none matches.
		for (Store.GoodsGroup g : backend.store.goodsGroups.values()) {
			if (g.shopId == shop.shopId && g.name.equals(name)) {
				return g;
			}
		}
		return null;
	}

	/** Names the group on the edit screen the caller opened, and hands it back. */
	private static void name(android.app.Activity caller, String name) {
		EditGoodsGroupActivity edit = next(caller, EditGoodsGroupActivity.class);
		type(edit, R.id.edit, name);
		tap(edit, R.id.next);
		// Waits for the edit screen to close, then hands its result back to the caller.
		waitUntil(edit::isFinishing);
		Pickers.returnResult(caller, edit);
	}

	/** The group's detail, opened from its row. */
	private static ActivityController<GoodsGroupDetailActivity> openGroup(GoodsGroupListActivity groups, String name) {
		Pickers.tapRow(list(groups), name);
		// Returns the controller rather than the activity, so a test can pause and resume the
		// detail itself.
		return follow(groups, GoodsGroupDetailActivity.class);
	}

	/** Picks the goods on the goods screen the group's menu opens with that item. */
	private static GoodsGroupAddMoveGoodsSelectListActivity select(GoodsGroupDetailActivity detail, int item,
			String goods) {
		tap(detail, R.id.rightImg_container);
		// item is the id of the popup entry, such as add or move, that decides what the picker
		// does.
		tapPopup(item);
		GoodsGroupAddMoveGoodsSelectListActivity select = next(detail, GoodsGroupAddMoveGoodsSelectListActivity.class);
		Pickers.tapRow(list(select), goods);
		tap(select, R.id.next);
		return select;
	}

	@Test
	public void groupIsCreatedGivenGoodsRenamedAndDeleted() {
		GoodsGroupListActivity groups = openGroups("8613700000084");
		Store.Goods rye = GoodsManagerActivityTest.stock(backend, shop, "Rye loaf", 12);
		tap(groups, R.id.next);
		name(groups, "Breakfast");
		Store.GoodsGroup breakfast = group("Breakfast");
		ActivityController<GoodsGroupDetailActivity> controller = openGroup(groups, "Breakfast");
		GoodsGroupDetailActivity detail = controller.get();

		GoodsGroupAddMoveGoodsSelectListActivity select = select(detail, R.id.goods_group_operator_add, "Rye loaf");
		// The detail is paused and stopped while the picker finishes, then restarted and resumed
		// after its result comes back.
		controller.pause().stop();
		waitUntil(select::isFinishing);
		// The goods' groupId already points at the new group once the picker closes.
		assertEquals(breakfast.id, rye.groupId);
		Pickers.returnResult(detail, select);
		controller.restart().resume();
		// Rye loaf is expected in the detail's list after the detail resumes.
		waitUntil(() -> Pickers.row(list(detail), "Rye loaf") >= 0);

		tap(detail, R.id.rightImg_container);
		tapPopup(R.id.goods_group_operator_edit);
		// Renaming goes through the same edit screen; the stored group keeps its id and takes the
		// new name.
		name(detail, "Morning");
		assertEquals("Morning", breakfast.name);

		tap(detail, R.id.rightImg_container);
		tapPopup(R.id.goods_group_operator_delete);
		// The delete is confirmed with dialog_button2.
		tapDialog(R.id.dialog_button2);
		waitUntil(detail::isFinishing);
		Pickers.returnResult(groups, detail);
		assertNull(backend.store.goodsGroups.get(breakfast.id));
		// Deleting the group sets its goods' groupId back to 0, and the goods themselves stay.
		assertEquals(0, rye.groupId);
		waitUntil(() -> Pickers.row(list(groups), "Morning") < 0);
	}

	@Test
	public void goodsAreMovedToAnotherGroup() {
		GoodsGroupListActivity groups = openGroups("8613700000085");
		tap(groups, R.id.next);
		name(groups, "Snacks");
		tap(groups, R.id.next);
		name(groups, "Drinks");
		Store.Goods juice = GoodsManagerActivityTest.stock(backend, shop, "Apple juice", 6);
		// The goods are put into Snacks directly in the store, not through the screens.
		juice.groupId = group("Snacks").id;
		GoodsGroupDetailActivity detail = openGroup(groups, "Snacks").get();
		waitUntil(() -> Pickers.row(list(detail), "Apple juice") >= 0);

		GoodsGroupAddMoveGoodsSelectListActivity select = select(detail, R.id.goods_group_operator_moreadd, "Apple juice");
		// Picking through the moreadd item leads to the move-to screen instead of closing the
		// picker.
		GoodsMoveToActivity moveTo = next(select, GoodsMoveToActivity.class);
		Pickers.tapRow(list(moveTo), "Drinks");
		tap(moveTo, R.id.next);
		Pickers.returnResult(select, moveTo);
		// The picker closes only after the move-to result is returned to it.
		waitUntil(select::isFinishing);
		assertEquals(group("Drinks").id, juice.groupId);
	}

	@Test
	public void groupNamesWithABarredWordOrAlreadyTakenAreRefused() {
		GoodsGroupListActivity groups = openGroups("8613700000090");
		tap(groups, R.id.next);
		name(groups, "Bakes");
		tap(groups, R.id.next);
		EditGoodsGroupActivity edit = next(groups, EditGoodsGroupActivity.class);
		// A name holding a barred word is refused with a toast right away.
		type(edit, R.id.edit, "evsarex picks");
		tap(edit, R.id.next);
		assertEquals(edit.getString(R.string.contain_sensitive_word), toast());
		type(edit, R.id.edit, "Bakes");
		tap(edit, R.id.next);
		// A name already used by a group of this shop is refused with the mx2301004 message. The
		// test waits for it because it does not appear at once.
		waitUntil(() -> toast().equals(edit.getString(R.string.mx2301004)));
		assertFalse(edit.isFinishing());
	}
}
