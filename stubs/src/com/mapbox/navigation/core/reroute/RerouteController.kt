// Stand-in for Mapbox Navigation's reroute controller (not served): no trip session here reroutes.
package com.mapbox.navigation.core.reroute

interface RerouteController
