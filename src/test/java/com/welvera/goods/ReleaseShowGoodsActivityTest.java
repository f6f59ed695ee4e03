/*
 * Tests posting goods under Robolectric. Pictures are added from a fake gallery through a filter
 * and an optional crop, reordered by dragging in the picture grid, and the goods are described
 * through edit and category sub-screens. Posting goes through a preview, or through the sale
 * screen when "For sale" is chosen. The tests then inspect the store: stored picture sizes and
 * order, prices, sale days and reward points. They also check refusals for incomplete or
 * out-of-order input and editing an existing good.
 */
package com.welvera.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evsarex.backend.Store;
import com.evsarex.common.ui.imageProcess.MXCropperActivity;
import com.evsarex.common.ui.imageProcess.MXImageFilterActivity;
import com.evsarex.promo.R;
import com.evsarex.testing.AppTest;
import com.evsarex.testing.Gallery;
import com.evsarex.testing.Pickers;
import com.evsarex.view.draggrid.MXDragGridView;
import com.welvera.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ReleaseShowGoodsActivityTest extends AppTest {

	/**
	 * Set by openHome and used by posted() to pick out this shop's goods.
	 */
	private Store.Shop shop;
	private MainActivity home;

	/** The home of an owner with a company and its shop, after a remembered login. */
	private MainActivity openHome(String phone) {
		Store.Account owner = backend.store.addAccount(phone, "harbour8");
		Store.Company company = backend.store.addCompany(owner, "Mill Bakery");
		shop = backend.store.addShop(company, "Mill Bakery Futian");
		rememberLogin(owner, company);
		home = next(launch(), MainActivity.class);
		return home;
	}

	/**
	 * Adds a picture from the device's gallery through the add cell: picked on the photo wall, then
	 * on the filter screen a filter chosen and, when asked, the picture cropped.
	 */
	private static void addPicture(ReleaseShowGoodsActivity post, String name, int width, int height, boolean crop)
			throws Exception {
		// Puts a picture of that size in the fake gallery, so Gallery.pick can choose it.
		Gallery.picture(name, width, height);
		MXDragGridView grid = (MXDragGridView) post.findViewById(R.id.release_goods_MXDragGridView);
		// Unlike the coupon grid, the add cell here is the last cell, so its index moves up as
		// pictures are added.
		int add = grid.getAdapter().getCount() - 1;
		grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, 0);
		Gallery.pick(post);
		MXImageFilterActivity filter = next(post, MXImageFilterActivity.class);
		// Picks the third name in the filter list, by its shown text.
		tapText(filter, filter.getResources().getStringArray(R.array.image_filter_names)[2]);
		if (crop) {
			tap(filter, R.id.image_filter_crop);
			MXCropperActivity cropper = next(filter, MXCropperActivity.class);
			tap(cropper, R.id.cropper_confirm);
			Pickers.returnResult(filter, cropper);
		}
		tap(filter, R.id.next);
		Pickers.returnResult(post, filter);
	}

	/** Long-presses the grid's cell, moves the finger over another cell and lifts it there. */
	private static void drag(MXDragGridView grid, int from, int to) {
		// Idling first lays out the grid, so its children exist before the long press reads them.
		shadowOf(Looper.getMainLooper()).idle();
		// Calling the long-click listener directly starts the drag without a timed touch.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(from), from, 0);
		shadowOf(Looper.getMainLooper()).idle();
		View over = grid.getChildAt(to);
		// The finger is moved to, then lifted at, the centre of the target cell, so the drop lands
		// on that cell.
		float x = over.getLeft() + over.getWidth() / 2f;
		float y = over.getTop() + over.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, y, 0));
		grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Writes the text on the edit screen that the row of the screen opens, and hands it back. */
	private static void write(android.app.Activity screen, int row, String text) {
		tap(screen, row);
		EditCommonActivity edit = next(screen, EditCommonActivity.class);
		type(edit, R.id.edit, text);
		tap(edit, R.id.next);
		Pickers.returnResult(screen, edit);
	}

	/** Fills in the goods' summary, price, details and category (Food/Snacks). */
	private static void describe(ReleaseShowGoodsActivity post, String summary, String price) {
		write(post, R.id.release_goods_summary, summary);
		type(post, R.id.release_goods_prize_value, price);
		write(post, R.id.release_goods_detail, "Baked every morning");
		tap(post, R.id.release_goods_category);
		GoodsCategoryActivity category = next(post, GoodsCategoryActivity.class);
		tapText(category, "Snacks");
		tap(category, R.id.next);
		Pickers.returnResult(post, category);
	}

	/** Confirms the preview that the screen opens; the screen then uploads and posts. */
	private static void release(android.app.Activity screen) {
		tap(screen, R.id.next);
		GoodsDetailActivity preview = next(screen, GoodsDetailActivity.class);
		tap(preview, R.id.release);
		Pickers.returnResult(screen, preview);
	}

	/** The shop's goods the replacement keeps. */
	private List<Store.Goods> posted() {
		// Works on a copy, so removeIf never removes goods from the store itself.
		List<Store.Goods> posted = new ArrayList<Store.Goods>(backend.store.goods.values());
		posted.removeIf(g -> g.shopId != shop.shopId);
		return posted;
	}

	private ReleaseShowGoodsActivity openPost(String phone) {
		openHome(phone);
		Pickers.tapRow((AdapterView<?>) home.findViewById(R.id.home_operate_grid), "Post goods");
		return next(home, ReleaseShowGoodsActivity.class);
	}

	private static BufferedImage image(byte[] data) throws Exception {
		return ImageIO.read(new ByteArrayInputStream(data));
	}

	@Test
	public void goodsPostedWithPicturesPutInOrderShowInTheGoodsList() throws Exception {
		ReleaseShowGoodsActivity post = openPost("8613700000081");
		// The cake (134x100) is cropped and the bread (268x200) is not; dragging cell 1 onto cell
		// 0 puts the bread first.
		addPicture(post, "cake.png", 134, 100, true);
		addPicture(post, "bread.png", 268, 200, false);
		drag((MXDragGridView) post.findViewById(R.id.release_goods_MXDragGridView), 1, 0);

		describe(post, "Walnut bread", "28.5");
		release(post);
		waitUntil(post::isFinishing);

		List<Store.Goods> posted = posted();
		assertEquals(1, posted.size());
		Store.Goods goods = posted.get(0);
		assertEquals("Walnut bread", goods.summary);
		assertEquals(28.5, goods.primePrice, 0);
		assertEquals("food_snacks", backend.store.goodsCategory(goods.categoryId).code);
		// The bread, dragged before the cake, comes first; the cake was cut to the goods' shape.
		assertEquals(2, goods.pictures.size());
		// A width of 268 shows the first stored picture is the uncropped bread at its full size.
		assertEquals(268, image(backend.store.fileAt(goods.pictures.get(0)).data).getWidth());
		BufferedImage cake = image(backend.store.fileAt(goods.pictures.get(1)).data);
		// The cropped cake keeps a width-to-height ratio near 1.34, within 0.05.
		assertEquals(1.34, (double) cake.getWidth() / cake.getHeight(), 0.05);

		Pickers.tapRow((AdapterView<?>) home.findViewById(R.id.home_manage_grid), "Goods");
		GoodsManagerActivity list = next(home, GoodsManagerActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.plv_goodsmanager);
		waitUntil(() -> Pickers.row(rows, "Walnut bread") >= 0);
		View pic = rows.getAdapter().getView(0, null, rows).findViewById(R.id.pic_goodsmanager_item);
		// The list row's picture carries its address in its content description, which must end
		// with the first stored picture's address.
		assertTrue(pic.getContentDescription().toString().endsWith(goods.pictures.get(0)));
	}

	/** Picks the day on the date picker the screen's row opens. */
	private static void pickDay(android.app.Activity screen, int row, int daysFromToday) {
		tap(screen, row);
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, daysFromToday);
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The sale screen that "For sale" opens from a described good with a picture. */
	private ReleaseSaleGoodsActivity forSale(String phone) throws Exception {
		ReleaseShowGoodsActivity post = openPost(phone);
		addPicture(post, "jam.png", 134, 100, false);
		describe(post, "Plum jam", "30");
		// With "For sale" chosen, next opens the sale screen instead of the preview.
		tap(post, R.id.sale_goods_rb);
		tap(post, R.id.next);
		ReleaseSaleGoodsActivity sale = next(post, ReleaseSaleGoodsActivity.class);
		type(sale, R.id.release_goods_c_prize_value, "25");
		type(sale, R.id.release_goods_stock_value, "40");
		pickDay(sale, R.id.release_goods_start_time, 0);
		pickDay(sale, R.id.release_goods_end_time, 60);
		write(sale, R.id.release_goods_use_rule, "One jar a customer");
		return sale;
	}

	@Test
	public void goodsForSaleArePostedWithPriceStockAndSaleDays() throws Exception {
		ReleaseSaleGoodsActivity sale = forSale("8613700000086");
		pickDay(sale, R.id.release_goods_up_time, 0);
		pickDay(sale, R.id.release_goods_down_time, 30);
		release(sale);
		waitUntil(sale::isFinishing);
		Store.Goods jam = posted().get(0);
		assertEquals(2, jam.isSale);
		assertEquals(25, jam.price);
		assertEquals(40, jam.stock);
		assertEquals("One jar a customer", jam.rule);
		assertEquals(1, jam.goodsStatus);
		// Up and down times are in seconds; dividing their difference by a day's 86400 seconds
		// gives the 30 days picked.
		assertEquals(30, (jam.downTime - jam.upTime) / (24 * 3600));
	}

	@Test
	public void saleDaysOffBeforeOnAreRefused() throws Exception {
		ReleaseSaleGoodsActivity sale = forSale("8613700000087");
		// Going on sale on day 10 but off on day 2 puts the off day first, which the screen
		// refuses.
		pickDay(sale, R.id.release_goods_up_time, 10);
		pickDay(sale, R.id.release_goods_down_time, 2);
		tap(sale, R.id.next);
		assertEquals(sale.getString(R.string.release_goods_offline_time_should_larger_than_online_time), toast());
		assertTrue(posted().isEmpty());
	}

	@Test
	public void goodsWithoutPictureOrSummaryAreNotPreviewed() {
		ReleaseShowGoodsActivity post = openPost("8613700000088");
		type(post, R.id.release_goods_prize_value, "12");
		tap(post, R.id.next);
		assertEquals(post.getString(R.string.shop_info_not_complete), toast());
		// With no picture, the empty-pictures hint shows, and no screen is started.
		assertEquals(View.VISIBLE, post.findViewById(R.id.release_goods_pics_null).getVisibility());
		assertNull(shadowOf(post).getNextStartedActivity());
	}

	@Test
	public void goodsEditedFromTheirDetailAreSaved() {
		openHome("8613700000089");
		// Reuses the goods list test's helper to seed a good with one picture.
		Store.Goods tart = GoodsManagerActivityTest.stock(backend, shop, "Lemon tart", 18);
		Pickers.tapRow((AdapterView<?>) home.findViewById(R.id.home_manage_grid), "Goods");
		GoodsManagerActivity list = next(home, GoodsManagerActivity.class);
		Pickers.tapRow((ListView) list.findViewById(R.id.plv_goodsmanager), "Lemon tart");
		GoodsDetailActivity detail = next(list, GoodsDetailActivity.class);
		waitUntil(() -> withText(detail.getWindow().getDecorView(), "Lemon tart") != null);
		tap(detail, R.id.edit_goods_detail_rb);
		ReleaseShowGoodsActivity edit = next(detail, ReleaseShowGoodsActivity.class);
		write(edit, R.id.release_goods_summary, "Lemon tart, large");
		type(edit, R.id.release_goods_prize_value, "24");
		tap(edit, R.id.release_goods_category);
		GoodsCategoryActivity category = next(edit, GoodsCategoryActivity.class);
		tapText(category, "Drinks");
		tap(category, R.id.next);
		Pickers.returnResult(edit, category);
		release(edit);
		waitUntil(edit::isFinishing);
		assertEquals("Lemon tart, large", tart.summary);
		assertEquals(24.0, tart.primePrice, 0);
		// Editing updates the same record in place: its one picture is kept and the shop still has
		// a single good.
		assertEquals(1, tart.pictures.size());
		assertEquals(1, posted().size());
	}

	@Test
	public void goodsPostedWithRewardPointsKeepTheirPoints() throws Exception {
		ReleaseShowGoodsActivity post = openPost("8613700000090");
		addPicture(post, "bun.png", 134, 100, false);
		describe(post, "Cinnamon bun", "12");
		tap(post, R.id.release_goods_reward_points_box);
		type(post, R.id.release_goods_reward_points_value, "40");
		release(post);
		waitUntil(post::isFinishing);
		Store.Goods bun = posted().get(0);
		// Ticking the box stores the good with flag 1 and the 40 points typed.
		assertEquals(1, bun.isPont);
		assertEquals(40, bun.pointCnt);
	}
}
