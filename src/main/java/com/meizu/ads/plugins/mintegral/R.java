package com.meizu.ads.plugins.mintegral;

public final class R {
	private R() {
	}

	public static final class xml {
		private xml() {
		}

		public static final int mtg_provider_paths = 0x7f0f0005;

		public static final int network_security_config = 0x7f0f0006;

	}

	public static final class style {
		private style() {
		}

		public static final int mintegral_reward_theme = 0x7f0d0181;

		public static final int mintegral_transparent_theme = 0x7f0d0182;

	}

	public static final class string {
		private string() {
		}

		public static final int mintegral_reward_appdesc = 0x7f0c0099;

		public static final int mintegral_reward_apptitle = 0x7f0c009a;

		public static final int mintegral_reward_clickable_cta_btntext = 0x7f0c009b;

		public static final int mintegral_reward_endcard_ad = 0x7f0c009c;

		public static final int mintegral_reward_endcard_vast_notice = 0x7f0c009d;

		public static final int mintegral_reward_install = 0x7f0c009e;

	}

	public static final class layout {
		private layout() {
		}

		public static final int loading_alert = 0x7f0a0032;

		public static final int mintegral_close_imageview_layout = 0x7f0a0033;

		public static final int mintegral_interstitial_activity = 0x7f0a0034;

		public static final int mintegral_jscommon_authoritylayout = 0x7f0a0035;

		public static final int mintegral_loading_dialog = 0x7f0a0036;

		public static final int mintegral_loading_view = 0x7f0a0037;

		public static final int mintegral_nativex_fullbasescreen = 0x7f0a0038;

		public static final int mintegral_nativex_fullscreen_top = 0x7f0a0039;

		public static final int mintegral_nativex_mtgmediaview = 0x7f0a003a;

		public static final int mintegral_nativex_playerview = 0x7f0a003b;

		public static final int mintegral_playercommon_player_view = 0x7f0a003c;

		public static final int mintegral_reward_activity_video_templete = 0x7f0a003d;

		public static final int mintegral_reward_activity_video_templete_transparent = 0x7f0a003e;

		public static final int mintegral_reward_clickable_cta = 0x7f0a003f;

		public static final int mintegral_reward_endcard_h5 = 0x7f0a0040;

		public static final int mintegral_reward_endcard_native_hor = 0x7f0a0041;

		public static final int mintegral_reward_endcard_native_land = 0x7f0a0042;

		public static final int mintegral_reward_endcard_vast = 0x7f0a0043;

		public static final int mintegral_reward_videoview_item = 0x7f0a0044;

		public static final int mintegral_video_common_alertview = 0x7f0a0045;

	}

	public static final class id {
		private id() {
		}

		public static final int linescroll = 0x7f0700cf;

		public static final int mintegral_close = 0x7f0700d6;

		public static final int mintegral_close_imageview = 0x7f0700d7;

		public static final int mintegral_fb_mediaview_layout = 0x7f0700d8;

		public static final int mintegral_full_animation_content = 0x7f0700d9;

		public static final int mintegral_full_animation_player = 0x7f0700da;

		public static final int mintegral_full_iv_close = 0x7f0700db;

		public static final int mintegral_full_pb_loading = 0x7f0700dc;

		public static final int mintegral_full_player_parent = 0x7f0700dd;

		public static final int mintegral_full_rl_close = 0x7f0700de;

		public static final int mintegral_full_rl_playcontainer = 0x7f0700df;

		public static final int mintegral_full_tv_display_content = 0x7f0700e0;

		public static final int mintegral_full_tv_display_description = 0x7f0700e1;

		public static final int mintegral_full_tv_display_icon = 0x7f0700e2;

		public static final int mintegral_full_tv_display_title = 0x7f0700e3;

		public static final int mintegral_full_tv_feeds_star = 0x7f0700e4;

		public static final int mintegral_full_tv_install = 0x7f0700e5;

		public static final int mintegral_interstitial_iv_close = 0x7f0700e6;

		public static final int mintegral_interstitial_pb = 0x7f0700e7;

		public static final int mintegral_interstitial_wv = 0x7f0700e8;

		public static final int mintegral_iv_adbanner = 0x7f0700e9;

		public static final int mintegral_iv_appicon = 0x7f0700ea;

		public static final int mintegral_iv_close = 0x7f0700eb;

		public static final int mintegral_iv_hottag = 0x7f0700ec;

		public static final int mintegral_iv_icon = 0x7f0700ed;

		public static final int mintegral_iv_iconbg = 0x7f0700ee;

