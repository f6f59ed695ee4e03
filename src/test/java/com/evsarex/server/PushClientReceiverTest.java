/*
 * Drives the app under Robolectric against AppTest's backend replacement and checks what happens
 * when pushes reach a device that is logged in. Each test creates its accounts, company and shops
 * in the backend store, remembers a login, launches the app to its home and starts the push
 * client. Two tests wait until the backend has bound that client id to the user, after which the
 * owner changes a job over HTTP and Push.deliverSent hands the queued push to the app. The third
 * test delivers a raw chat payload and follows the notification it raises.
 */
package com.evsarex.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.evsarex.backend.Store;
import com.evsarex.host.Push;
import com.evsarex.promo.R;
import com.evsarex.testing.AppTest;
import com.evsarex.testing.Pickers;
import com.welvera.chat.MessageActivity;
import com.welvera.home.MainActivity;
import com.welvera.startpage.StartPageActivity;
import com.welvera.store.ManageMyStoreActivity;
import com.welvera.store.MyShopBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class PushClientReceiverTest extends AppTest {

	/** A clerk's job in the shop, as the owner's staff screens add it. */
	private void hire(Store.Account user, Store.Shop shop) {
		// Writes the job both as an employee record under a new id from the store and as the
		// user's role in the shop; changeJob later finds the record by user and shop.
		Store.Employee job = new Store.Employee();
		job.employeeRoleId = backend.store.newId();
		job.companyId = shop.companyId;
		job.shopId = shop.shopId;
		job.userId = user.userId;
		job.name = "Chen Jie";
		job.roleCode = Store.CLERK;
		backend.store.employees.put(job.employeeRoleId, job);
		backend.store.setRole(user, shop, Store.CLERK);
	}

	/** The owner, on their own device, changes the employee's job in the shop as the staff screens do. */
	private void changeJob(Store.Account owner, Store.Shop shop, Store.Account employee, String change)
			throws Exception {
		// Stays 0 when no record matches; when several match, the last one the loop meets wins.
		long jobId = 0;
		for (Store.Employee job : backend.store.employees.values()) {
			jobId = job.userId == employee.userId && job.shopId == shop.shopId ? job.employeeRoleId : jobId;
		}
		HttpURLConnection http = (HttpURLConnection) new URL("http://welvera.app-portal.example/mo_biz/m2/companies/"
				+ shop.companyId + "/shops/" + shop.shopId + "/employees").openConnection();
		http.setRequestMethod("PUT");
		// The owner's id and a new login token go as headers, so the change is made as the owner.
		http.setRequestProperty("userId", String.valueOf(owner.userId));
		http.setRequestProperty("token", backend.store.login(owner));
		http.setRequestProperty("Content-Type", "application/json");
		http.setDoOutput(true);
		// The change is spliced into the body as a JSON fragment, so "\"status\":2" with job 7
		// gives {"employeeRoleId":7,"status":2}.
		http.getOutputStream().write(("{\"employeeRoleId\":" + jobId + "," + change + "}").getBytes(StandardCharsets.UTF_8));
		String reply = new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The reply text is the assertion message, so a refused change shows what the server
		// answered.
		assertTrue(reply, reply.contains("\"result\":true"));
	}

	@Test
	public void theClientIdIsBoundAndADismissalTakesTheHomeBackToTheShopsLeft() throws Exception {
		Store.Account owner = backend.store.addAccount("8613600000120", "harbour8");
		Store.Company company = backend.store.addCompany(owner, "Harbour Tea");
		Store.Shop nanshan = backend.store.addShop(company, "Harbour Tea Nanshan");
		Store.Shop futian = backend.store.addShop(company, "Harbour Tea Futian");
		Store.Account chen = backend.store.addAccount("8613600000121", "harbour8");
		hire(chen, nanshan);
		hire(chen, futian);
		rememberLogin(chen, company);
		Application app = RuntimeEnvironment.getApplication();

		MainActivity home = next(launch(), MainActivity.class);
		String clientId = Push.start(app);
		waitUntil(() -> clientId.equals(backend.store.clientIds.get(chen.userId)));

		// The employee holds jobs in two shops, so after losing one of them, the store list opened
		// from the home must show only the other, as a single row.
		changeJob(owner, nanshan, chen, "\"status\":2");
		assertTrue(Push.deliverSent(app, backend.store));
		assertEquals("You no longer work at Harbour Tea Nanshan.", toast());
		ManageMyStoreActivity list = next(home, ManageMyStoreActivity.class);
		ListView shops = (ListView) list.findViewById(R.id.manage_store_list);
		waitUntil(() -> Pickers.row(shops, "Harbour Tea Futian") >= 0);
		assertEquals(1, shops.getAdapter().getCount());
	}

	@Test
	public void aNewRoleInTheShopShownKeepsTheHome() throws Exception {
		Store.Account owner = backend.store.addAccount("8613600000123", "harbour8");
		Store.Company company = backend.store.addCompany(owner, "Ferry Rice");
		Store.Shop shop = backend.store.addShop(company, "Ferry Rice Shekou");
		Store.Account chen = backend.store.addAccount("8613600000124", "harbour8");
		hire(chen, shop);
		rememberLogin(chen, company);
		Application app = RuntimeEnvironment.getApplication();
		MainActivity home = next(launch(), MainActivity.class);
		String clientId = Push.start(app);
		waitUntil(() -> clientId.equals(backend.store.clientIds.get(chen.userId)));

		// A role change, unlike losing the job, must show its toast and leave the home open with
		// no new screen started.
		changeJob(owner, shop, chen, "\"roleCode\":" + Store.MANAGER);
		assertTrue(Push.deliverSent(app, backend.store));
		assertEquals("Your role at Ferry Rice Shekou has changed.", toast());
		assertFalse(home.isFinishing());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void aChatPushShowsTheNotificationThatOpensTheShopsMessages() throws Exception {
		Store.Account owner = backend.store.addAccount("8613600000122", "harbour8");
		Store.Company company = backend.store.addCompany(owner, "Quay Dumplings");
		Store.Shop shop = backend.store.addShop(company, "Quay Dumplings Luohu");
		rememberLogin(owner, company);
		Application app = RuntimeEnvironment.getApplication();
		next(launch(), MainActivity.class);
		Push.start(app);

		// The payload names the shop by its id, and exactly one notification is expected from it.
		Push.deliver(app, "{\"t\":-1,\"shopId\":" + shop.shopId + ",\"msg\":\"Lin Mei: Are you open tonight?\"}");
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(manager).getAllNotifications().size());
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();

		// The notification's saved intent is replayed on the start page, as a tap on it would do,
		// and must lead through the home to the messages screen of that shop.
		StartPageActivity start = Robolectric.buildActivity(StartPageActivity.class, open).setup().get();
		MainActivity home = next(start, MainActivity.class);
		MessageActivity messages = next(home, MessageActivity.class);
		// The shop id in defaultBean is compared as text, hence the String.valueOf on the store's
		// number.
		assertEquals(String.valueOf(shop.shopId),
				((MyShopBean) messages.getIntent().getSerializableExtra("defaultBean")).getShopId());
	}
}
