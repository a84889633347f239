/*
 * Drives the app end to end from launch under Robolectric with native graphics, with AppStart
 * doing the launching and sign-up. Tests act on Compose nodes, found by text through the compose
 * rule, and on classic views, found by id or through AppStart. Location fixes come through the
 * shadow LocationManager once the main screen exists. Map input is synthetic touch events at the
 * pixel of a coordinate. Outcomes are read from the Mapbox map's rendered features, the fragments
 * present, the texts shown and Firestore documents, and each test closes AppStart afterwards.
 */
package se.talrolor.garraro.ui

import android.Manifest
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.Timestamp
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapView
import com.mapbox.maps.RenderedQueryGeometry
import com.mapbox.maps.RenderedQueryOptions
import com.mapbox.maps.ScreenBox
import com.mapbox.maps.ScreenCoordinate
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date
import java.util.GregorianCalendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import se.talrolor.garraro.AppStart
import se.talrolor.garraro.R
import se.talrolor.garraro.data.enums.MapType
import se.talrolor.garraro.data.managers.AuthManager
import se.talrolor.garraro.data.managers.FirestoreManager
import se.talrolor.garraro.data.managers.HazardsMapManager
import se.talrolor.garraro.data.managers.SearchResultMapManager
import se.talrolor.garraro.data.managers.SegmentsMapManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.managers.TrackingService
import se.talrolor.garraro.data.model.HazardType
import se.talrolor.garraro.data.model.PlannedRoute
import se.talrolor.garraro.data.model.PlannedRouteMediaModel
import se.talrolor.garraro.ui.main.MainActivity
import se.talrolor.garraro.ui.map.MapFragment
import se.talrolor.garraro.ui.map.MapRootFragment
import se.talrolor.garraro.ui.map.SearchResultBottomSheetFragment
import se.talrolor.garraro.ui.map.SegmentBottomSheetFragment
import se.talrolor.garraro.ui.planroute.NavigationFragment
import se.talrolor.garraro.ui.planroute.PreviewRouteFragment
import se.talrolor.garraro.ui.planroute.SearchResultFragment
import se.talrolor.garraro.ui.premium.PremiumInfoFragment
import se.talrolor.garraro.ui.routes.PlannedRouteDetailFragment