		public static final int mintegral_iv_pause = 0x7f0700ef;

		public static final int mintegral_iv_play = 0x7f0700f0;

		public static final int mintegral_iv_playend_pic = 0x7f0700f1;

		public static final int mintegral_iv_sound = 0x7f0700f2;

		public static final int mintegral_iv_sound_animation = 0x7f0700f3;

		public static final int mintegral_iv_vastclose = 0x7f0700f4;

		public static final int mintegral_iv_vastok = 0x7f0700f5;

		public static final int mintegral_jscommon_checkBox = 0x7f0700f6;

		public static final int mintegral_jscommon_okbutton = 0x7f0700f7;

		public static final int mintegral_jscommon_webcontent = 0x7f0700f8;

		public static final int mintegral_left = 0x7f0700f9;

		public static final int mintegral_ll_bottomlayout = 0x7f0700fa;

		public static final int mintegral_ll_loading = 0x7f0700fb;

		public static final int mintegral_ll_playerview_container = 0x7f0700fc;

		public static final int mintegral_middle = 0x7f0700fd;

		public static final int mintegral_my_big_img = 0x7f0700fe;

		public static final int mintegral_native_pb = 0x7f0700ff;

		public static final int mintegral_native_rl_root = 0x7f070100;

		public static final int mintegral_nativex_webview_layout = 0x7f070101;

		public static final int mintegral_nativex_webview_layout_webview = 0x7f070102;

		public static final int mintegral_playercommon_ll_loading = 0x7f070103;

		public static final int mintegral_playercommon_ll_sur_container = 0x7f070104;

		public static final int mintegral_playercommon_rl_root = 0x7f070105;

		public static final int mintegral_progress = 0x7f070106;

		public static final int mintegral_right = 0x7f070107;

		public static final int mintegral_rl_bodycontainer = 0x7f070108;

		public static final int mintegral_rl_bottomcontainer = 0x7f070109;

		public static final int mintegral_rl_content = 0x7f07010a;

		public static final int mintegral_rl_mediaview_root = 0x7f07010b;

		public static final int mintegral_rl_playing_close = 0x7f07010c;

		public static final int mintegral_rl_topcontainer = 0x7f07010d;

		public static final int mintegral_sound_switch = 0x7f07010e;

		public static final int mintegral_sv_starlevel = 0x7f07010f;

		public static final int mintegral_textureview = 0x7f070110;

		public static final int mintegral_tv_adtag = 0x7f070111;

		public static final int mintegral_tv_appdesc = 0x7f070112;

		public static final int mintegral_tv_apptitle = 0x7f070113;

		public static final int mintegral_tv_cta = 0x7f070114;

		public static final int mintegral_tv_desc = 0x7f070115;

		public static final int mintegral_tv_install = 0x7f070116;

		public static final int mintegral_tv_sound = 0x7f070117;

		public static final int mintegral_tv_vasttag = 0x7f070118;

		public static final int mintegral_tv_vasttitle = 0x7f070119;

		public static final int mintegral_vfpv = 0x7f07011a;

		public static final int mintegral_video_common_alertview_cancel_button = 0x7f07011b;

		public static final int mintegral_video_common_alertview_confirm_button = 0x7f07011c;

		public static final int mintegral_video_common_alertview_contentview = 0x7f07011d;

		public static final int mintegral_video_common_alertview_titleview = 0x7f07011e;

		public static final int mintegral_video_templete_container = 0x7f07011f;

		public static final int mintegral_video_templete_progressbar = 0x7f070120;

		public static final int mintegral_video_templete_videoview = 0x7f070121;

		public static final int mintegral_video_templete_webview_parent = 0x7f070122;

		public static final int mintegral_view_bottomline = 0x7f070123;

		public static final int mintegral_view_cover = 0x7f070124;

		public static final int mintegral_view_shadow = 0x7f070125;

		public static final int mintegral_viewgroup_ctaroot = 0x7f070126;

		public static final int mintegral_windwv_close = 0x7f070127;

		public static final int mintegral_windwv_content_rl = 0x7f070128;

		public static final int progressBar = 0x7f070137;

		public static final int progressBar1 = 0x7f070138;

		public static final int textView = 0x7f070171;

	}

	public static final class drawable {
		private drawable() {
		}

		public static final int mintegral_banner_close = 0x7f0600ac;

		public static final int mintegral_close = 0x7f0600ad;

		public static final int mintegral_close_background = 0x7f0600ae;

		public static final int mintegral_cm_backward = 0x7f0600af;

