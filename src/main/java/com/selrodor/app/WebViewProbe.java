/*
 * Tests WebView availability by creating and destroying one, storing the result in
 * BxqApp.webViewOk; on failure it logs, ignoring any logging error.
 */
package com.selrodor.app;

import android.webkit.WebView;

import unnamed.CrashLogger;

public class WebViewProbe implements Runnable {
    public final BxqApp app;
    public WebViewProbe(BxqApp app){this.app=app;}
    @Override
    public void run(){
        try{WebView wv=new WebView(app);wv.destroy();BxqApp.webViewOk=true;}
        catch(Throwable th){BxqApp.webViewOk=false;try{CrashLogger.log("webview","unavailable: "+th);}catch(Throwable ig){}}
    }
}
