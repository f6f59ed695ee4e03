/*
 * Binds each comment record to a list row showing the avatar, the name, a time converted with
 * DateUtils, an optional grid of pictures, and a content line. The content line is built as HTML
 * links, turned into spans and re-wrapped in CommentClickSpan instances that color each part.
 * Clicks go three ways: the reply button and the whole row hand the comment to
 * OnCommentItmeClickListener, with the row click attached only when a listener is set at bind
 * time. The avatar and name show a toast through onClick, and a picture opens the photo viewer at
 * its index. The builder and spanBuilder fields are shared by every row and are emptied at the
 * start of each bind.
 */
package com.welvera.activities.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvera.activities.bean.CommentBos;
import com.welvera.activities.util.MoxinCommentFaceUtils;
import com.welvera.photoview.CommonPhotoViewActivity;
import com.evsarex.adapter.CommonAdapter;
import com.evsarex.adapter.ViewHolder;
import com.evsarex.base.BaseApplication;
import com.evsarex.promo.R;
import com.evsarex.utils.DateUtils;
import com.evsarex.utils.ShowUtil;
import com.evsarex.view.CircleImageView;
import com.evsarex.view.MoPalDisableScrollGridView;

import java.util.ArrayList;
import java.util.List;

public class MoxinCommentAdapter extends CommonAdapter<CommentBos> implements OnClickListener {
	private Context mContext;
	/**
	 * Set through setOnCommentItemClickListener and may stay null; each use checks for that.
	 */
	private OnCommentItmeClickListener listener;
	/**
	 * Reused across convert calls instead of allocating per row; convert deletes its contents
	 * before writing, so it holds only the current row's HTML.
	 */
	private StringBuilder builder = new StringBuilder();
	/**
	 * Plain copy of the row text that receives the CommentClickSpan ranges; both its text and its
	 * spans are cleared before each row, so no span from an earlier comment carries over.
	 */
	private SpannableStringBuilder spanBuilder = new SpannableStringBuilder();

	public MoxinCommentAdapter(Context context, List<CommentBos> mDatas) {
		super(context, mDatas, R.layout.item_moxin_comment);
		mContext = context;
	}

