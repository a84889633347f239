/*
 * Models a location as one of three serializable variants, each holding one attribute, and derives
 * its icon and composite flag through exhaustive when branches.
 */
package se.talrolor.garraro.data.model

import kotlinx.serialization.Serializable
import se.talrolor.garraro.R

@Serializable
sealed interface LocationType {

    @Serializable
    data class Location(val composite: Boolean) : LocationType

    @Serializable
    data class Place(val category: PlaceCategory) : LocationType

    @Serializable
    data class Segment(val roadSurface: RoadSurface) : LocationType

    /**
     * Place and Segment take their attribute's explorerPoiImageResource; only Location picks
     * between two fixed drawables.
     */
    fun getIconId(): Int {
        return when (this) {
            is Location -> {
                if (composite) R.drawable.type_location_composite_40 else R.drawable.type_location_40
            }

            is Place -> category.explorerPoiImageResource

            is Segment -> roadSurface.explorerPoiImageResource
        }
    }

    /**
     * Only a Location whose composite is true returns true.
     */
    fun isComposite(): Boolean {
        return when (this) {
            is Location -> composite
            is Place -> false
            is Segment -> false
        }
    }
}
