// Stand-in for Mapbox Navigation's NavigationOptions (not served): the context and the formatter options the app sets.
package com.mapbox.navigation.base.options

import android.content.Context
import com.mapbox.navigation.base.formatter.DistanceFormatterOptions

class NavigationOptions private constructor(
    val applicationContext: Context,
    val distanceFormatterOptions: DistanceFormatterOptions?,
) {
    class Builder(private val context: Context) {
        private var distanceFormatterOptions: DistanceFormatterOptions? = null

        fun distanceFormatterOptions(options: DistanceFormatterOptions) = apply { distanceFormatterOptions = options }

        fun build() = NavigationOptions(context.applicationContext, distanceFormatterOptions)
    }
}
