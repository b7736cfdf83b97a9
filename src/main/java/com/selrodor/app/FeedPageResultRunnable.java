/*
 * Applies a finished feed fetch to its page on the handler's thread. It drops results whose
 * request id or tab no longer match the page. For a matching result it marks the page loaded
 * before checking that a view exists, so the loading flag clears even with no view attached.
 */
package com.selrodor.app;

import java.util.ArrayList;

public class FeedPageResultRunnable implements Runnable {
    public final PageFetchThread thread;
    public final ArrayList items;
    public final String[] errors;
    public final String[] offsets;
    public final boolean[] hasMore;

    public FeedPageResultRunnable(PageFetchThread thread, ArrayList items, String[] errors, String[] offsets, boolean[] hasMore) {
        this.thread = thread;
        this.items = items;
        this.errors = errors;
        this.offsets = offsets;
        this.hasMore = hasMore;
    }

    @Override
    public void run() {
        // 只处理与当前请求、当前分栏一致的结果
        if (this.thread.requestId != this.thread.page.requestId || this.thread.tab != this.thread.page.tab) {
            return;
        }
        this.thread.page.loading = false;
        this.thread.page.loaded = true;
        this.thread.page.lastTab = this.thread.tab;
        if (!this.thread.page.isViewAttached()) {
            return;
        }
        try {
            // Each array holds one slot that the fetch thread filled, and index 0 carries its
            // value; a rendering failure is logged and shown as a status line instead of
            // propagating.
            this.thread.page.onPageResult(this.thread.refresh, this.items, this.errors[0], this.offsets[0], this.hasMore[0]);
        } catch (Throwable e) {
            UpFeedView.logError("apply", e);
            this.thread.page.showStatus("渲染出错：" + e.getClass().getSimpleName());
        }
    }
}
