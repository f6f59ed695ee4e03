/*
 * Tests the outbox of unsent news posts. unsentPost builds the case each test starts from: a
 * tagged post with one filtered gallery picture is sent while the shadowed connectivity manager
 * reports no active network. The outbox is then opened through the news list's dynamic_error_info
 * view. The two-argument form also creates the owner, company and shop and launches home; the
 * one-argument form reuses home and shop, so it must follow the two-argument form. Results are
 * checked both in the backend store, through post, and in the device's outbox database, through
 * outboxEmpty.
 */
package com.welvera.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evsarex.backend.Store;
import com.evsarex.base.BaseApplication;
import com.evsarex.common.ui.imageProcess.MXImageFilterActivity;
import com.evsarex.promo.R;
import com.evsarex.testing.AppTest;
import com.evsarex.testing.Gallery;
import com.evsarex.testing.Pickers;
import com.welvera.dynamic.db.DynamicSQLiteDao;
import com.welvera.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DynamicOutboxActivityTest extends AppTest {

	/**
	 * Both fields are set by the two-argument unsentPost; the one-argument form, post and
	 * openOutbox read them.
	 */
	private Store.Shop shop;
	private MainActivity home;

	/**
	 * A post with a picture written and sent with no network: the post screen keeps it on the device. Then the
	 * network is back and the outbox is opened from the shop's news.
	 */
	private DynamicOutboxActivity unsentPost(String phone, String text) throws Exception {
		Store.Account owner = backend.store.addAccount(phone, "harbour8");
		Store.Company company = backend.store.addCompany(owner, "Corner Florist");
		shop = backend.store.addShop(company, "Corner Florist Futian");
		rememberLogin(owner, company);
		home = next(launch(), MainActivity.class);
		return unsentPost(text);
	}

	/** Another post of the home's shop written and kept on the device so, and the outbox opened. */
	private DynamicOutboxActivity unsentPost(String text) throws Exception {
		Pickers.tapRow((AdapterView<?>) home.findViewById(R.id.home_operate_grid), "Post news");
		PublishDynamicActivity publish = next(home, PublishDynamicActivity.class);
		type(publish, R.id.dynamic_publish_edit, text);
		PublishDynamicActivityTest.tag(publish, "Flowers");
		// The picture is put in the gallery first. Position 0 of the picture grid opens the sheet
		// whose upload choice leads to the gallery picker.
		Gallery.picture("tulips.png", 60, 60);
		((AdapterView<?>) publish.findViewById(R.id.dynamic_publish_gridview)).performItemClick(null, 0, 0);
		PublishDynamicActivityTest.pickFromSheet(publish.getString(R.string.dynamic_upload_pic));
		Gallery.pick(publish);
		// The picked picture goes through the filter screen, whose result returns to the publish
		// screen before the send.
		MXImageFilterActivity filter = next(publish, MXImageFilterActivity.class);
		tap(filter, R.id.next);
		waitUntil(filter::isFinishing);
		Pickers.returnResult(publish, filter);
		sendWithoutNetwork(publish);
		return openOutbox();
	}

	private static void sendWithoutNetwork(PublishDynamicActivity publish) {
		// Keeps the current network, then sets none so the app finds no connection. It clears
		// older toasts so the wait matches only this send's error. The network is restored
		// afterwards, so later sends from the outbox or from a reopened draft reach the server.
		ConnectivityManager network = (ConnectivityManager) publish.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo connected = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		ShadowToast.reset();
		tap(publish, R.id.btn_right);
		waitUntil(() -> publish.getString(R.string.mx_server_error).equals(toast()));
		shadowOf(network).setActiveNetworkInfo(connected);
	}

	private DynamicOutboxActivity openOutbox() {
		Pickers.tapRow((AdapterView<?>) home.findViewById(R.id.home_manage_grid), "News");
		DynamicHomeActivity news = next(home, DynamicHomeActivity.class);
		tap(news, R.id.dynamic_error_info);
		return next(news, DynamicOutboxActivity.class);
	}

	private Store.Post post() {
		// Returns the first store post with this shop's id, or null. Each test that calls it has
		// sent exactly one post of its shop.
		for (Store.Post post : backend.store.posts.values()) {
			if (post.shopId == shop.shopId) {
				return post;
			}
		}
		return null;
	}

	private static boolean outboxEmpty() {
		// Reads the device database's outbox for the signed-in user, keyed by that user's id.
		String user = BaseApplication.getInstance().getSSOUserId();
		return DynamicSQLiteDao.getInstance(BaseApplication.getInstance(), user).getAllDynamicInOutbox(user, "").isEmpty();
	}

	@Test
	public void unsentPostOpensAgainForEditingAndIsSentFromThere() throws Exception {
		DynamicOutboxActivity outbox = unsentPost("8613700000421", "Tulips are in");
		Pickers.tapRow((AdapterView<?>) outbox.findViewById(R.id.dynamic_outbox_listView), "Tulips are in");
		PublishDynamicActivityTest.pickFromSheet(outbox.getString(R.string.dynamic_text_reEdit));
		PublishDynamicActivity publish = next(outbox, PublishDynamicActivity.class);
		TextView text = (TextView) publish.findViewById(R.id.dynamic_publish_edit);
		assertEquals("Tulips are in", text.getText().toString());
		assertEquals("Flowers", ((TextView) publish.findViewById(R.id.dynamic_publish_tag)).getText().toString());
		text.setText("Tulips and roses are in");
		tap(publish, R.id.btn_right);
		// The send from the reopened draft ends on a news list started from home.
		next(home, DynamicHomeActivity.class);
		assertEquals("Tulips and roses are in", post().content);
		assertEquals(1, post().images.size());
		assertTrue(outboxEmpty());
	}

	/**
	 * Each unsent post keeps its own draft: a second one to the same shop, or a draft opened again that fails
	 * once more, takes the place of no other.
	 */
	@Test
	public void eachUnsentPostToTheShopKeepsItsOwnDraft() throws Exception {
		unsentPost("8613700000423", "Lilies for weddings");
		// Reuses home and shop, so both drafts belong to the same shop.
		DynamicOutboxActivity outbox = unsentPost("Orchids in pots");
		AdapterView<?> list = (AdapterView<?>) outbox.findViewById(R.id.dynamic_outbox_listView);
		assertTrue(Pickers.row(list, "Lilies for weddings") >= 0);
		Pickers.tapRow(list, "Orchids in pots");
		PublishDynamicActivityTest.pickFromSheet(outbox.getString(R.string.dynamic_text_reEdit));
		PublishDynamicActivity publish = next(outbox, PublishDynamicActivity.class);
		type(publish, R.id.dynamic_publish_edit, "Orchids in blue pots");
		// The edited draft fails once more without a network.
		sendWithoutNetwork(publish);
		AdapterView<?> kept = (AdapterView<?>) openOutbox().findViewById(R.id.dynamic_outbox_listView);
		// Two rows means the failure neither added a third draft nor overwrote the first one.
		assertEquals(2, kept.getAdapter().getCount());
		assertTrue(Pickers.row(kept, "Lilies for weddings") >= 0);
		assertTrue(Pickers.row(kept, "Orchids in blue pots") >= 0);
	}

	@Test
	public void unsentPostIsSentAgainFromTheOutbox() throws Exception {
		DynamicOutboxActivity outbox = unsentPost("8613700000422", "Peonies on Monday");
		AdapterView<?> list = (AdapterView<?>) outbox.findViewById(R.id.dynamic_outbox_listView);
		Pickers.tapRow(list, "Peonies on Monday");
		PublishDynamicActivityTest.pickFromSheet(outbox.getString(R.string.dynamic_text_reSend));
		// The row leaves the list once the resend has reached the store.
		waitUntil(() -> Pickers.row(list, "Peonies on Monday") < 0);
		assertEquals("Peonies on Monday", post().content);
		assertEquals(1, post().images.size());
		assertTrue(outboxEmpty());
	}
}
