package com.evsarex.testing;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evsarex.promo.R;
import com.welvera.area.ChoiceAreaCityActivity;
import com.welvera.shop.CategoryActivity;
import com.welvera.shop.EditShopActivity;

/**
 * Steps through the app's lists and picker screens the way a user does: a row tapped by the text it
 * shows, a picker's result handed back to the screen that asked for it, and the new-shop form
 * filled in through its category and area pickers.
 */
public final class Pickers {

	private Pickers() {
	}

	/** The row of the list that shows the text, or -1. */
	public static int row(AdapterView<?> list, String text) {
		Adapter adapter = list.getAdapter();
		// A list with no adapter yet counts as not showing the text, so waitUntil keeps polling
		// instead of failing.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Passing no view to reuse asks the adapter for a fresh row, so the match does not
			// depend on what is on screen.
			if (shows(adapter.getView(i, null, list), text)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Searches the view and all its children. A TextView matches only on its whole text, not on
	 * part of it.
	 */
	private static boolean shows(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (shows(group.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** Waits for the list to show the text, then taps that row. */
	public static void tapRow(AdapterView<?> list, String text) {
		AppTest.waitUntil(() -> row(list, text) >= 0);
		int position = row(list, text);
		// The row tapped is freshly built, not the one on screen; its listeners come from the
		// adapter.
		View row = list.getAdapter().getView(position, null, list);
		// A row that listens to clicks itself takes the tap; otherwise the list does.
		if (row.hasOnClickListeners()) {
			row.performClick();
		} else {
			list.performItemClick(row, position, list.getAdapter().getItemId(position));
		}
		// Runs what the click posted, such as starting the next screen, before the caller looks
		// for it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Hands the result of the picker, which has closed, to the screen that started it. */
	public static void returnResult(Activity caller, Activity picker) {
		// The picker must have called finish; until then its result code and data may still
		// change.
		assertTrue(picker.getClass().getSimpleName() + " did not close", picker.isFinishing());
		// Robolectric does not pass results between screens by itself. receiveResult matches the
		// picker's intent to the caller's request and calls its onActivityResult.
		shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(),
				shadowOf(picker).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Fills in the new-shop form: the name, Food & drink > Restaurant on the category screen,
	 * China > Beijing > Dongcheng on the area screen (which shows the Chinese names), an address
	 * and a phone number.
	 */
	public static void fillNewShop(EditShopActivity shop, String name) {
		((TextView) shop.findViewById(R.id.shop_name_et)).setText(name);
		shop.findViewById(R.id.shop_category_siv).performClick();
		CategoryActivity category = AppTest.next(shop, CategoryActivity.class);
		AdapterView<?> categories = (AdapterView<?>) category.findViewById(R.id.base_list);
		tapRow(categories, "Food & drink");
		// The first tap swaps in the group's own list. tapRow waits until the second text shows
		// up.
		tapRow(categories, "Restaurant");
		returnResult(shop, category);

		shop.findViewById(R.id.shop_area_siv).performClick();
		pickDongcheng(shop);

		((TextView) shop.findViewById(R.id.shop_addr_et)).setText("12 Harbour Road");
		((TextView) shop.findViewById(R.id.phone_etv)).setText("075512345678");
		// The next button is enabled only once the form accepts every field.
		if (!shop.findViewById(R.id.next).isEnabled()) {
			fail("the shop form is not complete");
		}
	}

	/**
	 * Picks China > Beijing > Dongcheng on the area screen that the caller opened (it shows the
	 * Chinese names), and hands the area back.
	 */
	public static void pickDongcheng(Activity caller) {
		ChoiceAreaCityActivity area = AppTest.next(caller, ChoiceAreaCityActivity.class);
		AdapterView<?> cities = (AdapterView<?>) area.findViewById(R.id.base_list);
		// Each tap replaces the list with the next level, and tapRow waits for that level to load.
		tapRow(cities, "中国");
		tapRow(cities, "北京");
		tapRow(cities, "东城");
		returnResult(caller, area);
	}
}
