package com.misarel.gsp.android.yingyongbao;

public final class R {
    public static final class anim {
        public static final int com_tencent_msdk_webview_titlebar_hide = 0x7f050000;
        public static final int com_tencent_msdk_webview_titlebar_show = 0x7f050001;
        public static final int com_tencent_msdk_webview_toolbar_hide = 0x7f050002;
        public static final int com_tencent_msdk_webview_toolbar_show = 0x7f050003;
        public static final int jconnect_droid_dialog_show_in = 0x7f050004;
        public static final int jconnect_droid_dialog_show_out = 0x7f050005;
        public static final int msdk_thrdcall_more_dialog_enter = 0x7f050006;
        public static final int msdk_thrdcall_more_dialog_exit = 0x7f050007;
        public static final int unipay_anim_in_from_left = 0x7f050008;
        public static final int unipay_anim_in_from_right = 0x7f050009;
        public static final int unipay_anim_out_to_left = 0x7f05000a;
        public static final int unipay_anim_out_to_right = 0x7f05000b;
    }
    public static final class array {
        public static final int name_auth_identity_type = 0x7f0b0000;
        public static final int name_auth_province = 0x7f0b0001;
        public static final int name_auth_provinceid = 0x7f0b0002;
    }
    public static final class bool {
        public static final int gsp_dc_close = 0x7f0c0000;
    }
    public static final class color {
        public static final int black                                     = 0x7f090001;
        public static final int jconnect_droid_color_activity_bg          = 0x7f090002;
        public static final int jconnect_droid_color_atlassian_blue       = 0x7f090003;
        public static final int jconnect_droid_color_image_btn_bg         = 0x7f090004;
        public static final int jconnect_droid_color_lavender             = 0x7f090005;
        public static final int jconnect_droid_color_tabhost_bg           = 0x7f090006;
        public static final int jconnect_droid_color_title_bg             = 0x7f090007;
        /**  pause define start 
         */
        public static final int msdk_ad_bg_white                          = 0x7f090008;
        public static final int msdk_ad_btn_layout_bg_color               = 0x7f090009;
        public static final int msdk_ad_btn_text_color                    = 0x7f09000a;
        public static final int msdk_ad_content_text_color                = 0x7f09000b;
        public static final int msdk_ad_divide_line_color                 = 0x7f09000c;
        /**  notice define start 
         */
        public static final int notice_bg_color                           = 0x7f09000d;
        public static final int notice_btn_bg_color                       = 0x7f09000e;
        public static final int notice_btn_text_color                     = 0x7f09000f;
        public static final int notice_content_text_color                 = 0x7f090010;
        public static final int notice_line_color                         = 0x7f090011;
        public static final int notice_main_bg_color                      = 0x7f090012;
        public static final int notice_main_title_text_color              = 0x7f090013;
        public static final int notice_theme_page_bkg_normal              = 0x7f090014;
        public static final int notice_title_text_color                   = 0x7f090015;
        public static final int notice_web_failed                         = 0x7f090016;
        public static final int notice_web_loading                        = 0x7f090017;
        public static final int thrdcall_black                            = 0x7f09001e;
        public static final int thrdcall_btn_normal                       = 0x7f09001f;
        public static final int thrdcall_btn_pressed                      = 0x7f090020;
        public static final int thrdcall_menu_normal                      = 0x7f090021;
        public static final int thrdcall_menu_pressed                     = 0x7f090022;
        public static final int thrdcall_menu_text_color                  = 0x7f090023;
        public static final int thrdcall_menu_text_shadow_color           = 0x7f090024;
        public static final int thrdcall_more_text_shadow_color           = 0x7f090025;
        public static final int thrdcall_sharetext_color                  = 0x7f090026;
        public static final int thrdcall_theme_page_bkg_normal            = 0x7f090027;
        public static final int thrdcall_titlebar                         = 0x7f090028;
        public static final int thrdcall_titlebar_textcolor               = 0x7f090029;
        public static final int thrdcall_toolbar_invisible                = 0x7f09002a;
        public static final int thrdcall_toolbar_visible                  = 0x7f09002b;
        public static final int thrdcall_transparent                      = 0x7f09002c;
        public static final int thrdcall_white                            = 0x7f09002d;
        public static final int transparent                               = 0x7f09002e;
        public static final int white                                     = 0x7f09002f;
    }
    public static final class dimen {
        /**  Default screen margins, per the Android Design guidelines.
         */
        public static final int activity_horizontal_margin                = 0x7f080023;
        public static final int activity_vertical_margin                  = 0x7f080028;
        public static final int confirm_textsize                          = 0x7f080000;
        public static final int dialog_content_margin                     = 0x7f080001;
        public static final int folder_chooser_title_height               = 0x7f080002;
        public static final int folder_chooser_title_image_margin_left    = 0x7f080003;
        public static final int folder_chooser_title_image_margin_right   = 0x7f080004;
        public static final int image_height_h                            = 0x7f080005;
        public static final int image_height_v                            = 0x7f080006;
        public static final int image_width_h                             = 0x7f080007;
        public static final int image_width_v                             = 0x7f080008;
        public static final int msdk_ad_btn_divide_width                  = 0x7f080030;
        public static final int msdk_ad_btn_layout_height                 = 0x7f080031;
        public static final int msdk_ad_btn_layout_margin_bottom          = 0x7f080032;
        public static final int msdk_ad_btn_layout_margin_top             = 0x7f080033;
        public static final int msdk_ad_divide_line_height                = 0x7f080034;
        public static final int msdk_ad_dlg_btn_textsize                  = 0x7f080035;
        /**  pause define start 
         */
        public static final int msdk_ad_dlg_image_height                  = 0x7f080009;
        public static final int msdk_ad_dlg_image_margin_bottom           = 0x7f080036;
        public static final int msdk_ad_dlg_image_margin_top              = 0x7f080037;
        public static final int msdk_ad_dlg_image_width                   = 0x7f08000a;
        public static final int msdk_ad_dlg_total_width                   = 0x7f08000b;
        public static final int msdk_ad_three_default_btn_bottom          = 0x7f080038;
        public static final int msdk_ad_three_default_btn_height          = 0x7f080039;
        public static final int msdk_ad_three_default_btn_top             = 0x7f08003a;
        public static final int msdk_ad_three_default_padding_left        = 0x7f08003b;
        public static final int msdk_ad_three_default_padding_right       = 0x7f08003c;
        public static final int msdk_ad_three_default_title_height        = 0x7f08003d;
        public static final int msdk_ad_three_default_title_size          = 0x7f08003e;
        public static final int msdk_ad_two_default_content_height        = 0x7f08003f;
        public static final int msdk_ad_two_default_content_textsize      = 0x7f080040;
        public static final int msdk_name_auth_button_top                 = 0x7f08000c;
        public static final int msdk_name_auth_check_box_Bottom           = 0x7f08000d;
        public static final int msdk_name_auth_check_box_top              = 0x7f08000e;
        public static final int msdk_name_auth_edit_height                = 0x7f08000f;
        public static final int msdk_name_auth_edit_margin                = 0x7f080010;
        public static final int msdk_name_auth_edit_top                   = 0x7f080011;
        public static final int msdk_name_auth_text_top                   = 0x7f080012;
        public static final int msdk_name_auth_title_height               = 0x7f080013;
        /**  notice define start 
         */
        public static final int notice_content                            = 0x7f080014;
        public static final int notice_title                              = 0x7f080015;
        public static final int notice_width                              = 0x7f080016;
        public static final int roll_dialog_height                        = 0x7f080017;
        public static final int roll_height                               = 0x7f080018;
        public static final int roll_textsize                             = 0x7f080019;
        public static final int search_engine_dialog_item_height          = 0x7f08001a;
        public static final int share_dialog_icon_height                  = 0x7f08001b;
        public static final int share_dialog_icon_width                   = 0x7f08001c;
        public static final int share_to_item_margin                      = 0x7f08001d;
        public static final int thrdcall_btn_margin                       = 0x7f080050;
        public static final int thrdcall_btn_margin_half                  = 0x7f080051;
        public static final int thrdcall_fling_limit_x                    = 0x7f080052;
        public static final int thrdcall_fling_limit_y                    = 0x7f080053;
        public static final int thrdcall_titlebar_height                  = 0x7f080054;
        public static final int thrdcall_titlebar_textsize                = 0x7f080055;
        public static final int thrdcall_titlebar_textwidth               = 0x7f080056;
        public static final int title                                     = 0x7f08001e;
        public static final int white_list_body_size                      = 0x7f08001f;
        public static final int white_list_button_corner_radius           = 0x7f080020;
        public static final int white_list_button_text_size               = 0x7f080021;
        public static final int white_list_title_size                     = 0x7f080022;
    }
    public static final class drawable {
        public static final int appfw_home_list_devider                   = 0x7f020002;
        public static final int com_tencent_msdk_notice_alert_page_round_top_bkg = 0x7f020004;
        public static final int com_tencent_msdk_notice_popup             = 0x7f020005;
        public static final int com_tencent_msdk_notice_popup_page_round_top_bkg = 0x7f020006;
        public static final int com_tencent_msdk_notice_popup_round_bottom_bkg = 0x7f020007;
        public static final int com_tencent_msdk_notice_popup_round_bottom_btn = 0x7f020008;
        public static final int com_tencent_msdk_notice_popup_round_bottom_pressed = 0x7f020009;
        public static final int com_tencent_msdk_notice_roll              = 0x7f02000a;
        public static final int com_tencent_msdk_notice_web_loading       = 0x7f02000b;
        public static final int com_tencent_msdk_push_icon                = 0x7f02000c;
        public static final int com_tencent_msdk_webview_btn_bg           = 0x7f02000d;
        public static final int com_tencent_msdk_webview_close            = 0x7f02000e;
        public static final int com_tencent_msdk_webview_left             = 0x7f02000f;
        public static final int com_tencent_msdk_webview_left_unclickable = 0x7f020010;
        public static final int com_tencent_msdk_webview_more             = 0x7f020011;
        public static final int com_tencent_msdk_webview_qqbrowser        = 0x7f020012;
        public static final int com_tencent_msdk_webview_refresh          = 0x7f020013;
        public static final int com_tencent_msdk_webview_right            = 0x7f020014;
        public static final int com_tencent_msdk_webview_right_unclickable = 0x7f020015;
        public static final int com_tencent_msdk_webview_stop             = 0x7f020016;
        public static final int com_tencent_tmassistant_sdk_button_bg     = 0x7f020017;
        public static final int com_tencent_tmassistant_sdk_button_blue   = 0x7f020018;
        public static final int com_tencent_tmassistant_sdk_button_gray   = 0x7f020019;
        public static final int com_tencent_tmassistant_sdk_button_green  = 0x7f02001a;
        public static final int com_tencent_tmassistant_sdk_negtive_btn   = 0x7f02001b;
        public static final int com_tencent_tmassistant_sdk_negtive_btn_pressed = 0x7f02001c;
        public static final int com_tencent_tmassistant_sdk_popup_bg      = 0x7f02001d;
        public static final int com_tencent_tmassistant_sdk_positive_btn  = 0x7f02001e;
        public static final int com_tencent_tmassistant_sdk_positive_btn_pressed = 0x7f02001f;
        public static final int com_tencent_tmassistant_sdk_pregress_button = 0x7f020020;
        public static final int gamelogo;
        public static final int ic_launcher                               = 0x7f020025;
        public static final int icon                                      = 0x7f020026;
        public static final int info                                      = 0x7f020027;
        public static final int jconnect_droid_ic_audio                   = 0x7f020029;
        public static final int jconnect_droid_ic_gallery                 = 0x7f02002a;
        public static final int jconnect_droid_ic_menu_attachment         = 0x7f02002b;
        public static final int jconnect_droid_ic_menu_refresh            = 0x7f02002c;
        public static final int jconnect_droid_ic_recording               = 0x7f02002d;
        public static final int jconnect_droid_main_button_shape          = 0x7f02002e;
        public static final int jconnect_droid_main_list_chat             = 0x7f02002f;
        public static final int jconnect_droid_main_list_shape            = 0x7f020030;
        public static final int jconnect_droid_main_photo_btn_bg          = 0x7f020031;
        public static final int jconnect_droid_main_tab_help              = 0x7f020032;
        public static final int jconnect_droid_main_tab_inbox             = 0x7f020033;
        public static final int jconnect_droid_main_tab_send              = 0x7f020034;
        public static final int jconnect_droid_view_listitem_left_shape   = 0x7f020035;
        public static final int jconnect_droid_view_listitem_right_shape  = 0x7f020036;
        public static final int login_bg                                  = 0x7f020037;
        public static final int login_qq                                  = 0x7f020038;
        public static final int login_wx                                  = 0x7f020039;
        /**  for pause ad start 
         */
        public static final int msdk_ad_btn_background                    = 0x7f020075;
        public static final int msdk_ad_first_btn_back_bkg                = 0x7f02003a;
        public static final int msdk_ad_first_btn_back_bkg_normal         = 0x7f02003b;
        public static final int msdk_ad_first_btn_back_bkg_pressed        = 0x7f02003c;
        public static final int msdk_ad_second_btn_back_bkg               = 0x7f02003d;
        public static final int msdk_ad_second_btn_back_bkg_normal        = 0x7f02003e;
        public static final int msdk_ad_second_btn_back_bkg_pressed       = 0x7f02003f;
        public static final int msdk_ad_third_btn_back_bkg                = 0x7f020040;
        public static final int msdk_ad_third_btn_back_bkg_normal         = 0x7f020041;
        public static final int msdk_ad_third_btn_back_bkg_pressed        = 0x7f020042;
        public static final int msdk_ad_transparent                       = 0x7f020076;
        /** drawable for msdk name auth 
         */
        public static final int msdk_name_auth_btn_bg                     = 0x7f020043;
        public static final int msdk_name_auth_btn_close                  = 0x7f020044;
        public static final int msdk_name_auth_btn_frame_bg               = 0x7f020045;
        public static final int msdk_name_auth_btn_nor                    = 0x7f020046;
        public static final int msdk_name_auth_btn_sel                    = 0x7f020047;
        public static final int msdk_name_auth_btn_text_color            = 0x7f020048;
        public static final int msdk_name_auth_btn_text_frame_color      = 0x7f020049;
        public static final int msdk_name_auth_check_nor                  = 0x7f02004a;
        public static final int msdk_name_auth_check_sel                  = 0x7f02004b;
        public static final int msdk_name_auth_checkbox_style             = 0x7f02004c;
        public static final int msdk_name_auth_close_nor                  = 0x7f02004d;
        public static final int msdk_name_auth_close_sel                  = 0x7f02004e;
        public static final int msdk_name_auth_correct                    = 0x7f02004f;
        public static final int msdk_name_auth_error                      = 0x7f020050;
        public static final int msdk_name_auth_item_bg                    = 0x7f020051;
        public static final int msdk_name_auth_must                       = 0x7f020052;
        public static final int msdk_name_auth_success                    = 0x7f020053;
        public static final int msdk_name_auth_warning                    = 0x7f020054;
        public static final int msdk_realname_highrisk                    = 0x7f020055;
        /**  msdk share  start 
         */
        public static final int msdk_thrdcall_action_sheet_base_9         = 0x7f020056;
        public static final int msdk_thrdcall_action_sheet_btn_cancel_nor = 0x7f020057;
        public static final int msdk_thrdcall_action_sheet_btn_cancel_sel = 0x7f020058;
        public static final int msdk_thrdcall_action_sheet_button_cancel_click = 0x7f020059;
        public static final int msdk_thrdcall_action_sheet_button_cancel_normal = 0x7f02005a;
        public static final int msdk_thrdcall_bg_light                    = 0x7f02005b;
        public static final int msdk_thrdcall_browser_dialog_btn_cancel_bkg = 0x7f02005c;
        public static final int msdk_thrdcall_delete_fg                   = 0x7f02005d;
        public static final int msdk_thrdcall_open_by_other_browser       = 0x7f02005e;
        public static final int msdk_thrdcall_open_by_qq_browser          = 0x7f02005f;
        public static final int msdk_thrdcall_share_friend                = 0x7f020060;
        public static final int msdk_thrdcall_share_qq                    = 0x7f020061;
        public static final int msdk_thrdcall_share_qzone                 = 0x7f020062;
        public static final int msdk_thrdcall_share_weixin                = 0x7f020063;
        public static final int msdk_thrdcall_sheet_btn_cancel_bkg        = 0x7f020064;
        public static final int qq_svip                                   = 0x7f020070;
        public static final int qq_vip                                    = 0x7f020071;
        public static final int thrdcall_delete_bg                        = 0x7f020079;
        public static final int thrdcall_shareitems_bg                    = 0x7f02007a;
        public static final int thrdcall_sheet_cancel_btn_click           = 0x7f02007b;
        public static final int thrdcall_sheet_cancel_btn_normal          = 0x7f02007c;
        public static final int thrdcall_transparent                      = 0x7f02007d;
        public static final int transparent                               = 0x7f02007e;
        public static final int unipay_pic_load                           = 0x7f020072;
        public static final int unipay_pic_tipsbg_thin                    = 0x7f020073;
        public static final int yuanbao_icon                              = 0x7f020074;

