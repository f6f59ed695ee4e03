/*
 * Tests the coupon verify screen with codes issued in the backend store. Every test runs openHome
 * first, since it sets the shop and home that openVerify and the coupons use. A code reaches the
 * screen either typed in through lookUp or decoded from a QR picture that the test writes as the
 * camera's photo. Each test checks the screen's texts, toasts and error view along with the code's
 * usage fields in the store.
 */
package com.welvera.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evsarex.backend.Backend;
import com.evsarex.backend.Store;
import com.evsarex.promo.R;
import com.evsarex.qrcode.MXQRCodeActivity;
import com.evsarex.testing.AppTest;
import com.evsarex.testing.Pickers;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welvera.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ExchangeActivityTest extends AppTest {

	private Store.Company company;
	private Store.Shop shop;
	private MainActivity home;

	/** The day that many days from today, as the goods keep their validity. */
	static String day(int fromToday) {
		// Adds whole days in milliseconds to now and formats the result as yyyy-MM-dd in the
		// default time zone. The 24L makes the product a long: for 30 days it is 30 × 86,400,000 =
		// 2,592,000,000 ms, past the int maximum of 2,147,483,647. A value of -1 gives yesterday.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis()
				+ fromToday * 24L * 3600 * 1000));
	}

	/** A cash coupon of the shop, valid from yesterday until the day given. */
	static Store.Goods coupon(Backend backend, Store.Shop shop, String summary, int lastDayFromToday) {
		// Type 2 is taken as a cash coupon priced at 30 and valid from yesterday; the one-byte
		// stored file gives it a picture URL. A lastDayFromToday of -1 makes the coupon already
		// expired, as the refusal test uses it.
		Store.Goods coupon = new Store.Goods();
		coupon.goodsId = backend.store.newId();
		coupon.shopId = shop.shopId;
		coupon.goodsType = 2;
		coupon.summary = summary;
		coupon.couponPrice = 30;
		coupon.startTime = day(-1);
		coupon.endTime = day(lastDayFromToday);
		coupon.pictures.add(backend.store.fileUrl(backend.store.putFile("coupon.png", new byte[] {1})));
		backend.store.goods.put(coupon.goodsId, coupon);
		return coupon;
	}

	private void openHome(String phone) {
		Store.Account owner = backend.store.addAccount(phone, "harbour8");
		company = backend.store.addCompany(owner, "Tide Noodles");
		shop = backend.store.addShop(company, "Tide Noodles Futian");
		rememberLogin(owner, company);
		home = next(launch(), MainActivity.class);
	}

	/** The verify screen, opened from the home's "Verify coupon". */
	private ExchangeActivity openVerify() {
		Pickers.tapRow((AdapterView<?>) home.findViewById(R.id.home_operate_grid), "Verify coupon");
		return next(home, ExchangeActivity.class);
	}

	/** Looks the code up, as typed. */
	private static void lookUp(ExchangeActivity verify, String code) {
		type(verify, R.id.scan_edtext, code);
		tap(verify, R.id.toview);
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void customersCodeIsShownThenUsedOnce() {
		openHome("8613700000091");
		Store.Account customer = backend.store.addAccount("8613700000092", "harbour8");
		Store.CouponCode code = backend.store.issueCoupon(coupon(backend, shop, "30 off noodles", 30), customer);
		ExchangeActivity verify = openVerify();
		lookUp(verify, code.code);
		// The details panel turns visible when the lookup answers, so the test waits for it before
		// reading the title and the customer's name.
		waitUntil(() -> verify.findViewById(R.id.magess_layout).getVisibility() == View.VISIBLE);
		assertEquals("30 off noodles", text(verify, R.id.goods_titel));
		assertEquals(customer.userName, text(verify, R.id.user_name));
		type(verify, R.id.trumpet_edtext, "A1024");
		tap(verify, R.id.next_cmit);
		waitUntil(verify::isFinishing);
		assertEquals(verify.getString(R.string.for_successful), toast());
		// Using the code stores the verifying shop and the stock number that was typed in.
		assertEquals(shop.shopId, code.usedShopId);
		assertEquals("A1024", code.stockNumber);
	}

	@Test
	public void usedExpiredOtherCompanysUnknownAndEmptyCodesAreRefused() {
		openHome("8613700000093");
		Store.Account customer = backend.store.addAccount("8613700000094", "harbour8");
		Store.CouponCode used = backend.store.issueCoupon(coupon(backend, shop, "Used", 30), customer);
		// A non-zero usedAt together with this shop's id marks the code as already used.
		used.usedAt = 1;
		used.usedShopId = shop.shopId;
		Store.CouponCode expired = backend.store.issueCoupon(coupon(backend, shop, "Old", -1), customer);
		Store.Company other = backend.store.addCompany(backend.store.addAccount("8613700000095", "harbour8"), "Far Cafe");
		Store.CouponCode elsewhere = backend.store.issueCoupon(
				coupon(backend, backend.store.addShop(other, "Far Cafe One"), "Far", 30), customer);
		ExchangeActivity verify = openVerify();
		// With nothing typed, the lookup button starts disabled.
		assertFalse(verify.findViewById(R.id.toview).isEnabled());

		// Each pair is a code and the text the error view must show once that code is confirmed.
		String[][] refusals = {{used.code, verify.getString(R.string.have_been_using)},
				{expired.code, verify.getString(R.string.stale_dated)},
				{elsewhere.code, verify.getString(R.string.no_rights)}};
		for (String[] refusal : refusals) {
			lookUp(verify, refusal[0]);
			waitUntil(() -> verify.findViewById(R.id.next_cmit).isEnabled());
			tap(verify, R.id.next_cmit);
			waitUntil(() -> text(verify, R.id.error_layout).equals(refusal[1]));
			// Disabling the confirm button by hand means the next wait passes only after the next
			// lookup enables it again.
			verify.findViewById(R.id.next_cmit).setEnabled(false);
		}
		lookUp(verify, "0000000000");
		// This code is refused at the lookup itself, with a toast, and the details panel stays
		// gone.
		waitUntil(() -> toast().equals(verify.getString(R.string.mx1206039)));
		assertEquals(View.GONE, verify.findViewById(R.id.magess_layout).getVisibility());
		// The refused codes stay unused in the store.
		assertTrue(expired.usedAt == 0 && elsewhere.usedAt == 0);
	}

	@Test
	public void scannedQrCodeIsLookedUpAndUsed() throws Exception {
		openHome("8613700000096");
		Store.CouponCode code = backend.store.issueCoupon(coupon(backend, shop, "Free tea", 30),
				backend.store.addAccount("8613700000097", "harbour8"));
		ExchangeActivity verify = openVerify();
		tap(verify, R.id.scanImage);
		MXQRCodeActivity scanner = next(verify, MXQRCodeActivity.class);

		// The device's camera is pointed at the customer's code, as the customer's app shows it.
		Intent camera = shadowOf(scanner).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		BitMatrix matrix = new QRCodeWriter().encode("http://m.scanhost.example/coupon?type=0&code=" + code.code,
				BarcodeFormat.QR_CODE, 240, 240);
		BufferedImage picture = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 240; x++) {
			for (int y = 0; y < 240; y++) {
				// Set matrix bits become black pixels and clear ones become white.
				picture.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
			}
		}
		ImageIO.write(picture, "png", new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(scanner).receiveResult(camera, Activity.RESULT_OK, null);
		Pickers.returnResult(verify, scanner);

		// The decoded code lands in the text field and is looked up, which enables the confirm
		// button.
		assertEquals(code.code, text(verify, R.id.scan_edtext));
		waitUntil(() -> verify.findViewById(R.id.next_cmit).isEnabled());
		tap(verify, R.id.next_cmit);
		waitUntil(() -> code.usedAt != 0);
	}
}
