/*
 * Holds the Location list that Gson reads from the JSON key locations.
 */
package app.garraro.locations_search.models

import com.google.gson.annotations.SerializedName

data class Locations (
    @SerializedName("locations")
    val locations: List<Location>
)
