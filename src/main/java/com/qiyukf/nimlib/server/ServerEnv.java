/*
 * Fixed endpoint sets for three server environments, each read directly by ServerConfig as its
 * fallback values. ServerEnvManager only ever selects TEST or REL.
 */
package com.qiyukf.nimlib.server;

import java.util.List;

enum ServerEnv {
    /**
     * Arguments follow the constructor order: flag, default link, default link backups, LBS URL,
     * LBS backups, ntServerAddress, IPv4 probe URL and IPv6 probe URL.
     */
    TEST("t", "203.0.113.10:8000", ServerConfig.testDefaultLinks, "https://lbs-test.example/lbs/conf.jsp", ServerConfig.testLbsBackups, "https://stats-test.example/1.gif", "https://probe4.example/test/", "https://probe6.example:8012/"),
    PRE_REL("p", "gateway-pre.example:8080", ServerConfig.preDefaultLinks, "https://config-pre.example/lbs/conf.jsp", ServerConfig.preLbsBackups, "https://stats-test.example/1.gif", "https://probe4.example/test/", "https://probe6.example:8012/"),
    REL("r", "gateway.example:8080", ServerConfig.relDefaultLinks, "https://config.example/lbs/conf.jsp?devflag=online", ServerConfig.relLbsBackups, "https://stats.example/1.gif", "https://probe4.example/test/", "https://probe6.example:8012/");

    String flag;
    String defaultLink;
    /**
     * The backup lists hold references to the ServerConfig lists, not copies, so each environment
     * sees whatever is later put into its list.
     */
    List<String> defaultLinkBackup;
    String lbs;
    List<String> lbsBackup;
    String ntServerAddress;
    String probeIpv4Url;
    String probeIpv6Url;

    private ServerEnv(String flag, String defaultLink, List<String> defaultLinkBackup, String lbs, List<String> lbsBackup, String ntServerAddress, String probeIpv4Url, String probeIpv6Url) {
        this.flag = flag;
        this.defaultLink = defaultLink;
        this.defaultLinkBackup = defaultLinkBackup;
        this.lbs = lbs;
        this.lbsBackup = lbsBackup;
        this.ntServerAddress = ntServerAddress;
        this.probeIpv4Url = probeIpv4Url;
        this.probeIpv6Url = probeIpv6Url;
    }
}
