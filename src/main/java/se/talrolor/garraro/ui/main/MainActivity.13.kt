package se.talrolor.garraro.ui.main

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.provider.ContactsContract
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleObserver
import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.android.core.permissions.PermissionsManager
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.extension.style.layers.properties.generated.IconAnchor
import com.mapbox.maps.extension.style.layers.properties.generated.LineJoin
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationOptions
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationManager
import com.mapbox.maps.plugin.annotation.generated.PolylineAnnotationOptions
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import se.talrolor.garraro.R
import se.talrolor.garraro.data.local.HasUpdateCallback
import se.talrolor.garraro.data.local.HoldsMCImage
import se.talrolor.garraro.data.local.HoldsProfileImage
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.MediaManager
import se.talrolor.garraro.data.managers.UserCameraManager
import se.talrolor.garraro.data.model.Hazard
import se.talrolor.garraro.data.model.IceModel
import se.talrolor.garraro.data.model.PlannedRoute
import se.talrolor.garraro.data.model.RoundTripSettings
import se.talrolor.garraro.data.model.Route
import se.talrolor.garraro.data.model.UserModel
import se.talrolor.garraro.data.model.VESPAPartModel
import se.talrolor.garraro.data.model.VehicleModel
import se.talrolor.garraro.data.repositories.HazardWarningsRepository
import se.talrolor.garraro.data.repositories.PlacesRepository
import se.talrolor.garraro.data.repositories.SegmentsRepository
import se.talrolor.garraro.data.utils.OnImagePickedCallback
import se.talrolor.garraro.data.utils.imageOnActivityResult
import se.talrolor.garraro.ui.common.CurrentUserViewModel
import se.talrolor.garraro.ui.common.ImagePickedHandler
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.PhoneCallHandler
import se.talrolor.garraro.ui.common.RootFragment
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.map.MapFragment
import se.talrolor.garraro.ui.map.MapViewModel
import se.talrolor.garraro.ui.onboarding.MainAdapter
import se.talrolor.garraro.ui.onboarding.emergencyServices.AddEmergencyContactFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.ICEListFragment
import se.talrolor.garraro.ui.planroute.SearchLocationFragment
import se.talrolor.garraro.ui.planroute.SearchResultFragment
import se.talrolor.garraro.ui.routes.RoutePlaceholderFragment
import se.talrolor.garraro.ui.routes.RoutesRootFragment
import se.talrolor.garraro.ui.routes.RoutesViewModel
import se.talrolor.garraro.ui.settings.FindFriendListener
import se.talrolor.garraro.ui.settings.SetSubscribeListener
import se.talrolor.garraro.ui.viewmodels.SharedContactsViewModel

