/*
 * Holds ids for boolean resources, all under type byte 0x06 with indices 0 to 5; the true or false
 * values themselves sit in the resource table and are read through these ids.
 */
package com.alravia.ezoutdoor;

public final class R$bool {
    public static final int abc_action_bar_embed_tabs_pre_jb=0x7f060000;
    public static final int abc_action_bar_expanded_action_views_exclusive=0x7f060001;
    public static final int abc_config_actionMenuItemAllCaps=0x7f060005;
    public static final int abc_config_allowActionMenuItemTextWithIcon=0x7f060004;
    public static final int abc_config_showMenuShortcutsWhenKeyboardPresent=0x7f060003;
    public static final int abc_split_action_bar_is_narrow=0x7f060002;
}
