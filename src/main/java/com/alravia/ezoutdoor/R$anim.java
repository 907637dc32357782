/*
 * Holds integer resource identifiers for the app's animation resources, which code hands to
 * Android resource APIs in place of file names. Each value packs the 0x7f app package byte, the
 * 0x04 type byte shared by every entry here, and a 16-bit entry index.
 */
package com.alravia.ezoutdoor;

public final class R$anim {
    public static final int abc_fade_in=0x7f040000;
    public static final int abc_fade_out=0x7f040001;
    public static final int abc_slide_in_bottom=0x7f040002;
    public static final int abc_slide_in_top=0x7f040003;
    public static final int abc_slide_out_bottom=0x7f040004;
    public static final int abc_slide_out_top=0x7f040005;
    public static final int delete_btn_hide=0x7f040006;
    public static final int delete_btn_show=0x7f040007;
    public static final int main_pop_translate_in=0x7f040008;
    public static final int main_pop_translate_in1=0x7f040009;
    public static final int main_pop_translate_in2=0x7f04000a;
    public static final int main_pop_translate_out=0x7f04000b;
    public static final int push_top_in=0x7f04000c;
    public static final int refresh_rotate=0x7f04000d;
    public static final int select_anim_layout=0x7f04000e;
    public static final int slide_in_left=0x7f04000f;
    /**
     * slide_in_right_scale is 0x7f040011, so its type byte is 0x04 and its entry is 0x0011, which
     * is index 17.
     */
    public static final int slide_in_right=0x7f040010;
    public static final int slide_in_right_scale=0x7f040011;
    public static final int slide_out_left=0x7f040012;
    public static final int slide_out_right=0x7f040013;
    public static final int slide_out_right_scale=0x7f040014;
}
