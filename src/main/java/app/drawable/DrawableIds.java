/*
 * Holds a flat table of named int constants, one per drawable name, that other code reads as
 * DrawableIds.name instead of writing the number inline. Nothing is computed at run time. Each
 * field is a compile-time constant, so the Java compiler copies its value into every class that
 * references it, and a changed value reaches callers only when they are recompiled too. Names
 * appear in alphabetical order and values rise strictly down the list, which keeps every value
 * unique. The class has no state and no methods, so there is no call order to respect.
 */
package app.drawable;

/**
 * Marked final so it cannot be subclassed; every member is static, so callers reach the constants
 * through the class name and need no instance.
 */
public final class DrawableIds {
    /**
     * This is the lowest value in the table, and the next 62 constants each add exactly one, so
     * the entries down to abc_spinner_textfield_background_material span 2131230767 to 2131230829
     * without a break.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230767;
    public static final int abc_action_bar_item_background_material = 2131230768;
    public static final int abc_btn_borderless_material = 2131230769;
    public static final int abc_btn_check_material = 2131230770;
    public static final int abc_btn_check_material_anim = 2131230771;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230772;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230773;
    public static final int abc_btn_colored_material = 2131230774;
    public static final int abc_btn_default_mtrl_shape = 2131230775;
    public static final int abc_btn_radio_material = 2131230776;
    public static final int abc_btn_radio_material_anim = 2131230777;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230778;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230779;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230780;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230781;
    public static final int abc_cab_background_internal_bg = 2131230782;
    public static final int abc_cab_background_top_material = 2131230783;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230784;
    public static final int abc_control_background_material = 2131230785;
    public static final int abc_dialog_material_background = 2131230786;
    public static final int abc_edit_text_material = 2131230787;
    public static final int abc_ic_ab_back_material = 2131230788;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230789;
    public static final int abc_ic_clear_material = 2131230790;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230791;
    public static final int abc_ic_go_search_api_material = 2131230792;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230793;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230794;
    public static final int abc_ic_menu_overflow_material = 2131230795;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230796;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230797;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230798;
    public static final int abc_ic_search_api_material = 2131230799;
    public static final int abc_ic_voice_search_api_material = 2131230800;
    public static final int abc_item_background_holo_dark = 2131230801;
    public static final int abc_item_background_holo_light = 2131230802;
    public static final int abc_list_divider_material = 2131230803;
    public static final int abc_list_divider_mtrl_alpha = 2131230804;
    public static final int abc_list_focused_holo = 2131230805;
    public static final int abc_list_longpressed_holo = 2131230806;
    public static final int abc_list_pressed_holo_dark = 2131230807;
    public static final int abc_list_pressed_holo_light = 2131230808;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230809;
    public static final int abc_list_selector_background_transition_holo_light = 2131230810;
    public static final int abc_list_selector_disabled_holo_dark = 2131230811;
    public static final int abc_list_selector_disabled_holo_light = 2131230812;
    public static final int abc_list_selector_holo_dark = 2131230813;
    public static final int abc_list_selector_holo_light = 2131230814;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230815;
    public static final int abc_popup_background_mtrl_mult = 2131230816;
    public static final int abc_ratingbar_indicator_material = 2131230817;
    public static final int abc_ratingbar_material = 2131230818;
    public static final int abc_ratingbar_small_material = 2131230819;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230820;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230821;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230822;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230823;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230824;
    public static final int abc_seekbar_thumb_material = 2131230825;
    public static final int abc_seekbar_tick_mark_material = 2131230826;
    public static final int abc_seekbar_track_material = 2131230827;
    public static final int abc_spinner_mtrl_am_alpha = 2131230828;
    public static final int abc_spinner_textfield_background_material = 2131230829;
    /**
     * The sequence jumps here by 3 (2131230832 − 2131230829), so code must look each ID up by name
     * and never derive one by adding an offset to a neighbour.
     */
    public static final int abc_switch_thumb_material = 2131230832;
    public static final int abc_switch_track_mtrl_alpha = 2131230833;
    public static final int abc_tab_indicator_material = 2131230834;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230835;
    public static final int abc_text_cursor_material = 2131230836;
    /**
     * Another jump, from 2131230836 to 2131230840, a step of 4; the five textfield constants from
     * here run 2131230840 to 2131230844 one apart.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 2131230840;
    public static final int abc_textfield_default_mtrl_alpha = 2131230841;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230842;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230843;
    public static final int abc_textfield_search_material = 2131230844;
    public static final int abc_vector_test = 2131230845;
    /**
     * The avd pair sits 7 above abc_vector_test (2131230852 − 2131230845), and the two are one
     * apart from each other.
     */
    public static final int avd_hide_password = 2131230852;
    public static final int avd_show_password = 2131230853;
    /**
     * The btn_ group starts 103 above avd_show_password (2131230956 − 2131230853), and its eight
     * values run to 2131230963 with no gaps.
     */
    public static final int btn_checkbox_checked_mtrl = 2131230956;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230957;
    public static final int btn_checkbox_unchecked_mtrl = 2131230958;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230959;
    public static final int btn_radio_off_mtrl = 2131230960;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230961;
    public static final int btn_radio_on_mtrl = 2131230962;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230963;
    /**
     * These eleven chucker_ constants fill 2131230973 to 2131230983 consecutively; because every
     * value in the table is distinct, a switch using them as case labels has no duplicate labels.
     */
    public static final int chucker_empty_payload = 2131230973;
    public static final int chucker_ic_decoded_url_white = 2131230974;
    public static final int chucker_ic_delete_white = 2131230975;
    public static final int chucker_ic_encoded_url_white = 2131230976;
    public static final int chucker_ic_error_notifications = 2131230977;
    public static final int chucker_ic_http = 2131230978;
    public static final int chucker_ic_https = 2131230979;
    public static final int chucker_ic_save_white = 2131230980;
    public static final int chucker_ic_search_white = 2131230981;
    public static final int chucker_ic_share_white = 2131230982;
    public static final int chucker_ic_transaction_notification = 2131230983;
    /**
     * The design_ entries start 83 above the previous block (2131231066 − 2131230983) and run six
     * in a row to 2131231071.
     */
    public static final int design_bottom_navigation_item_background = 2131231066;
    public static final int design_fab_background = 2131231067;
    public static final int design_ic_visibility = 2131231068;
    public static final int design_ic_visibility_off = 2131231069;
    public static final int design_password_eye = 2131231070;
    public static final int design_snackbar_background = 2131231071;
    /**
     * These two ic_ values are 117 apart (2131231278 − 2131231161) although they are adjacent in
     * the list, so position says nothing about distance in value.
     */
    public static final int ic_clock_black_24dp = 2131231161;
    public static final int ic_keyboard_black_24dp = 2131231278;
    /**
     * The ic_mtrl_ constants take four consecutive values, 2131231301 to 2131231304, starting 23
     * above ic_keyboard_black_24dp.
     */
    public static final int ic_mtrl_checked_circle = 2131231301;
    public static final int ic_mtrl_chip_checked_black = 2131231302;
    public static final int ic_mtrl_chip_checked_circle = 2131231303;
    public static final int ic_mtrl_chip_close_circle = 2131231304;
    /**
     * The material_ entries cover ten consecutive values, 2131231445 to 2131231454.
     */
    public static final int material_cursor_drawable = 2131231445;
    public static final int material_ic_calendar_black_24dp = 2131231446;
    public static final int material_ic_clear_black_24dp = 2131231447;
    public static final int material_ic_edit_black_24dp = 2131231448;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131231449;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131231450;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131231451;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131231452;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131231453;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131231454;
    /**
     * The mtrl_ constants from 2131231469 to 2131231477 are consecutive, nine in all.
     */
    public static final int mtrl_dialog_background = 2131231469;
    public static final int mtrl_dropdown_arrow = 2131231470;
    public static final int mtrl_ic_arrow_drop_down = 2131231471;
    public static final int mtrl_ic_arrow_drop_up = 2131231472;
    public static final int mtrl_ic_cancel = 2131231473;
    public static final int mtrl_ic_error = 2131231474;
    public static final int mtrl_popupmenu_background = 2131231475;
    public static final int mtrl_popupmenu_background_dark = 2131231476;
    public static final int mtrl_tabs_default_indicator = 2131231477;
    /**
     * navigation_empty_icon is two above mtrl_tabs_default_indicator, and
     * notification_action_background below it is two higher again at 2131231481.
     */
    public static final int navigation_empty_icon = 2131231479;
    public static final int notification_action_background = 2131231481;
    public static final int notification_bg = 2131231482;
    public static final int notification_bg_low = 2131231483;
    public static final int notification_bg_low_normal = 2131231484;
    public static final int notification_bg_low_pressed = 2131231485;
    public static final int notification_bg_normal = 2131231486;
    public static final int notification_bg_normal_pressed = 2131231487;
    public static final int notification_icon_background = 2131231488;
    /**
     * There is a step of 2 from notification_icon_background (2131231488 to 2131231490), while the
     * entries on either side of that step are one apart.
     */
    public static final int notification_template_icon_bg = 2131231490;
    public static final int notification_template_icon_low_bg = 2131231491;
    public static final int notification_tile_bg = 2131231492;
    public static final int notify_panel_notification_icon_bg = 2131231493;
    /**
     * test_custom_background is 100 above notify_panel_notification_icon_bg (2131231593 −
     * 2131231493).
     */
    public static final int test_custom_background = 2131231593;
    /**
     * The tooltip pair ends the table at 2131231597 and 2131231598. The largest value is still
     * below Integer.MAX_VALUE (2147483647), so each constant fits the declared int type.
     */
    public static final int tooltip_frame_dark = 2131231597;
    public static final int tooltip_frame_light = 2131231598;

}
