// Stand-in for Mapbox Navigation's MapboxNavigationProvider (not served): creates the one MapboxNavigation.
package com.mapbox.navigation.core

import com.mapbox.navigation.base.options.NavigationOptions

object MapboxNavigationProvider {
    fun create(navigationOptions: NavigationOptions): MapboxNavigation = MapboxNavigation(navigationOptions.applicationContext)
}
