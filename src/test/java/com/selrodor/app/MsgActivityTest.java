/*
 * Tests the inbox against the message sessions the stub server keeps for a logged-in user. setUp
 * mints a session and installs it in WebApiClient before each test, and tearDown clears the
 * cookies again. open builds MsgActivity and waits for at least three sessions. rows flattens each
 * row's texts through SiteApiTest.texts so content and order can be checked as one string, and
 * unread reads each row's count.
 */
package com.selrodor.app;

import static com.selrodor.app.MainActivityTest.waitFor;
import static com.selrodor.app.SiteApiTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.Site;
import stubs.StubServer;

/** The inbox against the stand-in's sessions: rows, mark all read, a tap into the conversation. */
@RunWith(RobolectricTestRunner.class)
public class MsgActivityTest {
    Site site;

    @Before
    public void setUp() throws Exception {
        site = StubServer.start();
        Map<String, String> s = site.issueSession();
        WebApiClient.setSession(s.get("SESSDATA"), s.get("bili_jct"), s.get("DedeUserID"));
    }

    @After
    public void tearDown() {
        WebApiClient.cookies.clear();
    }

    @Test
    public void inboxListsSessionsAndMarksAllRead() throws Exception {
        MsgActivity msg = open();
        String rows = rows(msg);
        // The newest session comes first, shown as name then last message.
        assertTrue(rows, rows.startsWith("厨房小周\n做好了记得拍照\n"));
        assertTrue(rows, rows.contains("电路板上的猫\n好的我去看看\n") && rows.contains("晨跑的鱼\n周末一起骑车吗？\n"));
        // The first three rows' unread counts, for the talkers named in the trailing comment.
        assertEquals(Arrays.asList(2, 1, 1), unread(msg).subList(0, 3)); // 20002, 20004, 20005

        // The button is found by its label rather than by a field.
        find(msg.getWindow().getDecorView(), "一键已读").performClick();
        waitFor(() -> "已全部标记为已读".equals(ShadowToast.getTextOfLatestToast()));
        for (int n : unread(msg)) assertEquals(0, n);
        JSONArray sessions = WebApiClient.getSessions();
        // The server side must be zeroed as well, read back with a fresh getSessions call.
        for (int i = 0; i < sessions.length(); i++) assertEquals(0, sessions.getJSONObject(i).getInt("unread_count"));
    }

    @Test
    public void tapOpensTheConversationInTimeOrder() throws Exception {
        MsgActivity msg = open();
        // Row 0 is talker 20002, passed to ChatActivity as the talkerId extra.
        msg.listView.performItemClick(null, 0, 0);
        Intent i = shadowOf(msg).getNextStartedActivity();
        assertEquals(20002L, i.getLongExtra("talkerId", 0));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, i).setup().get();
        waitFor(() -> chat.messages.size() >= 3);
        // Messages come oldest first; mine marks the ones this account sent.
        assertEquals("你好，菜谱已经发你了", chat.messages.get(0).text);
        assertEquals("收到，谢谢！", chat.messages.get(1).text);
        assertEquals("做好了记得拍照", chat.messages.get(2).text);
        assertEquals(Arrays.asList(false, true, false),
                Arrays.asList(chat.messages.get(0).mine, chat.messages.get(1).mine, chat.messages.get(2).mine));
    }

    static MsgActivity open() throws Exception {
        MsgActivity msg = Robolectric.buildActivity(MsgActivity.class).setup().get();
        waitFor(() -> msg.messages.size() >= 3);
        return msg;
    }

    static String rows(MsgActivity msg) {
        StringBuilder sb = new StringBuilder();
        // A null convertView makes the adapter build a fresh row for each position.
        for (int i = 0; i < msg.adapter.getCount(); i++) sb.append(texts(msg.adapter.getView(i, null, msg.listView)));
        return sb.toString();
    }

    /** The view showing exactly this text. */
    static View find(View v, String text) {
        // Depth-first, first match in pre-order, exact text only; null when nothing matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static ArrayList<Integer> unread(MsgActivity msg) {
        ArrayList<Integer> out = new ArrayList<>();
        // messages holds plain Objects, so each is cast to read its count.
        for (Object o : msg.messages) out.add(((MessageItem) o).unreadCount);
        return out;
    }
}
