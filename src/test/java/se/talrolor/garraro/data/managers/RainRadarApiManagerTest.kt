/*
 * Checks that the radar manager builds its tile URL template from the host and the path of the
 * frame with the later time (200, which is also first in the list), and that a later failed fetch
 * leaves that URL published. The fake API calls the mutable answer lambda on every request, so
 * replacing the lambda turns the next fetch from a success into an IOException.
 */
package se.talrolor.garraro.data.managers

import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import retrofit2.Response
import se.talrolor.garraro.data.di.RainViewerAPI

class RainRadarApiManagerTest {

    @Test
    fun theNewestPastFrameGivesTheTileUrlAndAFailedFetchKeepsIt() {
        // A var so the test can swap the response between the two fetches; the fake API reads it
        // anew on each call.
        var answer: () -> Response<RainViewerAPI.WeatherMaps> = {
            Response.success(
                RainViewerAPI.WeatherMaps(
                    "https://tilecache.example",
                    RainViewerAPI.Radar(listOf(RainViewerAPI.RadarFrame(200, "/v2/radar/200"), RainViewerAPI.RadarFrame(100, "/v2/radar/100"))),
                )
            )
        }
        val manager = RainRadarApiManager(
            object : RainViewerAPI {
                override suspend fun getWeatherMaps() = answer()
            },
            Dispatchers.Unconfined,
        )

        manager.fetchLatestRadar()
        assertEquals("https://tilecache.example/v2/radar/200/256/{z}/{x}/{y}/2/1_1.png", manager.radarTileUrl.value)

        answer = { throw java.io.IOException("offline") }
        manager.fetchLatestRadar()
        assertEquals("https://tilecache.example/v2/radar/200/256/{z}/{x}/{y}/2/1_1.png", manager.radarTileUrl.value)
    }
}
