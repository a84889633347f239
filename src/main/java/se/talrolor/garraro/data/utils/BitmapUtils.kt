package se.talrolor.garraro.data.utils

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream

/**
 * The bitmap as JPEG bytes, or null when it cannot be compressed.
 */
fun getByteArrayFromBitmap(bitmap: Bitmap): ByteArray? {
    val stream = ByteArrayOutputStream()
    return if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream)) stream.toByteArray() else null
}
