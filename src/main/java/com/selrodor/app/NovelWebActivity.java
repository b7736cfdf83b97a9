/*
 * Shows one novel page in a WebView, with a button that hands the current url to the system
 * browser (OpenBrowserClickListener).
 */
package com.selrodor.app;

// MEMBERS-ONLY

import android.app.Activity;

public class NovelWebActivity extends Activity {
    public String url;
}
