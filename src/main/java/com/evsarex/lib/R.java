package com.evsarex.lib;

public final class R {
	public static final class anim {
		public static final int reverse_anim = 2130968597;
		public static final int rotating = 2130968598;
		public static final int slide_in_from_bottom = 2130968604;
		public static final int slide_in_from_top = 2130968605;
		public static final int slide_out_to_bottom = 2130968607;
		public static final int slide_out_to_top = 2130968608;
	}

	public static final class array {
		public static final int sharesdk_list = 2131230722;
	}

	public static final class attr {
		public static final int PullMode = 2130771987;
		public static final int autoStart = 2130772003;
		public static final int endValue = 2130772001;
		public static final int formatText = 2130772002;
		public static final int gridColor = 2130771991;
		public static final int hasStickyHeaders = 2130772006;
		public static final int incrementValue = 2130771999;
		public static final int isDrawingListUnderStickyHeader = 2130772007;
		public static final int lineColor = 2130771990;
		public static final int lineWidth = 2130771992;
		public static final int passwordLength = 2130771993;
		public static final int passwordTransformation = 2130771994;
		public static final int passwordType = 2130771995;
		public static final int prefix = 2130771996;
		public static final int ptrAdapterViewBackground = 2130771984;
		public static final int ptrAnimationStyle = 2130771980;
		public static final int ptrDrawable = 2130771974;
		public static final int ptrDrawableBottom = 2130771986;
		public static final int ptrDrawableEnd = 2130771976;
		public static final int ptrDrawableStart = 2130771975;
		public static final int ptrDrawableTop = 2130771985;
		public static final int ptrHeaderBackground = 2130771969;
		public static final int ptrHeaderSubTextColor = 2130771971;
		public static final int ptrHeaderTextAppearance = 2130771978;
		public static final int ptrHeaderTextColor = 2130771970;
		public static final int ptrListViewExtrasEnabled = 2130771982;
		public static final int ptrMode = 2130771972;
		public static final int ptrOverScroll = 2130771977;
		public static final int ptrRefreshableViewBackground = 2130771968;
		public static final int ptrRotateDrawableWhilePulling = 2130771983;
		public static final int ptrScrollingWhileRefreshingEnabled = 2130771981;
		public static final int ptrShowIndicator = 2130771973;
		public static final int ptrSubHeaderTextAppearance = 2130771979;
		public static final int startValue = 2130772000;
		public static final int stickyListHeadersListViewStyle = 2130772005;
		public static final int suffix = 2130771997;
		public static final int textColor = 2130771988;
		public static final int textSize = 2130771989;
		public static final int timeInterval = 2130771998;
		public static final int type = 2130772004;
	}

	public static final class color {
		public static final int black = 2131099654;
		public static final int blacktwo = 2131099656;
		public static final int gray = 2131099655;
		public static final int hint_color = 2131099651;
		public static final int light_blue = 2131099657;
		public static final int mx_black_95 = 2131099650;
		public static final int tm = 2131099652;
		public static final int white = 2131099653;
	}

