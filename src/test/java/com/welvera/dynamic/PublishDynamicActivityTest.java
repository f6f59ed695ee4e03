/*
 * Robolectric tests of the news-posting flow: each test seeds the test backend's store, drives the
 * app from a remembered login through its screens with the base class's helpers, then checks the
 * posts the store received or the toast or dialog the app showed. The helper home fills the owner,
 * company and shop fields that postsOf, good and the assertions read, so it, or publish, runs
 * first in each test. Each child screen is followed by Pickers.returnResult with the screen that
 * opened it, in the order the screens closed.
 */
package com.welvera.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evsarex.backend.Store;
import com.evsarex.common.ui.imageProcess.MXImageFilterActivity;
import com.evsarex.lib.view.RefreshScrollView;
import com.evsarex.promo.R;
import com.evsarex.testing.AppTest;
import com.evsarex.testing.Gallery;
import com.evsarex.testing.Pickers;
import com.welvera.home.MainActivity;
import com.welvera.photoview.CommonPhotoViewActivity;
import com.welvera.tag.SetTagActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PublishDynamicActivityTest extends AppTest {

	private Store.Account owner;
	private Store.Company company;
	private Store.Shop shop;

	/**
	 * Creates a new owner with one company and one shop, stores them in the fields, remembers the
	 * login and returns the home screen the launch leads to; a test that adds shops afterwards
	 * remembers the login and launches again, as the multi-shop test does.
	 */
	private MainActivity home(String phone) {
		owner = backend.store.addAccount(phone, "harbour8");
		company = backend.store.addCompany(owner, "Lotus Noodles");
		shop = backend.store.addShop(company, "Lotus Noodles Futian");
		rememberLogin(owner, company);
		return next(launch(), MainActivity.class);
	}

	/** The posts the backend keeps for the company's shops. */
	java.util.List<Store.Post> postsOf(Store.Company company) {
		// Walks every stored post and keeps those whose shop belongs to the company, so posts sent
		// to several shops all count; the list is empty when nothing was sent.
		java.util.List<Store.Post> posts = new java.util.ArrayList<Store.Post>();
		for (Store.Post post : backend.store.posts.values()) {
			if (backend.store.shops.get(post.shopId).companyId == company.companyId) {
				posts.add(post);
			}
		}
		return posts;
	}

	/** A good on sale in the shop, with one picture. */
	private Store.Goods good(String summary) {
		Store.Goods g = new Store.Goods();
		g.goodsId = backend.store.newId();
		g.shopId = shop.shopId;
		// The goods test expects a good with isSale 1 not to be offered for recommendation, while
		// one with 2 is.
		g.isSale = 2;
		g.summary = summary;
		g.price = 30;
		// One picture per good; its URL is what the post's images are compared against later.
		g.pictures.add(backend.store.fileUrl(backend.store.putFile("bowl.png", new byte[] {1})));
		backend.store.goods.put(g.goodsId, g);
		return g;
	}

	/** The list inside the screen's pull-to-refresh list of that id. */
	static AdapterView<?> list(android.app.Activity screen, int id) {
		// The pull-to-refresh view wraps the real list; rows are found only in the inner view it
		// returns.
		return ((RefreshScrollView.PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
	}

	/** The list of the news screen's posts (inside its sticky-header view). */
	static AdapterView<?> posts(DynamicHomeActivity news) {
		// The sticky-header view's first child is the posts list itself; the cast throws if that
		// child is not an AdapterView.
		return (AdapterView<?>) ((ViewGroup) news.findViewById(R.id.dynamic_listView)).getChildAt(0);
	}

	/** Picks the item with that text on the action sheet the screen shows. */
	static void pickFromSheet(String text) {
		// The sheet is a dialog that may appear later, so the click waits for it; idling the main
		// looper afterwards runs what the click posted.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Gives the post its tag on the tag screen. */
	static void tag(PublishDynamicActivity publish, String tag) {
		tap(publish, R.id.dynamic_publish_select_tags);
		SetTagActivity tags = next(publish, SetTagActivity.class);
		// Typing then OK adds the tag, next closes the tag screen, and returnResult hands its
		// result to the post screen.
		type(tags, R.id.editTags, tag);
		tap(tags, R.id.btnTagOK);
		tap(tags, R.id.next);
		Pickers.returnResult(publish, tags);
	}

	@Test
	public void postWithTextTagPicturesAndGoodsShowsInTheShopsNews() throws Exception {
		MainActivity home = home("8613700000401");
		Store.Goods noodles = good("Beef noodles");
		// With a single shop this entry opens the post screen directly; in the multi-shop test it
		// opens the shop list first.
		Pickers.tapRow((AdapterView<?>) home.findViewById(R.id.home_operate_grid), "Post news");
		PublishDynamicActivity publish = next(home, PublishDynamicActivity.class);
		type(publish, R.id.dynamic_publish_edit, "New noodles for spring");
		tag(publish, "Spring");

		tap(publish, R.id.dynamic_publish_selectGoods);
		RecommendGoodsActivity goods = next(publish, RecommendGoodsActivity.class);
		Pickers.tapRow(list(goods, R.id.dynamic_select_listView), "Beef noodles");
		tap(goods, R.id.dynamic_recommend_selected_sure);
		Pickers.returnResult(publish, goods);

		pickPhoneThenGoodsPicture(publish);

		// The right button sends; the app then shows the news screen and the post screen finishes.
		tap(publish, R.id.btn_right);
		DynamicHomeActivity news = next(home, DynamicHomeActivity.class);
		assertTrue(publish.isFinishing());
		Store.Post post = postsOf(company).get(0);
		assertEquals("Spring", post.tag);
		assertEquals(shop.shopId, post.shopId);
		// Two images, the phone picture and the good's picture; the good's picture is expected
		// first although it was added second.
		assertEquals(2, post.images.size());
		assertEquals(noodles.pictures.get(0), post.images.get(0));
		assertEquals(Long.valueOf(noodles.goodsId), post.goodsIds.get(0));
		// The news list loads later, so the new post's row is awaited rather than asserted.
		waitUntil(() -> Pickers.row(posts(news), "New noodles for spring") >= 0);
	}

	/** Adds a picture from the phone, then the picture of the shop's one good; gives the pictures' grid. */
	private static AdapterView<?> pickPhoneThenGoodsPicture(PublishDynamicActivity publish) throws Exception {
		// Cell 0 is the add cell at first; the sheet item chooses the phone's gallery, and the
		// filter screen must finish before its result is returned.
		AdapterView<?> pictures = (AdapterView<?>) publish.findViewById(R.id.dynamic_publish_gridview);
		Gallery.picture("street.png", 80, 60);
		pictures.performItemClick(null, 0, 0);
		pickFromSheet(publish.getString(R.string.dynamic_upload_pic));
		Gallery.pick(publish);
		MXImageFilterActivity filter = next(publish, MXImageFilterActivity.class);
		tap(filter, R.id.next);
		waitUntil(filter::isFinishing);
		Pickers.returnResult(publish, filter);

		// With one picture in the grid the add cell has moved to position 1.
		pictures.performItemClick(null, 1, 1);
		pickFromSheet(publish.getString(R.string.dynamic_goods_pic));
		SelectGoodsPictureActivity fromGoods = next(publish, SelectGoodsPictureActivity.class);
		AdapterView<?> wall = (AdapterView<?>) fromGoods.findViewById(R.id.photo_wall_grid);
		// The wall loads the shop's goods pictures; waiting for exactly one row means the picture
		// from good is there.
		waitUntil(() -> wall.getAdapter() != null && wall.getAdapter().getCount() == 1);
		// The row view is built straight from the adapter and clicked to select it; the bottom bar
		// then confirms the choice.
		wall.getAdapter().getView(0, null, wall).performClick();
		tap(fromGoods, R.id.id_bottom_ly);
		Pickers.returnResult(publish, fromGoods);
		return pictures;
	}

	@Test
	public void aGoodsPictureUncheckedInTheViewerIsLeftOut() throws Exception {
		// The screen is open before good runs; the good is in the store by the time the goods
		// pictures load.
		PublishDynamicActivity publish = publish("8613700000404");
		Store.Goods noodles = good("Beef noodles");
		type(publish, R.id.dynamic_publish_edit, "A new dish");
		tag(publish, "Menu");
		AdapterView<?> pictures = pickPhoneThenGoodsPicture(publish);
		// Position 1 now holds the goods picture, so the click opens the viewer instead of the
		// sheet.
		pictures.performItemClick(null, 1, 1);
		CommonPhotoViewActivity viewer = next(publish, CommonPhotoViewActivity.class);
		// Unchecking the picture and going back takes it out of the post.
		tap(viewer, R.id.photo_view_check);
		tap(viewer, R.id.back);
		Pickers.returnResult(publish, viewer);
		tap(publish, R.id.btn_right);
		// No screen change is checked here, so the send is awaited through the store.
		waitUntil(() -> !postsOf(company).isEmpty());
		assertEquals(1, postsOf(company).get(0).images.size());
		assertFalse(postsOf(company).get(0).images.contains(noodles.pictures.get(0)));
	}

	@Test
	public void postToShopsPickedInTheListAndBySearchGoesToEachOfThem() {
		MainActivity home = home("8613700000402");
		// Two more shops of the same company; after the new remembered login and launch, the entry
		// offers the shop list instead of the post screen.
		Store.Shop luohu = backend.store.addShop(company, "Lotus Noodles Luohu");
		Store.Shop other = backend.store.addShop(company, "Lotus Noodles Baoan");
		rememberLogin(owner, company);
		home = next(launch(), MainActivity.class);
		Pickers.tapRow((AdapterView<?>) home.findViewById(R.id.home_operate_grid), "Post news");
		DynamicSelectShopActivity shops = next(home, DynamicSelectShopActivity.class);
		AdapterView<?> list = list(shops, R.id.dynamic_select_listView);
		// Waiting for the last added shop's row means the list has loaded.
		waitUntil(() -> Pickers.row(list, "Lotus Noodles Baoan") >= 0);

		tap(shops, R.id.add_staff_search_layout);
		DynamicSearchActivity search = next(shops, DynamicSearchActivity.class);
		type(search, R.id.input_searchview, "luohu");
		// A search by part of the name finds the shop, and the pick is returned to the shop list
		// before confirming.
		Pickers.tapRow(list(search, R.id.dynamic_search_searchKeyPlv), "Lotus Noodles Luohu");
		Pickers.returnResult(shops, search);
		tap(shops, R.id.dynamic__selectshop_sure);

		PublishDynamicActivity publish = next(shops, PublishDynamicActivity.class);
		type(publish, R.id.dynamic_publish_edit, "Open late on Saturday");
		tag(publish, "Hours");
		tap(publish, R.id.btn_right);
		next(home, DynamicHomeActivity.class);
		// The shop list gets the post screen's result and then finishes.
		Pickers.returnResult(shops, publish);
		assertTrue(shops.isFinishing());
		java.util.Set<Long> to = new java.util.HashSet<Long>();
		for (Store.Post post : postsOf(company)) {
			assertEquals("Open late on Saturday", post.content);
			to.add(post.shopId);
		}
		// One post per target shop, all with the same text: the first shop is expected though not
		// tapped here, the searched one too, and the third not.
		assertEquals(new java.util.HashSet<Long>(java.util.Arrays.asList(shop.shopId, luohu.shopId)), to);
	}

	/** The post screen opened from the home's "Post news" entry of a new owner's only shop. */
	private PublishDynamicActivity publish(String phone) {
		MainActivity home = home(phone);
		Pickers.tapRow((AdapterView<?>) home.findViewById(R.id.home_operate_grid), "Post news");
		return next(home, PublishDynamicActivity.class);
	}

	@Test
	public void sendingChecksTheLengthTheTagAndAReservedWordFirst() {
		PublishDynamicActivity publish = publish("8613700000403");
		// Builds a 501-character text of 'a'; it is refused with this toast before the missing tag
		// is looked at.
		type(publish, R.id.dynamic_publish_edit, new String(new char[501]).replace('\0', 'a'));
		tap(publish, R.id.btn_right);
		assertEquals(publish.getString(R.string.setlable_textview_toast_3), toast());

		type(publish, R.id.dynamic_publish_edit, "Evening menu");
		tap(publish, R.id.btn_right);
		// Without a tag the refusal is a dialog, not a toast, so its message view is read.
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message);
		assertEquals(publish.getString(R.string.dynamic_publish_tagcannobenull), message.getText().toString());

		tag(publish, "Menu");
		// With a tag set, a text holding this word is refused with its own toast.
		type(publish, R.id.dynamic_publish_edit, "evsarex menu");
		tap(publish, R.id.btn_right);
		assertEquals(publish.getString(R.string.register_textview_nanetoast_2), toast());
		// None of the three attempts reached the store.
		assertTrue(postsOf(company).isEmpty());
	}

	@Test
	public void onlyGoodsOnSaleAreOfferedAndOneGoneMeanwhileIsRefusedWithTheServersMessage() {
		PublishDynamicActivity publish = publish("8613700000404");
		Store.Goods teapot = good("Teapot");
		// The second good is put at isSale 1 and must not appear in the list.
		good("Tea set").isSale = 1;
		type(publish, R.id.dynamic_publish_edit, "A teapot for two");
		tag(publish, "Tea");
		tap(publish, R.id.dynamic_publish_selectGoods);
		RecommendGoodsActivity goods = next(publish, RecommendGoodsActivity.class);
		AdapterView<?> offered = list(goods, R.id.dynamic_select_listView);
		Pickers.tapRow(offered, "Teapot");
		assertEquals(-1, Pickers.row(offered, "Tea set"));
		tap(goods, R.id.dynamic_recommend_selected_sure);
		Pickers.returnResult(publish, goods);

		// Removing the picked good from the store after choosing it makes the send fail at the
		// backend, whose message the toast shows.
		backend.store.goods.remove(teapot.goodsId);
		tap(publish, R.id.btn_right);
		waitUntil(() -> "The post cannot be sent this way".equals(toast()));
		assertTrue(postsOf(company).isEmpty());
	}

	@Test
	public void tagScreenOffersTheTagsOfThePostsOfTheCountryAndTakesOne() {
		PublishDynamicActivity publish = publish("8613700000405");
		Store.Post earlier = new Store.Post();
		earlier.id = backend.store.newId();
		earlier.shopId = shop.shopId;
		earlier.userId = owner.userId;
		earlier.content = "Dumplings";
		earlier.tag = "Brunch";
		backend.store.posts.put(earlier.id, earlier);
		// The SIM country is set before the tag screen opens, and the tags it then offers include
		// the earlier post's tag.
		shadowOf((TelephonyManager) publish.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("cn");

		tap(publish, R.id.dynamic_publish_select_tags);
		SetTagActivity tags = next(publish, SetTagActivity.class);
		View decor = tags.getWindow().getDecorView();
		// Suggested tags load later in the fixed tag area, so the wait comes first.
		waitUntil(() -> withText(tags.findViewById(R.id.tagNoChange), "Brunch") != null);
		withText(tags.findViewById(R.id.tagNoChange), "Brunch").performClick();
		type(tags, R.id.editTags, "Supper");
		// Adding a second tag while one is chosen is refused with this toast, the typed tag is not
		// added, and the counter shows one of one.
		tap(tags, R.id.btnTagOK);
		assertEquals(tags.getString(R.string.setlable_textview_toast_1), toast());
		assertEquals(null, withText(tags.findViewById(R.id.tagChange), "Supper"));
		assertTrue(withText(decor, "1/1") != null);
		tap(tags, R.id.next);
		Pickers.returnResult(publish, tags);
		assertEquals("Brunch", ((TextView) publish.findViewById(R.id.dynamic_publish_tag)).getText().toString());
	}
}
