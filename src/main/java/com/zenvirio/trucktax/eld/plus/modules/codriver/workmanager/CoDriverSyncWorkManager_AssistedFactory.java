/*
 * Lets HiltWorkerFactory create CoDriverSyncWorkManager from the context and params, while Hilt
 * supplies the repository.
 */
package com.zenvirio.trucktax.eld.plus.modules.codriver.workmanager;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface CoDriverSyncWorkManager_AssistedFactory extends WorkerAssistedFactory<CoDriverSyncWorkManager> {
}
