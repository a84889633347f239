// Stand-in for Mapbox Navigation's RouteOptions builder extension (not served).
package com.mapbox.navigation.base.extensions

import com.mapbox.api.directions.v5.models.RouteOptions
import com.mapbox.geojson.Point

fun RouteOptions.Builder.coordinates(origin: Point, waypoints: List<Point>? = null, destination: Point): RouteOptions.Builder =
    coordinates(listOf(origin) + waypoints.orEmpty() + destination)
