package se.talrolor.garraro.data.local

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import se.talrolor.garraro.data.model.MCModel

/**
 * A host that picks vehicle and part images for its screens and holds the user's vehicles.
 */
interface HoldsMCImage {
    fun getMCImagePath(): MutableLiveData<String>
    fun getMCImageByteArray(): MutableLiveData<ByteArray>
    fun getPartImagePath(): MutableLiveData<String>
    fun getPartImageByteArray(): MutableLiveData<ByteArray>
    fun getVehicles(): LiveData<ArrayList<MCModel>>
    fun handlePickimage(fragmentTag: String)
    fun resetMCImagePath()
    fun resetPartImagePath()
}
