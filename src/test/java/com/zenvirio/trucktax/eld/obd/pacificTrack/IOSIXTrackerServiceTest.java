/*
 * Connects the dashboard to the ELD and picks up the service start that this causes. Robolectric
 * only records the start, so the test builds IOSIXTrackerService from that same intent and runs
 * one start command. It then checks the foreground notification's title and the activity its tap
 * opens. Finally it disconnects and waits for the service to leave the foreground.
 */
package com.zenvirio.trucktax.eld.obd.pacificTrack;

import static com.zenvirio.trucktax.eld.obd.EldSteps.app;
import static com.zenvirio.trucktax.eld.obd.EldSteps.connect;
import static com.zenvirio.trucktax.eld.obd.EldSteps.loggedInDashboard;
import static com.zenvirio.trucktax.eld.obd.EldSteps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;

import com.zenvirio.trucktax.eld.R;
import com.zenvirio.trucktax.eld.activity.DashboardActivity;
import com.zenvirio.trucktax.eld.obd.OBDController;
import com.zenvirio.trucktax.eld.obd.EldSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Connecting to the ELD starts the device-connected foreground service; its notification
 * opens the dashboard, and the foreground state ends when the link drops.
 */
@RunWith(RobolectricTestRunner.class)
public class IOSIXTrackerServiceTest {

    /**
     * Runs EldSteps.leave after each test, so the connection made here does not carry over.
     */
    @After
    public void leave() {
        EldSteps.leave();
    }

    @Test
    public void connectStartsForegroundServiceUntilTheLinkDrops() throws Exception {
        DashboardActivity dashboard = loggedInDashboard();
        OBDController obd = connect(dashboard);
        // Robolectric queues started services without running them, so the test polls the queue
        // until connect has put one there.
        waitFor(() -> shadowOf(app()).peekNextStartedService() != null);
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(IOSIXTrackerService.class.getName(), started.getComponent().getClassName());

        // startCommand(0, 1) passes no flags and start id 1. Calling it runs the code that posts
        // the foreground notification read next.
        IOSIXTrackerService service = Robolectric.buildService(IOSIXTrackerService.class, started).create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals(app().getString(R.string.device_connected), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The notification's content intent is a PendingIntent. Its saved intent shows which
        // screen a tap would open.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(DashboardActivity.class.getName(), tap.getComponent().getClassName());

        obd.disconnectELD();
        // The disconnect has to end the foreground state on its own; the test never stops the
        // service.
        waitFor(() -> shadowOf(service).isForegroundStopped());
    }
}
