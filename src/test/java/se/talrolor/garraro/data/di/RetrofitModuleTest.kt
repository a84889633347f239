/*
 * Checks that the RainViewer API from RetrofitModule follows the rainViewer.baseUrl property that
 * TestBackend sets. The fetched radar tile URL has to start with the backend's base followed by
 * /rainviewer/v2/radar/.
 */
package se.talrolor.garraro.data.di

import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.talrolor.garraro.data.TestBackend
import se.talrolor.garraro.data.managers.RainRadarApiManager

@RunWith(RobolectricTestRunner::class)
class RetrofitModuleTest {

    @Test
    fun theRainRadarFrameComesFromRainViewer() = TestBackend().use { backend ->
        val manager = RainRadarApiManager(RetrofitModule.provideRainViewerApi(), Dispatchers.Unconfined)
        manager.fetchLatestRadar()
        // Polls up to 100 times at 50 ms, about five seconds, because the value can arrive on
        // another thread.
        repeat(100) { if (manager.radarTileUrl.value == null) Thread.sleep(50) }
        assertTrue(manager.radarTileUrl.value!!.startsWith("${backend.base}/rainviewer/v2/radar/"))
    }
}
