package com.qiyukf.nimlib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.qiyukf.nimlib.SdkContext;
import com.qiyukf.nimlib.biz.RequestManager;
import com.qiyukf.nimlib.biz.request.misc.GetServerTimeRequest;
import com.qiyukf.nimlib.biz.response.misc.GetServerTimeResponse;
import com.qiyukf.nimlib.biz.task.ResponseTask;
import com.qiyukf.nimlib.log.writer.facade.LogFacade;
import com.qiyukf.nimlib.protocol.response.BaseResponse;

import java.math.BigDecimal;
import java.util.Date;

public class TimeUtil {

    /**
     * Server time minus local elapsedRealtime, in ms. It stays 0 until a query succeeds.
     */
    private static long serverTimeOffset = 0;

    private static boolean querying = false;

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Time as the SDK stamps it on messages and receipts.
     */
    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * The update time up to which the stick-top sessions are in sync, kept per account.
     */
    public static long getStickTopSyncTime() {
        return syncPreferences().getLong("stick_top_sync_time", 0);
    }

    public static void saveStickTopSyncTime(long time) {
        syncPreferences().edit().putLong("stick_top_sync_time", time).apply();
    }

    /**
     * The timestamp up to which the P2P read receipts are in sync, kept per account.
     */
    public static void saveTime(long time) {
        syncPreferences().edit().putLong("receipt_sync_time", time).apply();
    }

    /**
     * The timestamp up to which the revokes are in sync, kept per account.
     */
    public static void saveSyncTime(long time) {
        syncPreferences().edit().putLong("revoke_sync_time", time).apply();
    }

    private static SharedPreferences syncPreferences() {
        return SdkContext.getContext().getSharedPreferences("nim_sync_" + SdkContext.getAccount(), Context.MODE_PRIVATE);
    }

    public static long getServerTimeOffset() {
        return serverTimeOffset;
    }

    /**
     * 获取当前时间(单位:秒)
     *
     * @return 当前时间
     */
    public static int currentTimeSeconds() {

        // The int cast holds seconds until the year 2038 overflow.
        return (int) (new Date().getTime() / 1000);
    }

    /**
     * 获取当前时间(单位:毫秒)
     *
     * @return 当前时间
     */
    public static long currentTimeMillisDate() {

        return new Date().getTime();
    }

    public static long toSeconds(long milliseconds) {
        // The division is exact in BigDecimal, so large values such as current epoch milliseconds
        // keep full precision. Rounding is half up: 1500 ms gives 2.
        BigDecimal b = new BigDecimal(milliseconds).divide(new BigDecimal(1000));
        return b.setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
    }

    public static void queryServerTime(final TimeUtil.Callback<Long> callback) {
        // A positive offset is taken as already synced, so it is never refreshed. A zero or
        // negative result allows another query.
        if (serverTimeOffset > 0) {
            return;
        }

        // querying is reset when the answer arrives, so a failed attempt allows another query.
        // The flag is not volatile or locked.
        if (querying) {
            LogFacade.info("TimeUtil", "cancel query server time, process is running");
            return;
        }
        querying = true;

        final GetServerTimeRequest request = new GetServerTimeRequest();
        final long startTime = SystemClock.elapsedRealtime();
        RequestManager.getInstance().execute(new ResponseTask(request) {
            @Override
            public void onResponse(BaseResponse response) {
                long endTime = SystemClock.elapsedRealtime();
                querying = false;
                // the result is delivered to the caller's callback
                Callback<Long> resultCallback = callback;
                if (!(response instanceof GetServerTimeResponse)) {
                    LogFacade.info("TimeUtil", "query server time failed, response is null");
                    if (resultCallback != null) {
                        resultCallback.onResult(null);
                    }
                    return;
                }

                GetServerTimeResponse serverResponse = (GetServerTimeResponse) response;
                if (!serverResponse.isSuccess()) {
                    LogFacade.info("TimeUtil", "query server time failed, code=" + (int) serverResponse.getResCode());
                    if (resultCallback != null) {
                        resultCallback.onResult(null);
                    }
                    return;
                }

                // Half the round trip is assumed to be one-way latency. For example, start 1000,
                // end 1200 and server 50000 give 50000 + 100 - 1200 = 48900.
                long clientAverageTime = (endTime - startTime) >> 1;
                serverTimeOffset = serverResponse.getServerTime() + clientAverageTime - endTime;
                if (resultCallback != null) {
                    resultCallback.onResult(serverTimeOffset);
                }
            }
        });
    }

    /**
     * Takes the time a server answer carried as the current server time; 0 or less is no time.
     */
    public static void syncServerTime(long serverTime) {
        if (serverTime > 0) {
            serverTimeOffset = serverTime - SystemClock.elapsedRealtime();
        }
    }

    public static String twoDigits(int number) {
        return (number >= 0 && number < 10) ? "0" + Integer.toString(number) : "" + number;
    }

    public interface Callback<T> {
        void onResult(T result);
    }
}
