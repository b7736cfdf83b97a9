/*
 * Thread factory for the search screen's suggestion executor: daemon threads named
 * "bxq-suggest", so a pending lookup never keeps the process alive.
 */
package com.selrodor.app;

import java.util.concurrent.ThreadFactory;

public class SuggestThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, "bxq-suggest");
        t.setDaemon(true);
        return t;
    }
}
