/*
 * Checks which files in filesDir deleteAllOldFiles removes. A .csv file past the age limit is
 * deleted unless SharedPrefManager names it as the current log or lists it as uploading. The .json
 * file is left alone.
 */
package se.talrolor.garraro.data.managers

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FileDeletionManagerTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Back-dates the file's modification time by ageInDays, so each file gets its own age.
     */
    private fun file(name: String, ageInDays: Long) = File(context.filesDir, name).apply {
        writeText("x")
        setLastModified(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(ageInDays))
    }

    @Test
    fun deletesOnlyOldLogFilesThatAreNotInUse() {
        // The file 8 days old is deleted and the one 6 days old is kept, so the cut-off lies
        // between them.
        file("old.csv", 8)
        file("recent.csv", 6)
        file("current.csv", 30)
        file("uploading.csv", 30)
        file("other.json", 30)
        val sharedPrefManager = SharedPrefManager(context).apply {
            setCurrentLogFileName("current.csv")
            addUploadingLogFileToList("uploading.csv")
        }

        FileDeletionManager(context, sharedPrefManager).deleteAllOldFiles()

        assertEquals(
            setOf("recent.csv", "current.csv", "uploading.csv", "other.json"),
            context.filesDir.list()!!.toSet(),
        )
    }
}
