/*
 * Reads the device's active connection through ConnectivityManager and turns it into a numeric
 * type, a display name, or available and connected flags. It also starts HTTP DNS lookups for a
 * URL's host. Every network query goes through getNetworkInfo, so a missing ACCESS_NETWORK_STATE
 * grant or any exception there shows up as 0, an empty name or false. getHttpDns sets up
 * HttpDnsManager and installs a listener that fills a shared set from the JSON answer. It then
 * queues the host with DomainRefreshScheduler and returns the set at once.
 */
package com.qiyukf.nimlib.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.log.writer.facade.LogFacade;
import com.qiyukf.nimlib.log.desensitize.LogDesensitizer;
import com.qiyukf.nimlib.u.i.httpdns.HttpDnsManager;
import com.qiyukf.nimlib.httpdns.callback.RequestListener;
import com.qiyukf.nimlib.network.dns.httpdns.query.DomainRefreshScheduler;
import com.qiyukf.nimlib.sdk.misc.model.LogDesensitizationConfig;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 网络状态工具类
 */
public class NetworkUtil {

    public static final int ZERO = 0;

    static {
        Uri.parse("content://telephony/carriers/preferapn");
    }

    /**
     * 获取网络信息
     */
    public static NetworkInfo getNetworkInfo(Context context) {
        // Any exception, such as one from a null context, is printed and turned into null, so
        // callers need only a null check.
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            PackageManager pm = context.getPackageManager();
            // Checks the grant for the app's own package. Without it the active network is never
            // queried.
            boolean hasPermission = (pm.checkPermission("android.permission.ACCESS_NETWORK_STATE", context.getApplicationInfo().packageName)) == PackageManager.PERMISSION_GRANTED;
            if (!hasPermission) {
                LogFacade.error("NetworkUtil", "without permission to ACCESS_NETWORK_STATE");
                return null;
            } else {
                return cm.getActiveNetworkInfo();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取网络类型
     *
     * @return 网络类型
     */
    public static int getNetworkType(Context context) {
        NetworkInfo networkInfo = getNetworkInfo(context);
        if (networkInfo == null) {
            return 0;
        }
        // Mobile subtypes fall into four groups that return 1 to 4, and unlisted subtypes give 0.
        // Wi-Fi gives 10 and every other connection type gives 0. For example, an LTE subtype
        // returns 3.
        if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            switch (networkInfo.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case 11: // TelephonyManager.NETWORK_TYPE_IDEN
                case 16: // TelephonyManager.NETWORK_TYPE_GSM
                    return 1;
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case 12: // TelephonyManager.NETWORK_TYPE_EVDO_B
                case 14: // TelephonyManager.NETWORK_TYPE_EHRPD
                case 15: // TelephonyManager.NETWORK_TYPE_HSPAP
                case 17: // TelephonyManager.NETWORK_TYPE_TD_SCDMA
                    return 2;
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return 3;
                case 20: // TelephonyManager.NETWORK_TYPE_NR
                    return 4;
                default:
                    return 0;
            }
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return 10;
        } else {
            return 0;
        }
    }

    /**
     * 获得网络状态名称
     */
    public static String getNetworkName(Context context) {
        NetworkInfo info = getNetworkInfo(context);
        if (info == null) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return info.getTypeName();
        } else {
            // For mobile, the name is the type name followed by operator and subtype in brackets,
            // for example "MOBILE [op#LTE]". The operator and its '#' are left out when no
            // TelephonyManager is returned.
            StringBuilder builder = new StringBuilder();
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            builder.append(info.getTypeName());
            builder.append(" [");
            if (manager != null) {
                builder.append(manager.getNetworkOperatorName());
                builder.append("#");
            }
            builder.append(info.getSubtypeName());
            builder.append("]");
            return builder.toString();
        }
    }

    /**
     * 是否可用
     *
     * @return 是否可用
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo networkInfo = getNetworkInfo(context);
        // True only when info exists and reports available, so a missing permission reads as
        // unavailable.
        return !(networkInfo == null || !networkInfo.isAvailable());
    }

    /**
     * 是否连接
     *
     * @return 是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo networkInfo = getNetworkInfo(context);
        // Same null rule as isNetworkAvailable, but tests isConnected instead.
        return !(networkInfo == null || !networkInfo.isConnected());
    }

    /**
     * The set is returned right after resolve() is started and is only filled when the listener
     * fires. Callers may get it empty and see it grow on another thread; the set is synchronized,
     * so iterating callers should hold its lock.
     */
    public static synchronized Set<String> getHttpDns(String safeUrl) {
        final LogDesensitizationConfig config = SdkContext.getOptions().logDesensitizationConfig;
        LogFacade.info("NetworkUtil", "get http dns from url, safeUrl=" + LogDesensitizer.hideDownloadUrl(safeUrl, config));
        // Empty input returns a fresh empty set rather than a listener-filled one, and no lookup
        // is started. A malformed URL does the same after logging.
        if (TextUtils.isEmpty(safeUrl)) {
            return new HashSet<>(0);
        }
        URL url0;
        try {
            url0 = new URL(safeUrl);
        } catch (MalformedURLException e) {
            LogFacade.error("NetworkUtil", "get dns host error, safeUrl is invalid" + LogDesensitizer.hideDownloadUrl(safeUrl, config), e);
            return new HashSet<>(0);
        }
        // Init has to come before the listener and resolve below. The listener is global, so each
        // call replaces the one from the call before; calls are serialised, so the resolve below
        // reaches this call's own listener.
        HttpDnsManager.getInstance().init(SdkContext.getContext(), true);
        // Synchronized so that adds from the listener's thread and reads by callers do not corrupt
        // the set.
        final Set<String> dnsSet = Collections.synchronizedSet(new HashSet<String>());
        HttpDnsManager.getInstance().setCallback(new RequestListener() {
            @Override
            public void onSuccess(String url, String domain, int responseCode, String response, Map<String, List<String>> headers) {
                LogFacade.info("NetworkUtil", String.format("requestSuccess, url=%s, domain=%s, responseCode=%s, response=%s", LogDesensitizer.hideDownloadUrl(url, config), domain, responseCode, response));
                // The domain argument is a JSON array string whose first element keys the
                // response. With domain ["h"] and response {"data":{"h":{"ip":["a","b"]}}}, a and
                // b are added.
                if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(response)) {
                    try {
                        JSONObject json = new JSONObject(response);
                        JSONArray domains = new JSONArray(domain);
                        String key = domains.getString(0);
                        // A missing data, key or ip entry throws and is caught below, leaving the
                        // set unchanged.
                        JSONArray ips = json.getJSONObject("data").getJSONObject(key).getJSONArray("ip");
                        if (ips != null && ips.length() > 0) {
                            for (int i = 0; i < ips.length(); i++) {
                                String ip = ips.getString(i);
                                dnsSet.add(ip);
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String url, int code, String errorMessage) {
                // Failure only logs, so the returned set gets nothing from this lookup.
                LogFacade.info("NetworkUtil", "requestFailed");
            }
        });
        // Only the URL's host is handed on, so scheme, port and path play no part in the lookup.
        List<String> nativeDomains = new ArrayList<>(1);
        nativeDomains.add(url0.getHost());
        DomainRefreshScheduler.getInstance().addDomains(nativeDomains);
        return dnsSet;
    }
}
