// Stand-in for Mapbox Navigation's routes observer (not served).
package com.mapbox.navigation.core.directions.session

import com.mapbox.navigation.base.route.NavigationRoute

class RoutesUpdatedResult(val navigationRoutes: List<NavigationRoute>)

fun interface RoutesObserver {
    fun onRoutesChanged(result: RoutesUpdatedResult)
}
