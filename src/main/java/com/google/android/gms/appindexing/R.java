package com.google.android.gms.appindexing;

public final class R
{
    public static final class attr
    {
        public static final int buttonSize = 0x7f01004e;
        public static final int circleCrop = 0x7f01003b;
        public static final int colorScheme = 0x7f01004f;
        public static final int imageAspectRatio = 0x7f01003a;
        public static final int imageAspectRatioAdjust = 0x7f010039;
        public static final int scopeUris = 0x7f010050;
    }

    public static final class color
    {
        public static final int common_action_bar_splitter = 0x7f0b0026;
        public static final int common_google_signin_btn_text_dark = 0x7f0b0063;
        public static final int common_google_signin_btn_text_dark_default = 0x7f0b0027;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f0b0028;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f0b0029;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f0b002a;
        public static final int common_google_signin_btn_text_light = 0x7f0b0064;
        public static final int common_google_signin_btn_text_light_default = 0x7f0b002b;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f0b002c;
        public static final int common_google_signin_btn_text_light_focused = 0x7f0b002d;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f0b002e;
        public static final int common_plus_signin_btn_text_dark = 0x7f0b0065;
        public static final int common_plus_signin_btn_text_dark_default = 0x7f0b002f;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f0b0030;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f0b0031;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f0b0032;
        public static final int common_plus_signin_btn_text_light = 0x7f0b0066;
        public static final int common_plus_signin_btn_text_light_default = 0x7f0b0033;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f0b0034;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f0b0035;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f0b0036;
    }

    public static final class drawable
    {
        public static final int common_full_open_on_phone = 0x7f0200f7;
        public static final int common_google_signin_btn_icon_dark = 0x7f0200f8;
        public static final int common_google_signin_btn_icon_dark_disabled = 0x7f0200f9;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f0200fa;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f0200fb;
        public static final int common_google_signin_btn_icon_dark_pressed = 0x7f0200fc;
        public static final int common_google_signin_btn_icon_light = 0x7f0200fd;
        public static final int common_google_signin_btn_icon_light_disabled = 0x7f0200fe;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f0200ff;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f020100;
        public static final int common_google_signin_btn_icon_light_pressed = 0x7f020101;
        public static final int common_google_signin_btn_text_dark = 0x7f020102;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f020103;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f020104;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f020105;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f020106;
        public static final int common_google_signin_btn_text_light = 0x7f020107;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f020108;
        public static final int common_google_signin_btn_text_light_focused = 0x7f020109;
        public static final int common_google_signin_btn_text_light_normal = 0x7f02010a;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f02010b;
        public static final int common_ic_googleplayservices = 0x7f02010c;
        public static final int common_plus_signin_btn_icon_dark = 0x7f02010d;
        public static final int common_plus_signin_btn_icon_dark_disabled = 0x7f02010e;
        public static final int common_plus_signin_btn_icon_dark_focused = 0x7f02010f;
        public static final int common_plus_signin_btn_icon_dark_normal = 0x7f020110;
        public static final int common_plus_signin_btn_icon_dark_pressed = 0x7f020111;
        public static final int common_plus_signin_btn_icon_light = 0x7f020112;
        public static final int common_plus_signin_btn_icon_light_disabled = 0x7f020113;
        public static final int common_plus_signin_btn_icon_light_focused = 0x7f020114;
        public static final int common_plus_signin_btn_icon_light_normal = 0x7f020115;
        public static final int common_plus_signin_btn_icon_light_pressed = 0x7f020116;
        public static final int common_plus_signin_btn_text_dark = 0x7f020117;
        public static final int common_plus_signin_btn_text_dark_disabled = 0x7f020118;
        public static final int common_plus_signin_btn_text_dark_focused = 0x7f020119;
        public static final int common_plus_signin_btn_text_dark_normal = 0x7f02011a;
        public static final int common_plus_signin_btn_text_dark_pressed = 0x7f02011b;
        public static final int common_plus_signin_btn_text_light = 0x7f02011c;
        public static final int common_plus_signin_btn_text_light_disabled = 0x7f02011d;
        public static final int common_plus_signin_btn_text_light_focused = 0x7f02011e;
        public static final int common_plus_signin_btn_text_light_normal = 0x7f02011f;
        public static final int common_plus_signin_btn_text_light_pressed = 0x7f020120;
    }

    public static final class id
    {
        public static final int adjust_height = 0x7f0c0027;
        public static final int adjust_width = 0x7f0c0028;
        public static final int auto = 0x7f0c0031;
        public static final int dark = 0x7f0c0032;
        public static final int icon_only = 0x7f0c002e;
        public static final int light = 0x7f0c0033;
        public static final int none = 0x7f0c000e;
        public static final int normal = 0x7f0c000a;
        public static final int standard = 0x7f0c002f;
        public static final int wide = 0x7f0c0030;
        public static final int wrap_content = 0x7f0c0036;
    }

    public static final class integer
    {
        public static final int google_play_services_version = 0x7f090001;
    }

    public static final class string
    {
        public static final int auth_google_play_services_client_facebook_display_name = 0x7f0600a4;
        public static final int auth_google_play_services_client_google_display_name = 0x7f0600a5;
        public static final int common_google_play_services_api_unavailable_text = 0x7f06000f;
        public static final int common_google_play_services_enable_button = 0x7f060010;
        public static final int common_google_play_services_enable_text = 0x7f060011;
        public static final int common_google_play_services_enable_title = 0x7f060012;
        public static final int common_google_play_services_install_button = 0x7f060013;
        public static final int common_google_play_services_install_text_phone = 0x7f060014;
        public static final int common_google_play_services_install_text_tablet = 0x7f060015;
        public static final int common_google_play_services_install_title = 0x7f060016;
        public static final int common_google_play_services_invalid_account_text = 0x7f060017;
        public static final int common_google_play_services_invalid_account_title = 0x7f060018;
        public static final int common_google_play_services_network_error_text = 0x7f060019;
        public static final int common_google_play_services_network_error_title = 0x7f06001a;
        public static final int common_google_play_services_notification_ticker = 0x7f06001b;
        public static final int common_google_play_services_restricted_profile_text = 0x7f06001c;
        public static final int common_google_play_services_restricted_profile_title = 0x7f06001d;
        public static final int common_google_play_services_sign_in_failed_text = 0x7f06001e;
        public static final int common_google_play_services_sign_in_failed_title = 0x7f06001f;
        public static final int common_google_play_services_unknown_issue = 0x7f060020;
        public static final int common_google_play_services_unsupported_text = 0x7f060021;
        public static final int common_google_play_services_unsupported_title = 0x7f060022;
        public static final int common_google_play_services_update_button = 0x7f060023;
        public static final int common_google_play_services_update_text = 0x7f060024;
        public static final int common_google_play_services_update_title = 0x7f060025;
        public static final int common_google_play_services_updating_text = 0x7f060026;
        public static final int common_google_play_services_updating_title = 0x7f060027;
        public static final int common_google_play_services_wear_update_text = 0x7f060028;
        public static final int common_open_on_phone = 0x7f060029;
        public static final int common_signin_button_text = 0x7f06002a;
        public static final int common_signin_button_text_long = 0x7f06002b;
    }

    public static final class styleable
    {
        public static final int[] LoadingImageView = { 0x7f010039, 0x7f01003a, 0x7f01003b };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = { 0x7f01004e, 0x7f01004f, 0x7f010050 };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