        // Assigned here so the value is not a compile-time constant
        static {
            gamelogo = 0x7f020023;
        }
    }
    public static final class id {
        public static final int ButtonLayout                   = 0x7f0d0059;
        public static final int LinearLayout1                  = 0x7f0d0053;
        public static final int action_settings                = 0x7f0d00db;
        /**  identifier for the ad viewpager 
         */
        public static final int ad_view_pager = 0x7f0d00a0;
        public static final int back = 0x7f0d0048;
        public static final int backUnclickable = 0x7f0d0049;
        public static final int btnQQLogin;
        public static final int btnWXLogin;
        public static final int butt_layout = 0x7f0d002e;
        public static final int confirmbtn = 0x7f0d002d;
        public static final int content = 0x7f0d0056;
        public static final int display = 0x7f0d0025;
        public static final int dlg_body_tv = 0x7f0d0058;
        public static final int dlg_btn_cancel = 0x7f0d00ba;
        public static final int dlg_gridview = 0x7f0d00b9;
        public static final int dlg_title_tv = 0x7f0d0054;
        public static final int download_pb = 0x7f0d005d;
        public static final int feedback_text = 0x7f0d0065;
        public static final int forward = 0x7f0d004a;
        public static final int forwardUnclickable = 0x7f0d004b;
        public static final int itemImage = 0x7f0d00b7;
        public static final int itemText = 0x7f0d00b8;
        public static final int jconnect_droid_attach = 0x7f0d00d9;
        public static final int jconnect_droid_attach_image = 0x7f0d00d7;
        public static final int jconnect_droid_attach_record_audio = 0x7f0d00da;
        public static final int jconnect_droid_contactus_inbox = 0x7f0d0064;
        public static final int jconnect_droid_contactus_send = 0x7f0d0063;
        public static final int jconnect_droid_feedbackinbox_create_feedback = 0x7f0d0067;
        public static final int jconnect_droid_feedbackinbox_issuesummary = 0x7f0d0068;
        public static final int jconnect_droid_feedbackinbox_last_comment_ellipsis = 0x7f0d0069;
        public static final int jconnect_droid_feedbackinbox_refresh = 0x7f0d00d8;
        public static final int jconnect_droid_feedbackinbox_update_date = 0x7f0d006a;
        public static final int jconnect_droid_feedbackmain_ItemImage = 0x7f0d0077;
        public static final int jconnect_droid_feedbackmain_issuesummary = 0x7f0d0078;
        public static final int jconnect_droid_feedbackmain_last_comment_ellipsis = 0x7f0d007a;
        public static final int jconnect_droid_feedbackmain_list1 = 0x7f0d0076;
        public static final int jconnect_droid_feedbackmain_list2 = 0x7f0d0072;
        public static final int jconnect_droid_feedbackmain_ques_type = 0x7f0d007b;
        public static final int jconnect_droid_feedbackmain_return1 = 0x7f0d0071;
        public static final int jconnect_droid_feedbackmain_return2 = 0x7f0d0075;
        public static final int jconnect_droid_feedbackmain_return3 = 0x7f0d006d;
        public static final int jconnect_droid_feedbackmain_title1 = 0x7f0d0070;
        public static final int jconnect_droid_feedbackmain_title2 = 0x7f0d0074;
        public static final int jconnect_droid_feedbackmain_title3 = 0x7f0d006c;
        public static final int jconnect_droid_feedbackmain_update_date = 0x7f0d0079;
        public static final int jconnect_droid_feedbackmain_webview1 = 0x7f0d006e;
        public static final int jconnect_droid_feedbacksend_btnImage1 = 0x7f0d0081;
        public static final int jconnect_droid_feedbacksend_feedback1 = 0x7f0d0080;
        public static final int jconnect_droid_feedbacksend_imageView1 = 0x7f0d0082;
        public static final int jconnect_droid_feedbacksend_imageView2 = 0x7f0d0083;
        public static final int jconnect_droid_feedbacksend_imageView3 = 0x7f0d0084;
        public static final int jconnect_droid_feedbacksend_imageView4 = 0x7f0d0085;
        public static final int jconnect_droid_feedbacksend_return1 = 0x7f0d007d;
        /**  identifier for send feedback page 
         */
        public static final int jconnect_droid_feedbacksend_send1 = 0x7f0d007e;
        public static final int jconnect_droid_feedbacksend_title1 = 0x7f0d007c;
        public static final int jconnect_droid_feedbacksend_type = 0x7f0d007f;
        public static final int jconnect_droid_id_new_feedback_notification = 0x7f0d0000;
        public static final int jconnect_droid_viewfeedback_contents = 0x7f0d0088;
        public static final int jconnect_droid_viewfeedback_date = 0x7f0d0089;
        public static final int jconnect_droid_viewfeedback_main_contents1 = 0x7f0d0098;
        public static final int jconnect_droid_viewfeedback_main_contents2 = 0x7f0d0099;
        public static final int jconnect_droid_viewfeedback_main_date = 0x7f0d0096;
        public static final int jconnect_droid_viewfeedback_main_imageView1 = 0x7f0d0092;
        public static final int jconnect_droid_viewfeedback_main_imageView2 = 0x7f0d0093;
        public static final int jconnect_droid_viewfeedback_main_imageView3 = 0x7f0d0094;
        public static final int jconnect_droid_viewfeedback_main_imageView4 = 0x7f0d0095;
        public static final int jconnect_droid_viewfeedback_main_image_button = 0x7f0d008e;
        public static final int jconnect_droid_viewfeedback_main_layout1 = 0x7f0d0097;
        public static final int jconnect_droid_viewfeedback_main_linearLayout1 = 0x7f0d008a;
        public static final int jconnect_droid_viewfeedback_main_linearLayout2 = 0x7f0d008d;
        public static final int jconnect_droid_viewfeedback_main_linearLayout3 = 0x7f0d0091;
        public static final int jconnect_droid_viewfeedback_main_reply_button = 0x7f0d0090;
        public static final int jconnect_droid_viewfeedback_main_reply_text = 0x7f0d008f;
        public static final int jconnect_droid_viewfeedback_main_return1 = 0x7f0d008c;
        public static final int jconnect_droid_viewfeedback_main_title1 = 0x7f0d008b;
        public static final int jconnect_droid_viewfeedback_reply_button = 0x7f0d0087;
        public static final int jconnect_droid_viewfeedback_reply_text = 0x7f0d0086;
        public static final int landMore                       = 0x7f0d0051;
        public static final int landOpenByQQBrowser            = 0x7f0d004f;
        public static final int land_layout_more               = 0x7f0d0050;
        public static final int land_layout_qqbrowser          = 0x7f0d004e;
        public static final int layoutButtons                  = 0x7f0d0062;
        public static final int leftBtn                        = 0x7f0d00bb;
        public static final int line                           = 0x7f0d0055;
        public static final int marquee                        = 0x7f0d0032;
        public static final int middle_content                 = 0x7f0d009c;
        public static final int more                           = 0x7f0d0044;
        public static final int morebtn                        = 0x7f0d002f;
        public static final int msdk_ad_btn_1                  = 0x7f0d009d;
        public static final int msdk_ad_btn_2                  = 0x7f0d009e;
        public static final int msdk_ad_btn_3                  = 0x7f0d009f;
        public static final int msdk_ad_frame                  = 0x7f0d009a;
        public static final int msdk_ad_titleLine              = 0x7f0d009b;
        public static final int msdk_name_auth_agreementview   = 0x7f0d00b6;
        public static final int msdk_name_auth_id_agreement    = 0x7f0d00b2;
        public static final int msdk_name_auth_id_back         = 0x7f0d00b3;
        public static final int msdk_name_auth_id_check_box    = 0x7f0d00b1;
        public static final int msdk_name_auth_id_city         = 0x7f0d00b0;
        public static final int msdk_name_auth_id_close        = 0x7f0d00a1;
        public static final int msdk_name_auth_id_commit       = 0x7f0d00b4;
        public static final int msdk_name_auth_id_confirm      = 0x7f0d00a6;
        public static final int msdk_name_auth_id_des1         = 0x7f0d00a7;
        public static final int msdk_name_auth_id_identity_num = 0x7f0d00ac;
        public static final int msdk_name_auth_id_identity_num_must = 0x7f0d00ad;
        public static final int msdk_name_auth_id_identity_type = 0x7f0d00aa;
        public static final int msdk_name_auth_id_identity_type_must = 0x7f0d00ab;
        public static final int msdk_name_auth_id_img_tips     = 0x7f0d00a2;
        public static final int msdk_name_auth_id_name         = 0x7f0d00a8;
        public static final int msdk_name_auth_id_name_must    = 0x7f0d00a9;
        public static final int msdk_name_auth_id_province     = 0x7f0d00ae;
        public static final int msdk_name_auth_id_province_must = 0x7f0d00af;
        public static final int msdk_name_auth_id_tips         = 0x7f0d00a3;
        public static final int msdk_name_auth_id_tips_des     = 0x7f0d00a4;
        public static final int msdk_name_auth_id_tips_qq      = 0x7f0d00a5;
        public static final int msdk_name_auth_webview_close   = 0x7f0d00b5;
        public static final int negtive_btn                    = 0x7f0d005a;
        public static final int noticeContent                  = 0x7f0d002b;
        public static final int noticeContentLine              = 0x7f0d002a;
        public static final int noticeTitle                    = 0x7f0d0035;
        public static final int noticeTitleLine                = 0x7f0d0033;
        public static final int noticeTitleSpaceDown           = 0x7f0d0036;
        public static final int noticeTitleSpaceTop            = 0x7f0d0037;
        public static final int noticeTitleSpaceUp             = 0x7f0d0034;
        public static final int noticemain                     = 0x7f0d0027;
        public static final int openByQQBrowser                = 0x7f0d0042;
        public static final int playout                        = 0x7f0d0040;
        public static final int popupImage                     = 0x7f0d0029;
        public static final int positive_btn                   = 0x7f0d005c;
        public static final int positive_btn_frame_layout      = 0x7f0d005b;
        public static final int progress_txt_tv                = 0x7f0d005e;
        public static final int qrcode_bt                      = 0x7f0d003c;
        public static final int qrcode_iv                      = 0x7f0d003d;
        public static final int qrcode_status_tv               = 0x7f0d003e;
        public static final int qrcode_status_tv_prompt        = 0x7f0d003f;
        public static final int refresh                        = 0x7f0d004d;
        public static final int return_app                     = 0x7f0d0052;
        public static final int rightBtn                       = 0x7f0d00bc;
        public static final int rollImage                      = 0x7f0d0031;
        public static final int rollMain                       = 0x7f0d0030;
        public static final int scrollView1                    = 0x7f0d0057;
        public static final int stop                           = 0x7f0d004c;
        public static final int submit_button                  = 0x7f0d0066;
        public static final int tabFirst                       = 0x7f0d006b;
        public static final int tabSecond                      = 0x7f0d006f;
        public static final int tabThird                       = 0x7f0d0073;
        public static final int tempLoadFailed                 = 0x7f0d003a;
        public static final int tempLoadLayer                  = 0x7f0d0038;
        public static final int textView1                      = 0x7f0d0023;
        public static final int textView2                      = 0x7f0d0024;
        public static final int title = 0x7f0d0008;
        public static final int titleLine                      = 0x7f0d0028;
        public static final int titlebar                       = 0x7f0d0041;
        public static final int toolbar                        = 0x7f0d0046;
        public static final int toolbarline                    = 0x7f0d002c;
        public static final int txtMessage                     = 0x7f0d0061;
        public static final int unipay_id_LoadingTxt           = 0x7f0d00d4;
        public static final int unipay_id_ProgressDialog       = 0x7f0d00d2;
        public static final int unipay_id_WebView              = 0x7f0d00d1;
        public static final int unipay_progress                = 0x7f0d00d3;
        public static final int webFail                        = 0x7f0d003b;
        public static final int webLoad                        = 0x7f0d0039;
        public static final int webTitle                       = 0x7f0d0043;
        public static final int webview                        = 0x7f0d0047;
        public static final int webview_framelayout            = 0x7f0d0045;