@AndroidEntryPoint
class MainActivity : AppCompatActivity(), LifecycleObserver, FindFriendListener,
    HasUpdateCallback, SetSubscribeListener, PermissionsListener,
    RoutePlaceholderFragment.OnFragmentInteractionListener, RoutesRootFragment.OnItemSelectedListener,
    TabActivityCommunicator, MapCommunicator, PhoneCallHandler, HoldsProfileImage, HoldsMCImage,
    AddEmergencyContactFragment.OnAddIceFragmentListener, ICEListFragment.OnListFragmentInteractionListener,
    ImagePickedHandler, SearchLocationFragment.MapSearchResultHandler {

    lateinit var routesViewModel: RoutesViewModel
    private lateinit var currentUserViewModel: CurrentUserViewModel
    private lateinit var filledLineManager: PolylineAnnotationManager
    private lateinit var mainAdapter: MainAdapter
    private lateinit var sharedContactsViewModel: SharedContactsViewModel
    lateinit var mapViewModel: MapViewModel
    lateinit var mapBoxMap: MapboxMap
    private lateinit var pointAnnotationManager: PointAnnotationManager
    @Inject lateinit var segmentsRepository: SegmentsRepository
    @Inject lateinit var hazardWarningsRepository: HazardWarningsRepository
    @Inject lateinit var placesRepository: PlacesRepository
    private var permissionsManager: PermissionsManager = PermissionsManager(this)
    private var permissionRequestCallback: ((Int, IntArray) -> Unit)? = null
    private val onPreviewRouteListeners = ArrayList<() -> Unit>()
    private var imagePickedCallback: OnImagePickedCallback? = null
    /**
     * While this or isInTrackingMode is true, every preview request is dropped.
     */
    var isInNavigationMode = false

    private var isInTrackingMode = false
    /**
     * Set by previewRoundTrip. Nothing else in this class reads it.
     */
    private var isNewRoundTrip = false

    override fun drawFollowLine() {
        mapViewModel.shouldShowRemoveBtn = true
        mapViewModel.clearPreviewAndSettings()
        removeLines()
        // Position 2 of the adapter holds the map tab's RootFragment. It gets a fresh MapFragment
        // before the line is drawn.
        val mapFragment = mainAdapter.getItem(2)
        mapFragment.replace(MapFragment.newInstance(), R.animator.fade_in, R.animator.fade_out)

        routesViewModel.route?.routeDetails?.coordinates?.map { it.toPoint() }?.let { coordinates ->
            val routeLineString = LineString.fromLngLats(coordinates)
            // The same geometry is drawn twice: a 4.0-wide primary line at 0.8 opacity, and a
            // 6.0-wide casing at 0.4 that shows 1.0 on each side.
            filledLineManager.create(
                PolylineAnnotationOptions()
                    .withGeometry(routeLineString)
                    .withLineColor(getColor(R.color.colorPrimary))
                    .withLineWidth(4.0)
                    .withLineOpacity(.8)
                    .withLineJoin(LineJoin.ROUND)
            )
            filledLineManager.create(
                PolylineAnnotationOptions()
                    .withGeometry(routeLineString)
                    .withLineColor(getColor(R.color.colorCasing))
                    .withLineWidth(6.0)
                    .withLineOpacity(.4)
                    .withLineJoin(LineJoin.ROUND)
            )
            // A route with one coordinate still yields two markers, since first() and last()
            // return the same point. An empty coordinate list would make first() throw.
            addFollowStartAndEnd(arrayListOf(coordinates.first(), coordinates.last()))
            drawDirectionLine()
        }
    }

    /**
     * Replaces every point marker with start, numbered middle and end icons. Start and middle
     * labels use the list index, and that index is also the sort key.
     */
    private fun addFollowStartAndEnd(waypoints: ArrayList<Point>) {
        // Only deleteAll is guarded. create below is not, so the manager must already be set up
        // whenever waypoints is non-empty.
        if (::pointAnnotationManager.isInitialized) {
            pointAnnotationManager.deleteAll()
        }

        for (waypoint in waypoints.withIndex()) {
            when (waypoint.index) {
                0 -> pointAnnotationManager.create(
                    PointAnnotationOptions()
                        .withTextField("")
                        .withPoint(waypoint.value)
                        .withIconImage("START_ICON")
                        .withIconAnchor(IconAnchor.BOTTOM)
                        .withTextSize(16.0)
                        .withSymbolSortKey(0.0)
                        .withTextOffset(listOf(0.0, -1.75))
                        .withTextColor("#ffffff")
                        .withDraggable(false)
                )
                // Index 0 is matched first, so a single waypoint gets only the start icon, never
                // the end icon. With four waypoints the icons are START, "1", "2", END.
                waypoints.lastIndex -> pointAnnotationManager.create(
                    PointAnnotationOptions()
                        .withTextField("")
                        .withPoint(waypoint.value)
                        .withIconImage("END_ICON")
                        .withIconAnchor(IconAnchor.BOTTOM)
                        .withTextSize(16.0)
                        .withSymbolSortKey(waypoint.index.toDouble())
                        .withTextOffset(listOf(0.0, -1.75))
                        .withTextColor("#ffffff")
                        .withDraggable(false)
                )
                else -> pointAnnotationManager.create(
                    PointAnnotationOptions()
                        .withTextField("${waypoint.index}")
                        .withPoint(waypoint.value)
                        .withIconImage("MIDDLE_ICON")
                        .withIconAnchor(IconAnchor.BOTTOM)
                        .withTextSize(16.0)
                        .withSymbolSortKey(waypoint.index.toDouble())
                        .withTextOffset(listOf(0.0, -1.75))
                        .withTextColor("#ffffff")
                        .withDraggable(false)
                )
            }
        }
    }

    override fun showHazards(hazards: List<Hazard>) {
        hazardsMapManager.setHazards(hazards)
    }

    override fun previewRoute(route: Route) {
        // Previews are ignored while tracking or navigating. A line needs at least two
        // coordinates. Listeners fire only when the preview is accepted.
        if (!isInTrackingMode && !isInNavigationMode && route.routeDetails.coordinates.size > 1) {
            mapViewModel.previewRoute(route)
            onPreviewRouteListeners.forEach {
                it.invoke()
            }
        }
    }

    override fun previewPlannedRoute(plannedRoute: PlannedRoute, isEditing: Boolean) {
        // Needs at least two waypoints. The remove button is hidden for planned routes, while
        // drawFollowLine shows it.
        if (!isInTrackingMode && !isInNavigationMode && plannedRoute.waypoints.size > 1) {
            mapViewModel.shouldShowRemoveBtn = false
            mapViewModel.previewPlannedRoute(plannedRoute, isEditing)
            onPreviewRouteListeners.forEach {
                it.invoke()
            }
        }
    }

    override fun previewRoundTrip(roundTripSettings: RoundTripSettings) {
        // Unlike the other previews, this does not pass anything to mapViewModel. It only sets
        // isNewRoundTrip and notifies listeners.
        if (!isInTrackingMode && !isInNavigationMode && roundTripSettings.startingPoint.location != null) {
            mapViewModel.shouldShowRemoveBtn = false
            isNewRoundTrip = true
            onPreviewRouteListeners.forEach {
                it.invoke()
            }
        }
    }

    /**
     * Each overlay refreshes only when its setting is on. The `== true` check treats a null
     * LiveData value as off.
     */
    override fun onViewportSettled(fromDelayedJob: Boolean) {
        if (firebaseRemoteConfigManager.segmentsEnabled()) {
            segmentsRepository.onViewportSettled(binding.mapview)
        }
        if (mapSettingsRepository.hazardWarnings.value == true) {
            hazardWarningsRepository.onViewportSettled(binding.mapview)
        }
        if (mapSettingsRepository.placesVisible.value == true) {
            placesRepository.onViewportSettled(binding.mapview)
        }
        // Search results follow the viewport only on a direct settle, not on a delayed one. The
        // box is inset according to the current orientation.
        if (!fromDelayedJob && searchResultManager.shouldMonitorMapMove) {
            searchResultManager.onViewportMoveEnded(getMapBoundingBox(
                SearchResultFragment.getSearchBoundingBoxInsets(this, resources.configuration.orientation)
            ))
        }
    }

    override fun onMapMove() {
        explorerModeManager.updateOnMove(mapBoxMap)
    }

    /**
     * Listeners run in the order they were registered, once per accepted preview.
     */
    override fun addPreviewRouteListener(onPreview: () -> Unit) {
        onPreviewRouteListeners.add(onPreview)
    }

    /**
     * There is a single slot, so a new callback replaces the previous one.
     */
    override fun setOnPermissionRequestCallback(callback: (Int, IntArray) -> Unit) {
        permissionRequestCallback = callback
    }

    /**
     * Every result goes to every handler in turn. Each handler is expected to filter by its own
     * requestCode.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionsManager.onRequestPermissionsResult(requestCode, permissions, grantResults)
        handlePermissionResultEmergencyCall(requestCode, grantResults, this)
        permissionRequestCallback?.invoke(requestCode, grantResults)

        if (requestCode == 3000) {
            // Check if permission was granted.
            if (grantResults.isNotEmpty() && grantResults.first() == PackageManager.PERMISSION_GRANTED) {
                loadContacts()
            } else {
                // Handle denial by showing a message.
                Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onExplanationNeeded(permissionsToExplain: List<String>) {
        Toast.makeText(this, R.string.Location_Permission_Alert_Title, Toast.LENGTH_LONG).show()
    }

    /**
     * On grant, location is enabled, overlays are refreshed, and a visible MapFragment can resume
     * from its backup.
     */
    override fun onPermissionResult(granted: Boolean) {
        if (granted) {
            UserCameraManager.enableLocationComponent(this, binding.mapview, permissionsManager)
            onViewportSettled()
            (mainAdapter.fragments[2] as RootFragment).showingFragment?.let {
                if (it is MapFragment) it.checkForBackupResume()
            }
        }
    }

    override fun setImageCallback(imagePickedCallback: OnImagePickedCallback) {
        this.imagePickedCallback = imagePickedCallback
    }

    /**
     * Image, media and auth handlers see every result, not only their own request codes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (imagePickedCallback != null) {
            imageOnActivityResult(requestCode, resultCode, data, this, imagePickedCallback!!)
        }
        MediaManager.onMediaActivityResult(requestCode, resultCode, data)
        AuthManager.onActivityResult(requestCode, resultCode, data)
        // 10101 is compared with resultCode, not requestCode. Each extra is posted only if
        // present, and missing keys leave the current value untouched.
        if (resultCode == 10101 && data != null) {
            data.extras?.let {
                if (it.getBoolean("findFriends", false)) {
                    setViewPagerItem(3)
                }
                it.getParcelable<UserModel>("updatedVehicles")?.let { currentUser ->
                    currentUserViewModel._currentUserProfile.postValue(currentUser)
                }
                it.getParcelableArrayList<VehicleModel>("updatedVehicles")?.let { vehicles ->
                    currentUserViewModel._currentUserVehicles.postValue(vehicles)
                }
                it.getParcelableArrayList<VESPAPartModel>("updatedParts")?.let { parts ->
                    currentUserViewModel._currentUserParts.postValue(parts)
                }
                it.getParcelable<UserModel>("updatedUser")?.let {
                    currentUserViewModel._currentUserProfile.postValue(it)
                }
            }
        }
        if (resultCode == Activity.RESULT_OK && requestCode == 55) {
            val contactUri: Uri? = data!!.data
            contactUri?.let {
                // Name and number are read from the first row. If either is null, nothing is
                // posted.
                val cursor: Cursor? = contentResolver.query(it, null, null, null, null)
                cursor?.moveToFirst()
                val number: String? = cursor?.getString(cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER))
                val name: String? = cursor?.getString(cursor.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME))
                if (number != null && name != null) {
                    sharedContactsViewModel.pickedContact.postValue(IceModel(name, number))
                }
            }
        }
        if (requestCode == 879 && ::mapBoxMap.isInitialized) {
            UserCameraManager.enableLocationComponent(this, binding.mapview, permissionsManager)
            onViewportSettled()
        }
    }
}
