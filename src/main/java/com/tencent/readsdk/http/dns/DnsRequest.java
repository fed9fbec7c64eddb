/*
 * Carries one batch DNS query's host list and sequence number from sending through to the response
 * callbacks.
 */
package com.tencent.readsdk.http.dns;

import java.util.List;

public class DnsRequest
{
    List<String> domains;
    final HttpOptimizer owner;
    public String seq;

    public DnsRequest(HttpOptimizer owner)
    {
        this.owner = owner;
    }
}
