package com.welvera.activities.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.evsarex.common.ui.imageProcess.utils.MXImageLoader;
import com.evsarex.promo.R;
import com.evsarex.utils.ChatFaceUtils;
import com.evsarex.view.PasteEditText;
import com.welvera.chat.adapter.EmotionImgAdapter;
import com.welvera.chat.adapter.EmotionPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The faces of a comment: the panel of a reply (a page of the chat's static faces, a tap puts the
 * face's tag into the reply, the last cell deletes) and a comment's text shown with its tags as
 * pictures, as the chat shows them.
 */
public class MoxinCommentFaceUtils {

	/** The faces offered, the delete cell last, and the tag each one stands for. */
	private static final int[] FACES = {R.drawable.emoji_001, R.drawable.emoji_002, R.drawable.emoji_003,
			R.drawable.emoji_004, R.drawable.emoji_005, R.drawable.emoji_006, R.drawable.emoji_007,
			R.drawable.emoji_008, R.drawable.emoji_009, R.drawable.emoji_010, R.drawable.emoji_011,
			R.drawable.emoji_012, R.drawable.emoji_013, R.drawable.emoji_014, R.drawable.emoji_015,
			R.drawable.emoji_016, R.drawable.emoji_017, R.drawable.ic_face_del};
	/**
	 * TAGS[i] is the tag of FACES[i], and a tap's position indexes both, so the two arrays must
	 * keep the same length and order.
	 */
	private static final String[] TAGS = {"[草泥马]", "[神马]", "[浮云]", "[给力]", "[围观]", "[威武]", "[熊猫]",
			"[兔子]", "[奥特曼]", "[囧]", "[互粉]", "[礼物]", "[呵呵]", "[嘻嘻]", "[哈哈]", "[可爱]", "[可怜]",
			"[del]"};
	/** Faces in a comment are drawn at 1/1.5 of their size, as the chat's input does. */
	private static final float SCALE = 1.5f;

	private final MXImageLoader imageLoader;

	public MoxinCommentFaceUtils(final Context context, View panel, final PasteEditText editText,
			ViewPager viewPager) {
		imageLoader = new MXImageLoader(context);
		View page = LayoutInflater.from(context).inflate(R.layout.emotion_gridview, null);
		GridView grid = (GridView) page.findViewById(R.id.gridView);
		EmotionImgAdapter adapter = new EmotionImgAdapter(context, FACES);
		adapter.setImageLoader(imageLoader);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The last cell is the delete key, so its tag is never inserted.
				if (position == FACES.length - 1) {
					new ChatFaceUtils().deleteFace(editText);
				} else {
					// The face goes in at the start of the selection; any selected text stays
					// where it is.
					editText.getText().insert(editText.getSelectionStart(),
							ChatFaceUtils.getSmiledText(context, TAGS[position], SCALE));
				}
			}
		});
		// All the faces fit one grid, so the pager has a single page.
		List<View> pages = new ArrayList<View>();
		pages.add(page);
		viewPager.setAdapter(new EmotionPagerAdapter(pages));
	}

	/**
	 * The builder, which holds the text with its own spans, with each face tag of the text drawn
	 * as its picture at 1/scale of its size.
	 */
	public static Spannable getSmiledText(Context context, CharSequence text, float scale,
			SpannableStringBuilder builder) {
		// Only the ImageSpans are taken over, at their positions in text, so builder must hold the
		// same characters as text or the faces land on the wrong characters.
		Spannable faces = ChatFaceUtils.getSmiledText(context, text, scale);
		for (ImageSpan face : faces.getSpans(0, faces.length(), ImageSpan.class)) {
			builder.setSpan(face, faces.getSpanStart(face), faces.getSpanEnd(face),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	/** Frees the faces' pictures kept for the panel. */
	public void clearCache() {
		imageLoader.clearMemory();
	}
}
