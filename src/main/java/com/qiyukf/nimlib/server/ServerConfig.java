/*
 * Resolves server endpoints by reading SdkContext.getServerAddresses() again on every call, so a
 * change there takes effect on the next lookup. The environment fallback comes from
 * ServerEnvManager.currentEnv, and the static lists below are the backup lists handed to the
 * ServerEnv constants. Two getters differ from the rest: getHandshakeType falls back to V1 when
 * either the addresses or their handshake type is null, and getNosUpload falls back to a fixed
 * host instead of an environment value.
 */
package com.qiyukf.nimlib.server;

import android.text.TextUtils;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.util2.CommonUtils;
import com.qiyukf.nimlib.sdk.NimHandshakeType;
import com.qiyukf.nimlib.sdk.ServerAddresses;

import java.util.ArrayList;
import java.util.List;

/**
 * Each getter prefers the addresses set on SdkContext. It falls back to the current environment only
 * when that value is null or empty.
 */
public class ServerConfig {
    /**
     * Matches the argument for which ServerEnvManager.setServerEnv creates no flag file, which
     * leaves the REL environment selected.
     */
    public static final int DEFAULT_FLAG = 0;
    /**
     * These lists start empty with capacity zero and are shared with the ServerEnv constants.
     * getLbsBackups and getDefaultLinkBackups return these same instances when they fall back, so
     * a caller that modifies a returned list changes it for every later lookup.
     */
    static final List<String> relDefaultLinks = new ArrayList<>(0);
    static final List<String> preDefaultLinks = new ArrayList<>(0);
    static final List<String> testDefaultLinks = new ArrayList<>(0);
    static final List<String> relLbsBackups = new ArrayList<>(0);
    static final List<String> preLbsBackups = new ArrayList<>(0);
    static final List<String> testLbsBackups = new ArrayList<>(0);

    public static NimHandshakeType getHandshakeType() {
        NimHandshakeType nimHandshakeType;
        ServerAddresses addresses = SdkContext.getServerAddresses();
        // The assignment inside the condition runs only when addresses is non-null. For example, a
        // non-null ServerAddresses with a null handshakeType still yields V1.
        if (addresses == null || (nimHandshakeType = addresses.handshakeType) == null) {
            return NimHandshakeType.V1;
        }
        return nimHandshakeType;
    }

    public static String getLinkIpv6() {
        String str;
        if (SdkContext.getServerAddresses() == null) {
            str = null;
        } else {
            str = SdkContext.getServerAddresses().linkIpv6;
        }
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        return ServerEnvManager.currentEnv.defaultLink;
    }

    public static String getLbs() {
        String str;
        if (SdkContext.getServerAddresses() == null) {
            str = null;
        } else {
            str = SdkContext.getServerAddresses().lbs;
        }
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        return ServerEnvManager.currentEnv.lbs;
    }

    public static List<String> getLbsBackups() {
        List<String> list;
        if (SdkContext.getServerAddresses() == null) {
            list = null;
        } else {
            list = SdkContext.getServerAddresses().lbsBackup;
        }
        // A null or empty custom list counts as unset; for example, an empty lbsBackup falls
        // through to the current environment's list.
        if (!CommonUtils.isEmptyCollection(list)) {
            return list;
        }
        return ServerEnvManager.currentEnv.lbsBackup;
    }

    public static String getDefaultLink() {
        String str;
        if (SdkContext.getServerAddresses() == null) {
            str = null;
        } else {
            str = SdkContext.getServerAddresses().defaultLink;
        }
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        return ServerEnvManager.currentEnv.defaultLink;
    }

    public static String getNosUpload() {
        String str;
        if (SdkContext.getServerAddresses() == null) {
            str = null;
        } else {
            str = SdkContext.getServerAddresses().nosUpload;
        }
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        return "upload.example";
    }

    public static List<String> getDefaultLinkBackups() {
        List<String> list;
        if (SdkContext.getServerAddresses() == null) {
            list = null;
        } else {
            list = SdkContext.getServerAddresses().defaultLinkBackup;
        }
        if (!CommonUtils.isEmptyCollection(list)) {
            return list;
        }
        return ServerEnvManager.currentEnv.defaultLinkBackup;
    }

    public static String getProbeIpv4Url() {
        String str;
        if (SdkContext.getServerAddresses() == null) {
            str = null;
        } else {
            str = SdkContext.getServerAddresses().probeIpv4Url;
        }
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        return ServerEnvManager.currentEnv.probeIpv4Url;
    }

    public static String getProbeIpv6Url() {
        String str;
        if (SdkContext.getServerAddresses() == null) {
            str = null;
        } else {
            str = SdkContext.getServerAddresses().probeIpv6Url;
        }
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        return ServerEnvManager.currentEnv.probeIpv6Url;
    }

    /**
     * Unlike the other getters, a null or empty ntServerAddress from a non-null ServerAddresses is
     * returned as is. The environment value is used only when no ServerAddresses is set at all.
     */
    public static String getNtServerAddress() {
        if (SdkContext.getServerAddresses() != null) {
            return SdkContext.getServerAddresses().ntServerAddress;
        }
        return ServerEnvManager.currentEnv.ntServerAddress;
    }
}
