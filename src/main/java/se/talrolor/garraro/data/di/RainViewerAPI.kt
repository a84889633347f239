package se.talrolor.garraro.data.di

import com.google.gson.annotations.SerializedName
import retrofit2.Response
import retrofit2.http.GET

/**
 * The RainViewer weather maps index: the tile host and the paths of the past radar frames.
 */
interface RainViewerAPI {
    @GET("public/weather-maps.json")
    suspend fun getWeatherMaps(): Response<WeatherMaps>

    data class WeatherMaps(
        @SerializedName("host")
        val host: String,
        @SerializedName("radar")
        val radar: Radar,
    )

    data class Radar(
        @SerializedName("past")
        val past: List<RadarFrame> = emptyList(),
    )

    data class RadarFrame(
        @SerializedName("time")
        val time: Long,
        @SerializedName("path")
        val path: String,
    )
}
