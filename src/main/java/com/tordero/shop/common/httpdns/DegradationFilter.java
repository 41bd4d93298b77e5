/*
 * Single-method check, for a given host name, of whether HTTPDNS lookup should be degraded.
 */
package com.tordero.shop.common.httpdns;

public interface DegradationFilter {
    boolean shouldDegradeHttpDNS(String hostName);
}
