/*
 * Keeps image choices in LiveData for the screens the main activity hosts, and loads a route in
 * two chained Firestore reads: the route document first, then its line document.
 */
package se.talrolor.garraro.ui.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.firestore.GeoPoint
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.Route
import se.talrolor.garraro.data.model.RouteDetails

/**
 * The main screen's state for its hosted screens: the images picked last for the profile, a vehicle and a part,
 * and routes looked up by id.
 */
class MainViewModel : ViewModel() {
    private val _profileImage = MutableLiveData<String?>()
    val profileImage: LiveData<String?> = _profileImage
    private val _profileImageByteArray = MutableLiveData<ByteArray?>()
    val profileImageByteArray: LiveData<ByteArray?> = _profileImageByteArray

    val mcImage = MutableLiveData<String>()
    val mcImageByteArray = MutableLiveData<ByteArray>()
    val partImage = MutableLiveData<String>()
    val partImageByteArray = MutableLiveData<ByteArray>()

    fun setProfileImage(filePath: String, byteArray: ByteArray?) {
        // postValue can be called from any thread. Both values arrive later on the main thread,
        // and when calls come quickly only the last one is delivered.
        _profileImage.postValue(filePath)
        _profileImageByteArray.postValue(byteArray)
    }

    fun resetImagePath() {
        // Sets the value synchronously, so this must run on the main thread. The path and the
        // bytes are cleared together.
        mcImage.value = null
        mcImageByteArray.value = null
    }

    fun resetPartImagePath() {
        partImage.value = null
        partImageByteArray.value = null
    }

    /**
     * The route with its recorded line, or null when it does not exist or cannot be read.
     */
    fun getRouteById(routeId: String, callback: (Route?) -> Unit) {
        val routeRef = FirestoreManager.getRouteRef(routeId)
        routeRef.get().addOnCompleteListener { task ->
            val data = (if (task.isSuccessful) task.result?.data else null) ?: return@addOnCompleteListener callback(null)
            // The route is built from a copy of the document's map, and its id is taken from
            // routeId.
            val route = Route(HashMap(data)).apply { id = routeId }
            // privateRoute decides where the line document is read from. If that read fails or has
            // no coordinates list, the route is still returned, with empty details. Example: a
            // list of [GeoPoint, text, GeoPoint] yields two Coordinates.
            FirestoreManager.getRouteGPXRef(routeRef, route.privateRoute).get().addOnCompleteListener { details ->
                val coordinates = ((if (details.isSuccessful) details.result?.get(COORDINATES) else null) as? List<*>)
                    ?.filterIsInstance<GeoPoint>()
                    ?.map { Coordinate(it) }
                route.routeDetails = RouteDetails(coordinates.orEmpty())
                callback(route)
            }
        }
    }

    private companion object {
        const val COORDINATES = "coordinates"
    }
}
