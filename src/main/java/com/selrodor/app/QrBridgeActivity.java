/*
 * Browser-channel QR login: a WebView loads the QR generate URL, then the poll URL again and
 * again; the page text is read by script (checkPageText) and handed to onQrGenerated or
 * onPollResult by stage. Each load has a 12 s timeout; success fetches the user name and closes.
 */
package com.selrodor.app;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

public class QrBridgeActivity extends Activity {
    public static final String GEN_URL = "https://passport.bilibili.com/x/passport-login/web/qrcode/generate";
    public static final String POLL_URL = "https://passport.bilibili.com/x/passport-login/web/qrcode/poll?qrcode_key=";
    /** The page's text, returned JSON-encoded to QrBridgeValueCallback. */
    public static final String TEXT_SCRIPT = "(function(){return document.body?document.body.innerText:'';})()";

    public final Handler handler = new Handler(Looper.getMainLooper());
    public WebView webView;
    /** "gen" while the QR code is generated, "poll" while its state is polled. */
    public String stage = "gen";
    public boolean finished;
    public int pollCount;
    /** The qrcode_key of the code on screen. */
    public String key = "";
    public final QrBridgeTimeoutTask timeoutTask = new QrBridgeTimeoutTask(this);
    public ImageView qrImage;
    public TextView statusText;
    public View actions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.applyTheme(this);
        qrImage = new ImageView(this);
        statusText = new TextView(this);
        LinearLayout root = LoginActivity.qrColumn(this, "扫码登录（浏览器通道）", qrImage, statusText);

        LinearLayout row = new LinearLayout(this);
        row.setGravity(Gravity.CENTER);
        Button again = new Button(this);
        again.setText("刷新");
        again.setAllCaps(false);
        again.setOnClickListener(v -> generate());
        row.addView(again);
        Button web = new Button(this);
        web.setText("网页登录");
        web.setAllCaps(false);
        web.setOnClickListener(new QrToWebLoginClickListener(this));
        row.addView(web);
        actions = row;
        root.addView(row);

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new QrBridgeWebViewClient(this));
        // The page only carries the answers; 1x1 keeps it loading without taking room.
        root.addView(webView, new LinearLayout.LayoutParams(1, 1));
        setContentView(root);
        generate();
    }

    /** Loads the generate URL (stage "gen"). */
    public void generate() {
        finished = false;
        stage = "gen";
        pollCount = 0;
        qrImage.setImageBitmap(null);
        statusText.setText("正在通过浏览器通道获取二维码…");
        actions.setVisibility(View.GONE);
        startTimeout();
        webView.loadUrl(GEN_URL);
    }

    /** Does WebQrLoginActivity.decodeJsonString's job: the script's JSON-encoded string, plain. */
    public static String unquoteJson(String value) {
        return WebQrLoginActivity.decodeJsonString(value);
    }

    public String buildPollUrl() {
        return POLL_URL + Uri.encode(key);
    }

    public void startTimeout() {
        cancelTimeout();
        handler.postDelayed(timeoutTask, 12000);
    }

    public void cancelTimeout() {
        handler.removeCallbacks(timeoutTask);
    }

    public void checkPageText() {
        if (finished || webView == null) return;
        webView.evaluateJavascript(TEXT_SCRIPT, new QrBridgeValueCallback(this));
    }

    public void onQrGenerated(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        if (json.optInt("code", -1) != 0 || data == null || data.optString("qrcode_key", "").isEmpty()) {
            showFailure("生成失败：" + json.optString("message", ""));
            return;
        }
        key = data.optString("qrcode_key");
        qrImage.setImageBitmap(LoginActivity.createQrBitmap(data.optString("url"), 600));
        statusText.setText("请用 B 站 App 扫码，3 分钟内有效");
        stage = "poll";
        handler.postDelayed(new QrPollTask(this), 1000);
    }

    /** The poll codes LoginQrPollTask reads: 86101 waiting, 86090 scanned, 86038 expired, 0 confirmed. */
    public void onPollResult(JSONObject json) {
        if (finished) return;
        JSONObject data = json.optJSONObject("data");
        if (json.optInt("code", -1) != 0 || data == null) {
            showFailure("轮询失败：" + json.optString("message", ""));
            return;
        }
        int code = data.optInt("code", -1);
        if (code == 86038) {
            showFailure("二维码已过期，请点刷新");
            return;
        }
        if (code == 0) {
            if (!QrCodePanel.storeSession(this, data.optString("url", ""))) {
                showFailure("登录返回缺少凭据");
                return;
            }
            finished = true;
            statusText.setText("已确认，正在校验登录态…");
            new Thread(new QrFetchTask(this), "bxq-qr-bridge-name").start();
            return;
        }
        if (code == 86090) statusText.setText("已扫码，请在手机上确认 ✓");
        handler.postDelayed(new QrPollTask(this), 1000);
    }

    public void showFailure(String message) {
        cancelTimeout();
        finished = true;
        statusText.setText(message + "\n可点「刷新」重试，或改用网页登录");
        actions.setVisibility(View.VISIBLE);
    }

    /** The account's name (nav uname); saves the followed ids on the way. "" when unknown. */
    public String fetchUsername() {
        WebApiClient.saveFollowIds(this);
        try {
            return WebApiClient.getNavInfo().optString("uname", "");
        } catch (Throwable e) {
            return "";
        }
    }

    @Override
    public void onDestroy() {
        finished = true;
        handler.removeCallbacksAndMessages(null);
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
