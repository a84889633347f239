/*
 * Runs the places and ride-session screens end to end under Robolectric. In each test AppStart
 * signs up a new rider and reaches MainActivity, then the test works the Mapbox map, the Compose
 * sheets and Firestore. The constructor switches both features on through system properties, and
 * stopServer clears them and closes AppStart. featuresAt polls until the place layer is rendered
 * at a coordinate, and tap then sends a down/up pair at that coordinate's pixel; cafeSheet joins
 * the two to open the place sheet that three tests start from. Results are read from semantics
 * nodes, from the full-screen fragment container, from Firestore documents and from the drawn
 * window's pixels.
 */
package se.talrolor.garraro.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onChildAt
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.mapbox.geojson.Point
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.MapView
import com.mapbox.maps.QueriedFeature
import com.mapbox.maps.RenderedQueryGeometry
import com.mapbox.maps.RenderedQueryOptions
import com.mapbox.maps.ScreenBox
import com.mapbox.maps.ScreenCoordinate
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.GeoPoint
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import se.talrolor.garraro.AppStart
import se.talrolor.garraro.R
import se.talrolor.garraro.ui.main.MainActivity
import se.talrolor.garraro.ui.places.PlaceImagesFragment
import se.talrolor.garraro.ui.places.SuggestPlaceFragment
import se.talrolor.garraro.ui.premium.PremiumInfoFragment

