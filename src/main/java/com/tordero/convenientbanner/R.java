package com.tordero.convenientbanner;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int canLoop = 2130968690;
        public static final int cb_margin_bottom = 2130968703;
        public static final int cb_margin_left = 2130968704;
        public static final int cb_margin_right = 2130968705;
        public static final int cb_margin_top = 2130968706;
        public static final int cb_point_margin_bottom = 2130968707;
        public static final int cb_point_margin_left = 2130968708;
        public static final int cb_point_margin_right = 2130968709;
        public static final int cb_point_margin_top = 2130968710;
        public static final int font = 2130968827;
        public static final int fontProviderAuthority = 2130968829;
        public static final int fontProviderCerts = 2130968830;
        public static final int fontProviderFetchStrategy = 2130968831;
        public static final int fontProviderFetchTimeout = 2130968832;
        public static final int fontProviderPackage = 2130968833;
        public static final int fontProviderQuery = 2130968834;
        public static final int fontStyle = 2130968835;
        public static final int fontWeight = 2130968836;
    }

    public static final class bool {
        private bool() {
        }

        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        private color() {
        }

        public static final int notification_action_color_filter = 2131099831;
        public static final int notification_icon_bg_color = 2131099832;
        public static final int notification_material_background_media_default_color = 2131099833;
        public static final int primary_text_default_material_dark = 2131099846;
        public static final int ripple_material_light = 2131099860;
        public static final int secondary_text_default_material_dark = 2131099861;
        public static final int secondary_text_default_material_light = 2131099862;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 2131165280;
        public static final int compat_button_inset_vertical_material = 2131165281;
        public static final int compat_button_padding_horizontal_material = 2131165282;
        public static final int compat_button_padding_vertical_material = 2131165283;
        public static final int compat_control_corner_material = 2131165284;
        public static final int notification_action_icon_size = 2131165517;
        public static final int notification_action_text_size = 2131165518;
        public static final int notification_big_circle_margin = 2131165519;
        public static final int notification_content_margin_start = 2131165520;
        public static final int notification_large_icon_height = 2131165521;
        public static final int notification_large_icon_width = 2131165522;
        public static final int notification_main_column_padding_top = 2131165523;
        public static final int notification_media_narrow_margin = 2131165524;
        public static final int notification_right_icon_size = 2131165525;
        public static final int notification_right_side_padding_top = 2131165526;
        public static final int notification_small_icon_background_padding = 2131165527;
        public static final int notification_small_icon_size_as_large = 2131165528;
        public static final int notification_subtext_size = 2131165529;
        public static final int notification_top_pad = 2131165530;
        public static final int notification_top_pad_large_text = 2131165531;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int corner_page_indicator = 2131230868;
        public static final int notification_action_background = 2131231310;
        public static final int notification_bg = 2131231311;
        public static final int notification_bg_low = 2131231312;
        public static final int notification_bg_low_normal = 2131231313;
        public static final int notification_bg_low_pressed = 2131231314;
        public static final int notification_bg_normal = 2131231315;
        public static final int notification_bg_normal_pressed = 2131231316;
        public static final int notification_icon_background = 2131231317;
        public static final int notification_template_icon_bg = 2131231318;
        public static final int notification_template_icon_low_bg = 2131231319;
        public static final int notification_tile_bg = 2131231320;
        public static final int notify_panel_notification_icon_bg = 2131231321;
    }

    public static final class id {
        private id() {
        }

        public static final int action0 = 2131296281;
        public static final int action_container = 2131296290;
        public static final int action_divider = 2131296292;
        public static final int action_image = 2131296293;
        public static final int action_text = 2131296300;
        public static final int actions = 2131296301;
        public static final int async = 2131296333;
        public static final int blocking = 2131296361;
        public static final int cancel_action = 2131296400;
        public static final int cbLoopViewPager = 2131296423;
        public static final int cb_item_tag = 2131296424;
        public static final int chronometer = 2131296454;
        public static final int end_padder = 2131296753;
        public static final int forever = 2131296788;
        public static final int icon = 2131296942;
        public static final int icon_group = 2131296943;
        public static final int info = 2131296981;
        public static final int italic = 2131297040;
        public static final int line1 = 2131297127;
        public static final int line3 = 2131297128;
        public static final int loPageTurningPoint = 2131297262;
        public static final int media_actions = 2131297311;
        public static final int normal = 2131297384;
        public static final int notification_background = 2131297485;
        public static final int notification_main_column = 2131297489;
        public static final int notification_main_column_container = 2131297490;
        public static final int right_icon = 2131297754;
        public static final int right_side = 2131297757;
        public static final int status_bar_latest_event_content = 2131298142;
        public static final int text = 2131298181;
        public static final int text2 = 2131298183;
        public static final int time = 2131298218;
        public static final int title = 2131298221;
        public static final int txt_page_indicator = 2131298284;
    }

    public static final class integer {
        private integer() {
        }

        public static final int cancel_button_image_alpha = 2131361796;
        public static final int status_bar_notification_info_maxnum = 2131361801;
    }

    public static final class layout {
        private layout() {
        }

        public static final int include_viewpager = 2131427527;
        public static final int notification_action = 2131427597;
        public static final int notification_action_tombstone = 2131427598;
        public static final int notification_media_action = 2131427599;
        public static final int notification_media_cancel_action = 2131427600;
        public static final int notification_template_big_media = 2131427601;
        public static final int notification_template_big_media_custom = 2131427602;
        public static final int notification_template_big_media_narrow = 2131427603;
        public static final int notification_template_big_media_narrow_custom = 2131427604;
        public static final int notification_template_custom_big = 2131427605;
        public static final int notification_template_icon_group = 2131427606;
        public static final int notification_template_lines_media = 2131427607;
        public static final int notification_template_media = 2131427608;
        public static final int notification_template_media_custom = 2131427609;
        public static final int notification_template_part_chronometer = 2131427610;
        public static final int notification_template_part_time = 2131427611;
        public static final int page_indicator = 2131427612;
    }

    public static final class string {
        private string() {
        }

        public static final int status_bar_notification_info_overflow = 2131624416;
    }

    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 2131689753;
        public static final int TextAppearance_Compat_Notification_Info = 2131689754;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131689755;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689756;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131689757;
        public static final int TextAppearance_Compat_Notification_Media = 2131689758;
        public static final int TextAppearance_Compat_Notification_Time = 2131689759;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131689760;
        public static final int TextAppearance_Compat_Notification_Title = 2131689761;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131689762;
        public static final int Widget_Compat_NotificationActionContainer = 2131689882;
        public static final int Widget_Compat_NotificationActionText = 2131689883;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] ConvenientBanner = {2130968690, 2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708, 2130968709, 2130968710};
        public static final int ConvenientBanner_canLoop = 0;
        public static final int ConvenientBanner_cb_margin_bottom = 1;
        public static final int ConvenientBanner_cb_margin_left = 2;
        public static final int ConvenientBanner_cb_margin_right = 3;
        public static final int ConvenientBanner_cb_margin_top = 4;
        public static final int ConvenientBanner_cb_point_margin_bottom = 5;
        public static final int ConvenientBanner_cb_point_margin_left = 6;
        public static final int ConvenientBanner_cb_point_margin_right = 7;
        public static final int ConvenientBanner_cb_point_margin_top = 8;
        public static final int[] FontFamily = {2130968829, 2130968830, 2130968831, 2130968832, 2130968833, 2130968834};
        public static final int FontFamilyFont_font = 0;
        public static final int FontFamilyFont_fontStyle = 1;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int[] FontFamilyFont = {2130968827, 2130968835, 2130968836};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
    }
}
