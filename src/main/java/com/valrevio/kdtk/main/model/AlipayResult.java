/*
 * Wraps the raw object returned by an Alipay payment call and pulls out two of its entries as
 * strings.
 */
package com.valrevio.kdtk.main.model;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 返回的结果：resultStatus（9000 成功）、result、memo
 */
public class AlipayResult {

    private String resultStatus;
    private String result;

    /**
     * @param rawResult payV2 返回的 Map
     */
    public AlipayResult(Object rawResult) {
        // Input that is not a Map, including null, leaves both fields null. Values go through
        // String.valueOf, so a numeric status such as 9000 becomes the text "9000".
        if (rawResult instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) rawResult;
            resultStatus = map.get("resultStatus") == null ? null : String.valueOf(map.get("resultStatus"));
            result = map.get("result") == null ? null : String.valueOf(map.get("result"));
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
