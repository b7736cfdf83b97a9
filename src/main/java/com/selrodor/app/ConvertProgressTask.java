/*
 * Runnable that sets the owner's progress bar from a fraction, scaled by 100 and truncated, so
 * 0.425 becomes 42.
 */
package com.selrodor.app;

public class ConvertProgressTask implements Runnable {
    public final UiThreadProgressForwarder owner;
    public final double progress;
    public ConvertProgressTask(UiThreadProgressForwarder owner, double progress) {
        this.owner = owner;
        this.progress = progress;
    }

    @Override
    public void run() {
        owner.owner.pd.setProgress((int) (progress * 100.0));
    }
}
