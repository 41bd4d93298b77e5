/*
 * Plain data holder with a boolean flag and a list of shop id strings.
 */
package com.tordero.shop.module.trade.entities;

import java.util.List;

/**
 * 支付显示花呗公测中
 */

public class BetaShow {
    public boolean isShowBeta;
    public List<String> showBetaShopId;
}
