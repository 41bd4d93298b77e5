/*
 * Module name constants, used as namespaces for storage keys, such as APP and WEEX in the
 * view-model base class.
 */
package com.tordero.shop.common.base;

/**
 * 存放各个模块的名字的类。
 */
public interface ModuleName {

    String CONFIG = "config";
    String WEEX = "weex";
    String SPECIAL = "special";
    String CHAT = "chat";
    String DOCUMENT = "document";
    String SPLASH = "splash";
    String COMMENT = "comment";
    String USER = "user";
    String SHOP = "shop";
    String TEST = "TEST";
    String SEARCH = "search";
    String HOME = "home";
    String APP = "APP";
    String MAIN = "main";
    String ANALYTICS = "analytics";
    String LOGIN = "login";
    String CATEGORY = "category";
    String DETAIL = "detail";

}
