/*
 * Builds and drives a chat emoticon panel: a RadioGroup picks one of four sets, each set becomes
 * ViewPager pages of GridViews with a row of dot indicators, and a tap inserts a bracketed
 * emoticon key shown as an image, asks the activity to delete one, or hands a GIF name to the
 * activity. Static helpers turn bracketed keys in any text into ImageSpans, using the emoticons
 * map filled once from the two page-1 tables. Instance helpers delete a whole key before the
 * cursor, resolve a received GIF name to a drawable resource, and keep decoded GIF-folder bitmaps
 * in a soft-reference cache keyed by name. The constructor must run in an activity whose layout
 * holds the radio group, dot layout and pager, since it looks them up and builds the first set at
 * once.
 */
package com.evsarex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.welvera.chat.ChatActivity;
import com.welvera.chat.adapter.EmotionGifAdapter;
import com.welvera.chat.adapter.EmotionImgAdapter;
import com.welvera.chat.adapter.EmotionPagerAdapter;
import com.welvera.chat.util.ChatImageLoader;
import com.evsarex.common.ui.imageProcess.utils.MXImageLoader;
import com.evsarex.config.Constant;
import com.evsarex.promo.R;
import com.evsarex.view.PasteEditText;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ChatFaceUtils {

	private int[][] resId;
	/**
	 * Edit field that insertDrawableToText writes into at its cursor; deleteFace works on the
	 * field passed to it instead.
	 */
	private EditText mEditField;
	/**
	 * Activity used as the Context for views and resources and as the receiver of delFace and
	 * sendGif calls.
	 */
	private ChatActivity mContext;
	/**
	 * Every initViewPager method replaces this with a fresh lookup of R.id.view_pager, so the
	 * constructor argument only holds until the first set is built.
	 */
	private ViewPager mViewPager;
	private PagerListener mPagerListener;
	/**
	 * One dot per page of the current set; each initViewPager call replaces the array, and
	 * PagerListener recolours it.
	 */
	private ImageView[] points;
	MXImageLoader imageLoader = null;
	private LinearLayout chat_face_point_loy;
	private RadioGroup face_button;

	/**
	 * Cache of decoded bitmaps keyed by GIF name; an entry may outlive its bitmap, so readers must
	 * check get() for null.
	 */
	private Hashtable<String, MySoftRef> hashRefs;
	/**
	 * The GC enqueues each MySoftRef here after clearing it; cleanCache drains it to drop those
	 * entries.
	 */
	private ReferenceQueue<Bitmap> q;
	private BitmapFactory.Options opts;

	/**
	 * Shared factory for wrapping plain strings into Spannables.
	 */
	private static final Spannable.Factory spannableFactory = Spannable.Factory
			.getInstance();
	/**
	 * One literal-match Pattern per bracketed key, mapped to its drawable id; filled by the static
	 * block and read by addSmiles and deleteFace. Pattern keeps Object identity for equals, so
	 * "[del]", listed on every page and mapped to the delete icon, gets one entry per page.
	 */
	private static final Map<Pattern, Integer> emoticons = new HashMap<Pattern, Integer>();

	// face images id
	private static int[][] resIdPage1 = { 
		{
			R.drawable.emoji_001, R.drawable.emoji_002,
			R.drawable.emoji_003, R.drawable.emoji_004,
			R.drawable.emoji_005, R.drawable.emoji_006,
			R.drawable.emoji_007, R.drawable.emoji_008,
			R.drawable.emoji_009, R.drawable.emoji_010,
			R.drawable.emoji_011, R.drawable.emoji_012,
			R.drawable.emoji_013, R.drawable.emoji_014,
			R.drawable.emoji_015, R.drawable.emoji_016,
			R.drawable.emoji_017,
			// delete button
			R.drawable.ic_face_del },
		{
			R.drawable.emoji_018, R.drawable.emoji_019,
			R.drawable.emoji_020, R.drawable.emoji_021,
			R.drawable.emoji_022, R.drawable.emoji_023,
			R.drawable.emoji_024, R.drawable.emoji_025,
			R.drawable.emoji_026, R.drawable.emoji_027,
			R.drawable.emoji_028, R.drawable.emoji_029,
			R.drawable.emoji_030, R.drawable.emoji_031,
			R.drawable.emoji_032, R.drawable.emoji_033,
			R.drawable.emoji_034,
			// delete button
			R.drawable.ic_face_del },
		{
			R.drawable.emoji_035, R.drawable.emoji_036,
			R.drawable.emoji_037, R.drawable.emoji_038,
			R.drawable.emoji_039, R.drawable.emoji_040,
			R.drawable.emoji_041, R.drawable.emoji_042,
			R.drawable.emoji_043, R.drawable.emoji_044,
			R.drawable.emoji_045, R.drawable.emoji_046,
			R.drawable.emoji_047, R.drawable.emoji_048,
			R.drawable.emoji_049, R.drawable.emoji_050,
			R.drawable.emoji_051,
			// delete button
			R.drawable.ic_face_del },
		{
			R.drawable.emoji_052, R.drawable.emoji_053,
			R.drawable.emoji_054, R.drawable.emoji_055,
			R.drawable.emoji_056, R.drawable.emoji_057,
			R.drawable.emoji_058, R.drawable.emoji_059,
			R.drawable.emoji_060, R.drawable.emoji_061,
			R.drawable.emoji_062, R.drawable.emoji_063,
			R.drawable.emoji_064, R.drawable.emoji_065,
			R.drawable.emoji_066, R.drawable.emoji_067,
			R.drawable.emoji_068,
			// delete button
			R.drawable.ic_face_del },
		{
			R.drawable.emoji_069, R.drawable.emoji_070,
			R.drawable.emoji_071, R.drawable.emoji_072,
			R.drawable.moya_001, R.drawable.moya_002,
			R.drawable.moya_003, R.drawable.moya_004,
			R.drawable.moya_005, R.drawable.moya_006,
			R.drawable.moya_007, R.drawable.moya_008,
			R.drawable.moya_009, R.drawable.moya_010,
			R.drawable.moya_011, R.drawable.moya_012,
			R.drawable.moya_013,
			// delete button
			R.drawable.ic_face_del }, 
		{
			R.drawable.moya_014, R.drawable.moya_015,
			R.drawable.moya_016, R.drawable.moya_017,
			R.drawable.moya_018, R.drawable.moya_019,
			R.drawable.moya_020, R.drawable.moya_021,
			R.drawable.moya_022, R.drawable.moya_023,
			R.drawable.moya_024, R.drawable.moya_025,
			R.drawable.moya_026, R.drawable.moya_027,
			R.drawable.moya_028, R.drawable.moya_029,
			R.drawable.moya_030,
			// delete button
			R.drawable.ic_face_del }, 
		{
			R.drawable.moya_031, R.drawable.moya_032,
			R.drawable.moya_033, R.drawable.moya_034,
			R.drawable.moya_035, R.drawable.moya_036,
			R.drawable.moya_037, R.drawable.moya_038,
			R.drawable.moya_039, R.drawable.moya_040,
			R.drawable.moya_041, R.drawable.moya_042,
			R.drawable.moya_043, R.drawable.moya_044,
			R.drawable.moya_045, R.drawable.moya_003,
			//delete
			R.drawable.ic_face_del }
		};
	// face images string
	private static String[][] strArrayPage1 = {
		{ "[草泥马]", "[神马]", "[浮云]", "[给力]", "[围观]", "[威武]", "[熊猫]",
			"[兔子]", "[奥特曼]", "[囧]", "[互粉]", "[礼物]", "[呵呵]", "[嘻嘻]",
			"[哈哈]", "[可爱]", "[可怜]", "[del]" },
		{ "[挖鼻屎]", "[吃惊]", "[害羞]", "[挤眼]", "[闭嘴]", "[鄙视]", "[爱你]",
			"[泪]", "[偷笑]", "[亲亲]", "[生病]", "[太开心]", "[懒得理你]",
			"[右哼哼]", "[左哼哼]", "[嘘]", "[衰]", "[del]" },
		{ "[委屈]", "[吐]", "[打哈欠]", "[抱抱]", "[怒]", "[疑问]", "[馋嘴]",
			"[拜拜]", "[思考]", "[汗]", "[困]", "[睡觉]", "[钱]", "[失望]",
			"[酷]", "[花心]", "[哼]", "[del]" },
		{ "[鼓掌]", "[晕]", "[悲伤]", "[抓狂]", "[黑线]", "[阴险]", "[怒骂]",
			"[心]", "[伤心]", "[猪头]", "[ok]", "[耶]", "[good]", "[不要]",
			"[赞]", "[来]", "[弱]", "[del]" },
		{ "[蜡烛]", "[钟]", "[话筒]", "[蛋糕]", "[come手势]", "[good手势]",
			"[bad手势]", "[nono手势]", "[ok手势]", "[yeh手势]",
			"[moya亲亲]", "[moya偷笑]", "[傻眼]", "[兴奋]", "[再见]",
			"[moya可怜]", "[moya可爱]", "[del]" },
		{ "[moya吃惊]", "[吐白沫]", "[moya呵呵]", "[moya哈哈]", "[moya哼]",
			"[喜欢]", "[嘘！安静]", "[moya嘻嘻]", "[moya困]",
			"[moya失望]", "[奸笑]", "[好吃]", "[moya委屈]",
			"[moya害羞]", "[moya怒]", "[moya思考]", "[打哈秋]", "[del]" },
		{ "[抛媚眼]", "[moya抱抱]", "[流汗]", "[流泪]", "[moya爱你]",
			"[moya生病]", "[moya疑问]", "[moya睡觉]", "[moya花心]",
			"[见钱眼开]", "[调皮]", "[送花]", "[moya鄙视]", "[moya闭嘴]",
			"[moya鼓掌]", "[bad手势]", "[del]" } };
	static {
		// Rows of resIdPage1 and strArrayPage1 run in parallel, 18 entries on the first six pages
		// and 17 on the last, so [i][j] pairs a key with its image; a row of unequal length would
		// throw ArrayIndexOutOfBoundsException here during class initialization.
		for (int i = 0; i < resIdPage1.length; i++)
			for (int j = 0; j < resIdPage1[i].length; j++) {
				addPattern(emoticons, strArrayPage1[i][j], resIdPage1[i][j]);
			}
	}

	/**
	 * GIF names for the second set, eight per page and five on the last; EmotionItemClick sends
	 * these strings, and getGif matches them back by the prefix "mt_".
	 */
	private String[][] strArrayPageGif = {
		{ "mt_anger", "mt_be_excited", "mt_beybey", "mt_clap", "mt_contempt",
			"mt_cute", "mt_delicious", "mt_despair" },
		{ "mt_doubt", "mt_dumbfounded", "mt_flowers", "mt_giggle",
			"mt_grievance", "mt_haha", "mt_hee_hee", "mt_hehe" },
		{ "mt_hug", "mt_hum", "mt_kiss", "mt_like", "mt_love_you",
			"mt_mahogany", "mt_money_eyes", "mt_naughty" },
		{ "mt_ogle", "mt_quiet", "mt_shoushi_bad", "mt_shoushi_come",
			"mt_shoushi_fuck", "mt_shoushi_good", "mt_shoushi_nono",
			"mt_shoushi_ok" },
		{ "mt_shoushi_yeh", "mt_shut", "mt_shy", "mt_sick",
			"mt_sinister_smile", "mt_sleep", "mt_sleepy", "mt_sneeze" },
		{ "mt_surprised", "mt_sweat", "mt_tears", "mt_think", "mt_tubai_mo" } };

	/**
	 * Third set, 26 names starting "mt1_stickerb" over four pages; getGif picks this table for
	 * that prefix.
	 */
	private String[][] strArrayPage1Gif = {
		{ "mt1_stickerb_001", "mt1_stickerb_002", "mt1_stickerb_003",
			"mt1_stickerb_004", "mt1_stickerb_005", "mt1_stickerb_006",
			"mt1_stickerb_007", "mt1_stickerb_008" },
		{ "mt1_stickerb_009", "mt1_stickerb_010", "mt1_stickerb_011",
			"mt1_stickerb_012", "mt1_stickerb_013", "mt1_stickerb_014",
			"mt1_stickerb_015", "mt1_stickerb_016" },
		{ "mt1_stickerb_017", "mt1_stickerb_018", "mt1_stickerb_019",
			"mt1_stickerb_020", "mt1_stickerb_021", "mt1_stickerb_022",
			"mt1_stickerb_023", "mt1_stickerb_024" },
		{ "mt1_stickerb_025", "mt1_stickerb_026" }};

	
	/**
	 * Fourth set, 22 names mixing "mt1_stickerc" and "mt1_stickerr" over three pages; getGif
	 * chooses this table for either prefix.
	 */
	private String[][] strArrayPage2Gif = {
			//mt1_stickerc
			{ 
			  "mt1_stickerc_001", "mt1_stickerc_002", "mt1_stickerc_003", "mt1_stickerc_004",
			  "mt1_stickerc_005", "mt1_stickerc_006", "mt1_stickerc_007", "mt1_stickerc_008" 
			},
			{ 
				"mt1_stickerc_009", "mt1_stickerc_010", "mt1_stickerc_011", "mt1_stickerc_012",
				"mt1_stickerc_013",
				//mt1_stickerr
				"mt1_stickerr_001", "mt1_stickerr_002", "mt1_stickerr_003",
			},
			{ 
				"mt1_stickerr_004", "mt1_stickerr_005", "mt1_stickerr_006", "mt1_stickerr_007", 
				"mt1_stickerr_008", "mt1_stickerr_009"
			},
	};

	/**
	 * Pattern.quote makes the square brackets match literally, so "[哈哈]" matches only that exact
	 * text rather than acting as a character class.
	 */
	private static void addPattern(Map<Pattern, Integer> map, String smile,
			int resource) {
		map.put(Pattern.compile(Pattern.quote(smile)), resource);
	}

	/**
	 * Same quoting, for maps whose value is a string instead of a drawable id.
	 */
	private static void addPattern(Map<Pattern, String> map, String smile,
			String resource) {
		map.put(Pattern.compile(Pattern.quote(smile)), resource);
	}

	/**
	 * Leaves the views, cache table, queue and loader null; only members that avoid them, such as
	 * getGif, clearCache and the static helpers, work on such an instance.
	 */
	public ChatFaceUtils() {
	}

	public ChatFaceUtils(ChatActivity ctx, EditText editField,
			ViewPager viewPager) {
		mContext = ctx;
		mEditField = editField;
		mViewPager = viewPager;

		// The radio group, dot layout and pager are looked up in the activity's current layout, so
		// its content view must already be set.
		face_button = (RadioGroup) ctx.findViewById(R.id.face_btn_layout);

		hashRefs = new Hashtable<String, MySoftRef>();
		q = new ReferenceQueue<Bitmap>();

		opts = new BitmapFactory.Options();
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		opts.inPurgeable = true;
		opts.inInputShareable = true;

		chat_face_point_loy = (LinearLayout) ctx
				.findViewById(R.id.chat_face_point_loy);
		// Each check change rebuilds dots, pages and adapters from scratch for the chosen set; ids
		// outside the four leave the panel as it is.
		face_button
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.default_face) {
							initViewPager1();
						} else if (checkedId == R.id.moya_face_gif) {
							initViewPager2();
						} else if (checkedId == R.id.stickerb_gif) {
							initViewPager3();
						} else if(checkedId == R.id.face_other){
							initViewPager4();
						}
					}
				});

		imageLoader = new MXImageLoader(ctx);
		// Builds the first set directly, since setting the listener does not fire it; this needs
		// chat_face_point_loy and imageLoader assigned above, because the build clears the dot
		// layout and hands the loader to adapters.
		initViewPager1();
	}

	/**
	 * String.valueOf drops any spans already on text and turns a null into the text "null"; the
	 * keys then get ImageSpans at the drawables' own size.
	 */
	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = spannableFactory.newSpannable(String.valueOf(text));
		addSmiles(context, spannable);
		return spannable;
	}

	/**
	 * Like the two-argument form, but each image's intrinsic size is divided by scale, e.g. 1.5
	 * shrinks a 72-pixel image to 48.
	 */
	public static Spannable getSmiledText(Context context, CharSequence text,float scale) {
		Spannable spannable = spannableFactory.newSpannable(String.valueOf(text));
		addSmiles(context, spannable,scale);
		return spannable;
	}

	/**
	 * Returns the cached bitmap for a GIF name while its soft reference still holds one; otherwise
	 * drops the stale entry and decodes from disk, which recaches it. The result is null when the
	 * file is missing or cannot be decoded, and a failed decode is not cached, so the next call
	 * tries the file again.
	 */
	public Bitmap GetBitmapFromRes(String resId) {
		String keyRes = String.valueOf(resId);
		Bitmap retBmp = null;
		if (hashRefs.containsKey(keyRes)) {
			MySoftRef mysf = hashRefs.get(keyRes);
			Bitmap bitmap = mysf.get();
			if (bitmap == null) {
				hashRefs.remove(keyRes);
				retBmp = BitmapFromRes(resId);
			} else {
				retBmp = bitmap;
			}
		} else {
			retBmp = BitmapFromRes(resId);
		}
		return retBmp;
	}

	private Bitmap BitmapFromRes(String resId) {
		Bitmap bmpRet = null;
		String keyRes = String.valueOf(resId);
		// The path is the GIF folder constant plus the name plus ".gif", e.g. "mt_hug" becomes
		// GIF_FOLDER + "mt_hug.gif".
		String path = Constant.GIF_FOLDER + resId + ".gif";
		bmpRet = NBSBitmapFactoryInstrumentation.decodeFile(path);

		if (bmpRet != null) {
			addMyCacheBitmap(bmpRet, keyRes);
		}
		return bmpRet;
	}

	/**
	 * Adds a bitmap decoded elsewhere unless the key already holds a live one, in which case the
	 * passed bitmap is ignored and the existing one kept.
	 */
	public void addCacheBitmap(Bitmap bmp, String key) {
		if (hashRefs.containsKey(key)) {
			MySoftRef ref = hashRefs.get(key);
			Bitmap b = ref.get();
			if (b == null) {
				hashRefs.remove(key);
				addMyCacheBitmap(bmp, key);
			}
		} else {
			addMyCacheBitmap(bmp, key);
		}
	}

	/**
	 * Drains cleared references first so the table does not keep growing with dead entries, then
	 * stores the new reference registered with q.
	 */
	private void addMyCacheBitmap(Bitmap bmp, String key) {
		cleanCache();
		MySoftRef ref = new MySoftRef(bmp, q, key);
		hashRefs.put(key, ref);
	}

	/**
	 * poll never blocks, so this only removes references the GC has already enqueued; q is null on
	 * an instance made with the empty constructor.
	 */
	private void cleanCache() {
		if (q == null)
			return;

		MySoftRef ref = null;
		// _key links a cleared reference back to its table entry, since get() on it now returns
		// null.
		while ((ref = (MySoftRef) q.poll()) != null) {
			hashRefs.remove(ref._key);
		}
	}

	/**
	 * Acts like a backspace that treats a complete bracketed key before the cursor as one unit,
	 * working on the field passed in rather than mEditField.
	 */
	public void deleteFace(PasteEditText mEditField) {
		if (mEditField == null) {
			return;
		}

		Editable editText = mEditField.getText();
		int cursorIndex = mEditField.getSelectionStart(); // 获取光标位置


		// 如果有文字，并且删除不是在第一位
		if (cursorIndex != 0) {
			// Runs only when the cursor is past 0; delLen 1 is the plain one-character fallback.
			int delLen = 1;
			// Only the text up to the cursor is examined, so a key after the cursor is never
			// touched.
			String faceStr = editText.toString().substring(0, cursorIndex);
			char faceChar = faceStr.charAt(faceStr.length() - 1);
			// 判断光标前是否是]
			if (String.valueOf(faceChar).equals("]")) {
				// The last '[' before the cursor starts the candidate key; without one, or without
				// a ']' just before the cursor, a single character is removed.
				int faceStart = faceStr.lastIndexOf("[");

				if (faceStart > -1) {
					String face = faceStr.substring(faceStart);
					// 构建判断性文本
					Spannable spannable = spannableFactory.newSpannable(face);

					boolean isFinish = false;// 标识是否找到表情
					// find() searches the whole candidate and HashMap order is unspecified; any
					// pattern found marks the full candidate for removal. Example: "hi[呵呵]" with
					// the cursor at 6 gives faceStart 2 and face "[呵呵]", so delLen is 4 and
					// delete(2, 6) leaves "hi".
					for (Map.Entry<Pattern, Integer> entry : emoticons.entrySet()) {
						if (!isFinish) {
							Matcher m = entry.getKey().matcher(spannable);
							if (m.find()) {
								delLen = face.length();
								isFinish = true;
							}
						} else {
							break;
						}
					}
				}
			}
			// With no matching key delLen stays 1, so "[abc]" loses only its ']'.
			editText.delete(cursorIndex - delLen, cursorIndex); // 删除表情或字符
		}
	}

	/**
	 * Builds the bracketed-key set: one dot and one grid page per row of resIdPage1, seven in all,
	 * using EmotionImgAdapter over drawable ids and click type 1.
	 */
	public void initViewPager1() {
		int initSize = resIdPage1.length;
		points = new ImageView[initSize];

		// Clears the previous set's dots before adding this set's.
		chat_face_point_loy.removeAllViews();

		for (int i = 0; i < initSize; i++) {
			ImageView point = new ImageView(mContext);
			// All dots start white; a black one appears only once PagerListener sees a page
			// selection.
			point.setBackgroundResource(R.drawable.guide_dot_white);
			// Each dot is 5dp square with a 5dp right margin and 2 pixels below; dip_To_px
			// converts the dp values for this screen.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					CommonUtils.dip_To_px(mContext, 5),
					CommonUtils.dip_To_px(mContext, 5));
			params.setMargins(0, 0, CommonUtils.dip_To_px(mContext, 5), 2);
			point.setLayoutParams(params);
			chat_face_point_loy.addView(point);

			points[i] = point;
		}
		mPagerListener = new PagerListener(points);
		// Looked up again on each build and given a new page-change listener, so the dots follow
		// the set now shown.
		mViewPager = (ViewPager) mContext.findViewById(R.id.view_pager);
		mViewPager.setOnPageChangeListener(mPagerListener);
		List<View> views = new ArrayList<View>();

		for (int i = 0; i < resIdPage1.length; i++) {
			View contentView = LayoutInflater.from(mContext).inflate(
					R.layout.emotion_gridview, null);
			GridView gridView = (GridView) contentView
					.findViewById(R.id.gridView);
			gridView.setSelector(R.drawable.chat_face_bg);
			// The tag holds the page index, read back just below so the click handler knows which
			// row of the table its positions refer to.
			gridView.setTag(i);
			EmotionImgAdapter adapter = new EmotionImgAdapter(mContext,
					resIdPage1[i]);
			adapter.setImageLoader(imageLoader);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new EmotionItemClick(
					(Integer) gridView.getTag(), strArrayPage1, 1));

			views.add(contentView);
		}
		// Setting a new adapter replaces the previous set's pages.
		mViewPager.setAdapter(new EmotionPagerAdapter(views));
	}

	/**
	 * 初始化摩亚GIF
	 */
	public void initViewPager2() {
		// Built like initViewPager1, but pages come from strArrayPageGif and are shown by
		// EmotionGifAdapter in chat_face_gridview; clicks use type 2, which sends the name instead
		// of inserting text.
		int initSize = strArrayPageGif.length;
		points = new ImageView[initSize];

		chat_face_point_loy.removeAllViews();

		for (int i = 0; i < initSize; i++) {
			ImageView point = new ImageView(mContext);
			point.setBackgroundResource(R.drawable.guide_dot_white);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					CommonUtils.dip_To_px(mContext, 5),
					CommonUtils.dip_To_px(mContext, 5));
			params.setMargins(0, 0, CommonUtils.dip_To_px(mContext, 5), 2);
			point.setLayoutParams(params);
			chat_face_point_loy.addView(point);

			points[i] = point;
		}
		mPagerListener = new PagerListener(points);
		mViewPager = (ViewPager) mContext.findViewById(R.id.view_pager);
		mViewPager.setOnPageChangeListener(mPagerListener);
		List<View> views = new ArrayList<View>();

		for (int i = 0; i < strArrayPageGif.length; i++) {
			View contentView = LayoutInflater.from(mContext).inflate(
					R.layout.chat_face_gridview, null);
			GridView gridView = (GridView) contentView
					.findViewById(R.id.gridView);
			gridView.setSelector(R.drawable.chat_face_bg);
			gridView.setTag(i);
			
			EmotionGifAdapter adapter = new EmotionGifAdapter(mContext,
					imageLoader, strArrayPageGif[i], 2);
			adapter.setChatFaceUtils(this);
			gridView.setAdapter(adapter);
			gridView.setColumnWidth(20);

				gridView.setOnItemClickListener(new EmotionItemClick(
						(Integer) gridView.getTag(), strArrayPageGif, 2));
			views.add(contentView);
		}
		mViewPager.setAdapter(new EmotionPagerAdapter(views));
	}

	/**
	 * Third set from strArrayPage1Gif with click type 3; its grids also set 5-pixel vertical
	 * spacing between rows.
	 */
	public void initViewPager3() {
		int initSize = strArrayPage1Gif.length;
		chat_face_point_loy.removeAllViews();

		points = new ImageView[initSize];

		for (int i = 0; i < initSize; i++) {
			ImageView point = new ImageView(mContext);
			point.setBackgroundResource(R.drawable.guide_dot_white);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					CommonUtils.dip_To_px(mContext, 5),
					CommonUtils.dip_To_px(mContext, 5));
			params.setMargins(0, 0, CommonUtils.dip_To_px(mContext, 5), 2);
			point.setLayoutParams(params);
			chat_face_point_loy.addView(point);

			points[i] = point;
		}
		mPagerListener = new PagerListener(points);
		mViewPager = (ViewPager) mContext.findViewById(R.id.view_pager);
		mViewPager.setOnPageChangeListener(mPagerListener);
		List<View> views = new ArrayList<View>();

		for (int i = 0; i < initSize; i++) {
			View contentView = LayoutInflater.from(mContext).inflate(
					R.layout.chat_face_gridview, null);
			GridView gridView = (GridView) contentView
					.findViewById(R.id.gridView);
			gridView.setVerticalSpacing(5);
			gridView.setSelector(R.drawable.chat_face_bg);
			gridView.setTag(i);

			EmotionGifAdapter adapter = new EmotionGifAdapter(mContext,
					imageLoader, strArrayPage1Gif[i], 2);
			adapter.setChatFaceUtils(this);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new EmotionItemClick(
					(Integer) gridView.getTag(), strArrayPage1Gif, 3));
			views.add(contentView);
		}
		mViewPager.setAdapter(new EmotionPagerAdapter(views));
	}
	
	/**
	 * Fourth set from strArrayPage2Gif, built like the third but with click type 4.
	 */
	public void initViewPager4() {
		int initSize = strArrayPage2Gif.length;
		chat_face_point_loy.removeAllViews();

		points = new ImageView[initSize];

		for (int i = 0; i < initSize; i++) {
			ImageView point = new ImageView(mContext);
			point.setBackgroundResource(R.drawable.guide_dot_white);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					CommonUtils.dip_To_px(mContext, 5),
					CommonUtils.dip_To_px(mContext, 5));
			params.setMargins(0, 0, CommonUtils.dip_To_px(mContext, 5), 2);
			point.setLayoutParams(params);
			chat_face_point_loy.addView(point);

			points[i] = point;
		}
		mPagerListener = new PagerListener(points);
		mViewPager = (ViewPager) mContext.findViewById(R.id.view_pager);
		mViewPager.setOnPageChangeListener(mPagerListener);
		List<View> views = new ArrayList<View>();

		for (int i = 0; i < initSize; i++) {
			View contentView = LayoutInflater.from(mContext).inflate(
					R.layout.chat_face_gridview, null);
			GridView gridView = (GridView) contentView
					.findViewById(R.id.gridView);
			gridView.setVerticalSpacing(5);
			gridView.setSelector(R.drawable.chat_face_bg);
			gridView.setTag(i);

			EmotionGifAdapter adapter = new EmotionGifAdapter(mContext,
					imageLoader, strArrayPage2Gif[i], 2);
			adapter.setChatFaceUtils(this);
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(new EmotionItemClick(
					(Integer) gridView.getTag(), strArrayPage2Gif, 4));
			views.add(contentView);
		}
		mViewPager.setAdapter(new EmotionPagerAdapter(views));
	}
	

	/**
	 * The inserted text is the bracketed key itself with an ImageSpan over all of it, so the
	 * field's string still reads e.g. "[呵呵]" and deleteFace and addSmiles can find the key again;
	 * a null drawable inserts nothing.
	 */
	private void insertDrawableToText(int resId, String text, float densityNum) {
		SpannableString spannableString = new SpannableString(text);
		Drawable drawable = getDrawableByDensity(mContext, resId, densityNum);
		if (drawable != null) {
			ImageSpan imageSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
			spannableString.setSpan(imageSpan, 0, text.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Inserts at the selection start of mEditField, the field given to the constructor.
			mEditField.getText().insert(mEditField.getSelectionStart(),spannableString);// UI界面表示
		}
	}

	/**
	 * 根据手机屏幕密度适应不同分辨率, 动态调整文字一样大小
	 * 
	 * @param context
	 * @param id
	 * @param densityNum
	 * @return
	 */
	private static Drawable getDrawableByDensity(Context context, int id,
			float densityNum) {
		// Bounds are the intrinsic size divided by densityNum and truncated, e.g. 60 by 60 with
		// 1.5 gives 40 by 40; the float division means 0 does not throw but gives infinity, which
		// the int cast turns into Integer.MAX_VALUE.
		Drawable drawable = context.getResources().getDrawable(id);
		try {
			drawable.setBounds(0, 0,
					(int) (drawable.getIntrinsicWidth() / densityNum),
					(int) (drawable.getIntrinsicHeight() / densityNum));
		} catch (Exception e) {
			// An exception while sizing is only printed, and the drawable is returned with
			// whatever bounds it had.
			e.printStackTrace();
		}
		return drawable;
	}

	/**
	 * Scans for every registered key; a match crossed by an existing ImageSpan that reaches
	 * outside it is left alone, while spans lying wholly inside are removed and replaced. Because
	 * getSmiledText starts from a plain String, that check only matters between keys already
	 * spanned earlier in this same loop. Returns true if any span was set, which getSmiledText
	 * ignores.
	 */
	private static boolean addSmiles(Context context, Spannable spannable) {
		boolean hasChanges = false;
		for (Map.Entry<Pattern, Integer> entry : emoticons.entrySet()) {
			Matcher matcher = entry.getKey().matcher(spannable);
			while (matcher.find()) {
				boolean set = true;
				for (ImageSpan span : spannable.getSpans(matcher.start(),
						matcher.end(), ImageSpan.class))
					if (spannable.getSpanStart(span) < matcher.start()
							|| spannable.getSpanEnd(span) > matcher.end()) {
						set = false;
						break;
					} else
						spannable.removeSpan(span);
				if (set) {
					hasChanges = true;
					// 安卓原始缩放
					spannable.setSpan(new ImageSpan(context, entry.getValue()),
							matcher.start(), matcher.end(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				}
			}
		}
		return hasChanges;
	}
	
	/**
	 * Same matching as the two-argument addSmiles, but drawables come from getDrawableByDensity,
	 * so a scale of 2 halves each side.
	 */
	private static boolean addSmiles(Context context, Spannable spannable,float scale) {
		boolean hasChanges = false;
		for (Map.Entry<Pattern, Integer> entry : emoticons.entrySet()) {
			Matcher matcher = entry.getKey().matcher(spannable);
			while (matcher.find()) {
				boolean set = true;
				for (ImageSpan span : spannable.getSpans(matcher.start(), matcher.end(), ImageSpan.class))
					if (spannable.getSpanStart(span) < matcher.start() || spannable.getSpanEnd(span) > matcher.end()) {
						set = false;
						break;
					} else
						spannable.removeSpan(span);
				if (set) {
					hasChanges = true;
					// 定制表情缩放
					Drawable drawable = getDrawableByDensity(context,entry.getValue(), scale);
					spannable.setSpan(new ImageSpan(drawable),matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return hasChanges;
	}

	/**
	 * Click handler for one grid page, holding that page's index and a type that picks the table
	 * and action: 1 inserts or deletes a bracketed key, 2 to 4 send the GIF name from the second,
	 * third or fourth table.
	 */
	class EmotionItemClick implements AdapterView.OnItemClickListener {
		int index;
		String[][] strArray;
		/** Gif的种类,moya 普通表情**/
		int type;

		public EmotionItemClick(int _index, String[][] _strArray, int type) {
			index = _index;
			strArray = _strArray;
			this.type = type;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Each branch reads the table fixed by its type, indexed [page][position].
			if (type == 1) {
				String key = strArrayPage1[index][position];
				// The delete cell ends each page of strArrayPage1; it calls back into the activity
				// instead of editing the field here.
				if (key.equals("[del]")){
					mContext.delFace();
				}else{
					// The adapter item is cast to Integer and used as the drawable id, scaled by
					// 1.5, so a 60-pixel image shows at 40.
					insertDrawableToText((Integer) parent.getAdapter().getItem(position), key, 1.5f);
				}
			} else if (type == 2) {
				mContext.sendGif(strArrayPageGif[index][position]);
			} else if (type == 3) {
				mContext.sendGif(strArrayPage1Gif[index][position]);
			} else if (type == 4){
				mContext.sendGif(strArrayPage2Gif[index][position]);
			}
		}
	}

	/**
	 * SoftReference that remembers its key, since a cleared reference no longer gives access to
	 * the bitmap that identified it.
	 */
	private class MySoftRef extends SoftReference<Bitmap> {
		private String _key = "0001L";

		public MySoftRef(Bitmap bmp, ReferenceQueue<Bitmap> q, String key) {
			super(bmp, q);
			_key = key;
		}
	}

	/**
	 * Runs on a new thread and returns at once: drains cleared references, empties the loader's
	 * memory cache and the whole table, then asks for a collection and finalization.
	 */
	public void clearCache() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				cleanCache();
				if (imageLoader != null) {
					imageLoader.clearMemory();
				}

				if (hashRefs != null) {
					hashRefs.clear();
				}

				// System.gc and runFinalization only request this work; the VM may not act on
				// them.
				System.gc();
				System.runFinalization();
			}
		}).start();

	}

	/**
	 * Tracks page selection for the dot row handed to it; only onPageSelected does any work.
	 */
	class PagerListener implements ViewPager.OnPageChangeListener {

		ImageView[] imgArray;

		public PagerListener(ImageView[] array) {
			this.imgArray = array;
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// Paints the dot at the selected index black and every other dot white; an index
			// beyond the array leaves all of them white.
			for (int i = 0; i < imgArray.length; i++) {
				imgArray[i]
						.setBackgroundResource(i == arg0 ? R.drawable.guide_dot_black
								: R.drawable.guide_dot_white);
			}
		}

	}

	/**
	 * 获取GIF
	 * 
	 * @param gifView
	 * @param context
	 * @param content
	 */
	public void getGif(GifImageView gifView, Context context,
			String content) {
		// A null name draws nothing and leaves the view untouched.
		if (content == null) {
			return;
		}
		String[][] gifType = null;
		// chat_gif_width_min is the default size, kept for every name except those starting "mt_".
		int gifWidth = (int) context.getResources().getDimension(
				R.dimen.chat_gif_width_min);
		// Names starting "mt_" get the wider chat_gif_width and strArrayPageGif, the sticker
		// prefixes pick the third or fourth table, and any other name gets no table and so no
		// image, though the view is still resized.
		if (content != null && content.startsWith("mt_")) {
			gifType = strArrayPageGif;
			gifWidth = (int) context.getResources().getDimension(
					R.dimen.chat_gif_width);
		} else if (content.startsWith("mt1_stickerb")) {
			gifType = strArrayPage1Gif;
		} else if (content.startsWith("mt1_stickerr") || content.startsWith("mt1_stickerc")) {
			gifType = strArrayPage2Gif;
		}
		Log.d("chatdev", "------------content--------" + content);
		// The view becomes a square of gifWidth pixels, using params for a RelativeLayout parent.
		gifView.setLayoutParams(new RelativeLayout.LayoutParams(gifWidth, gifWidth));

		// replace removes every ".gif", not only the suffix, so "mt_hug.gif" becomes "mt_hug".
		if (content.endsWith(".gif")) {
			content = content.replace(".gif", "");
		}
		if (gifType != null) {
			int length = gifType.length;
			for (int i = 0; i < length; i++) {
				int len2 = gifType[i].length;
				for (int j = 0; j < len2; j++) {
					// contains rather than equals, so a longer name also matches shorter ones:
					// "mt_sleepy" matches both "mt_sleep" and "mt_sleepy" and loads twice. The
					// resource loaded is always the one named by content, so a match only decides
					// whether loading happens.
					if (content.contains(gifType[i][j])) {
						GifDrawable gifDrawable = ChatImageLoader.loadGif(
								context, getImageResource(context, content));
						if (gifDrawable != null) {
							gifView.setDrawingCacheEnabled(false);
							gifView.setImageDrawable(gifDrawable);
						}
					}
				}
			}
		}
	}

	/**
	 * getIdentifier looks the name up among the app's drawables and returns 0 when there is none.
	 */
	public static int getImageResource(Context context, String ImgName) {
		int imageResource = context.getResources().getIdentifier(ImgName,
				"drawable", context.getPackageName());
		return imageResource;
	}

	/**
	 * 获取GIF
	 * 
	 * @param gifView
	 * @param context
	 * @param gifs
	 * @param content
	 */
	public void getGif(GifImageView gifView, Context context,
			Map<Pattern, Integer> gifs, String content) {
		// Every match of every pattern loads and sets its GIF in turn, so with several keys in
		// content the last one loaded stays visible; map order is unspecified.
		SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(
				content);
		for (Map.Entry<Pattern, Integer> entry : gifs.entrySet()) {
			Matcher matcher = entry.getKey().matcher(spannableBuilder);
			while (matcher.find()) {
				GifDrawable gifDrawable = ChatImageLoader.loadGif(context,
						entry.getValue());
				if (gifDrawable != null) {
					gifView.setDrawingCacheEnabled(false);
					gifView.setImageDrawable(gifDrawable);
				}
			}
		}
	}
}