/** Places and small screens from the start: a new rider on the main screen with the stand-in server's data. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class PlacesAndSessionsEndToEndTest {

    /**
     * The empty rule launches no activity of its own; it only finds nodes in whatever Compose
     * content the activities started by AppStart show.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The same keys are set in the constructor and cleared in stopServer, so the two stay paired.
     */
    private val features = listOf("remoteConfig.placesEnabled", "remoteConfig.isRideSessionFeatureEnabled")

    /**
     * JUnit builds a new instance for each test, so each test gets its own AppStart, which is
     * closed in stopServer.
     */
    private val start = AppStart(compose)

    /** Places and ride sessions are features the remote config switches on. */
    init {
        // Runs in the constructor, so the properties are in place before @Before and before any
        // activity reads the remote config.
        features.forEach { System.setProperty(it, "true") }
    }

    /** The default Firebase app outlives a test: the rider of an earlier test is signed out first. */
    @Before
    fun signOutAndGoOnline() {
        // Signing out first makes signUpToMainScreen start from the landing flow rather than from
        // a rider left signed in.
        FirebaseAuth.getInstance().signOut()
        // The shadow connectivity manager is told that the active network has internet, so app
        // code that checks connectivity sees the device as online.
        val connectivity = start.app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    @After
    fun stopServer() {
        // System properties are JVM-wide, so without this they would stay set for later tests in
        // the same process.
        features.forEach { System.clearProperty(it) }
        start.close()
    }

    /**
     * Launches the app and signs up with the given email. Each test passes its own email so that
     * sign-ups do not clash.
     */
    private fun mainScreen(email: String): MainActivity = start.signUpToMainScreen(start.launch(), email)

    /**
     * Sends a short press at the screen pixel of a coordinate. Both events share a down time, and
     * their event time is 50 ms later, which is well below the 1000 ms press used for the dropped
     * pin.
     */
    private fun tap(view: MapView, point: Point) {
        val pixel = view.getMapboxMap().pixelForCoordinate(point)
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, it, pixel.x.toFloat(), pixel.y.toFloat(), 0))
        }
        // Advances the paused main looper by one second, so work the map posts with a delay after
        // the tap runs before start.idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        start.idle()
    }

    /**
     * Returns the rendered features near a coordinate on any layer, because the null options set
     * no layer filter.
     */
    private fun featuresAt(view: MapView, point: Point): List<QueriedFeature> {
        val pixel = view.getMapboxMap().pixelForCoordinate(point)
        // A 10 px square centred on the pixel. For a pixel at (200, 400) the box runs from (195,
        // 395) to (205, 405).
        val box = ScreenBox(ScreenCoordinate(pixel.x - 5, pixel.y - 5), ScreenCoordinate(pixel.x + 5, pixel.y + 5))
        var found = listOf<QueriedFeature>()
        // Callers poll this with start.until, so an empty result only means the place is not drawn
        // yet.
        view.getMapboxMap().queryRenderedFeatures(RenderedQueryGeometry(box), RenderedQueryOptions(null, null)) {
            // A failed query has no value, and it becomes an empty list instead of null.
            found = it.value.orEmpty()
        }
        return found
    }

    @Test
    fun tappingAPlaceOnTheMapOpensItsSheet() {
        val main = cafeSheet("place.rider@example.com")
        start.shot(main, "places-1-place-sheet")
        // The name can appear on more than one node, so the first match is checked.
        compose.onAllNodesWithText("Bikers' Café Ekerö")[0].assertIsDisplayed()
    }

    @Test
    fun aRiderCreatesAndLeavesARideSession() {
        val main = mainScreen("session.rider@example.com")
        // The ride-session map button is found by content description; the first match is pressed.
        compose.onAllNodesWithContentDescription(start.app.getString(R.string.ride_session))[0].performClick()
        val create = start.app.getString(R.string.create_ride_session)
        start.until { compose.onAllNodesWithText(create).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(create).performClick()
        // The participant-count text formatted for one rider shows that the session exists with
        // its creator in it.
        val oneRider = start.app.getString(R.string.x_participant, 1)
        start.until { compose.onAllNodesWithText(oneRider).fetchSemanticsNodes().isNotEmpty() }
        start.shot(main, "places-2-ride-session")
        compose.onNodeWithText(start.app.getString(R.string.leave)).performClick()
        // The count text disappearing is the sign that leaving took effect.
        start.until { compose.onAllNodesWithText(oneRider).fetchSemanticsNodes().isEmpty() }
        // The button toggles the sheet: pressed until the sheet shows, it offers a new session.
        start.until {
            // also returns the found flag unchanged, so until stops only once the create button
            // shows. Every poll that misses it presses the map button again.
            compose.onAllNodesWithText(create).fetchSemanticsNodes().isNotEmpty().also {
                if (!it) compose.onAllNodesWithContentDescription(start.app.getString(R.string.ride_session))[0].performClick()
            }
        }
    }

    @Test
    fun aCurvyRoadOpensThePremiumScreenForAnUnpaidRider() {
        val main = mainScreen("curvy.rider@example.com")
        // clickView works on classic views. The road-type option below is a Compose node, so it is
        // pressed through the compose rule.
        start.clickView(main, start.app.getString(R.string.plan_route))
        start.clickView(main, start.app.getString(R.string.road_type))
        compose.onNodeWithText(start.app.getString(R.string.road_type_curvy)).performClick()
        start.idle()
        start.shot(main, "places-3-premium")
        // An unpaid rider who picks the curvy option is sent to the premium screen in the
        // full-screen container instead.
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.full_screen_fragment_container) is PremiumInfoFragment)
    }

    /** The phone turned with the road type sheet open: the sheet closes, and the turned plan screen opens it again. */
    @Test
    fun aTurnedPhoneClosesTheRoadTypeSheetAndThePlanScreenOpensItAgain() {
        val main = mainScreen("turned.rider@example.com")
        start.clickView(main, start.app.getString(R.string.plan_route))
        start.clickView(main, start.app.getString(R.string.road_type))
        // Recreating MainActivity as a rotation would returns the new instance; later clicks must
        // go to it, not to main.
        val turned = start.main.recreate().get()
        start.idle()
        // Checked right after recreation: the curvy option, and with it the sheet, must be gone.
        assertTrue(compose.onAllNodesWithText(start.app.getString(R.string.road_type_curvy)).fetchSemanticsNodes().isEmpty())
        start.clickView(turned, start.app.getString(R.string.road_type))
        compose.onNodeWithText(start.app.getString(R.string.road_type_curvy)).assertIsDisplayed()
    }

    /** The main screen with the sheet of the café the stand-in server has, opened by a tap on the map. */
    private fun cafeSheet(email: String): MainActivity {
        val main = mainScreen(email)
        // fromLngLat takes longitude first, so this is longitude 17.812, latitude 59.29.
        val cafe = Point.fromLngLat(17.812, 59.29)
        // Centred at zoom 12 so the coordinate lies on screen and the place can be drawn.
        main.setCameraOptions(CameraOptions.Builder().center(cafe).zoom(12.0).build())
        // Waits for the place to be rendered before tapping; a tap earlier would land on empty
        // map.
        start.until { featuresAt(main.findViewById(R.id.mapview), cafe).isNotEmpty() }
        tap(main.findViewById(R.id.mapview), cafe)
        start.until { compose.onAllNodesWithText("Bikers' Café Ekerö").fetchSemanticsNodes().isNotEmpty() }
        return main
    }

    @Test
    fun aRiderSuggestsAnEditOfAPlace() {
        val main = cafeSheet("suggest.rider@example.com")
        compose.onNodeWithText(start.app.getString(R.string.suggest_an_edit)).performScrollTo().performClick()
        val send = start.app.getString(R.string.send_suggestion)
        start.until { compose.onAllNodesWithText(send).fetchSemanticsNodes().isNotEmpty() }
        // Clearing the first editable field empties the name, so that sending must be refused with
        // the missing-name error.
        compose.onAllNodes(hasSetTextAction())[0].performTextClearance()
        compose.onNodeWithText(send).performScrollTo().performClick()
        compose.onNodeWithText(start.app.getString(R.string.place_name_missing)).assertIsDisplayed()
        // The same first field takes the new name before the second send.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Bikers' Café by the Lake")
        start.idle()
        start.shot(main, "places-4-suggest-edit")
        compose.onNodeWithText(send).performScrollTo().performClick()
        // The Firestore collection where a sent suggestion is expected to land.
        val suggestions = FirebaseFirestore.getInstance().collection("v4_poi_suggestions")
        start.until { suggestions.get().result.documents.isNotEmpty() }
        // single fails if no document, or more than one, was written, so a send that happens twice
        // is caught.
        val suggestion = suggestions.get().result.documents.single()
        // The suggestion must point at the café's place id from the server's data.
        assertEquals("pl.1", suggestion.get("placeId"))
        assertEquals("Bikers' Café by the Lake", suggestion.get("name"))
        // After a successful send the suggestion form leaves the full-screen container.
        start.until { main.supportFragmentManager.findFragmentById(R.id.full_screen_fragment_container) !is SuggestPlaceFragment }
    }

    @Test
    fun aRiderSuggestsAPlaceAtADroppedPin() {
        val main = mainScreen("pin.suggest.rider@example.com")
        val pin = Point.fromLngLat(18.09, 59.34)
        main.setCameraOptions(CameraOptions.Builder().center(pin).zoom(12.0).build())
        start.idle()
        val view = main.findViewById<MapView>(R.id.mapview)
        // Unlike tap, this is a long press: ACTION_DOWN, one second of looper time, then ACTION_UP
        // with an event time 1000 ms after the down time.
        val pixel = view.getMapboxMap().pixelForCoordinate(pin)
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, pixel.x.toFloat(), pixel.y.toFloat(), 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_UP, pixel.x.toFloat(), pixel.y.toFloat(), 0))
        // The long press drops a pin whose sheet offers to suggest a place there.
        start.until { compose.onAllNodesWithText(start.app.getString(R.string.suggest_place)).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText(start.app.getString(R.string.suggest_place)).performClick()
        val send = start.app.getString(R.string.send_suggestion)
        start.until { compose.onAllNodesWithText(send).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Nord Cykel")
        compose.onNodeWithText(send).performScrollTo().performClick()
        val suggestions = FirebaseFirestore.getInstance().collection("v4_poi_suggestions")
        start.until { suggestions.get().result.documents.isNotEmpty() }
        // The suggestion stores the pin as a GeoPoint. The point is taken from the pressed pixel
        // rather than the exact coordinate, so a tolerance of 1e-3 degrees is allowed.
        val location = suggestions.get().result.documents.single().get("location") as GeoPoint
        assertEquals(59.34, location.latitude, 1e-3)
        assertEquals(18.09, location.longitude, 1e-3)
    }

    @Test
    fun aPhotoOnAPlaceSheetOpensThePhotosAtIt() {
        val main = cafeSheet("photos.rider@example.com")
        // The node with a scroll-to-index action is the place sheet's lazy list; its second child
        // is pressed.
        compose.onNode(hasScrollToIndexAction()).onChildAt(1).performClick()
        start.until { main.supportFragmentManager.findFragmentById(R.id.full_screen_fragment_container) is PlaceImagesFragment }
        // The stand-in server paints each photo in one colour taken from its file name.
        val terrace = "pl.1-terrace-large.png".hashCode() and 0xFFFFFF
        val view = main.window.decorView
        start.until {
            // Each poll draws the whole window into a new bitmap and compares its centre pixel, so
            // the wait ends once the terrace photo has loaded and fills the middle of the screen.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
            bitmap.getPixel(view.width / 2, view.height / 2) and 0xFFFFFF == terrace
        }
        start.shot(main, "places-5-photos")
    }
}
