package com.qiyukf.nimlib.sdk;

import java.util.List;
import java.util.Set;

/**
 * Server addresses that replace the built-in ones; an empty field keeps the built-in value.
 */
public class ServerAddresses {

    /**
     * Null keeps the built-in handshake version.
     */
    public NimHandshakeType handshakeType;

    public String lbs;

    public List<String> lbsBackup;

    public String defaultLink;

    public List<String> defaultLinkBackup;

    public String linkIpv6;

    public String nosUpload;

    public String nosDownload;

    public Set<String> nosDownloadSet;

    public String nosDownloadUrlFormat;

    public String nosAccess;

    /**
     * A boolean cannot be empty, so this one always takes effect; it is true unless the app turns
     * it off.
     */
    public boolean nosCdnEnable = true;

    public String probeIpv4Url;

    public String probeIpv6Url;

    public String ntServerAddress;

    /** IPv4 addresses of the HTTP DNS servers asked for the server list; empty keeps the built-in ones. */
    public List<String> httpDnsServers;

    /** Where device info and error logs are reported; empty keeps the built-in address. */
    public String reportUrl;
}
