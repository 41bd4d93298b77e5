package com.tordero.shop.module.main;

/**
 * 主页可以直接切换到的 Tab。
 */
public enum Tab {
    HOME,
    USER
}
