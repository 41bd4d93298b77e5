/*
 * Weex debug settings: a global flag, a list of Weex configs and a fixed version constant.
 */
package com.tordero.shop.app.common.entities;

import com.tordero.weex.entities.WeexConfig;

import java.util.List;

/**
 * desc:  调试配置
 */
public class WxDebugConfig {
    public static final String MAX_VERSION = "1.1.1";
    public boolean isGlobal;
    public List<WeexConfig> list;
}
