/*
 * Tests the donation gate in front of login, using a record written straight through
 * SettingsStore.saveDonateInfo by saveRecord. The first test lets the server answer unpaid and
 * checks three things: login does not start, the record is dropped, and the activation button
 * leads to DonateActivity. The second marks the gate host unreachable, so only an unexpired local
 * record lets login start. The third feeds status answers straight into DonateUnlockTask. title
 * reads the latest dialog so waitFor can poll until a given dialog is showing.
 */
package com.selrodor.app;

import static com.selrodor.app.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.Site;
import stubs.StubServer;

/**
 * The donation gate in front of login. A paid state exists here only as a record this test writes
 * (the stand-in never confirms a donation).
 */
@RunWith(RobolectricTestRunner.class)
public class DonateGateTest {
    /**
     * Kept so tearDown can empty its down list, which the offline test fills with the gate host;
     * it stays null in the test that never starts the server.
     */
    Site site;

    @After
    public void tearDown() {
        // The null check is needed because the donate-screen test never sets site.
        if (site != null) site.down.clear();
    }

    @Test
    public void unpaidAnswerRefusesLoginAndClearsTheRecord() throws Exception {
        site = StubServer.start();
        MainActivity main = MainActivityTest.start();
        // An expiry one day ahead (86400000 ms) makes isTrialActive true before the server
        // answers, so the later false proves the unpaid answer cleared the record.
        saveRecord(main, 86400000L);
        assertTrue(DonateUtils.isTrialActive(main));

        main.showLoginPrompt();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 扫码登录
        waitFor(() -> "本机尚未激活".equals(title())); // status 2
        // A null intent means nothing was started: the unpaid answer must not open login.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(DonateUtils.isTrialActive(main));

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 去激活
        // peek leaves the intent queued, so the following getNextStartedActivityForResult still
        // returns it.
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        assertEquals(DonateActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void offlineOnlyAnUnexpiredConfirmedRecordPasses() throws Exception {
        site = StubServer.start();
        site.down.add("app.selrodor.com");
        MainActivity main = MainActivityTest.start();

        // -1000 ms puts the expiry one second in the past, which the offline path must reject.
        saveRecord(main, -1000L); // expired
        main.retry(new LoginGateListener(main, LoginActivity.class));
        waitFor(() -> "暂时无法确认捐赠状态".equals(title()));
        assertNull(shadowOf(main).getNextStartedActivity());

        saveRecord(main, 86400000L);
        main.retry(new LoginGateListener(main, LoginActivity.class));
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("离线状态：使用已验证的捐赠凭证放行", ShadowToast.getTextOfLatestToast());
        assertTrue(DonateUtils.isTrialActive(main)); // an unreachable server leaves the record
    }

    @Test
    public void donateScreenUnlocksOnlyOnAStatusOneAnswer() throws Exception {
        DonateActivity donate = Robolectric.buildActivity(DonateActivity.class).setup().get();
        // Set by hand so the test can see the status-2 answer turn polling off.
        donate.polling = true;
        new DonateUnlockTask(new DonateStatusPollTask(donate), new DonateInfo(2)).run();
        assertFalse(donate.polling);
        assertEquals("未解锁", donate.statusText.getText().toString());
        assertEquals(View.VISIBLE, donate.donatePanel.getVisibility());

        // What fetchDonateStatus saves for a status-1 answer (the stand-in never gives one).
        saveRecord(donate, 86400000L);
        new DonateUnlockTask(new DonateStatusPollTask(donate), new DonateInfo(1)).run();
        assertTrue(donate.statusText.getText().toString().startsWith("已解锁"));
        assertEquals(View.GONE, donate.donatePanel.getVisibility());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("作者已为你空中开通"));
    }

    static void saveRecord(Context main, long expiresIn) {
        // The expiry is absolute: the current time plus expiresIn milliseconds. The remaining
        // arguments are fixed test values.
        SettingsStore.saveDonateInfo(main, "receipt-1", "sign-1", System.currentTimeMillis() + expiresIn, 30,
                "wechat", "order-1", "");
    }

    static String title() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no dialog has been shown or the latest one is dismissed, so a waitFor
        // on a title cannot match a closed dialog.
        return d == null || !d.isShowing() ? null : String.valueOf(shadowOf(d).getTitle());
    }
}
