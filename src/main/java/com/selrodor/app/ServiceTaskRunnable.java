/*
 * Posted by BgPlayService when the notification's Stop action arrives: hands the stop on to the
 * registered callback on the main thread.
 */
package com.selrodor.app;

public class ServiceTaskRunnable implements Runnable {
    public final BgPlayService service;
    public final SimpleCallback sink;

    public ServiceTaskRunnable(BgPlayService service, SimpleCallback sink) {
        this.service = service;
        this.sink = sink;
    }

    @Override
    public void run() {
        sink.onDone();
    }
}