		public static final int mintegral_cm_backward_disabled = 0x7f0600b0;

		public static final int mintegral_cm_backward_nor = 0x7f0600b1;

		public static final int mintegral_cm_backward_selected = 0x7f0600b2;

		public static final int mintegral_cm_end_animation = 0x7f0600b3;

		public static final int mintegral_cm_exits = 0x7f0600b4;

		public static final int mintegral_cm_exits_nor = 0x7f0600b5;

		public static final int mintegral_cm_exits_selected = 0x7f0600b6;

		public static final int mintegral_cm_forward = 0x7f0600b7;

		public static final int mintegral_cm_forward_disabled = 0x7f0600b8;

		public static final int mintegral_cm_forward_nor = 0x7f0600b9;

		public static final int mintegral_cm_forward_selected = 0x7f0600ba;

		public static final int mintegral_cm_head = 0x7f0600bb;

		public static final int mintegral_cm_highlight = 0x7f0600bc;

		public static final int mintegral_cm_progress = 0x7f0600bd;

		public static final int mintegral_cm_refresh = 0x7f0600be;

		public static final int mintegral_cm_refresh_nor = 0x7f0600bf;

		public static final int mintegral_cm_refresh_selected = 0x7f0600c0;

		public static final int mintegral_cm_tail = 0x7f0600c1;

		public static final int mintegral_demo_star_nor = 0x7f0600c2;

		public static final int mintegral_demo_star_sel = 0x7f0600c3;

		public static final int mintegral_interstitial_close = 0x7f0600c4;

		public static final int mintegral_interstitial_over = 0x7f0600c5;

		public static final int mintegral_loading_bg = 0x7f0600c6;

		public static final int mintegral_native_bg_loading_camera = 0x7f0600c7;

		public static final int mintegral_nativex_close = 0x7f0600c8;

		public static final int mintegral_nativex_cta_land_nor = 0x7f0600c9;

		public static final int mintegral_nativex_cta_land_pre = 0x7f0600ca;

		public static final int mintegral_nativex_cta_por_nor = 0x7f0600cb;

		public static final int mintegral_nativex_cta_por_pre = 0x7f0600cc;

		public static final int mintegral_nativex_full_land_close = 0x7f0600cd;

		public static final int mintegral_nativex_full_protial_close = 0x7f0600ce;

		public static final int mintegral_nativex_fullview_background = 0x7f0600cf;

		public static final int mintegral_nativex_pause = 0x7f0600d0;

		public static final int mintegral_nativex_play = 0x7f0600d1;

		public static final int mintegral_nativex_play_bg = 0x7f0600d2;

		public static final int mintegral_nativex_play_progress = 0x7f0600d3;

		public static final int mintegral_nativex_sound1 = 0x7f0600d4;

		public static final int mintegral_nativex_sound2 = 0x7f0600d5;

		public static final int mintegral_nativex_sound3 = 0x7f0600d6;

		public static final int mintegral_nativex_sound4 = 0x7f0600d7;

		public static final int mintegral_nativex_sound5 = 0x7f0600d8;

		public static final int mintegral_nativex_sound6 = 0x7f0600d9;

		public static final int mintegral_nativex_sound7 = 0x7f0600da;

		public static final int mintegral_nativex_sound8 = 0x7f0600db;

		public static final int mintegral_nativex_sound_animation = 0x7f0600dc;

		public static final int mintegral_nativex_sound_bg = 0x7f0600dd;

		public static final int mintegral_nativex_sound_close = 0x7f0600de;

		public static final int mintegral_nativex_sound_open = 0x7f0600df;

		public static final int mintegral_reward_activity_ad_end_land_des_rl_hot = 0x7f0600e0;

		public static final int mintegral_reward_close = 0x7f0600e1;

		public static final int mintegral_reward_end_close_shape_oval = 0x7f0600e2;

		public static final int mintegral_reward_end_land_shape = 0x7f0600e3;

		public static final int mintegral_reward_end_pager_logo = 0x7f0600e4;

		public static final int mintegral_reward_end_shape_oval = 0x7f0600e5;

		public static final int mintegral_reward_shape_end_pager = 0x7f0600e6;

		public static final int mintegral_reward_shape_progress = 0x7f0600e7;

		public static final int mintegral_reward_sound_close = 0x7f0600e8;

		public static final int mintegral_reward_sound_open = 0x7f0600e9;

		public static final int mintegral_reward_vast_end_close = 0x7f0600ea;

		public static final int mintegral_reward_vast_end_ok = 0x7f0600eb;

