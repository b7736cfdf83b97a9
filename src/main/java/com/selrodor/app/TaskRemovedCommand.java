/*
 * Posted by BgPlayService when the app's task is removed: tells the registered callback on the main
 * thread, so background playback stops with the task.
 */
package com.selrodor.app;

public class TaskRemovedCommand implements Runnable {
    public final BgPlayService service;
    public final SimpleCallback sink;

    public TaskRemovedCommand(BgPlayService service, SimpleCallback sink) {
        this.service = service;
        this.sink = sink;
    }

    @Override
    public void run() {
        sink.onDone();
    }
}
