/*
 * Holds a host, an ip string and a ttl. ServerInfo.parseServers reads the ip string as JSON.
 */
package com.qiyukf.unicorn.dns.model;

public class IpInfo {

    private String host;
    private String ip;
    private int ttl;

    public IpInfo(String host, String ip, int ttl) {
        this.host = host;
        this.ip = ip;
        this.ttl = ttl;
    }

    public String getIp() {
        return ip;
    }
}
