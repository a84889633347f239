package se.talrolor.garraro.ui.main

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.asLiveData
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.mapbox.android.core.permissions.PermissionsListener
import com.mapbox.maps.CameraBoundsOptions
import com.mapbox.maps.EdgeInsets
import com.mapbox.maps.MapboxMap
import com.mapbox.maps.plugin.attribution.attribution
import com.mapbox.maps.plugin.compass.compass
import com.mapbox.maps.plugin.gestures.addOnMapClickListener
import com.mapbox.maps.plugin.gestures.addOnMapLongClickListener
import com.mapbox.maps.plugin.gestures.gestures
import com.mapbox.maps.plugin.scalebar.scalebar
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.AppsFlyerService
import se.talrolor.garraro.data.Analytics.MixpanelService
import se.talrolor.garraro.data.enums.MapType
import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.data.local.HasUpdateCallback
import se.talrolor.garraro.data.local.HoldsMCImage
import se.talrolor.garraro.data.local.HoldsProfileImage
import se.talrolor.garraro.data.managers.FirestoreSubManagers.SafetyTrackingManager
import se.talrolor.garraro.data.model.RouteSettings
import se.talrolor.garraro.data.repositories.PlacesRepository
import se.talrolor.garraro.data.utils.getLocale
import se.talrolor.garraro.data.utils.getCountryRegionCityFromPoint
import se.talrolor.garraro.data.utils.getSizeInDp
import se.talrolor.garraro.databinding.ActivityMainBinding
import se.talrolor.garraro.ui.common.CurrentUserViewModel
import se.talrolor.garraro.ui.common.ImagePickedHandler
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.common.PhoneCallHandler
import se.talrolor.garraro.ui.common.TabActivityCommunicator
import se.talrolor.garraro.ui.hazards.SelectHazardBottomSheetFragment
import se.talrolor.garraro.ui.map.MapViewModel
import se.talrolor.garraro.ui.map.SegmentBottomSheetFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.AddEmergencyContactFragment
import se.talrolor.garraro.ui.onboarding.emergencyServices.ICEListFragment
import se.talrolor.garraro.ui.places.PlaceBottomSheetFragment
import se.talrolor.garraro.ui.planroute.DroppedPinFragment
import se.talrolor.garraro.ui.planroute.SearchLocationFragment
import se.talrolor.garraro.ui.planroute.SearchResultFragment
import se.talrolor.garraro.ui.routes.RoutePlaceholderFragment
import se.talrolor.garraro.ui.routes.RoutesRootFragment
import se.talrolor.garraro.ui.settings.FindFriendListener
import se.talrolor.garraro.ui.settings.SetSubscribeListener

