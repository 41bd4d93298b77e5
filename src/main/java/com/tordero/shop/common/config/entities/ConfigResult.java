/*
 * Holds one configuration entry: a key and its string value, with no behaviour.
 */
package com.tordero.shop.common.config.entities;

public class ConfigResult {
    public String key;
    public String value;
}
