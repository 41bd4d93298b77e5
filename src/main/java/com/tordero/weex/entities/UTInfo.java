package com.tordero.weex.entities;

import java.util.Map;

/**
 * 用户行为日志数据格式
 */
public class UTInfo {

    /**
     * 事件具体Action
     */
    public String key;

    /**
     * 相关参数
     */
    public Map<String, String> params;
}
