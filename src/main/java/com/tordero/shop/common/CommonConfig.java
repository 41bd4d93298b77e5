/*
 * Holds LOG_DEBUG, a global mutable flag that starts false.
 */
package com.tordero.shop.common;

public class CommonConfig  {
    public static boolean LOG_DEBUG = false;
}
