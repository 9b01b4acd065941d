/*
 * Feeds push messages to MyFirebaseMessagingService the way the platform does, as an intent whose
 * extras are the message data. It then checks the results in the event database, in the bodies the
 * test server received and in the notification manager. The server is started once for the whole
 * class, so the bodies it receives build up across tests. For that reason the checks pick out
 * values unique to the current test. Uploads happen off the main thread, so those checks poll with
 * LoginSteps.waitFor.
 */
package com.zenvirio.trucktax.eld;

import static com.zenvirio.trucktax.eld.LoginSteps.app;
import static com.zenvirio.trucktax.eld.LoginSteps.logIn;
import static com.zenvirio.trucktax.eld.LoginSteps.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.util.Base64;

import com.zenvirio.trucktax.eld.activity.DashboardActivity;
import com.zenvirio.trucktax.eld.cloudMessage.MyFirebaseMessagingService;
import com.zenvirio.trucktax.eld.dbHelper.EventDbHandler;
import com.zenvirio.trucktax.eld.obd.EldSteps;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Push messages reach the app's messaging service as Android delivers them (an
 * intent to the service declared for MESSAGING_EVENT) and change the driver's log, upload what
 * the server asks for, and register the push token.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

    @After
    public void leave() {
        // Runs after every test to leave the ELD session that the test may have opened.
        EldSteps.leave();
    }

    @BeforeClass
    public static void startServer() throws Exception {
        // The server must be running before any test logs in, because login itself goes to it.
        ServerStandInProcess.ensureStarted();
    }

    /** A message as Firebase hands it to the service: its data are the intent's extras. */
    private static void deliver(String messageId, String... data) {
        // The data arguments are key/value pairs; for example, "module", "MODULE_EVENT_LOGS"
        // becomes the extra module=MODULE_EVENT_LOGS. An odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("google.message_id", messageId).putExtra("from", "100000000000");
        for (int i = 0; i < data.length; i += 2) {
            intent.putExtra(data[i], data[i + 1]);
        }
        // A fresh service is set up for each message, and handleIntent processes the RECEIVE
        // action as the platform's delivery would.
        Robolectric.setupService(MyFirebaseMessagingService.class).handleIntent(intent);
    }

    @Test
    public void dutyStatusPushForLoggedInDriverIsLogged() throws Exception {
        // Opens the dashboard with the intent returned by the login, so the messages arrive while
        // a driver is logged in.
        Robolectric.buildActivity(DashboardActivity.class, logIn()).setup();
        String userId = app().getDriverDetails().getString("userId");

        // Carries the logged-in driver's userId, so the message applies to this driver's log.
        deliver("m-duty", "module", "MODULE_EVENT_LOGS", "slotValue", "sleeper berth", "userId", userId);

        // the last duty status is sleeper berth (code 2), entered as the driver's (origin 2)
        assertArrayEquals(new int[]{2, 2}, new EventDbHandler(app()).getLastDutyStatus());

        // a message with the slot data alone (no module) is logged too
        deliver("m-slot", "slotValue", "off duty", "userId", userId);
        // Off duty ends up as code 1, still with origin 2.
        assertArrayEquals(new int[]{1, 2}, new EventDbHandler(app()).getLastDutyStatus());
    }

    @Test
    public void requestDbPushUploadsTheNamedDatabase() throws Exception {
        logIn();

        // messageId 4242 comes back as the upload's requestId, which is how the upload is found
        // below.
        deliver("m-db", "module", "MODULE_REQUEST_DB", "action", "truckTaxEld", "messageId", "4242");

        String path = "v11/Eld/saveMobileDataRequest";
        waitFor(() -> received(path).contains("4242"));
        JSONArray uploads = new JSONArray(received(path));
        JSONObject upload = null;
        // Scans every body received on the path and keeps one with requestId 4242, because the
        // shared server may hold uploads from other tests.
        for (int i = 0; i < uploads.length(); i++) {
            if (uploads.getJSONObject(i).optInt("requestId") == 4242) upload = uploads.getJSONObject(i);
        }
        assertEquals("truckTaxEld", upload.getString("fileName"));
        byte[] sent = Base64.decode(upload.getString("data"), Base64.DEFAULT);
        byte[] file = java.nio.file.Files.readAllBytes(app().getDatabasePath("truckTaxEld").toPath());
        // The first 15 bytes are the SQLite header text, and the length equals the file's size, so
        // the whole database file was sent.
        assertEquals("SQLite format 3", new String(Arrays.copyOf(sent, 15), StandardCharsets.US_ASCII));
        assertEquals(file.length, sent.length);
    }

    @Test
    public void tokensIssuedBeforeAndAfterLoginAreRegisteredWithTheServer() throws Exception {
        // nanoTime makes the token unique among the tests sharing the server, so contains matches
        // only this test's registration.
        String early = "early-" + System.nanoTime();
        // A token issued before login must still be registered once a driver logs in.
        MyFirebaseMessagingService.Companion.setToken(early);
        logIn();
        waitFor(() -> received("v11/Eld/saveMobileNotificationToken").contains(early));
        String token = "token-" + System.nanoTime();

        // A NEW_TOKEN intent is delivered the way the platform reports a refreshed token.
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", token));

        String path = "v11/Eld/saveMobileNotificationToken";
        waitFor(() -> received(path).contains(token));
        JSONArray sent = new JSONArray(received(path));
        // The last body is the newest registration: appId carries the token, userId the logged-in
        // driver and deviceUid the uuid stored in preferences.
        JSONObject last = sent.getJSONObject(sent.length() - 1);
        assertEquals(token, last.getString("appId"));
        assertEquals("7001", last.get("userId").toString());
        assertEquals("Android", last.getString("appType"));
        assertEquals(app().getPrefManager().get("uuid", ""), last.getString("deviceUid"));
    }

    @Test
    public void highPriorityNotificationShowsOnItsChannelWithTheAppIcon() {
        NotificationManager manager = app().getSystemService(NotificationManager.class);

        // Called directly on a set-up service, with no login and no message.
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .createHighPriorityNotification(app(), "Duty status", "Changed by your carrier", 7);

        Notification shown = shadowOf(manager).getNotification(100100);
        // Checks the posted notification's channel, that the channel was created with high
        // importance, the small icon and the body text.
        assertEquals("0017", shown.getChannelId());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, manager.getNotificationChannel("0017").getImportance());
        assertEquals(R.drawable.eld_hos_new, shown.getSmallIcon().getResId());
        assertEquals("Changed by your carrier", shown.extras.getString(Notification.EXTRA_TEXT));
    }

    /**
     * Same wrapper as in the other tests, turning checked exceptions into AssertionError so the
     * call can be used inside waitFor lambdas.
     */
    private static String received(String path) {
        try {
            return ServerStandInProcess.received(path);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
