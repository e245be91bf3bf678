package com.zenmedor.iaasdk;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int black = 0x7f040000;
        public static final int blue = 0x7f040001;
        public static final int colorAccent = 0x7f040002;
        public static final int colorPrimary = 0x7f040003;
        public static final int colorPrimaryDark = 0x7f040004;
        public static final int demo_20_percent_gray = 0x7f040005;
        public static final int dialog_title = 0x7f040006;
        public static final int white = 0x7f040082;

        private color() {
        }
    }

    public static final class drawable {
        public static final int ad_close = 0x7f060000;
        public static final int ad_close2 = 0x7f060001;
        public static final int ad_close3 = 0x7f060002;
        public static final int ad_close_small = 0x7f060003;
        public static final int app_banner = 0x7f060005;
        public static final int bicycle_rush = 0x7f060006;
        public static final int btn_default_disabled_emui = 0x7f060007;
        public static final int btn_default_normal_emui = 0x7f060008;
        public static final int btn_default_pressed_emui = 0x7f060009;
        public static final int emui_button_select = 0x7f060014;
        public static final int load_shape = 0x7f06006d;
        public static final int native_button_rounded_corners_shape = 0x7f06006e;
        public static final int native_button_rounded_corners_shape_blue = 0x7f06006f;
        public static final int native_flag_rounded_corners_shape = 0x7f060070;
        public static final int sdk_float_popup_shape = 0x7f060071;
        public static final int sdk_native_bg = 0x7f060072;
        public static final int subway_runner = 0x7f060073;
        public static final int transparent_button_shape = 0x7f060074;

        private drawable() {
        }
    }

    public static final class id {
        public static final int LinearLayout = 0x7f070000;
        public static final int ad_app_detail_layout = 0x7f070004;
        public static final int ad_app_developer = 0x7f070005;
        public static final int ad_app_version = 0x7f070006;
        public static final int ad_call_to_action = 0x7f070007;
        public static final int ad_close = 0x7f070008;
        public static final int ad_container = 0x7f070009;
        public static final int ad_detail = 0x7f07000a;
        public static final int ad_flag = 0x7f07000b;
        public static final int ad_media = 0x7f07000c;
        public static final int ad_permission = 0x7f07000d;
        public static final int ad_privacy = 0x7f07000e;
        public static final int ad_source = 0x7f07000f;
        public static final int ad_title = 0x7f070010;
        public static final int ad_video_view = 0x7f070011;
        public static final int app_download_btn = 0x7f070016;
        public static final int avi = 0x7f070018;
        public static final int background = 0x7f070019;
        public static final int background_flag = 0x7f07001a;
        public static final int banner = 0x7f07001b;
        public static final int bottom_view = 0x7f070029;
        public static final int bth_ad_container = 0x7f07002a;
        public static final int bth_ad_view = 0x7f07002b;
        public static final int bth_inter_ad_view = 0x7f07002c;
        public static final int bth_loadingView = 0x7f07002d;
        public static final int center_view = 0x7f070033;
        public static final int center_view_flag = 0x7f070034;
        public static final int dialog_click = 0x7f070047;
        public static final int dialog_message_text = 0x7f070048;
        public static final int dialog_title_text = 0x7f070049;
        public static final int dialog_webview = 0x7f07004a;
        public static final int image_view_1 = 0x7f0700db;
        public static final int image_view_2 = 0x7f0700dc;
        public static final int image_view_3 = 0x7f0700dd;
        public static final int left_bottom_layout = 0x7f0700e4;
        public static final int left_bottom_view = 0x7f0700e5;
        public static final int left_bottom_view1 = 0x7f0700e6;
        public static final int media_view = 0x7f0700ea;
        public static final int message = 0x7f0700eb;
        public static final int native_app_download_button_view = 0x7f0700ee;
        public static final int native_image_only_view = 0x7f0700ef;
        public static final int native_medium_view = 0x7f0700f0;
        public static final int native_small_view = 0x7f0700f1;
        public static final int native_small_view_bth = 0x7f0700f2;
        public static final int native_three_images = 0x7f0700f3;
        public static final int native_three_images_bth = 0x7f0700f4;
        public static final int no = 0x7f0700f5;
        public static final int progressBar = 0x7f0700f7;
        public static final int progressBar1 = 0x7f0700f8;
        public static final int right_bottom_layout = 0x7f0700fb;
        public static final int right_bottom_view = 0x7f0700fc;
        public static final int right_bottom_view3 = 0x7f0700fd;
        public static final int sdk_huawei_logout = 0x7f070105;
        public static final int sdk_huawei_privacy = 0x7f070106;
        public static final int sdk_menu_more = 0x7f070107;
        public static final int sdk_menu_view = 0x7f070108;
        public static final int sdk_start_btn = 0x7f070109;
        public static final int sdk_start_company = 0x7f07010a;
        public static final int sdk_start_company_code = 0x7f07010b;
        public static final int sdk_start_content1 = 0x7f07010c;
        public static final int sdk_start_content2 = 0x7f07010d;
        public static final int sdk_start_logo = 0x7f07010e;
        public static final int sdk_start_name = 0x7f07010f;
        public static final int sdk_start_title = 0x7f070110;
        public static final int sdk_start_top = 0x7f070111;
        public static final int start_content = 0x7f070127;
        public static final int title = 0x7f07012f;
        public static final int tv = 0x7f070142;
        public static final int web_view = 0x7f070148;
        public static final int webview_privacy_policy = 0x7f070149;
        public static final int yes = 0x7f070150;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_dialog = 0x7f090000;
        public static final int zenmedor_activity_webview = 0x7f090003;
        public static final int zenmedor_ad_layout = 0x7f090004;
        public static final int zenmedor_banner_layout = 0x7f090005;
        public static final int zenmedor_inter_layout = 0x7f090006;
        public static final int zenmedor_layout = 0x7f090007;
        public static final int zenmedor_loading_layout = 0x7f090008;
        public static final int dialog_privacy_policy = 0x7f09000c;
        public static final int native_ad_with_app_download_btn_template = 0x7f090049;
        public static final int native_ad_with_app_download_btn_template_land = 0x7f09004a;
        public static final int native_ad_with_app_download_btn_template_larger = 0x7f09004b;
        public static final int native_ad_with_app_download_btn_template_small = 0x7f09004c;
        public static final int native_common_medium_template = 0x7f09004d;
        public static final int native_common_medium_template2 = 0x7f09004e;
        public static final int native_common_medium_template3 = 0x7f09004f;
        public static final int native_common_medium_template_banner = 0x7f090050;
        public static final int native_common_medium_template_bth = 0x7f090051;
        public static final int native_common_medium_template_bth_d = 0x7f090052;
        public static final int native_common_medium_template_larger = 0x7f090053;
        public static final int native_common_medium_template_small = 0x7f090054;
        public static final int native_image_only_template = 0x7f090055;
        public static final int native_image_only_template_banner = 0x7f090056;
        public static final int native_image_only_template_bth = 0x7f090057;
        public static final int native_image_only_template_larger = 0x7f090058;
        public static final int native_image_only_template_samll = 0x7f090059;
        public static final int native_layout = 0x7f09005a;
        public static final int native_small_image_template = 0x7f09005b;
        public static final int native_small_image_template_bth = 0x7f09005c;
        public static final int native_small_image_template_larger = 0x7f09005d;
        public static final int native_small_image_template_small = 0x7f09005e;
        public static final int native_three_images_template = 0x7f09005f;
        public static final int native_three_images_template_bth = 0x7f090060;
        public static final int no_title_dialog_layout = 0x7f090061;
        public static final int sdk_activity_start = 0x7f090062;
        public static final int sdk_common_dialog = 0x7f090063;
        public static final int sdk_float_menu = 0x7f090064;
        public static final int sdk_login_load = 0x7f090065;
        public static final int sdk_webview_dialog = 0x7f090066;

        private layout() {
        }
    }

    public static final class string {
        public static final int ad_flag = 0x7f0c002d;
        public static final int ad_not_readdy = 0x7f0c002e;
        public static final int app_detail = 0x7f0c006d;
        public static final int app_permission = 0x7f0c006f;
        public static final int app_privacy = 0x7f0c0070;
        public static final int app_version = 0x7f0c0071;
        public static final int dialog_accept = 0x7f0c009e;
        public static final int dialog_exit = 0x7f0c009f;
        public static final int dialog_loading = 0x7f0c00a0;
        public static final int dialog_login_failed = 0x7f0c00a1;
        public static final int dialog_reject = 0x7f0c00a2;
        public static final int dialog_retry = 0x7f0c00a3;
        public static final int no_network_message = 0x7f0c01c0;
        public static final int no_network_title = 0x7f0c01c1;
        public static final int sdk_game_loading = 0x7f0c01da;
        public static final int sdk_huawei_logout_text = 0x7f0c01db;
        public static final int sdk_huawei_privacy_text = 0x7f0c01dc;
        public static final int sdk_net_error = 0x7f0c01dd;
        public static final int sdk_start_btn_text = 0x7f0c01de;
        public static final int sdk_start_company_code_text = 0x7f0c01df;
        public static final int sdk_start_company_text = 0x7f0c01e0;
        public static final int sdk_start_content1 = 0x7f0c01e1;
        public static final int sdk_start_content2 = 0x7f0c01e2;
        public static final int sdk_start_title = 0x7f0c01e3;
        public static final int splash_skip = 0x7f0c01e7;

        private string() {
        }
    }

    public static final class style {
        public static final int BaseUnityTheme = 0x7f0d0006;
        public static final int SDKDialogActivityTheme = 0x7f0d001a;
        public static final int UnityThemeSelector = 0x7f0d001b;
        public static final int UnityThemeSelector_Translucent = 0x7f0d001c;

        private style() {
        }
    }
}
