package com.zenvirio.trucktax.eld.plus.modules.truckntrailer.workmanager;

import dagger.Module;

/**
 * Hilt's worker module for SelectTractorTrailerSyncWorkManager; it binds the worker's assisted factory into the map that
 * HiltWorkerFactory reads once the worker is in this program, and binds nothing until then.
 */
@Module
public interface SelectTractorTrailerSyncWorkManager_HiltModule {
}
