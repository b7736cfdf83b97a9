/*
 * Follows one update from first check to posted notification. Uploader 20004 is unfollowed so the
 * first FollowNotifier.checkFollowedUpdates stores a mark without its video, then followed again.
 * Boot is then simulated through FollowTickReceiver, the scheduled alarm is read, and its intent
 * is delivered to the receiver again. The notification must open PlayActivity for that uploader's
 * video, and a further check must not add a second one. tearDown restores the follow and clears
 * the cookies.
 */
package com.selrodor.app;

import static com.selrodor.app.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Arrays;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import stubs.StubServer;
import unnamed.FollowNotifier;

/** Follow-update notifications: boot arms the alarm, its tick checks the feed and notifies once. */
@RunWith(RobolectricTestRunner.class)
public class FollowNotifierTest {
    @Before
    public void setUp() throws Exception {
        Map<String, String> s = StubServer.start().issueSession();
        WebApiClient.setSession(s.get("SESSDATA"), s.get("bili_jct"), s.get("DedeUserID"));
    }

    @After
    public void tearDown() throws Exception {
        // Follows 20004 again so later tests start from the followed state, even when this test
        // failed midway.
        WebApiClient.setFollow(20004L, true);
        WebApiClient.cookies.clear();
    }

    @Test
    public void aNewerFollowedVideoNotifiesOnceOnTheTick() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        SettingsStore.setFollowNotify(app, true);
        WebApiClient.setFollow(20004L, false); // it has the newest video of all
        FollowNotifier.checkFollowedUpdates(app); // the first check only sets the mark
        // The stored mark is the newest time among the followed uploaders while 20004 is left out.
        assertEquals(1765864000L, FollowNotifier.getPrefs(app).getLong(FollowNotifier.KEY_LAST_TS, 0));

        WebApiClient.setFollow(20004L, true);
        // Zeroing the last-check time makes the next check run as if the previous one were long
        // past.
        aMinuteLater(app);
        // The phone's part: boot reaches the receiver the manifest names, which arms the alarm,
        // and the alarm's tick goes to the receiver again.
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // The first receiver resolved for the boot broadcast must be FollowTickReceiver, and the
        // package must request the boot permission, or the phone would never reach it.
        ResolveInfo r = app.getPackageManager().queryBroadcastReceivers(boot, 0).get(0);
        assertEquals(FollowTickReceiver.class.getName(), r.activityInfo.name);
        assertTrue(Arrays.asList(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions).contains("android.permission.RECEIVE_BOOT_COMPLETED"));
        new FollowTickReceiver().onReceive(app, boot);
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm first = alarms.getNextScheduledAlarm();
        // The boot alarm must fire about one minute ahead; the 5000 ms delta absorbs time spent
        // between scheduling and this read.
        assertEquals(60_000L, first.triggerAtTime - System.currentTimeMillis(), 5000);
        PendingIntent tick = first.operation;
        // Set before the tick so the rescheduled alarm can be checked against 60 minutes (3600000
        // ms).
        SettingsStore.setFollowInterval(app, 60);
        // Hands the alarm's saved intent to a new receiver, as the system would when the alarm
        // fires.
        new FollowTickReceiver().onReceive(app, shadowOf(tick).getSavedIntent());
        // After a check the next alarm waits the chosen interval.
        assertEquals(60 * 60_000L, alarms.getNextScheduledAlarm().triggerAtTime - System.currentTimeMillis(), 5000);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Polled because the notification may be posted after onReceive returns.
        waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(PlayActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("BV1stub0012x", open.getStringExtra("bvid"));

        aMinuteLater(app);
        FollowNotifier.checkFollowedUpdates(app);
        // A repeated check with no newer video must not post a second notification.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    static void aMinuteLater(Context app) {
        // commit writes synchronously, so the zeroed value is stored before the next check reads
        // it.
        FollowNotifier.getPrefs(app).edit().putLong(FollowNotifier.KEY_LAST_CHECK, 0).commit();
    }
}