        // Assigned here so the values are not compile-time constants
        static {
            btnQQLogin = 0x7f0d00d6;
            btnWXLogin = 0x7f0d00d5;
        }
    }
    public static final class layout {
        public static final int activity_main                  = 0x7f040001;
        public static final int com_tencent_msdk_notice_image  = 0x7f040002;
        public static final int com_tencent_msdk_notice_image_url = 0x7f040003;
        public static final int com_tencent_msdk_notice_roll   = 0x7f040004;
        public static final int com_tencent_msdk_notice_text   = 0x7f040005;
        public static final int com_tencent_msdk_notice_text_url = 0x7f040006;
        public static final int com_tencent_msdk_notice_web    = 0x7f040007;
        public static final int com_tencent_msdk_notice_web_url = 0x7f040008;
        public static final int com_tencent_msdk_qrcode_window = 0x7f040009;
        public static final int com_tencent_msdk_webview_window = 0x7f04000a;
        /**  for white list
         */
        public static final int com_tencent_tmassistant_sdk_white_list_dlg = 0x7f04000b;
        public static final int gsp_he_login_platform_choose_dialog = 0x7f04000e;
        public static final int jconnect_droid_contact_us      = 0x7f04000f;
        public static final int jconnect_droid_feedback        = 0x7f040010;
        public static final int jconnect_droid_feedback_inbox  = 0x7f040011;
        public static final int jconnect_droid_feedback_list_item = 0x7f040012;
        public static final int jconnect_droid_feedback_main   = 0x7f040013;
        public static final int jconnect_droid_feedback_main_listitem = 0x7f040014;
        public static final int jconnect_droid_feedback_main_listitem1 = 0x7f040015;
        public static final int jconnect_droid_feedback_send   = 0x7f040016;
        public static final int jconnect_droid_view_feedback   = 0x7f040017;
        public static final int jconnect_droid_view_feedback_list_item = 0x7f040018;
        public static final int jconnect_droid_view_feedback_main = 0x7f040019;
        public static final int jconnect_droid_view_feedback_main_listitem = 0x7f04001a;
        public static final int msdk_ad_pause_three_default    = 0x7f04001b;
        public static final int msdk_ad_pause_three_show       = 0x7f04001c;
        public static final int msdk_ad_pause_two_default      = 0x7f04001d;
        public static final int msdk_ad_pause_two_show         = 0x7f04001e;
        public static final int msdk_ad_stop_three_default     = 0x7f04001f;
        public static final int msdk_ad_stop_three_show        = 0x7f040020;
        public static final int msdk_ad_stop_two_default       = 0x7f040021;
        public static final int msdk_ad_stop_two_show          = 0x7f040022;
        public static final int msdk_name_auth_dialog          = 0x7f040023;
        public static final int msdk_name_auth_main            = 0x7f040024;
        public static final int msdk_name_auth_web_dialog      = 0x7f040025;
        public static final int msdk_thrdcall_dlg_griditem     = 0x7f040026;
        public static final int msdk_thrdcall_dlg_sheet        = 0x7f040027;
        public static final int msdk_webviewx_titlebar         = 0x7f040028;
        public static final int unipay_layout_activity_web     = 0x7f040038;
        /**  for x5
         */
        public static final int unipay_layout_activity_web_x5  = 0x7f040039;
        public static final int unipay_layout_loadding         = 0x7f04003a;
        public static final int yingyongbao_select_platform_view;

