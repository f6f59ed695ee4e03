/*
 * Robolectric tests of precision marketing: a shop owner writes a message, from a template or not,
 * attaches a coupon, goods or post, picks fans by filters and sends it, and the tests check the
 * test backend's messages, allowance, templates and records. Each test starts from openMarketing,
 * which sets up the owner and shop through the wallet test base and, with a package, buys one
 * first. The helpers seed fans, goods and posts straight into the store; seeding after opening the
 * marketing screen works as long as it comes before the screen that lists them.
 */
package com.welvera.marketing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evsarex.backend.Store;
import com.evsarex.lib.view.RefreshScrollView.PullToRefreshListView;
import com.evsarex.promo.R;
import com.evsarex.testing.Pickers;
import com.welvera.home.MainActivity;
import com.welvera.wallet.WalletTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MarketingActivityTest extends WalletTest {

	/**
	 * The owner's precision marketing, opened from the home's entry after a remembered login; with a
	 * package, the shop first buys Plus (2000 messages a month, for three months) with coins given
	 * to it.
	 */
	private MarketingActivity openMarketing(String phone, boolean withPackage) {
		// With a package the owner gets 1200 coins to buy it; only the branch without one logs in
		// and launches here, and the package branch uses home as the base class left it.
		newOwner(phone, withPackage ? 1200 : 0);
		if (withPackage) {
			// finish closes the screen buyPackage returns before the home entry is tapped.
			buyPackage("Plus").finish();
		} else {
			rememberLogin(owner, company);
			home = next(launch(), MainActivity.class);
		}
		Pickers.tapRow((AdapterView<?>) home.findViewById(R.id.home_operate_grid), "Precision marketing");
		return next(home, MarketingActivity.class);
	}

	/**
	 * The sex value is what the sex filter reads; the first test expects the female item to keep 0
	 * and drop 1.
	 */
	private Store.Fan fan(String account, int sex) {
		Store.Fan fan = new Store.Fan();
		fan.shopId = shop.shopId;
		fan.account = account;
		fan.sex = sex;
		backend.store.fans.add(fan);
		return fan;
	}

	/** A voucher (goodsType 2) or goods (1) the shop has on sale, 50 in stock. */
	private Store.Goods onSale(String summary, int goodsType) {
		Store.Goods coupon = new Store.Goods();
		coupon.goodsId = backend.store.newId();
		coupon.shopId = shop.shopId;
		coupon.goodsType = goodsType;
		coupon.summary = summary;
		coupon.couponPrice = 20;
		coupon.stock = 50;
		coupon.createdAt = backend.store.now();
		coupon.pictures.add(backend.store.fileUrl(backend.store.putFile("voucher.png", new byte[] {1, 2})));
		backend.store.goods.put(coupon.goodsId, coupon);
		return coupon;
	}

	/** Attaches the shop's coupon, goods or post that shows the text, through the action sheet's item. */
	private static void attach(EditContentActivity edit, int item, String shown) {
		// The add button opens a sheet whose item, given as a string resource id, chooses coupons,
		// goods or posts; picking a row closes the add screen, whose result then goes to the
		// editor.
		tap(edit, R.id.edit_add_detail_iv);
		tapSheet(edit.getString(item));
		AddCouponActivity add = next(edit, AddCouponActivity.class);
		Pickers.tapRow(((PullToRefreshListView) add.findViewById(R.id.coupon_listview)).getRefreshableView(), shown);
		waitUntil(add::isFinishing);
		Pickers.returnResult(edit, add);
	}

	/** The fans list that the message's recipients row opens. */
	private static FansListActivity openFans(EditContentActivity edit) {
		tap(edit, R.id.edit_acceptor);
		return next(edit, FansListActivity.class);
	}

	/** The rows inside the fans list's pull-to-refresh list. */
	private static ListView fanRows(FansListActivity fans) {
		return ((PullToRefreshListView) fans.findViewById(R.id.fans_list)).getRefreshableView();
	}

	/** Taps the item of the action sheet on screen that shows the text. */
	private static void tapSheet(String text) {
		// Unlike the other files' sheet helpers, this waits for the item's text itself and does
		// not idle the looper after clicking.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null
				&& withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
	}

	@Test
	public void aMessageFromANewTemplateWithACouponIsSentToTheFemaleFansAndRecorded() {
		MarketingActivity marketing = openMarketing("13700000710", true);
		// Two fans with sex 0 and one with 1, so the female filter should leave two.
		fan("8613700000711", 0);
		fan("8613700000712", 1);
		fan("8613700000713", 0);
		Store.Goods coupon = onSale("Tea voucher", 2);
		tap(marketing, R.id.marketing_self_definition_siv);
		EditContentActivity edit = next(marketing, EditContentActivity.class);

		tap(edit, R.id.edit_more_template);
		TextTemplateActivity templates = next(edit, TextTemplateActivity.class);
		tap(templates, R.id.next);
		AddTemplateActivity add = next(templates, AddTemplateActivity.class);
		type(add, R.id.edit_content, "Spring tea is in: 20 off for our fans");
		tap(add, R.id.next);
		waitUntil(add::isFinishing);
		// The new template goes back to the list, is picked there, and the pick goes back to the
		// editor, which fills its text box with it.
		Pickers.returnResult(templates, add);
		Pickers.tapRow((ListView) templates.findViewById(R.id.template_listview), "Spring tea is in: 20 off for our fans");
		Pickers.returnResult(edit, templates);
		assertEquals("Spring tea is in: 20 off for our fans",
				((EditText) edit.findViewById(R.id.edit_content)).getText().toString());

		attach(edit, R.string.edit_add_coupon, "Tea voucher");

		FansListActivity fans = openFans(edit);
		ListView fanRows = fanRows(fans);
		// Fans load later; the row shows the number without the stored account's leading 86.
		waitUntil(() -> Pickers.row(fanRows, "13700000712") >= 0);
		tapText(fans, fans.getString(R.string.classify_name_sex));
		Pickers.tapRow((AdapterView<?>) fans.findViewById(R.id.classify_main_list),
				fans.getString(R.string.classify_name_female));
		// After the female filter the fan with sex 1 is gone and one with 0 remains.
		waitUntil(() -> Pickers.row(fanRows, "13700000712") < 0 && Pickers.row(fanRows, "13700000713") >= 0);
		tap(fans, R.id.back);
		Pickers.returnResult(edit, fans);

		tap(edit, R.id.next);
		waitUntil(edit::isFinishing);
		assertEquals(edit.getString(R.string.edit_publish_success), toast());
		Store.MarketingMessage sent = backend.store.marketingMessages.get(backend.store.marketingMessages.size() - 1);
		// fansCount is the filtered count of 2, not the shop's three fans.
		assertEquals(2, sent.fansCount);
		assertEquals(coupon.goodsId, sent.productId);
		// 5999 is one less than the 6000 of three months at 2000: the message used one unit of the
		// allowance although it reached two fans.
		assertEquals(5999, (int) backend.store.marketingAllowance.get(shop.shopId));

		tap(marketing, R.id.next);
		MarketingRecordActivity records = next(marketing, MarketingRecordActivity.class);
		AdapterView<?> recordRows = (AdapterView<?>) records.findViewById(R.id.record_list);
		waitUntil(() -> Pickers.row(recordRows, "Spring tea is in: 20 off for our fans") >= 0);
		// The record row shows both the text and the fan count.
		assertTrue(Pickers.row(recordRows, "to 2 fans") >= 0);
	}

	@Test
	public void theFansAgeFilterStaysWhenTheListIsOpenedAgain() {
		MarketingActivity marketing = openMarketing("13700000716", true);
		// The 1992 birthday is kept by the age item picked below, the 1975 one dropped.
		fan("8613700000717", 0).birthday = "1992-03-01";
		fan("8613700000718", 0).birthday = "1975-03-01";
		tap(marketing, R.id.marketing_self_definition_siv);
		EditContentActivity edit = next(marketing, EditContentActivity.class);
		FansListActivity fans = openFans(edit);
		ListView rows = fanRows(fans);
		waitUntil(() -> Pickers.row(rows, "13700000718") >= 0);
		tapText(fans, fans.getString(R.string.classify_name_age));
		Pickers.tapRow((AdapterView<?>) fans.findViewById(R.id.classify_multi_select_list),
				fans.getString(R.string.classify_name_90));
		tap(fans, R.id.classify_multi_select_confim);
		waitUntil(() -> Pickers.row(rows, "13700000718") < 0 && Pickers.row(rows, "13700000717") >= 0);
		tap(fans, R.id.back);
		Pickers.returnResult(edit, fans);
		// Opened again with the filter, the list keeps it after its first page and hands it back.
		for (int i = 0; i < 2; i++) {
			FansListActivity again = openFans(edit);
			ListView againRows = fanRows(again);
			waitUntil(() -> Pickers.row(againRows, "13700000717") >= 0);
			assertEquals(-1, Pickers.row(againRows, "13700000718"));
			tap(again, R.id.back);
			Pickers.returnResult(edit, again);
		}
	}

	@Test
	public void withoutAServicePackageEachKindOffersACallToCustomerService() throws Exception {
		MarketingActivity marketing = openMarketing("13700000714", false);
		// Without a package the top tip shows this sales text.
		assertEquals("Send coupons, goods and news straight to your fans' phones.",
				((TextView) marketing.findViewById(R.id.marketing_top_tips)).getText().toString());
		tap(marketing, R.id.marketing_thank_fans_8_siv);
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertTrue(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				marketing.getString(R.string.marketing_call_service_num)) != null);
		// Nothing has started before the dialog button is tapped.
		assertNull(shadowOf(marketing).peekNextStartedActivity());
		// The call dials at once, which the app may do only with the permission it declares.
		tapDialog(R.id.dialog_button2);
		// The started intent is ACTION_CALL; the manifest check then confirms CALL_PHONE is among
		// the requested permissions.
		assertEquals(Intent.ACTION_CALL, shadowOf(marketing).getNextStartedActivity().getAction());
		PackageInfo app = marketing.getPackageManager().getPackageInfo(marketing.getPackageName(),
				PackageManager.GET_PERMISSIONS);
		assertTrue(Arrays.asList(app.requestedPermissions).contains(Manifest.permission.CALL_PHONE));
	}

	/**
	 * The last message of a kind went with goods, which the screen would take for a coupon: a new
	 * one starts with nothing; a coupon gone off sale is refused with its own message.
	 */
	@Test
	public void aMessageNeedsFansOfItsKindAndACouponOrGoodsOnSaleWithIt() {
		MarketingActivity marketing = openMarketing("13700000715", true);
		// 20 × 24 × 3600 × 1000 gives 1,728,000,000 ms, 20 days before now: too old for the 8-day
		// kind, inside the 30-day kind.
		fan("8613700000716", 1).lastBought = backend.store.now() - 20 * 24 * 3600 * 1000L;
		Store.MarketingMessage last = new Store.MarketingMessage();
		last.shopId = shop.shopId;
		// The last message of this kind carries goods, productType 1, with a good on sale.
		last.type = 3;
		last.content = "Thanks for coming this month";
		last.productType = 1;
		last.productId = onSale("Teapot", 1).goodsId;
		backend.store.marketingMessages.add(last);
		tap(marketing, R.id.marketing_thank_fans_8_siv);
		EditContentActivity lastWeek = next(marketing, EditContentActivity.class);
		// The 8-day screen counts no customers, so sending is refused for lack of recipients.
		waitUntil(() -> withText(lastWeek.getWindow().getDecorView(), "Customers of the last 8 days: 0") != null);
		tap(lastWeek, R.id.next);
		assertEquals(lastWeek.getString(R.string.edit_no_acceptor), toast());

		tap(marketing, R.id.marketing_thank_fans_30_siv);
		EditContentActivity lastMonth = next(marketing, EditContentActivity.class);
		// The 30-day screen counts the one fan.
		waitUntil(() -> withText(lastMonth.getWindow().getDecorView(), "Customers of the last 30 days: 1") != null);
		tap(lastMonth, R.id.next);
		// Confirming the dialog leads to the refusal for a message with nothing attached, so the
		// last message's goods were not carried over.
		tapDialog(R.id.dialog_button2);
		assertEquals(lastMonth.getString(R.string.maket_addinfo_toast), toast());

		Store.Goods coupon = onSale("Tea voucher", 2);
		attach(lastMonth, R.string.edit_add_coupon, "Tea voucher");
		// The coupon goes off sale after it was attached, so the refusal comes only at send time,
		// with the backend's message.
		coupon.goodsStatus = 2;
		tap(lastMonth, R.id.next);
		waitUntil(() -> "This coupon or good is not on sale in the shop.".equals(toast()));
		// Only the seeded message is stored for the shop.
		assertEquals(1, backend.store.marketingMessages.stream().filter(m -> m.shopId == shop.shopId).count());
	}

	@Test
	public void theShopKeepsAtMostFiveTemplatesOfItsOwnAndDeletesThem() {
		MarketingActivity marketing = openMarketing("13700000717", true);
		// Five templates of the shop's own, type 6, fill its limit.
		for (int i = 1; i <= 5; i++) {
			Store.MarketingTemplate own = new Store.MarketingTemplate();
			own.id = backend.store.newId();
			own.shopId = shop.shopId;
			own.type = 6;
			own.content = "Our offer " + i;
			backend.store.marketingTemplates.add(own);
		}
		tap(marketing, R.id.marketing_self_definition_siv);
		EditContentActivity edit = next(marketing, EditContentActivity.class);
		tap(edit, R.id.edit_more_template);
		TextTemplateActivity templates = next(edit, TextTemplateActivity.class);
		ListView rows = (ListView) templates.findViewById(R.id.template_listview);
		waitUntil(() -> Pickers.row(rows, "Our offer 5") >= 0);
		// Adding a sixth opens no screen and shows the limit dialog, which is dismissed before
		// deleting.
		tap(templates, R.id.next);
		assertNull(shadowOf(templates).peekNextStartedActivity());
		Dialog limit = ShadowDialog.getLatestDialog();
		assertTrue(withText(limit.getWindow().getDecorView(),
				templates.getString(R.string.template_beyond_max_temp_count)) != null);
		limit.dismiss();

		// The delete button lives in the row view, built here from the adapter at that template's
		// position.
		rows.getAdapter().getView(Pickers.row(rows, "Our offer 2"), null, rows)
				.findViewById(R.id.item_template_del).performClick();
		tapDialog(R.id.dialog_button2);
		waitUntil(() -> toast().equals(templates.getString(R.string.template_delete_success)));
		assertTrue(backend.store.marketingTemplates.stream().noneMatch(t -> "Our offer 2".equals(t.content)));
		// The deleted template leaves both the store and the list.
		assertEquals(-1, Pickers.row(rows, "Our offer 2"));
	}

	@Test
	public void aPostOfTheShopIsAttachedFromTheNewsItemAndSent() {
		MarketingActivity marketing = openMarketing("13700000718", true);
		fan("8613700000719", 1);
		Store.Post post = new Store.Post();
		post.id = backend.store.newId();
		post.shopId = shop.shopId;
		post.content = "New oolong on the shelves";
		post.tag = "Tea";
		backend.store.posts.put(post.id, post);
		tap(marketing, R.id.marketing_self_definition_siv);
		EditContentActivity edit = next(marketing, EditContentActivity.class);
		// The news item of the sheet lists the shop's posts.
		attach(edit, R.string.edit_add_dynamic, "New oolong on the shelves");
		assertTrue(withText(edit.getWindow().getDecorView(), "New oolong on the shelves") != null);
		tap(edit, R.id.next);
		waitUntil(edit::isFinishing);
		Store.MarketingMessage sent = backend.store.marketingMessages.get(backend.store.marketingMessages.size() - 1);
		assertEquals(post.id, sent.productId);
		// productType 3 marks the post, whose id is stored as productId like a coupon's or good's.
		assertEquals(3, sent.productType);
		assertEquals(1, sent.fansCount);
		// The same allowance arithmetic as the first test: 6000 less one message.
		assertEquals(5999, (int) backend.store.marketingAllowance.get(shop.shopId));
	}

	@Test
	public void aCouponDeletedFromTheMessageIsNotSentWithIt() {
		MarketingActivity marketing = openMarketing("13700000720", true);
		fan("8613700000721", 1);
		onSale("Tea voucher", 2);
		tap(marketing, R.id.marketing_self_definition_siv);
		EditContentActivity edit = next(marketing, EditContentActivity.class);
		attach(edit, R.string.edit_add_coupon, "Tea voucher");
		// The attachment's delete button takes the coupon out of the editor.
		tap(edit, R.id.item_delete_img);
		assertNull(withText(edit.getWindow().getDecorView(), "Tea voucher"));
		tap(edit, R.id.next);
		// Either the refusal or a finished editor ends the wait; the next lines then require the
		// refusal and no stored message.
		waitUntil(() -> edit.getString(R.string.maket_addinfo_toast).equals(toast()) || edit.isFinishing());
		assertEquals(edit.getString(R.string.maket_addinfo_toast), toast());
		assertEquals(0, backend.store.marketingMessages.stream().filter(m -> m.shopId == shop.shopId).count());
	}
}
