package com.zenvirio.trucktax.eld.plus.modules.proactive.workmanager;

import dagger.Module;

/**
 * Hilt's worker module for ProactiveViolationSyncWorkManager; it binds the worker's assisted factory into the map that
 * HiltWorkerFactory reads once the worker is in this program, and binds nothing until then.
 */
@Module
public interface ProactiveViolationSyncWorkManager_HiltModule {
}
