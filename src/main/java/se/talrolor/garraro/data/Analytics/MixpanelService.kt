package se.talrolor.garraro.data.Analytics

import android.content.Context
import timber.log.Timber

/**
 * The app's product-analytics events, logged.
 */
object MixpanelService {

    private fun track(eventName: String, properties: Map<String, Any?>) {
        Timber.tag("MixpanelService").d("$eventName $properties")
    }

    object Event {
        object RideSession {
            fun rideSessionCreated(context: Context?, rideSessionId: String) =
                track("rideSessionCreated", mapOf("rideSessionId" to rideSessionId))

            fun rideSessionJoined(context: Context?, rideSessionId: String) =
                track("rideSessionJoined", mapOf("rideSessionId" to rideSessionId))

            fun rideSessionLeft(context: Context?, rideSessionId: String) =
                track("rideSessionLeft", mapOf("rideSessionId" to rideSessionId))
        }
    }
}
