/*
 * Wraps the map returned by the payment SDK. The constructor copies its resultStatus, result and
 * memo entries into fields.
 */
package com.brarenor.bean;

import java.util.Map;

/**
 * 支付宝支付结果：从支付 SDK 返回的 Map 中取 resultStatus、result、memo
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null, and any key missing from the map also reads as
        // null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
