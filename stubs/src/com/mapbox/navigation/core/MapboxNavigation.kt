// Stand-in for Mapbox Navigation's MapboxNavigation (not served). No navigation device: it keeps
// the routes, the reroute controller, the trip-session state and the registered observers, and
// tells routes observers of new routes; nothing produces locations or route progress.
package com.mapbox.navigation.core

import android.content.Context
import com.mapbox.navigation.base.route.NavigationRoute
import com.mapbox.navigation.core.directions.session.RoutesObserver
import com.mapbox.navigation.core.directions.session.RoutesUpdatedResult
import com.mapbox.navigation.core.reroute.RerouteController
import com.mapbox.navigation.core.trip.session.BannerInstructionsObserver
import com.mapbox.navigation.core.trip.session.LocationObserver
import com.mapbox.navigation.core.trip.session.OffRouteObserver
import com.mapbox.navigation.core.trip.session.RouteProgressObserver
import com.mapbox.navigation.core.trip.session.TripSessionState
import com.mapbox.navigation.core.trip.session.VoiceInstructionsObserver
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

    fun getNavigationRoutes() = routes

    fun getTripSessionState() = tripSessionState

    fun startTripSession() {
        tripSessionState = TripSessionState.STARTED
    }

    fun stopTripSession() {
        tripSessionState = TripSessionState.STOPPED
    }

    fun setNavigationRoutes(routes: List<NavigationRoute>) {
        this.routes = routes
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
}
