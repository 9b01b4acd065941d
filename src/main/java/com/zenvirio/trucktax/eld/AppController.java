package com.zenvirio.trucktax.eld;

import androidx.hilt.work.HiltWorkerFactory;

import com.zenvirio.trucktax.eld.common.PrefManager;
import com.zenvirio.trucktax.eld.plus.modules.debug.repository.DebugDataRepository;
import com.zenvirio.trucktax.eld.plus.modules.extraevents.repository.DriverDataRepository;
import com.zenvirio.trucktax.eld.plus.modules.extraevents.repository.FuelDataRepository;
import com.zenvirio.trucktax.eld.plus.modules.proactive.repository.ProActiveRepository;

import javax.inject.Inject;

/**
 * The app's Application: builds its parts at start and hands them to the screens, services and
 * counters.
 */
public class AppController extends Hilt_AppController {
    public static long userId;
    public static int companyId;

    @Inject
    HiltWorkerFactory workerFactory;
    @Inject
    FuelDataRepository fuelDataRepository;
    @Inject
    DriverDataRepository driverDataRepository;
    @Inject
    DebugDataRepository debugDataRepository;
    @Inject
    ProActiveRepository proActiveRepository;

    private PrefManager prefManager;

    @Override
    public void onCreate() {
        super.onCreate();
        prefManager = new PrefManager(this);
        userId = prefManager.getUserId();
        companyId = (int) prefManager.getCompanyId();
    }

    public PrefManager getPrefManager() {
        return prefManager;
    }
}
