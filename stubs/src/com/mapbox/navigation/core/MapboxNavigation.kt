// Stand-in for Mapbox Navigation's MapboxNavigation (not served). No navigation device: it keeps
// the routes, the reroute controller, the trip-session state and the registered observers, and
// tells routes observers of new routes. While the trip session is started it follows the device's
// GPS through Android's LocationManager: each fix goes to the location observers and, on a route,
// is projected on the nearest step of the route's geometry for the route progress observers (step,
// distance left on it, fraction travelled, duration left of the route); the banner observers hear
// the next maneuver's instruction whenever that maneuver changes. No map matching, no rerouting.
package com.mapbox.navigation.core

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.mapbox.api.directions.v5.models.BannerInstructions
import com.mapbox.api.directions.v5.models.BannerText
import com.mapbox.api.directions.v5.models.LegStep
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.geojson.utils.PolylineUtils
import com.mapbox.navigation.base.route.NavigationRoute
import com.mapbox.navigation.core.directions.session.RoutesObserver
import com.mapbox.navigation.core.directions.session.RoutesUpdatedResult
import com.mapbox.navigation.core.reroute.RerouteController
import com.mapbox.navigation.core.trip.session.BannerInstructionsObserver
import com.mapbox.navigation.core.trip.session.LocationObserver
import com.mapbox.navigation.core.trip.session.OffRouteObserver
import com.mapbox.navigation.core.trip.session.RouteProgressObserver
import com.mapbox.navigation.core.trip.session.TripSessionState
import com.mapbox.navigation.base.trip.model.RouteLegProgress
import com.mapbox.navigation.base.trip.model.RouteProgress
import com.mapbox.navigation.base.trip.model.RouteStepProgress
import com.mapbox.navigation.core.trip.session.VoiceInstructionsObserver
import com.mapbox.turf.TurfConstants
import com.mapbox.turf.TurfMeasurement
import com.mapbox.turf.TurfMisc
import java.util.concurrent.CopyOnWriteArraySet

class MapboxNavigation(val context: Context) {
    private var routes: List<NavigationRoute> = emptyList()
    private var tripSessionState = TripSessionState.STOPPED
    private val routeProgressObservers = CopyOnWriteArraySet<RouteProgressObserver>()
    private val bannerInstructionsObservers = CopyOnWriteArraySet<BannerInstructionsObserver>()
    private val voiceInstructionsObservers = CopyOnWriteArraySet<VoiceInstructionsObserver>()
    private val offRouteObservers = CopyOnWriteArraySet<OffRouteObserver>()
    private val locationObservers = CopyOnWriteArraySet<LocationObserver>()
    private val routesObservers = CopyOnWriteArraySet<RoutesObserver>()

    private var rerouteController: RerouteController? = null
    private val locationListener = LocationListener(::onLocation)

    /** The leg and step index of the maneuver the banner observers were last told of. */
    private var bannerManeuver: Pair<Int, Int>? = null

    fun getNavigationRoutes() = routes

    fun getTripSessionState() = tripSessionState

