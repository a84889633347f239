package se.talrolor.garraro.data.managers

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Removes the app's CSV log files once they are older than a week, unless they are still being
 * written or still wait for their upload.
 */
@Singleton
class FileDeletionManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val sharedPrefManager: SharedPrefManager,
) {
    companion object {
        private val MAX_FILE_AGE_MILLIS = TimeUnit.DAYS.toMillis(7)
    }

    fun deleteAllOldFiles() {
        val keep = sharedPrefManager.getUploadingLogFileNames() + listOfNotNull(sharedPrefManager.getCurrentLogFileName())
        val oldestKept = System.currentTimeMillis() - MAX_FILE_AGE_MILLIS
        context.filesDir.listFiles { file -> file.isFile && file.extension == "csv" }
            ?.filter { it.name !in keep && it.lastModified() < oldestKept }
            ?.forEach { it.delete() }
    }
}
