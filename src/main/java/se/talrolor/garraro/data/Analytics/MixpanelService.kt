package se.talrolor.garraro.data.Analytics

import android.content.Context
import com.mapbox.geojson.Point
import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.RoundTripSettings
import se.talrolor.garraro.data.model.Suggestion
import se.talrolor.garraro.ui.onboarding.screens.PushNotificationChoice
import se.talrolor.garraro.ui.onboarding.screens.RidingType
import timber.log.Timber

/**
 * The app's product analytics: screen views and events, logged.
 */
object MixpanelService {

    private fun log(name: String, properties: Map<String, Any?> = emptyMap()) {
        Timber.tag("Mixpanel").d("$name $properties")
    }

    object Screen {
        fun track(context: Context?, screen: se.talrolor.garraro.data.Analytics.Screen) =
            log("Screen viewed", mapOf("screen" to screen.name))

        fun track(context: Context?, screen: se.talrolor.garraro.data.Analytics.Screen, state: ScreenState) =
            log("Screen viewed", mapOf("screen" to screen.name, "state" to state.name))
    }

    object Event {
        object Experiment {
            fun experimentStarted(context: Context?, name: String, group: String) =
                log("Experiment started", mapOf("name" to name, "group" to group))
        }

        object App {
            class TermsOfService(private val screen: se.talrolor.garraro.data.Analytics.Screen) {
                fun track(context: Context?) = log("Terms of service", mapOf("screen" to screen.name))
            }

            class PrivacyPolicy(private val screen: se.talrolor.garraro.data.Analytics.Screen) {
                fun track(context: Context?) = log("Privacy policy", mapOf("screen" to screen.name))
            }
        }

        object Onboarding {
            object OnboardingBegin {
                fun track(context: Context?) = log("Onboarding begin")
            }

            fun notificationChoiceOnboarding(context: Context?, choice: PushNotificationChoice) =
                log("Onboarding notification choice", mapOf("choice" to choice.name))

            fun questionnaireOnboarding(context: Context?, selected: List<RidingType>) =
                log("Onboarding questionnaire", mapOf("ridingTypes" to selected.map { it.name }))

            fun userLocationOnboarding(context: Context?, country: String) =
                log("Onboarding user location", mapOf("country" to country))

            fun onboardingEnd(context: Context, viewStartTimeStamp: Long, isPremium: Boolean) =
                log("Onboarding end",
                    mapOf("durationSeconds" to (System.currentTimeMillis() - viewStartTimeStamp) / 1000, "isPremium" to isPremium),
                )
        }

        object Search {
            fun locationsSearchSuggestionChosen(context: Context?, suggestion: Suggestion, isResolved: Boolean) =
                log("Locations search suggestion chosen", mapOf("name" to suggestion.name, "type" to suggestion.suggestionType.name, "resolved" to isResolved))
        }

        object Routing {
            fun routeRequestError(
                context: Context?,
                waypoints: List<Coordinate>,
                roadType: RoadType,
                avoidFerries: Boolean,
                avoidTolls: Boolean,
                avoidUnpaved: Boolean,
            ) = log(
                "Route request error",
                mapOf("waypoints" to waypoints.size, "roadType" to roadType.name, "avoidFerries" to avoidFerries, "avoidTolls" to avoidTolls, "avoidUnpaved" to avoidUnpaved),
            )
        }

        object RoundTrip {
            fun roundTripRequestError(
                context: Context?,
                isRecalculation: Boolean,
                settings: RoundTripSettings,
                avoidFerries: Boolean,
                avoidTolls: Boolean,
                avoidUnpaved: Boolean,
            ) = log(
                "Round trip request error",
                mapOf("isRecalculation" to isRecalculation, "distance" to settings.distance, "avoidFerries" to avoidFerries, "avoidTolls" to avoidTolls, "avoidUnpaved" to avoidUnpaved),
            )
        }

        object Map {
            class StartNavigation(
                private val entryPoint: EntryPoint?,
                private val userPosition: Point?,
                private val waypoints: Int,
                private val isSafetyTrackingEnabled: Boolean,
            ) {
                fun track(context: Context?) = log(
                    "Start navigation",
                    mapOf("entryPoint" to entryPoint?.name, "position" to userPosition?.coordinates(), "waypoints" to waypoints, "safetyTracking" to isSafetyTrackingEnabled),
                )
            }
        }

        object RideSession {
            fun rideSessionCreated(context: Context?, rideSessionId: String) =
                log("rideSessionCreated", mapOf("rideSessionId" to rideSessionId))

            fun rideSessionJoined(context: Context?, rideSessionId: String) =
                log("rideSessionJoined", mapOf("rideSessionId" to rideSessionId))

            fun rideSessionLeft(context: Context?, rideSessionId: String) =
                log("rideSessionLeft", mapOf("rideSessionId" to rideSessionId))
        }
    }
}
