/*
 * Exposes a cold flow that reports whether the active network has internet capability. Every
 * callback recomputes the answer from the active network, not from the network it was passed.
 * distinctUntilChanged then drops repeated values. Each collector registers its own callback, and
 * the callback is unregistered when that collection ends.
 */
package se.talrolor.garraro.data.services

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

@Singleton
class NetworkMonitor @Inject constructor(
    private val connectivityManager: ConnectivityManager,
) {
    /**
     * Starts with the current state, then follows networks gaining or losing internet access.
     */
    val isConnected: Flow<Boolean> = callbackFlow {
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                trySend(hasInternet())
            }

            // When a network is lost, another network may already be active, so the value can stay
            // true.
            override fun onLost(network: Network) {
                trySend(hasInternet())
            }

            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                trySend(hasInternet())
            }
        }
        // The current state is sent before registering, so collectors get a value at once.
        trySend(hasInternet())
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        connectivityManager.registerNetworkCallback(request, callback)
        // Keeps the flow open until the collector cancels. Unregistering here stops callbacks into
        // a closed channel.
        awaitClose { connectivityManager.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()

    /**
     * No active network, or no capabilities for it, counts as false.
     */
    private fun hasInternet(): Boolean =
        connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
}
