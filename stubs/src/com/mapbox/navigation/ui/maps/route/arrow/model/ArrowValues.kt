// Stand-in for Mapbox Navigation's route arrow values (not served): the shaft of the arrow for the
// next maneuver, an error when it cannot be made, and the order to clear it.
package com.mapbox.navigation.ui.maps.route.arrow.model

import android.content.Context
import com.mapbox.geojson.Point

class UpdateManeuverArrowValue(val arrowShaft: List<Point>)

class InvalidPointError(val errorMessage: String)

class ClearArrowsValue

class RouteArrowOptions private constructor(val aboveLayerId: String?) {
    class Builder(context: Context) {
        private var aboveLayerId: String? = null

        fun withAboveLayerId(layerId: String?) = apply { aboveLayerId = layerId }

        fun build() = RouteArrowOptions(aboveLayerId)
    }
}
