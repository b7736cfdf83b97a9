/*
 * Posted to the feed's handler to build the next batch of cards from start; renderBatch itself
 * drops the step when a newer render (another id) has begun.
 */
package com.selrodor.app;

import java.util.ArrayList;

public class RenderBatchTask implements Runnable {
    public final UpFeedView owner;
    public final ArrayList filtered;
    public final int start;
    public final int id;
    public final int anchor;

    public RenderBatchTask(UpFeedView owner, ArrayList filtered, int start, int id, int anchor) {
        this.owner = owner;
        this.filtered = filtered;
        this.start = start;
        this.id = id;
        this.anchor = anchor;
    }

    @Override
    public void run() {
        owner.renderBatch(filtered, start, id, anchor);
    }
}
