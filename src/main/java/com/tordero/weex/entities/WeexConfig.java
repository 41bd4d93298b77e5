/*
 * Configuration record for one page, addressed either by alias or by URL, with display, version
 * and checksum fields. isValid and enable both start true, so a new instance counts as usable and
 * allowed until a caller clears one of them.
 */
package com.tordero.weex.entities;

public class WeexConfig {

    /**
     * 使用别名
     */
    public String page;
    /**
     * 使用地址
     */
    public String url;

    public String h5;
    public String hideTitleBar;

    public String statusColor;
    public String v;
    public String md5;

    /**
     *  配置是否是本地调试用配置
     */
    public boolean isDebugConfig;

    public String weexPage;

    public boolean autoJump;

    /**
     * 记录这个配置是否可用
     */
    public boolean isValid = true;

    /**
     * 是否允许使用该配置
     */
    public boolean enable = true;


    /**
     * The output leaves out v, md5, autoJump, isValid and enable, so two configs that differ only
     * in those fields print the same.
     */
    @Override
    public String toString() {
        return "WeexConfig{" +
                "page='" + page + '\'' +
                ", url='" + url + '\'' +
                ", h5='" + h5 + '\'' +
                ", hideTitleBar='" + hideTitleBar + '\'' +
                ", statusColor='" + statusColor + '\'' +
                ", isDebugConfig=" + isDebugConfig +
                ", weexPage='" + weexPage + '\'' +
                '}';
    }
}
