/*
 * Billing stand-in for PayTask of the Alipay SDK (com.alipay.sdk), which no registry serves.
 * There is no Alipay here, so every payment answers unpaid: the result map of a payment the user
 * did not complete (resultStatus "6001", memo, empty result), as the app's result handler reads it.
 *
 * Only test code may make it answer otherwise: PayTask.setAnswerForTests("9000", memo, result)
 * makes the following payments answer with that status (paid); setAnswerForTests(null, null, null)
 * puts back the unpaid answer. App code must never call it.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String UNPAID_STATUS = "6001";
    private static final String UNPAID_MEMO = "用户中途取消";

    private static volatile String answerStatus;
    private static volatile String answerMemo;
    private static volatile String answerResult;

    /** The activity the SDK would show its pay screens over; none is shown here. */
    public PayTask(Activity activity) {
    }

    /** For tests only: the answer of later payments; a null status means unpaid again. */
    public static void setAnswerForTests(String resultStatus, String memo, String result) {
        answerStatus = resultStatus;
        answerMemo = memo;
        answerResult = result;
    }

    /**
     * Pays the order described by orderInfo. Blocks like the SDK does (call it off the main thread)
     * and answers with the keys resultStatus, memo and result.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        String status = answerStatus;
        if (status == null) {
            result.put("resultStatus", UNPAID_STATUS);
            result.put("memo", UNPAID_MEMO);
            result.put("result", "");
        } else {
            result.put("resultStatus", status);
            result.put("memo", answerMemo == null ? "" : answerMemo);
            result.put("result", answerResult == null ? "" : answerResult);
        }
        return result;
    }
}