/** The map screen and search and route jobs, from the launcher with the stand-in server, as a rider uses them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class MapAndRouteEndToEndTest {

    /**
     * An empty compose rule launches no activity of its own; the activity comes from AppStart, and
     * the rule only finds and drives its Compose nodes.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val start = AppStart(compose)

    @After
    fun stopServer() = start.close()

    /**
     * Every test starts from a new launch and sign-up.
     */
    private fun mainScreen(): MainActivity = start.signUpToMainScreen(start.launch())

    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun click(text: String) {
        // The click waits for the text and takes the first match; idling afterwards lets the
        // click's effects run before the next step.
        start.until { shown(text) }
        compose.onAllNodesWithText(text)[0].performClick()
        start.idle()
    }

    private fun searchAndPick(query: String, name: String) {
        click(start.app.getString(R.string.search_bar_main_map))
        // With only the map search open, the first editable node is its search field.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput(query)
        start.idle()
        click(name)
    }

    @Test
    fun searchAndPickALocationShowsItOnTheSearchResultSheet() {
        val main = mainScreen()
        searchAndPick("Sirap", "Café Sirap")
        // Picking a result must bring up the search result bottom sheet, with its add-destination
        // action.
        start.until { main.supportFragmentManager.fragments.any { it is SearchResultBottomSheetFragment } }
        start.until { shown(start.app.getString(R.string.add_destination)) }
        start.shot(main, "map-search-result")
        compose.onAllNodesWithText("Café Sirap")[0].assertExists()
    }

    /** The text field drawn last: the add-favourite search over the covered map search, then the name dialog's. */
    private fun lastTextField() = compose.onAllNodes(hasSetTextAction()).let { it[it.fetchSemanticsNodes().size - 1] }

    @Test
    fun addAFavouriteFromTheSearchAndItIsListed() {
        val main = mainScreen()
        click(start.app.getString(R.string.search_bar_main_map))
        click(start.app.getString(R.string.favorites_list_add_favorite))
        // Adding a favourite suggests single locations, not brands or categories.
        lastTextField().performTextInput("Circle")
        // Picking a result opens the name dialog, and the OK text shows it is up.
        click("Circle K Solna")
        start.until { shown(start.app.getString(R.string.OK)) }
        // A cancelled name leaves the results to be picked again.
        compose.onAllNodesWithText(start.app.getString(R.string.Cancel)).onLast().performClick()
        start.idle()
        click("Circle K Solna")
        start.until { shown(start.app.getString(R.string.OK)) }
        // Clearing first makes the stored name exactly the typed text, whatever the field held
        // before.
        lastTextField().performTextClearance()
        lastTextField().performTextInput("Fuel stop")
        click(start.app.getString(R.string.OK))
        // Excluding nodes with a set-text action leaves out the name field itself, so the match
        // can only be the listed favourite.
        start.until { compose.onAllNodes(hasText("Fuel stop") and !hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        start.shot(main, "map-favourite-listed")
    }

    /** The rider lets the app use the location; the GPS gives its first fix once the map follows it. */
    private fun mainScreenAt(latitude: Double, longitude: Double): MainActivity {
        // Permissions and an enabled GPS provider are set before the launch, and the fix is
        // simulated only after the main screen exists.
        shadowOf(start.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val gps = shadowOf(start.app.getSystemService(LocationManager::class.java))
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        return mainScreen().also {
            gps.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { this.latitude = latitude; this.longitude = longitude })
            start.idle()
        }
    }

    private fun viewShown(activity: MainActivity, text: String) = start.viewWithText(activity, text) != null

    private fun mapScreen(activity: MainActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<MapRootFragment>().single().showingFragment

    /** The battery optimization screen offered before a ride: the rider skips it (onboarding's Skip stays findable). */
    private fun skipBatteryOptimization() {
        // The skip and its confirmation are clicked in that order, each on the last match, the
        // node drawn most recently.
        listOf(R.string.Skip, R.string.yes_skip).map { start.app.getString(it) }.forEach {
            start.until { shown(it) }
            compose.onAllNodesWithText(it).onLast().performClick()
            start.idle()
        }
    }

    @Test
    fun aRoutePlannedToASearchResultIsPreviewedWithItsDurationAndDistance() {
        // 0.2 degrees due south of the café: 22.2 km, at the directions' 70 km/h 19 minutes.
        val main = mainScreenAt(59.116, 18.0718)
        searchAndPick("Sirap", "Café Sirap")
        click(start.app.getString(R.string.add_destination))
        // Shown values are rounded: 22.2 km appears as 22 km.
        start.until { viewShown(main, "19 min") && viewShown(main, "22 km") }
        start.shot(main, "map-route-preview")
        assertTrue(mapScreen(main) is PreviewRouteFragment)
    }

    /** The tracking service the app asked for is started, as Android would. */
    private fun startTrackingService() {
        // Takes the next service the app asked to start; a null or a different class fails the
        // assertion before TrackingService is built with that intent.
        val service = shadowOf(start.app).nextStartedService
        assertEquals(TrackingService::class.java.name, service?.component?.className)
        // The service is created and handed its start command with flags 0 and start id 1.
        Robolectric.buildService(TrackingService::class.java, service).create().startCommand(0, 1)
    }

    @Test
    fun aPreviewedRouteIsNavigatedAndTheNavigationEnded() {
        val main = mainScreenAt(59.116, 18.0718)
        searchAndPick("Sirap", "Café Sirap")
        click(start.app.getString(R.string.add_destination))
        start.clickView(main, start.app.getString(R.string.navigate))
        skipBatteryOptimization()
        start.until { mapScreen(main) is NavigationFragment }
        startTrackingService()
        // Halfway along the 22.2 km: 11.1 km to the arrival, ridden at the directions' 70 km/h in 9.5 minutes.
        shadowOf(start.app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 59.216; longitude = 18.0718 },
        )
        start.until { viewShown(main, "11.1 km") && viewShown(main, "9 min") }
        // 571,800 ms is 9.53 minutes, the time 11.12 km takes at 70 km/h. The arrival clock time
        // is accepted a minute either way, which absorbs rounding and the minute turning over.
        val arrival = (-1..1).map { SimpleDateFormat("HH:mm").format(Date(System.currentTimeMillis() + 571_800L + it * 60_000L)) }
        assertTrue(arrival.any { viewShown(main, it) })
        assertTrue(viewShown(main, "You have arrived"))
        // While navigating, the maneuver arrow's source has features on the map; after the ride
        // ends it must have none.
        assertTrue(featuresOnMap(main, arrowSource).isNotEmpty())
        start.shot(main, "map-navigation")
        // The ride is paused first, which brings up the end-ride button clicked next.
        start.clickView(main, start.app.getString(R.string.pause))
        start.clickView(main, start.app.getString(R.string.end_ride))
        start.until { mapScreen(main) is MapFragment }
        assertTrue(featuresOnMap(main, arrowSource).isEmpty())
    }

    @Test
    fun aRideStartedFromTheMapScreenIsTracked() {
        val main = mainScreenAt(59.316, 18.0718)
        start.clickView(main, start.app.getString(R.string.start_ride))
        skipBatteryOptimization()
        startTrackingService()
        start.until { viewShown(main, start.app.getString(R.string.riding)) }
        // Moving the main looper on two seconds should move the ride clock to 00:02.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        start.until { viewShown(main, "00:02") }
        start.shot(main, "map-riding")
        assertTrue(viewShown(main, start.app.getString(R.string.end_ride)))
    }

    /** A finger on the map at a coordinate, held for holdMs, then moved by (dx, dy) pixels and lifted. */
    private fun touch(main: MainActivity, at: Point, holdMs: Long, dx: Float = 0f, dy: Float = 0f) {
        val map = main.findViewById<MapView>(R.id.mapview)
        // The pixel comes from the current camera, so the camera must have settled before touch is
        // called.
        val pixel = map.getMapboxMap().pixelForCoordinate(at)
        val down = SystemClock.uptimeMillis()
        // Every event shares the down time, and part scales the offset from 0 at the down event to
        // 1 at the up event.
        fun send(action: Int, part: Float) = map.dispatchTouchEvent(
            MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, pixel.x.toFloat() + dx * part, pixel.y.toFloat() + dy * part, 0),
        )
        send(MotionEvent.ACTION_DOWN, 0f)
        // How long the finger rests decides the gesture: the pin test holds for 1000 ms, while a
        // tap or a drag holds for 50 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs))
        (1..10).forEach {
            send(MotionEvent.ACTION_MOVE, it / 10f)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
        send(MotionEvent.ACTION_UP, 1f)
        start.idle()
    }

    @Test
    fun aPinDroppedOnTheMapIsUsedAsTheDestination() {
        // 0.1 degrees due north of the rider: 11.1 km, at the directions' 70 km/h 9.5 minutes (whole minutes shown).
        val main = mainScreenAt(59.116, 18.0718)
        val pin = Point.fromLngLat(18.0718, 59.216)
        // Centred 0.02 degrees south of the pin at zoom 12, which keeps the pin on screen for the
        // long press.
        main.setCameraOptions(CameraOptions.Builder().center(Point.fromLngLat(18.0718, 59.196)).zoom(12.0).build())
        start.idle()
        touch(main, pin, holdMs = 1000)
        start.until { shown(start.app.getString(R.string.set_as_destination)) }
        start.shot(main, "map-dropped-pin")
        click(start.app.getString(R.string.set_as_destination))
        // 11.1 km appears as 11 km and 9.5 minutes as 9 min.
        start.until { viewShown(main, "9 min") && viewShown(main, "11 km") }
        start.shot(main, "map-pin-route-preview")
        assertTrue(mapScreen(main) is PreviewRouteFragment)
    }

    /** The source of the arrow of the upcoming maneuver, as the route arrow view names it. */
    private val arrowSource = "mapbox-navigation-arrow-shaft-source"

    /** The features of a source on the map (the whole map, not only its shown part). */
    private fun featuresOnMap(main: MainActivity, source: String): List<Feature> {
        // The box reaches a million pixels past each edge, so no rendered feature of the map falls
        // outside it.
        val everywhere = ScreenBox(ScreenCoordinate(-1e6, -1e6), ScreenCoordinate(1e6, 1e6))
        var features = listOf<Feature>()
        main.findViewById<MapView>(R.id.mapview).getMapboxMap()
            .queryRenderedFeatures(RenderedQueryGeometry(everywhere), RenderedQueryOptions(null, null)) { found ->
                features = found.value.orEmpty().filter { it.source == source }.map { it.feature }
            }
        // The callback assigns features, and the list is returned right after the query, so this
        // relies on the callback having run by then.
        return features
    }

    /** The names of the search results marked on the map. */
    private fun searchResultsOnMap(main: MainActivity) = featuresOnMap(main, SearchResultMapManager.SEARCH_RESULT_SOURCE_ID)
        .map { it.getStringProperty("searchResultName") }.toSet()

    @Test
    fun searchHereSearchesTheMovedMapAndClearingTheResultBringsBackTheMapSearch() {
        val main = mainScreen()
        searchAndPick("Circle", "Circle K")
        // Both locations of the brand are marked before the map is dragged.
        start.until { searchResultsOnMap(main) == setOf("Circle K Solna", "Circle K Norrtälje") }
        // The map frames the results (a 700 ms camera move) before it watches for the rider's moves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The rider drags Norrtälje to the middle of the map, away from Solna, and searches there.
        val map = main.findViewById<MapView>(R.id.mapview)
        val norrtalje = Point.fromLngLat(18.686, 59.754)
        val pixel = map.getMapboxMap().pixelForCoordinate(norrtalje)
        // The drag offset is the distance from Norrtälje's pixel to the view's centre, so the drag
        // ends with Norrtälje in the middle of the map.
        touch(main, norrtalje, holdMs = 50, dx = map.width / 2f - pixel.x.toFloat(), dy = map.height / 2f - pixel.y.toFloat())
        start.until { shown(start.app.getString(R.string.search_here)) }
        start.shot(main, "map-search-here")
        click(start.app.getString(R.string.search_here))
        // Searching the moved map leaves only the result inside the new view.
        start.until { searchResultsOnMap(main) == setOf("Circle K Norrtälje") }
        compose.onAllNodesWithContentDescription(start.app.getString(R.string.clear))[0].performClick()
        // Clearing must close the search result fragment and remove every marker before the map
        // search bar returns.
        start.until { main.supportFragmentManager.fragments.none { it is SearchResultFragment } && searchResultsOnMap(main).isEmpty() }
        start.until { shown(start.app.getString(R.string.search_bar_main_map)) }
        start.shot(main, "map-search-cleared")
    }

    /** A button of the waypoint list's row. */
    private fun clickInRow(activity: MainActivity, row: Int, id: Int) {
        // The !! fails the test if the row's view holder has not been laid out.
        activity.findViewById<RecyclerView>(R.id.waypointList).findViewHolderForAdapterPosition(row)!!.itemView
            .findViewById<View>(id).performClick()
        start.idle()
    }

    private fun pickInListSearch(activity: MainActivity, row: String, query: String, name: String) {
        // An empty row shows its hint followed by three dots.
        start.clickView(activity, "$row...")
        lastTextField().performTextInput(query)
        click(name)
        start.until { viewShown(activity, name) }
    }

    @Test
    fun aRoutePlannedThroughWaypointsIsPreviewedThroughThoseLeft() {
        val main = mainScreenAt(59.116, 18.0718)
        start.clickView(main, start.app.getString(R.string.plan_route))
        start.until { viewShown(main, start.app.getString(R.string.current_location)) }
        pickInListSearch(main, start.app.getString(R.string.search_bar_itinerary_destination), "Sirap", "Café Sirap")
        // The add button on row 0 inserts a stop row, which the next search fills.
        clickInRow(main, 0, R.id.addButton)
        pickInListSearch(main, start.app.getString(R.string.search_bar_itinerary_stop), "Rosendals", "Rosendals Trädgårdscafé")
        start.shot(main, "plan-route-waypoints")
        // After the insert, row 2 holds the café. Deleting it leaves the stop as the last
        // waypoint, so the route ends at the stop.
        clickInRow(main, 2, R.id.deleteButton)
        start.until { !viewShown(main, "Café Sirap") }
        start.clickView(main, start.app.getString(R.string.calculate_route))
        // 0.21 degrees north and 0.043 east of the start: 23.5 km, at 70 km/h 20 minutes.
        start.until { viewShown(main, "20 min") && viewShown(main, "23 km") }
        start.shot(main, "plan-route-preview")
        assertTrue(mapScreen(main) is PreviewRouteFragment)
    }

    @Test
    fun aPreviewedRouteIsReversedOfferedForSavingAndDeleted() {
        val main = mainScreenAt(59.116, 18.0718)
        searchAndPick("Sirap", "Café Sirap")
        click(start.app.getString(R.string.add_destination))
        start.until { viewShown(main, start.app.getString(R.string.navigate)) }
        // Reversed, the route is fetched again from the café, away from the rider: a calculation is offered first.
        main.findViewById<View>(R.id.reverseIconContainer).performClick()
        start.until { viewShown(main, start.app.getString(R.string.calculate_route)) && viewShown(main, "19 min") }
        // Saving goes on in the planned route's detail screen; it has no premium gate.
        main.findViewById<View>(R.id.save_route_button).performClick()
        start.until { main.supportFragmentManager.fragments.any { it is PlannedRouteDetailFragment } }
        // Back leaves the detail screen and returns to the preview.
        @Suppress("DEPRECATION") main.onBackPressed()
        start.idle()
        main.findViewById<View>(R.id.deleteIconContainer).performClick()
        start.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        start.until { mapScreen(main) is MapFragment }
        start.shot(main, "route-preview-deleted")
        assertFalse(viewShown(main, "19 min"))
    }

    /** The hazards the rider reported (the app counts them as passed), as the server answered them. */
    private fun reportedHazards(main: MainActivity) = main.hazardWarningsRepository.visibleHazards.value.filter { it.isPassed }

    @Test
    fun aStationaryRiderReportsAHazardOfAChosenTypeAndAMovingRiderAnUndefinedOne() {
        // The rider has turned hazard warnings on in the map settings.
        PreferenceManager.getDefaultSharedPreferences(start.app).edit().putBoolean("hazardWarnings", true).apply()
        val main = mainScreenAt(59.316, 18.0718)
        main.findViewById<View>(R.id.add_hazard_container).performClick()
        start.idle()
        start.shot(main, "define-hazard")
        click(start.app.getString(R.string.hazard_type_pothole))
        // Waits until the server's answer lists exactly one hazard, a pothole.
        start.until { reportedHazards(main).map { it.type } == listOf(HazardType.POTHOLE) }
        assertEquals(start.app.getString(R.string.hazard_reported), ShadowToast.getTextOfLatestToast())
        // It is shown on the map where the rider stands.
        val map = main.findViewById<MapView>(R.id.mapview).getMapboxMap()
        val rider = map.pixelForCoordinate(Point.fromLngLat(18.0718, 59.316))
        // A 20-pixel box around the rider's pixel; the hazards drawn inside it must match the
        // reported ones, in the same order.
        val around = ScreenBox(ScreenCoordinate(rider.x - 10, rider.y - 10), ScreenCoordinate(rider.x + 10, rider.y + 10))
        map.queryRenderedFeatures(RenderedQueryGeometry(around), RenderedQueryOptions(null, null)) { found ->
            val shown = found.value.orEmpty().filter { it.source == HazardsMapManager.HAZARD_SOURCE_ID }.map { it.feature.id() }
            assertEquals(reportedHazards(main).map { it.id }, shown)
        }
        start.shot(main, "map-hazard-reported")
        // Riding at 10 m/s, a tap stores an undefined hazard at once.
        start.clickView(main, start.app.getString(R.string.start_ride))
        skipBatteryOptimization()
        startTrackingService()
        shadowOf(start.app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 59.317; longitude = 18.0718; speed = 10f },
        )
        // Waits for the in-ride hazard button to show after the moving fix.
        start.until { main.findViewById<View>(R.id.add_hazard_tracking_container).isShown }
        main.findViewById<View>(R.id.add_hazard_tracking_container).performClick()
        // Compared as a set, so both hazards count in any order.
        start.until { reportedHazards(main).map { it.type }.toSet() == setOf(HazardType.POTHOLE, HazardType.UNDEFINED) }
        start.shot(main, "map-riding-hazard-reported")
    }

    @Test
    fun aMapTypeChosenInTheMapSettingsIsKeptAndTheMapRestyled() {
        val main = mainScreen()
        main.findViewById<View>(R.id.settings_container).performClick()
        click(start.app.getString(R.string.map_type_satellite))
        start.shot(main, "map-settings")
        @Suppress("DEPRECATION") main.onBackPressed()
        start.idle()
        assertEquals(MapType.SATELLITE, SharedPrefManager(start.app).getMapType())
        // A satellite style URI shows that the map was restyled, beyond the choice being stored.
        assertTrue(main.findViewById<MapView>(R.id.mapview).getMapboxMap().style!!.styleURI.contains("satellite"))
        // Opened again past the button's guard against double taps, the settings show the kept map type.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        main.findViewById<View>(R.id.settings_container).performClick()
        // Exactly one node may be both the satellite label and on.
        start.until { compose.onAllNodes(hasText(start.app.getString(R.string.map_type_satellite)) and isOn()).fetchSemanticsNodes().size == 1 }
    }

    @Test
    fun aRoundTripIsSentToThePremiumScreenUnpaidAndPreviewedWithPremium() {
        val main = mainScreenAt(59.316, 18.0718)
        start.clickView(main, start.app.getString(R.string.round_trip))
        start.clickView(main, start.app.getString(R.string.generate_round_trip))
        // Without premium, generating a round trip opens the premium screen in the full-screen
        // container.
        start.until { main.supportFragmentManager.findFragmentById(R.id.full_screen_fragment_container) is PremiumInfoFragment }
        @Suppress("DEPRECATION") main.onBackPressed()
        // Premium is the backend's subscription document, written here as the backend would.
        FirestoreManager.userPremiumSubscriptionRef!!.set(mapOf("expiresAt" to Timestamp(Date(System.currentTimeMillis() + 3_600_000L))))
        start.clickView(main, start.app.getString(R.string.route_type_x, 2))
        start.shot(main, "round-trip-generator")
        start.clickView(main, start.app.getString(R.string.generate_round_trip))
        // A triangle of three 33.3 km sides from the rider.
        start.until { mapScreen(main) is PreviewRouteFragment && viewShown(main, "100 km") }
        start.shot(main, "round-trip-preview")
    }

    @Test
    fun aPreviewedRouteSavedWithANameAndStartOpensFromItsLinkAndIsPreviewed() {
        val main = mainScreenAt(59.116, 18.0718)
        searchAndPick("Sirap", "Café Sirap")
        click(start.app.getString(R.string.add_destination))
        start.until { viewShown(main, "19 min") }
        main.findViewById<View>(R.id.save_route_button).performClick()
        start.until { main.findViewById<EditText>(R.id.nameInput)?.isShown == true }
        main.findViewById<EditText>(R.id.nameInput).setText("Coffee run")
        main.findViewById<View>(R.id.startDateContainer).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(2030, 4, 17) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        start.idle()
        main.findViewById<View>(R.id.startTimeContainer).performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(7, 30) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        start.idle()
        start.shot(main, "planned-route-save")
        main.findViewById<View>(R.id.saveButton).performClick()
        start.until { main.supportFragmentManager.fragments.none { it is PlannedRouteDetailFragment } }
        // The user's planned routes must hold exactly one document, the route just saved.
        val document = FirestoreManager.getUserPlannedRoutesQuery(AuthManager.getCurrentUser()!!.uid).get().result.documents.single()
        val stored = PlannedRoute.createWith(document.data, document.id)!!
        assertEquals("Coffee run", stored.name)
        assertEquals(GregorianCalendar(2030, 4, 17, 7, 30).time, stored.startTimestamp!!.toDate())
        // The saved waypoints are the current location and then the café, in that order.
        assertEquals(listOf(start.app.getString(R.string.current_location), "Café Sirap"), stored.waypoints.map { it.title })
        // Its link opens it to view; the rider's own route is previewed for editing.
        main.handleLinkPressed(PlannedRouteMediaModel(stored).getUrl())
        start.until { viewShown(main, "Coffee run") && viewShown(main, "19 min") }
        start.shot(main, "planned-route-view")
        main.findViewById<View>(R.id.previewButton).performClick()
        start.until { main.supportFragmentManager.fragments.none { it is PlannedRouteDetailFragment } && viewShown(main, "19 min") }
        // The preview carries the stored route's id, so it edits that planned route rather than a
        // new one.
        assertEquals(stored.id, main.tripPlannerManager.routeSettings.value.plannedRouteId)
        assertTrue(mapScreen(main) is PreviewRouteFragment)
    }

    /** The rider looks close up at the feature and, once the settled map shows it, taps it (confirmed when no second tap follows). */
    private fun tapFeature(main: MainActivity, source: String, id: String, at: Point) {
        // Centred on the feature at zoom 14; the two idle seconds let the camera settle before
        // features are queried.
        main.setCameraOptions(CameraOptions.Builder().center(at).zoom(14.0).build())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        start.until { featuresOnMap(main, source).any { it.id() == id } }
        touch(main, at, holdMs = 50)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        start.idle()
    }

    @Test
    fun aTappedSegmentIsSetAsTheDestinationAndAHazardOnTheWayShowsItsReporter() {
        // Segments and hazard warnings are switched on by the remote config; the hazard's reporter has a profile.
        val settings = mapOf("segmentsEnabled" to "true", "mapSettingsHazards" to """{"global":true,"types":{}}""")
        // Remote config values are set as system properties prefixed remoteConfig., and the
        // finally block clears them so later tests start without them.
        settings.forEach { (key, value) -> System.setProperty("remoteConfig.$key", value) }
        try {
            // Gives the reporter rider-a a public profile with a username for the hazard sheet to
            // show.
            FirestoreManager.getPublicUserRef("rider-a").set(mapOf("username" to "Ada"))
            val main = mainScreenAt(59.116, 18.0718)
            tapFeature(main, SegmentsMapManager.SEGMENT_SOURCE_ID, "sg.2", Point.fromLngLat(17.75, 59.3))
            start.until { shown("Mälarvägen") && shown(start.app.getString(R.string.road_surface_paved)) }
            start.shot(main, "map-segment-sheet")
            click(start.app.getString(R.string.set_as_destination))
            start.until { mapScreen(main) is PreviewRouteFragment && main.supportFragmentManager.fragments.none { it is SegmentBottomSheetFragment } }
            tapFeature(main, HazardsMapManager.HAZARD_SOURCE_ID, "hz.3", Point.fromLngLat(17.76, 59.305))
            start.until { shown(start.app.getString(R.string.hazard_type_roadwork)) && shown(start.app.getString(R.string.reported_by_x, "Ada")) }
            start.shot(main, "map-hazard-sheet")
            main.closeBottomSheet()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            // Closing the sheet must leave the selected-hazard source empty.
            start.until { featuresOnMap(main, HazardsMapManager.SELECTED_HAZARD_SOURCE_ID).isEmpty() }
        } finally {
            settings.keys.forEach { System.clearProperty("remoteConfig.$it") }
        }
    }
}
