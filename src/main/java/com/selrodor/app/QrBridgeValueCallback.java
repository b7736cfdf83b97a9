/*
 * Receives the result of a script run in the QR bridge WebView. It cancels the pending timeout,
 * unquotes the string, parses it as JSON, and routes it according to the activity's stage.
 */
package com.selrodor.app;

import android.webkit.ValueCallback;

import org.json.JSONObject;

/** 解析 WebView 脚本返回的 JSON：gen 阶段交 onQrGenerated，否则交 onPollResult，失败则 showFailure。 */
public class QrBridgeValueCallback implements ValueCallback<String> {
    public final QrBridgeActivity activity;
    public QrBridgeValueCallback(QrBridgeActivity activity) { this.activity = activity; }
    @Override public void onReceiveValue(String v) { handleResult(v); }

    public void handleResult(String result) {
        // The timeout is cancelled first, so any reply, even an empty one, ends the wait before
        // failure handling.
        activity.cancelTimeout();
        String payload = QrBridgeActivity.unquoteJson(result);
        if (payload == null || payload.trim().isEmpty()) {
            // An empty or blank reply gets a failure message that depends on the stage.
            activity.showFailure(activity.stage.equals("gen") ? "接口无响应" : "轮询无返回");
            return;
        }
        try {
            JSONObject json = new JSONObject(payload);
            if ("gen".equals(activity.stage)) activity.onQrGenerated(json);
            else activity.onPollResult(json);
        } catch (Throwable e) {
            // Errors thrown inside onQrGenerated or onPollResult also land here. Only the first 60
            // characters of the payload are shown, so a 200-character reply is cut to 60.
            activity.showFailure("返回内容异常：" + payload.substring(0, Math.min(60, payload.length())));
        }
    }
}
