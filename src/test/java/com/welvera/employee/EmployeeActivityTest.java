/*
 * Robolectric tests of staff management: adding a clerk or administrator found by phone search,
 * changing an employee's name, role and shops, dismissing them, choosing the clerk who answers
 * customers, and the add screen's refusals. Each test builds its owner, company and shop with
 * ownerWithShop, which fills the fields the other helpers read, then checks both the screens and
 * the test backend's store. Screens are reached with next or follow from the base class; follow
 * returns a controller, which tests use to pause, stop, restart or resume the staff list so it
 * loads again.
 */
package com.welvera.employee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsarex.backend.Store;
import com.evsarex.base.BaseApplication;
import com.evsarex.base.permission.PermissionControl;
import com.evsarex.promo.R;
import com.evsarex.testing.AppTest;
import com.evsarex.testing.Pickers;
import com.evsarex.view.SettingItemView;
import com.welvera.chat.MessageActivity;
import com.welvera.home.MainActivity;
import com.welvera.shop.EditNameActivity;
import com.welvera.store.ManageMyStoreActivity;
import com.welvera.store.admin.AddStaffActivity;
import com.welvera.store.admin.StaffSerachActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EmployeeActivityTest extends AppTest {

	private Store.Account owner;
	private Store.Company company;
	private Store.Shop shop;

	/** An owner with a company and its shop. */
	private void ownerWithShop(String phone) {
		// Every later helper and assertion refers to this company and shop, so this runs before
		// hire or rememberLogin.
		owner = backend.store.addAccount(phone, "harbour8");
		company = backend.store.addCompany(owner, "Reef Tea");
		shop = backend.store.addShop(company, "Reef Tea Nanshan");
	}

	/** The shop's staff, opened from the home's "Staff" entry after the owner's remembered login. */
	private ActivityController<EmployeeActivity> openStaff(String phone) {
		ownerWithShop(phone);
		rememberLogin(owner, company);
		MainActivity home = next(launch(), MainActivity.class);
		// follow is used instead of next so the test holds the staff screen's controller for its
		// lifecycle calls.
		Pickers.tapRow((AdapterView<?>) home.findViewById(R.id.home_manage_grid), "Staff");
		return follow(home, EmployeeActivity.class);
	}

	/** Searches on the search screen that the add screen opens, as the keyboard's search key does. */
	private static StaffSerachActivity search(AddStaffActivity add, String text) {
		tap(add, R.id.add_staff_search_layout);
		StaffSerachActivity search = next(add, StaffSerachActivity.class);
		TextView field = (TextView) search.findViewById(R.id.market_search_et);
		// Setting the text and firing the search editor action stands in for the keyboard; the
		// numbers searched in these tests are the stored accounts without their leading 86.
		field.setText(text);
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		return search;
	}

	@Test
	public void clerkFoundBySearchIsAddedAndGetsTheRoleTheirHomeReads() {
		ActivityController<EmployeeActivity> staff = openStaff("8613700000061");
		Store.Account user = backend.store.addAccount("8613700000062", "harbour8");
		tap(staff.get(), R.id.chat_add);
		AddStaffActivity add = next(staff.get(), AddStaffActivity.class);
		// The staff list is paused and stopped while the add flow runs, and restarted later so its
		// resume loads the new clerk.
		staff.pause().stop();
		tap(add, R.id.next);
		// The roles screen is only checked for its clerk entry; the test goes on from the add
		// screen.
		PermissionInfoActivityTemp roles = next(add, PermissionInfoActivityTemp.class);
		assertTrue(withText(roles.getWindow().getDecorView(), roles.getString(R.string.permission_info_clerk)) != null);
		StaffSerachActivity search = search(add, "13700000062");
		ListView found = (ListView) search.findViewById(R.id.base_list);
		Pickers.tapRow(found, user.userName);
		EmployeeInfoActivity info = next(search, EmployeeInfoActivity.class);
		type(info, R.id.employee_info_name, "Zhou Qing");
		// Ticking the clerk box gives the role; a submit with no role is refused in the last test.
		tap(info, R.id.employee_info_check_clerk);
		tap(info, R.id.employee_btn_submit);
		waitUntil(info::isFinishing);
		// Results go back in the reverse order of opening, info to search and then search to add,
		// after which the add screen has finished.
		Pickers.returnResult(search, info);
		Pickers.returnResult(add, search);
		assertEquals(true, add.isFinishing());

		staff.restart().resume();
		ListView onJob = (ListView) staff.get().findViewById(R.id.employee_listview);
		waitUntil(() -> Pickers.row(onJob, "Zhou Qing") >= 0);
		// The store keeps roles by user, then by shop.
		assertEquals(Integer.valueOf(Store.CLERK), backend.store.shopRoles.get(user.userId).get(shop.shopId));
	}

	/** A job the owner gave the user in the shop earlier. */
	private Store.Employee hire(Store.Account user, Store.Shop in, int role, String name) {
		Store.Employee job = new Store.Employee();
		job.employeeRoleId = backend.store.newId();
		job.companyId = company.companyId;
		job.shopId = in.shopId;
		job.userId = user.userId;
		job.name = name;
		job.telephone = user.account;
		job.roleCode = role;
		backend.store.employees.put(job.employeeRoleId, job);
		backend.store.setRole(user, in, role);
		return job;
	}

	/** Clicks the view with that id in the list row of the shop with that name. */
	private static void tapInRow(Activity screen, String shopName, int id) {
		// Waits for the shop name, then climbs from its text view through its parents until one
		// holds the wanted id; that id must lie in some ancestor of the name, and the first such
		// ancestor is taken as the row.
		waitUntil(() -> withText(screen.getWindow().getDecorView(), shopName) != null);
		View row = withText(screen.getWindow().getDecorView(), shopName);
		while (row.findViewById(id) == null) {
			row = (View) row.getParent();
		}
		row.findViewById(id).performClick();
		// Idling the main looper runs the work the click posted.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void employeesNameRoleAndShopsAreChangedThenTheyAreDismissed() {
		ActivityController<EmployeeActivity> staff = openStaff("8613700000063");
		// The second shop is added after the staff screen opened; it matters only on the shops
		// screen opened later.
		Store.Shop second = backend.store.addShop(company, "Reef Tea Futian");
		Store.Account user = backend.store.addAccount("8613700000064", "harbour8");
		Store.Employee job = hire(user, shop, Store.CLERK, "Lin Bo");
		ListView onJob = (ListView) staff.get().findViewById(R.id.employee_listview);
		// Pause and resume make the staff list load the employee hired after it opened.
		staff.pause().resume();
		Pickers.tapRow(onJob, "Lin Bo");
		ActivityController<EmployeeInfoActivity> controller = follow(staff.get(), EmployeeInfoActivity.class);
		EmployeeInfoActivity info = controller.get();
		// The info screen fills in later, so the name is awaited before editing.
		waitUntil(() -> "Lin Bo".equals(((TextView) info.findViewById(R.id.employee_info_name)).getText().toString()));

		tap(info, R.id.employee_info_name);
		EditNameActivity name = next(info, EditNameActivity.class);
		type(name, R.id.edit, "Lin Bowen");
		tap(name, R.id.next);
		waitUntil(name::isFinishing);
		// The store's record is changed in place, so the saved name shows on job.
		assertEquals("Lin Bowen", job.name);
		// A clerk has no wallet right to send: the box asks for nothing.
		tap(info, R.id.cb_wallet);

		tap(info, R.id.employee_info_station);
		Activity shops = next(info, OnJobListActivity.class);
		// Each change waits for the app's answer, which redraws this screen (a late one would
		// replace the staff member reloaded below).
		SettingItemView position = (SettingItemView) info.findViewById(R.id.employee_info_position);
		SettingItemView state = (SettingItemView) info.findViewById(R.id.employee_info_workstate);
		tapInRow(shops, "Reef Tea Nanshan", R.id.employee_info_check_storemanager);
		// The manager box for the first shop changes the role to manager, and the info screen
		// redraws its position row.
		waitUntil(() -> job.roleCode == Store.MANAGER && "Shop manager".equals(position.getRightText()));
		tapInRow(shops, "Reef Tea Futian", R.id.item_employee_status_CheckBox);
		// The second shop's status box gives the user a clerk role there.
		waitUntil(() -> backend.store.roleIn(user, second) == Store.CLERK);
		tapInRow(shops, "Reef Tea Nanshan", R.id.item_employee_status_CheckBox);
		// The first shop's status box sets status 2, which the info screen shows as dismissed, and
		// the user's role there drops to 0.
		waitUntil(() -> job.status == 2
				&& info.getString(R.string.emplpyee_text_store_dimission).equals(state.getRightText()));
		assertEquals(0, backend.store.roleIn(user, shop));
		// The shown data object is kept so the wait below can tell when returning from the shops
		// screen has replaced it.
		EmployeeBean.EmployeeDetailsData shown = info.getEmployeeData();
		tap(shops, R.id.back);
		Pickers.returnResult(info, shops);
		waitUntil(() -> info.getEmployeeData() != shown && info.getEmployeeData().getStatus() == 2);

		staff.pause().resume();
		// The dismissed employee leaves the on-job list and shows on the second tab, whose list
		// sits in the second fragment.
		waitUntil(() -> Pickers.row(onJob, "Lin Bowen") < 0);
		tap(staff.get(), R.id.id_rb2);
		ListView gone = (ListView) staff.get().getSupportFragmentManager().getFragments().get(1).getView()
				.findViewById(R.id.employee_listview);
		waitUntil(() -> Pickers.row(gone, "Lin Bowen") >= 0);
	}

	/** Picks the item with that text on the action sheet the screen shows. */
	private static void pickFromSheet(String text) {
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void ownerAddsAnAdministratorGivesTheWalletThenLetsThemGo() {
		ownerWithShop("8613700000065");
		Store.Account user = backend.store.addAccount("8613700000066", "harbour8");
		// Marks the app opened and saves only the user id and the store's login token, after which
		// the launch leads to the store list rather than the home screen.
		BaseApplication.getInstance().setIsOpened();
		BaseApplication.getInstance().saveSSOLoginInfo(String.valueOf(owner.userId), backend.store.login(owner));
		ManageMyStoreActivity list = next(launch(), ManageMyStoreActivity.class);
		TextView companyName = (TextView) list.findViewById(R.id.manage_store_name);
		// Both the permission data and the company name are awaited before next opens the
		// company's administrators.
		waitUntil(() -> PermissionControl.getInstance().getBean() != null
				&& companyName.getText().toString().equals("Reef Tea"));
		tap(list, R.id.next);
		ActivityController<EmployeeActivity> admins = follow(list, EmployeeActivity.class);
		tap(admins.get(), R.id.chat_add);
		AddStaffActivity add = next(admins.get(), AddStaffActivity.class);
		StaffSerachActivity search = search(add, "13700000066");
		Pickers.tapRow((ListView) search.findViewById(R.id.base_list), user.userName);
		EmployeeInfoActivity newAdmin = next(search, EmployeeInfoActivity.class);
		type(newAdmin, R.id.employee_info_name, "Chen Yu");
		// From this list a submit with no role box ticked succeeds and gives the user the ADMIN
		// role in the shop, unlike the shop staff flow in the last test.
		tap(newAdmin, R.id.employee_btn_submit);
		waitUntil(newAdmin::isFinishing);
		// All three add-flow screens finish without any returnResult call.
		assertTrue(search.isFinishing() && add.isFinishing());
		assertEquals(Store.ADMIN, backend.store.roleIn(user, shop));

		ListView adminList = (ListView) admins.get().findViewById(R.id.employee_listview);
		waitUntil(() -> Pickers.row(adminList, "Chen Yu") >= 0);
		Pickers.tapRow(adminList, "Chen Yu");
		EmployeeInfoActivity info = next(admins.get(), EmployeeInfoActivity.class);
		waitUntil(() -> "Chen Yu".equals(((TextView) info.findViewById(R.id.employee_info_name)).getText().toString()));
		// The wallet box sets hasWallet on the company's admin record, which the store changes in
		// place, so the wait reads it.
		tap(info, R.id.cb_wallet);
		Store.Admin admin = backend.store.adminOf(company.companyId, user.userId);
		waitUntil(() -> admin.hasWallet);
		tap(info, R.id.employee_info_workstate);
		// Leaving office sets the admin's status to 2 and removes the role in the shop.
		pickFromSheet(info.getString(R.string.welvera_leave_office));
		waitUntil(() -> admin.statusIType == 2);
		assertEquals(0, backend.store.roleIn(user, shop));
	}

	@Test
	public void theOwnerChoosesTheClerkWhoAnswersTheShopsCustomers() {
		ownerWithShop("8613700000067");
		Store.Employee clerk = hire(backend.store.addAccount("8613700000069", "harbour8"), shop, Store.CLERK, "Xu Lan");
		rememberLogin(owner, company);
		MainActivity home = next(launch(), MainActivity.class);
		// The permission data is awaited before the message screen opens; its set-customer-staff
		// row is then expected visible.
		waitUntil(() -> PermissionControl.getInstance().getBean() != null);
		tap(home, R.id.home_message_img);
		MessageActivity messages = next(home, MessageActivity.class);
		assertTrue(messages.findViewById(R.id.set_DCRC).isShown());
		tap(messages, R.id.set_DCRC);
		SetCustomerStaffActivity choose = next(messages, SetCustomerStaffActivity.class);
		Pickers.tapRow((ListView) choose.findViewById(R.id.employee_staffLv), "Xu Lan");
		tap(choose, R.id.btn_right);
		waitUntil(choose::isFinishing);
		// Confirming sets receiving on the clerk's employee record.
		assertTrue(clerk.receiving);
	}

	@Test
	public void addingRefusesAShortNameNoPositionAnEmployeeAlreadyThereAndNobody() {
		ActivityController<EmployeeActivity> staff = openStaff("8613700000070");
		Store.Account user = backend.store.addAccount("8613700000071", "harbour8");
		// A third account is already a clerk, so searching for it shows the already-employed tip.
		hire(backend.store.addAccount("8613700000072", "harbour8"), shop, Store.CLERK, "Gao Ming");
		tap(staff.get(), R.id.chat_add);
		AddStaffActivity add = next(staff.get(), AddStaffActivity.class);

		StaffSerachActivity search = search(add, "13700000072");
		TextView tip = (TextView) search.findViewById(R.id.staff_search_tip_tv);
		waitUntil(() -> tip.getVisibility() == View.VISIBLE);
		assertEquals(search.getString(R.string.welvera_search_user_two), tip.getText().toString());
		TextView field = (TextView) search.findViewById(R.id.market_search_et);
		field.setText("13700009999");
		// An unknown number shows the no-result view instead.
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		TextView none = (TextView) search.findViewById(R.id.staff_search_no_result_tv);
		waitUntil(() -> none.getVisibility() == View.VISIBLE);
		assertEquals(search.getString(R.string.staff_search_no_result), none.getText().toString());

		field.setText("13700000071");
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Searching for the free account hides the tip again before its row is tapped.
		waitUntil(() -> tip.getVisibility() != View.VISIBLE);
		Pickers.tapRow((ListView) search.findViewById(R.id.base_list), user.userName);
		EmployeeInfoActivity info = next(search, EmployeeInfoActivity.class);
		type(info, R.id.employee_info_name, "Zhao Lei");
		tap(info, R.id.employee_btn_submit);
		// A name with no role ticked is refused first.
		assertEquals(info.getString(R.string.employee_addclerk_no_roleid_tip), toast());
		type(info, R.id.employee_info_name, "Z");
		tap(info, R.id.employee_info_check_clerk);
		tap(info, R.id.employee_btn_submit);
		// A one-letter name is refused even with the clerk role ticked; the screen stays open and
		// the user has no role in any shop.
		assertEquals(info.getString(R.string.employee_text_tip_name_length_error), toast());
		assertFalse(info.isFinishing());
		assertNull(backend.store.shopRoles.get(user.userId));
	}
}
