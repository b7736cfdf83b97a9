/*
 * Marks one session read on a worker thread. counter counts only successes, while requestCode is
 * bumped after every attempt, so it tracks finished requests whether or not they failed.
 */
package com.selrodor.app;

import java.util.concurrent.atomic.AtomicInteger;

public class MarkReadTask implements Runnable {
    public final MsgActivity activity;
    public final Long tid;
    public final AtomicInteger counter;
    public final AtomicInteger requestCode;
    public MarkReadTask(MsgActivity a, Long t, AtomicInteger c, AtomicInteger r) { activity = a; tid = t; counter = c; requestCode = r; }
    @Override public void run() {
        try { WebApiClient.markSessionRead(tid); counter.incrementAndGet(); } catch (Throwable ignored) {}
        requestCode.incrementAndGet();
    }
}
