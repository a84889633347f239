/*
 * Puts the free-trial notification worker's factory into Hilt's worker-factory map, keyed by the
 * worker's fully qualified class name, which is how WorkManager looks the worker up.
 */
package se.talrolor.garraro.data.workers;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.Module;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@Module
public interface ScheduledFreeTrialNotificationWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("se.talrolor.garraro.data.workers.ScheduledFreeTrialNotificationWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(ScheduledFreeTrialNotificationWorker_AssistedFactory factory);
}
