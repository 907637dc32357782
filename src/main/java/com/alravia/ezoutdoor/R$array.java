/*
 * Holds the id of one array resource, with type byte 0x0d and entry 0.
 */
package com.alravia.ezoutdoor;

public final class R$array {
    public static final int send_webpage_item=0x7f0d0000;
}
