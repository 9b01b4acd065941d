package com.zenvirio.trucktax.eld.plus.modules.codriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvirio.trucktax.eld.AppController;
import com.zenvirio.trucktax.eld.R;
import com.zenvirio.trucktax.eld.plus.modules.codriver.data.Driver;
import com.zenvirio.trucktax.eld.plus.modules.codriver.presenter.CodriverActivity;
import com.zenvirio.trucktax.eld.plus.modules.codriver.repository.CoDriverRepository;
import com.zenvirio.trucktax.eld.plus.modules.codriver.repository.RoomCoDriverDataSource;
import com.zenvirio.trucktax.eld.plus.modules.codriver.repository.RoomDriverDataSource;
import com.zenvirio.trucktax.eld.plus.modules.codriver.workmanager.CoDriverTaskScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/**
 * J38: a driver picks a co-driver from the company's drivers and Done saves it; Remove, confirmed,
 * saves "no co-driver".
 */
@RunWith(RobolectricTestRunner.class)
public class CodriverActivityTest {

    @Test
    public void chosenCoDriverIsSavedAndRemoveSavesNoCoDriver() {
        AppController app = (AppController) RuntimeEnvironment.getApplication();
        app.getPrefManager().update("user_id", 7001L);
        app.getPrefManager().update("companyId", 501L);
        new RoomDriverDataSource(app).saveDrivers(Arrays.asList(
                new Driver(7001, "Jake", "Miller", "jmiller", false, false),
                new Driver(7002, "Rosa", "Lopez", "rlopez", false, false)));
        CoDriverRepository coDrivers = new CoDriverRepository(new RoomCoDriverDataSource(app), new CoDriverTaskScheduler(app));

        CodriverActivity screen = Robolectric.buildActivity(CodriverActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_codrivers);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        screen.findViewById(R.id.cv_done).performClick();
        assertEquals(7002, coDrivers.getLastSelection(7001).getCodriverid());
        assertTrue(screen.isFinishing());

        CodriverActivity again = Robolectric.buildActivity(CodriverActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.tv_remove).getVisibility());
        again.findViewById(R.id.tv_remove).performClick();
        ShadowLooper.idleMainLooper();
        View yes = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.logout_ok);
        yes.performClick();
        assertEquals(0, coDrivers.getLastSelection(7001).getCodriverid());
    }
}
