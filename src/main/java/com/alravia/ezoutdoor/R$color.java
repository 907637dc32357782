/*
 * Lists identifiers for color resources under type byte 0x07, which code and layouts use to look
 * up colors by id instead of embedding color values. Entries span indices 0x00 through 0x5d, with
 * the abc_search_url_text entries at both ends of that range.
 */
package com.alravia.ezoutdoor;

/**
 * Each constant is an id, not a color: passing one where an ARGB color int is expected would use
 * the id's own bits as the color, so callers resolve it through the resource APIs first.
 */
public final class R$color {
    /**
     * abc_search_url_text_holo sits at index 0x5d, 93, the highest here, while its normal,
     * selected and pressed siblings hold 0, 1 and 2.
     */
    public static final int abc_search_url_text_holo=0x7f07005d;
    public static final int abc_search_url_text_normal=0x7f070000;
    public static final int abc_search_url_text_pressed=0x7f070002;
    public static final int abc_search_url_text_selected=0x7f070001;
    public static final int add_event=0x7f070039;
    public static final int add_friend=0x7f07003a;
    public static final int alphaGray=0x7f07001f;
    public static final int alphaGreen=0x7f070020;
    public static final int alphaWrite=0x7f07001e;
    /**
     * bg_shape_1 through bg_shape_7 take consecutive indices 0x43 to 0x49 in suffix order, so
     * bg_shape_n equals 0x7f070042 plus n; for bg_shape_4 that gives 0x7f070046, matching the
     * field.
     */
    public static final int bg_shape_1=0x7f070043;
    public static final int bg_shape_2=0x7f070044;
    public static final int bg_shape_3=0x7f070045;
    public static final int bg_shape_4=0x7f070046;
    public static final int bg_shape_5=0x7f070047;
    public static final int bg_shape_6=0x7f070048;
    public static final int bg_shape_7=0x7f070049;
    public static final int black=0x7f07000f;
    public static final int black_right=0x7f070026;
    public static final int blue=0x7f070006;
    public static final int btn_defalut=0x7f07002c;
    public static final int btn_enabled=0x7f07002d;
    public static final int button_bg=0x7f07002f;
    public static final int button_click_bg=0x7f070030;
    public static final int c_blue=0x7f070007;
    public static final int c_button=0x7f070009;
    public static final int c_gray=0x7f070019;
    public static final int c_green=0x7f070015;
    public static final int c_white=0x7f07001a;
    public static final int croci=0x7f070022;
    public static final int darkgray=0x7f070031;
    public static final int devide_line=0x7f070040;
    public static final int dialog_divider=0x7f070028;
    public static final int dialog_listitem_press=0x7f07003f;
    public static final int ex_info_bg=0x7f07004d;
    public static final int friend_add_input_bg=0x7f070042;
    public static final int friend_f=0x7f070024;
    public static final int friend_my=0x7f070023;
    public static final int gl_background=0x7f070041;
    public static final int gray=0x7f07001d;
    public static final int green=0x7f070013;
    public static final int green_default=0x7f070016;
    public static final int green_enabled=0x7f070017;
    public static final int harf_transparent=0x7f070004;
    public static final int i_competition=0x7f07003b;
    public static final int i_event=0x7f07003c;
    public static final int i_location=0x7f070038;
    public static final int item_btn_bg=0x7f07003e;
    public static final int item_tier=0x7f07003d;
    public static final int l_gray=0x7f07001b;
    public static final int lightgray=0x7f070032;
    public static final int line_bg=0x7f070021;
    public static final int line_click_color=0x7f07000e;
    public static final int lint_gray=0x7f07000b;
    public static final int menu_text_color=0x7f07000d;
    public static final int normal_text=0x7f070053;
    public static final int possible_result_points=0x7f070050;
    public static final int prize_text_color=0x7f07002b;
    public static final int red=0x7f07000c;
    public static final int red_text=0x7f07002a;
    public static final int regist_back=0x7f070033;
    public static final int regist_title=0x7f070034;
    public static final int result_view=0x7f07004e;
    public static final int setting_background=0x7f070011;
    public static final int setting_text_color=0x7f070012;
    /**
     * sex_male, sex_female and sex_moren hold 0x35, 0x36 and 0x37, so the numeric order differs
     * from the listing order.
     */
    public static final int sex_female=0x7f070036;
    public static final int sex_male=0x7f070035;
    public static final int sex_moren=0x7f070037;
    public static final int tab_blue=0x7f070008;
    public static final int text_color=0x7f07000a;
    /**
     * The six-character suffixes in these text_color_* names are part of the names only; each
     * constant holds a resource id, and normal_text together with these fields fills indices 0x53
     * to 0x5c without a gap.
     */
    public static final int text_color_baise_fffefe=0x7f070057;
    public static final int text_color_heise_504f4f=0x7f070056;
    public static final int text_color_hongse_ff4318=0x7f070058;
    public static final int text_color_huangse_ff8800=0x7f07005b;
    public static final int text_color_qianhui_a3a4a4=0x7f070055;
    public static final int text_color_shenhui_677582=0x7f070054;
    public static final int text_color_shurukuang_aeb6bd=0x7f07005c;
    public static final int text_color_zhongheise_461bd4=0x7f070059;
    public static final int text_color_zhonghongse_461b04=0x7f07005a;
    public static final int text_hint_color=0x7f07001c;
    public static final int title_bg=0x7f07002e;
    public static final int tr_black=0x7f070010;
    public static final int transparent=0x7f070003;
    public static final int transparent_background=0x7f070005;
    public static final int user_detail_public_bg=0x7f070051;
    public static final int user_img_bg=0x7f07004a;
    public static final int user_input_bg=0x7f07004c;
    public static final int user_list_public_bg=0x7f070052;
    public static final int user_text_color=0x7f07004b;
    public static final int viewfinder_mask=0x7f07004f;
    /**
     * white and c_white are distinct ids, 0x7f070018 and 0x7f07001a, so code comparing ids treats
     * them as different resources whatever colors they define.
     */
    public static final int white=0x7f070018;
    public static final int white_text=0x7f070029;
    public static final int whitesmoke=0x7f070027;
    public static final int z_blue=0x7f070025;
    public static final int z_green=0x7f070014;
}
