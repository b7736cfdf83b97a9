/*
 * Main-thread step that opens QrBridgeActivity only while the QR request is still current.
 */
package com.selrodor.app;

import android.content.Intent;

/** 请求仍有效时结束当前等待状态，并打开 QrBridgeActivity。 */
public class QrBridgeLaunchTask implements Runnable {
    public final QrTimeoutTask holder;
    public QrBridgeLaunchTask(QrTimeoutTask holder) { this.holder = holder; }
    @Override public void run() {
        if (holder.task.activity.isFinishing() || holder.task.activity.isDestroyed()) return;
        // A mismatch means a newer request has started, so this one does nothing.
        if (holder.task.requestId != holder.task.activity.generation) return;
        holder.task.activity.loading = false;
        // Bumping the counter makes any other task still holding this requestId, such as
        // RetryStatusUpdater, ignore itself.
        holder.task.activity.generation++;
        holder.task.activity.startActivity(new Intent(holder.task.activity, QrBridgeActivity.class));
    }
}
