/*
 * Lists identifiers for dimension resources under type byte 0x08; code resolves each through the
 * resource APIs to get a size converted to pixels for the current display rather than a fixed
 * pixel count. The abc_ entries hold the low indices 0x00 to 0x10 and the dialog_fixed_* entries
 * 0x11 to 0x14, with the app's own sizes above them.
 */
package com.alravia.ezoutdoor;

/**
 * Being plain ints, these ids carry no unit or magnitude; both come from the resource definition
 * looked up at runtime.
 */
public final class R$dimen {
    public static final int abc_action_bar_default_height=0x7f080002;
    public static final int abc_action_bar_icon_vertical_padding=0x7f080003;
    public static final int abc_action_bar_progress_bar_size=0x7f08000a;
    public static final int abc_action_bar_stacked_max_height=0x7f080009;
    public static final int abc_action_bar_stacked_tab_max_width=0x7f080001;
    public static final int abc_action_bar_subtitle_bottom_margin=0x7f080007;
    public static final int abc_action_bar_subtitle_text_size=0x7f080005;
    public static final int abc_action_bar_subtitle_top_margin=0x7f080006;
    public static final int abc_action_bar_title_text_size=0x7f080004;
    public static final int abc_action_button_min_width=0x7f080008;
    /**
     * abc_config_prefDialogWidth is 0x7f080000, entry 0, the lowest index in this class.
     */
    public static final int abc_config_prefDialogWidth=0x7f080000;
    public static final int abc_dropdownitem_icon_width=0x7f080010;
    public static final int abc_dropdownitem_text_padding_left=0x7f08000e;
    public static final int abc_dropdownitem_text_padding_right=0x7f08000f;
    public static final int abc_panel_menu_list_width=0x7f08000b;
    public static final int abc_search_view_preferred_width=0x7f08000d;
    public static final int abc_search_view_text_min_width=0x7f08000c;
    public static final int activity_horizontal_margin=0x7f08003d;
    public static final int activity_vertical_margin=0x7f08003e;
    public static final int add_friend_bt_height=0x7f08003c;
    public static final int common_big_height=0x7f08002f;
    public static final int common_big_padding=0x7f08002e;
    public static final int common_btn_padding_lr=0x7f08002b;
    public static final int common_btn_padding_tb=0x7f080029;
    public static final int common_btn_padding_tb_small=0x7f08002a;
    public static final int common_btn_text_size=0x7f08002c;
    public static final int common_input_left_drawable_padding=0x7f080028;
    public static final int common_input_padding_lr=0x7f080033;
    public static final int common_input_padding_tb=0x7f080026;
    public static final int common_layout_padding=0x7f080027;
    public static final int common_medium_size=0x7f080041;
    public static final int common_small_padding=0x7f08002d;
    public static final int common_small_padding_tb=0x7f080038;
    public static final int common_small_pic_wh=0x7f080037;
    public static final int common_small_text_size=0x7f080036;
    public static final int common_small_treasure_wh_xml=0x7f080039;
    public static final int common_tab_height=0x7f080031;
    public static final int daren_face_high=0x7f080017;
    public static final int daren_small_pic_wh=0x7f08003a;
    public static final int dialog_fixed_height_major=0x7f080013;
    public static final int dialog_fixed_height_minor=0x7f080014;
    public static final int dialog_fixed_width_major=0x7f080011;
    public static final int dialog_fixed_width_minor=0x7f080012;
    public static final int event_info_height_bg=0x7f080021;
    public static final int event_question_text_size=0x7f080025;
    public static final int event_user_face_height=0x7f080022;
    /**
     * first_prize, second_prize and third_prize hold the consecutive indices 0x44, 0x45 and 0x46.
     */
    public static final int first_prize=0x7f080044;
    public static final int js_image_padding=0x7f080043;
    public static final int line_width=0x7f08001d;
    public static final int list_item_height=0x7f080016;
    public static final int list_item_height_1=0x7f08001c;
    public static final int list_item_height_award=0x7f08001b;
    public static final int list_item_height_bg=0x7f080018;
    public static final int login_input_text_size=0x7f080024;
    public static final int login_pic_wh=0x7f080023;
    public static final int main_adc_height=0x7f08001e;
    /**
     * main_fragment_margin is 0x7f080048, index 72, the highest in this class.
     */
    public static final int main_fragment_margin=0x7f080048;
    public static final int main_pop_height=0x7f08001f;
    public static final int padding_image=0x7f080047;
    public static final int register_pic_wh=0x7f080035;
    public static final int second_prize=0x7f080045;
    /**
     * send_email_dialop_height and send_tanmu_dialop_width hold the adjacent indices 0x19 and
     * 0x1a.
     */
    public static final int send_email_dialop_height=0x7f080019;
    public static final int send_tanmu_dialop_width=0x7f08001a;
    public static final int setting_marge_top=0x7f080034;
    public static final int setting_middle_height=0x7f080020;
    /**
     * slidingmenu_offset at 0x7f080015 is the first index above the dialog_fixed_* block.
     */
    public static final int slidingmenu_offset=0x7f080015;
    public static final int start_btn_height=0x7f080030;
    public static final int text_max_width=0x7f080042;
    public static final int third_prize=0x7f080046;
    public static final int title_height=0x7f08003f;
    public static final int title_text_size=0x7f080040;
    public static final int treasure_pop_marge_top_tb=0x7f080032;
    public static final int ward_num_size=0x7f08003b;
}
