package com.tordero.shop.module.share;

/**
 * 分享的内容。顺序即 ShareConstants 的内容编码（SHARE_DETAIL 1 … SHARE_POSTER 8）：
 * 内容以 ordinal() 在页面间传递，不可调整顺序。
 */
public enum ShareContentType {
    DEFAULT,
    DETAIL,
    LINK,
    IMAGE,
    SHOP,
    CHARITY,
    INVITE,
    GOODS,
    POSTER
}
