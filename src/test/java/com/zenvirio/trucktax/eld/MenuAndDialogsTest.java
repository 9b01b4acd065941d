/*
 * Drives the dashboard's toolbar menu, the rule chooser and the border-crossing notice through
 * Robolectric after a login done by HosTestSupport. Each test checks both the dialogs shown and
 * what changed in preferences, driver details, the databases and the test server. Each test first
 * builds a DashboardActivity. It then uses waitFor to let the main looper and background work run
 * until data from the server is present, such as support details, the rule master list or an empty
 * upload queue, and only then taps anything. The app field keeps the logged-in controller so that
 * its one-second loop can be stopped after every test.
 */
package com.zenvirio.trucktax.eld;

import static com.zenvirio.trucktax.eld.HosTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.location.Address;
import android.location.Geocoder;
import android.view.Menu;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zenvirio.trucktax.eld.activity.DashboardActivity;
import com.zenvirio.trucktax.eld.activity.fragment.DiagnosticMalfunctionSheetFragment;
import com.zenvirio.trucktax.eld.bean.enums.EventType;
import com.zenvirio.trucktax.eld.dbHelper.EventDbHandler;
import com.zenvirio.trucktax.eld.dbHelper.PushLogDbHelper;
import com.zenvirio.trucktax.eld.dbHelper.SupportDetailsHelper;
import com.zenvirio.trucktax.eld.service.AppControllerApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Locale;

/** The toolbar menu's help, malfunction sheet and sync; the rule chooser; the border-crossing notice. */
@RunWith(RobolectricTestRunner.class)
public class MenuAndDialogsTest {

    /**
     * JUnit makes a new instance for each test, so this is null until that test logs in, and
     * stopCounter skips it in that case.
     */
    private AppController app;

    @After
    public void stopCounter() {
        if (app != null) app.getApplicationCounter().stopOneSecondLoop();
    }

    @Test
    public void menuShowsHelpFromTheServerTheMalfunctionSheetAndTheSyncDialog() throws Exception {
        app = HosTestSupport.logIn();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        Menu menu = ((Toolbar) dashboard.findViewById(R.id.toolbar)).getMenu();
        // Waits until the support details from the server are stored and the help item has become
        // visible, so the help dialog has content to show.
        waitFor(() -> new SupportDetailsHelper(app).getSupportDetails() != null && menu.findItem(R.id.dash_action_help).isVisible());

        menu.performIdentifierAction(R.id.dash_action_help, 0);
        // The help message must contain the English support line that the server returned.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("english: 8885550123"));

        menu.performIdentifierAction(R.id.dash_action_malfunction, 0);
        // Idling the main looper lets the sheet's fragment transaction run before the fragment
        // list is searched.
        ShadowLooper.idleMainLooper();
        assertTrue(dashboard.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DiagnosticMalfunctionSheetFragment));

