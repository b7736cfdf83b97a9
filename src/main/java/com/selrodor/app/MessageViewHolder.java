/*
 * View holder that caches the views of one message row, so the adapter can refill a recycled row
 * without looking its views up again; it keeps a link to the adapter that owns it.
 */
package com.selrodor.app;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MessageViewHolder {
    public final MessageAdapter owner;
    public LinearLayout root;
    public ImageView cover;
    public TextView duration;
    public TextView title;
    public TextView author;
    public TextView viewCount;

    public MessageViewHolder(MessageAdapter owner) {
        this.owner = owner;
    }
}
