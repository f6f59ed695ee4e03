/*
 * Drives the promotion detail and its comment and joiner screens under Robolectric against the
 * in-memory backend store. Comments are seeded straight into the promotion's list, and the detail
 * is reached by tapping the promotion's title in the ongoing list. The assertions check both what
 * the screens show and what the store records after the shop replies. The helpers must run after
 * the home screen is open and the promotion exists, since they read the views and lists those
 * calls set up.
 */
package com.welvera.activities;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evsarex.backend.Store;
import com.evsarex.promo.R;
import com.evsarex.testing.Pickers;
import com.welvera.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesCommentActivityTest extends PromotionTest {

	/** A customer's comment on the promotion, with its pictures' addresses ("" for none). */
	private Store.ActivityComment comment(Store.Activity a, long userId, String name, String text, String pictures) {
		Store.ActivityComment c = new Store.ActivityComment();
		// A fresh store id keeps each seeded comment distinct, even when two share a commenter.
		c.id = backend.store.newId();
		c.commenterId = userId;
		c.commenterName = name;
		c.commentType = 1;
		c.content = text;
		c.pictureUrl = pictures;
		// Dated a minute before the store's clock, so seeded comments always predate anything the
		// app posts during the test.
		c.createdAt = backend.store.now() - 60000;
		// Appending to the promotion's own list means call order fixes list order; the first test
		// relies on this when it finds the shop's reply at index 4, after the four seeded
		// comments.
		a.comments.add(c);
		return c;
	}

	/** The commenter's name a comment row on screen shows. */
	private static String publisher(View row) {
		return ((TextView) row.findViewById(R.id.comment_publisher)).getText().toString();
	}

	/** The promotion's detail, opened from the ongoing list once it shows its title. */
	private ActivityDetails openDetail(MainActivity home, String theme) {
		ActivitiesManagerActivity promotions = openPromotions(home);
		Pickers.tapRow((AdapterView<?>) promotions.findViewById(R.id.activities_underWayliv), theme);
		ActivityDetails detail = next(promotions, ActivityDetails.class);
		TextView name = (TextView) detail.findViewById(R.id.activities_detail_activityName);
		// The detail fills in asynchronously, so returning before the title matches would let
		// callers read views that are still empty.
		waitUntil(() -> theme.equals(name.getText().toString()));
		return detail;
	}

	@Test
	public void allCommentsAndThoseWithPicturesShowAndTheShopsReplyIsKept() {
		MainActivity home = openHome("8613700000521");
		Store.Activity a = promotion("Tea week");
		comment(a, 901, "Mei", "Lovely cakes", "");
		comment(a, 902, "Jun", "Great oolong", "");
		// Only this comment gets a picture address, so the picture tab must show exactly one row,
		// and it must be at position 0.
		comment(a, 903, "Ling", "See the garden", backend.store.fileUrl(backend.store.putFile("g.png", new byte[] {1})));
		comment(a, 904, "Bo", "When is the next one?", "");
		ActivityDetails detail = openDetail(home, "Tea week");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.activities_detail_allCommentTv).getVisibility());
		tap(detail, R.id.activities_detail_allCommentTv);
		ActivitiesCommentActivity comments = next(detail, ActivitiesCommentActivity.class);
		// The tab label counts every comment, with or without pictures: four seeded, so "All (4)".
		assertEquals("All (4)", ((TextView) comments.findViewById(R.id.rb_activities_allComment)).getText().toString());
		AdapterView<?> all = (AdapterView<?>) comments.findViewById(R.id.activities_underWayliv);
		// The adapter is attached only after loading, so the test waits for it to exist and to
		// hold all four rows before counting.
		waitUntil(() -> all.getAdapter() != null && all.getAdapter().getCount() == 4);
		tap(comments, R.id.rb_activities_showPicture);
		AdapterView<?> withPictures = (AdapterView<?>) comments.findViewById(R.id.activities_finishLiv);
		waitUntil(() -> withPictures.getAdapter() != null && withPictures.getAdapter().getCount() == 1);
		assertEquals(0, Pickers.row(withPictures, "Ling"));

		// Switching back makes the all-comments list current again before a row is picked from it.
		tap(comments, R.id.rb_activities_allComment);
		int bo = Pickers.row(all, "Bo");
		// getView builds a row bound to that position; clicking its reply control opens the reply
		// popup, just as tapping on screen would.
		all.getAdapter().getView(bo, null, all).findViewById(R.id.comment_reply).performClick();
		View bar = popup().getContentView();
		((TextView) bar.findViewById(R.id.reply_et)).setText("Next month!");
		bar.findViewById(R.id.reply_send_bt).performClick();
		waitUntil(() -> a.comments.size() == 5);
		Store.ActivityComment reply = a.comments.get(4);
		assertEquals("Next month!", reply.content);
		assertEquals("Lantern Tea Futian", reply.commenterName);
		// The reply records the answered commenter's user id (904), not the comment's store id,
		// together with that commenter's name.
		assertEquals(904, reply.replyId);
		assertEquals("Bo", reply.replyName);
	}

	@Test
	public void theShopsReplyOnTheDetailShowsAboveTheCommentItAnswers() {
		MainActivity home = openHome("8613700000523");
		Store.Activity a = promotion("Tea week");
		comment(a, 921, "Mei", "Lovely cakes", "");
		ActivityDetails detail = openDetail(home, "Tea week");
		ListView list = (ListView) detail.findViewById(R.id.activityDetailsListView);
		waitUntil(() -> Pickers.row(list, "Mei") >= 0);
		// Selecting the comment scrolls it up, so it becomes the second child, right below the
		// promotion's header row.
		list.setSelection(Pickers.row(list, "Mei"));
		waitUntil(() -> list.getChildCount() == 2 && "Mei".equals(publisher(list.getChildAt(1))));
		list.getChildAt(1).findViewById(R.id.comment_reply).performClick();
		View bar = popup().getContentView();
		((TextView) bar.findViewById(R.id.reply_et)).setText("Thank you!");
		bar.findViewById(R.id.reply_send_bt).performClick();
		waitUntil(() -> a.comments.size() == 2);
		assertEquals("Thank you!", a.comments.get(1).content);
		assertEquals("Mei", a.comments.get(1).replyName);
		// A fresh layout makes the list rebind its children; the next check only holds once the
		// added reply has been placed above the comment.
		list.requestLayout();
		waitUntil(() -> !list.isLayoutRequested());
		// The row right under the promotion's header now holds the shop's reply.
		assertEquals("Lantern Tea Futian", publisher(list.getChildAt(1)));
	}

	@Test
	public void thePeopleWhoJoinedAreListedFromTheDetail() {
		MainActivity home = openHome("8613700000522");
		Store.Activity a = promotion("Tea week");
		join(a, 911, "Mei");
		join(a, 912, "Jun");
		ActivityDetails detail = openDetail(home, "Tea week");
		TextView joined = (TextView) detail.findViewById(R.id.activities_detail_joinNumTv);
		// The figure before the slash counts the two joins made above.
		assertEquals("2/50", joined.getText().toString());
		tap(detail, R.id.activities_detail_allJoinerTv);
		ApplyedMoFriend people = next(detail, ApplyedMoFriend.class);
		AdapterView<?> list = (AdapterView<?>) people.findViewById(R.id.applyedMoFriendListView);
		waitUntil(() -> Pickers.row(list, "Mei") >= 0 && Pickers.row(list, "Jun") >= 0);
	}
}