@AndroidEntryPoint
class MainActivity : AppCompatActivity(),
    PermissionsListener,
    RoutePlaceholderFragment.OnFragmentInteractionListener,
    RoutesRootFragment.OnItemSelectedListener,
    TabActivityCommunicator,
    MapCommunicator,
    PhoneCallHandler,
    HoldsMCImage,
    AddEmergencyContactFragment.OnAddIceFragmentListener,
    ICEListFragment.OnListFragmentInteractionListener,
    FindFriendListener,
    HasUpdateCallback,
    SetSubscribeListener,
    HoldsProfileImage,
    ImagePickedHandler,
    LifecycleObserver,
    SearchLocationFragment.MapSearchResultHandler {

    lateinit var binding: ActivityMainBinding
    lateinit var mapBoxMap: MapboxMap
    private lateinit var MAPBOX_ACCESS_TOKEN: String


    companion object {
        fun newIntent(context: Context): Intent = Intent(context, MainActivity::class.java)
    }

    lateinit var mapViewModel: MapViewModel
    private lateinit var currentUserViewModel: CurrentUserViewModel

    @Inject lateinit var placesRepository: PlacesRepository

    private var isInTrackingMode = false
    var isAnimatingToSearchResult = false

    private fun onMapReady(mapboxMap: MapboxMap) {
        this.mapBoxMap = mapboxMap

        binding.mapview.attribution.enabled = false
        binding.mapview.scalebar.enabled = false
        binding.mapview.compass.enabled = false

        // A pan starts only after the finger moves past the dp_8 dimension.
        binding.mapview.gestures.getGesturesManager().moveGestureDetector.setMoveThresholdResource(R.dimen.dp_8)

        // Caps camera tilt at 65 degrees.
        mapboxMap.setBounds(CameraBoundsOptions.Builder()
            .maxPitch(65.0)
            .build())

        setMapStyle()

        // Runs 2 s after the map is ready and does nothing if the user position is still unknown.
        Handler(Looper.getMainLooper()).postDelayed({
            val point = getUserPosition() ?: return@postDelayed

            // Location and localization
            getCountryRegionCityFromPoint(MAPBOX_ACCESS_TOKEN, point) { _, _, _ ->
            }

            // The second lookup passes the device locale; the first does not.
            getCountryRegionCityFromPoint(MAPBOX_ACCESS_TOKEN, point, getLocale(this)) { _, _, _ ->
            }
            AppsFlyerService.Event.logLocation(this, point.latitude(), point.longitude())
        }, 2000)

        mapBoxMap.addOnMapClickListener {
            getMapManager().handleMapClick(mapboxMap, it, isInTrackingMode)
            // Returning false leaves the click unconsumed, so other map click listeners still
            // receive it.
            return@addOnMapClickListener false
        }
        mapBoxMap.addOnMapLongClickListener {
            getMapManager().handleMapLongPress(it, isInTrackingMode)
            // Returning false leaves the long press unconsumed for other listeners.
            return@addOnMapLongClickListener false
        }

        // Initialize map functionality
        getMapManager().setupMapboxMap(mapboxMap)

        setRotateListeners()
        setCameraListeners()
        setCameraMoveListeners()
        setCameraZoomListeners()

        setMapRotation()
        setupHazardsObserver()
        setupSegmentsObservers()
        setupPlacesObservers()

        // viewport settled
        Handler(Looper.getMainLooper()).postDelayed({ onViewportSettled() }, 2000)

        // Tracking mode is restored 2 s later only if it was already on when the map became ready.
        if (isInTrackingMode) {
            Handler(Looper.getMainLooper()).postDelayed({ setUserTrackingMode() }, 2000)
        }
    }


    private fun setupIsPremiumObserver() {
        currentUserViewModel.isPremium.observe(this) { isPremium ->
            if (currentUserViewModel.isPremiumLoading.value) return@observe


            if (isPremium) {
                getHazardWarningsRepository().togglePremiumHazardTypes()
            } else {
                // Non-premium users lose the topographic style; the saved type falls back to
                // DEFAULT and the style is reapplied.
                if (getMapSettingsRepository().currentMapType == MapType.TOPOGRAPHIC) {
                    getMapSettingsRepository().saveMapType(MapType.DEFAULT)
                    setMapStyle()
                }
                SafetyTrackingManager.toggleSafetyTrackingEnabled(false)
                getHazardWarningsRepository().clearPremiumEnabledTypes()

                // The curvy road type is premium-only here, so it is downgraded to AVOID_HIGHWAY.
                if ((getTripPlannerManager().routeSettings.value as RouteSettings).roadType == RoadType.CURVY) {
                    getTripPlannerManager().updateRoadType(RoadType.AVOID_HIGHWAY)
                }
            }
        }
    }


    private fun setupSegmentsObservers() {
        getSegmentsMapManager().setupSegmentsObserving()

        mapViewModel.selectedSegment.observe(this) { segment ->
            if (segment == null) return@observe
            MixpanelService.Event.Segments.segmentSelected(this, segment)

            // Reuses an open segment sheet instead of stacking a second one for each new
            // selection.
            if (!supportFragmentManager.fragments.any { it is SegmentBottomSheetFragment }) {
                openBottomSheet(SegmentBottomSheetFragment.newInstance(), fullHeight = true)
            }
            // The camera fit runs 200 ms after the sheet is requested.
            Handler(Looper.getMainLooper()).postDelayed({ fitCameraToSegment(segment) }, 200)
        }

    }
    
    private fun setupHazardsObserver() {
        getHazardsMapManager().setupHazardObserving()

        mapViewModel.selectedHazard.observe(this) { hazard ->
            if (hazard == null) return@observe

            // A new hazard selection is ignored while the hazard sheet is already showing.
            if (supportFragmentManager.fragments.any { it is SelectHazardBottomSheetFragment }) return@observe
            openBottomSheet(SelectHazardBottomSheetFragment.newInstance(), fullHeight = false)
        }
    }

    private fun setupPlacesObservers() {
        getPlacesMapManager().setupPlacesObserving()

        mapViewModel.selectedPlace.asLiveData().observe(this) { place ->
            if (place == null) return@observe
            MixpanelService.Event.Places.placeSelected(this, place)

            // Opens the place sheet only if none is shown yet.
            if (!supportFragmentManager.fragments.any { it is PlaceBottomSheetFragment }) {
                openBottomSheet(PlaceBottomSheetFragment.newInstance(), fullHeight = true)
            }

            // Bottom padding is half the sheet's peek height. For example, a 400 px peek gives
            // 200, which getSizeInDp converts before it is used as the bottom inset.
            val bottomSheetHeight = PlaceBottomSheetFragment.getPeekHeightForOrientation(resources.configuration.orientation) / 2
            val padding = EdgeInsets(0.0, 0.0, getSizeInDp(this@MainActivity, bottomSheetHeight), 0.0)

            Handler(Looper.getMainLooper()).postDelayed({
                // Skips this animation while the camera is already moving to a search result, so
                // the two animations do not compete.
                if (isAnimatingToSearchResult) return@postDelayed
                animateCameraToPoint(place.location.toPoint(), padding, duration = 700L, onEndCallback = null)
            }, 200)
        }

        // When places are visible they are loaded for the current viewport; otherwise every place
        // is cleared from the map.
        getMapSettingsRepository().placesVisible.asLiveData().observe(this) { isVisible ->
            if (isVisible) {
                placesRepository.onViewportSettled(binding.mapview)
            } else {
                placesRepository.clearAllPlaces()
            }
        }
    }




    /**
     * Auto-recenter is suppressed while a dropped pin or search result is shown, or while
     * participants are being overviewed.
     */
    override fun shouldBlockAutoRecenter(): Boolean {
        return supportFragmentManager.fragments.any { it is DroppedPinFragment || it is SearchResultFragment } || mapViewModel.isOverviewingParticipants.value
    }


    /**
     * Returns null until the binding is initialized, so callers must handle a missing sheet.
     */
    override fun getBottomSheetBehaviour(): BottomSheetBehavior<FrameLayout>? =
        if (::binding.isInitialized) BottomSheetBehavior.from(binding.bottomSheetContainer) else null
    /**
     * Does nothing before the binding is set, since getBottomSheetBehaviour then returns null.
     */
    override fun closeBottomSheet() { getBottomSheetBehaviour()?.state = BottomSheetBehavior.STATE_HIDDEN }

}
