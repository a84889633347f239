// Stand-in for Mapbox Navigation's trip-session observers (not served).
package com.mapbox.navigation.core.trip.session

import android.location.Location
import com.mapbox.api.directions.v5.models.BannerInstructions
import com.mapbox.api.directions.v5.models.VoiceInstructions
import com.mapbox.navigation.base.trip.model.RouteProgress

fun interface RouteProgressObserver {
    fun onRouteProgressChanged(routeProgress: RouteProgress)
}

fun interface BannerInstructionsObserver {
    fun onNewBannerInstructions(bannerInstructions: BannerInstructions)
}

fun interface VoiceInstructionsObserver {
    fun onNewVoiceInstructions(voiceInstructions: VoiceInstructions)
}

fun interface OffRouteObserver {
    fun onOffRouteStateChanged(offRoute: Boolean)
}

/** A location matched to the road network. */
class LocationMatcherResult(val enhancedLocation: Location)

interface LocationObserver {
    fun onNewRawLocation(rawLocation: Location)

    fun onNewLocationMatcherResult(locationMatcherResult: LocationMatcherResult)
}

enum class TripSessionState { STARTED, STOPPED }