        // Assigned here so the value is not a compile-time constant
        static {
            yingyongbao_select_platform_view = 0x7f04003b;
        }
    }
    public static final class menu {
        public static final int jconnect_feedback_attach       = 0x7f0f0000;
        public static final int jconnect_feedback_inbox_menu   = 0x7f0f0001;
        public static final int jconnect_feedback_mainmenu     = 0x7f0f0002;
        public static final int main                           = 0x7f0f0003;
    }
    public static final class raw {
        public static final int gsp_dynamic_config             = 0x7f060000;
        public static final int gspnew                         = 0x7f060001;
        public static final int gspold                         = 0x7f060002;
        public static final int msdk_agreement                 = 0x7f060003;
        public static final int payment_dynamic_config         = 0x7f060004;
    }
    public static final class string {
        public static final int MSDK_ENV_DEBUG_URL             = 0x7f07002b;
        public static final int MSDK_ENV_DEV_URL               = 0x7f07002c;
        public static final int MSDK_ENV_RELEASE_URL           = 0x7f07002d;
        public static final int MSDK_ENV_TEST_URL              = 0x7f07002e;
        public static final int action_settings                = 0x7f07002f;
        public static final int body_payment_check             = 0x7f070031;
        public static final int body_payment_init              = 0x7f070032;
        public static final int gsp_app_id                     = 0x7f070034;
        public static final int gsp_bridgeClassName            = 0x7f070035;
        public static final int gsp_cs_apikey                  = 0x7f070036;
        public static final int gsp_cs_project                 = 0x7f070037;
        public static final int gsp_cs_server_url              = 0x7f070038;
        public static final int gsp_dc_platform                = 0x7f070039;
        public static final int gsp_dc_serverNode              = 0x7f07003a;
        public static final int gsp_dc_subplatform             = 0x7f07003b;
        public static final int gsp_dc_uniqueKey               = 0x7f07003c;
        public static final int gsp_default_server_id          = 0x7f07003d;
        public static final int gsp_default_server_name        = 0x7f07003e;
        public static final int gsp_default_zone_id            = 0x7f07003f;
        public static final int gsp_directbuygoods_offerId;
        public static final int gsp_directbuygoods_payment_isTest;
        public static final int gsp_directbuygoods_reserv;
        public static final int gsp_dynamic_config_url         = 0x7f070043;
        public static final int gsp_dynamic_config_url_http    = 0x7f070044;
        public static final int gsp_he_login_platform_stub_class_name = 0x7f070045;
        public static final int gsp_he_login_platform_stub_display_name = 0x7f070046;
        public static final int gsp_he_login_platforms         = 0x7f070047;
        public static final int gsp_notification_key           = 0x7f070048;
        public static final int gsp_notification_push_url      = 0x7f070049;
        public static final int gsp_payment_channel_class_name_125 = 0x7f07004a;
        public static final int gsp_payment_channel_class_name_131 = 0x7f07004b;
        public static final int gsp_payment_host               = 0x7f07004c;
        public static final int gsp_payment_host_http          = 0x7f07004d;
        public static final int gsp_yingyongbao_msdkKey;
        public static final int gsp_yingyongbao_no_qq_install_tips;
        public static final int gsp_yingyongbao_no_wx_install_tips = 0x7f070050;
        public static final int gsp_yingyongbao_offerId;
        public static final int gsp_yingyongbao_payment_isTest;
        public static final int gsp_yingyongbao_qqAppId;
        public static final int gsp_yingyongbao_reserv;
        public static final int gsp_yingyongbao_wxAppId;
        public static final int hello_world_cn                 = 0x7f070056;
        public static final int hello_world_en                 = 0x7f070057;
        public static final int jconnect_droid_app_name        = 0x7f070001;
        /**  identifier for attach button 
         */
        public static final int jconnect_droid_attach          = 0x7f070002;
        /**  identifier for audio button 
         */
        public static final int jconnect_droid_audio           = 0x7f070003;
        public static final int jconnect_droid_btn_return      = 0x7f070004;
        /**  identifier for cancel recording button 
         */
        public static final int jconnect_droid_cancel_recording = 0x7f070005;
        public static final int jconnect_droid_chat_title       = 0x7f070006;
        public static final int jconnect_droid_content_tips1    = 0x7f070007;
        public static final int jconnect_droid_create_feedback  = 0x7f070008;
        public static final int jconnect_droid_create_feedback_desc = 0x7f070009;
        public static final int jconnect_droid_del_dialog_ok    = 0x7f07000a;
        public static final int jconnect_droid_del_dialog_text  = 0x7f07000b;
        public static final int jconnect_droid_del_dialog_title = 0x7f07000c;
        public static final int jconnect_droid_fc               = 0x7f07000d;
        public static final int jconnect_droid_feedback_inbox   = 0x7f07000e;
        public static final int jconnect_droid_feedback_placeholder = 0x7f07000f;
        public static final int jconnect_droid_feedback_retrieving_failed = 0x7f070010;
        public static final int jconnect_droid_feedback_sending_failed = 0x7f070011;
        public static final int jconnect_droid_feedback_sent     = 0x7f070012;
        public static final int jconnect_droid_finish_recording  = 0x7f070013;
        /**  identifier for image attach 
         */
        public static final int jconnect_droid_image             = 0x7f070014;
        public static final int jconnect_droid_invalid_image     = 0x7f070015;
        public static final int jconnect_droid_me                = 0x7f070016;
        public static final int jconnect_droid_no_config_property = 0x7f070017;
        public static final int jconnect_droid_no_config_property_x = 0x7f070018;
        public static final int jconnect_droid_no_network_tips   = 0x7f070019;
        /**  identifier for the no reply-data received from the server 
         */
        public static final int jconnect_droid_no_response        = 0x7f07001a;
        /**  identifier for issue type 
         */
        public static final int jconnect_droid_question_type     = 0x7f07001b;
        public static final int jconnect_droid_record_feedback   = 0x7f07001c;
        public static final int jconnect_droid_recording_failed  = 0x7f07001d;
        public static final int jconnect_droid_refreshing_feedback = 0x7f07001e;
        public static final int jconnect_droid_reply_placeholder = 0x7f07001f;
        public static final int jconnect_droid_reply_sending_failed = 0x7f070020;
        public static final int jconnect_droid_reply_sent        = 0x7f070021;
        public static final int jconnect_droid_send              = 0x7f070022;
        public static final int jconnect_droid_send_feed_tips    = 0x7f070023;
        public static final int jconnect_droid_sending_feedback  = 0x7f070024;
        public static final int jconnect_droid_sent              = 0x7f070025;
        public static final int jconnect_droid_tab_help          = 0x7f070026;
        /**  identifier for updating feedback page 
         */
        public static final int jconnect_droid_updating_feedback_inbox = 0x7f070027;
        /**  identifier for tips before upload images 
         */
        public static final int jconnect_droid_upload_image_tips = 0x7f070028;
        public static final int msdk_ad_pause_btn1_text          = 0x7f070058;
        public static final int msdk_ad_pause_btn2_text          = 0x7f070059;
        public static final int msdk_ad_pause_btn3_text          = 0x7f07005a;
        public static final int msdk_ad_pause_content            = 0x7f07005b;
        public static final int msdk_ad_pause_header             = 0x7f07005c;
        public static final int msdk_ad_stop_btn1_text           = 0x7f07005d;
        public static final int msdk_ad_stop_btn2_text           = 0x7f07005e;
        public static final int msdk_ad_stop_btn3_text           = 0x7f07005f;
        public static final int msdk_ad_stop_content             = 0x7f070060;
        public static final int msdk_ad_stop_header              = 0x7f070061;
        public static final int msdk_more_shareToQQ              = 0x7f070062;
        public static final int msdk_more_shareToQQ_url_too_long = 0x7f070063;
        public static final int msdk_more_shareToQzone           = 0x7f070064;
        public static final int msdk_more_shareToWx              = 0x7f070065;
        public static final int msdk_more_shareToWxFriend        = 0x7f070066;
        public static final int msdk_name_auth_agreement         = 0x7f070067;
        public static final int msdk_name_auth_agreement_ok      = 0x7f070068;
        public static final int msdk_name_auth_agreement_url     = 0x7f070069;
        public static final int msdk_name_auth_back              = 0x7f07006a;
        public static final int msdk_name_auth_check_identity    = 0x7f07006b;
        public static final int msdk_name_auth_check_identity_type = 0x7f07006c;
        public static final int msdk_name_auth_check_name        = 0x7f07006d;
        public static final int msdk_name_auth_city              = 0x7f07006e;
        public static final int msdk_name_auth_commit            = 0x7f07006f;
        public static final int msdk_name_auth_des1              = 0x7f070070;
        public static final int msdk_name_auth_des2              = 0x7f070071;
        public static final int msdk_name_auth_fail              = 0x7f070072;
        public static final int msdk_name_auth_identity_num      = 0x7f070073;
        public static final int msdk_name_auth_identity_type     = 0x7f070074;
        public static final int msdk_name_auth_login             = 0x7f070075;
        public static final int msdk_name_auth_name              = 0x7f070076;
        public static final int msdk_name_auth_plat_qq           = 0x7f070077;
        public static final int msdk_name_auth_plat_wx           = 0x7f070078;
        public static final int msdk_name_auth_progress_msg      = 0x7f070079;
        public static final int msdk_name_auth_province          = 0x7f07007a;
        public static final int msdk_name_auth_qq                = 0x7f07007b;
        public static final int msdk_name_auth_qq_url            = 0x7f07007c;
        public static final int msdk_name_auth_realname_title    = 0x7f07007d;
        public static final int msdk_name_auth_sel_agreement     = 0x7f07007e;
        public static final int msdk_name_auth_success           = 0x7f07007f;
        public static final int msdk_name_auth_success_des       = 0x7f070080;
        public static final int msdk_name_auth_tencent_agreement = 0x7f070081;
        public static final int msdk_name_auth_tryagain          = 0x7f070082;
        public static final int msdk_open_lbs_tips               = 0x7f070083;
        /**  QQ and WeChat is not installed tips 
         */
        public static final int msdk_uninstall_qq                = 0x7f070084;
        public static final int msdk_uninstall_wx                = 0x7f070085;
        public static final int msdk_untitle_share                = 0x7f070086;
        public static final int msdk_upload_file_title            = 0x7f070087;
        public static final int msdk_wxgameline                  = 0x7f070088;
        /**  notice define 
         */
        public static final int notice_action_settings            = 0x7f070089;
        public static final int notice_btn_confirm                = 0x7f07008a;
        public static final int notice_btn_more                   = 0x7f07008b;
        /**  for roll notice 
         */
        public static final int notice_roll_notice                = 0x7f07008c;
        public static final int notice_system_notice              = 0x7f07008d;
        public static final int notice_web_failed                 = 0x7f07008e;
        public static final int notice_web_loading                = 0x7f07008f;
        public static final int pay_callback_toast                = 0x7f070090;
        public static final int str_feedback                      = 0x7f070029;
        public static final int str_inbox                         = 0x7f07002a;
        public static final int thrdcall_back                     = 0x7f070092;
        public static final int thrdcall_cancel                   = 0x7f070093;
        public static final int thrdcall_confirm                  = 0x7f070094;
        public static final int thrdcall_copy_sucsess             = 0x7f070095;
        public static final int thrdcall_copylink                 = 0x7f070096;
        public static final int thrdcall_fav                      = 0x7f070097;
        public static final int thrdcall_fitscreen                = 0x7f070098;
        public static final int thrdcall_image_viewer_save_failed = 0x7f070099;
        public static final int thrdcall_menu_bookmark            = 0x7f07009a;
        public static final int thrdcall_menu_fav                 = 0x7f07009b;
        public static final int thrdcall_menu_readmode            = 0x7f07009c;
        public static final int thrdcall_menu_saveflow            = 0x7f07009d;
        public static final int thrdcall_openbrowser              = 0x7f07009e;
        public static final int thrdcall_openqbx                  = 0x7f07009f;
        public static final int thrdcall_recom_mtt_content        = 0x7f0700a0;
        public static final int thrdcall_recom_mtt_title          = 0x7f0700a1;
        public static final int thrdcall_save_pic_item            = 0x7f0700a2;
        public static final int thrdcall_save_pic_title           = 0x7f0700a3;
        public static final int thrdcall_save_success             = 0x7f0700a4;
        public static final int thrdcall_share                    = 0x7f0700a5;
        public static final int thrdcall_share_more               = 0x7f0700a6;
        public static final int thrdcall_share_qq                 = 0x7f0700a7;
        public static final int thrdcall_share_to                 = 0x7f0700a8;
        public static final int thrdcall_sharepage_find_app_fail  = 0x7f0700a9;
        public static final int thrdcall_ss                       = 0x7f0700aa;
        public static final int thrdcall_unfetch_url              = 0x7f0700ab;
        /**  title for payment 
         */
        public static final int title_payment_check               = 0x7f0700ac;
        public static final int title_payment_init                = 0x7f0700ad;
        public static final int white_list_dlg_body               = 0x7f0700ae;
        public static final int white_list_dlg_title              = 0x7f0700af;
        public static final int white_list_download_fail          = 0x7f0700b0;
        public static final int white_list_negtive                = 0x7f0700b1;
        public static final int white_list_negtive_known          = 0x7f0700b2;
        public static final int white_list_network_error          = 0x7f0700b3;
        public static final int white_list_network_not_connected  = 0x7f0700b4;
        public static final int white_list_positive_continue      = 0x7f0700b5;
        public static final int white_list_positive_download      = 0x7f0700b6;
        public static final int white_list_positive_downloading   = 0x7f0700b7;
        public static final int white_list_positive_install       = 0x7f0700b8;
        public static final int white_list_positive_redirect      = 0x7f0700b9;
        public static final int white_list_positive_retry         = 0x7f0700ba;
        public static final int white_list_positive_retry_again   = 0x7f0700bb;
        public static final int white_list_positive_update        = 0x7f0700bc;
        public static final int white_list_server_error           = 0x7f0700bd;
        public static final int white_list_submit                 = 0x7f0700be;
        public static final int white_list_title                  = 0x7f0700bf;
        public static final int wx_qrcode_status_ready            = 0x7f0700c0;
        public static final int wx_qrcode_status_scanned          = 0x7f0700c1;
        public static final int wx_qrcode_status_scanned_prompt   = 0x7f0700c2;

