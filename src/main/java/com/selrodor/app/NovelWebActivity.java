/*
 * Shows one novel page in a WebView, with a button that hands the current url to the system
 * browser (OpenBrowserClickListener).
 */
package com.selrodor.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds its whole screen in code from the "url" extra: a one-line address label, a tappable "open
 * in browser" label, then a WebView that loads that address. The url field and the WebView live
 * for the activity's lifetime, and the WebView is torn down with the activity.
 */
public class NovelWebActivity extends Activity {
    public String url;
    public WebView webView;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.applyTheme(this);
        url = getIntent().getStringExtra("url");
        // A missing extra becomes an empty string, so the label and loadUrl both get a non-null
        // value.
        if (url == null) url = "";
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(MainActivity.backgroundColor);
        TextView address = new TextView(this);
        address.setText(url);
        address.setTextColor(MainActivity.subTextColor);
        address.setTextSize(12);
        address.setSingleLine(true);
        address.setPadding(24, 16, 24, 8);
        layout.addView(address);
        TextView open = new TextView(this);
        open.setText("在浏览器中打开");
        open.setTextColor(MainActivity.accentColor);
        open.setTextSize(14);
        open.setPadding(24, 8, 24, 16);
        open.setOnClickListener(new OpenBrowserClickListener(this));
        layout.addView(open);
        webView = new WebView(this);
        // Links open inside this WebView rather than in another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        // Height 0 with weight 1 lets the WebView take all the height left below the two labels.
        layout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(layout);
    }

    @Override protected void onDestroy() {
        // The WebView is destroyed before the activity's own teardown; it is always created in
        // onCreate, so it is non-null here.
        webView.destroy();
        super.onDestroy();
    }
}
