/*
 * Tests looking up a member by phone on the rewards screen and registering an unknown number. The
 * first test fills and confirms the registration form, then checks the member info screen and the
 * stored member. It also checks the fan entry credited to the owner and that the points screen
 * shows the number and nickname. The second test checks that confirm stays disabled for a number
 * one digit short or starting with 2. It also checks that registering without a gender opens no
 * dialog and stores no member.
 */
package com.welvera.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.evsarex.backend.Store;
import com.evsarex.base.BaseDialog;
import com.evsarex.promo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MemberRegistraActivityTest extends RewardsTest {

	@Test
	public void anUnknownNumberIsRegisteredAsAMember() {
		FeedbackActivity find = openRewards("8613700000600");
		find(find, "13700000601");
		MemberRegistraActivity register = next(find, MemberRegistraActivity.class);
		// The number arrives without the country code, while the store keys the member by the full
		// 86 form.
		assertEquals("13700000601", text(register, R.id.register_phone_num));
		type(register, R.id.register_nickname, "Mei");
		tap(register, R.id.register_birthday);
		// Confirming the birthday dialog as it opens is enough to store a birthday above 0.
		tapDialog(R.id.dialog_confirm_bt);
		tap(register, R.id.register_male_rb);
		tap(register, R.id.register_level_v3);
		tap(register, R.id.register_new_member);
		tapDialog(R.id.dialog_button2);

		MemberInfoActivity info = next(register, MemberInfoActivity.class);
		assertEquals("Male", text(info, R.id.member_gender));
		assertEquals("Level 3", text(info, R.id.member_level));
		Store.Member member = backend.store.member(company.companyId, "8613700000601");
		assertEquals("Mei", member.nickname);
		// Male is stored as 1 and level v3 as 3.
		assertEquals(1, member.sex);
		assertEquals(3, member.level);
		assertTrue(member.birthday > 0);
		// The fans report counts the member for the staff member who registered it.
		assertTrue(backend.store.fans.stream().anyMatch(f -> f.shopId == shop.shopId
				&& "8613700000601".equals(f.account) && f.registeredBy == owner.userId));

		tap(info, R.id.member_feedback_btn);
		PointsFeedBackActivity points = next(info, PointsFeedBackActivity.class);
		assertEquals("13700000601   Mei", text(points, R.id.feedback_member_info_iv));
	}

	@Test
	public void anIncompleteNumberIsNotLookedUpAndAMemberNeedsAGender() {
		FeedbackActivity find = openRewards("8613700000602");
		// Ten digits are one short; find still taps confirm, but the button is disabled, so
		// nothing opens.
		find(find, "1370000060");
		assertFalse(find.findViewById(R.id.confirm_bt_feedback).isEnabled());
		type(find, R.id.phone_et_feedback, "23700000603");
		assertFalse(find.findViewById(R.id.confirm_bt_feedback).isEnabled());

		type(find, R.id.phone_et_feedback, "13700000603");
		tap(find, R.id.confirm_bt_feedback);
		MemberRegistraActivity register = next(find, MemberRegistraActivity.class);
		// No gender was chosen before registering.
		tap(register, R.id.register_new_member);
		Dialog latest = ShadowDialog.getLatestDialog();
		// Passes if the latest dialog is not a showing BaseDialog, so no confirm dialog came up.
		assertFalse(latest instanceof BaseDialog && latest.isShowing());
		assertNull(backend.store.member(company.companyId, "8613700000603"));
	}
}
