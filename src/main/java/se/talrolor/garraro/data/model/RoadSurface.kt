/*
 * Lists the app's two road surfaces, each with a lowercase property string and a capitalized event
 * string, and maps the segments API surface and its search category strings onto them. Getters
 * pick a map-marker drawable and a title string for each surface.
 */
package se.talrolor.garraro.data.model

import se.talrolor.garraro.R

enum class RoadSurface(val propertyValue: String, val eventValue: String) {
    GRAVEL("gravel", "Gravel"),
    PAVED("paved", "Paved");

    companion object {
        fun parseApiRoadSurface(apiRoadSurface: app.garraro.segments.models.RoadSurface): RoadSurface? {
            return when(apiRoadSurface) {
                app.garraro.segments.models.RoadSurface.Gravel -> GRAVEL
                app.garraro.segments.models.RoadSurface.Paved -> PAVED
                app.garraro.segments.models.RoadSurface.Unknown -> null
            }
        }

        fun parseSearchApiCategory(category: String): RoadSurface? {
            // A category that decode cannot read, or one that decodes to Unknown, yields null.
            return app.garraro.segments.models.RoadSurface.decode(category)?.let {
                parseApiRoadSurface(it)
            }
        }
    }

    val explorerPoiImageResource: Int
        get() = when (this) {
            GRAVEL -> R.drawable.explorer_marker_segment_gravel
            PAVED -> R.drawable.explorer_marker_segment_paved
        }

    val titleResource: Int
        get() = when (this) {
            GRAVEL -> R.string.road_surface_gravel
            PAVED -> R.string.road_surface_paved
        }
}
