package com.tordero.shop.app.hotfix.entities;

/**
 * 配置 hotfix 里的一条补丁：版本、适用设备（逗号分隔的 IMEI，空为全部）、补丁地址
 */
public class PatchInfo {

    public String version;

    public String imei;

    public String url;
}
