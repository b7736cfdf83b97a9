/*
 * Creates player worker threads named bxq-play, wrapping each task through
 * EventReporter.wrap with -2.
 */
package com.selrodor.app;

import unnamed.EventReporter;

public class PlayThreadFactory implements java.util.concurrent.ThreadFactory { @Override public Thread newThread(Runnable r) { return new Thread(EventReporter.wrap(r, -2), "bxq-play"); } }
