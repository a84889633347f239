/*
 * Adds the ride-tracking worker's factory to Hilt's worker-factory map, keyed by the worker's
 * fully qualified class name, so WorkManager can resolve it by that name.
 */
package se.talrolor.garraro.data.workers;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@Module
public interface RideTrackingFileUploadWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("se.talrolor.garraro.data.workers.RideTrackingFileUploadWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(RideTrackingFileUploadWorker_AssistedFactory factory);
}
