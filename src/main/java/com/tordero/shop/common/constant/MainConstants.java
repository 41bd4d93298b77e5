/*
 * Key strings for navigating to and within the main screen, plus two built-in JSON arrays
 * describing its five bottom tabs, one general and one for buyers. Each array entry has image
 * addresses under "normal" and "focus", a "page" that is either a web page address or a fragment
 * class name, a "params" string, and a "track" label.
 */
package com.tordero.shop.common.constant;

/**
 * 首页跳转相关常量
 */

public interface MainConstants {
    String FROM_ACCOUNT = "fromAccount";
    String REFRESH = "refresh";
    String REDIRECT = "redirect";
    String TAB = "t";
    String NAME = "name";
    String TOP_TAB_INDEX = "topTabIndex";
    /**
     * The third tab's page is the class name com.tordero.note.DarenIndexFragment, and here it
     * carries extra fields: login, width 80, height 80, top 15, fromBottom, focusParams and
     * normalBadge. The buyer array gives that tab only basic fields with track tab_talent_shop and
     * adds login true to the last tab; the cart tab requires login in both. The cart tab's params
     * is itself JSON inside a string, so its quotes are escaped twice in Java: \\\" becomes \" in
     * the JSON, and the string value then reads {"titleBar":"false"}. Editing either array must
     * keep that double escaping.
     */
    String DEFAULT_BAR_ITEMS = "[{\"normal\":\"http://cdn1.demoshop.example/images/a3/a301101989e84950adf7a4c5b2a4f6c5.png\",\"focus\":\"http://cdn1.demoshop.example/images/ae/ae61cacb829d41268811b3c2d7cf9b86.png\",\"page\":\"https://shop.m.demoshop.example/weexVisitorCommon/owner-home-weex.html?fromHome=true\",\"params\":\"\",\"track\":\"tab_home\"},{\"normal\":\"http://cdn1.demoshop.example/images/b9/b9482a069f1f44afa23ff2d7728292af.png\",\"focus\":\"http://cdn1.demoshop.example/images/1e/1ee116944eab484499604391588ae4e8.png\",\"page\":\"https://shop.m.demoshop.example/weexCommon/street-home-weex.html?fromHome=true\",\"params\":\"\",\"track\":\"tab_street_home\"},{\"normal\":\"https://cdn1.demoshop.example/shop/images/20190328/7OZKMBHKZJ63KDPG1WYL1553767341097.png\",\"focus\":\"https://cdn1.demoshop.example/shop/images/20190328/UBOZVECSGAZUDYOT6NL31553767358149.png\",\"page\":\"com.tordero.note.DarenIndexFragment\",\"params\":\"\",\"track\":\"tab_talent_home\",\"login\":true,\"width\":80,\"height\":80,\"top\":15,\"fromBottom\":true,\"focusParams\":\"http://shop.m.demoshop.example/shop/talent_edit_note\",\"normalBadge\":\"darenquan\"},{ \"normal\":\"http://cdn1.demoshop.example/images/a2/a2e9fa77c64c4088b028c381c9084139.png\", \"focus\":\"http://cdn1.demoshop.example/images/a5/a502b9db555b4ffd9751057c439ce8fe.png\", \"page\": \"https://shop.m.demoshop.example/shopCart.html?fromHome=true\", \"params\": \"{\\\"titleBar\\\":\\\"false\\\"}\", \"track\": \"tab_cart_home\", \"login\": true, },{\"normal\":\"http://cdn1.demoshop.example/images/65/65f7385344f7473d9a5e61911a513ebe.png\",\"focus\":\"http://cdn1.demoshop.example/images/bd/bd51852ca70942cebb2165e2013bbcd1.png\",\"page\":\"https://shop.m.demoshop.example/weexCommon/user-info-weex.html?fromHome=true\",\"params\":\"\",\"track\":\"tab_user_home\"}]";

    /**
     * 默认bar-buyer情况下
     */
    String DEFAULT_BAR_BUYER_ITEMS = "[{\"normal\":\"http://cdn1.demoshop.example/images/a3/a301101989e84950adf7a4c5b2a4f6c5.png\",\"focus\":\"http://cdn1.demoshop.example/images/ae/ae61cacb829d41268811b3c2d7cf9b86.png\",\"page\":\"https://shop.m.demoshop.example/weexVisitorCommon/owner-home-weex.html?fromHome=true\",\"params\":\"\",\"track\":\"tab_home\"},{\"normal\":\"http://cdn1.demoshop.example/images/b9/b9482a069f1f44afa23ff2d7728292af.png\",\"focus\":\"http://cdn1.demoshop.example/images/1e/1ee116944eab484499604391588ae4e8.png\",\"page\":\"https://shop.m.demoshop.example/weexCommon/street-home-weex.html?fromHome=true\",\"params\":\"\",\"track\":\"tab_street_home\"},{ \"normal\":\"https://cdn1.demoshop.example/shop/images/20190401/1OZA5N8BPQMK72KKTLEA1554090184324.png\", \"focus\":\"http://cdn1.demoshop.example/images/5c/5c94e9e66de9414ab67528ed1290a256.png\", \"page\":\"com.tordero.note.DarenIndexFragment\", \"params\":\"\", \"track\":\"tab_talent_shop\" },{ \"normal\":\"http://cdn1.demoshop.example/images/a2/a2e9fa77c64c4088b028c381c9084139.png\", \"focus\":\"http://cdn1.demoshop.example/images/a5/a502b9db555b4ffd9751057c439ce8fe.png\", \"page\": \"https://shop.m.demoshop.example/shopCart.html?fromHome=true\", \"params\": \"{\\\"titleBar\\\":\\\"false\\\"}\", \"track\": \"tab_cart_home\", \"login\": true, },{\"normal\":\"http://cdn1.demoshop.example/images/65/65f7385344f7473d9a5e61911a513ebe.png\",\"focus\":\"http://cdn1.demoshop.example/images/bd/bd51852ca70942cebb2165e2013bbcd1.png\",\"page\":\"https://shop.m.demoshop.example/weexCommon/user-info-weex.html?fromHome=true\",\"params\":\"\",\"track\":\"tab_user_home\", \"login\": true, }]";
}