		public static final int mintegral_video_common_alertview_bg = 0x7f0600ec;

		public static final int mintegral_video_common_alertview_cancel_bg = 0x7f0600ed;

		public static final int mintegral_video_common_alertview_cancel_bg_nor = 0x7f0600ee;

		public static final int mintegral_video_common_alertview_cancel_bg_pressed = 0x7f0600ef;

		public static final int mintegral_video_common_alertview_confirm_bg = 0x7f0600f0;

		public static final int mintegral_video_common_alertview_confirm_bg_nor = 0x7f0600f1;

		public static final int mintegral_video_common_alertview_confirm_bg_pressed = 0x7f0600f2;

		public static final int mintegral_video_common_full_star = 0x7f0600f3;

		public static final int mintegral_video_common_full_while_star = 0x7f0600f4;

		public static final int mintegral_video_common_half_star = 0x7f0600f5;

	}

	public static final class dimen {
		private dimen() {
		}

		public static final int mintegral_video_common_alertview_bg_padding = 0x7f050067;

		public static final int mintegral_video_common_alertview_button_height = 0x7f050068;

		public static final int mintegral_video_common_alertview_button_margintop = 0x7f050069;

		public static final int mintegral_video_common_alertview_button_radius = 0x7f05006a;

		public static final int mintegral_video_common_alertview_button_textsize = 0x7f05006b;

		public static final int mintegral_video_common_alertview_button_width = 0x7f05006c;

		public static final int mintegral_video_common_alertview_content_margintop = 0x7f05006d;

		public static final int mintegral_video_common_alertview_content_size = 0x7f05006e;

		public static final int mintegral_video_common_alertview_contentview_maxwidth = 0x7f05006f;

		public static final int mintegral_video_common_alertview_contentview_minwidth = 0x7f050070;

		public static final int mintegral_video_common_alertview_title_size = 0x7f050071;

	}

	public static final class color {
		private color() {
		}

		public static final int mintegral_interstitial_black = 0x7f04004b;

		public static final int mintegral_interstitial_white = 0x7f04004c;

		public static final int mintegral_nativex_cta_txt_nor = 0x7f04004d;

		public static final int mintegral_nativex_cta_txt_pre = 0x7f04004e;

		public static final int mintegral_nativex_land_cta_bg_nor = 0x7f04004f;

		public static final int mintegral_nativex_por_cta_bg_nor = 0x7f040050;

		public static final int mintegral_nativex_por_cta_bg_pre = 0x7f040051;

		public static final int mintegral_nativex_sound_bg = 0x7f040052;

		public static final int mintegral_reward_black = 0x7f040053;

		public static final int mintegral_reward_cta_bg = 0x7f040054;

		public static final int mintegral_reward_desc_textcolor = 0x7f040055;

		public static final int mintegral_reward_endcard_hor_bg = 0x7f040056;

		public static final int mintegral_reward_endcard_land_bg = 0x7f040057;

		public static final int mintegral_reward_endcard_line_bg = 0x7f040058;

		public static final int mintegral_reward_endcard_vast_bg = 0x7f040059;

		public static final int mintegral_reward_kiloo_background = 0x7f04005a;

		public static final int mintegral_reward_minicard_bg = 0x7f04005b;

		public static final int mintegral_reward_six_black_transparent = 0x7f04005c;

		public static final int mintegral_reward_title_textcolor = 0x7f04005d;

		public static final int mintegral_reward_white = 0x7f04005e;

		public static final int mintegral_video_common_alertview_bg = 0x7f04005f;

		public static final int mintegral_video_common_alertview_cancel_button_bg_default = 0x7f040060;

		public static final int mintegral_video_common_alertview_cancel_button_bg_pressed = 0x7f040061;

		public static final int mintegral_video_common_alertview_cancel_button_textcolor = 0x7f040062;

		public static final int mintegral_video_common_alertview_confirm_button_bg_default = 0x7f040063;

		public static final int mintegral_video_common_alertview_confirm_button_bg_pressed = 0x7f040064;

		public static final int mintegral_video_common_alertview_confirm_button_textcolor = 0x7f040065;

		public static final int mintegral_video_common_alertview_content_textcolor = 0x7f040066;

		public static final int mintegral_video_common_alertview_title_textcolor = 0x7f040067;

	}

	public static final class anim {
		private anim() {
		}

		public static final int mintegral_anim_scale = 0x7f01001c;

		public static final int mintegral_reward_activity_open = 0x7f01001d;

		public static final int mintegral_reward_activity_stay = 0x7f01001e;

	}

}
