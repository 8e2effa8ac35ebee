package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's PayTask (com.alipay.sdk), whose pay service can't be had. payV2 answers
 * unpaid (resultStatus "6001", the user left the payment). Only a test may hand it a Payer: the
 * payer is given the order string, and when it reports the order paid the answer is "9000".
 */
public class PayTask {

    /** Pays one order string; true when the order is now paid. */
    public interface Payer {
        boolean pay(String orderInfo);
    }

    private static volatile Payer payer;

    public PayTask(Activity activity) {
    }

    /** For tests only: the payer that payV2 asks, or null to answer unpaid. */
    public static void setPayer(Payer testPayer) {
        payer = testPayer;
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Payer current = payer;
        // Ignores isShowPayLoading, which in Alipay's payV2 shows a loading view.
        boolean paid = current != null && orderInfo != null && current.pay(orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", paid ? orderInfo : "");
        result.put("memo", paid ? "" : "用户中途取消");
        return result;
    }
}
