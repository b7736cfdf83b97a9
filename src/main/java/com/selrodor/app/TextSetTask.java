/*
 * Sets the target's TextView to the first string in the shared array when run, on whichever thread
 * posted it.
 */
package com.selrodor.app;

public class TextSetTask implements Runnable {
    public final ChapterLoadTask owner;
    public final String[] texts;

    public TextSetTask(ChapterLoadTask target, String[] texts) {
        this.owner = target;
        this.texts = texts;
    }

    @Override
    public void run() {
        owner.view.setText(texts[0]);
    }
}
