/*
 * Tests posting a coupon under Robolectric. An owner opens the post screen from the home grid,
 * draws a voucher from a template, and fills details, stock, sale and valid dates and a use rule,
 * each through its own sub-screen or date picker. The form is then released through a preview.
 * Each sub-screen's result is handed back to the screen that opened it, so the helpers must run in
 * the order the screens stack.
 */
package com.welvera.goods;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evsarex.backend.Store;
import com.evsarex.promo.R;
import com.evsarex.testing.AppTest;
import com.evsarex.testing.Pickers;
import com.evsarex.view.draggrid.MXDragGridView;
import com.welvera.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ReleaseCouponActivityTest extends AppTest {

	/** Writes the text on the edit screen that the row of the screen opens, and hands it back. */
	private static void write(Activity screen, int row, String text) {
		tap(screen, row);
		EditCommonActivity edit = next(screen, EditCommonActivity.class);
		type(edit, R.id.edit, text);
		tap(edit, R.id.next);
		// Hands the edit screen's result back to the opening screen, which is how the typed text
		// reaches the form.
		Pickers.returnResult(screen, edit);
	}

	/** Picks the day on the date picker the screen's row opens. */
	private static void pickDay(Activity screen, int row, int daysFromToday) {
		tap(screen, row);
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog
				&& ShadowDialog.getLatestDialog().isShowing());
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Dates are counted from today, so the tests pass whatever day they run; Calendar's month
		// is already zero-based, as updateDate expects.
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, daysFromToday);
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Running the main looper lets the date callback update the form before the next step
		// reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Store.Shop shop;
	private MainActivity home;

	/** Opens Post coupon from the home of a new owner of the shop "Kite Tea Futian". */
	private ReleaseCouponActivity openPost(String phone) {
		Store.Account owner = backend.store.addAccount(phone, "harbour8");
		Store.Company company = backend.store.addCompany(owner, "Kite Tea");
		shop = backend.store.addShop(company, "Kite Tea Futian");
		rememberLogin(owner, company);
		home = next(launch(), MainActivity.class);
		Pickers.tapRow((AdapterView<?>) home.findViewById(R.id.home_operate_grid), "Post coupon");
		return next(home, ReleaseCouponActivity.class);
	}

	/** The coupon the shop posted. */
	private Store.Goods posted() {
		// Throws when the shop has posted nothing, so a failed post shows up here.
		return backend.store.goods.values().stream().filter(g -> g.shopId == shop.shopId).findFirst().get();
	}

	/**
	 * Fills the post form with a voucher drawn by the voucher template (the add cell offers the
	 * device's pictures or a template), its details, stock, dates a month on sale and two valid,
	 * and a use rule.
	 */
	private static void fillVoucher(ReleaseCouponActivity post, String value, String summary, String info,
			String stock) {
		MXDragGridView grid = (MXDragGridView) post.findViewById(R.id.release_goods_gridview);
		// Cell 0 is the add cell; clicking it opens a dialog offering the device's pictures or a
		// template.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
				post.getString(R.string.release_voucher_template)).performClick();
		VoucherTemplateActivity templates = next(post, VoucherTemplateActivity.class);
		tap(templates, R.id.voucher_template_voucher);
		VoucherTemplateUseActivity template = next(templates, VoucherTemplateUseActivity.class);
		type(template, R.id.voucher_number, value);
		type(template, R.id.voucher_comment, summary);
		tap(template, R.id.next);
		// Results travel back down the stack: the template screen to the template list, then the
		// list to the post form.
		Pickers.returnResult(templates, template);
		Pickers.returnResult(post, templates);

		write(post, R.id.release_goods_info, info);
		type(post, R.id.release_goods_num_edit, stock);
		// On sale from today for 30 days, valid from today for 60, so the valid end comes after
		// the sale ends.
		pickDay(post, R.id.release_goods_online_time, 0);
		pickDay(post, R.id.release_goods_offline_time, 30);
		pickDay(post, R.id.release_goods_valid_start_time, 0);
		pickDay(post, R.id.release_goods_valid_end_time, 60);
		write(post, R.id.release_goods_use_rule, "One a visit");
	}

	/** Posts the form through its preview and waits for the screen to close. */
	private static void release(ReleaseCouponActivity post) {
		tap(post, R.id.next);
		GoodsDetailActivity preview = next(post, GoodsDetailActivity.class);
		tap(preview, R.id.release);
		// The preview's result tells the post screen to upload and post, after which it closes.
		Pickers.returnResult(post, preview);
		waitUntil(post::isFinishing);
	}

	@Test
	public void voucherFromTemplateIsPostedAndListedWithTheShopsCoupons() {
		ReleaseCouponActivity post = openPost("8613700000381");

		fillVoucher(post, "15", "15 off any tea", "Any tea in the shop", "50");
		release(post);
		assertEquals(post.getString(R.string.release_goods_success), toast());

		Store.Goods coupon = posted();
		// A voucher posted this way is stored with type 2, and its coupon price comes from the
		// template value.
		assertEquals(2, coupon.goodsType);
		assertEquals(15, coupon.couponPrice, 0);
		assertEquals("15 off any tea", coupon.summary);
		assertEquals(50, coupon.stock);

		// The shop's coupons are listed in the goods list under its coupon filter.
		Pickers.tapRow((AdapterView<?>) home.findViewById(R.id.home_manage_grid), "Goods");
		GoodsManagerActivity list = next(home, GoodsManagerActivity.class);
		// Tapping the title opens the filter popup, where the voucher entry switches the list to
		// coupons.
		tap(list, R.id.titleText);
		tapPopup(R.id.voucher_goods_manager);
		ListView rows = (ListView) list.findViewById(R.id.plv_goodsmanager);
		waitUntil(() -> Pickers.row(rows, "15 off any tea") >= 0);
	}

	@Test
	public void couponPostedWithRewardPointsKeepsItsPoints() {
		ReleaseCouponActivity post = openPost("8613700000382");
		fillVoucher(post, "10", "10 off green tea", "Green tea only", "20");
		// Ticking the reward-points box enables the points field that the next line fills.
		tap(post, R.id.release_goods_reward_points_box);
		type(post, R.id.release_goods_reward_points_value, "30");
		release(post);

		Store.Goods coupon = posted();
		assertEquals(1, coupon.isPont);
		assertEquals(30, coupon.pointCnt);
	}
}
