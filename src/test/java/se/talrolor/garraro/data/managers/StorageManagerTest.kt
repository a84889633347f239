/*
 * Uploads four bytes as a profile image for a newly signed-in test user and checks that the
 * download URL leads to a file holding the same bytes. The success callback stores the URL,
 * idleMainLooper lets the upload and its callback finish, and onError throws so a failed upload
 * fails the test.
 */
package se.talrolor.garraro.data.managers

import android.net.Uri
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.talrolor.garraro.data.idleMainLooper
import se.talrolor.garraro.data.startFirebaseWithNewUser

@RunWith(RobolectricTestRunner::class)
class StorageManagerTest {

    @Test
    fun uploadedImageIsReadBackFromItsDownloadUrl() {
        startFirebaseWithNewUser()
        val image = byteArrayOf(1, 2, 3, 4)
        var downloadUrl: String? = null
        StorageManager.uploadProfileImage(image, object : ImageUploadCallback {
            override fun onSuccess(url: String?) {
                downloadUrl = url
            }

            override fun onError(e: Exception?) = throw AssertionError(e)
        })
        idleMainLooper()
        // The download URL is treated as a local file URI, and its path is read straight from
        // disk.
        assertArrayEquals(image, File(Uri.parse(downloadUrl).path!!).readBytes())
    }
}
