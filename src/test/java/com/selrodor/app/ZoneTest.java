/*
 * Exercises ZoneActivity against StubServer. One test loads a zone's ranking list, checks its
 * order and checks the player that a row opens. The other edits the quick-access row of chosen
 * zones through a dialog and checks that the choice survives reopening the screen.
 */
package com.selrodor.app;

import static com.selrodor.app.MainActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.StubServer;

/** Zones: a zone's ranking from the stand-in, and the saved quick-access zones. */
@RunWith(RobolectricTestRunner.class)
public class ZoneTest {
    @Test
    public void zoneRankingListsMostViewedFirstAndOpensThePlayer() throws Exception {
        StubServer.start();
        ZoneActivity zone = Robolectric.buildActivity(ZoneActivity.class).setup().get();
        zone.showRankList(1); // 国创
        // The ranking loads in the background, so the test polls until the content holds its three
        // rows before reading them.
        waitFor(() -> zone.content.getChildCount() == 3);
        String shown = SiteApiTest.texts(zone.content);
        // The title that must sort first has to have the lower index in the joined text; if the
        // order is wrong, the whole text is printed as the failure message.
        assertTrue(shown, shown.indexOf("独立游戏开发日志 第12期") < shown.indexOf("用像素画一只会走路的猫"));
        zone.content.getChildAt(1).performClick();
        // Clicking the second row must start PlayActivity carrying that row's bvid.
        Intent play = shadowOf(zone).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("BV1stub0008x", play.getStringExtra("bvid"));
    }

    @Test
    public void tickedZonesStayUnderQuickAccess() {
        ZoneActivity zone = Robolectric.buildActivity(ZoneActivity.class).setup().get();
        ((ViewGroup) zone.content.getChildAt(1)).getChildAt(0).performClick(); // ＋  编辑
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getListView().performItemClick(null, 1, 1); // 国创
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 完成
        // The main looper is idled so any work queued by the dialog's button runs before the row
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SiteApiTest.texts(zone.content.getChildAt(1)).contains("国创"));

        // A new activity instance must show the same zone, so the choice has to come back from
        // storage, not from the first screen's views.
        ZoneActivity reopened = Robolectric.buildActivity(ZoneActivity.class).setup().get();
        String quick = SiteApiTest.texts(reopened.content.getChildAt(1));
        assertTrue(quick, quick.contains("国创\n") && quick.contains("编辑"));
    }
}