	public static final class drawable {
		public static final int ag = 2130837527;
		public static final int auth_follow_cb_chd = 2130837536;
		public static final int auth_follow_cb_unc = 2130837537;
		public static final int auth_title_back = 2130837539;
		public static final int blue_point = 2130837618;
		public static final int btn_back_nor = 2130837623;
		public static final int classic_platform_corners_bg = 2130837716;
		public static final int default_ptr_flip = 2130837752;
		public static final int default_ptr_rotate = 2130837753;
		public static final int edittext_back = 2130837772;
		public static final int ic_launcher = 2130837988;
		public static final int img_cancel = 2130838127;
		public static final int indicator_bg_bottom = 2130838138;
		public static final int indicator_bg_top = 2130838139;
		public static final int kiss_h = 2130838143;
		public static final int lib_loading = 2130838146;
		public static final int light_blue_point = 2130838147;
		public static final int load_failed = 2130838150;
		public static final int load_succeed = 2130838151;
		public static final int loading_refresh = 2130838153;
		public static final int logo_facebook = 2130838163;
		public static final int logo_sinaweibo = 2130838184;
		public static final int logo_twitter = 2130838188;
		public static final int logo_wechat = 2130838190;
		public static final int logo_wechatmoments = 2130838192;
		public static final int pin = 2130838409;
		public static final int pull_icon_big = 2130838416;
		public static final int pullup_icon_big = 2130838417;
		public static final int refresh_arrow = 2130838429;
		public static final int refresh_failed = 2130838430;
		public static final int refresh_succeed = 2130838431;
		public static final int refreshing = 2130838432;
		public static final int shake = 2130838492;
		public static final int skyblue_actionbar_back_btn = 2130838542;
		public static final int skyblue_actionbar_ok_btn = 2130838543;
		public static final int skyblue_editpage_bg = 2130838544;
		public static final int skyblue_editpage_close = 2130838545;
		public static final int skyblue_editpage_divider = 2130838546;
		public static final int skyblue_editpage_image_bg = 2130838547;
		public static final int skyblue_editpage_image_remove = 2130838548;
		public static final int skyblue_logo_facebook = 2130838563;
		public static final int skyblue_logo_facebook_checked = 2130838564;
		public static final int skyblue_logo_facebookmessenger = 2130838565;
		public static final int skyblue_logo_facebookmessenger_checked = 2130838566;
		public static final int skyblue_logo_sinaweibo = 2130838605;
		public static final int skyblue_logo_sinaweibo_checked = 2130838606;
		public static final int skyblue_logo_twitter = 2130838615;
		public static final int skyblue_logo_twitter_checked = 2130838616;
		public static final int skyblue_platform_checked = 2130838633;
		public static final int skyblue_platform_checked_disabled = 2130838634;
		public static final int skyblue_platform_list_item = 2130838635;
		public static final int skyblue_platform_list_item_selected = 2130838636;
		public static final int skyblue_platform_list_selector = 2130838637;
		public static final int ssdk_auth_title_back = 2130838640;
		public static final int ssdk_back_arr = 2130838641;
		public static final int ssdk_logo = 2130838642;
		public static final int ssdk_oks_ptr_ptr = 2130838643;
		public static final int ssdk_oks_shake_to_share_back = 2130838644;
		public static final int ssdk_title_div = 2130838667;
		public static final int title_back = 2130838693;
		public static final int title_shadow = 2130838694;
		public static final int view_loading = 2130838697;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 2131427328;
		public static final int activity_vertical_margin = 2131427329;
		public static final int header_footer_left_right_padding = 2131427333;
		public static final int header_footer_top_bottom_padding = 2131427334;
		public static final int indicator_corner_radius = 2131427331;
		public static final int indicator_internal_padding = 2131427332;
		public static final int indicator_right_padding = 2131427330;
	}

	public static final class id {
		public static final int action_settings = 2131364021;
		public static final int both = 2131361795;
		public static final int bottom = 2131361802;
		public static final int btn_start = 2131364018;
		public static final int decimal = 2131361809;
		public static final int disabled = 2131361792;
		public static final int fl_inner = 2131363930;
		public static final int flip = 2131361800;
		public static final int gif_show = 2131362276;
		public static final int head_arrowImageView = 2131363240;
		public static final int head_contentLayout = 2131363239;
		public static final int head_lastUpdatedTextView = 2131363243;
		public static final int head_progressBar = 2131363241;
		public static final int head_rootLayout = 2131363238;
		public static final int head_tipsTextView = 2131363242;
		public static final int head_view = 2131363941;
		public static final int inputView = 2131363237;
		public static final int integer = 2131361808;
		public static final int iv_pic = 2131364017;
		public static final int listview = 2131362059;
		public static final int loadmore_view = 2131363831;
		public static final int loading_icon = 2131363833;
		public static final int loadstate_iv = 2131363835;
		public static final int loadstate_tv = 2131363834;
		public static final int manualOnly = 2131361796;
		public static final int next = 2131363908;
		public static final int none = 2131361803;
		public static final int numberPassword = 2131361804;
		public static final int progress = 2131363907;
		public static final int pullDownFromTop = 2131361797;
		public static final int pullFromEnd = 2131361794;
		public static final int pullFromStart = 2131361793;
		public static final int pullUpFromBottom = 2131361798;
		public static final int pull_icon = 2131363942;
		public static final int pull_to_refresh_image = 2131363931;
		public static final int pull_to_refresh_load_progress = 2131363829;
		public static final int pull_to_refresh_loadmore_text = 2131363830;
		public static final int pull_to_refresh_progress = 2131363932;
		public static final int pull_to_refresh_sub_text = 2131363934;
		public static final int pull_to_refresh_text = 2131363933;
		public static final int pullup_icon = 2131363832;
		public static final int refreshing_icon = 2131363943;
		public static final int rotate = 2131361799;
		public static final int scrollview = 2131361810;
		public static final int state_iv = 2131363945;
		public static final int state_tv = 2131363944;
		public static final int swipe_layout = 2131363940;
		public static final int textPassword = 2131361805;
		public static final int textView1 = 2131362001;
		public static final int textVisiblePassword = 2131361806;
		public static final int textWebPassword = 2131361807;
		public static final int top = 2131361801;
		public static final int viewGroup = 2131364020;
		public static final int viewPager = 2131364019;
	}

