// Stand-in for the aggregate payment SDK's com.zaltedex.aggregate.app.PayResult (SDK not served by
// any registry): splits the Alipay payV2 result map into its resultStatus/result/memo fields.
package com.zaltedex.aggregate.app;

import java.util.Map;

public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) return;
        for (Map.Entry<String, String> e : rawResult.entrySet()) {
            String key = e.getKey();
            if ("resultStatus".equals(key)) {
                resultStatus = e.getValue();
            } else if ("result".equals(key)) {
                result = e.getValue();
            } else if ("memo".equals(key)) {
                memo = e.getValue();
            }
        }
    }

    public String getResultStatus() { return resultStatus; }
    public String getResult() { return result; }
    public String getMemo() { return memo; }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
