/*
 * Runs as a WorkManager job that uploads the ride-tracking file named under TRACKING_FILE_NAME
 * from the app's files directory through StorageManager, and waits on its callback inside the
 * coroutine. A missing name, a missing file or no signed-in user ends the job in failure. A failed
 * upload asks WorkManager to retry, and a successful one deletes the local file and succeeds.
 */
package se.talrolor.garraro.data.workers

import android.content.Context
import android.net.Uri
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.Lazy
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.managers.StorageManager
import se.talrolor.garraro.data.repositories.TrackedRidesRepository

/**
 * Uploads one ride-tracking file; a failed upload is retried.
 */
@HiltWorker
class RideTrackingFileUploadWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted parameters: WorkerParameters,
    private val trackedRidesRepository: Lazy<TrackedRidesRepository>,
    private val sharedPrefManager: SharedPrefManager,
) : CoroutineWorker(context, parameters) {

    override suspend fun doWork(): Result {
        val fileName = inputData.getString(TRACKING_FILE_NAME) ?: return Result.failure()
        val file = File(applicationContext.filesDir, fileName)
        if (!file.exists() || AuthManager.currentUser?.uid == null) return Result.failure()
        val isUploaded = suspendCancellableCoroutine { continuation ->
            StorageManager.uploadTrackingFile(fileName, Uri.fromFile(file), { continuation.resume(it) })
        }
        if (!isUploaded) return Result.retry()
        file.delete()
        return Result.success()
    }

    companion object {
        /**
         * Input-data key that the enqueuing code must use for the file name; without it, doWork
         * fails at once.
         */
        const val TRACKING_FILE_NAME = "TRACKING_FILE_NAME"
    }
}
