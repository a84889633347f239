/*
 * Checks that NetworkMonitor's isConnected flow follows whether the active network has internet
 * capability. Capabilities are set through Robolectric's ConnectivityManager shadow. The collector
 * starts undispatched on Unconfined, so it subscribes and takes the first value before the network
 * changes. Then onLost is delivered by hand to every callback registered with the manager.
 */
package se.talrolor.garraro.data.services

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
class NetworkMonitorTest {

    private val connectivityManager = ApplicationProvider.getApplicationContext<Context>()
        .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private fun setInternet(hasInternet: Boolean) {
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (hasInternet) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Leaving out NET_CAPABILITY_INTERNET makes the current active network report no internet
        // access.
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, capabilities)
    }

    @Test
    fun followsTheActiveNetworksInternetAccess() = runBlocking {
        setInternet(true)
        val monitor = NetworkMonitor(connectivityManager)
        val states = mutableListOf<Boolean>()
        // take(2) ends collection after the first true and the false that follows the loss, so
        // join returns only once both values have arrived.
        val collecting = launch(Dispatchers.Unconfined, CoroutineStart.UNDISPATCHED) { monitor.isConnected.take(2).toList(states) }

        setInternet(false)
        // Each callback the monitor registered is told that the active network was lost, which
        // prompts the monitor to emit the changed state.
        shadowOf(connectivityManager).networkCallbacks.forEach { it.onLost(connectivityManager.activeNetwork!!) }
        withTimeout(5_000) { collecting.join() }

        assertEquals(listOf(true, false), states)
    }
}
