/*
 * Tests the shop's news list, a post's detail page and the publish screen, with posts written
 * straight into the backend store. Each test sets shop before calling post, which files the post
 * under that shop. Results of the detail and publish screens are handed back to the list through
 * Pickers.returnResult. Each deletion or publish is checked both in the store and in the shown
 * list.
 */
package com.welvera.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AdapterView;
import android.widget.TextView;

import com.evsarex.backend.Store;
import com.evsarex.promo.R;
import com.evsarex.testing.AppTest;
import com.evsarex.testing.Pickers;
import com.welvera.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DynamicHomeActivityTest extends AppTest {

	/**
	 * Read by post; each test sets it first.
	 */
	private Store.Shop shop;

	/** A post of the shop made earlier. */
	private Store.Post post(String content, String tag) {
		// The post goes into the store with a fresh id and the store's current time before the app
		// loads anything. The map keeps this same object, so a caller's later changes, such as
		// added goods ids, are what the app sees.
		Store.Post post = new Store.Post();
		post.id = backend.store.newId();
		post.shopId = shop.shopId;
		post.createBy = "Lin";
		post.content = content;
		post.tag = tag;
		post.createTime = backend.store.now();
		backend.store.posts.put(post.id, post);
		return post;
	}

	@Test
	public void postsAreListedReadAndDeletedFromTheirPageAndFromTheList() {
		Store.Account owner = backend.store.addAccount("8613700000411", "harbour8");
		Store.Company company = backend.store.addCompany(owner, "Pine Books");
		shop = backend.store.addShop(company, "Pine Books Nanshan");
		Store.Goods atlas = new Store.Goods();
		atlas.goodsId = backend.store.newId();
		atlas.shopId = shop.shopId;
		atlas.summary = "City atlas";
		backend.store.goods.put(atlas.goodsId, atlas);
		Store.Post reading = post("Reading night on Friday", "Events");
		reading.goodsIds.add(atlas.goodsId);
		Store.Post sale = post("Half price on maps", "Sale");
		rememberLogin(owner, company);
		MainActivity home = next(launch(), MainActivity.class);

		Pickers.tapRow((AdapterView<?>) home.findViewById(R.id.home_manage_grid), "News");
		ActivityController<DynamicHomeActivity> controller = follow(home, DynamicHomeActivity.class);
		DynamicHomeActivity news = controller.get();
		AdapterView<?> posts = PublishDynamicActivityTest.posts(news);
		Pickers.tapRow(posts, "Reading night on Friday");
		DynamicInfoActivity info = next(news, DynamicInfoActivity.class);
		TextView tag = (TextView) info.findViewById(R.id.dynamic_tag);
		// The detail page fills in after loading, so the test waits for the tag before reading the
		// goods grid.
		waitUntil(() -> "Events".equals(tag.getText().toString()));
		AdapterView<?> goods = (AdapterView<?>) info.findViewById(R.id.dynamic_info_gridview);
		assertTrue(Pickers.row(goods, "City atlas") >= 0);

		tap(info, R.id.title_share_img);
		// Deleting from the sheet finishes the page; its result goes back to the list, which then
		// drops the post.
		PublishDynamicActivityTest.pickFromSheet(info.getString(R.string.dynamic_text_delete));
		waitUntil(info::isFinishing);
		Pickers.returnResult(news, info);
		assertFalse(backend.store.posts.containsKey(reading.id));
		assertEquals(-1, Pickers.row(posts, "Reading night on Friday"));

		int row = Pickers.row(posts, "Half price on maps");
		// The second post is deleted with its own row's delete button and confirmed with the
		// dialog's second button.
		posts.getAdapter().getView(row, null, posts).findViewById(R.id.dynamic_delete).performClick();
		tapDialog(R.id.dialog_button2);
		waitUntil(() -> Pickers.row(posts, "Half price on maps") < 0);
		assertFalse(backend.store.posts.containsKey(sale.id));
	}

	/**
	 * A post sent from the list leaves the user in that list, with no second list opened over it,
	 * and shows in it from the first page, though the list had paged on; a post the list shows that
	 * was deleted meanwhile (on another device) opens with the server's message.
	 */
	@Test
	public void aPostSentFromTheListLeavesNoSecondListAndOneDeletedMeanwhileOpensWithTheServersMessage() throws Exception {
		Store.Account owner = backend.store.addAccount("8613700000412", "harbour8");
		Store.Company company = backend.store.addCompany(owner, "Pine Teas");
		shop = backend.store.addShop(company, "Pine Teas Futian");
		Store.Post tasting = post("Tea tasting on Sunday", "Events");
		rememberLogin(owner, company);
		MainActivity home = next(launch(), MainActivity.class);
		Pickers.tapRow((AdapterView<?>) home.findViewById(R.id.home_manage_grid), "News");
		DynamicHomeActivity news = next(home, DynamicHomeActivity.class);
		AdapterView<?> posts = PublishDynamicActivityTest.posts(news);
		waitUntil(() -> Pickers.row(posts, "Tea tasting on Sunday") >= 0);
		// The user taps the list's end, which asks for the next page, until the list says there is
		// none (it loads at most every two seconds of the real clock).
		waitUntil(() -> {
			// Position getCount() - 1 is the list's last row, the one a tap at the list's end
			// hits.
			posts.performItemClick(null, posts.getCount() - 1, 0);
			return news.getString(R.string.dynamic_no_more).equals(toast());
		});
		tap(news, R.id.btn_right);
		PublishDynamicActivity publish = next(news, PublishDynamicActivity.class);
		type(publish, R.id.dynamic_publish_edit, "Open late on Saturday");
		Thread.sleep(2000); // writing it takes as long
		PublishDynamicActivityTest.tag(publish, "Hours");
		tap(publish, R.id.btn_right);
		waitUntil(publish::isFinishing);
		// Nothing was started from home, so finishing the publish screen opened no other list.
		assertNull(shadowOf(home).getNextStartedActivity());
		Pickers.returnResult(news, publish);
		waitUntil(() -> Pickers.row(posts, "Open late on Saturday") >= 0);

		// The post leaves only the store, while the list still shows it.
		backend.store.posts.remove(tasting.id);
		Pickers.tapRow(posts, "Tea tasting on Sunday");
		DynamicInfoActivity info = next(news, DynamicInfoActivity.class);
		waitUntil(() -> toast().equals(info.getString(R.string.mx2601001)));
	}
}
