package com.tordero.shop.common;

/**
 * Define activity type
 * all Activity
 */
public enum SHActivityType {
    WEBVIEW("webview"),                        //h5
    DETAIL("detail"),                          //商品详情
    NOTE("note"),                              //sd商学院列表
    NOTE_COLLECT("note_collect"),              //sd商学院收藏
    NOTE_CONTENT("note_content"),              //sd商学院详情
    LIVE_END("live_end"),                      //直播结束
    LIVE_EDIT("live_edit"),                    //直播编辑页面
    LIVE_ROOM("live_room"),                    //直播间
    LIVE_CHAT("live_chat"),                    //直播IM
    LIVE_RECORD("live_record"),                //直播记录
    LIVE_REPLAY("live_replay"),                //直播回放
    DOCUMENT("document"),                      //新手帮助
    SEARCH("search"),                          //搜索
    LOGIN("login"),                            //登录注册
    ACCOUNT_LOGIN("account_login"),            //帐号密码登录
    STYLE_LOGIN("style_login"),               //登录界面
    MAIN("main"),                              //登录完成后货 getToken后,整个app界面
    SPLASH("splash"),                          //启动闪屏和动画
    GUIDE("guide"),                            //引导页
    PAY("pay"),                                //支付
    MESSAGE("message"),                        //message消息列表
    UPDATE("update"),                          //升级页面
    CHAT("chat"),                              //im聊天界面
    COMMENT("comment"),                        //评论界面
    INVITE("invite"),                          //邀请好友
    CATEGORY("category"),                      //分类界面
    TEST("test"),                              //TEST
    POSTER("poster"),                          //生成海报
    SHOP("shop"),                              //店铺界面
    EARNING("earning"),                        //收益明细界面
    SHARE("share"),                            //分享
    CHAT_SHARE("chat_share"),                  //聊天分享
    BUYER("buyer"),                            //买家信息
    PHONE("phone"),                            //一键呼出手机拨号盘
    CHOOSE("choose"),                          //设置新密码 新手机号修改确定
    /**
     * Text is camel case "registerUpdate" unlike the other keys; changing it changes toString and
     * toPageString output.
     */
    REGISTER("register"),                      //注册
    REGISTER_UPDATE("registerUpdate"),         //注册/修改完成 对应的换地址用的，
    WEEX("weex"),                              //weex类型页面  相应的动态化页面页
    DETAIL_SHARE("detail_share"),              //分享商品详情
    SHARE_POSTER("share_poster"),              //分享折扣和优惠券
    IMAGE("image"),
    FEEDBACK("feedback"),                        // 反馈页面
    MARKET_EDIT("market_edit");                    // 市场编辑页

    private final String text;

    /**
     * The stored text, not the constant name, is what toString returns: MAIN gives "main".
     */
    private SHActivityType(final String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }

    /**
     * Prefixes the text with "page_": DETAIL gives "page_detail".
     */
    public String toPageString(){
        return "page_"+ text;
    }
}
