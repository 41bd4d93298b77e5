package com.tordero.shop.common.constant;

/**
 * 地址相关常量
 *
 */

public interface AddressConstants {
    /**
     * Keys for the three address levels: province, city and district.
     */
    String PROVINCE = "PROVINCE";//省
    String CITY = "CITY";//市
    String DISTRICT = "DISTRICT";//区
}
