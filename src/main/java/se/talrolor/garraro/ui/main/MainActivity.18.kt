package se.talrolor.garraro.ui.main

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleObserver
import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.geojson.BoundingBox
import com.mapbox.geojson.Point
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.ScreenCoordinate
import dagger.hilt.android.AndroidEntryPoint
import se.talrolor.garraro.data.local.HasUpdateCallback
import se.talrolor.garraro.data.local.HoldsMCImage
import se.talrolor.garraro.data.local.HoldsProfileImage
import se.talrolor.garraro.ui.common.ImagePickedHandler
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.PhoneCallHandler
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.onboarding.emergencyServices.AddEmergencyContactFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.ICEListFragment
import se.talrolor.garraro.ui.planroute.SearchLocationFragment
import se.talrolor.garraro.ui.routes.RoutePlaceholderFragment
import se.talrolor.garraro.ui.routes.RoutesRootFragment
import se.talrolor.garraro.ui.settings.FindFriendListener
import se.talrolor.garraro.ui.settings.SetSubscribeListener

/**
 * Main activity for the app
 */
@AndroidEntryPoint
class MainActivity : AppCompatActivity(), PermissionsListener,
    RoutePlaceholderFragment.OnFragmentInteractionListener,
    RoutesRootFragment.OnItemSelectedListener, TabActivityCommunicator, MapCommunicator,
    PhoneCallHandler, HoldsMCImage, AddEmergencyContactFragment.OnAddIceFragmentListener,
    ICEListFragment.OnListFragmentInteractionListener, FindFriendListener, HasUpdateCallback,
    SetSubscribeListener, HoldsProfileImage, ImagePickedHandler, LifecycleObserver,
    SearchLocationFragment.MapSearchResultHandler {

    override fun addBadgeToTabAt(position: Int) {
        // Tab badges are not shown
    }

    /**
     * Returns the latitude/longitude box covering the visible map, inset by the given padding in
     * screen pixels.
     */
    override fun getMapBoundingBox(padding: EdgeInsets): BoundingBox {
        val mapBounds = Rect()
        binding.mapview.getDrawingRect(mapBounds)
        // Corners of the map's drawing rectangle, each moved inward by its padding. With bounds
        // 0,0,1080,1920 and padding left 40, top 100, right 40, bottom 200, the corners are
        // (40,100), (1040,100), (1040,1720) and (40,1720).
        val screenArea = listOf(
            ScreenCoordinate(
                0.0.plus(padding.left).plus(mapBounds.left),
                0.0.plus(padding.top).plus(mapBounds.top)
            ), // first point is top left
            ScreenCoordinate(
                0.0.minus(padding.right).plus(mapBounds.right),
                0.0.plus(padding.top).plus(mapBounds.top)
            ), // one is top right
            ScreenCoordinate(
                0.0.minus(padding.right).plus(mapBounds.right),
                0.0.minus(padding.bottom).plus(mapBounds.bottom)
            ), // one is bottom right
            ScreenCoordinate(
                0.0.plus(padding.left).plus(mapBounds.left),
                0.0.minus(padding.bottom).plus(mapBounds.bottom)
            ), // and one is bottom left
        )
        // Turns each screen corner into a map coordinate, so the result follows the camera's
        // current position, zoom and bearing.
        val extremePoints = binding.mapview.getMapboxMap().coordinatesForPixels(screenArea)
        // Min and max are taken over all four corners rather than two opposite ones, because a
        // rotated or tilted map need not put the lowest latitude at a bottom corner.
        val minLat = extremePoints.minByOrNull { it.latitude() }?.latitude() ?: Double.MIN_VALUE
        val maxLat = extremePoints.maxByOrNull { it.latitude() }?.latitude() ?: Double.MAX_VALUE
        val minLon = extremePoints.minByOrNull { it.longitude() }?.longitude() ?: Double.MIN_VALUE
        val maxLon = extremePoints.maxByOrNull { it.longitude() }?.longitude() ?: Double.MAX_VALUE
        return BoundingBox.fromPoints(
            Point.fromLngLat(minLon, minLat),
            Point.fromLngLat(maxLon, maxLat)
        )
    }

    override fun getUserPositionHash(precision: Int): String? {
        return null
    }

    override fun updateTabBadgeAt(position: Int, number: Int) {
    }

    companion object {
        fun newIntent(context: Context) = Intent(context, MainActivity::class.java)
    }
}
