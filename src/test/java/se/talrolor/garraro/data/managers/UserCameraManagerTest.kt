/*
 * Checks UserCameraManager's tracking camera on a Robolectric activity with fine location granted
 * and a simulated GPS provider. Once the location component is enabled and a fix arrives,
 * setCameraForTracking is expected to centre on the user at zoom 16 with the fix's bearing and to
 * follow the next fix. Switching to CameraMode.NONE stops the following, while latestLocation
 * still takes new fixes. The main looper is idled for two seconds after camera changes so
 * animations and posted work finish before the camera state is read.
 */
package se.talrolor.garraro.data.managers

import android.Manifest
import android.app.Activity
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.android.core.permissions.PermissionsManager
import com.mapbox.geojson.Point
import com.mapbox.maps.MapView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class UserCameraManagerTest {

    /**
     * Time and elapsed realtime are both set so the simulated fix counts as complete and current.
     */
    private fun location(longitude: Double, latitude: Double, bearing: Float) = Location(LocationManager.GPS_PROVIDER).apply {
        this.longitude = longitude
        this.latitude = latitude
        this.bearing = bearing
        time = System.currentTimeMillis()
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }

    @Test
    fun trackingFollowsTheUserWithHeadingUntilTheMapIsDragged() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val locationManager = shadowOf(activity.getSystemService(LocationManager::class.java))
        locationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val mapView = MapView(activity).apply { layout(0, 0, 1000, 2000) }
        val map = mapView.getMapboxMap()
        // Both callbacks do nothing, since the permission is already granted above.
        val permissionsManager = PermissionsManager(object : PermissionsListener {
            override fun onExplanationNeeded(permissionsToExplain: MutableList<String>?) = Unit
            override fun onPermissionResult(granted: Boolean) = Unit
        })

        // Enabled before any fix is simulated, so the component is already listening when the
        // first location arrives.
        UserCameraManager.enableLocationComponent(activity, mapView, permissionsManager)
        locationManager.simulateLocation(location(18.0, 59.0, 90f))
        // Delivers the simulated fix on the main looper before the camera is set for tracking.
        shadowOf(Looper.getMainLooper()).idle()
        UserCameraManager.setCameraForTracking(activity) {}
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(Point.fromLngLat(18.0, 59.0), map.cameraState.center)
        // The camera takes the fix's bearing of 90 as its heading.
        assertEquals(90.0, map.cameraState.bearing, 0.001)
        assertEquals(16.0, map.cameraState.zoom, 0.001)

        locationManager.simulateLocation(location(18.1, 59.1, 45f))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(Point.fromLngLat(18.1, 59.1), map.cameraState.center)

        // After NONE, a fix at (18.2, 59.2) still updates latestLocation, but the camera stays at
        // the previous centre (18.1, 59.1).
        UserCameraManager.changeCameraMode(CameraMode.NONE, activity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        locationManager.simulateLocation(location(18.2, 59.2, 0f))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Point.fromLngLat(18.2, 59.2), UserCameraManager.latestLocation)
        assertEquals(Point.fromLngLat(18.1, 59.1), map.cameraState.center)
    }
}
