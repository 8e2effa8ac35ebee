/*
 * Turns the raw payment result map into two string fields, its resultStatus and result entries,
 * for callers to check and log.
 */
package image.shartine.mobile.rai.ui.vip;

import java.util.Map;

/**
 * Alipay's answer to payV2: the result status ("9000" when paid) and the result text.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null, so the getters and toString then report null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};result={" + result + "}";
    }
}
