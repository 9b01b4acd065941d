/*
 * Checks the co-driver screen against drivers that LoginApiNew fetches from the server started in
 * startServer and stores through RoomDriverDataSource. The second test picks a driver, presses
 * Done, and reads the choice back through a CoDriverRepository that shares the Room data source.
 * It then waits for the sync worker's upload to reach the server. Reopening the screen shows
 * Remove, and a confirmed Remove stores co-driver id 0.
 */
package com.zenvirio.trucktax.eld.plus.modules.codriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.zenvirio.trucktax.eld.ScreenSteps.waitFor;
import static com.zenvirio.trucktax.eld.ScreenSteps.received;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.HosTestSupport;
import com.zenvirio.trucktax.eld.R;
import com.zenvirio.trucktax.eld.ServerStandInProcess;
import com.zenvirio.trucktax.eld.obd.EldSteps;
import com.zenvirio.trucktax.eld.plus.modules.codriver.presenter.CodriverActivity;
import com.zenvirio.trucktax.eld.plus.modules.codriver.repository.CoDriverRepository;
import com.zenvirio.trucktax.eld.plus.modules.codriver.repository.RoomCoDriverDataSource;
import com.zenvirio.trucktax.eld.plus.modules.codriver.repository.RoomDriverDataSource;
import com.zenvirio.trucktax.eld.plus.modules.codriver.workmanager.CoDriverTaskScheduler;
import com.zenvirio.trucktax.eld.service.LoginApiNew;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;


/**
 * A driver picks a co-driver from the company's drivers (fetched from the server stand-in) and
 * Done saves it, locally and to the stand-in through the sync worker; Remove, confirmed, saves "no
 * co-driver".
 */
@RunWith(RobolectricTestRunner.class)
public class CodriverActivityTest {

    @After
    public void leave() {
        EldSteps.leave();
    }

    /**
     * Starts the server once for the class, before any test sends it a request.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        ServerStandInProcess.ensureStarted();
    }

    @Test
    public void coDriverListHoldsTheCompanysDriversRightAfterLogin() throws Exception {
        AppController app = HosTestSupport.logIn();
        // Login fills the driver table with two drivers, yet the screen's list holds one item.
        waitFor(() -> new RoomDriverDataSource(app).getDrivers().size() == 2);
        RecyclerView list = Robolectric.buildActivity(CodriverActivity.class).setup().get().findViewById(R.id.rv_codrivers);
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void chosenCoDriverIsSavedAndRemoveSavesNoCoDriver() throws Exception {
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        // The user, the company and the driver details must be set before the driver-list request.
        app.getPrefManager().update("user_id", 7001L);
        app.getPrefManager().update("companyId", 501L);
        app.setDriverDetails(new JSONObject().put("companyId", 501));
        new LoginApiNew(app).getDriverListFromV11();
        waitFor(() -> new RoomDriverDataSource(app).getDrivers().size() == 2);
        // The phone is online, as the sync worker's network constraint asks.
        ConnectivityManager network = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), online);
        // This second repository is the test's own view of the stored selection. It is not the
        // instance the screen uses.
        CoDriverRepository coDrivers = new CoDriverRepository(new RoomCoDriverDataSource(app), new CoDriverTaskScheduler(app));

        CodriverActivity screen = Robolectric.buildActivity(CodriverActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_codrivers);
        // Gives the list a fixed 480 by 800 size and lays it out, so that its first row exists as
        // child 0 and can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        screen.findViewById(R.id.cv_done).performClick();
        // The choice is stored locally at once, before any upload: driver 7002 for user 7001.
        assertEquals(7002, coDrivers.getLastSelection(7001).getCodriverid());
        assertTrue(screen.isFinishing());
        // The upload goes through the scheduled worker and finishes later, so the test polls the
        // server's received body for the chosen id.
        waitFor(() -> received("v11/Eld/saveCodriver").contains("\"codriverid\":7002"));

        CodriverActivity again = Robolectric.buildActivity(CodriverActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_remove).getVisibility());
        again.findViewById(R.id.tv_remove).performClick();
        // Running the main looper lets the confirmation dialog show before it is looked up.
        ShadowLooper.idleMainLooper();
        View yes = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.logout_ok);
        yes.performClick();
        // A confirmed removal stores a selection with id 0, not an empty selection.
        assertEquals(0, coDrivers.getLastSelection(7001).getCodriverid());
    }
}
