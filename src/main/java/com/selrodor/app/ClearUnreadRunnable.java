/*
 * Zeroes the unread count of every message in the activity's list, then refreshes the adapter so
 * the badges redraw.
 */
package com.selrodor.app;

import java.util.Iterator;

public class ClearUnreadRunnable implements Runnable {
    public final MsgActivity activity;
    public ClearUnreadRunnable(MsgActivity a) { activity = a; }
    @Override public void run() {
        Iterator it = activity.messages.iterator();
        while (it.hasNext()) ((MessageItem) it.next()).unreadCount = 0;
        activity.adapter.notifyDataSetChanged();
    }
}
