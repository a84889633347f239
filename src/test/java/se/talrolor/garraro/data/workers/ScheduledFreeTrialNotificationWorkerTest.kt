/*
 * Runs ScheduledFreeTrialNotificationWorker three times through Hilt's worker factory, built by
 * hand with the real SharedPrefManager, and counts the posted notifications after each run. Every
 * run must return success, whether or not it shows a notification. State carries over between
 * steps: the free trial flag set in the second step stays set for the third. Notifications also
 * pile up in the shadow NotificationManager, so the final single() check holds only because the
 * first two runs posted nothing.
 */
package se.talrolor.garraro.data.workers

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import androidx.hilt.work.WorkerAssistedFactory
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import se.talrolor.garraro.R
import se.talrolor.garraro.data.managers.SharedPrefManager

@RunWith(RobolectricTestRunner::class)
class ScheduledFreeTrialNotificationWorkerTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val sharedPrefManager = SharedPrefManager(context)
    private val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))

    private fun runWorker() = runBlocking {
        // The assisted factory is a lambda that passes in the test's SharedPrefManager, so the
        // worker reads the same preferences the test writes.
        val factory = ScheduledFreeTrialNotificationWorker_AssistedFactory { workerContext, parameters ->
            ScheduledFreeTrialNotificationWorker(workerContext, parameters, sharedPrefManager)
        }
        // The factory map is keyed by the worker's class name, and the Hilt worker factory uses
        // that key to find the assisted factory for the class TestListenableWorkerBuilder asks
        // for.
        val workerFactory = WorkerFactoryModule_ProvideFactoryFactory.provideFactory(
            mapOf<String, Provider<WorkerAssistedFactory<out ListenableWorker>>>(
                ScheduledFreeTrialNotificationWorker::class.java.name to Provider { factory }
            )
        )
        assertEquals(
            ListenableWorker.Result.success(),
            TestListenableWorkerBuilder<ScheduledFreeTrialNotificationWorker>(context)
                .setWorkerFactory(workerFactory)
                .build()
                .doWork(),
        )
    }

    @Test
    fun theReminderShowsOnlyDuringAFreeTrialWithNotificationsAllowed() {
        shadowOf(context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Permission is granted but no free trial is set, so nothing is shown.
        runWorker()
        assertEquals(0, notifications.allNotifications.size)

        sharedPrefManager.isCurrentlyFreeTrial = true
        shadowOf(context as Application).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The free trial is now on but permission is denied, so still nothing is shown.
        runWorker()
        assertEquals(0, notifications.allNotifications.size)

        shadowOf(context as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // With both conditions met, there is exactly one notification, carrying the free-trial
        // title string.
        runWorker()
        assertEquals(
            context.getString(R.string.free_trial_push_notification_title),
            shadowOf(notifications.allNotifications.single()).contentTitle,
        )
    }
}
