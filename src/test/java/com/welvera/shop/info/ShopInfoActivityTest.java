/*
 * Tests the shop's info screen and the editors it opens, checking each change both in the
 * backend's store and on screen. openShopInfo builds an owner, a company and a shop, remembers the
 * login and keeps the home's controller. reopen taps the home's shop header and waits until the
 * name row matches the stored shop. edit and back drive a child editor: type, save, wait for it to
 * finish, then restart and resume the info screen so it reloads. Pickers and Gallery supply the
 * area, category and image picks, and Pickers.returnResult hands child screens' results back.
 */
package com.welvera.shop.info;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsarex.backend.Store;
import com.evsarex.promo.R;
import com.evsarex.testing.AppTest;
import com.evsarex.testing.Gallery;
import com.evsarex.testing.Pickers;
import com.evsarex.view.MXServeItemView;
import com.evsarex.view.SettingItemView;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.welvera.home.MainActivity;
import com.welvera.map.AMapActivity;
import com.welvera.shop.CategoryActivity;
import com.welvera.shop.EditAddrActivity;
import com.welvera.shop.EditInfoActivity;
import com.welvera.shop.EditNameActivity;
import com.welvera.shop.EditPhoneActivity;
import com.welvera.shop.serve.ShopServiceActivity;
import com.welvera.shop.time.OpeningCycleActivity;
import com.welvera.shop.time.OpeningHoursActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ShopInfoActivityTest extends AppTest {

	/**
	 * The shop that openShopInfo created; tests read its fields to see what the screens saved.
	 */
	private Store.Shop shop;
	private MainActivity home;
	/**
	 * Kept so a test can stop and restart the home and check that it shows a renamed shop.
	 */
	private ActivityController<MainActivity> homeScreen;

	/** The shop's info, opened from the home's shop header after a remembered login, once shown. */
	private ActivityController<ShopInfoActivity> openShopInfo(String phone) {
		Store.Account owner = backend.store.addAccount(phone, "harbour8");
		Store.Company company = backend.store.addCompany(owner, "Bay Bakery");
		shop = backend.store.addShop(company, "Bay Bakery Luohu");
		rememberLogin(owner, company);
		homeScreen = follow(launch(), MainActivity.class);
		home = homeScreen.get();
		return reopen();
	}

	/** Opens the shop's info again from the home, as a new screen reading the shop anew. */
	private ActivityController<ShopInfoActivity> reopen() {
		tap(home, R.id.relayout_home_shop_top);
		ActivityController<ShopInfoActivity> info = follow(home, ShopInfoActivity.class);
		// Waiting for the stored name shows that the screen has loaded the shop before a test taps
		// its rows.
		waitUntil(() -> right(info.get(), R.id.shop_name_siv).equals(shop.shopName));
		return info;
	}

	private static String right(ShopInfoActivity info, int row) {
		return ((SettingItemView) info.findViewById(row)).getRightText();
	}

	/** Waits for the screen the shop's info opened to close, then comes back to the shop's info. */
	private static void back(ActivityController<ShopInfoActivity> info, Activity edit) {
		waitUntil(edit::isFinishing);
		// Walks the info screen through pause, stop, restart and resume, as Android does on
		// returning from a child screen, so it shows what the editor saved.
		info.pause().stop().restart().resume();
	}

	/** Types the text on the edit screen that the row opens, saves it and comes back. */
	private static void edit(ActivityController<ShopInfoActivity> info, int row,
			Class<? extends Activity> screen, String text) {
		tap(info.get(), row);
		Activity edit = next(info.get(), screen);
		// The editors used with this helper share the same input and save ids, so one helper
		// serves the name, hotline, introduction and address.
		type(edit, R.id.edit, text);
		tap(edit, R.id.next);
		back(info, edit);
	}

	@Test
	public void nameHotlineAndIntroductionAreSavedAndShownAgain() {
		ActivityController<ShopInfoActivity> controller = openShopInfo("8613700000051");
		ShopInfoActivity info = controller.get();

		edit(controller, R.id.shop_name_siv, EditNameActivity.class, "Bay Bakery Harbour");
		assertEquals("Bay Bakery Harbour", right(info, R.id.shop_name_siv));
		// The home, come back to, shows the new name in its title and drawer.
		homeScreen.pause().stop().restart().resume();
		assertEquals("Bay Bakery Harbour", ((TextView) home.findViewById(R.id.home_title)).getText().toString());
		assertEquals("Bay Bakery Harbour", ((TextView) home.findViewById(R.id.tv_defaultShopName)).getText().toString());
		edit(controller, R.id.phone_etv, EditPhoneActivity.class, "075566667777");
		edit(controller, R.id.shop_info_siv, EditInfoActivity.class, "Fresh bread every morning");

		assertEquals("Bay Bakery Harbour", shop.shopName);
		assertEquals("075566667777", shop.hotline);
		assertEquals("Fresh bread every morning", shop.introduce);
		// Destroying and reopening gives a new screen that reads the shop from the backend. The
		// checks below therefore prove that the hotline and introduction were stored, not only
		// kept on the old screen.
		controller.pause().stop().destroy();
		ShopInfoActivity again = reopen().get();
		assertEquals("075566667777", ((TextView) again.findViewById(R.id.phone_etv)).getText().toString());
		assertEquals("Fresh bread every morning", right(again, R.id.shop_info_siv));
	}

	@Test
	public void categoryPickedOnItsScreenIsSavedAndShownAsItsName() {
		ActivityController<ShopInfoActivity> controller = openShopInfo("8613700000052");
		ShopInfoActivity info = controller.get();
		tap(info, R.id.shop_category_siv);
		CategoryActivity category = next(info, CategoryActivity.class);
		AdapterView<?> categories = (AdapterView<?>) category.findViewById(R.id.base_list);
		// Picks a top category and then its child. The row then shows both names joined by a
		// slash, and the store's category id points at the child's entry.
		Pickers.tapRow(categories, "Food & drink");
		Pickers.tapRow(categories, "Cafe");
		waitUntil(category::isFinishing);
		Pickers.returnResult(info, category);
		// The screen reloads on restart, after the picker's result has been handed back.
		info = controller.pause().stop().restart().resume().get();
		assertEquals("Food & drink/Cafe", right(info, R.id.shop_category_siv));
		assertEquals("category_cafe", backend.store.category(shop.categoryId).name);
	}

	@Test
	public void logoPickedThenCroppedIsUploadedSavedAndShown() throws Exception {
		ActivityController<ShopInfoActivity> controller = openShopInfo("8613700000053");
		ShopInfoActivity info = controller.get();
		// Places a 120 by 90 picture in the gallery for the pick below; the upload checked later
		// is the cropped file, not this one.
		Gallery.picture("logo.png", 120, 90);
		tap(info, R.id.shop_logo_loy);
		Gallery.pick(info);

		// The device's cropper writes the square it cut into the file the screen names.
		Intent crop = shadowOf(info).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		File cropped = new File(((Uri) crop.getParcelableExtra("output")).getPath());
		// Writes a 40 by 40 JPEG to that path, then returns RESULT_OK to the screen, which uploads
		// that file.
		ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", cropped);
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, null);

		// Waits until the store gives the shop an avatar URL; the file behind it must hold exactly
		// the bytes written to the crop output.
		waitUntil(() -> shop.avatarUrl.length() > 0);
		assertArrayEquals(Files.readAllBytes(cropped.toPath()), backend.store.fileAt(shop.avatarUrl).data);
		ImageView logo = (ImageView) info.findViewById(R.id.shoplogo_iv);
		// The logo counts as shown once the image loader has put a rounded drawable into the view.
		waitUntil(() -> logo.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
	}

	@Test
	public void shopPictureIsReplacedOnItsOwnScreen() throws Exception {
		ActivityController<ShopInfoActivity> controller = openShopInfo("8613700000054");
		// Gives the shop an existing picture, then destroys and reopens the info screen so the new
		// one reads it.
		shop.backgroundUrl = backend.store.fileUrl(backend.store.putFile("old.png", new byte[] {1}));
		controller.pause().stop().destroy();
		ShopInfoActivity info = reopen().get();
		File picture = Gallery.picture("front.png", 64, 48);
		((SettingItemView) info.findViewById(R.id.shop_background_siv)).getImageView().performClick();
		ShopLogoActivity screen = next(info, ShopLogoActivity.class);
		tap(screen, R.id.changeImage_tv);
		Gallery.pick(screen);
		// Waits for the picture screen to set its result, then checks that the stored background
		// holds the gallery file's bytes.
		waitUntil(() -> shadowOf(screen).getResultIntent() != null);
		assertArrayEquals(Files.readAllBytes(picture.toPath()), backend.store.fileAt(shop.backgroundUrl).data);
		tap(screen, R.id.back);
		Pickers.returnResult(info, screen);
		// After the result is handed back, the info screen's own copy of the shop carries the new
		// URL.
		assertEquals(shop.backgroundUrl, info.getMyShopInfoData().getBackgroundUrl());
	}

	@Test
	public void areaAddressAndMapPointAreSaved() {
		ActivityController<ShopInfoActivity> controller = openShopInfo("8613700000055");
		ShopInfoActivity info = controller.get();
		tap(info, R.id.shop_area_siv);
		Pickers.pickDongcheng(info);
		// No save button is tapped here: the pick alone changes the shop's city id.
		waitUntil(() -> shop.cityId == 110101);
		assertTrue(right(info, R.id.shop_area_siv).contains("东城"));

		edit(controller, R.id.shop_addr_siv, EditAddrActivity.class, "12 Harbour Road");
		assertEquals("12 Harbour Road", right(info, R.id.shop_addr_siv));

		tap(info, R.id.map_btn);
		AMapActivity map = next(info, AMapActivity.class);
		type(map, R.id.map_address_et, "Gate 3, Harbour Road");
		tap(map, R.id.btn_right);
		// The map screen's address replaces the one typed through the editor, both in the store
		// and in the address row.
		Pickers.returnResult(info, map);
		waitUntil(() -> "Gate 3, Harbour Road".equals(shop.address));
		assertEquals("Gate 3, Harbour Road", right(info, R.id.shop_addr_siv));
	}

	/**
	 * Returns the active flag of the shop's service with that name, or null when the shop has no
	 * service of that name.
	 */
	private static String service(Store.Shop shop, String name) {
		for (Store.Service s : shop.services) {
			if (s.name.equals(name)) {
				return s.activeFlag;
			}
		}
		return null;
	}

	@Test
	public void servicesAreAddedAndRemoved() {
		ActivityController<ShopInfoActivity> controller = openShopInfo("8613700000056");
		ShopInfoActivity info = controller.get();
		tap(info, R.id.shop_serve_siv);
		ShopServiceActivity services = next(info, ShopServiceActivity.class);
		// Clicks the free Wi-Fi row's inner item; the info row later lists it as Free Wi-Fi
		// followed by a semicolon.
		services.findViewById(R.id.serve_free_wifi_siv).findViewById(R.id.main_serve_item).performClick();
		tap(services, R.id.serve_add_siv);
		ViewGroup added = (ViewGroup) services.findViewById(R.id.shop_add_serve_view);
		// The add button appends a row, so the last child is the new, empty one.
		MXServeItemView giftWrap = (MXServeItemView) added.getChildAt(added.getChildCount() - 1);
		((EditText) giftWrap.findViewById(R.id.serve_item_content)).setText("Gift wrap");
		tap(services, R.id.next);
		// A newly added service is stored with the flag n.
		waitUntil(() -> "n".equals(service(shop, "Gift wrap")));
		waitUntil(services::isFinishing);
		Pickers.returnResult(info, services);
		waitUntil(() -> right(info, R.id.shop_serve_siv).equals("Free Wi-Fi;"));
		assertEquals("y", service(shop, "mx2204145"));

		tap(info, R.id.shop_serve_siv);
		ShopServiceActivity again = next(info, ShopServiceActivity.class);
		ViewGroup own = (ViewGroup) again.findViewById(R.id.shop_add_serve_view);
		// A long click on the last own service opens a popup whose item removes it; the screen
		// then closes.
		own.getChildAt(own.getChildCount() - 1).findViewById(R.id.main_serve_item).performLongClick();
		shadowOf(info.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.onoffshelf_goods_pop).performClick();
		waitUntil(again::isFinishing);
		assertNull(service(shop, "Gift wrap"));
		// After the removal the shop holds five services again, the same count checked for an
		// unchanged shop at the end of the file.
		assertEquals(5, shop.services.size());
	}

	/** Sets the time on the time picker the screen shows, and confirms it. */
	private static void pickTime(int hour, int minute) {
		// Waits for the time picker dialog, sets the time and presses its positive button, as a
		// user confirming would.
		waitUntil(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
		TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateTime(hour, minute);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void openingDaysAndHoursAreSavedAndShownAgain() {
		ActivityController<ShopInfoActivity> controller = openShopInfo("8613700000057");
		ShopInfoActivity info = controller.get();
		tap(info, R.id.shop_times_siv);
		OpeningHoursActivity hours = next(info, OpeningHoursActivity.class);
		tap(hours, R.id.opening_hours_set_time_cb);
		// The checkbox is saved at once; the test waits for the stored value 2 before setting
		// times.
		waitUntil(() -> shop.isFullTime == 2);
		tap(hours, R.id.setting_start_time_siv);
		pickTime(9, 0);
		waitUntil(() -> "09:00".equals(((SettingItemView) hours.findViewById(R.id.setting_start_time_siv)).getRightText()));
		tap(hours, R.id.setting_end_time_siv);
		pickTime(18, 30);
		waitUntil(() -> "18:30".equals(((SettingItemView) hours.findViewById(R.id.setting_end_time_siv)).getRightText()));

		tap(hours, R.id.setting_nonbusiness_days_siv);
		OpeningCycleActivity days = next(hours, OpeningCycleActivity.class);
		// Taps the rows for Monday to Friday. The store keeps them as 1 to 5 joined by bars, and
		// the row lists the short names, each followed by a space.
		for (int row : new int[] {R.id.oopening_time_monday_ll, R.id.opening_time_tuesday_ll,
				R.id.opening_time_wednesday_ll, R.id.opening_time_thursday_onoff_ll, R.id.opening_time_friday_ll}) {
			tap(days, row);
		}
		tap(days, R.id.next);
		waitUntil(days::isFinishing);
		Pickers.returnResult(hours, days);
		assertEquals("1|2|3|4|5", shop.saleDay);
		SettingItemView cycle = (SettingItemView) hours.findViewById(R.id.setting_nonbusiness_days_siv);
		assertEquals("Mon Tue Wed Thu Fri ", cycle.getRightText());

		tap(hours, R.id.back);
		// Backs out of the hours screen and restarts the info screen, whose row then shows the
		// start and end times joined by a hyphen.
		back(controller, hours);
		assertEquals("09:00-18:30", right(info, R.id.shop_times_siv));
		tap(info, R.id.shop_times_siv);
		// A new hours screen must show the saved start time and days, so these come from the store
		// and not from the first screen.
		OpeningHoursActivity shownAgain = next(info, OpeningHoursActivity.class);
		assertEquals("09:00", ((SettingItemView) shownAgain.findViewById(R.id.setting_start_time_siv)).getRightText());
		assertEquals("Mon Tue Wed Thu Fri ",
				((SettingItemView) shownAgain.findViewById(R.id.setting_nonbusiness_days_siv)).getRightText());
	}

	@Test
	public void aClosingTimeEqualToAnOpeningTimeBeforeTenOffersOpeningAllDay() {
		ShopInfoActivity info = openShopInfo("8613700000059").get();
		tap(info, R.id.shop_times_siv);
		OpeningHoursActivity hours = next(info, OpeningHoursActivity.class);
		tap(hours, R.id.opening_hours_set_time_cb);
		waitUntil(() -> shop.isFullTime == 2);
		tap(hours, R.id.setting_start_time_siv);
		pickTime(9, 30);
		waitUntil(() -> "09:30".equals(((SettingItemView) hours.findViewById(R.id.setting_start_time_siv)).getRightText()));
		tap(hours, R.id.setting_end_time_siv);
		// Both times are 9:30; confirming the end time brings up a dialog offering to open all
		// day.
		pickTime(9, 30);
		String allDay = hours.getString(R.string.opening_hours_operating_24_hours);
		// The dialog must be showing and must hold a view with the all-day text.
		waitUntil(() -> ShadowDialog.getLatestDialog().isShowing()
				&& withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), allDay) != null);
	}

	@Test
	public void tooShortAnAddressOrHotlineAndTooLongAServiceNameKeepTheirScreensWithTheirMessages() {
		ShopInfoActivity info = openShopInfo("8613700000058").get();
		tap(info, R.id.shop_addr_siv);
		EditAddrActivity address = next(info, EditAddrActivity.class);
		// The four-character address is refused with the message under edit_addr_content_too_long.
		type(address, R.id.edit, "Quay");
		tap(address, R.id.next);
		assertEquals(address.getString(R.string.edit_addr_content_too_long), toast());

		tap(info, R.id.phone_etv);
		EditPhoneActivity phone = next(info, EditPhoneActivity.class);
		// Four digits are refused for the hotline, while the twelve-digit hotline in the first
		// test is accepted.
		type(phone, R.id.edit, "1234");
		tap(phone, R.id.next);
		assertEquals(phone.getString(R.string.employee_text_tip_telephonelength_error), toast());

		tap(info, R.id.shop_serve_siv);
		ShopServiceActivity services = next(info, ShopServiceActivity.class);
		tap(services, R.id.serve_add_siv);
		ViewGroup added = (ViewGroup) services.findViewById(R.id.shop_add_serve_view);
		((EditText) added.getChildAt(added.getChildCount() - 1).findViewById(R.id.serve_item_content))
				.setText("Gift wrapping");
		// Gift wrapping, at thirteen characters, is refused, while Gift wrap, at nine, is saved in
		// the services test.
		tap(services, R.id.next);
		assertEquals(services.getString(R.string.shop_service_service_name_limit), toast());

		// Each refusal keeps its editor open, so all three are still in place when checked.
		assertTrue(!address.isFinishing() && !phone.isFinishing() && !services.isFinishing());
		// The shop keeps its starting values: an empty address, no hotline and its five services.
		assertEquals("", shop.address);
		assertNull(shop.hotline);
		assertEquals(5, shop.services.size());
	}
}