        // Assigned here so the values are not compile-time constants
        static {
            gsp_directbuygoods_offerId = 0x7f070040;
            gsp_directbuygoods_payment_isTest = 0x7f070041;
            gsp_directbuygoods_reserv = 0x7f070042;
            gsp_yingyongbao_msdkKey = 0x7f07004e;
            gsp_yingyongbao_no_qq_install_tips = 0x7f07004f;
            gsp_yingyongbao_offerId = 0x7f070051;
            gsp_yingyongbao_payment_isTest = 0x7f070052;
            gsp_yingyongbao_qqAppId = 0x7f070053;
            gsp_yingyongbao_reserv = 0x7f070054;
            gsp_yingyongbao_wxAppId = 0x7f070055;
        }
    }
    public static final class style {
        public static final int ADCustomDialog                     = 0x7f0a000a;
        public static final int AppBaseTheme                      = 0x7f0a000b;
        public static final int AppTheme                          = 0x7f0a000c;
        public static final int CallActivityAnimationNone          = 0x7f0a000d;
        public static final int DialogBase                        = 0x7f0a000e;
        public static final int ImageDialog                       = 0x7f0a000f;
        public static final int NoticeAlertTheme                  = 0x7f0a0010;
        public static final int PopupNoticeActivity               = 0x7f0a0011;
        public static final int SheetDialogAnimation              = 0x7f0a0012;
        public static final int SheetDialogTheme                  = 0x7f0a0013;
        public static final int WebviewXDialog                    = 0x7f0a0016;
        public static final int dialogWindowAnim                  = 0x7f0a0018;
        public static final int jconnect                          = 0x7f0a0019;
        public static final int jconnect_droid                    = 0x7f0a001a;
        public static final int jconnect_droid_style              = 0x7f0a001b;
        public static final int jconnect_droid_style_divider      = 0x7f0a001c;
        public static final int jconnect_droid_style_header_item  = 0x7f0a001d;
        public static final int jconnect_droid_style_input_container = 0x7f0a001e;
        public static final int jconnect_droid_style_light_divider = 0x7f0a001f;
        public static final int jconnect_droid_style_main         = 0x7f0a0020;
        public static final int jconnect_droid_style_main_font    = 0x7f0a0021;
        public static final int jconnect_droid_style_message_item = 0x7f0a0022;
        public static final int jconnect_droid_style_padded_divider_container = 0x7f0a0023;
        public static final int jconnect_droid_style_secondary    = 0x7f0a0024;
        public static final int jconnect_droid_style_secondary_font = 0x7f0a0025;
        public static final int layout_fix                        = 0x7f0a0026;
        public static final int layout_full                       = 0x7f0a0027;
        public static final int layout_horizontal                 = 0x7f0a0028;
        public static final int layout_vertical                   = 0x7f0a0029;
        public static final int layout_wrap                       = 0x7f0a002a;
        public static final int unipay_text                       = 0x7f0a002b;
        public static final int unipay_toast                      = 0x7f0a002c;
        public static final int while_list_dialog                 = 0x7f0a002d;
    }
}
