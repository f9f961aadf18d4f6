// Stand-in for the Alipay SDK (billing answers unpaid: the user cancelled): a payment and its result string.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** Only tests set this: then a payment answers paid (9000). */
    public static boolean testPaid = false;

    public PayTask(Activity activity) {
    }

    /** The result in the SDK's form: resultStatus={9000};memo={...};result={...}, 6001 when the user cancelled. */
    public String pay(String orderInfo) {
        if (testPaid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
        }
        return "resultStatus={6001};memo={用户取消};result={}";
    }
}
