package com.welvera.feedback;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evsarex.backend.Store;
import com.evsarex.promo.R;
import com.evsarex.testing.AppTest;
import com.evsarex.testing.Pickers;
import com.welvera.area.AreaCodeActivity;
import com.welvera.home.MainActivity;

import java.time.Duration;

/** What the member rewards tests share: an owner's shop, its members, and the screens' way in. */
abstract class RewardsTest extends AppTest {

	protected Store.Company company;
	protected Store.Shop shop;

	/**
	 * Set by ownShop; openRewards() and member() use these three fields.
	 */
	protected Store.Account owner;

	/** An owner's company with one shop. */
	protected void ownShop(String phone) {
		// A second call replaces all three fields, so later steps use the last owner's company and
		// shop.
		owner = backend.store.addAccount(phone, "harbour8");
		company = backend.store.addCompany(owner, "Tea House");
		shop = backend.store.addShop(company, "Tea House Futian");
	}

	/** Member rewards, opened from the home's entry after the owner's remembered login. */
	protected FeedbackActivity openRewards(String phone) {
		ownShop(phone);
		return openRewards();
	}

	/**
	 * ownShop must have been called first.
	 */
	protected FeedbackActivity openRewards() {
		rememberLogin(owner, company);
		MainActivity home = next(launch(), MainActivity.class);
		Pickers.tapRow((AdapterView<?>) home.findViewById(R.id.home_operate_grid), "Member rewards");
		return next(home, FeedbackActivity.class);
	}

	/** Looks the number (China's) up on the first screen, as the clerk types it. */
	protected static void find(FeedbackActivity find, String phone) {
		// The area code screen is opened only when the code is not already +86, so find can run
		// again on the same screen.
		if (!"+86".equals(text(find, R.id.area_code_tv))) {
			tap(find, R.id.area_code_tv);
			AreaCodeActivity areaCodes = next(find, AreaCodeActivity.class);
			Pickers.tapRow((AdapterView<?>) areaCodes.findViewById(R.id.base_list), "中国");
			Pickers.returnResult(find, areaCodes);
		}
		// One key at a time, as the screen's formatting of the number expects.
		TextView number = (TextView) find.findViewById(R.id.phone_et_feedback);
		// Cleared first so a new number replaces what was typed before.
		number.setText("");
		for (char key : phone.toCharArray()) {
			number.append(String.valueOf(key));
		}
		// The clerk takes longer than the code's two seconds between clicks to type a number.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		tap(find, R.id.confirm_bt_feedback);
	}

	/** A member of the shop's company, registered earlier. */
	protected Store.Member member(String mobile, String nickname) {
		Store.Member m = new Store.Member();
		m.vipId = backend.store.newId();
		m.companyId = company.companyId;
		m.shopId = shop.shopId;
		// A fresh id, not tied to any account; callers can set it to a real account's userId.
		m.userId = backend.store.newId();
		m.mobile = mobile;
		m.nickname = nickname;
		// Keyed by vipId.
		backend.store.members.put(m.vipId, m);
		return m;
	}

	/**
	 * Text of a TextView on the activity, as a String.
	 */
	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
