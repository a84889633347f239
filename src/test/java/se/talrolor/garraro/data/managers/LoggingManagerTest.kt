/*
 * Follows crash-detection samples from LoggingManager.write into a CSV log file, then through
 * uploadLogfile handing that file to CrashLogFileUploadWorker, to the worker deleting it.
 * WorkManager is set up for tests with a worker factory that builds the upload worker around this
 * test's SharedPrefManager. SharedPrefManager holds the current file name and the list of files
 * being uploaded.
 */
package se.talrolor.garraro.data.managers

import android.content.Context
import androidx.hilt.work.WorkerAssistedFactory
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import java.io.File
import javax.inject.Provider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.talrolor.garraro.data.idleMainLooper
import se.talrolor.garraro.data.startFirebaseWithNewUser
import se.talrolor.garraro.data.model.CrashDetectionSample
import se.talrolor.garraro.data.workers.CrashLogFileUploadWorker
import se.talrolor.garraro.data.workers.CrashLogFileUploadWorker_AssistedFactory

@RunWith(RobolectricTestRunner::class)
class LoggingManagerTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val sharedPrefManager = SharedPrefManager(context)

    /**
     * Only the timestamp and latitude vary; the other readings are fixed, so columns can be
     * checked by position.
     */
    private fun sample(timestamp: Long, latitude: Double) =
        CrashDetectionSample(timestamp, 0.1f, 9.8f, 0.2f, 0f, 0f, 0.01f, latitude, 18.06, 12.0, 8.5f)

    private fun initializeWorkManager() {
        // Builds the worker factory from a map keyed by the worker's class name, whose entry
        // creates CrashLogFileUploadWorker with this test's SharedPrefManager.
        val factory = CrashLogFileUploadWorker_AssistedFactory { workerContext, parameters ->
            CrashLogFileUploadWorker(workerContext, parameters, sharedPrefManager)
        }
        val workerFactory = WorkerFactoryModule_ProvideFactoryFactory.provideFactory(
            mapOf<String, Provider<WorkerAssistedFactory<out ListenableWorker>>>(
                CrashLogFileUploadWorker::class.java.name to Provider { factory }
            )
        )
        // SynchronousExecutor runs WorkManager's own bookkeeping on the calling thread, so
        // enqueued work is visible at once.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context,
            Configuration.Builder().setWorkerFactory(workerFactory).setExecutor(SynchronousExecutor()).build(),
        )
    }

    @Test
    fun aCrashLogIsWrittenAndHandedToTheUploadWorker() {
        initializeWorkManager()
        startFirebaseWithNewUser()
        val loggingManager = LoggingManager(context, sharedPrefManager)

        loggingManager.write(arrayListOf(sample(1, 59.3)))
        loggingManager.write(arrayListOf(sample(2, 59.3), sample(3, 59.4)))
        val fileName = sharedPrefManager.getCurrentLogFileName()!!
        val lines = File(context.filesDir, fileName).readLines()
        // Two calls writing three samples give five lines: two before the data, which starts at
        // index 2.
        assertEquals(5, lines.size)
        assertEquals("1;0.1;9.8;0.2;0.0;0.0;0.01;59.3;18.06;12.0;8.5", lines[2])
        // Sample 2 has the same latitude as sample 1 from the earlier call, and its four location
        // columns are empty. Sample 3 has a new latitude and is written in full.
        assertEquals("2;0.1;9.8;0.2;0.0;0.0;0.01;;;;", lines[3])
        assertEquals("3;0.1;9.8;0.2;0.0;0.0;0.01;59.4;18.06;12.0;8.5", lines[4])

        // uploadLogfile puts the file name on the uploading list and enqueues a worker tagged with
        // its class name.
        loggingManager.uploadLogfile()
        assertEquals(listOf(fileName), sharedPrefManager.getUploadingLogFileNames())
        // Samples written after the hand-over go to a new file.
        loggingManager.write(arrayListOf(sample(4, 59.4)))
        assertNotEquals(fileName, sharedPrefManager.getCurrentLogFileName())

        val workManager = WorkManager.getInstance(context)
        val upload = workManager.getWorkInfosByTag(CrashLogFileUploadWorker::class.java.name).get().single()
        // The upload waits on its constraints; marking them met lets it run.
        WorkManagerTestInitHelper.getTestDriver(context)!!.setAllConstraintsMet(upload.id)
        // Polls for up to 10 s, idling the main looper each round so tasks posted there can run.
        val deadline = System.currentTimeMillis() + 10_000
        while (!workManager.getWorkInfoById(upload.id).get()!!.state.isFinished && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            idleMainLooper()
        }

        assertEquals(WorkInfo.State.SUCCEEDED, workManager.getWorkInfoById(upload.id).get()!!.state)
        // On success the worker deletes the file and empties the uploading list.
        assertFalse(File(context.filesDir, fileName).exists())
        assertEquals(emptyList<String>(), sharedPrefManager.getUploadingLogFileNames())
    }
}