	@Override
	public void convert(ViewHolder helper, final CommentBos item) {
		CircleImageView publisheImg = helper.getView(R.id.comment_avatar_img);
		TextView publisheNameTv = helper.getView(R.id.comment_publisher);
		TextView commentTimeTv = helper.getView(R.id.comment_time);
		TextView commentContentTv = helper.getView(R.id.comment_content);
		MoPalDisableScrollGridView imageGv = (MoPalDisableScrollGridView) helper.getView(R.id.comment_ImageGrigView);
		ImageButton comment_reply = (ImageButton) helper.getView(R.id.comment_reply);
		// Reads listener at tap time, so a listener set after this row was bound still receives
		// reply clicks.
		comment_reply.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCommentClick(v, item);
				}
			}
		});
		// A null or empty picture string hides the grid; recycled rows need the explicit GONE, or
		// an earlier row's grid would stay visible.
		if (item.getPictureUrl() == null || item.getPictureUrl().length() == 0) {
			imageGv.setVisibility(View.GONE);
		} else {
			imageGv.setVisibility(View.VISIBLE);
			// The pipe is escaped because split takes a regex. "a.jpg|b.jpg" gives two cells, and
			// trailing empty pieces are dropped, so "a.jpg|" gives one.
			String[] images = item.getPictureUrl().split("\\|");
			ImageGvAdapter imageAdapter = new ImageGvAdapter(images);
			imageGv.setAdapter(imageAdapter);
		}

		// The tag carries the comment to onClick, which receives only the clicked view.
		publisheImg.setTag(item);
		publisheNameTv.setTag(item);
		publisheImg.setOnClickListener(this);
		publisheNameTv.setOnClickListener(this);

		String timeZoneData = DateUtils.convertToLocalTimeZoneData(item.getCommentTime(), "yyyy-MM-dd HH:mm:ss");
		commentTimeTv.setText(timeZoneData);
		if (item != null) {
			String imgUrl = item.getAvatar();
			String name = item.getCommenterName();
			// TextUtils.isEmpty treats null the same as "", so either one falls back to the
			// bundled default avatar.
			if (!TextUtils.isEmpty(imgUrl)) {
				BaseApplication.sImageLoader.displayImage(imgUrl, publisheImg, BaseApplication.options);
			} else {
				publisheImg.setImageResource(R.drawable.img_reg_male);
			}
			publisheNameTv.setText(name);
		}

		// Build the content as links so each part can get its own click span and color
		builder.delete(0, builder.length());
		String replyUser = item.getReplyName();
		// Without a reply target the whole content is one link with href text. With one, the row
		// becomes three links: a fixed label, the replied-to name with href reply_user, and ":
		// content " with href text; CommentClickSpan uses the href to choose color and click
		// handling.
		if (replyUser == null) {
			builder.append("<a style=\"text-decoration:none;\" href='" + "text" + "'>" + item.getContent() + "</a>");
		} else {
			builder.append("<a style=\"text-decoration:none;\" href='" + "text" + "'>回复</a>");
			builder.append("<a style=\text-decoration:none;\" href='" + "reply_user" + "'>" + replyUser + "</a>");
			builder.append("<a style=\"text-decoration:none;\" href='" + "text" + "'>: " + item.getContent() + " </a>");
		}
		// Html.fromHtml turns each anchor into a URLSpan whose URL is the href value.
		commentContentTv.setText(Html.fromHtml(builder.toString()));

		String text = commentContentTv.getText().toString().trim();
		int len = text.length();
		// Setting a movement method makes the TextView hold its text as a Spannable, which the
		// cast on the next line relies on; it also lets the clickable spans receive taps.
		commentContentTv.setMovementMethod(LinkMovementMethod.getInstance());
		Spannable spannable = (Spannable) commentContentTv.getText();
		URLSpan[] urlspan = spannable.getSpans(0, len, URLSpan.class);
		spanBuilder.clear();
		spanBuilder.clearSpans();
		spanBuilder.append(text);
		// Each URLSpan's range is copied onto spanBuilder as a CommentClickSpan that carries the
		// href, the TextView and the comment.
		for (int j = 0; j < urlspan.length; j++) {
			URLSpan url = urlspan[j];
			CommentClickSpan click = new CommentClickSpan(mContext, url.getURL(), commentContentTv, item);

			// The last span ends one character earlier than its URLSpan; the reply form writes a
			// space after the content, and trim removed that space from text.
			if (j != urlspan.length - 1) {
				spanBuilder.setSpan(click, spannable.getSpanStart(url), spannable.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				spanBuilder.setSpan(click, spannable.getSpanStart(url), spannable.getSpanEnd(url) - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		Spannable spanText = MoxinCommentFaceUtils.getSmiledText(mContext, text, 1.5f, spanBuilder);
		commentContentTv.setText(spanText);
		// Attached only when a listener exists at bind time, so rows bound before
		// setOnCommentItemClickListener get no row click until they are bound again.
		if (listener != null) {
			helper.getConvertView().setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.onCommentClick(v, item);
				}
			});
		}

	}

	/**
	 * Call before the list binds rows, because convert checks the listener when it attaches the
	 * row click.
	 */
	public void setOnCommentItemClickListener(OnCommentItmeClickListener l) {
		listener = l;
	}

	public interface OnCommentItmeClickListener {
		public void onCommentClick(View v, CommentBos bean);
	}

	@Override
	public void onClick(View v) {
		// Only the avatar and name views register this listener, and both show the commenter's
		// name from the tagged comment.
		switch (v.getId()) {
		case R.id.comment_avatar_img:
		case R.id.comment_publisher:
			CommentBos bos = (CommentBos) v.getTag();
			ShowUtil.showToast(mContext, bos.getCommenterName());
			break;

		default:
			break;
		}
	}

	/**
	 * Works on the shared image loader, so cached bitmaps for every view that uses it are dropped
	 * from memory, not just this list's.
	 */
	public void clearMemory() {
		BaseApplication.sImageLoader.clearMemoryCache();
		System.gc();
	}

	/**
	 * Colors one linked part of a comment by its href: reply_user and publish_user get the main
	 * color and anything else gets the title text color. Underline is turned off for all of them.
	 */
	public class CommentClickSpan extends ClickableSpan {
		private Context mContext;
		private String content;
		private CommentBos data;
		private TextView textView;

		public CommentClickSpan(Context context, String cont, TextView tv, CommentBos item) {
			mContext = context;
			content = cont;
			data = item;
			textView = tv;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			super.updateDrawState(ds);
			ds.setUnderlineText(false);
			if (content.equals("publish_user")) {
				ds.setColor(mContext.getResources().getColor(R.color.main_color));
			} else if (content.equals("reply_user")) {
				ds.setColor(mContext.getResources().getColor(R.color.main_color));
			} else {
				ds.setColor(mContext.getResources().getColor(R.color.text_color_title));
			}

		}

		@Override
		public void onClick(View widget) {
			if (content.equals("reply_user")) {
				textView.setClickable(false);
				return;
			}

		}
	}

	/**
	 * Grid over one comment's picture URLs; convert makes a new instance on each bind from that
	 * comment's split string.
	 */
	private class ImageGvAdapter extends BaseAdapter {
		private String[] images;

		public ImageGvAdapter(String[] urls) {
			images = urls;
		}

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder;
			// On first use this inflates the shared text and image cell, hides its text and shows
			// its image; the holder is stored as the tag so recycled cells skip the lookups.
			if (convertView == null) {
				holder = new Holder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.activitytype_gridview_item_textview, null);
				convertView.findViewById(R.id.textview1).setVisibility(View.GONE);
				ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView1);
				imageView.setVisibility(View.VISIBLE);
				holder.iv = imageView;
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			BaseApplication.getInstance().sImageLoader.displayImage(images[position], holder.iv);
			// Opens the viewer with every URL of this comment and the tapped index; for "a|b|c",
			// tapping the second cell sends a three-item list with pos 1.
			holder.iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Intent intent = new Intent(v.getContext(), CommonPhotoViewActivity.class);
						ArrayList<String> dataList = new ArrayList<String>();
						for (String url : images) {
							dataList.add(url);
						}
						intent.putExtra("imagetype", 0);
						intent.putExtra("canSelected", false);
						intent.putExtra("data", dataList);
						intent.putExtra("pos", position);
						mContext.startActivity(intent);
					} catch (Exception e) {
					}
				}

			});
			return convertView;
		}
		class Holder {
			ImageView iv;
		}

	}
}
