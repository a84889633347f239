/*
 * Hilt factory for ScheduledFreeTrialNotificationWorker, built from the Context and
 * WorkerParameters that WorkManager supplies.
 */
package se.talrolor.garraro.data.workers;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface ScheduledFreeTrialNotificationWorker_AssistedFactory extends WorkerAssistedFactory<ScheduledFreeTrialNotificationWorker> {
}
