/*
 * Intent extra key and values that say which flow opened the phone screen.
 */
package com.tordero.shop.module.account.phone;

public interface AccountConstants {

    String EXTRA_FROM = "from";
    int FROM_LOGIN = 1;
    int FROM_UPDATE = 2;
}