    @SuppressLint("MissingPermission")
    fun startTripSession() {
        tripSessionState = TripSessionState.STARTED
        val manager = context.getSystemService(LocationManager::class.java) ?: return
        try {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, locationListener, Looper.getMainLooper())
            manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)?.let(::onLocation)
        } catch (e: SecurityException) {
            // No location permission: nothing to follow.
        } catch (e: IllegalArgumentException) {
            // No GPS provider on this device.
        }
    }

    fun stopTripSession() {
        tripSessionState = TripSessionState.STOPPED
        context.getSystemService(LocationManager::class.java)?.removeUpdates(locationListener)
    }

    fun setNavigationRoutes(routes: List<NavigationRoute>) {
        this.routes = routes
        bannerManeuver = null
        routesObservers.forEach { it.onRoutesChanged(RoutesUpdatedResult(routes)) }
    }

    fun setRerouteController(rerouteController: RerouteController?) {
        this.rerouteController = rerouteController
    }

    fun registerRouteProgressObserver(observer: RouteProgressObserver) = routeProgressObservers.add(observer)

    fun unregisterRouteProgressObserver(observer: RouteProgressObserver) = routeProgressObservers.remove(observer)

    fun registerBannerInstructionsObserver(observer: BannerInstructionsObserver) = bannerInstructionsObservers.add(observer)

    fun unregisterBannerInstructionsObserver(observer: BannerInstructionsObserver) = bannerInstructionsObservers.remove(observer)

    fun registerVoiceInstructionsObserver(observer: VoiceInstructionsObserver) = voiceInstructionsObservers.add(observer)

    fun unregisterVoiceInstructionsObserver(observer: VoiceInstructionsObserver) = voiceInstructionsObservers.remove(observer)

    fun registerOffRouteObserver(observer: OffRouteObserver) = offRouteObservers.add(observer)

    fun unregisterOffRouteObserver(observer: OffRouteObserver) = offRouteObservers.remove(observer)

    fun registerLocationObserver(observer: LocationObserver) = locationObservers.add(observer)

    fun unregisterLocationObserver(observer: LocationObserver) = locationObservers.remove(observer)

    /** A new observer hears of the current routes at once. */
    fun registerRoutesObserver(observer: RoutesObserver) {
        routesObservers += observer
        if (routes.isNotEmpty()) observer.onRoutesChanged(RoutesUpdatedResult(routes))
    }

    fun unregisterRoutesObserver(observer: RoutesObserver) = routesObservers.remove(observer)

    private class Step(val legIndex: Int, val stepIndex: Int, val step: LegStep, val points: List<Point>) {
        val length = metres(points)
    }

    private fun onLocation(location: Location) {
        locationObservers.forEach { it.onNewRawLocation(location) }
        val route = routes.firstOrNull()?.directionsRoute ?: return
        val fix = Point.fromLngLat(location.longitude, location.latitude)
        // Navigation routes are in polyline6.
        val steps = route.legs().orEmpty().flatMapIndexed { legIndex, leg ->
            leg.steps().orEmpty().mapIndexed { stepIndex, step ->
                Step(legIndex, stepIndex, step, step.geometry()?.let { PolylineUtils.decode(it, 6) }.orEmpty())
            }
        }
        // The rider is on the step whose line passes nearest the fix, where the fix projects onto it.
        val (current, nearest) = steps.filter { it.length > 0 }
            .map { it to TurfMisc.nearestPointOnLine(fix, it.points, TurfConstants.UNIT_METERS) }
            .minByOrNull { (_, nearest) -> nearest.getNumberProperty("dist").toDouble() } ?: return
        // Along the step: its segments before the one the fix projects onto, then the way on that one.
        val index = nearest.getNumberProperty("index").toInt()
        val travelled = (metres(current.points.take(index + 1)) +
            TurfMeasurement.distance(current.points[index], nearest.geometry() as Point, TurfConstants.UNIT_METERS))
            .coerceIn(0.0, current.length)
        val stepRemaining = current.length - travelled
        val ahead = steps.drop(steps.indexOf(current) + 1)
        // What is left of the current step at its own pace, then the steps ahead.
        val durationRemaining = current.step.duration() * stepRemaining / current.length + ahead.sumOf { it.step.duration() }
        val progress = RouteProgress(
            route,
            RouteLegProgress(
                current.legIndex,
                route.legs()!![current.legIndex],
                RouteStepProgress(current.stepIndex, current.points, stepRemaining.toFloat(), (travelled / current.length).toFloat()),
            ),
            durationRemaining,
        )
        routeProgressObservers.forEach { it.onRouteProgressChanged(progress) }
        // The next maneuver is the one that ends the current step: the next step's.
        val next = ahead.firstOrNull() ?: return
        val instruction = next.step.maneuver().instruction() ?: return
        if (bannerManeuver == next.legIndex to next.stepIndex) return
        bannerManeuver = next.legIndex to next.stepIndex
        val banner = BannerInstructions.builder()
            .primary(BannerText.builder().text(instruction).build())
            .distanceAlongGeometry(stepRemaining)
            .build()
        bannerInstructionsObservers.forEach { it.onNewBannerInstructions(banner) }
    }

    private companion object {
        fun metres(points: List<Point>) =
            if (points.size < 2) 0.0 else TurfMeasurement.length(LineString.fromLngLats(points), TurfConstants.UNIT_METERS)
    }
}
