// Stand-in for Mapbox Navigation's route types (not served): a navigation route wraps the served
// DirectionsRoute with the origin of the router that made it.
package com.mapbox.navigation.base.route

import com.mapbox.api.directions.v5.models.DirectionsRoute

sealed class RouterOrigin {
    class Custom(val obj: Any? = null) : RouterOrigin()
}

class NavigationRoute(val directionsRoute: DirectionsRoute, val origin: RouterOrigin)

fun DirectionsRoute.toNavigationRoute(routerOrigin: RouterOrigin): NavigationRoute = NavigationRoute(this, routerOrigin)
