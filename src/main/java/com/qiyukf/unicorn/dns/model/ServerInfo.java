/*
 * Describes a dispatch server as a host, a port and the preference string from the server-list
 * response. parseServers turns the JSON text carried in an IpInfo into a list filtered by address
 * family. buildAddress formats a host for connecting and wraps IPv6 literals in brackets.
 */
package com.qiyukf.unicorn.dns.model;

import android.text.TextUtils;

import com.qiyukf.unicorn.httpdns.util.IpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerInfo {

    private String host;
    private String port;
    private String prefer;

    public ServerInfo(String host, String port) {
        this.host = host;
        this.port = port;
    }

    /**
     * Returns null for an empty host. The port field is overwritten with 443 before formatting, so
     * host ::1 with ipv6 true gives [::1]:443 whatever port was parsed.
     */
    public String buildAddress(boolean ipv6) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        String address = host;
        if (ipv6) {
            address = "[" + host + "]";
        }
        port = "443";

        return address + ":" + port;
    }

    public String getHost() {
        return host;
    }

    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            object.put("port", port);
            object.put("host", host);
            object.put("prefer", prefer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }


    public ServerInfo(String host, String port, String prefer) {
        this.host = host;
        this.port = port;
        this.prefer = prefer;
    }

    public String getPrefer() {
        return prefer;
    }

    /**
     * Reads {prefer, servers:[{host, port}]} from ipInfo's ip string. It returns null for a null
     * or empty input, bad JSON or a missing servers array. Every entry gets the same top-level
     * prefer.
     */
    public static List<ServerInfo> parseServers(IpInfo ipInfo, int requestType) {
        if (ipInfo == null) {
            return null;
        }
        String result = ipInfo.getIp();
        if (TextUtils.isEmpty(result)) {
            return null;
        }

        JSONObject object;
        try {
            object = new JSONObject(result);
        } catch (JSONException e) {
            return null;
        }

        String prefer = object.optString("prefer");

        JSONArray array = object.optJSONArray("servers");
        if (array == null) {
            return null;
        }

        int len = array.length();
        // Sized to the array length, though the filter below may keep fewer entries.
        List<ServerInfo> out = new ArrayList<>(len);

        for (int i = 0; i < len; i++) {
            JSONObject server = array.optJSONObject(i);
            String host = server.optString("host");
            String port = server.optString("port");

            ServerInfo info = new ServerInfo(host, port, prefer);
            // Filter codes: 1 keeps IPv6 hosts, 2 keeps IPv4 hosts and 3 keeps all; any other
            // value yields an empty list. This numbering differs from DnsResolver.getRequestType,
            // where 1 means IPv4.
            switch (requestType) {
                case 1:
                    if (IpUtil.isIpv6(host)) {
                        out.add(info);
                    }
                    break;
                case 2:
                    if (IpUtil.isIpv4(host)) {
                        out.add(info);
                    }
                    break;
                case 3:
                    out.add(info);
                    break;
                default:
                    break;
            }

        }

        return out;
    }
}
