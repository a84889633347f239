// Stand-in for Mapbox Navigation's distance formatter options (not served): the unit type the app sets.
package com.mapbox.navigation.base.formatter

import android.content.Context

enum class UnitType {
    METRIC,
    IMPERIAL,
}

class DistanceFormatterOptions private constructor(val unitType: UnitType) {
    class Builder(context: Context) {
        private var unitType = UnitType.METRIC

        fun unitType(unitType: UnitType) = apply { this.unitType = unitType }

        fun build() = DistanceFormatterOptions(unitType)
    }
}
