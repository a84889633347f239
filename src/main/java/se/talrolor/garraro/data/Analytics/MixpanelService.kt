/*
 * Turns the app's analytics calls into debug log lines through Timber. Every public function,
 * however deeply nested, ends in the private log, which writes the event name and then its
 * property map under the Mixpanel tag; the Context arguments are accepted but never read. Nested
 * objects group the calls by area: SuperProperty, User for profile properties, Screen for screen
 * views and Event for actions. A few events are classes that take their properties in the
 * constructor and log them only when track is called. No state is kept between calls.
 */
package se.talrolor.garraro.data.Analytics

import android.content.Context
import com.google.firebase.auth.UserInfo
import com.mapbox.geojson.Point
import java.util.Date
import se.talrolor.garraro.data.enums.MapType
import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.data.enums.SubscriptionType
import se.talrolor.garraro.data.local.WaypointType
import se.talrolor.garraro.data.managers.SignOutType
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.Place
import se.talrolor.garraro.data.model.RoundTripSettings
import se.talrolor.garraro.data.model.Route
import se.talrolor.garraro.data.model.Segment
import se.talrolor.garraro.data.model.Suggestion
import se.talrolor.garraro.data.model.UserPlanType
import se.talrolor.garraro.data.model.WaypointSource
import se.talrolor.garraro.ui.onboarding.screens.PushNotificationChoice
import se.talrolor.garraro.ui.onboarding.screens.RidingType
import timber.log.Timber

/**
 * The app's product analytics: screen views and events, logged.
 */
object MixpanelService {

    /**
     * Properties default to empty, so log("Start") prints "Start {}", and a null value stays in
     * the map and prints as null.
     */
    private fun log(name: String, properties: Map<String, Any?> = emptyMap()) {
        Timber.tag("Mixpanel").d("$name $properties")
    }

    /**
     * Context is ignored here and in every other function; start, identify, destroy and reset each
     * write one log line.
     */
    fun start(context: Context) = log("Start")

    /**
     * A null userId is not dropped: it prints as {userId=null}.
     */
    fun identify(context: Context, userId: String?) = log("Identify", mapOf("userId" to userId))

    fun destroy(context: Context) = log("Destroy")

    fun reset(context: Context) = log("Reset")

    object SuperProperty {
        object SelectedMapStyle {
            /**
             * Enum names are logged, so renaming a MapType constant changes what appears in the
             * log.
             */
            fun setSelectedMapStyle(context: Context, currentMapType: MapType, isUsingNightMode: Boolean) =
                log("Super property selectedMapStyle", mapOf("mapType" to currentMapType.name, "nightMode" to isUsingNightMode))
        }
    }

    /**
     * Properties of the user's analytics profile.
     */
    object User {
        /**
         * Every profile property is logged under the same event name as a single name-value pair,
         * so only the key tells them apart. Example: EmergencyContacts(ctx, 2) logs "User property
         * {emergencyContacts=2}".
         */
        private fun set(name: String, value: Any?) = log("User property", mapOf(name to value))

        object Tracking {
            // Logged under the key autoPauseEnabled; a null value is kept and prints as null.
            fun autoPausedEnabled(context: Context, enabled: Boolean?) = set("autoPauseEnabled", enabled)
            fun EmergencyContacts(context: Context, count: Int) = set("emergencyContacts", count)
            // The number is logged as given, with no unit conversion.
            fun TotalDistance(context: Context, kilometres: Int) = set("totalDistance", kilometres)
            fun NumberOfRidesEnded(context: Context, count: Int) = set("numberOfRidesEnded", count)
        }

        object Credentials {
            /**
             * All fields are logged as given, with memberSince printed through Date's toString;
             * providers are reduced to their providerId strings, so two UserInfo entries log as a
             * list of two ids.
             */
            fun UserInfo(
                context: Context,
                userFirstName: String,
                userLastName: String,
                email: String,
                memberSince: Date?,
                userProviders: List<UserInfo>,
                isPrivate: Boolean,
                hasProfilePicture: Boolean,
                hasValidPhoneNumber: Boolean,
                userSetLocation: String?,
            ) = log(
                "User info",
                mapOf(
                    "firstName" to userFirstName, "lastName" to userLastName, "email" to email,
                    "memberSince" to memberSince, "providers" to userProviders.map { it.providerId },
                    "isPrivate" to isPrivate, "hasProfilePicture" to hasProfilePicture,
                    "hasValidPhoneNumber" to hasValidPhoneNumber, "location" to userSetLocation,
                ),
            )
        }

