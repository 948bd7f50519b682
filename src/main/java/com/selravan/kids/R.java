package com.selravan.kids;

public final class R {
    public static final class anim {
        public static int selravan_step_entry_frame_anim=0x7f040000;
    }
    public static final class attr {
        public static int border_color=0x7f01000e;
        public static int border_width=0x7f01000d;
        public static int centered=0x7f010000;
        public static int chartItemCount=0x7f010005;
        public static int chartItemPadding=0x7f010006;
        public static int clipPadding=0x7f010016;
        public static int descColor1=0x7f01000a;
        public static int descColor2=0x7f01000b;
        public static int descHeight=0x7f010007;
        public static int fadeDelay=0x7f010022;
        public static int fadeLength=0x7f010023;
        public static int fades=0x7f010021;
        public static int fillColor=0x7f01000f;
        public static int footerColor=0x7f010017;
        public static int footerIndicatorHeight=0x7f01001a;
        public static int footerIndicatorStyle=0x7f010019;
        public static int footerIndicatorUnderlinePadding=0x7f01001b;
        public static int footerLineHeight=0x7f010018;
        public static int footerPadding=0x7f01001c;
        public static int gapWidth=0x7f010015;
        public static int itemBg=0x7f01000c;
        public static int linePosition=0x7f01001d;
        public static int lineWidth=0x7f010014;
        public static int pageColor=0x7f010010;
        public static int progressBackground1=0x7f010008;
        public static int progressBackground2=0x7f010009;
        public static int radius=0x7f010011;
        public static int secondProgress=0x7f010004;
        public static int selectedBold=0x7f01001e;
        public static int selectedColor=0x7f010001;
        public static int snap=0x7f010012;
        public static int strokeColor=0x7f010013;
        public static int strokeWidth=0x7f010002;
        public static int titlePadding=0x7f01001f;
        public static int topPadding=0x7f010020;
        public static int unselectedColor=0x7f010003;
        public static int vpiCirclePageIndicatorStyle=0x7f010024;
        public static int vpiIconPageIndicatorStyle=0x7f010025;
        public static int vpiLinePageIndicatorStyle=0x7f010026;
        public static int vpiTabPageIndicatorStyle=0x7f010028;
        public static int vpiTitlePageIndicatorStyle=0x7f010027;
        public static int vpiUnderlinePageIndicatorStyle=0x7f010029;
    }
    public static final class bool {
        public static int default_circle_indicator_centered=0x7f070000;
        public static int default_circle_indicator_snap=0x7f070001;
        public static int default_line_indicator_centered=0x7f070002;
        public static int default_title_indicator_selected_bold=0x7f070003;
        public static int default_underline_indicator_fades=0x7f070004;
    }
    public static final class color {
        public static int black=0x7f080000;
        public static int black_light=0x7f080001;
        public static int color_border_white=0x7f080002;
        public static int color_gray=0x7f080003;
        public static int color_gray_lighted=0x7f080004;
        public static int color_gray_normal=0x7f080005;
        public static int color_orange_lighted=0x7f080006;
        public static int color_white=0x7f080007;
        public static int dark_blue=0x7f080008;
        public static int dark_white=0x7f080009;
        /**  Default Circle Indicator
 */
        public static int default_circle_indicator_fill_color=0x7f08000a;
        public static int default_circle_indicator_page_color=0x7f08000b;
        public static int default_circle_indicator_stroke_color=0x7f08000c;
        /**  Default Line Indicator
 */
        public static int default_line_indicator_selected_color=0x7f08000d;
        public static int default_line_indicator_unselected_color=0x7f08000e;
        /**  Default Title Indicator
 */
        public static int default_title_indicator_footer_color=0x7f08000f;
        public static int default_title_indicator_selected_color=0x7f080010;
        public static int default_title_indicator_text_color=0x7f080011;
        /**  Default Underline Indicator
 */
        public static int default_underline_indicator_selected_color=0x7f080012;
        public static int selravan_app_bg=0x7f080013;
        public static int selravan_app_blue=0x7f080014;
        public static int selravan_app_list_item=0x7f080015;
        public static int selravan_cancel_btn_color=0x7f080016;
        public static int selravan_chart_progress1_selected=0x7f080017;
        public static int selravan_chart_progress2_normal=0x7f080018;
        public static int selravan_chart_progress2_selected=0x7f080019;
        public static int selravan_chart_progress3_normal=0x7f08001a;
        public static int selravan_chart_progress3_selected=0x7f08001b;
        public static int selravan_chart_secondProgress=0x7f08001c;
        public static int selravan_descColor1=0x7f08001d;
        public static int selravan_descColor2=0x7f08001e;
        public static int selravan_lv_item_pressed=0x7f08001f;
        public static int selravan_pink=0x7f080020;
        public static int selravan_possible_result_points=0x7f080021;
        public static int selravan_result_view=0x7f080022;
        public static int selravan_safe_overlay_bg=0x7f080023;
        public static int selravan_safety_edit_btn_pressed=0x7f080024;
        public static int selravan_security_time=0x7f080025;
        public static int selravan_select_person_bg=0x7f080026;
        public static int selravan_selector_blue_gray=0x7f08003d;
        public static int selravan_selector_chart_desc1=0x7f08003e;
        public static int selravan_selector_chart_desc2=0x7f08003f;
        public static int selravan_selector_gray_blue=0x7f080040;
        public static int selravan_text1=0x7f080027;
        public static int selravan_text2=0x7f080028;
        public static int selravan_text3=0x7f080029;
        public static int selravan_textview_black=0x7f08002a;
        public static int selravan_transparent=0x7f08002b;
        public static int selravan_viewfinder_mask=0x7f08002c;
        /**  ViewPagerIndicator Colors
 */
        public static int selravan_vpi__background_holo_dark=0x7f08002d;
        public static int selravan_vpi__background_holo_light=0x7f08002e;
        public static int selravan_vpi__bright_foreground_disabled_holo_dark=0x7f08002f;
        public static int selravan_vpi__bright_foreground_disabled_holo_light=0x7f080030;
        public static int selravan_vpi__bright_foreground_holo_dark=0x7f080031;
        public static int selravan_vpi__bright_foreground_holo_light=0x7f080032;
        public static int selravan_vpi__bright_foreground_inverse_holo_dark=0x7f080033;
        public static int selravan_vpi__bright_foreground_inverse_holo_light=0x7f080034;
        public static int selravan_vpi__dark_theme=0x7f080041;
        public static int selravan_white=0x7f080035;
        public static int grey=0x7f080036;
        public static int light_black=0x7f080037;
        public static int main_backcolor=0x7f080038;
        public static int main_color=0x7f080039;
        public static int pay_btn_press=0x7f08003a;
        public static int pay_normal=0x7f08003b;
        public static int white=0x7f08003c;
    }
    public static final class dimen {
        public static int activity_horizontal_margin=0x7f060004;
        public static int activity_vertical_margin=0x7f060005;
        public static int cornerRadius_size=0x7f060006;
        public static int default_circle_indicator_radius=0x7f060007;
        public static int default_circle_indicator_stroke_width=0x7f060008;
        public static int default_line_indicator_gap_width=0x7f060009;
        public static int default_line_indicator_line_width=0x7f06000a;
        public static int default_line_indicator_stroke_width=0x7f06000b;
        public static int default_title_indicator_clip_padding=0x7f06000c;
        public static int default_title_indicator_footer_indicator_height=0x7f06000d;
        public static int default_title_indicator_footer_indicator_underline_padding=0x7f06000e;
        public static int default_title_indicator_footer_line_height=0x7f06000f;
        public static int default_title_indicator_footer_padding=0x7f060010;
        public static int default_title_indicator_text_size=0x7f060011;
        public static int default_title_indicator_title_padding=0x7f060012;
        public static int default_title_indicator_top_padding=0x7f060013;
        public static int dip10=0x7f060014;
        public static int dip12=0x7f060015;
        public static int dip14=0x7f060016;
        public static int dip16=0x7f060017;
        public static int dip18=0x7f060018;
        public static int dip20=0x7f060019;
        public static int dip8=0x7f06001a;
        public static int selravan_addterminal_scanqrcode_width=0x7f060000;
        public static int selravan_prebtn_margin=0x7f060001;
        public static int selravan_solid_width=0x7f060002;
        public static int selravan_weight_rule_margin=0x7f060003;
        public static int sp16=0x7f06001b;
    }
    public static final class drawable {
        public static int corner_btn_blue_lighted=0x7f020000;
        public static int corner_btn_blue_normal=0x7f020001;
        public static int corner_btn_gray_lighted=0x7f020002;
        public static int corner_btn_gray_normal=0x7f020003;
        public static int corner_btn_white_normal=0x7f020004;
        public static int selravan_actionbar_1_checked=0x7f020005;
        public static int selravan_actionbar_1_normal=0x7f020006;
        public static int selravan_actionbar_2_checked=0x7f020007;
        public static int selravan_actionbar_2_normal=0x7f020008;
        public static int selravan_actionbar_3_checked=0x7f020009;
        public static int selravan_actionbar_3_normal=0x7f02000a;
        public static int selravan_actionbar_4_checked=0x7f02000b;
        public static int selravan_actionbar_4_normal=0x7f02000c;
        public static int selravan_actionbar_save_normal=0x7f02000d;
        public static int selravan_actionbar_save_pressed=0x7f02000e;
        public static int selravan_addterminal_animation_iv=0x7f02000f;
        public static int selravan_addterminal_scan_qrcode=0x7f020010;
        public static int selravan_alerm=0x7f020011;
        public static int selravan_alerm_selcect=0x7f020012;
        public static int selravan_alert=0x7f020013;
        public static int selravan_arrow_icon_to_down=0x7f020014;
        public static int selravan_arrow_icon_to_down_white=0x7f020015;
        public static int selravan_authpass=0x7f020016;
        public static int selravan_authphone_untreated=0x7f020017;
        public static int selravan_base_line=0x7f020018;
        public static int selravan_battery_0=0x7f020019;
        public static int selravan_battery_1=0x7f02001a;
        public static int selravan_battery_2=0x7f02001b;
        public static int selravan_battery_3=0x7f02001c;
        public static int selravan_battery_4=0x7f02001d;
        public static int selravan_bg_radius_message=0x7f02001e;
        public static int selravan_bg_title_bar=0x7f02001f;
        public static int selravan_bicycle_end_point=0x7f020020;
        public static int selravan_bicycle_start_point=0x7f020021;
        public static int selravan_blue_btn_normal=0x7f020022;
        public static int selravan_blue_btn_normal_old=0x7f020023;
        public static int selravan_blue_btn_pressed=0x7f020024;
        public static int selravan_blue_btn_pressed_old=0x7f020025;
        public static int selravan_blue_point=0x7f020026;
        public static int selravan_bottom_change_btn_checked=0x7f020027;
        public static int selravan_bottom_change_btn_normal=0x7f020028;
        public static int selravan_btn_alermleft=0x7f020029;
        public static int selravan_btn_alermleftselect=0x7f02002a;
        public static int selravan_btn_alermmiddle=0x7f02002b;
        public static int selravan_btn_alermmiddleselect=0x7f02002c;
        public static int selravan_btn_alertright=0x7f02002d;
        public static int selravan_btn_alertrightselect=0x7f02002e;
        public static int selravan_car_end_point=0x7f02002f;
        public static int selravan_car_start_point=0x7f020030;
        public static int selravan_change1=0x7f020031;
        public static int selravan_change2=0x7f020032;
        public static int selravan_chart_bg1=0x7f020033;
        public static int selravan_chart_bg2=0x7f020034;
        public static int selravan_chart_item_bg_line=0x7f020035;
        public static int selravan_chart_rule1=0x7f020036;
        public static int selravan_chart_rule2=0x7f020037;
        public static int selravan_choose_terminal_gallery_point_enable=0x7f020038;
        public static int selravan_choose_terminal_gallery_point_normal=0x7f020039;
        public static int selravan_choose_terminal_gallery_point_selector=0x7f02003a;
        public static int selravan_circle=0x7f02003b;
        public static int selravan_climb1_end_point=0x7f02003c;
        public static int selravan_climb1_start_point=0x7f02003d;
        public static int selravan_climb2_end_point=0x7f02003e;
        public static int selravan_climb2_start_point=0x7f02003f;
        public static int selravan_custody_menu_icon=0x7f020040;
        public static int selravan_custodylog_imageview=0x7f020041;
        public static int selravan_custodylog_select_imageview=0x7f020042;
        public static int selravan_custom_progress_black_draw=0x7f020043;
        public static int selravan_custom_tab_indicator=0x7f020044;
        public static int selravan_custom_tab_indicator_divider=0x7f020045;
        public static int selravan_custom_tab_indicator_selected=0x7f020046;
        public static int selravan_custom_tab_indicator_selected_focused=0x7f020047;
        public static int selravan_custom_tab_indicator_selected_pressed=0x7f020048;
        public static int selravan_custom_tab_indicator_unselected=0x7f020049;
        public static int selravan_custom_tab_indicator_unselected_focused=0x7f02004a;
        public static int selravan_custom_tab_indicator_unselected_pressed=0x7f02004b;
        public static int selravan_default_icon_bicycle=0x7f02004c;
        public static int selravan_default_icon_car=0x7f02004d;
        public static int selravan_default_icon_climb1=0x7f02004e;
        public static int selravan_default_icon_climb2=0x7f02004f;
        public static int selravan_default_icon_run=0x7f020050;
        public static int selravan_default_icon_static=0x7f020051;
        public static int selravan_default_icon_walk=0x7f020052;
        public static int selravan_delete_log_pressed_btn_normal=0x7f020053;
        public static int selravan_delete_log_pressed_btn_pressed=0x7f020054;
        public static int selravan_delete_mapoffline=0x7f020055;
        public static int selravan_dialog_bg=0x7f020056;
        public static int selravan_dialog_title_bg=0x7f020057;
        public static int selravan_divider=0x7f020058;
        public static int selravan_down_mapoffline=0x7f020059;
        public static int selravan_edit_bg_normal=0x7f02005a;
        public static int selravan_end_point=0x7f02005b;
        public static int selravan_enlarge=0x7f02005c;
        public static int selravan_enlarge_select=0x7f02005d;
        public static int selravan_family_setting_edit_bg=0x7f02005e;
        public static int selravan_family_type1=0x7f02005f;
        public static int selravan_family_type2=0x7f020060;
        public static int selravan_family_type3=0x7f020061;
        public static int selravan_get_contact_normal=0x7f020062;
        public static int selravan_get_contact_pressed=0x7f020063;
        public static int selravan_get_image_dialog_bg=0x7f020064;
        public static int selravan_grid_view_border=0x7f020065;
        public static int selravan_grid_view_item_bg_normal=0x7f020066;
        public static int selravan_grid_view_item_bg_selected=0x7f020067;
        public static int selravan_honey_location_selected=0x7f020068;
        public static int selravan_ic_shelf_category_divider=0x7f020069;
        public static int selravan_icon_checkbox_off=0x7f02006a;
        public static int selravan_icon_checkbox_off2=0x7f02006b;
        public static int selravan_icon_checkbox_off3=0x7f02006c;
        public static int selravan_icon_checkbox_on=0x7f02006d;
        public static int selravan_icon_checkbox_on2=0x7f02006e;
        public static int selravan_icon_checkbox_on3=0x7f02006f;
        public static int selravan_infowindow_positiontype_wifi=0x7f020070;
        public static int selravan_ischager=0x7f020071;
        public static int selravan_islowbat=0x7f020072;
        public static int selravan_item_right_image=0x7f020073;
        public static int selravan_left_linkline=0x7f020074;
        public static int selravan_leftlimb=0x7f020075;
        public static int selravan_map_bottom_bg1=0x7f020076;
        public static int selravan_map_bottom_bg2=0x7f020077;
        public static int selravan_menu_bg=0x7f020078;
        public static int selravan_menu_click_ring=0x7f020079;
        public static int selravan_menu_item_bg_normal=0x7f02007a;
        public static int selravan_menu_item_bg_pressed=0x7f02007b;
        public static int selravan_menu_setting_btn_pressed=0x7f02007c;
        public static int selravan_menu_terminal_bg_pressed=0x7f02007d;
        public static int selravan_message_count_bg=0x7f02007e;
        public static int selravan_mm_title_back_btn=0x7f02007f;
        public static int selravan_mm_title_back_focused=0x7f020080;
        public static int selravan_mm_title_back_normal=0x7f020081;
        public static int selravan_mm_title_back_pressed=0x7f020082;
        public static int selravan_more=0x7f020083;
        public static int selravan_move_type_bicycle=0x7f020084;
        public static int selravan_move_type_car=0x7f020085;
        public static int selravan_move_type_climb1=0x7f020086;
        public static int selravan_move_type_climb2=0x7f020087;
        public static int selravan_move_type_run=0x7f020088;
        public static int selravan_move_type_static=0x7f020089;
        public static int selravan_move_type_walk=0x7f02008a;
        public static int selravan_myalarm_menu_icon=0x7f02008b;
        public static int selravan_myprogress=0x7f02008c;
        public static int selravan_net_error=0x7f02008d;
        public static int selravan_net_error_bg=0x7f02008e;
        public static int selravan_no_message_bg=0x7f02008f;
        public static int selravan_numberset_menu_icon=0x7f020090;
        public static int selravan_ownerchange=0x7f020091;
        public static int selravan_pager_analyze_7day=0x7f020092;
        public static int selravan_pager_info_birthday=0x7f020093;
        public static int selravan_pager_info_gender=0x7f020094;
        public static int selravan_pager_info_height=0x7f020095;
        public static int selravan_pager_info_mobile=0x7f020096;
        public static int selravan_pager_info_relation=0x7f020097;
        public static int selravan_pager_info_weight=0x7f020098;
        public static int selravan_pager_setting_change_owner=0x7f020099;
        public static int selravan_pager_setting_delete_terminal=0x7f02009a;
        public static int selravan_pager_setting_poweroff=0x7f02009b;
        public static int selravan_pager_setting_search=0x7f02009c;
        public static int selravan_pager_setting_silence=0x7f02009d;
        public static int selravan_pager_setting_sms=0x7f02009e;
        public static int selravan_pager_step_count_walk=0x7f02009f;
        public static int selravan_pedometer_map_icon=0x7f0200a0;
        public static int selravan_person=0x7f0200a1;
        public static int selravan_personinfo_bg=0x7f0200a2;
        public static int selravan_personinfo_editor=0x7f0200a3;
        public static int selravan_phone_location_selected=0x7f0200a4;
        public static int selravan_play_control_bg=0x7f0200a5;
        public static int selravan_play_control_seekbar_background=0x7f0200a6;
        public static int selravan_play_control_seekbar_progress=0x7f0200a7;
        public static int selravan_play_control_seekbar_progress_blue=0x7f0200a8;
        public static int selravan_play_control_thumb_bar=0x7f0200a9;
        public static int selravan_play_next=0x7f0200aa;
        public static int selravan_play_next_select=0x7f0200ab;
        public static int selravan_play_pre=0x7f0200ac;
        public static int selravan_play_pre_select=0x7f0200ad;
        public static int selravan_play_select=0x7f0200ae;
        public static int selravan_pop_message_bg_left=0x7f0200af;
        public static int selravan_pop_message_bg_right=0x7f0200b0;
        public static int selravan_progressbar_black=0x7f0200b1;
        public static int selravan_progresslayout_bg=0x7f0200b2;
        public static int selravan_pushfencing_come=0x7f0200b3;
        public static int selravan_pushfencing_gone=0x7f0200b4;
        public static int selravan_radiobutton=0x7f0200b5;
        public static int selravan_radiobutton_selected=0x7f0200b6;
        public static int selravan_rectangle_bottom=0x7f0200b7;
        public static int selravan_rectangle_top=0x7f0200b8;
        public static int selravan_rectimage1=0x7f0200b9;
        public static int selravan_rectimage1_selected=0x7f0200ba;
        public static int selravan_rectimage2=0x7f0200bb;
        public static int selravan_rectimage2_selected=0x7f0200bc;
        public static int selravan_rectimage3=0x7f0200bd;
        public static int selravan_rectimage3_selected=0x7f0200be;
        public static int selravan_red_btn_normal_old=0x7f0200bf;
        public static int selravan_red_btn_pressed_old=0x7f0200c0;
        public static int selravan_red_point=0x7f0200c1;
        public static int selravan_request_location_bg=0x7f0200c2;
        public static int selravan_right_linkline=0x7f0200c3;
        public static int selravan_rightlimb=0x7f0200c4;
        public static int selravan_run_end_point=0x7f0200c5;
        public static int selravan_run_start_point=0x7f0200c6;
        public static int selravan_s_boy=0x7f0200c7;
        public static int selravan_s_girl=0x7f0200c8;
        public static int selravan_s_height_rule=0x7f0200c9;
        public static int selravan_s_weight_rule=0x7f0200ca;
        public static int selravan_safe_more=0x7f0200cb;
        public static int selravan_safe_more_selected=0x7f0200cc;
        public static int selravan_safety_edit=0x7f0200cd;
        public static int selravan_safety_edit_locaiton_layout_bg=0x7f0200ce;
        public static int selravan_safety_edit_pressed=0x7f0200cf;
        public static int selravan_safezone_menu_icon=0x7f0200d0;
        public static int selravan_safezoom_bottom_bg_new=0x7f0200d1;
        public static int selravan_safezoom_change_bg=0x7f0200d2;
        public static int selravan_safezoom_icon=0x7f0200d3;
        public static int selravan_safezoom_lv_item_bg_no_stroke=0x7f0200d4;
        public static int selravan_safezoom_lv_item_bg_normal=0x7f0200d5;
        public static int selravan_safezoom_lv_item_bg_pressed=0x7f0200d6;
        public static int selravan_safezoom_name_icon=0x7f0200d7;
        public static int selravan_safezoom_rule_icon=0x7f0200d8;
        public static int selravan_safezoom_terminallist_icon=0x7f0200d9;
        public static int selravan_safezoom_zoomdialog_bg=0x7f0200da;
        public static int selravan_search_mapoffline=0x7f0200db;
        public static int selravan_seekbar_bg=0x7f0200dc;
        public static int selravan_seekbar_bg2=0x7f0200dd;
        public static int selravan_seekbar_bg3=0x7f0200de;
        public static int selravan_seekbar_bg4=0x7f0200df;
        public static int selravan_seekbar_down=0x7f0200e0;
        public static int selravan_seekbar_thumb=0x7f0200e1;
        public static int selravan_seekbar_up=0x7f0200e2;
        public static int selravan_select_alarmleft_button=0x7f0200e3;
        public static int selravan_select_alarmmind_button=0x7f0200e4;
        public static int selravan_select_alarmright_button=0x7f0200e5;
        public static int selravan_select_custody_image=0x7f0200e6;
        public static int selravan_select_delete_log=0x7f0200e7;
        public static int selravan_select_enlarge=0x7f0200e8;
        public static int selravan_select_person_addperson=0x7f0200e9;
        public static int selravan_select_person_allpeople=0x7f0200ea;
        public static int selravan_select_person_bg=0x7f0200eb;
        public static int selravan_select_person_list_bg=0x7f0200ec;
        public static int selravan_select_radio_button=0x7f0200ed;
        public static int selravan_select_safety_edit=0x7f0200ee;
        public static int selravan_select_search=0x7f0200ef;
        public static int selravan_select_shrink=0x7f0200f0;
        public static int selravan_select_switch=0x7f0200f1;
        public static int selravan_select_systemlog=0x7f0200f2;
        public static int selravan_selector_actionbar_1=0x7f0200f3;
        public static int selravan_selector_actionbar_2=0x7f0200f4;
        public static int selravan_selector_actionbar_3=0x7f0200f5;
        public static int selravan_selector_actionbar_4=0x7f0200f6;
        public static int selravan_selector_actionbar_save=0x7f0200f7;
        public static int selravan_selector_blue_btn=0x7f0200f8;
        public static int selravan_selector_blue_btn_old=0x7f0200f9;
        public static int selravan_selector_btn_color=0x7f0200fa;
        public static int selravan_selector_chart_itembg1=0x7f0200fb;
        public static int selravan_selector_chart_progress1=0x7f0200fc;
        public static int selravan_selector_chart_progress2=0x7f0200fd;
        public static int selravan_selector_chart_progress3=0x7f0200fe;
        public static int selravan_selector_checkbox=0x7f0200ff;
        public static int selravan_selector_checkbox2=0x7f020100;
        public static int selravan_selector_checkbox3=0x7f020101;
        public static int selravan_selector_get_contact=0x7f020102;
        public static int selravan_selector_honey_location_bg=0x7f020103;
        public static int selravan_selector_lv_item_bg=0x7f020104;
        public static int selravan_selector_lv_item_bg_no_corner=0x7f020105;
        public static int selravan_selector_lv_item_bg_no_stroke=0x7f020106;
        public static int selravan_selector_menu_item_bg=0x7f020107;
        public static int selravan_selector_menu_setting_btn=0x7f020108;
        public static int selravan_selector_phone_location_bg=0x7f020109;
        public static int selravan_selector_play_next=0x7f02010a;
        public static int selravan_selector_play_pre=0x7f02010b;
        public static int selravan_selector_red_btn_old=0x7f02010c;
        public static int selravan_selector_set_monitor_iv1=0x7f02010d;
        public static int selravan_selector_set_monitor_iv2=0x7f02010e;
        public static int selravan_selector_setgender_boy_bg=0x7f02010f;
        public static int selravan_selector_setgender_girl_bg=0x7f020110;
        public static int selravan_selector_setting_center_radiobtn_1=0x7f020111;
        public static int selravan_selector_setting_center_radiobtn_3=0x7f020112;
        public static int selravan_selector_title_3point_btn=0x7f020113;
        public static int selravan_selector_title_add_btn=0x7f020114;
        public static int selravan_selector_title_back_btn=0x7f020115;
        public static int selravan_selector_title_menu_btn=0x7f020116;
        public static int selravan_selector_title_setting=0x7f020117;
        public static int selravan_selector_white_btn=0x7f020118;
        public static int selravan_set_monitor_iv1=0x7f020119;
        public static int selravan_set_monitor_iv1_checked=0x7f02011a;
        public static int selravan_set_monitor_iv2=0x7f02011b;
        public static int selravan_set_monitor_iv2_checked=0x7f02011c;
        public static int selravan_setting=0x7f02011d;
        public static int selravan_setting_center_group_bg=0x7f02011e;
        public static int selravan_setting_center_pager_bg=0x7f02011f;
        public static int selravan_setting_center_radiobtn_1_checked=0x7f020120;
        public static int selravan_setting_center_radiobtn_1_normal=0x7f020121;
        public static int selravan_setting_center_radiobtn_2_checked=0x7f020122;
        public static int selravan_setting_center_radiobtn_2_normal=0x7f020123;
        public static int selravan_setting_center_radiobtn_3_checked=0x7f020124;
        public static int selravan_setting_center_radiobtn_3_normal=0x7f020125;
        public static int selravan_setting_notifycation=0x7f020126;
        public static int selravan_setting_offline_map=0x7f020127;
        public static int selravan_shadow=0x7f020128;
        public static int selravan_showinfo_satellite_image=0x7f020129;
        public static int selravan_showinfo_tracksign_image=0x7f02012a;
        public static int selravan_shrink=0x7f02012b;
        public static int selravan_shrink_select=0x7f02012c;
        public static int selravan_silence_close=0x7f02012d;
        public static int selravan_silence_open=0x7f02012e;
        public static int selravan_sosmsg=0x7f02012f;
        public static int selravan_start_point=0x7f020130;
        public static int selravan_static_end_point=0x7f020131;
        public static int selravan_static_start_point=0x7f020132;
        public static int selravan_step1=0x7f020133;
        public static int selravan_step2=0x7f020134;
        public static int selravan_step3=0x7f020135;
        public static int selravan_step4=0x7f020136;
        public static int selravan_step5=0x7f020137;
        public static int selravan_step6=0x7f020138;
        public static int selravan_stop_select=0x7f020139;
        public static int selravan_switch_close=0x7f02013a;
        public static int selravan_switch_open=0x7f02013b;
        public static int selravan_systemlog_imageview=0x7f02013c;
        public static int selravan_systemlog_select_imageview=0x7f02013d;
        public static int selravan_terminal_setting_alarm=0x7f02013e;
        public static int selravan_terminal_setting_change_owner=0x7f02013f;
        public static int selravan_terminal_setting_delete=0x7f020140;
        public static int selravan_terminal_setting_search=0x7f020141;
        public static int selravan_terminal_setting_shutdown=0x7f020142;
        public static int selravan_terminal_setting_silence=0x7f020143;
        public static int selravan_terminal_setting_sms=0x7f020144;
        public static int selravan_terminal_setting_switcher=0x7f020145;
        public static int selravan_title_3point_btn_normal=0x7f020146;
        public static int selravan_title_3point_btn_pressed=0x7f020147;
        public static int selravan_title_add_btn_normal=0x7f020148;
        public static int selravan_title_add_btn_pressed=0x7f020149;
        public static int selravan_title_back_btn_normal=0x7f02014a;
        public static int selravan_title_back_btn_pressed=0x7f02014b;
        public static int selravan_title_menu_btn_normal=0x7f02014c;
        public static int selravan_title_menu_btn_pressed=0x7f02014d;
        public static int selravan_title_search_normal=0x7f02014e;
        public static int selravan_title_search_pressed=0x7f02014f;
        public static int selravan_title_setting_normal=0x7f020150;
        public static int selravan_title_setting_pressed=0x7f020151;
        public static int selravan_toast_alert=0x7f020152;
        public static int selravan_track_image=0x7f020153;
        public static int selravan_transparent=0x7f020154;
        public static int selravan_triangle=0x7f020155;
        public static int selravan_userinfo_head_boy=0x7f020156;
        public static int selravan_userinfo_head_boy_unchecked=0x7f020157;
        public static int selravan_userinfo_head_girl=0x7f020158;
        public static int selravan_userinfo_head_girl_unchecked=0x7f020159;
        public static int selravan_userinfo_scroll_bg=0x7f02015a;
        public static int selravan_userinfo_scroll_bg_vertical=0x7f02015b;
        public static int selravan_userinfo_scroll_top=0x7f02015c;
        public static int selravan_userinfo_scroll_top_vertical=0x7f02015d;
        public static int selravan_userinfo_token_boy=0x7f02015e;
        public static int selravan_userinfo_token_girl=0x7f02015f;
        public static int selravan_vertical_progress=0x7f020160;
        public static int selravan_vertical_progress_blue=0x7f020161;
        public static int selravan_violet_point=0x7f020162;
        public static int selravan_vpi__tab_indicator=0x7f020163;
        public static int selravan_vpi__tab_selected_focused_holo=0x7f020164;
        public static int selravan_vpi__tab_selected_holo=0x7f020165;
        public static int selravan_vpi__tab_selected_pressed_holo=0x7f020166;
        public static int selravan_vpi__tab_unselected_focused_holo=0x7f020167;
        public static int selravan_vpi__tab_unselected_holo=0x7f020168;
        public static int selravan_vpi__tab_unselected_pressed_holo=0x7f020169;
        public static int selravan_wait_dialog_bg=0x7f02016a;
        public static int selravan_walk_end_point=0x7f02016b;
        public static int selravan_walk_start_point=0x7f02016c;
        public static int selravan_wheel_bg=0x7f02016d;
        public static int selravan_wheel_val=0x7f02016e;
        public static int selravan_white_btn_normal=0x7f02016f;
        public static int selravan_white_btn_pressed=0x7f020170;
        public static int icon=0x7f020171;
        public static int line=0x7f020172;
        public static int login=0x7f020173;
        public static int login_bg=0x7f020174;
        public static int login_dpwn=0x7f020175;
        public static int mall_score_close=0x7f020176;
        public static int new_topbar=0x7f020177;
        public static int pay_btn_sharpe=0x7f020178;
        public static int pay_btn_sharpe_press=0x7f020179;
        public static int publish_info_normal=0x7f02017a;
        public static int publish_info_press=0x7f02017b;
        public static int registerone_back=0x7f02017c;
        public static int selector_btn_blue=0x7f02017d;
        public static int selector_btn_gray=0x7f02017e;
        public static int selector_login=0x7f02017f;
        public static int selector_recharge=0x7f020180;
        public static int selector_register=0x7f020181;
        public static int shape_nodeal_progressdialog=0x7f020182;
        public static int xangel=0x7f020183;
        public static int zaina=0x7f020184;
    }
    public static final class id {
        public static int Offline_maps_layout=0x7f090094;
        public static int add_watch_switch_rl=0x7f09003b;
        public static int address_tv=0x7f09011a;
        public static int agreement_webview=0x7f09002f;
        public static int alarm_checkbox_icon=0x7f0900be;
        public static int alarm_checkbox_switch=0x7f0900bf;
        public static int alarm_count_tv=0x7f090019;
        public static int alarm_list_rl=0x7f090035;
        public static int alarm_listview=0x7f090018;
        public static int alarm_textview_switchstate=0x7f0900c2;
        public static int alarm_textview_time=0x7f0900c0;
        public static int alarm_textview_type=0x7f0900c1;
        public static int alertdialog=0x7f09017e;
        public static int app_release_time_tv=0x7f0900f4;
        public static int app_size_tv=0x7f0900f3;
        public static int app_version_tv=0x7f0900f2;
        public static int average_count_tv=0x7f090121;
        public static int base_line1_tv=0x7f090122;
        public static int base_line2_tv=0x7f090123;
        public static int base_line3_tv=0x7f090124;
        public static int birthday_rl=0x7f09012a;
        public static int birthday_tv=0x7f09012b;
        public static int bmapView=0x7f0900fb;
        public static int bottom=0x7f090013;
        public static int bottom_change_btn=0x7f09010d;
        public static int bsswitch=0x7f09017a;
        public static int btnCancle=0x7f090181;
        public static int btnSure=0x7f090182;
        public static int btn_login=0x7f090016;
        public static int button_album=0x7f09011b;
        public static int button_camera=0x7f09011c;
        public static int calorie_tv=0x7f090141;
        public static int cancelBtn=0x7f0900d3;
        public static int cancel_btn=0x7f0900f1;
        public static int cb_desc_tv=0x7f09003c;
        public static int changeImage=0x7f09004a;
        public static int changeLayout=0x7f090049;
        public static int changeRectLayout=0x7f09004f;
        public static int change_owner_divider=0x7f090140;
        public static int change_owner_rl=0x7f09003a;
        public static int chart=0x7f090125;
        public static int chart_item_step_count_tv=0x7f090143;
        public static int checkbox_allweek=0x7f090020;
        public static int checkbox_firday=0x7f090026;
        public static int checkbox_monday=0x7f090022;
        public static int checkbox_saturday=0x7f090027;
        public static int checkbox_sunday=0x7f090021;
        public static int checkbox_thursday=0x7f090025;
        public static int checkbox_tuesday=0x7f090023;
        public static int checkbox_wednesday=0x7f090024;
        public static int cityNameText=0x7f090113;
        public static int citynameText=0x7f090116;
        public static int content=0x7f090088;
        public static int content_layout=0x7f09017d;
        public static int content_tv=0x7f090165;
        public static int custodyLayout=0x7f090154;
        public static int custom_infowindow=0x7f0900c4;
        public static int date_tv=0x7f090129;
        public static int day=0x7f09016e;
        public static int deleteCityImg=0x7f090117;
        public static int delete_terminal_rl=0x7f090039;
        public static int desc_tv=0x7f090137;
        public static int dialog_btn1=0x7f0900e1;
        public static int dialog_btn2=0x7f0900e2;
        public static int dialog_btn3=0x7f0900e3;
        public static int dialog_dismiss=0x7f0900dc;
        public static int dialog_listview=0x7f0900db;
        public static int dialog_listview_imageview=0x7f0900dd;
        public static int dialog_listview_textview=0x7f0900c3;
        public static int dialog_msg_tv=0x7f0900d1;
        public static int dialog_ok=0x7f090176;
        public static int dialog_safezoom_cancel=0x7f0900ec;
        public static int dialog_safezoom_cramschool=0x7f09006b;
        public static int dialog_safezoom_edittext=0x7f09006d;
        public static int dialog_safezoom_grandmahome=0x7f090069;
        public static int dialog_safezoom_grandmother=0x7f090068;
        public static int dialog_safezoom_home=0x7f090067;
        public static int dialog_safezoom_ok=0x7f0900eb;
        public static int dialog_safezoom_school=0x7f09006a;
        public static int dialog_safezoom_teacher=0x7f09006c;
        public static int dialog_title=0x7f0900da;
        public static int dialog_title_tv=0x7f0900e6;
        public static int dialog_view=0x7f090183;
        public static int display_name_tv=0x7f0900f6;
        public static int distance_tv=0x7f090142;
        public static int downloadCityImg=0x7f090114;
        public static int enlargeImage=0x7f09004e;
        public static int selravan_about_version_code=0x7f090000;
        public static int selravan_auto_focus=0x7f090001;
        public static int selravan_decode=0x7f090002;
        public static int selravan_decode_failed=0x7f090003;
        public static int selravan_decode_succeeded=0x7f090004;
        public static int selravan_encode_failed=0x7f090005;
        public static int selravan_encode_succeeded=0x7f090006;
        public static int selravan_gridview=0x7f090007;
        public static int selravan_launch_product_query=0x7f090008;
        public static int selravan_quit=0x7f090009;
        public static int selravan_restart_preview=0x7f09000a;
        public static int selravan_return_scan_result=0x7f09000b;
        public static int selravan_search_book_contents_failed=0x7f09000c;
        public static int selravan_search_book_contents_succeeded=0x7f09000d;
        public static int selravan_split=0x7f09000e;
        public static int selravan_webview=0x7f09000f;
        public static int family_count_tv=0x7f090032;
        public static int family_listview=0x7f090031;
        public static int family_type_iv=0x7f0900f5;
        public static int family_type_tv=0x7f0900f8;
        public static int fencing_count_tv=0x7f090046;
        public static int first=0x7f09008c;
        public static int fragment_baidumap_actionbar_ll1=0x7f090108;
        public static int fragment_baidumap_actionbar_ll2=0x7f090109;
        public static int fragment_baidumap_actionbar_ll3=0x7f09010a;
        public static int fragment_baidumap_actionbar_ll4=0x7f09010b;
        public static int fragment_baidumap_actionbar_radioGroup=0x7f090107;
        public static int fragment_baidumap_bottom_rl=0x7f090101;
        public static int fragment_baidumap_locus_play_control=0x7f090102;
        public static int gender_boy_iv=0x7f09009f;
        public static int gender_girl_iv=0x7f09009e;
        public static int gender_rl=0x7f09012c;
        public static int gender_tv=0x7f09012d;
        public static int getContactInfo_btn=0x7f0900e7;
        public static int head_arrowImageView=0x7f090145;
        public static int head_lastUpdatedTextView=0x7f090148;
        public static int head_progressBar=0x7f090146;
        public static int head_tipsTextView=0x7f090147;
        public static int header_iv=0x7f0900ed;
        public static int header_layout=0x7f09017c;
        public static int height_iv=0x7f0900a5;
        public static int height_number_tv=0x7f0900d7;
        public static int height_rl=0x7f09012e;
        public static int height_sv=0x7f0900a4;
        public static int height_tv=0x7f09012f;
        public static int honey_location_layout=0x7f09005e;
        public static int hotCityList=0x7f09002e;
        public static int hour=0x7f09016f;
        public static int icon_iv1=0x7f090055;
        public static int icon_iv2=0x7f090059;
        public static int img=0x7f090184;
        public static int indicator=0x7f09003e;
        public static int infowindow_address_tv=0x7f0900ce;
        public static int infowindow_battery_iv=0x7f0900ca;
        public static int infowindow_battery_tv=0x7f0900c9;
        public static int infowindow_contener=0x7f090048;
        public static int infowindow_date_tv=0x7f0900cf;
        public static int infowindow_name_tv=0x7f0900cd;
        public static int infowindow_right_inner=0x7f0900c8;
        public static int infowindow_satellite_iv=0x7f0900c6;
        public static int input_name_iv=0x7f0900a7;
        public static int input_phone_iv=0x7f0900a9;
        public static int input_qrcode_tv=0x7f0900bc;
        public static int input_rl=0x7f0900a6;
        public static int iv_background=0x7f09014b;
        public static int iv_icon=0x7f09015c;
        public static int iv_shadow=0x7f09014c;
        public static int kid_iv=0x7f09009d;
        public static int layout_left_menu=0x7f09014e;
        public static int layout_right_menu=0x7f09015b;
        public static int left_btn=0x7f0900d8;
        public static int left_linkline_iv=0x7f09014f;
        public static int lineswitch=0x7f090179;
        public static int list_type_tv=0x7f09001a;
        public static int llSuccessBoard=0x7f09017f;
        public static int localMapList=0x7f09002d;
        public static int locus_play_contol_playNext_iv=0x7f090105;
        public static int locus_play_contol_playPre_iv=0x7f090103;
        public static int locus_play_contol_play_iv=0x7f090104;
        public static int locus_play_contol_seekbar=0x7f090106;
        public static int lookup_tv=0x7f0900bd;
        public static int lv_divider=0x7f090167;
        public static int lv_item_red_point=0x7f0900df;
        public static int mEdit=0x7f0900d5;
        public static int main_fragment=0x7f0900fa;
        public static int mapSizeText=0x7f090115;
        public static int map_back_iv=0x7f090040;
        public static int menu_click_ring=0x7f090151;
        public static int menu_red_point=0x7f090158;
        public static int minute=0x7f090170;
        public static int mobile_rl=0x7f090132;
        public static int mobile_tv=0x7f090133;
        public static int month=0x7f09016d;
        public static int msg_count_rl=0x7f0900de;
        public static int myEdit=0x7f0900e4;
        public static int myEdit1=0x7f0900e8;
        public static int myEdit2=0x7f0900e9;
        public static int myEdit3=0x7f0900ea;
        public static int myTerminal=0x7f0900d0;
        public static int myalarmLayout=0x7f090157;
        public static int myinfowindow_left=0x7f0900c5;
        public static int myinfowindow_middle=0x7f0900cb;
        public static int myinfowindow_middle_inner=0x7f0900cc;
        public static int myinfowindow_right=0x7f0900c7;
        public static int name_tv=0x7f090064;
        public static int next_btn=0x7f090098;
        public static int nick_name_et=0x7f0900a8;
        public static int no_message_iv=0x7f090089;
        public static int no_message_tv=0x7f09008a;
        public static int none=0x7f090010;
        public static int notification_icon=0x7f09011d;
        public static int notification_progress=0x7f09011f;
        public static int notification_tv=0x7f09011e;
        public static int notify_detail_group=0x7f09008f;
        public static int notify_radioBtn1=0x7f090090;
        public static int notify_radioBtn2=0x7f090091;
        public static int notify_radioBtn3=0x7f090092;
        public static int notify_radioBtn4=0x7f090093;
        public static int notify_right_iv=0x7f09008e;
        public static int numbersetLayout=0x7f090155;
        public static int ok_btn=0x7f090166;
        public static int pager=0x7f09003f;
        public static int personName_textview=0x7f090152;
        public static int phone_location_layout=0x7f09005f;
        public static int phone_name_tv=0x7f0900f9;
        public static int phone_number_et=0x7f0900aa;
        public static int phone_number_tv=0x7f0900f7;
        public static int popwindow_big_icon_iv=0x7f090144;
        public static int postfix_tv=0x7f0900e5;
        public static int poweroff_divider=0x7f09013b;
        public static int poweroff_rl=0x7f09013a;
        public static int pre_btn=0x7f090097;
        public static int preview_view=0x7f090029;
        public static int progressBar=0x7f090149;
        public static int prompt_textView=0x7f09014a;
        public static int pushmsg_detail_address_tv=0x7f090044;
        public static int pushmsg_detail_desc_iv=0x7f090042;
        public static int pushmsg_detail_desc_tv=0x7f090043;
        public static int pushmsg_detail_mapview=0x7f090041;
        public static int qrcode_iv=0x7f090136;
        public static int qrcode_tv=0x7f090138;
        public static int radius_message=0x7f09010f;
        public static int raletion_rl=0x7f090134;
        public static int raletion_tv=0x7f090135;
        public static int rectImage1=0x7f090050;
        public static int rectImage2=0x7f090051;
        public static int rectImage3=0x7f090052;
        public static int reside_setting=0x7f090159;
        public static int residemenu_choose_terminal_gallery=0x7f090153;
        public static int resultListView=0x7f090081;
        public static int resultText=0x7f090119;
        public static int right_btn=0x7f0900d9;
        public static int right_image=0x7f09015f;
        public static int right_linkline_iv=0x7f090150;
        public static int rl_firstlogin=0x7f090015;
        public static int root=0x7f090095;
        public static int rule_tv=0x7f090078;
        public static int safeadd_checkbox=0x7f090112;
        public static int safeadd_textview_title=0x7f090111;
        public static int safety_editbmapView=0x7f090047;
        public static int safety_listview=0x7f090045;
        public static int safety_seekbar=0x7f09004d;
        public static int safetylist_item_imageview=0x7f09015e;
        public static int safetylist_item_info=0x7f090161;
        public static int safetylist_item_rect=0x7f090162;
        public static int safetylist_item_title=0x7f090160;
        public static int safezoneLayout=0x7f090156;
        public static int safezoom_address_textview=0x7f09005c;
        public static int safezoom_bottom_layout=0x7f090053;
        public static int safezoom_changelocation_layout=0x7f09005d;
        public static int safezoom_complete=0x7f090060;
        public static int safezoom_edittype_layout=0x7f090058;
        public static int safezoom_edittype_textview=0x7f09005b;
        public static int safezoom_lookinfo_image=0x7f090056;
        public static int safezoom_looktype_layout=0x7f090054;
        public static int safezoom_looktype_textview=0x7f090057;
        public static int safezoom_name_detail=0x7f090066;
        public static int safezoom_name_icon_iv=0x7f090062;
        public static int safezoom_name_layout=0x7f090061;
        public static int safezoom_name_right_iv=0x7f090063;
        public static int safezoom_name_tv=0x7f090065;
        public static int safezoom_rule_detail=0x7f09007a;
        public static int safezoom_rule_group=0x7f09007b;
        public static int safezoom_rule_icon_iv=0x7f090076;
        public static int safezoom_rule_layout=0x7f090075;
        public static int safezoom_rule_radioBtn1=0x7f09007c;
        public static int safezoom_rule_radioBtn2=0x7f09007d;
        public static int safezoom_rule_radioBtn3=0x7f09007e;
        public static int safezoom_rule_right_iv=0x7f090077;
        public static int safezoom_rule_tv=0x7f090079;
        public static int safezoom_setting_image=0x7f09005a;
        public static int safezoom_terminallist_detail=0x7f090073;
        public static int safezoom_terminallist_icon_iv=0x7f09006f;
        public static int safezoom_terminallist_layout=0x7f09006e;
        public static int safezoom_terminallist_lv=0x7f090074;
        public static int safezoom_terminallist_right_iv=0x7f090070;
        public static int safezoom_terminallist_tv=0x7f090072;
        public static int save_btn=0x7f090028;
        public static int scan_animation_iv=0x7f0900bb;
        public static int scan_qrcode_btn=0x7f0900ba;
        public static int searchCityEdit=0x7f09002b;
        public static int searchCityImg=0x7f09002c;
        public static int searchListView=0x7f0900e0;
        public static int search_rl=0x7f090139;
        public static int search_terminal_rl=0x7f090034;
        public static int security_listview_frame=0x7f09008b;
        public static int security_terminalread_btn=0x7f090082;
        public static int security_terminalread_count_rl=0x7f090083;
        public static int security_terminalread_count_tv=0x7f090084;
        public static int security_userread_btn=0x7f090085;
        public static int security_userread_count_rl=0x7f090086;
        public static int security_userread_count_tv=0x7f090087;
        public static int selectImage=0x7f09004b;
        public static int select_person_headimage=0x7f090168;
        public static int select_person_name_textview=0x7f090169;
        public static int setGender_ll=0x7f09009c;
        public static int setHeight_rl=0x7f0900a3;
        public static int setWeight_rl=0x7f0900a0;
        public static int set_relation_desc_tv=0x7f0900ab;
        public static int set_relation_gv=0x7f0900ac;
        public static int setgender_boy_radio_btn=0x7f0900ef;
        public static int setgender_girl_radio_btn=0x7f0900ee;
        public static int setting_center_guide_tv=0x7f0900b4;
        public static int setting_center_head_iv=0x7f0900b1;
        public static int setting_center_name_edit_btn=0x7f0900b3;
        public static int setting_center_name_tv=0x7f0900b2;
        public static int setting_center_radiobtn_1=0x7f0900b6;
        public static int setting_center_radiobtn_3=0x7f0900b7;
        public static int setting_center_radiogroup=0x7f0900b5;
        public static int setting_center_triangle1=0x7f0900b9;
        public static int setting_number_ll=0x7f090099;
        public static int setting_number_tv1=0x7f09009a;
        public static int setting_number_tv2=0x7f09009b;
        public static int show_notify_detail_rl=0x7f09008d;
        public static int shrinkImage=0x7f09004c;
        public static int shut_down_rl=0x7f090033;
        public static int silence_divider=0x7f09013f;
        public static int silence_list_rl=0x7f090036;
        public static int silence_rl=0x7f09013e;
        public static int sms_rl=0x7f090037;
        public static int sms_setting_cb=0x7f090038;
        public static int sms_setting_divider=0x7f09013d;
        public static int sms_setting_rl=0x7f09013c;
        public static int start_text=0x7f090177;
        public static int statusText=0x7f090118;
        public static int step_animation_view=0x7f09010e;
        public static int step_count_tv=0x7f09010c;
        public static int stop_text=0x7f090178;
        public static int sureBtn=0x7f0900d2;
        public static int sure_btn=0x7f0900f0;
        public static int sv_left_menu=0x7f09014d;
        public static int sv_right_menu=0x7f09015a;
        public static int terminallist_tv=0x7f090071;
        public static int textView=0x7f09016a;
        public static int timePicker1=0x7f09016b;
        public static int time_mark1_tv=0x7f090126;
        public static int time_mark2_tv=0x7f090127;
        public static int time_mark3_tv=0x7f090128;
        public static int tipTextView=0x7f090185;
        public static int title=0x7f09003d;
        public static int titleText=0x7f0900d4;
        public static int title_all_terminal_tv=0x7f0900fc;
        public static int title_bar_left_iv=0x7f09007f;
        public static int title_bar_right_iv=0x7f090080;
        public static int title_bar_right_iv2=0x7f090030;
        public static int title_bar_terminal_icon_iv=0x7f0900ff;
        public static int title_bar_terminal_name_tv=0x7f090100;
        public static int title_bar_title_tv=0x7f090110;
        public static int title_icon=0x7f090163;
        public static int title_open_menu_btn=0x7f0900fd;
        public static int title_red_point=0x7f0900fe;
        public static int title_save_btn=0x7f090096;
        public static int title_tv=0x7f090164;
        public static int tiyan_layout_id=0x7f090017;
        public static int to_wheelView_day=0x7f090173;
        public static int to_wheelView_hours=0x7f090174;
        public static int to_wheelView_minute=0x7f090175;
        public static int to_wheelView_month=0x7f090172;
        public static int to_wheelView_year=0x7f090171;
        public static int top=0x7f090014;
        public static int top_layout=0x7f09001b;
        public static int total_count_tv=0x7f090120;
        public static int track_image_ok=0x7f09017b;
        public static int triangle=0x7f090011;
        public static int tv=0x7f09001f;
        public static int tvPromptMsg=0x7f090180;
        public static int tv_title=0x7f09015d;
        public static int underline=0x7f090012;
        public static int viewfinder_view=0x7f09002a;
        public static int viewpager=0x7f0900b8;
        public static int weight_hsv=0x7f0900a1;
        public static int weight_iv=0x7f0900a2;
        public static int weight_number_tv=0x7f0900d6;
        public static int weight_rl=0x7f090130;
        public static int weight_tv=0x7f090131;
        public static int wheelView_changeHour=0x7f0900ad;
        public static int wheelView_changeHour2=0x7f0900af;
        public static int wheelView_changeMinute=0x7f09001d;
        public static int wheelView_changeMinute2=0x7f0900b0;
        public static int wheelView_changeSecond=0x7f09001e;
        public static int wheelView_layout=0x7f09001c;
        public static int wheelView_layout2=0x7f0900ae;
        public static int year=0x7f09016c;
    }
    public static final class integer {
        /**  orientation for the indicator
         */
        public static int default_circle_indicator_orientation=0x7f0a0000;
        public static int default_title_indicator_footer_indicator_style=0x7f0a0001;
        public static int default_title_indicator_line_position=0x7f0a0002;
        public static int default_underline_indicator_fade_delay=0x7f0a0003;
        public static int default_underline_indicator_fade_length=0x7f0a0004;
    }
    public static final class layout {
        public static int activity_first=0x7f030000;
        public static int selravan_activity_alarmlist=0x7f030001;
        public static int selravan_activity_alarmsetting=0x7f030002;
        public static int selravan_activity_capture=0x7f030003;
        public static int selravan_activity_mapoffline=0x7f030004;
        public static int selravan_activity_network_warning=0x7f030005;
        public static int selravan_activity_new_family_setting=0x7f030006;
        public static int selravan_activity_new_terminal_setting=0x7f030007;
        public static int selravan_activity_new_terminal_setting2=0x7f030008;
        public static int selravan_activity_pedometer=0x7f030009;
        public static int selravan_activity_pushmsgdetail=0x7f03000a;
        public static int selravan_activity_safety=0x7f03000b;
        public static int selravan_activity_safety_edit2=0x7f03000c;
        public static int selravan_activity_safezoom_commit=0x7f03000d;
        public static int selravan_activity_safezoom_lookup=0x7f03000e;
        public static int selravan_activity_search=0x7f03000f;
        public static int selravan_activity_security=0x7f030010;
        public static int selravan_activity_setting=0x7f030011;
        public static int selravan_activity_setweightandheight=0x7f030012;
        public static int selravan_activity_silence_setting=0x7f030013;
        public static int selravan_activity_terminal_setting_center=0x7f030014;
        public static int selravan_adddevice_activity=0x7f030015;
        public static int selravan_alarmclock_list_item=0x7f030016;
        public static int selravan_change_owner_list_item=0x7f030017;
        public static int selravan_custom_info_window=0x7f030018;
        public static int selravan_dialog_cancelterminal=0x7f030019;
        public static int selravan_dialog_contact_edit=0x7f03001a;
        public static int selravan_dialog_input_height_weight=0x7f03001b;
        public static int selravan_dialog_list=0x7f03001c;
        public static int selravan_dialog_listview_item=0x7f03001d;
        public static int selravan_dialog_mapoffline=0x7f03001e;
        public static int selravan_dialog_multi=0x7f03001f;
        public static int selravan_dialog_myedit=0x7f030020;
        public static int selravan_dialog_myedit1=0x7f030021;
        public static int selravan_dialog_myedit2=0x7f030022;
        public static int selravan_dialog_myedit3=0x7f030023;
        public static int selravan_dialog_prompt=0x7f030024;
        public static int selravan_dialog_safezoom=0x7f030025;
        public static int selravan_dialog_set_relation=0x7f030026;
        public static int selravan_dialog_setgender=0x7f030027;
        public static int selravan_dialog_setheight=0x7f030028;
        public static int selravan_dialog_setweight=0x7f030029;
        public static int selravan_dialog_update_app=0x7f03002a;
        public static int selravan_dialog_wait=0x7f03002b;
        public static int selravan_family_list_item=0x7f03002c;
        public static int selravan_first_activity=0x7f03002d;
        public static int selravan_fragment_baidumap=0x7f03002e;
        public static int selravan_layout_radius_message=0x7f03002f;
        public static int selravan_layout_title_bar=0x7f030030;
        public static int selravan_listview_item_addtermile=0x7f030031;
        public static int selravan_listview_item_hotcity=0x7f030032;
        public static int selravan_listview_item_localmap=0x7f030033;
        public static int selravan_listview_item_searchresult=0x7f030034;
        public static int selravan_mybuttondialog=0x7f030035;
        public static int selravan_notification_progress=0x7f030036;
        public static int selravan_pager_analyze=0x7f030037;
        public static int selravan_pager_info=0x7f030038;
        public static int selravan_pager_qrcode=0x7f030039;
        public static int selravan_pager_setting=0x7f03003a;
        public static int selravan_pager_step_count=0x7f03003b;
        public static int selravan_popwindow_big_icon=0x7f03003c;
        public static int selravan_pull_refresh_head=0x7f03003d;
        public static int selravan_pull_refresh_head_person=0x7f03003e;
        public static int selravan_pull_refresh_load_more=0x7f03003f;
        public static int selravan_relation_gridview_item=0x7f030040;
        public static int selravan_residemenu=0x7f030041;
        public static int selravan_residemenu_item=0x7f030042;
        public static int selravan_safetylist_item=0x7f030043;
        public static int selravan_security_lv_item=0x7f030044;
        public static int selravan_selectperson_list_item=0x7f030045;
        public static int selravan_settings=0x7f030046;
        public static int selravan_time_layout=0x7f030047;
        public static int selravan_time_layout2=0x7f030048;
        public static int selravan_timechange_dialog=0x7f030049;
        public static int selravan_track_change_layout=0x7f03004a;
        public static int selravan_vw_xscrollview_layout=0x7f03004b;
        public static int layout_update_dialog=0x7f03004c;
        public static int layout_version_dialog=0x7f03004d;
        public static int progressdialog_no_deal=0x7f03004e;
    }
    public static final class raw {
        public static int selravan_beep=0x7f050000;
    }
    public static final class string {
        public static int app_name=0x7f0b0000;
        public static int cancel=0x7f0b0001;
        public static int china=0x7f0b0002;
        public static int country=0x7f0b0003;
        public static int selravan_alarm_allweek=0x7f0b0004;
        public static int selravan_alarm_repetition_setting=0x7f0b0005;
        public static int selravan_alarm_switch_off=0x7f0b0006;
        public static int selravan_alarm_switch_on=0x7f0b0007;
        public static int selravan_alarm_type=0x7f0b0008;
        public static int selravan_alarm_week_firday=0x7f0b0009;
        public static int selravan_alarm_week_monday=0x7f0b000a;
        public static int selravan_alarm_week_saturday=0x7f0b000b;
        public static int selravan_alarm_week_sunday=0x7f0b000c;
        public static int selravan_alarm_week_thursday=0x7f0b000d;
        public static int selravan_alarm_week_tuesday=0x7f0b000e;
        public static int selravan_alarm_week_wednesday=0x7f0b000f;
        public static int selravan_error_phonenumber_input=0x7f0b0010;
        public static int selravan_input_empty=0x7f0b0011;
        public static int selravan_notice_rule1=0x7f0b0012;
        public static int selravan_notice_rule2=0x7f0b0013;
        public static int selravan_notice_rule3=0x7f0b0014;
        public static int selravan_regex_terminal_phonenumber=0x7f0b0015;
        public static int selravan_scan_text=0x7f0b0016;
        public static int selravan_target_activity=0x7f0b0017;
        public static int forgetpsw=0x7f0b0018;
        public static int hintpasswd=0x7f0b0019;
        public static int hintphone=0x7f0b001a;
        public static int kindly_reminder=0x7f0b001b;
        public static int lastest_version=0x7f0b001c;
        public static int login=0x7f0b001d;
        public static int loginpsw=0x7f0b001e;
        public static int make_sure=0x7f0b001f;
        public static int makesure=0x7f0b0020;
        public static int next=0x7f0b0021;
        public static int phonenum=0x7f0b0022;
        public static int tips=0x7f0b0023;
        public static int toptextlogin=0x7f0b0024;
        public static int useless_network=0x7f0b0025;
        public static int wrong_data=0x7f0b0026;
    }
    public static final class style {
        public static int TextAppearance_TabPageIndicator=0x7f0c0000;
        public static int Theme_PageIndicatorDefaults=0x7f0c0001;
        public static int Widget=0x7f0c0002;
        public static int Widget_IconPageIndicator=0x7f0c0003;
        public static int Widget_TabPageIndicator=0x7f0c0004;
        public static int selravan_CustomCirclePageIndicator=0x7f0c0005;
        /**  Custom TabPageIndicator style
         */
        public static int selravan_CustomTabPageIndicator=0x7f0c0006;
        public static int selravan_CustomTabPageIndicator_Text=0x7f0c0007;
        public static int selravan_StyledIndicators=0x7f0c0008;
        public static int selravan_btn_bg=0x7f0c0009;
        public static int selravan_edittext=0x7f0c000a;
        public static int selravan_fragment_text=0x7f0c000b;
        public static int selravan_list_dialog=0x7f0c000c;
        public static int selravan_my_progressbar=0x7f0c000d;
        public static int selravan_mycheckbox=0x7f0c000e;
        public static int selravan_wait_dialog=0x7f0c000f;
        public static int loading_dialog=0x7f0c0010;
        public static int textDialogStyle=0x7f0c0011;
    }
    public static final class styleable {
        /**  ChartLayout
 * <p>Includes the following attributes:</p>
<table>
  <colgroup align="left" />
  <colgroup align="left" />
  <tr><th>Attribute</th><th>Description</th></tr>
  <tr><td><code>{@link #ChartLayout_chartItemCount com.selravan.kids:chartItemCount}</code></td><td></td></tr>
  <tr><td><code>{@link #ChartLayout_chartItemPadding com.selravan.kids:chartItemPadding}</code></td><td></td></tr>
  <tr><td><code>{@link #ChartLayout_descColor1 com.selravan.kids:descColor1}</code></td><td></td></tr>
  <tr><td><code>{@link #ChartLayout_descColor2 com.selravan.kids:descColor2}</code></td><td></td></tr>
  <tr><td><code>{@link #ChartLayout_descHeight com.selravan.kids:descHeight}</code></td><td></td></tr>
  <tr><td><code>{@link #ChartLayout_itemBg com.selravan.kids:itemBg}</code></td><td></td></tr>
  <tr><td><code>{@link #ChartLayout_progressBackground1 com.selravan.kids:progressBackground1}</code></td><td></td></tr>
  <tr><td><code>{@link #ChartLayout_progressBackground2 com.selravan.kids:progressBackground2}</code></td><td></td></tr>
  <tr><td><code>{@link #ChartLayout_secondProgress com.selravan.kids:secondProgress}</code></td><td></td></tr>
</table>
@see #ChartLayout_chartItemCount
@see #ChartLayout_chartItemPadding
@see #ChartLayout_descColor1
@see #ChartLayout_descColor2
@see #ChartLayout_descHeight
@see #ChartLayout_itemBg
@see #ChartLayout_progressBackground1
@see #ChartLayout_progressBackground2
@see #ChartLayout_secondProgress
         */
        public static int[] ChartLayout = {
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c
        };
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#chartItemCount}
          attribute's value can be found in the {@link #ChartLayout} array.
         */
        public static int ChartLayout_chartItemCount = 1;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#chartItemPadding}
          attribute's value can be found in the {@link #ChartLayout} array.
         */
        public static int ChartLayout_chartItemPadding = 2;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#descColor1}
          attribute's value can be found in the {@link #ChartLayout} array.
         */
        public static int ChartLayout_descColor1 = 6;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#descColor2}
          attribute's value can be found in the {@link #ChartLayout} array.
         */
        public static int ChartLayout_descColor2 = 7;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#descHeight}
          attribute's value can be found in the {@link #ChartLayout} array.
         */
        public static int ChartLayout_descHeight = 3;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#itemBg}
          attribute's value can be found in the {@link #ChartLayout} array.
         */
        public static int ChartLayout_itemBg = 8;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#progressBackground1}
          attribute's value can be found in the {@link #ChartLayout} array.
         */
        public static int ChartLayout_progressBackground1 = 4;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#progressBackground2}
          attribute's value can be found in the {@link #ChartLayout} array.
         */
        public static int ChartLayout_progressBackground2 = 5;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#secondProgress}
          attribute's value can be found in the {@link #ChartLayout} array.
         */
        public static int ChartLayout_secondProgress = 0;
        /**  CircleImageView
 * <p>Includes the following attributes:</p>
<table>
  <colgroup align="left" />
  <colgroup align="left" />
  <tr><th>Attribute</th><th>Description</th></tr>
  <tr><td><code>{@link #CircleImageView_border_color com.selravan.kids:border_color}</code></td><td></td></tr>
  <tr><td><code>{@link #CircleImageView_border_width com.selravan.kids:border_width}</code></td><td></td></tr>
</table>
@see #CircleImageView_border_color
@see #CircleImageView_border_width
         */
        public static int[] CircleImageView = {
            0x7f01000d, 0x7f01000e
        };
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#border_color}
          attribute's value can be found in the {@link #CircleImageView} array.
         */
        public static int CircleImageView_border_color = 1;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#border_width}
          attribute's value can be found in the {@link #CircleImageView} array.
         */
        public static int CircleImageView_border_width = 0;
        /**  Style for holding PageIndicator attributes.
         */
        public static int[] CirclePageIndicator = {
            0x010100c4, 0x010100d4, 0x7f010000, 0x7f010002,
            0x7f01000f, 0x7f010010, 0x7f010011, 0x7f010012,
            0x7f010013
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#background}
          attribute's value can be found in the {@link #CirclePageIndicator} array.
         */
        public static int CirclePageIndicator_android_background = 1;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#orientation}
          attribute's value can be found in the {@link #CirclePageIndicator} array.
         */
        public static int CirclePageIndicator_android_orientation = 0;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#centered}
          attribute's value can be found in the {@link #CirclePageIndicator} array.
         */
        public static int CirclePageIndicator_centered = 2;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#fillColor}
          attribute's value can be found in the {@link #CirclePageIndicator} array.
         */
        public static int CirclePageIndicator_fillColor = 4;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#pageColor}
          attribute's value can be found in the {@link #CirclePageIndicator} array.
         */
        public static int CirclePageIndicator_pageColor = 5;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#radius}
          attribute's value can be found in the {@link #CirclePageIndicator} array.
         */
        public static int CirclePageIndicator_radius = 6;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#snap}
          attribute's value can be found in the {@link #CirclePageIndicator} array.
         */
        public static int CirclePageIndicator_snap = 7;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#strokeColor}
          attribute's value can be found in the {@link #CirclePageIndicator} array.
         */
        public static int CirclePageIndicator_strokeColor = 8;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#strokeWidth}
          attribute's value can be found in the {@link #CirclePageIndicator} array.
         */
        public static int CirclePageIndicator_strokeWidth = 3;
        /**  Style for holding PageIndicator attributes.
         */
        public static int[] LinePageIndicator = {
            0x010100d4, 0x7f010000, 0x7f010001, 0x7f010002,
            0x7f010003, 0x7f010014, 0x7f010015
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#background}
          attribute's value can be found in the {@link #LinePageIndicator} array.
         */
        public static int LinePageIndicator_android_background = 0;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#centered}
          attribute's value can be found in the {@link #LinePageIndicator} array.
         */
        public static int LinePageIndicator_centered = 1;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#selectedColor}
          attribute's value can be found in the {@link #LinePageIndicator} array.
         */
        public static int LinePageIndicator_selectedColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#strokeWidth}
          attribute's value can be found in the {@link #LinePageIndicator} array.
         */
        public static int LinePageIndicator_strokeWidth = 3;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#unselectedColor}
          attribute's value can be found in the {@link #LinePageIndicator} array.
         */
        public static int LinePageIndicator_unselectedColor = 4;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#gapWidth}
          attribute's value can be found in the {@link #LinePageIndicator} array.
         */
        public static int LinePageIndicator_gapWidth = 6;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#lineWidth}
          attribute's value can be found in the {@link #LinePageIndicator} array.
         */
        public static int LinePageIndicator_lineWidth = 5;
        public static int[] TitlePageIndicator = {
            0x01010095, 0x01010098, 0x010100d4, 0x7f010001,
            0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019,
            0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d,
            0x7f01001e, 0x7f01001f, 0x7f010020
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#textSize}
          attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static int TitlePageIndicator_android_textSize = 0;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#textColor}
          attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static int TitlePageIndicator_android_textColor = 1;
        /**
          <p>This symbol is the offset where the {@link android.R.attr#background}
          attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static int TitlePageIndicator_android_background = 2;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#clipPadding}
          attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static int TitlePageIndicator_clipPadding = 4;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#footerColor}
          attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static int TitlePageIndicator_footerColor = 5;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#footerIndicatorHeight}
          attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static int TitlePageIndicator_footerIndicatorHeight = 8;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#footerIndicatorStyle}
          attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static int TitlePageIndicator_footerIndicatorStyle = 7;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#footerIndicatorUnderlinePadding}
          attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static int TitlePageIndicator_footerIndicatorUnderlinePadding = 9;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#footerLineHeight}
          attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static int TitlePageIndicator_footerLineHeight = 6;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#footerPadding}
          attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static int TitlePageIndicator_footerPadding = 10;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#linePosition}
          attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static int TitlePageIndicator_linePosition = 11;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#selectedBold}
          attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static int TitlePageIndicator_selectedBold = 12;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#selectedColor}
          attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static int TitlePageIndicator_selectedColor = 3;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#titlePadding}
          attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static int TitlePageIndicator_titlePadding = 13;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#topPadding}
          attribute's value can be found in the {@link #TitlePageIndicator} array.
         */
        public static int TitlePageIndicator_topPadding = 14;
        /**  Style for holding PageIndicator attributes.
         */
        public static int[] UnderlinePageIndicator = {
            0x010100d4, 0x7f010001, 0x7f010021, 0x7f010022,
            0x7f010023
        };
        /**
          <p>This symbol is the offset where the {@link android.R.attr#background}
          attribute's value can be found in the {@link #UnderlinePageIndicator} array.
         */
        public static int UnderlinePageIndicator_android_background = 0;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#fadeDelay}
          attribute's value can be found in the {@link #UnderlinePageIndicator} array.
         */
        public static int UnderlinePageIndicator_fadeDelay = 3;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#fadeLength}
          attribute's value can be found in the {@link #UnderlinePageIndicator} array.
         */
        public static int UnderlinePageIndicator_fadeLength = 4;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#fades}
          attribute's value can be found in the {@link #UnderlinePageIndicator} array.
         */
        public static int UnderlinePageIndicator_fades = 2;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#selectedColor}
          attribute's value can be found in the {@link #UnderlinePageIndicator} array.
         */
        public static int UnderlinePageIndicator_selectedColor = 1;
        /**  ViewPagerIndicator
 * <p>Includes the following attributes:</p>
<table>
  <colgroup align="left" />
  <colgroup align="left" />
  <tr><th>Attribute</th><th>Description</th></tr>
  <tr><td><code>{@link #ViewPagerIndicator_vpiCirclePageIndicatorStyle com.selravan.kids:vpiCirclePageIndicatorStyle}</code></td><td></td></tr>
  <tr><td><code>{@link #ViewPagerIndicator_vpiIconPageIndicatorStyle com.selravan.kids:vpiIconPageIndicatorStyle}</code></td><td></td></tr>
  <tr><td><code>{@link #ViewPagerIndicator_vpiLinePageIndicatorStyle com.selravan.kids:vpiLinePageIndicatorStyle}</code></td><td></td></tr>
  <tr><td><code>{@link #ViewPagerIndicator_vpiTabPageIndicatorStyle com.selravan.kids:vpiTabPageIndicatorStyle}</code></td><td></td></tr>
  <tr><td><code>{@link #ViewPagerIndicator_vpiTitlePageIndicatorStyle com.selravan.kids:vpiTitlePageIndicatorStyle}</code></td><td></td></tr>
  <tr><td><code>{@link #ViewPagerIndicator_vpiUnderlinePageIndicatorStyle com.selravan.kids:vpiUnderlinePageIndicatorStyle}</code></td><td></td></tr>
</table>
@see #ViewPagerIndicator_vpiCirclePageIndicatorStyle
@see #ViewPagerIndicator_vpiIconPageIndicatorStyle
@see #ViewPagerIndicator_vpiLinePageIndicatorStyle
@see #ViewPagerIndicator_vpiTabPageIndicatorStyle
@see #ViewPagerIndicator_vpiTitlePageIndicatorStyle
@see #ViewPagerIndicator_vpiUnderlinePageIndicatorStyle
         */
        public static int[] ViewPagerIndicator = {
            0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027,
            0x7f010028, 0x7f010029
        };
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#vpiCirclePageIndicatorStyle}
          attribute's value can be found in the {@link #ViewPagerIndicator} array.
         */
        public static int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#vpiIconPageIndicatorStyle}
          attribute's value can be found in the {@link #ViewPagerIndicator} array.
         */
        public static int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#vpiLinePageIndicatorStyle}
          attribute's value can be found in the {@link #ViewPagerIndicator} array.
         */
        public static int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#vpiTabPageIndicatorStyle}
          attribute's value can be found in the {@link #ViewPagerIndicator} array.
         */
        public static int ViewPagerIndicator_vpiTabPageIndicatorStyle = 4;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#vpiTitlePageIndicatorStyle}
          attribute's value can be found in the {@link #ViewPagerIndicator} array.
         */
        public static int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 3;
        /**
          <p>This symbol is the offset where the {@link com.selravan.kids.R.attr#vpiUnderlinePageIndicatorStyle}
          attribute's value can be found in the {@link #ViewPagerIndicator} array.
         */
        public static int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;
    }
}
