/*
 * Restarts the timeout before loading the poll URL, so each load is covered by a fresh timer.
 */
package com.selrodor.app;

/** 重新计时后在 WebView 中加载轮询地址。 */
public class QrBridgeReloadTask implements Runnable {
    public final QrPollTask holder;
    public QrBridgeReloadTask(QrPollTask holder) { this.holder = holder; }
    @Override public void run() {
        holder.activity.startTimeout();
        holder.activity.webView.loadUrl(holder.activity.buildPollUrl());
    }
}
