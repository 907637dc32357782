/*
 * Three raw-resource IDs, consecutive from 0x7f050000, one per name.
 */
package com.alravia.ezoutdoor;

public final class R$raw {
    public static final int beep = 0x7f050000;
    public static final int celebrate = 0x7f050001;
    public static final int radar = 0x7f050002;
}
