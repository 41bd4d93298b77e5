/*
 * Notified by ConfigManager, with no payload, each time a configuration update is applied.
 */
package com.tordero.shop.common.config;

public interface ConfigUpdateListener {
    void updated();
}
