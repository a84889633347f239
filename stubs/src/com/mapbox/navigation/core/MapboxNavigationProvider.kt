// Stand-in for Mapbox Navigation's MapboxNavigationProvider (not served): creates the one MapboxNavigation and
// hands it out.
package com.mapbox.navigation.core

import com.mapbox.navigation.base.options.NavigationOptions

object MapboxNavigationProvider {
    private var mapboxNavigation: MapboxNavigation? = null

    fun create(navigationOptions: NavigationOptions): MapboxNavigation =
        MapboxNavigation(navigationOptions.applicationContext).also { mapboxNavigation = it }

    /** The one created; throws when none is. */
    fun retrieve(): MapboxNavigation = checkNotNull(mapboxNavigation) { "MapboxNavigation is not created" }
}
