package com.tordero.shop.common.constant;

/**
 * 注册相关常量
 */

public interface RegisterConstants {
    //试用注册
    String IS_PROBATION = "isProbation";
}