        menu.performIdentifierAction(R.id.dash_sync, 0);
        // The sync item stays disabled while the refresh-or-sync dialog is open, and is enabled
        // again only after that dialog is dismissed and the looper runs.
        assertFalse(menu.findItem(R.id.dash_sync).isEnabled());
        Dialog refreshOrSync = ShadowDialog.getLatestDialog();
        refreshOrSync.findViewById(R.id.sync_button).performClick();
        ShadowLooper.idleMainLooper();
        // With nothing waiting to be sent, the sync button leads to an alert titled
        // sync_events_title.
        assertEquals(dashboard.getString(R.string.sync_events_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        refreshOrSync.dismiss();
        ShadowLooper.idleMainLooper();
        assertTrue(menu.findItem(R.id.dash_sync).isEnabled());
    }

    @Test
    public void syncDialogTotalCountsAnEditedEventWaitingToBeSent() throws Exception {
        app = HosTestSupport.logIn();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Records an off-duty-not-driving event with a known comment, so the SQL update below can
        // find it by that comment.
        app.getStEventDutyStatusEds().setOtherReadings(new JSONObject().put("eventComments", "menu edit"), EventType.OdNotDriving);
        app.getStEventDutyStatusEds().initEventEds();
        PushLogDbHelper queue = new PushLogDbHelper(app);
        // Waits until the queue has nothing left to send and at least one entry is complete,
        // meaning the new event was uploaded once.
        waitFor(() -> queue.getRemainingSyncCount() == 0 && queue.getRemainingSyncCount("complete") > 0);
        // What the edit screens store: the synced event changed, to be sent again.
        new EventDbHandler(app).getWritableDatabase().execSQL("UPDATE events SET syncStatus = 'update', reqTimestamp = 0 WHERE eventComments = 'menu edit'");

        app.getMenu().performIdentifierAction(R.id.dash_sync, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.sync_button).performClick();
        // The message is sync_events_pending formatted with 1 and 1, so the one edited event is
        // counted even though the push queue had been emptied.
        assertEquals(dashboard.getString(R.string.sync_events_pending, 1, 1), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void manualRuleChangeQueuesTheRequestAndSwitchesTheRule() throws Exception {
        app = HosTestSupport.logIn();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        // Waits until the stored rule master list contains rule "4", so the chooser has rules to
        // offer.
        waitFor(() -> app.getPrefManager().get(AppControllerApi.RULE_MASTER_LIST, "[]").contains("\"4\""));

        dashboard.findViewById(R.id.duty_cycle_toggle).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        ListView rules = chooser.findViewById(R.id.choose_rule_list);
        // populateItems makes the ListView create its rows, so the adapter count and the item
        // click work without a layout pass.
        shadowOf(rules).populateItems();
        assertEquals(2, rules.getAdapter().getCount());
        // Position 1 is the second of the two rules, and the asserts below show it to be rule "5".
        shadowOf(rules).performItemClick(1);
        chooser.findViewById(R.id.rule_confirm_confirm).performClick();
        ShadowLooper.idleMainLooper();

        // After confirming, the driver's Canadian rule id and the current rule are both "5", and
        // the country code is "CA".
        assertEquals("5", app.getDriverDetails().optString("ruleIdCanada"));
        assertEquals("CA", app.getPrefManager().get("countryCode", ""));
        assertEquals("5", app.getVc().getRule().getRuleId());
        // The change must also reach the server on updateRuleByDriver, which happens off the main
        // thread and so needs waitFor.
        waitFor(() -> received("v11/Eld/updateRuleByDriver").contains("\"5\""));
    }

    /** Places north of the 49th parallel in Canada, the rest in the US. */
    @Implements(Geocoder.class)
    public static class BorderGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.ENGLISH);
            address.setCountryCode(latitude > 49 ? "CA" : "US");
            return List.of(address);
        }
    }

    @Test
    @Config(shadows = BorderGeocoder.class)
    public void crossingIntoCanadaShowsTheNoticeAndSwitchesToItsRule() throws Exception {
        app = HosTestSupport.logIn();
        app.getAppControllerApi().getRuleList(app);
        // Waits, as in the manual test, until the requested rule list holds rule "4".
        waitFor(() -> app.getPrefManager().get(AppControllerApi.RULE_MASTER_LIST, "[]").contains("\"4\""));
        // Sets the OBD stream to a point north of 49, so the shadow geocoder reports Canada when
        // the dashboard looks it up.
        app.getObdController().getStreamBean().setLatitude("49.2827");
        app.getObdController().getStreamBean().setLongitude("-123.1207");

        Robolectric.buildActivity(DashboardActivity.class).setup();
        // The latest dialog must be the notice, identified by its cross_border_to_value view, not
        // just any dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.cross_border_to_value) != null);
        Dialog notice = ShadowDialog.getLatestDialog();
        // The notice shows the move from rule "1" to rule "4", and the country code has switched
        // to CA.
        assertEquals("1", ((TextView) notice.findViewById(R.id.cross_border_from_value)).getText().toString());
        assertEquals("4", ((TextView) notice.findViewById(R.id.cross_border_to_value)).getText().toString());
        assertEquals("CA", app.getPrefManager().get("countryCode", ""));
    }

    /**
     * Turns the checked exception from ServerStandInProcess.received into an AssertionError, so
     * the call fits inside BooleanSupplier lambdas, which cannot throw checked exceptions.
     */
    private static String received(String path) {
        try {
            return ServerStandInProcess.received(path);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
