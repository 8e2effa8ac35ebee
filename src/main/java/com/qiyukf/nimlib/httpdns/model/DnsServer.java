/*
 * Describes one HTTP DNS scheduling server by host, port and the prefer value of the response it
 * came from. parse reads a body shaped like {"prefer":..., "servers":[{"host":..., "port":...}]}
 * and keeps only the servers whose host matches the requested IP family. buildAddress turns a
 * server into a host:port string, and toString writes the server back as JSON.
 */
package com.qiyukf.nimlib.httpdns.model;

import android.text.TextUtils;

import com.qiyukf.nimlib.push.net.httpdns.util.IpAddressUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调度服务
 */
public class DnsServer {

    /**
     * 端口
     */
    private String port;

    private String host;

    private String prefer;

    public DnsServer(String host, String port) {
        this.host = host;
        this.port = port;
    }

    public DnsServer(String host, String port, String prefer) {
        this.host = host;
        this.port = port;
        this.prefer = prefer;
    }

    public String getHost() {
        return host;
    }

    public String getPrefer() {
        return prefer;
    }

    public String buildAddress(boolean shouldBuild) {
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        if (shouldBuild) {
            sb.append("[");
            sb.append(host);
            sb.append("]");

        } else {
            sb.append(host);
        }
        sb.append(":");
        // 端口固定为443
        sb.append(port= "443");
        return sb.toString();
    }

    /**
     * Returns null for a null response, an empty body, invalid JSON or a missing servers array.
     * The top-level prefer is shared by every server parsed from the same response.
     */
    public static List<DnsServer> parse(HttpResponse response, int ipType) {
        if (response == null) {
            return null;
        }
        String result = response.getBody();
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        JSONObject json;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            return null;
        }

        String prefer = json.optString("prefer");

        JSONArray jsonArrayServers = json.optJSONArray("servers");
        if (jsonArrayServers == null) {
            return null;
        }

        int size = jsonArrayServers.length();
        List<DnsServer> DnsServerList = new ArrayList<DnsServer>(size);

        for (int i = 0; i < size; i++) {
            JSONObject jsonObject = jsonArrayServers.optJSONObject(i);
            String host = jsonObject.optString("host");
            String port = jsonObject.optString("port");
            DnsServer server = new DnsServer(host, port, prefer);

            // 1: 仅ipv6地址，2: 仅ipv4地址，3: 全部
            if (ipType == 1) {
                if (IpAddressUtils.isIpv6(host)) {
                    DnsServerList.add(server);
                }
            } else if (ipType == 2) {
                if (IpAddressUtils.isIpv4(host)) {
                    DnsServerList.add(server);
                }
            } else if (ipType == 3){
                DnsServerList.add(server);
            }
        }
        // An ipType other than 1, 2 or 3 leaves the list empty rather than null.
        return DnsServerList;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("port", port);
            json.put("host", host);
            json.put("prefer", prefer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
