/*
 * Lists the kinds of point of interest shown on the map, each with its type name string.
 */
package se.talrolor.garraro.data.model

enum class PoiType(val typeName: String) {
    PLACE("Place"),
    HAZARD("Hazard"),
    ROUTING_POINT("RoutingPoint"),
    SEGMENT("Segment"),
    SEARCH_RESULT("SearchResult"),
    RIDE_PARTICIPANT("RideParticipant"),
    ;

    companion object {
        /**
         * Matches names exactly, returning null for a null or unknown name.
         */
        fun getPoiTypeFromName(poiTypeName: String?): PoiType? {
            return values().find { it.typeName == poiTypeName }
        }
    }
}
