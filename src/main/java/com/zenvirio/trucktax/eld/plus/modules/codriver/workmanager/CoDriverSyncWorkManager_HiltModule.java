package com.zenvirio.trucktax.eld.plus.modules.codriver.workmanager;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

/**
 * Puts the co-driver sync worker's assisted factory into the map that HiltWorkerFactory reads.
 */
@Module
public interface CoDriverSyncWorkManager_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.zenvirio.trucktax.eld.plus.modules.codriver.workmanager.CoDriverSyncWorkManager")
  WorkerAssistedFactory<? extends ListenableWorker> bind(CoDriverSyncWorkManager_AssistedFactory factory);
}
