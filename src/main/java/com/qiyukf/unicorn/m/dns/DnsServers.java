package com.qiyukf.unicorn.m.dns;

public interface DnsServers {

    // The setting "unicorn.httpdns.servers" (comma-separated) replaces the built-in list.
    String[] ipv4Hosts = System.getProperty("unicorn.httpdns.servers", "203.0.113.1,203.0.113.2,203.0.113.3,203.0.113.4").split(",");

    String[] ipv6Hosts = new String[] {"2001:db8::3", "2001:db8::4", "2001:db8::1", "2001:db8::2"};

}
