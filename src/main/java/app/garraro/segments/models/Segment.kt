package app.garraro.segments.models

import com.google.gson.annotations.SerializedName

/**
 * A road segment; its course is a polyline encoded with precision 6.
 */
data class Segment(
    @SerializedName("id")
    val id: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("roadSurface")
    val roadSurface: RoadSurface,
    @SerializedName("polyline")
    val polyline: String
)
