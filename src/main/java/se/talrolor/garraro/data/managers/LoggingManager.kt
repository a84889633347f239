/*
 * Appends batches of crash-detection sensor samples to a CSV file in the app's private files
 * directory and hands finished files to a background upload job. The current file name is kept in
 * shared preferences, so later writes continue the same file, and a timestamped name is created
 * when none is stored. write adds the two header lines only to a newly named file while no
 * previous sample is held, then formats each sample against the one before it. uploadLogfile
 * enqueues a network-constrained WorkManager job and, when removal is requested, records the file
 * as uploading and clears the name and lastSample so the next write starts a new file.
 */
package se.talrolor.garraro.data.managers

import android.content.Context
import android.os.Build
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import se.talrolor.garraro.data.model.CrashDetectionSample
import se.talrolor.garraro.data.utils.dateToFormat
import se.talrolor.garraro.data.workers.CrashLogFileUploadWorker
import timber.log.Timber

@Singleton
class LoggingManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val sharedPrefManager: SharedPrefManager,
) {

    companion object {
        private const val TAG = "LoggingManager"
        private const val FILENAME_FORMAT = "yyyy-MM-dd_HHmmss-SSS"
        /**
         * Semicolon-separated column names: a millisecond timestamp, three accelerometer axes,
         * three gyro axes, latitude, longitude, elevation and speed.
         */
        private const val SECOND_HEADER =
            "Timestamp (ms);Accelerometer X (m/s^2);Accelerometer Y (m/s^2);Accelerometer Z (m/s^2);" +
                    "Gyro X (rad/s);Gyro Y (rad/s);Gyro Z (rad/s);" +
                    "Latitude (degrees);Longitude (degrees);Elevation (m);Speed (m/s)\n"
    }

    /**
     * Built once when the singleton is created, so the user ID is whatever user is signed in at
     * that moment, or empty if none is.
     */
    private val firstHeader =
        "User ID: ${AuthManager.currentUser?.uid ?: ""};App version: 3.18.1;Build number: 31801334;" +
                "Device Brand: ${Build.BRAND};Device Manufacturer: ${Build.MANUFACTURER};" +
                "Device Model: ${Build.MODEL};Device ID: ${Build.ID};" +
                "System: ${System.getProperty("os.name")};SDK Version: ${Build.VERSION.SDK_INT}\n"
    private val directoryPath = context.filesDir
    /**
     * Cached copy of the stored name; it is reloaded from preferences only when it is null or
     * empty.
     */
    private var fileName: String? = sharedPrefManager.getCurrentLogFileName()
    private val workManager = WorkManager.getInstance(context)

    /**
     * Returns true only when it had to create a name; a name already found in preferences counts
     * as an existing file, so no headers are written again.
     */
    private fun updateFilename(): Boolean {
        fileName = sharedPrefManager.getCurrentLogFileName()
        val isNewFilename = fileName.isNullOrEmpty()
        if (isNewFilename) {
            val datetime = dateToFormat(FILENAME_FORMAT, Date())
            fileName = "$datetime.csv"
            sharedPrefManager.setCurrentLogFileName(fileName!!)
        }
        return isNewFilename
    }

    fun write(samples: ArrayList<CrashDetectionSample>, callback: (() -> Unit)? = null) {
        try {
            // Starts true when the cache is empty, but updateFilename turns it false if
            // preferences still held a name.
            var isInNewFile = fileName.isNullOrEmpty()
            if (isInNewFile) {
                isInNewFile = updateFilename()
            }
            val file = File(directoryPath, fileName!!)
            if (lastSample == null && isInNewFile) {
                file.appendText(firstHeader)
                file.appendText(SECOND_HEADER)
            }
            samples.forEach {
                try {
                    // lastSample moves forward only after a successful append, so a failed sample
                    // never becomes the reference for the next one.
                    file.appendText(it.toPrintableFormat(lastSample, isInNewFile))
                    lastSample = it
                } catch (e: Exception) {
                    Timber.tag(TAG).d("Error while looping through samples. Error: $e")
                }
            }
            callback?.invoke()
        } catch (e: Exception) {
            Timber.tag(TAG).d("Error while writing to file. Error: $e")
            // Callers get the callback even when writing failed.
            callback?.invoke()
        }
    }

    fun uploadLogfile(removeAfter: Boolean = true) {
        // With no current name nothing is enqueued, though the reset below still runs when
        // removeAfter is true.
        if (!fileName.isNullOrEmpty()) {
            val uploadConstraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()
            // The worker receives the file name, the user ID (null when signed out) and the delete
            // flag; with LINEAR backoff, retries wait 10 s, then 20 s, then 30 s, and so on.
            val uploadRequest = OneTimeWorkRequestBuilder<CrashLogFileUploadWorker>()
                .setInputData(
                    workDataOf(
                        "CRASH_LOG_FILE_NAME" to fileName,
                        "USER_ID" to AuthManager.currentUser?.uid,
                        "DELETE_AFTER_UPLOAD" to removeAfter
                    )
                )
                .setConstraints(uploadConstraints)
                .setBackoffCriteria(BackoffPolicy.LINEAR, 10_000, TimeUnit.MILLISECONDS)
                .build()
            workManager.enqueue(uploadRequest)
        }
        // Resetting lastSample and fileName, and the stored name, means the next write starts a
        // new file with the headers.
        if (removeAfter) {
            // The name is added to the uploading list before it is cleared, and blank names are
            // never added.
            if (!fileName.isNullOrBlank()) {
                sharedPrefManager.addUploadingLogFileToList(fileName!!)
            }
            sharedPrefManager.clearCurrentLogFileName()
            lastSample = null
            fileName = null
        }
    }

    // previous written sample, passed along when formatting the next one
    private var lastSample: CrashDetectionSample? = null
}
