/*
 * The contents page's "web page" button: shows the book's page in NovelWebActivity.
 */
package com.selrodor.app;

import android.content.Intent;
import android.view.View;

public class NovelWebOpenClick implements View.OnClickListener {
    public final NovelActivity activity;
    public final String url;

    public NovelWebOpenClick(NovelActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override public void onClick(View v) {
        activity.startActivity(new Intent(activity, NovelWebActivity.class).putExtra("url", url));
    }
}
