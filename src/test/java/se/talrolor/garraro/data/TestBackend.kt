package se.talrolor.garraro.data

import backend.Backend
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapView
import kotlinx.coroutines.Dispatchers
import org.robolectric.RuntimeEnvironment
import se.talrolor.garraro.data.managers.AuthTokenManager
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.repositories.PremiumSubscriptionRepository

/**
 * The stand-in backend on a free port, and the app's managers with the API addresses set to it by their settings.
 * Starts a fresh Firebase app with a signed-in user first.
 */
class TestBackend : AutoCloseable {
    val server: Backend = Backend.start(0)
    val base = "http://localhost:${server.port()}"
    val userId = startFirebaseWithNewUser()
    val preferences = SharedPrefManager(RuntimeEnvironment.getApplication())
    val premiumSubscriptionRepository = PremiumSubscriptionRepository(Dispatchers.Unconfined, preferences)
    val authTokenManager = AuthTokenManager(premiumSubscriptionRepository, Dispatchers.Unconfined)
    val remoteConfigManager: FirebaseRemoteConfigManager

    init {
        val urls = mapOf(
            "locationsSearchAPIUrl" to "$base/locations/",
            "placesAPIUrl" to "$base/places",
            "segmentsAPIUrl" to "$base/segments",
            "hazardsAPIUrl" to "$base/hazards",
            "routeEngineAPIUrl" to "$base/routeengine",
        )
        urls.forEach { (key, url) -> System.setProperty("remoteConfig.$key", url) }
        System.setProperty("mapboxDirections.baseUrl", base)
        System.setProperty("rainViewer.baseUrl", "$base/rainviewer/")
        remoteConfigManager = FirebaseRemoteConfigManager(FirebaseRemoteConfig.getInstance())
        // Remote Config stores its defaults in the background.
        repeat(200) { if (remoteConfigManager.routeEngineApiUrl() != urls["routeEngineAPIUrl"]) Thread.sleep(20) }
        urls.keys.forEach { System.clearProperty("remoteConfig.$it") }
    }

    /** A map of 1000 x 1000 px showing the point at zoom 10 (about 0.7 degrees of longitude across). */
    fun mapViewAt(longitude: Double, latitude: Double) = MapView(RuntimeEnvironment.getApplication()).apply {
        layout(0, 0, 1000, 1000)
        getMapboxMap().setCamera(CameraOptions.Builder().center(Point.fromLngLat(longitude, latitude)).zoom(10.0).build())
    }

    override fun close() {
        server.stop()
        System.clearProperty("mapboxDirections.baseUrl")
        System.clearProperty("rainViewer.baseUrl")
    }
}
