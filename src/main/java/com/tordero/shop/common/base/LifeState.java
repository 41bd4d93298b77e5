/*
 * Page lifecycle states, listed from INIT to DESTORY.
 */
package com.tordero.shop.common.base;

/**
 * 页面生命周期状态
 */
public enum LifeState {
    INIT, CREATED, STARTED, RESUMED, PAUSED, STOPPED, DESTORY
}