	public static final class layout {
		public static final int activity_gifimageview = 2130903108;
		public static final int activity_main = 2130903132;
		public static final int grid_psw_divider = 2130903326;
		public static final int grid_psw_textview = 2130903327;
		public static final int gridpasswordview = 2130903328;
		public static final int head = 2130903329;
		public static final int listview_footer = 2130903465;
		public static final int load_more = 2130903466;
		public static final int page_view_h = 2130903480;
		public static final int pull_to_refresh_header_horizontal = 2130903490;
		public static final int pull_to_refresh_header_vertical = 2130903491;
		public static final int refresh = 2130903495;
		public static final int refresh_head = 2130903496;
		public static final int tutorial_item = 2130903525;
		public static final int tutorial_view = 2130903526;
	}

	public static final class menu {
		public static final int main = 2131492869;
	}

	public static final class string {
		public static final int action_settings = 2131165298;
		public static final int app_name = 2131165296;
		public static final int btn_start = 2131165299;
		public static final int chat_refreshed = 2131165323;
		public static final int hello_world = 2131165297;
		public static final int instapager_login_html = 2131165192;
		public static final int last_reflesh = 2131165311;
		public static final int load = 2131165309;
		public static final int load_fail = 2131165320;
		public static final int load_succeed = 2131165319;
		public static final int loading = 2131165318;
		public static final int not_network = 2131165321;
		public static final int pull_to_refresh = 2131165291;
		public static final int pullup_to_load = 2131165316;
		public static final int reflesh_refreshing = 2131165313;
		public static final int refresh_fail = 2131165315;
		public static final int refresh_succeed = 2131165314;
		public static final int refreshing = 2131165293;
		public static final int release_to_load = 2131165317;
		public static final int release_to_reflesh = 2131165312;
		public static final int release_to_refresh = 2131165292;
		public static final int service_error = 2131165322;
		public static final int tab_more = 2131165310;
		public static final int today = 2131165307;
		public static final int w1 = 2131165300;
		public static final int w2 = 2131165301;
		public static final int w3 = 2131165302;
		public static final int w4 = 2131165303;
		public static final int w5 = 2131165304;
		public static final int w6 = 2131165305;
		public static final int w7 = 2131165306;
		public static final int yesterday = 2131165308;
	}

	public static final class style {
		public static final int AppBaseTheme = 2131296257;
		public static final int AppTheme = 2131296258;
		public static final int GridPasswordView = 2131296259;
		public static final int GridPasswordView_Divider = 2131296262;
		public static final int GridPasswordView_EditText = 2131296261;
		public static final int GridPasswordView_TextView = 2131296260;
	}

