package com.tordero.shop.module.update.entities;

/**
 * app/checkVersion 的结果：resultType 1 可选升级，2 强制升级。
 */
public class UpdateInfo {
    public int resultType;
    public String updateUrl;
    public String describe;
}
