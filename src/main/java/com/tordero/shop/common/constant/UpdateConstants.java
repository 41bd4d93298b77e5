/*
 * Keys for update data: version name, update type, description text and update URL.
 */
package com.tordero.shop.common.constant;

public interface UpdateConstants {
    String UPDATE = "update";
    String VERSION_NAME = "version";
    String UPDATE_TYPE = "updateType";
    String UPDATE_DESCRIBE = "updateDescribe";
    String UPDATE_URL = "updateUrl";
}
