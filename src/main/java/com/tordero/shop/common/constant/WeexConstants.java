/*
 * Three key strings for Weex data, name and instance identifier.
 */
package com.tordero.shop.common.constant;

public interface WeexConstants {
    String DATA = "data";
    String NAME = "name";
    String INSTANCE_ID = "instance_id";
}
