package com.zenvirio.trucktax.eld.common.listener;

import com.zenvirio.trucktax.eld.AppController;

/**
 * Told when an hours-of-service limit is about to be reached, so the screen can warn the driver.
 */
public interface ViolationPopupListner {
    void violationPopUp(AppController.ProactiveViolationType timeLeft, AppController.ViolationType violationType);
}
