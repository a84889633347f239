/*
 * Hilt factory that builds RideTrackingFileUploadWorker from the Context and WorkerParameters that
 * WorkManager supplies.
 */
package se.talrolor.garraro.data.workers;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface RideTrackingFileUploadWorker_AssistedFactory extends WorkerAssistedFactory<RideTrackingFileUploadWorker> {
}
