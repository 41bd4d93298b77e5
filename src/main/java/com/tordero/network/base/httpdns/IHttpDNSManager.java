package com.tordero.network.base.httpdns;

import java.util.List;

/**
 * Description: 管理HTTPDNS
 */

public interface IHttpDNSManager {

  /**
   * 异步获取IP
   */
  void getIp(String host, IHttpDNSCallback handler);

  /**
   * 从主机列表中拦截host
   *
   * @param host 目标host
   * @return ip 结果IP
   */
  String getIpByHostAsync(String host);

  /**
   * 清理数据
   */
  void clear();

  /**
   * 添加新的解析数据
   *
   * @param host
   * @param ip
   */
  void add(String host, String ip);

  /**
   * 设置需要使用HTTPDNS的列表， 该列表外的host不走HTTPDNS解析，HTTPDNS走解析host通过{@link HttpDns#lookup}
   *
   * @param hosts
   */
  void setHostList(List<String> hosts);

  /**
   * 获取需要使用HTTPDNS的列表
   */
  List<String> getHostList();

  /**
   * 是否HTTPDNS优先解析，当HTTPDNS解析失败时再用系统DNS解析，否则系统DNS优先，当失败时再用HTTPDNS解析
   */
  boolean httpDnsFirst();

  interface IHttpDNSCallback {
    void response(String host, String ip);
  }
}
