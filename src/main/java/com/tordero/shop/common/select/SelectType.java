/*
 * Holds three distinct int codes, 1 to 3, for selection kinds.
 */
package com.tordero.shop.common.select;

public class SelectType {
    public static int HOTTEST = 0x01;
    public static int NEWEST = 0x02;
    public static int NORMAL = 0x03;
}
