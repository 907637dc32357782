/*
 * Maps each named layout to a fixed int resource ID, so other code can refer to a layout through a
 * Java constant. The class has only public static final int fields and no methods, so there is no
 * shared state and no order of calls to keep. The values run from 0x7f030000 to 0x7f0300c4 with no
 * gaps, rising by one per field in the alphabetical order of the names. That gives 197 distinct
 * IDs, with no repeated name or value. Every field is a constant variable, so Java copies its
 * value into each class that reads it, and renumbering here without rebuilding those readers
 * leaves them holding the old IDs.
 */
package com.alravia.ezoutdoor;

/**
 * Final with only static members, so nothing is instantiated or extended; a value is read as a
 * static field, for example R$layout.activity_main, with no instance involved.
 */
public final class R$layout {
    /**
     * Under the Android resource-ID convention, the top byte 0x7f marks the app's own package and
     * the next byte marks the resource type, which is 0x03 for every entry here. That leaves the
     * low 16 bits as the entry index, so abc_action_bar_decor takes index 0.
     */
    public static final int abc_action_bar_decor = 0x7f030000;
    /**
     * A name that extends another sorts right after it, so abc_action_bar_decor is 0x00,
     * abc_action_bar_decor_include is 0x01 and abc_action_bar_decor_overlay is 0x02; the same rule
     * orders every group of shared prefixes below.
     */
    public static final int abc_action_bar_decor_include = 0x7f030001;
    public static final int abc_action_bar_decor_overlay = 0x7f030002;
    public static final int abc_action_bar_home = 0x7f030003;
    public static final int abc_action_bar_tab = 0x7f030004;
    public static final int abc_action_bar_tabbar = 0x7f030005;
    public static final int abc_action_bar_title_item = 0x7f030006;
    public static final int abc_action_bar_view_list_nav_layout = 0x7f030007;
    public static final int abc_action_menu_item_layout = 0x7f030008;
    public static final int abc_action_menu_layout = 0x7f030009;
    public static final int abc_action_mode_bar = 0x7f03000a;
    public static final int abc_action_mode_close_item = 0x7f03000b;
    public static final int abc_activity_chooser_view = 0x7f03000c;
    public static final int abc_activity_chooser_view_include = 0x7f03000d;
    public static final int abc_activity_chooser_view_list_item = 0x7f03000e;
    public static final int abc_expanded_menu_layout = 0x7f03000f;
    public static final int abc_list_menu_item_checkbox = 0x7f030010;
    public static final int abc_list_menu_item_icon = 0x7f030011;
    public static final int abc_list_menu_item_layout = 0x7f030012;
    public static final int abc_list_menu_item_radio = 0x7f030013;
    public static final int abc_popup_menu_item_layout = 0x7f030014;
    public static final int abc_search_dropdown_item_icons_2line = 0x7f030015;
    public static final int abc_search_view = 0x7f030016;
    public static final int abc_simple_decor = 0x7f030017;
    /**
     * Worked index: 0x7f030018 minus 0x7f030000 leaves 0x18, which is 24, matching the 24 abc_
     * entries above this one at indices 0 through 23.
     */
    public static final int activity_a_add_event_map = 0x7f030018;
    public static final int activity_a_add_event_treasure_map = 0x7f030019;
    public static final int activity_a_map = 0x7f03001a;
    public static final int activity_add_edit_event_translate_list = 0x7f03001b;
    public static final int activity_around_event = 0x7f03001c;
    public static final int activity_around_person = 0x7f03001d;
    public static final int activity_award = 0x7f03001e;
    public static final int activity_award_exchange = 0x7f03001f;
    public static final int activity_capture = 0x7f030020;
    public static final int activity_card_package = 0x7f030021;
    public static final int activity_celebrate = 0x7f030022;
    public static final int activity_clue = 0x7f030023;
    public static final int activity_competition = 0x7f030024;
    public static final int activity_e_indoor_map = 0x7f030025;
    public static final int activity_e_map = 0x7f030026;
    public static final int activity_event = 0x7f030027;
    public static final int activity_event_add = 0x7f030028;
    public static final int activity_event_add_more = 0x7f030029;
    public static final int activity_event_questions_list = 0x7f03002a;
    public static final int activity_exent_questions = 0x7f03002b;
    public static final int activity_feedback_add = 0x7f03002c;
    public static final int activity_feedback_record = 0x7f03002d;
    public static final int activity_forget_pwd1 = 0x7f03002e;
    public static final int activity_forget_pwd2 = 0x7f03002f;
    public static final int activity_forget_pwd3 = 0x7f030030;
    public static final int activity_friend_add = 0x7f030031;
    public static final int activity_friend_details = 0x7f030032;
    public static final int activity_friend_event = 0x7f030033;
    public static final int activity_friend_list = 0x7f030034;
    public static final int activity_help = 0x7f030035;
    public static final int activity_i_map = 0x7f030036;
    public static final int activity_i_map_my_location = 0x7f030037;
    public static final int activity_image = 0x7f030038;
    public static final int activity_imagewall = 0x7f030039;
    public static final int activity_intelligent_detal_list = 0x7f03003a;
    public static final int activity_jieshao = 0x7f03003b;
    public static final int activity_login = 0x7f03003c;
    /**
     * activity_main is 0x7f03003d, index 0x3d or 61. While the sequence stays alphabetical and
     * gap-free, adding a name that sorts before it moves this value and every later one up by one,
     * so a copy of an older value would point at a different layout.
     */
    public static final int activity_main = 0x7f03003d;
    public static final int activity_my_event = 0x7f03003e;
    public static final int activity_my_friend_list = 0x7f03003f;
    public static final int activity_person_friend_add = 0x7f030040;
    public static final int activity_qr_scan = 0x7f030041;
    public static final int activity_question_details = 0x7f030042;
    public static final int activity_question_list = 0x7f030043;
    public static final int activity_register = 0x7f030044;
    public static final int activity_select = 0x7f030045;
    public static final int activity_setting = 0x7f030046;
    public static final int activity_switch_city = 0x7f030047;
    public static final int activity_treasure_intelligent_list = 0x7f030048;
    public static final int activity_user = 0x7f030049;
    public static final int activity_welcome = 0x7f03004a;
    /**
     * The activity_ block ends at 0x7f03004a, so its 51 entries fill indices 0x18 through 0x4a,
     * and the adapter_ entries carry on from 0x4b.
     */
    public static final int adapter_question_details = 0x7f03004b;
    public static final int adapter_treasure_intelligent_list = 0x7f03004c;
    public static final int add_treasure_event_pop = 0x7f03004d;
    public static final int alert_dialog_menu_layout = 0x7f03004e;
    /**
     * The bare alert_dialog_menu_list_layout at 0x4f comes before its _cancel, _special and _title
     * variants at 0x50 to 0x52 because a shorter prefix sorts before its extensions.
     */
    public static final int alert_dialog_menu_list_layout = 0x7f03004f;
    public static final int alert_dialog_menu_list_layout_cancel = 0x7f030050;
    public static final int alert_dialog_menu_list_layout_special = 0x7f030051;
    public static final int alert_dialog_menu_list_layout_title = 0x7f030052;
    public static final int around_person_detail = 0x7f030053;
    public static final int award_list_item = 0x7f030054;
    public static final int chatting_item_msg_image_left = 0x7f030055;
    public static final int chatting_item_msg_image_right = 0x7f030056;
    public static final int chatting_item_msg_text_left = 0x7f030057;
    public static final int chatting_item_msg_text_right = 0x7f030058;
    /**
     * commen_list_item sits at 0x59, ahead of the common_ block, because 'e' sorts before 'o'; the
     * spelling is part of the identifier, so renaming it means updating every reference to this
     * field.
     */
    public static final int commen_list_item = 0x7f030059;
    /**
     * The common_ entries fill 0x5a through 0x6e, twenty-one consecutive indices.
     */
    public static final int common_dialog_generic = 0x7f03005a;
    public static final int common_flipping_loading_diloag = 0x7f03005b;
    public static final int common_line_item = 0x7f03005c;
    public static final int common_list = 0x7f03005d;
    public static final int common_list_all_award = 0x7f03005e;
    public static final int common_list_all_award_item = 0x7f03005f;
    public static final int common_list_around_competition_item = 0x7f030060;
    public static final int common_list_award_item = 0x7f030061;
    public static final int common_list_dajiang = 0x7f030062;
    public static final int common_list_dajiang_item = 0x7f030063;
    public static final int common_list_event_item = 0x7f030064;
    public static final int common_list_event_questions = 0x7f030065;
    public static final int common_list_item_friend = 0x7f030066;
    public static final int common_list_winner_item = 0x7f030067;
    public static final int common_title = 0x7f030068;
    public static final int common_title_city = 0x7f030069;
    public static final int common_title_city_right = 0x7f03006a;
    public static final int common_title_default = 0x7f03006b;
    public static final int common_title_h5 = 0x7f03006c;
    public static final int common_title_two = 0x7f03006d;
    public static final int common_toast = 0x7f03006e;
    public static final int custom_facerelativelayout = 0x7f03006f;
    public static final int custom_screen = 0x7f030070;
    public static final int delete_btn = 0x7f030071;
    public static final int fragment_found = 0x7f030072;
    public static final int fragment_main = 0x7f030073;
    public static final int fragment_mine = 0x7f030074;
    public static final int fuzzy_search_friend_list_item = 0x7f030075;
    public static final int gl_modify_avatar = 0x7f030076;
    /**
     * The huz_ entries fill 0x77 through 0x80, ten consecutive indices.
     */
    public static final int huz_alert_dialog = 0x7f030077;
    public static final int huz_alert_dialog_blue = 0x7f030078;
    public static final int huz_alert_dialog_default = 0x7f030079;
    public static final int huz_alert_dialog_default_pass = 0x7f03007a;
    public static final int huz_alert_dialog_default_token = 0x7f03007b;
    public static final int huz_alert_dialog_question = 0x7f03007c;
    public static final int huz_select_dialog = 0x7f03007d;
    public static final int huz_select_dialog_item = 0x7f03007e;
    public static final int huz_select_dialog_multichoice = 0x7f03007f;
    public static final int huz_select_dialog_singlechoice = 0x7f030080;
    public static final int image_item = 0x7f030081;
    public static final int image_layout = 0x7f030082;
    /**
     * inclide_datedialog lands at 0x83, just before the include_ block, only because 'inclide'
     * sorts before 'include'; renaming it would also move its place in the order.
     */
    public static final int inclide_datedialog = 0x7f030083;
    /**
     * The include_ block spans 0x84 through 0xa5, thirty-four entries, the largest block after
     * activity_.
     */
    public static final int include_competition_pop = 0x7f030084;
    public static final int include_competition_right_drawer = 0x7f030085;
    public static final int include_competition_small_pop = 0x7f030086;
    public static final int include_competition_treasure_pop = 0x7f030087;
    public static final int include_dialog_input = 0x7f030088;
    public static final int include_dialog_pwd = 0x7f030089;
    public static final int include_dialog_question = 0x7f03008a;
    public static final int include_dialog_simplelist = 0x7f03008b;
    public static final int include_event_comment = 0x7f03008c;
    public static final int include_event_in = 0x7f03008d;
    public static final int include_event_info = 0x7f03008e;
    public static final int include_event_item = 0x7f03008f;
    public static final int include_event_person_list_item = 0x7f030090;
    public static final int include_event_person_right_drawer = 0x7f030091;
    public static final int include_event_person_with_results_list_item = 0x7f030092;
    public static final int include_event_photowall = 0x7f030093;
    public static final int include_event_right_drawer = 0x7f030094;
    public static final int include_event_right_indoor_drawer = 0x7f030095;
    public static final int include_event_tools = 0x7f030096;
    public static final int include_exercise_info = 0x7f030097;
    public static final int include_grid_item = 0x7f030098;
    public static final int include_gridview = 0x7f030099;
    public static final int include_image = 0x7f03009a;
    public static final int include_main_menu_pop = 0x7f03009b;
    public static final int include_merchant_pop = 0x7f03009c;
    public static final int include_my_event_info = 0x7f03009d;
    public static final int include_my_event_person_list_item = 0x7f03009e;
    public static final int include_person_overlay = 0x7f03009f;
    public static final int include_popupwindow_road = 0x7f0300a0;
    public static final int include_right_drawer = 0x7f0300a1;
    public static final int include_select_left_list_item = 0x7f0300a2;
    public static final int include_select_right_list_item = 0x7f0300a3;
    public static final int include_treasure_intelligent = 0x7f0300a4;
    public static final int include_treasure_size = 0x7f0300a5;
    /**
     * The item_ entries fill 0xa6 through 0xaa and are followed by layout_chat at 0xab, continuing
     * the single ascending run.
     */
    public static final int item_face = 0x7f0300a6;
    public static final int item_list_address = 0x7f0300a7;
    public static final int item_list_around_person = 0x7f0300a8;
    public static final int item_list_friend = 0x7f0300a9;
    public static final int item_list_treasure = 0x7f0300aa;
    public static final int layout_chat = 0x7f0300ab;
    public static final int list_item = 0x7f0300ac;
    public static final int list_item_treasure = 0x7f0300ad;
    public static final int listitem_dialog = 0x7f0300ae;
    public static final int listitem_dialog_single = 0x7f0300af;
    public static final int listitem_weixin_dialog = 0x7f0300b0;
    public static final int listview_item_comment = 0x7f0300b1;
    public static final int listview_item_common = 0x7f0300b2;
    public static final int listview_item_feedback = 0x7f0300b3;
    public static final int main_right_drawer = 0x7f0300b4;
    public static final int notification_signin = 0x7f0300b5;
    /**
     * offlinemap (0xb6) comes before offlinemap_item (0xb7) by the same shorter-prefix rule as the
     * abc_action_bar_decor group.
     */
    public static final int offlinemap = 0x7f0300b6;
    public static final int offlinemap_item = 0x7f0300b7;
    public static final int overlay = 0x7f0300b8;
    public static final int pop_card_package = 0x7f0300b9;
    public static final int pop_image_info = 0x7f0300ba;
    public static final int send_email_dialog = 0x7f0300bb;
    public static final int set_treasure_event_pop = 0x7f0300bc;
    public static final int signin_list_item = 0x7f0300bd;
    public static final int slidingmenumain = 0x7f0300be;
    public static final int support_simple_spinner_dropdown_item = 0x7f0300bf;
    /**
     * title (0xc0) precedes treasure_list_item (0xc1) because 'ti' sorts before 'tr'.
     */
    public static final int title = 0x7f0300c0;
    public static final int treasure_list_item = 0x7f0300c1;
    public static final int video_loading_progress = 0x7f0300c2;
    public static final int voice_rcd_hint_window = 0x7f0300c3;
    /**
     * webalert holds the highest value, 0x7f0300c4, index 196, so no layout ID in this type is
     * declared above it.
     */
    public static final int webalert = 0x7f0300c4;
}
