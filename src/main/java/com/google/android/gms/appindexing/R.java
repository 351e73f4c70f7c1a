package com.google.android.gms.appindexing;

public final class R
{
  public static final class id
  {
    public static final int adjust_height = 2131558405;
    public static final int adjust_width = 2131558406;
    public static final int auto = 2131558420;
    public static final int dark = 2131558421;
    public static final int icon_only = 2131558417;
    public static final int light = 2131558422;
    public static final int none = 2131558407;
    public static final int standard = 2131558418;
    public static final int wide = 2131558419;
  }

  public static final class color
  {
    public static final int common_action_bar_splitter = 2131492887;
    public static final int common_google_signin_btn_text_dark = 2131492976;
    public static final int common_google_signin_btn_text_dark_default = 2131492888;
    public static final int common_google_signin_btn_text_dark_disabled = 2131492889;
    public static final int common_google_signin_btn_text_dark_focused = 2131492890;
    public static final int common_google_signin_btn_text_dark_pressed = 2131492891;
    public static final int common_google_signin_btn_text_light = 2131492977;
    public static final int common_google_signin_btn_text_light_default = 2131492892;
    public static final int common_google_signin_btn_text_light_disabled = 2131492893;
    public static final int common_google_signin_btn_text_light_focused = 2131492894;
    public static final int common_google_signin_btn_text_light_pressed = 2131492895;
    public static final int common_plus_signin_btn_text_dark = 2131492978;
    public static final int common_plus_signin_btn_text_dark_default = 2131492896;
    public static final int common_plus_signin_btn_text_dark_disabled = 2131492897;
    public static final int common_plus_signin_btn_text_dark_focused = 2131492898;
    public static final int common_plus_signin_btn_text_dark_pressed = 2131492899;
    public static final int common_plus_signin_btn_text_light = 2131492979;
    public static final int common_plus_signin_btn_text_light_default = 2131492900;
    public static final int common_plus_signin_btn_text_light_disabled = 2131492901;
    public static final int common_plus_signin_btn_text_light_focused = 2131492902;
    public static final int common_plus_signin_btn_text_light_pressed = 2131492903;
  }

  public static final class string
  {
    public static final int auth_google_play_services_client_facebook_display_name = 2131165230;
    public static final int auth_google_play_services_client_google_display_name = 2131165231;
    public static final int common_google_play_services_api_unavailable_text = 2131165184;
    public static final int common_google_play_services_enable_button = 2131165185;
    public static final int common_google_play_services_enable_text = 2131165186;
    public static final int common_google_play_services_enable_title = 2131165187;
    public static final int common_google_play_services_install_button = 2131165188;
    public static final int common_google_play_services_install_text_phone = 2131165189;
    public static final int common_google_play_services_install_text_tablet = 2131165190;
    public static final int common_google_play_services_install_title = 2131165191;
    public static final int common_google_play_services_invalid_account_text = 2131165192;
    public static final int common_google_play_services_invalid_account_title = 2131165193;
    public static final int common_google_play_services_network_error_text = 2131165194;
    public static final int common_google_play_services_network_error_title = 2131165195;
    public static final int common_google_play_services_notification_ticker = 2131165196;
    public static final int common_google_play_services_restricted_profile_text = 2131165197;
    public static final int common_google_play_services_restricted_profile_title = 2131165198;
    public static final int common_google_play_services_sign_in_failed_text = 2131165199;
    public static final int common_google_play_services_sign_in_failed_title = 2131165200;
    public static final int common_google_play_services_unknown_issue = 2131165201;
    public static final int common_google_play_services_unsupported_text = 2131165202;
    public static final int common_google_play_services_unsupported_title = 2131165203;
    public static final int common_google_play_services_update_button = 2131165204;
    public static final int common_google_play_services_update_text = 2131165205;
    public static final int common_google_play_services_update_title = 2131165206;
    public static final int common_google_play_services_updating_text = 2131165207;
    public static final int common_google_play_services_updating_title = 2131165208;
    public static final int common_google_play_services_wear_update_text = 2131165209;
    public static final int common_open_on_phone = 2131165210;
    public static final int common_signin_button_text = 2131165211;
    public static final int common_signin_button_text_long = 2131165212;
  }

