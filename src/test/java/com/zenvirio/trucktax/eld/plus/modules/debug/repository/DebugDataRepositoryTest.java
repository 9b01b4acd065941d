/*
 * Stores debug lines through DebugDataRepository, whose writes finish asynchronously, so the test
 * polls getRemainingSyncCount for user 7001 between steps. The first add has company 0 and the
 * second has company 501. The record returned with the lines is the 501 one, and afterwards one
 * record is still counted.
 */
package com.zenvirio.trucktax.eld.plus.modules.debug.repository;

import static org.junit.Assert.assertEquals;

import com.zenvirio.trucktax.eld.AppController;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The Room database "eldplus.db" stores a debug record through DebugDataRepository and gives it back
 * as the next record to send; a record without a company is dropped on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugDataRepositoryTest {

    @Test
    public void storedDebugLinesComeBackAsNextRecordOfTheUser() throws Exception {
        DebugDataRepository repository = new DebugDataRepository(RuntimeEnvironment.getApplication());
        // addDebugData takes the user and company from these static AppController fields, so they
        // are set before each add.
        AppController.userId = 7001;
        AppController.companyId = 0;
        repository.addDebugData(new ArrayList<>(Arrays.asList("no company")), null);
        // Polls up to 100 times at 50 ms, about five seconds, until the first record is counted.
        // Only then is the second record added.
        for (int i = 0; i < 100 && repository.getRemainingSyncCount(7001) < 1; i++) {
            Thread.sleep(50);
        }
        AppController.companyId = 501;
        repository.addDebugData(new ArrayList<>(Arrays.asList("speed 0", "engine on")), null);

        JSONObject next = new JSONObject();
        for (int i = 0; i < 100 && !next.has("debugText"); i++) {
            Thread.sleep(50);
            // The record is read only once both adds are counted.
            if (repository.getRemainingSyncCount(7001) == 2) {
                next = repository.getDebugDataJson();
            }
        }
        // Each line ends with CRLF, including the last, so "speed 0" and "engine on" become "speed
        // 0\r\nengine on\r\n".
        assertEquals("speed 0\r\nengine on\r\n", next.getString("debugText"));
        assertEquals(501, next.getInt("companyId"));
        // After the read, the count drops from 2 to 1.
        assertEquals(1, repository.getRemainingSyncCount(7001));
    }
}
