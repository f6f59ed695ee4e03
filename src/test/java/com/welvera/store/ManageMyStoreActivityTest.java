/*
 * Tests the store list that the launcher shows for a remembered login with no shop picked, and the
 * company info screen it leads to. loggedInOwner marks the app as opened, saves the owner's login
 * token for single sign-on and then creates the company. Tests add shops or company details to the
 * store before launching. One test adds a shop and switches shops from the home, and one shows a
 * company without shops. Two edit a company's contact details after setting its check status, and
 * check that only the touched fields change.
 */
package com.welvera.store;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evsarex.backend.Store;
import com.evsarex.base.BaseApplication;
import com.evsarex.promo.R;
import com.evsarex.testing.AppTest;
import com.evsarex.testing.Pickers;
import com.evsarex.view.SettingItemView;
import com.welvera.home.MainActivity;
import com.welvera.shop.EditAddrActivity;
import com.welvera.shop.EditShopActivity;
import com.welvera.store.company.EditContactPhoneEmailActivity;
import com.welvera.store.company.MyCompanyInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ManageMyStoreActivityTest extends AppTest {

	/** The owner of a new company, whose login the device remembers without a shop picked. */
	private Store.Company loggedInOwner(String phone, String companyName) {
		Store.Account owner = backend.store.addAccount(phone, "harbour8");
		BaseApplication.getInstance().setIsOpened();
		// Saves the user id with a token from the store's login, so the app starts already signed
		// in.
		BaseApplication.getInstance().saveSSOLoginInfo(String.valueOf(owner.userId),
				backend.store.login(owner));
		return backend.store.addCompany(owner, companyName);
	}

	private static String text(View screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void addsAShopThenPicksOneAndSwitchesShopOnTheHome() {
		Store.Company company = loggedInOwner("8613800000031", "Bay Bakery");
		Store.Shop luohu = backend.store.addShop(company, "Bay Bakery Luohu");

		// The launcher opens the store list for a remembered login with no shop picked yet.
		ActivityController<ManageMyStoreActivity> controller =
				follow(launch(), ManageMyStoreActivity.class);
		ManageMyStoreActivity list = controller.get();
		ListView shops = (ListView) list.findViewById(R.id.manage_store_list);
		waitUntil(() -> Pickers.row(shops, "Bay Bakery Luohu") >= 0);

		tap(list, R.id.manage_store_add);
		EditShopActivity shop = next(list, EditShopActivity.class);
		// The list is stopped while the shop editor is in front and restarted after it finishes,
		// so it reloads and lists the new shop.
		controller.pause().stop();
		Pickers.fillNewShop(shop, "Bay Bakery Dongcheng");
		tap(shop, R.id.next);
		waitUntil(shop::isFinishing);
		controller.restart().resume();
		waitUntil(() -> Pickers.row(shops, "Bay Bakery Dongcheng") >= 0);
		// Two rows: the shop created up front and the one added through the editor.
		assertEquals(2, shops.getAdapter().getCount());

		// Clicks the row view the adapter builds for the first shop, which opens the home on it.
		shops.getAdapter().getView(Pickers.row(shops, "Bay Bakery Luohu"), null, shops).performClick();
		MainActivity home = next(list, MainActivity.class);
		View window = home.getWindow().getDecorView();
		assertEquals("Bay Bakery Luohu", text(window, R.id.home_title));
		// The app's current shop id is set to the clicked shop.
		assertEquals(luohu.shopId, BaseApplication.getInstance().getCurrentShopId());

		// Picking the other shop in the home's drawer list switches the title, the drawer name and
		// the current shop id to it.
		Pickers.tapRow((ListView) window.findViewById(R.id.listview), "Bay Bakery Dongcheng");
		assertEquals("Bay Bakery Dongcheng", text(window, R.id.home_title));
		assertEquals("Bay Bakery Dongcheng", text(window, R.id.tv_defaultShopName));
		assertEquals("Bay Bakery Dongcheng",
				backend.store.shops.get(BaseApplication.getInstance().getCurrentShopId()).shopName);
	}

	@Test
	public void withoutShopsTheListShowsTheCompanyAndOnlyTheWayToAddOne() {
		loggedInOwner("8613800000032", "Quay Books");

		ManageMyStoreActivity list = next(launch(), ManageMyStoreActivity.class);
		View screen = list.getWindow().getDecorView();
		waitUntil(() -> text(screen, R.id.manage_store_name).equals("Quay Books"));
		// An empty list, the choose hint and a visible add button are all that the screen offers.
		assertEquals(0, ((ListView) list.findViewById(R.id.manage_store_list)).getAdapter().getCount());
		assertEquals(list.getString(R.string.manage_my_store_choose), text(screen, R.id.manage_store_tips_choice));
		assertEquals(View.VISIBLE, list.findViewById(R.id.manage_store_add).getVisibility());
	}

	@Test
	public void approvedCompanyChangesOnlyItsPhoneThroughTheCompanyInfo() {
		Store.Company company = loggedInOwner("8613800000033", "Pier Florist");
		// The check status is set before launching, so the screens read it when they load the
		// company.
		company.checkStatus = 3;
		company.contactName = "Wu Mei";
		company.contactNumber = "13800000033";
		company.contactEmail = "wu@pier.example";

		ManageMyStoreActivity list = next(launch(), ManageMyStoreActivity.class);
		waitUntil(() -> text(list.getWindow().getDecorView(), R.id.manage_store_name).equals("Pier Florist"));
		tap(list, R.id.contactitem_layout);
		MyCompanyInfoActivity info = next(list, MyCompanyInfoActivity.class);
		View screen = info.getWindow().getDecorView();
		// Waits until the company info has loaded the contact number before editing it.
		waitUntil(() -> text(screen, R.id.company_info_phone_tv).equals("13800000033"));

		tap(info, R.id.company_info_phone_ll);
		EditContactPhoneEmailActivity edit = next(info, EditContactPhoneEmailActivity.class);
		type(edit, R.id.edit, "13800000099");
		tap(edit, R.id.next);
		waitUntil(edit::isFinishing);
		Pickers.returnResult(info, edit);
		assertEquals("13800000099", text(screen, R.id.company_info_phone_tv));
		// Only the number changes in the store; the contact name and email keep their values.
		assertEquals("13800000099", company.contactNumber);
		assertEquals("Wu Mei", company.contactName);
		assertEquals("wu@pier.example", company.contactEmail);
	}

	@Test
	public void approvedCompanyChangesItsEmailAreaAndAddressThroughTheCompanyInfo() {
		Store.Company company = loggedInOwner("8613800000034", "Pier Tailor");
		company.checkStatus = 3;
		company.contactEmail = "old@pier.example";

		ManageMyStoreActivity list = next(launch(), ManageMyStoreActivity.class);
		waitUntil(() -> text(list.getWindow().getDecorView(), R.id.manage_store_name).equals("Pier Tailor"));
		tap(list, R.id.contactitem_layout);
		MyCompanyInfoActivity info = next(list, MyCompanyInfoActivity.class);
		View screen = info.getWindow().getDecorView();
		waitUntil(() -> text(screen, R.id.company_info_email_tv).equals("old@pier.example"));

		tap(info, R.id.company_info_email_ll);
		EditContactPhoneEmailActivity email = next(info, EditContactPhoneEmailActivity.class);
		// An address without an at sign is refused with the message under mx2204012, and the
		// editor stays open.
		type(email, R.id.edit, "tailor at pier");
		tap(email, R.id.next);
		assertEquals(email.getString(R.string.mx2204012), toast());
		type(email, R.id.edit, "tailor@pier.example");
		tap(email, R.id.next);
		waitUntil(email::isFinishing);
		Pickers.returnResult(info, email);
		assertEquals("tailor@pier.example", text(screen, R.id.company_info_email_tv));

		tap(info, R.id.company_info_area);
		Pickers.pickDongcheng(info);
		// The company keeps the district as the text 110101, whereas the shop test compares its
		// city id as a number.
		waitUntil(() -> "110101".equals(company.addressDistrict));
		// The area row shows the country, city and district joined by hyphens.
		assertEquals("中国-北京-东城", ((SettingItemView) info.findViewById(R.id.company_info_area)).getRightText());

		tap(info, R.id.company_info_address);
		EditAddrActivity address = next(info, EditAddrActivity.class);
		type(address, R.id.edit, "8 Pier Lane");
		tap(address, R.id.next);
		waitUntil(address::isFinishing);
		Pickers.returnResult(info, address);
		assertEquals("8 Pier Lane", ((SettingItemView) info.findViewById(R.id.company_info_address)).getRightText());
		// The address and the email edited earlier are both kept in the store.
		assertEquals("8 Pier Lane", company.addressDetail);
		assertEquals("tailor@pier.example", company.contactEmail);
	}
}
