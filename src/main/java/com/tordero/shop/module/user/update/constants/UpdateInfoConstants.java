/*
 * Holds string keys for the shop name, its error tip and a from-update flag.
 */
package com.tordero.shop.module.user.update.constants;

public interface UpdateInfoConstants {

    String SHOP_NAME = "shopName";
    String SHOP_NAME_ERROR_TIP = "shopNameErrorTip";
    String FROM_UPDATE = "fromUpdate";
}
