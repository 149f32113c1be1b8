// Stand-in for Alipay's payment SDK (a billing service: it always answers unpaid), which no registry serves; written from this app's callers.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask. No payment service exists here, so a payment never
 * succeeds: payV2 answers a failed status ("4000") and nothing is paid.
 */
public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "支付服务不可用");
        return result;
    }
}
