package com.lanretix.tantan.mm.resources;

public final class R {
	public static final class drawable {
		public static final int app_icon = 0x7f070054;
		public static final int auth_line_guest_play_terms_bottom_line = 0x7f070055;
		public static final int auth_line_guest_play_terms_button_allow = 0x7f070056;
		public static final int auth_line_guest_play_terms_button_cancel = 0x7f070057;
		public static final int auth_line_guest_play_terms_navbar_bg = 0x7f070058;
		public static final int auth_line_welcome_bg_land = 0x7f070059;
		public static final int auth_line_welcome_bg_port = 0x7f07005a;
		public static final int ic_launcher = 0x7f07008f;
		public static final int ic_stat = 0x7f070092;
		public static final int lead_line_btn_small_normal = 0x7f070094;
		public static final int lead_line_btn_small_pressed = 0x7f070095;
		public static final int li_login_img = 0x7f070096;
		public static final int li_login_img_w = 0x7f070097;
		public static final int login_btn_guest = 0x7f070098;
		public static final int login_btn_icon_line = 0x7f070099;
		public static final int login_btn_login_line_01 = 0x7f07009a;
	}
	public static final class integer {
		public static final int google_play_services_version = 0x7f090004;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f06004b;
		public static final int activity_vertical_margin = 0x7f06004c;
	}
	public static final class string {
		public static final int auth_line_button_cancel = 0x7f0d001e;
		public static final int auth_line_button_close = 0x7f0d001f;
		public static final int auth_line_button_ok = 0x7f0d0020;
		public static final int auth_line_game_terms_allow = 0x7f0d0021;
		public static final int auth_line_game_terms_cancel = 0x7f0d0022;
		public static final int auth_line_game_terms_loading = 0x7f0d0023;
		public static final int auth_line_game_terms_reload = 0x7f0d0024;
		public static final int auth_line_game_terms_title = 0x7f0d0025;
		public static final int auth_line_guest_connect = 0x7f0d0026;
		public static final int auth_line_guest_message_1 = 0x7f0d0027;
		public static final int auth_line_guest_message_2 = 0x7f0d0028;
		public static final int auth_line_lead_message_1 = 0x7f0d0029;
		public static final int auth_line_lead_message_2 = 0x7f0d002a;
		public static final int auth_line_line_connect = 0x7f0d002b;
		public static final int litmus_agree_message = 0x7f0d0056;
		public static final int litmus_agree_permit = 0x7f0d0057;
		public static final int litmus_agree_refuse = 0x7f0d0058;
		public static final int litmus_confirm = 0x7f0d0059;
		public static final int litmus_detected_cheating = 0x7f0d005a;
		public static final int app_name = 0x7f0d001d;
	}
	public static final class color {
		public static final int auth_line_game_terms_allow_button_text_shadow = 0x7f05001a;
		public static final int auth_line_game_terms_bottom = 0x7f05001b;
		public static final int auth_line_game_terms_button_text = 0x7f05001c;
		public static final int auth_line_game_terms_cancel_button_text_shadow = 0x7f05001d;
		public static final int auth_line_game_terms_topbar_text = 0x7f05001e;
		public static final int auth_line_game_welcome_background_land = 0x7f05001f;
		public static final int auth_line_game_welcome_background_port = 0x7f050020;
		public static final int auth_line_game_welcome_guest_connect_button_shadow = 0x7f050021;
		public static final int auth_line_game_welcome_guest_connect_button_text = 0x7f050022;
		public static final int auth_line_game_welcome_line_connect_button_shadow = 0x7f050023;
		public static final int auth_line_game_welcome_line_connect_button_text = 0x7f050024;
		public static final int auth_line_lead_message_1 = 0x7f050025;
		public static final int auth_line_lead_message_2 = 0x7f050026;
		public static final int black = 0x7f05002b;
		public static final int gray = 0x7f050063;
		public static final int white = 0x7f05008b;
	}
	public static final class layout {
		public static final int activity_main = 0x7f0a001b;
		public static final int line_game_leadlinelogin_view_land = 0x7f0a0023;
		public static final int line_game_leadlinelogin_view_port = 0x7f0a0024;
		public static final int line_game_terms = 0x7f0a0025;
		public static final int line_game_welcome_view_land = 0x7f0a0026;
		public static final int line_game_welcome_view_port = 0x7f0a0027;
	}
	public static final class id {
		public static final int auth_line_game_terms_bottom = 0x7f080021;
		public static final int auth_line_game_terms_content = 0x7f080022;
		public static final int auth_line_game_terms_progressbar = 0x7f080023;
		public static final int auth_line_game_terms_topbar = 0x7f080024;
		public static final int auth_line_game_terms_webview = 0x7f080025;
		public static final int auth_line_lead_center = 0x7f080026;
		public static final int auth_line_lead_topbar = 0x7f080027;
		public static final int buttonApiCall = 0x7f080034;
		public static final int buttonStartGame = 0x7f080036;
		public static final int cacheInteval = 0x7f080037;
		public static final int editTextCacheInterval = 0x7f080055;
		public static final int editTextCount = 0x7f080056;
		public static final int editTextFactor = 0x7f080057;
		public static final int editTextNewScore = 0x7f080058;
		public static final int editTextStartIndex = 0x7f080059;
		public static final int guestAuthCheck = 0x7f080063;
		public static final int guestAuthCheckView = 0x7f080064;
		public static final int imageView_li_login_img = 0x7f08006c;
		public static final int imageView_li_login_img_w = 0x7f08006d;
		public static final int imageView_line_game_welcome_bg_port = 0x7f08006e;
		public static final int imageView_line_welcome_bg_land = 0x7f08006f;
		public static final int layout3 = 0x7f080074;
		public static final int layout4 = 0x7f080075;
		public static final int layoutCache = 0x7f080076;
		public static final int layoutChannelGW = 0x7f080077;
		public static final int layoutPresent = 0x7f080078;
		public static final int layoutRanking = 0x7f080079;
		public static final int lineAuthCheck = 0x7f08007e;
		public static final int network = 0x7f080086;
		public static final int rankingCount = 0x7f08009a;
		public static final int rankingFactor = 0x7f08009b;
		public static final int rankingNewScore = 0x7f08009c;
		public static final int rankingStartIndex = 0x7f08009d;
		public static final int result_message = 0x7f08009e;
		public static final int scrollView1 = 0x7f0800a6;
		public static final int spinner1 = 0x7f0800b8;
		public static final int spinner2 = 0x7f0800b9;
		public static final int spinnerContentIdList = 0x7f0800ba;
		public static final int spinnerFriendsList = 0x7f0800bb;
		public static final int spinnerReceivedPresentList = 0x7f0800bc;
		public static final int termAgree = 0x7f0800c8;
		public static final int termDisagree = 0x7f0800c9;
		public static final int textView3 = 0x7f0800ce;
	}
	public static final class style {
		public static final int AppBaseTheme = 0x7f0e0005;
		public static final int AppTheme = 0x7f0e0006;
	}
	public static final class array {
		public static final int apiAuthAdapter = 0x7f020000;
		public static final int apiBilling = 0x7f020001;
		public static final int apiChannelGW = 0x7f020002;
		public static final int apiGroup = 0x7f020003;
		public static final int apiLan = 0x7f020004;
		public static final int apiLitmus = 0x7f020005;
		public static final int apiLogin = 0x7f020006;
		public static final int apiNelo = 0x7f020007;
		public static final int apiNpush = 0x7f020008;
		public static final int apiPresent = 0x7f020009;
		public static final int apiRanking = 0x7f02000a;
		public static final int apiUILanguage = 0x7f02000b;
	}
}