        object Vehicles {
            /**
             * Counts and both lists go into one Vehicles line, with the lists printed in Kotlin's
             * [a, b] form.
             */
            fun SetVehiclesData(
                context: Context,
                numberOfCars: Int,
                numberOfCarsWithPicture: Int,
                vehicleBrands: List<String>,
                vehicleModels: List<String>,
            ) = log(
                "Vehicles",
                mapOf("count" to numberOfCars, "withPicture" to numberOfCarsWithPicture, "brands" to vehicleBrands, "models" to vehicleModels),
            )
        }

        object Parts {
            fun NumberOfParts(context: Context, count: Int) = set("numberOfParts", count)
        }

        object Routes {
            fun SavedRoutes(context: Context, count: Int) = set("savedRoutes", count)
            fun UploadedRoutePictures(context: Context, count: Int) = set("uploadedRoutePictures", count)
            fun TotalRouteLikesReceived(context: Context, count: Int) = set("totalRouteLikesReceived", count)
            fun TotalRouteCommentsReceived(context: Context, count: Int) = set("totalRouteCommentsReceived", count)
            fun SavedPlannedRoutes(context: Context, count: Int) = set("savedPlannedRoutes", count)
        }

        object GPX {
            fun GPXImports(context: Context, count: Int) = set("gpxImports", count)
        }

        object Friends {
            fun NumberOfFriends(context: Context, count: Int) = set("numberOfFriends", count)
            fun SafetyFriends(context: Context, count: Int) = set("safetyFriends", count)
        }

        object ExplorerMode {
            fun updateExplorerModeEnabled(context: Context, enabled: Boolean) = set("explorerModeEnabled", enabled)
        }

        object Premium {
            /**
             * Unlike its siblings this skips set and logs both enum names together in one User
             * property line.
             */
            fun Plan(context: Context, plan: UserPlan, plantype: UserPlanType) =
                log("User property", mapOf("plan" to plan.name, "planType" to plantype.name))
        }

        object Subscriptions {
            /**
             * Only the entry point's enum name is kept, for example ROUND_TRIP.
             */
            fun updateEntryPoint(context: Context, entryPoint: EntryPoint) = set("subscriptionEntryPoint", entryPoint.name)
        }
    }

    object Screen {
        /**
         * The fully qualified name reaches the top-level Screen type, which this nested Screen
         * object would otherwise shadow.
         */
        fun track(context: Context?, screen: se.talrolor.garraro.data.Analytics.Screen) =
            log("Screen viewed", mapOf("screen" to screen.name))

        /**
         * Adds the state's name as a second property; the one-argument overload logs the screen
         * alone.
         */
        fun track(context: Context?, screen: se.talrolor.garraro.data.Analytics.Screen, state: ScreenState) =
            log("Screen viewed", mapOf("screen" to screen.name, "state" to state.name))
    }

    object Event {
        object Experiment {
            fun experimentStarted(context: Context?, name: String, group: String) =
                log("Experiment started", mapOf("name" to name, "group" to group))
        }

        object App {
            /**
             * The screen is held from construction and logged only on track, so one instance can
             * be tracked more than once with the same screen.
             */
            class TermsOfService(private val screen: se.talrolor.garraro.data.Analytics.Screen) {
                fun track(context: Context?) = log("Terms of service", mapOf("screen" to screen.name))
            }

            class PrivacyPolicy(private val screen: se.talrolor.garraro.data.Analytics.Screen) {
                fun track(context: Context?) = log("Privacy policy", mapOf("screen" to screen.name))
            }

            object AppRatingDisplayed {
                fun track(context: Context?) = log("App rating displayed")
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

