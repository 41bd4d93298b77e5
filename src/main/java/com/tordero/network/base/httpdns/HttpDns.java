package com.tordero.network.base.httpdns;

import android.text.TextUtils;

import com.tordero.android.utils.LogUtils;
import com.tordero.network.SHNetworkManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

/**
 * Description: DNS解析
 */
public class HttpDns implements Dns {

  private static final Dns SYSTEM = Dns.SYSTEM;

  public HttpDns() {
  }

  @Override public List<InetAddress> lookup(String hostname) throws UnknownHostException {
    LogUtils.d("HttpDns", "lookup:" + hostname);
    List<InetAddress> result;

    if (SHNetworkManager.sHttpDNSManager == null) {
      //请求未经过 HttpDNSManager，直接使用系统 DNS 服务
      result = SYSTEM.lookup(hostname);
    } else if (SHNetworkManager.sHttpDNSManager.httpDnsFirst()) {
      //优先请求 HTTPDNS
      try {
        result = getFromHttpDns(hostname);
        // 如果 HTTPDNS 返回空结果，尝试使用系统 DNS 服务
        if (result == null || result.size() == 0) {
          result = SYSTEM.lookup(hostname);
        }
      } catch (UnknownHostException e) {
        //如果 HTTPDNS 请求抛出异常，尝试使用系统 DNS 服务
        result = SYSTEM.lookup(hostname);
      }
    } else {
      //优先请求系统 DNS
      try {
        result = SYSTEM.lookup(hostname);
        // 如果系统 DNS 服务返回空结果，再次尝试使用 HTTPDNS
        if (result == null || result.size() == 0) {
          result = getFromHttpDns(hostname);
        }
      } catch (UnknownHostException e) {
        //如果系统 DNS 请求抛出异常，尝试使用 HTTPDNS
        result = getFromHttpDns(hostname);
      }
    }

    return result;
  }

  /**
   * 请求 HTTPDNS 将结果转换为 List<InetAddress> 格式
   */
  private List<InetAddress> getFromHttpDns(String hostName) throws UnknownHostException {
    String ip = SHNetworkManager.sHttpDNSManager.getIpByHostAsync(hostName);
    if (!TextUtils.isEmpty(ip)) {
      return Arrays.asList(InetAddress.getAllByName(ip));
    }
    return new ArrayList<>();
  }
}
