package se.talrolor.garraro.data.local

import androidx.lifecycle.LiveData

/**
 * A host that holds the profile image picked last.
 */
interface HoldsProfileImage {
    fun getProfileImagePath(): LiveData<String?>
    fun getProfileImageByteArray(): LiveData<ByteArray?>
}
