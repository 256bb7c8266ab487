/*
 * Builds event payloads for the AI agent flow and hands them to ReportUtils.onEvent. Both methods
 * drop the event when the name is null or empty. They always put from and aiOperateId, even when
 * null, and add the optional text fields only when non-empty.
 */
package com.zennora.business.shell.sdk.ai;

import android.text.TextUtils;

import com.zennora.business.potocol.sdk.base.utils.ReportUtils;

import java.util.HashMap;
import java.util.Map;

public class AIAgentReport {

    public static void report(String name, String from, String aiOperateId, String msg) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        Map<String, Object> values = new HashMap<>();
        values.put("from", from);
        values.put("aiOperateId", aiOperateId);
        if (!TextUtils.isEmpty(msg)) {
            values.put("msg", msg);
        }
        ReportUtils.onEvent(name, values);
    }

    /**
     * Also records the integer result; AiAgentManager passes 1 for init success and 0 for every
     * other event.
     */
    public static void reportAgent(String name, String from, String aiOperateId, String aiType, int result, String msg) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        Map<String, Object> values = new HashMap<>();
        values.put("from", from);
        values.put("aiOperateId", aiOperateId);
        values.put("result", result);
        if (!TextUtils.isEmpty(aiType)) {
            values.put("aiType", aiType);
        }
        if (!TextUtils.isEmpty(msg)) {
            values.put("msg", msg);
        }
        ReportUtils.onEvent(name, values);
    }
}