	public static final class styleable {
		public static final int[] CounterView = { 16843087, 2130771996,
			2130771997, 2130771998, 2130771999, 2130772000, 2130772001,
			2130772002, 2130772003, 2130772004 };
		public static final int CounterView_android_text = 0;
		public static final int CounterView_autoStart = 8;
		public static final int CounterView_endValue = 6;
		public static final int CounterView_formatText = 7;
		public static final int CounterView_incrementValue = 4;
		public static final int CounterView_prefix = 1;
		public static final int CounterView_startValue = 5;
		public static final int CounterView_suffix = 2;
		public static final int CounterView_timeInterval = 3;
		public static final int CounterView_type = 9;
		public static final int[] IPullable = { 2130771987 };
		public static final int IPullable_PullMode = 0;
		public static final int[] PullToRefresh = { 2130771968, 2130771969,
			2130771970, 2130771971, 2130771972, 2130771973, 2130771974,
			2130771975, 2130771976, 2130771977, 2130771978, 2130771979,
			2130771980, 2130771981, 2130771982, 2130771983, 2130771984,
			2130771985, 2130771986 };
		public static final int PullToRefresh_ptrAdapterViewBackground = 16;
		public static final int PullToRefresh_ptrAnimationStyle = 12;
		public static final int PullToRefresh_ptrDrawable = 6;
		public static final int PullToRefresh_ptrDrawableBottom = 18;
		public static final int PullToRefresh_ptrDrawableEnd = 8;
		public static final int PullToRefresh_ptrDrawableStart = 7;
		public static final int PullToRefresh_ptrDrawableTop = 17;
		public static final int PullToRefresh_ptrHeaderBackground = 1;
		public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
		public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
		public static final int PullToRefresh_ptrHeaderTextColor = 2;
		public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
		public static final int PullToRefresh_ptrMode = 4;
		public static final int PullToRefresh_ptrOverScroll = 9;
		public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
		public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
		public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
		public static final int PullToRefresh_ptrShowIndicator = 5;
		public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
		public static final int[] StickyListHeadersListView = {
			android.R.attr.scrollbarStyle, android.R.attr.padding,
			android.R.attr.paddingLeft, android.R.attr.paddingTop,
			android.R.attr.paddingRight, android.R.attr.paddingBottom,
			android.R.attr.scrollbars, android.R.attr.fadingEdgeLength,
			android.R.attr.clipToPadding, android.R.attr.listSelector,
			android.R.attr.drawSelectorOnTop,
			android.R.attr.stackFromBottom, android.R.attr.scrollingCache,
			android.R.attr.transcriptMode,
			android.R.attr.cacheColorHint, android.R.attr.divider,
			android.R.attr.dividerHeight, android.R.attr.choiceMode,
			android.R.attr.fastScrollEnabled,
			android.R.attr.overScrollMode,
			android.R.attr.fastScrollAlwaysVisible,
			android.R.attr.requiresFadingEdge,
			R.attr.stickyListHeadersListViewStyle,
			R.attr.hasStickyHeaders,
			R.attr.isDrawingListUnderStickyHeader };
		public static final int StickyListHeadersListView_android_cacheColorHint = 14;
		public static final int StickyListHeadersListView_android_choiceMode = 17;
		public static final int StickyListHeadersListView_android_clipToPadding = 8;
		public static final int StickyListHeadersListView_android_divider = 15;
		public static final int StickyListHeadersListView_android_dividerHeight = 16;
		public static final int StickyListHeadersListView_android_drawSelectorOnTop = 10;
		public static final int StickyListHeadersListView_android_fadingEdgeLength = 7;
		public static final int StickyListHeadersListView_android_fastScrollAlwaysVisible = 20;
		public static final int StickyListHeadersListView_android_fastScrollEnabled = 18;
		public static final int StickyListHeadersListView_android_listSelector = 9;
		public static final int StickyListHeadersListView_android_overScrollMode = 19;
		public static final int StickyListHeadersListView_android_padding = 1;
		public static final int StickyListHeadersListView_android_paddingBottom = 5;
		public static final int StickyListHeadersListView_android_paddingLeft = 2;
		public static final int StickyListHeadersListView_android_paddingRight = 4;
		public static final int StickyListHeadersListView_android_paddingTop = 3;
		public static final int StickyListHeadersListView_android_requiresFadingEdge = 21;
		public static final int StickyListHeadersListView_android_scrollbarStyle = 0;
		public static final int StickyListHeadersListView_android_scrollbars = 6;
		public static final int StickyListHeadersListView_android_scrollingCache = 12;
		public static final int StickyListHeadersListView_android_stackFromBottom = 11;
		public static final int StickyListHeadersListView_android_transcriptMode = 13;
		public static final int StickyListHeadersListView_hasStickyHeaders = 23;
		public static final int StickyListHeadersListView_isDrawingListUnderStickyHeader = 24;
		public static final int StickyListHeadersListView_stickyListHeadersListViewStyle = 22;
		public static final int[] gridPasswordView = { 2130771988, 2130771989,
			2130771990, 2130771991, 2130771992, 2130771993, 2130771994,
			2130771995 };
		public static final int gridPasswordView_gridColor = 3;
		public static final int gridPasswordView_lineColor = 2;
		public static final int gridPasswordView_lineWidth = 4;
		public static final int gridPasswordView_passwordLength = 5;
		public static final int gridPasswordView_passwordTransformation = 6;
		public static final int gridPasswordView_passwordType = 7;
		public static final int gridPasswordView_textColor = 0;
		public static final int gridPasswordView_textSize = 1;
	}
}
