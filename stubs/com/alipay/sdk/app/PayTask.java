/*
 * Billing stand-in for PayTask of the Alipay SDK (com.alipay.sdk), which no registry serves.
 * There is no Alipay here, so every payment answers unpaid: the result map of a payment the user
 * did not complete (resultStatus "6001", memo, empty result), as the app's result handler reads it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String UNPAID_STATUS = "6001";
    private static final String UNPAID_MEMO = "用户中途取消";

    /** The activity the SDK would show its pay screens over; none is shown here. */
    public PayTask(Activity activity) {
    }

    /**
     * Pays the order described by orderInfo. Blocks like the SDK does (call it off the main thread)
     * and answers with the keys resultStatus, memo and result.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", UNPAID_STATUS);
        result.put("memo", UNPAID_MEMO);
        result.put("result", "");
        return result;
    }
}