  public static final class style
  {
  }

  public static final class styleable
  {
    public static final int[] LoadingImageView = { 2130772000, 2130772001, 2130772002 };
    public static final int LoadingImageView_circleCrop = 2;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    public static final int[] SignInButton = { 2130772051, 2130772052, 2130772053 };
    public static final int SignInButton_buttonSize = 0;
    public static final int SignInButton_colorScheme = 1;
    public static final int SignInButton_scopeUris = 2;
  }

  public static final class drawable
  {
    public static final int common_full_open_on_phone = 2130837542;
    public static final int common_google_signin_btn_icon_dark = 2130837543;
    public static final int common_google_signin_btn_icon_dark_disabled = 2130837544;
    public static final int common_google_signin_btn_icon_dark_focused = 2130837545;
    public static final int common_google_signin_btn_icon_dark_normal = 2130837546;
    public static final int common_google_signin_btn_icon_dark_pressed = 2130837547;
    public static final int common_google_signin_btn_icon_light = 2130837548;
    public static final int common_google_signin_btn_icon_light_disabled = 2130837549;
    public static final int common_google_signin_btn_icon_light_focused = 2130837550;
    public static final int common_google_signin_btn_icon_light_normal = 2130837551;
    public static final int common_google_signin_btn_icon_light_pressed = 2130837552;
    public static final int common_google_signin_btn_text_dark = 2130837553;
    public static final int common_google_signin_btn_text_dark_disabled = 2130837554;
    public static final int common_google_signin_btn_text_dark_focused = 2130837555;
    public static final int common_google_signin_btn_text_dark_normal = 2130837556;
    public static final int common_google_signin_btn_text_dark_pressed = 2130837557;
    public static final int common_google_signin_btn_text_light = 2130837558;
    public static final int common_google_signin_btn_text_light_disabled = 2130837559;
    public static final int common_google_signin_btn_text_light_focused = 2130837560;
    public static final int common_google_signin_btn_text_light_normal = 2130837561;
    public static final int common_google_signin_btn_text_light_pressed = 2130837562;
    public static final int common_ic_googleplayservices = 2130837563;
    public static final int common_plus_signin_btn_icon_dark = 2130837564;
    public static final int common_plus_signin_btn_icon_dark_disabled = 2130837565;
    public static final int common_plus_signin_btn_icon_dark_focused = 2130837566;
    public static final int common_plus_signin_btn_icon_dark_normal = 2130837567;
    public static final int common_plus_signin_btn_icon_dark_pressed = 2130837568;
    public static final int common_plus_signin_btn_icon_light = 2130837569;
    public static final int common_plus_signin_btn_icon_light_disabled = 2130837570;
    public static final int common_plus_signin_btn_icon_light_focused = 2130837571;
    public static final int common_plus_signin_btn_icon_light_normal = 2130837572;
    public static final int common_plus_signin_btn_icon_light_pressed = 2130837573;
    public static final int common_plus_signin_btn_text_dark = 2130837574;
    public static final int common_plus_signin_btn_text_dark_disabled = 2130837575;
    public static final int common_plus_signin_btn_text_dark_focused = 2130837576;
    public static final int common_plus_signin_btn_text_dark_normal = 2130837577;
    public static final int common_plus_signin_btn_text_dark_pressed = 2130837578;
    public static final int common_plus_signin_btn_text_light = 2130837579;
    public static final int common_plus_signin_btn_text_light_disabled = 2130837580;
    public static final int common_plus_signin_btn_text_light_focused = 2130837581;
    public static final int common_plus_signin_btn_text_light_normal = 2130837582;
    public static final int common_plus_signin_btn_text_light_pressed = 2130837583;
  }

  public static final class integer
  {
    public static final int google_play_services_version = 2131623941;
  }

  public static final class attr
  {
    public static final int buttonSize = 2130772051;
    public static final int circleCrop = 2130772002;
    public static final int colorScheme = 2130772052;
    public static final int imageAspectRatio = 2130772001;
    public static final int imageAspectRatioAdjust = 2130772000;
    public static final int scopeUris = 2130772053;
  }

  public static final class layout
  {
  }

  public static final class raw
  {
  }

  public static final class dimen
  {
  }
}
