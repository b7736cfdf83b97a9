/*
 * Sends messages on the chat screen under Robolectric against the stub server. setUp installs the
 * issued session's three cookie values into the static WebApiClient, and tearDown clears them.
 * open builds ChatActivity for a talker id and returns once the first history load is over. One
 * test sends a unique text and finds it again, both in the server history and in a freshly opened
 * screen. The other sends to an id the server refuses and checks the failed row and the toast.
 */
package com.selrodor.app;

import static com.selrodor.app.MainActivityTest.waitFor;
import static com.selrodor.app.MsgActivityTest.find;
import static com.selrodor.app.SiteApiTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/** Sending in a conversation: a sent message reaches the stand-in, a refused one is marked. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {
    @Before
    public void setUp() throws Exception {
        Map<String, String> s = StubServer.start().issueSession();
        WebApiClient.setSession(s.get("SESSDATA"), s.get("bili_jct"), s.get("DedeUserID"));
    }

    @After
    public void tearDown() {
        WebApiClient.cookies.clear();
    }

    @Test
    public void sentMessageShowsInTheNextHistoryRead() throws Exception {
        ChatActivity chat = open(20003L);
        // System.nanoTime makes the text unique per run, so the later contains check cannot match
        // a message left by an earlier send.
        String text = "测试消息 " + System.nanoTime();
        chat.inputView.setText(text);
        find(chat.getWindow().getDecorView(), "发送").performClick();
        // The sent message must already be the last list entry, marked as mine, right after the
        // click and before any server reply is awaited.
        ChatMessage sent = chat.messages.get(chat.messages.size() - 1);
        assertTrue(sent.mine && text.equals(sent.text));
        assertEquals("", chat.inputView.getText().toString());

        // Polls the server history until the send has landed; only then is a second screen opened,
        // so its first load includes the message.
        waitFor(() -> WebApiClient.getSessionMessages(20003L, 0L, 50).toString().contains(text));
        ChatActivity again = open(20003L);
        ChatMessage last = again.messages.get(again.messages.size() - 1);
        assertTrue(last.mine && text.equals(last.text) && !last.failed);
    }

    @Test
    public void refusedSendIsMarkedFailed() throws Exception {
        ChatActivity chat = open(99999L); // no such user at the stand-in
        chat.inputView.setText("你好");
        chat.send();
        // Reads index 0, so this relies on the sent message being the only entry in a conversation
        // with this id.
        waitFor(() -> chat.messages.get(0).failed);
        assertTrue(texts(chat.adapter.getView(0, null, chat.listView)).contains("发送失败"));
        assertEquals("发送失败：对方不存在", ShadowToast.getTextOfLatestToast());
    }

    static ChatActivity open(long talker) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("talkerId", talker);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, i).setup().get();
        // Waits until the status line either stops showing the loading text or is hidden, which
        // covers both a filled and an empty history.
        waitFor(() -> !"加载中…".equals(chat.statusView.getText().toString()) || chat.statusView.getVisibility() == View.GONE);
        return chat;
    }
}
