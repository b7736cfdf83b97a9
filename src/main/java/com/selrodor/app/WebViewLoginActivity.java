/*
 * Shows the login page in a visible WebView for the user to complete, and checks the cookie store
 * every second. When a non-empty SESSDATA appears, it stores the session in the "bili_login"
 * preferences, hands it to WebApiClient and closes. The attempts counter caps this loop, and
 * finished stops it after success or destroy.
 */
package com.selrodor.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class WebViewLoginActivity extends Activity {
    public WebView webView;
    public TextView hintText;
    public Handler handler = new Handler(Looper.getMainLooper());
    public boolean finished = false;
    public int attempts = 0;

    @SuppressLint("SetJavaScriptEnabled")
    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(MainActivity.backgroundColor);
        hintText = new TextView(this);
        hintText.setText("正在打开 B 站官方登录页…\n支持：手机号+验证码 / 密码 / 扫码 / 滑块验证");
        hintText.setTextColor(MainActivity.accentColor);
        hintText.setTextSize(12);
        hintText.setPadding(24, 16, 24, 16);
        layout.addView(hintText);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android 11; Pixel 5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36");
        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        webView.setWebViewClient(new LoginWebViewClient(this));
        webView.loadUrl("https://passport.bilibili.com/login");
        layout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button doneBtn = new Button(this);
        doneBtn.setText("我已登录完成（手动确认）");
        doneBtn.setTextColor(0xFFFFFFFF);
        doneBtn.setBackgroundColor(MainActivity.accentColor);
        doneBtn.setAllCaps(false);
        LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnLp.setMargins(24, 12, 24, 24);
        layout.addView(doneBtn, btnLp);
        doneBtn.setOnClickListener(new WebViewLoginRetryListener(this));
        setContentView(layout);
        handler.postDelayed(new WebLoginRunnable(this), 800);
    }

    public void checkLoginCookies() {
        if (finished) return;
        // This is a prefix check, so 600 checks run at 1 s spacing, about 10 minutes, before
        // rescheduling stops.
        if (++attempts > 600) return;
        try {
            String all = "";
            String[] domains = new String[] {"https://www.bilibili.com/","https://passport.bilibili.com/","https://account.bilibili.com/","https://.bilibili.com/"};
            for (String d : domains) {
                try {
                    String c = CookieManager.getInstance().getCookie(d);
                    // The longest single cookie string among the domains is used, and the strings
                    // are not merged.
                    if (c != null && c.length() > all.length()) all = c;
                } catch (Throwable ignored) {}
            }
            if (all != null && all.contains("SESSDATA=")) {
                String sessData = getCookieValue(all, "SESSDATA");
                String jct = getCookieValue(all, "bili_jct");
                String uid = getCookieValue(all, "DedeUserID");
                // An empty SESSDATA value does not count as a login, so polling continues.
                if (!sessData.isEmpty()) {
                    finished = true;
                    WebApiClient.loadCookieText(all);
                    // buildCookieHeader is read only after loadCookieText has been given the
                    // cookie string. If it is empty, the raw cookie string is saved instead.
                    String full = WebApiClient.buildCookieHeader();
                    getSharedPreferences("bili_login", MODE_PRIVATE).edit()
                            .putString("SESSDATA", sessData)
                            .putString("bili_jct", jct)
                            .putString("DedeUserID", uid)
                            .putString("full_cookie", full.isEmpty() ? all : full)
                            .putLong("login_time", System.currentTimeMillis())
                            .apply();
                    WebApiClient.setSession(sessData, jct, uid);
                    DonateUtils.bindDonateUid(this, uid);
                    new Thread(new FollowIdsSaveRunnable(this)).start();
                    Toast.makeText(this, "登录成功 ✓（验证码/密码/扫码均可）", Toast.LENGTH_SHORT).show();
                    // Finishing leads to onDestroy, which clears all pending callbacks.
                    finish();
                    return;
                }
            }
        } catch (Exception ignored) {}
        // Reached when no session was found or the check threw, and it queues the next check 1 s
        // later.
        scheduleCheck();
    }

    public void scheduleCheck() {
        handler.postDelayed(new WebLoginRunnable(this), 1000);
    }
    /**
     * Splits on ';' and cuts each entry at its first '=', returning the first value whose key
     * matches, or "" if none does. The cookie must be non-null.
     */
    public static String getCookieValue(String cookie, String name) {
        for (String item : cookie.split(";")) {
            item = item.trim();
            int i = item.indexOf('=');
            if (i > 0 && item.substring(0, i).equals(name)) return item.substring(i + 1);
        }
        return "";
    }
    @Override public void onDestroy() { finished = true; handler.removeCallbacksAndMessages(null); if (webView != null) { webView.destroy(); webView = null; } super.onDestroy(); }
    /**
     * Steps back through the page history first, and only finishes when there is nothing to go
     * back to.
     */
    @Override public void onBackPressed() { if (webView != null && webView.canGoBack()) webView.goBack(); else finish(); }
}
