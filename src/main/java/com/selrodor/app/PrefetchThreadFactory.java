/*
 * Makes threads named "bxq-prefetch", each running its task as wrapped by
 * EventReporter.wrap(r, -2).
 */
package com.selrodor.app;

import java.util.concurrent.ThreadFactory;

import unnamed.EventReporter;

public class PrefetchThreadFactory implements ThreadFactory {
    public PrefetchThreadFactory() {
    }
    @Override
    public Thread newThread(Runnable r) {
        Runnable run = EventReporter.wrap(r, -2);
        return new Thread(run, "bxq-prefetch");
    }
}
