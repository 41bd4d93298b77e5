/*
 * One host with its resolved IP list; the list is null until set.
 */
package com.tordero.shop.common.httpdns.entities;

import java.util.List;

/**
 * HTTPDNS 的解析结果
 */
public class HttpDnsResult {

    public String host;

    public List<String> ips;
}
