/*
 * Maps each explorer marker kind to an id prefix, a marker drawable and a catch-distance key
 * string. Place and Segment carry an enum whose value picks the result, while SearchResult and
 * RideSessionParticipant map to fixed values. Both mappings are exhaustive when expressions, so a
 * new subtype, PlaceCategory or RoadSurface value fails to compile until every branch handles it.
 */
package se.talrolor.garraro.data.managers

import se.talrolor.garraro.R
import se.talrolor.garraro.data.model.PlaceCategory
import se.talrolor.garraro.data.model.RideParticipant
import se.talrolor.garraro.data.model.RoadSurface

/**
 * The prefix depends only on the subtype, so Places of different categories all share "place-".
 */
sealed class ExplorerType(val idPrefix: String) {

    data object SearchResult : ExplorerType("search-")

    data class Place(
        val category: PlaceCategory
    ) : ExplorerType("place-")

    data class Segment(
        val roadSurface: RoadSurface
    ) : ExplorerType("segment-")

    data class RideSessionParticipant(
        val participant: RideParticipant
    ) : ExplorerType("participant-")

    fun getMarkerImageId(): Int {
        return when (this) {
            is SearchResult -> R.drawable.explorer_marker_search_result
            is Place -> category.explorerPoiImageResource

            is Segment -> roadSurface.explorerPoiImageResource
            is RideSessionParticipant -> R.drawable.helmet_v2
        }
    }

    /**
     * PlaceCategory.OTHER, SearchResult and RideSessionParticipant all return an empty string
     * instead of a named key.
     */
    fun getCatchDistanceKey() = when (this) {
        is Place -> {
            when (this.category) {
                PlaceCategory.CAFE -> "placeCafe"
                PlaceCategory.RESTAURANT -> "placeRestaurant"
                PlaceCategory.GAS_STATION -> "placeGasStation"
                PlaceCategory.ACCOMMODATION -> "placeAccommodation"
                PlaceCategory.CAMP_SPOT -> "placeCampSpot"
                PlaceCategory.MOTORCYCLE_SHOP -> "placeMotorcycleShop"
                PlaceCategory.TOURIST_ATTRACTION -> "placeTouristAttraction"
                PlaceCategory.SCENIC_SPOT -> "placeScenicSpot"
                PlaceCategory.PIT_STOP -> "placePitStop"
                PlaceCategory.MEETUP_SPOT -> "placeMeetupSpot"
                PlaceCategory.MOTORCYCLE_CLUB -> "placeMotorcycleClub"
                PlaceCategory.OTHER -> ""
            }
        }

        is ExplorerType.Segment -> {
            when (this.roadSurface) {
                RoadSurface.GRAVEL -> "segmentGravel"
                RoadSurface.PAVED -> "segmentPaved"
            }
        }

        SearchResult, is RideSessionParticipant -> ""
    }
}
