/*
 * Handles a QR load timeout on the UI thread: it marks loading done, clears the image, shows the
 * detail text, re-enables retry and schedules the browser bridge launch.
 */
package com.selrodor.app;

public class QrTimeoutTask implements Runnable {
    public final QrLoadTask task;
    public final String detail;

    public QrTimeoutTask(QrLoadTask task, String detail) {
        this.task = task;
        this.detail = detail;
    }

    @Override
    public void run() {
        // 本次请求仍是最新的才处理（防延迟超时回调污染新一轮）
        if (task.requestId != task.activity.generation) return;
        task.activity.loading = false;
        task.activity.qrImage.setImageBitmap(null);
        task.activity.statusTextView.setText("二维码未生成（三路通道都超时）\n" + detail + "\n正在切换浏览器通道…");
        if (task.activity.retryButton != null) task.activity.retryButton.setEnabled(true);
        // 稍后自动切换到浏览器通道
        task.activity.handler.postDelayed(new QrBridgeLaunchTask(this), 2500);
    }

}
