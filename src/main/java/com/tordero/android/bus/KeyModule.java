/*
 * Pairs a module name with a key, the two strings SHEventBus matches events on.
 */
package com.tordero.android.bus;

public class KeyModule {
    public String module;
    public String key;

    public KeyModule(String module, String key) {
        this.module = module;
        this.key = key;
    }
}
