/*
 * Runs as a WorkManager job that takes a file name, an optional user id and a delete flag from its
 * input data, then uploads that file from the app's files directory through StorageManager. The
 * upload's boolean result picks the outcome. A missing name, a missing file or no user ends in
 * failure. A failed upload asks for a retry, and a successful one deletes the file unless the flag
 * is false. The missing-file or missing-user case and success both remove the name from
 * SharedPrefManager's list of uploading log files, while a retry keeps it there.
 */
package se.talrolor.garraro.data.workers

import android.content.Context
import android.net.Uri
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.io.File
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.managers.StorageManager

/**
 * Uploads one crash-detection log file, as LoggingManager hands it on; a failed upload is retried.
 */
@HiltWorker
class CrashLogFileUploadWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted parameters: WorkerParameters,
    private val sharedPrefManager: SharedPrefManager,
) : CoroutineWorker(context, parameters) {

    override suspend fun doWork(): Result {
        val fileName = inputData.getString("CRASH_LOG_FILE_NAME") ?: return Result.failure()
        val userId = inputData.getString("USER_ID")
        val file = File(applicationContext.filesDir, fileName)
        // Without a file or anyone to upload it for, there is nothing left to retry.
        if (!file.exists() || (userId == null && AuthManager.currentUser?.uid == null)) {
            sharedPrefManager.removeUploadingLogFileInList(fileName)
            return Result.failure()
        }
        // Suspends until the upload callback delivers its boolean, and cancelling the job cancels
        // this wait.
        val isUploaded = suspendCancellableCoroutine { continuation ->
            StorageManager.uploadLogFile(fileName, userId, Uri.fromFile(file)) { continuation.resume(it) }
        }
        if (!isUploaded) return Result.retry()
        if (inputData.getBoolean("DELETE_AFTER_UPLOAD", true)) {
            file.delete()
        }
        sharedPrefManager.removeUploadingLogFileInList(fileName)
        return Result.success()
    }
}
