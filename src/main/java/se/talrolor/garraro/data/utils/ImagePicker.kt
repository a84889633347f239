package se.talrolor.garraro.data.utils

import android.app.Activity
import android.content.Intent
import java.io.File
import java.io.IOException

const val PICK_IMAGE_REQUEST = 7001

/**
 * Opens the system's image picker; the result comes back to imageOnActivityResult.
 */
fun pickImage(activity: Activity) {
    val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
    activity.startActivityForResult(Intent.createChooser(intent, null), PICK_IMAGE_REQUEST)
}

/**
 * A picked image is copied into the app's cache; callback gets the copy's path and its bytes. Other results, a
 * cancelled pick and an unreadable image are ignored.
 */
fun imageOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?, activity: Activity, callback: OnImagePickedCallback) {
    if (requestCode != PICK_IMAGE_REQUEST || resultCode != Activity.RESULT_OK) return
    val uri = data?.data ?: return
    val bytes = try {
        activity.contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return
    } catch (e: IOException) {
        return
    } catch (e: SecurityException) {
        return
    }
    val file = File(activity.cacheDir, "picked_image_${System.currentTimeMillis()}.jpg")
    file.writeBytes(bytes)
    callback.onSuccess(file.absolutePath, bytes)
}