            /**
             * Duration is whole seconds since viewStartTimeStamp, cut down by Long division: a
             * start 90,500 ms earlier logs durationSeconds=90.
             */
            fun onboardingEnd(context: Context, viewStartTimeStamp: Long, isPremium: Boolean) =
                log("Onboarding end",
                    mapOf("durationSeconds" to (System.currentTimeMillis() - viewStartTimeStamp) / 1000, "isPremium" to isPremium),
                )
        }

        object Segments {
            /**
             * Segment here is the data.model type from the imports, not
             * app.garraro.segments.models.Segment; only its id is logged.
             */
            fun segmentSelected(context: Context?, segment: Segment) = log("Segment selected", mapOf("segmentId" to segment.id))
        }

        object Places {
            fun placeSelected(context: Context?, place: Place) = log("Place selected", mapOf("placeId" to place.id))
        }

        object Routes {
            /**
             * The entry point is captured when the object is built, so changing the string passed
             * in afterwards does not reach track.
             */
            class ViewRouteDetailPage(private val entryPoint: String?, private val route: Route) {
                fun track(context: Context?) = log("View route detail page", mapOf("entryPoint" to entryPoint, "routeId" to route.id))
            }
        }

        object Friends {
            object InviteFriends {
                fun track(context: Context?) = log("Invite friends")
            }
        }

        object Premium {
            class PurchasePremium(
                private val premiumPlan: UserPlanType,
                private val billingPeriod: String?,
                private val memberSince: Date,
                private val numberOfRoutes: Int?,
                private val location: Point?,
                private val entryPoint: EntryPoint,
            ) {
                /**
                 * location is logged as its coordinates list, or null when there is no point;
                 * memberSince prints through Date's toString.
                 */
                fun track(context: Context?) = log(
                    "Purchase premium",
                    mapOf(
                        "plan" to premiumPlan.name, "billingPeriod" to billingPeriod, "memberSince" to memberSince,
                        "numberOfRoutes" to numberOfRoutes, "location" to location?.coordinates(), "entryPoint" to entryPoint.name,
                    ),
                )
            }
        }

        object Search {
            /**
             * The suggestion is reduced to its name and its type's enum name, plus whether it was
             * resolved.
             */
            fun locationsSearchSuggestionChosen(context: Context?, suggestion: Suggestion, isResolved: Boolean) =
                log("Locations search suggestion chosen", mapOf("name" to suggestion.name, "type" to suggestion.suggestionType.name, "resolved" to isResolved))
        }

        object TripPlanner {
            fun waypointAdded(context: Context?, source: WaypointSource, type: WaypointType) =
                log("Waypoint added", mapOf("source" to source.name, "type" to type.name))
        }

        object Routing {
            /**
             * Only the waypoint count is logged, not the coordinates: three waypoints log
             * waypoints=3.
             */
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
            /**
             * From the settings only distance is logged, beside the recalculation flag and the
             * three avoid flags.
             */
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
                /**
                 * A null entry point or position is logged as null rather than left out; the
                 * position appears as its coordinates list.
                 */
                fun track(context: Context?) = log(
                    "Start navigation",
                    mapOf("entryPoint" to entryPoint?.name, "position" to userPosition?.coordinates(), "waypoints" to waypoints, "safetyTracking" to isSafetyTrackingEnabled),
                )
            }
        }

        object Subscriptions {
            fun newSubscriptionPurchased(context: Context?, subscriptionType: SubscriptionType, entryPoint: EntryPoint) =
                log("New subscription purchased", mapOf("type" to subscriptionType.name, "entryPoint" to entryPoint.name))
        }

        object Authentication {
            fun logout(context: Context?, signOutType: SignOutType) = log("Logout", mapOf("type" to signOutType.name))
        }

        object RideSession {
            /**
             * These three events use camelCase event names, and each logs only the session id.
             */
            fun rideSessionCreated(context: Context?, rideSessionId: String) =
                log("rideSessionCreated", mapOf("rideSessionId" to rideSessionId))

            fun rideSessionJoined(context: Context?, rideSessionId: String) =
                log("rideSessionJoined", mapOf("rideSessionId" to rideSessionId))

            fun rideSessionLeft(context: Context?, rideSessionId: String) =
                log("rideSessionLeft", mapOf("rideSessionId" to rideSessionId))
        }
    }
}
