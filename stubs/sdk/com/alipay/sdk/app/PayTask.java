// Stand-in for Alipay's PayTask (billing). Alipay can't be reached, so a payment answers "cancelled"
// (resultStatus 6001) and stays unpaid; only a test may make it answer paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile boolean paidForTests;

    /**
     * The activity is ignored here; Alipay's PayTask uses it to open its own payment page.
     */
    public PayTask(Activity activity) {
    }

    /** For tests only: later payments answer paid (true) or cancelled (false). */
    public static void setPaidForTests(boolean paid) {
        paidForTests = paid;
    }

    /** Blocks like the real call; answers in Alipay's "resultStatus={..};memo={..};result={..}" form. */
    public String pay(String orderInfo) {
        if (paidForTests) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
