/*
 * Holds the single integer resource id, entry 0 under type byte 0x09.
 */
package com.alravia.ezoutdoor;

public final class R$integer {
    public static final int abc_max_action_buttons=0x7f090000;
}
