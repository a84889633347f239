/*
 * Serves remote-configured feature flags, API base URLs, experiment names and tuning numbers
 * through one injected singleton that wraps FirebaseRemoteConfig. On construction it applies fetch
 * settings for some build tracks and registers an in-code default for each listed parameter, so
 * getters return a value before any fetch succeeds. Each getter reads one ConfigKey through the
 * private get operator and converts the result: a Boolean, a Long narrowed to Int, a String, a
 * parsed design enum or a JSON-decoded object. Callers trigger network updates with
 * fetchAndActivate. Getters call remoteConfig on every read and cache nothing, so they see
 * activated values on their next call.
 */
package se.talrolor.garraro.data.managers

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import kotlinx.coroutines.tasks.await
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import se.talrolor.garraro.data.enums.GarraroApi
import se.talrolor.garraro.data.utils.BuildTrack
import se.talrolor.garraro.data.utils.currentBuildTrack
import se.talrolor.garraro.ui.onboarding.LandingDesign
import se.talrolor.garraro.ui.onboarding.OnboardingBlock
import se.talrolor.garraro.ui.premium.PremiumBottomViewDesign
import se.talrolor.garraro.ui.premium.PremiumModalDesign
import timber.log.Timber
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Singleton scope gives one instance per injection scope, so the init block registers settings and
 * defaults once for the shared FirebaseRemoteConfig.
 */
@Singleton
class FirebaseRemoteConfigManager @Inject constructor(
    private val remoteConfig: FirebaseRemoteConfig,
) {
    companion object {
        /**
         * Public constant that is also the default for several keys that are not experiment names,
         * such as the popup JSON, the onboarding blocks, the landing video URL and the
         * catch-distance map.
         */
        const val EXPERIMENT_NAME_DEFAULT_VALUE = ""
        /**
         * Default for both premium info URL keys, so both getters return the same value until
         * remote values are activated.
         */
        const val PREMIUM_INFO_DEFAULT_VALUE = "a"
        /**
         * Default for both MAP_STYLE and MAP_SETTINGS_HAZARDS, which their getters decode as JSON.
         */
        private const val MAP_STYLE_DEFAULT_VALUE = ""
        private const val TOPOGRAPHIC_DEFAULT_VALUE =
            "https://tileserver.app.example/topo/{z}/{x}/{y}"
        /**
         * Read back through asLong().toInt() by secondsToHazardWarning, which gives 0 until a
         * remote value is activated.
         */
        private const val SECONDS_TO_HAZARD_DEFAULT_VALUE = 0
        /**
         * Shared default for the cancel and manage subscription link keys.
         */
        private const val CANCEL_MANAGE_PADDLE_LINK_DEFAULT_VALUE =
            "https://www.app.example/profile/account"
        private const val PREMIUM_TEST_GROUP_NAME_DEFAULT_VALUE = ""
    }

    /**
     * JSON shape read from MAP_STYLE. None of the three fields has a default, so an object missing
     * any of them fails to decode and mapStyles returns null.
     */
    @Serializable
    data class MapStyleSettings(
        val dark: String,
        val light: String,
        val satellite: String,
    )

    /**
     * JSON shape for MAP_SETTINGS_HAZARDS: a global switch plus a flag per type, e.g.
     * {"global":true,"types":{"x":false}}.
     */
    @Serializable
    data class MapSettingsHazards(
        val global: Boolean,
        val types: Map<String, Boolean>,
    )

    /**
     * JSON shape for DYNAMIC_INFO_POPUP_DATA. As with the other decoded classes, every field is
     * required.
     */
    @Serializable
    data class DynamicInfoPopupData(
        val uid: String,
        val name: String,
        val url: String,
    )

    /**
     * Shared by every JSON-decoding getter in this class.
     */
    private val jsonDecoder =
        Json {
            /**
             * Lets the remote side add fields without breaking decoding.
             * {"uid":"1","name":"n","url":"u","extra":2} still decodes to DynamicInfoPopupData,
             * but a missing field still throws.
             */
            ignoreUnknownKeys = true
        }

    // Feature Keys.
    enum class ConfigKey(val key: String) {
        /**
         * Each key string is the exact remote parameter name. It is used for lookup, for the
         * registered default and for the system-property override, so changing it changes which
         * remote value is read.
         */
        SOCIAL_FEED_RANKING_ENABLED("socialFeedRankingEnabled"),
        SVEDEA_UI_ENABLED("svedeaUIEnabled"),
        SEGMENTS_ENABLED("segmentsEnabled"),
        FRIEND_REQUEST_DAILY_QUOTA("friendRequestDailyQuota"),
        SEGMENTS_API_URL("segmentsAPIUrl"),
        HAZARDS_API_URL("hazardsAPIUrl"),
        ROUTE_ENGINE_API_URL("routeEngineAPIUrl"),
        MINIMUM_ALLOWED_APP_VERSION("minimumAllowedAppVersion"),
        PREMIUM_BOTTOM_DESIGN("premiumBottomDesign"),
        PREMIUM_INFO_DEFAULT_URL("premiumInfoDefaultURL"),
        PREMIUM_INFO_FREE_TRIAL_URL("premiumInfoFreeTrialURL"),
        PREMIUM_MODAL_DESIGN("premiumModalDesign"),
        FREE_TRIAL_EXPIRE_REMINDER_NOTIFICATION("freeTrialExpireReminderNotification"),
        PREMIUM_TEST_GROUP_NAME("premiumTestGroupName"),
        PREMIUM_INFO_DESIGN_EXPERIMENT_NAME("premiumInfoDesignExperimentName"),
        MAP_SETTINGS_HAZARDS("mapSettingsHazards"),
        MAP_STYLE("mapStyle"),
        TOPOGRAPHIC_MAP_SOURCE("topographicMapSource"),
        TOPOGRAPHIC_MAP_ENABLED("topographicMapEnabled"),
        RAIN_MAP_ENABLED("rainMapEnabled"),
        SECONDS_TO_HAZARD_WARNING("secondsToHazardWarning"),
        NEW_CURVY_REROUTE_RECALC("newCurvyRerouteRecalc"),
        PLACES_API_URL("placesAPIUrl"),
        PLACES_ENABLED("placesEnabled"),
        PREMIUM_ONE_MONTH_BASE_PLAN_ID("premiumOneMonthBasePlanId"),
        PREMIUM_SIX_MONTHS_BASE_PLAN_ID("premiumSixMonthsBasePlanId"),
        PREMIUM_TWELVE_MONTHS_BASE_PLAN_ID("premiumTwelveMonthsBasePlanId"),
        PREMIUM_PRODUCT_EXPERIMENT_NAME("premiumProductExperimentName"),
        PREMIUM_PRODUCT_EXPERIMENT_GROUP_NAME("premiumProductExperimentGroupName"),
        /**
         * The constant name differs from its key string, which is "dynamicInformationPopUpData".
         */
        DYNAMIC_INFO_POPUP_DATA("dynamicInformationPopUpData"),
        ONBOARDING_BLOCKS("onboardingBlocks"),
        ONBOARDING_EXPERIMENT_GROUP("onboardingExperimentGroup"),
        ONBOARDING_EXPERIMENT_NAME("onboardingExperimentName"),
        LANDING_SCREEN("landingScreen"),
        LANDING_SCREEN_VIDEO_URL("landingScreenVideoURL"),
        LANDING_SCREEN_EXPERIMENT_GROUP("landingScreenExperimentGroup"),
        LANDING_SCREEN_EXPERIMENT_NAME("landingScreenExperimentName"),
        IS_EXPLORER_FEATURE_ENABLED("isExplorerFeatureEnabled"),
        EXPLORER_CATCH_DISTANCES_IN_METERS("explorerCatchDistancesInMeters"),
        EXPLORER_DEFAULT_CATCH_DISTANCE_IN_METERS("explorerDefaultCatchDistanceInMeters"),
        EXPLORER_MAX_ITEMS_VISUALIZED("explorerMaxItemsVisualized"),
        EXPLORER_RELEASE_DISTANCE_OFFSET_IN_METERS("explorerReleaseDistanceOffsetInMeters"),
        EXPLORER_TOGGLE_DEFAULT_VALUE("explorerToggleDefaultValue"),
        CANCEL_PADDLE_SUBSCRIPTION_LINK("cancelPaddleSubscriptionLink"),
        MANAGE_PADDLE_SUBSCRIPTION_LINK("managePaddleSubscriptionLink"),
        IS_CRASH_DETECTION_FEATURE_ENABLED("isCrashDetectionFeatureEnabled"),
        /**
         * The constant name differs from its key string. locationSearchApiUrl reads this key.
         */
        LOCATIONS_SEARCH("locationsSearchAPIUrl"),
        FREE_PARTICIPANT_CAPACITY("freeParticipantCapacity"),
        MAX_PARTICIPANT_CAPACITY("maxParticipantCapacity"),
        IS_RIDE_SESSION_FEATURE_ENABLED("isRideSessionFeatureEnabled"),
        RIDE_SESSION_EXPIRE_AT_DIFF_SECONDS("rideSessionExpireAtDiffSeconds"),
        RIDE_SESSION_UPDATE_THROTTLE_SECONDS("rideSessionUpdateThrottleSeconds"),
    }

    /**
     * One default per key, handed to Firebase by setDefaults; a getter returns it until
     * fetchAndActivate activates a remote value for that key. Numeric defaults mix Long and Int,
     * but every numeric getter reads them through asLong, so 20L and 100 both come back as 20 and
     * 100.
     */
    private val configDefaults: Map<String, Any> =
        mapOf(
            ConfigKey.SOCIAL_FEED_RANKING_ENABLED.key to false,
            ConfigKey.SVEDEA_UI_ENABLED.key to false,
            ConfigKey.SEGMENTS_ENABLED.key to false,
            ConfigKey.FRIEND_REQUEST_DAILY_QUOTA.key to 20L,
            ConfigKey.SEGMENTS_API_URL.key to GarraroApi.SEGMENTS.productionUrl,
            ConfigKey.HAZARDS_API_URL.key to GarraroApi.HAZARDS.productionUrl,
            ConfigKey.ROUTE_ENGINE_API_URL.key to GarraroApi.ROUTE_ENGINE.productionUrl,
            ConfigKey.MINIMUM_ALLOWED_APP_VERSION.key to "3.18.1",
            ConfigKey.PREMIUM_BOTTOM_DESIGN.key to PremiumBottomViewDesign.OLD.remoteConfig,
            ConfigKey.PREMIUM_INFO_DEFAULT_URL.key to PREMIUM_INFO_DEFAULT_VALUE,
            ConfigKey.PREMIUM_INFO_FREE_TRIAL_URL.key to PREMIUM_INFO_DEFAULT_VALUE,
            ConfigKey.FREE_TRIAL_EXPIRE_REMINDER_NOTIFICATION.key to false,
            ConfigKey.PREMIUM_MODAL_DESIGN.key to PremiumModalDesign.OLD.remoteConfig,
            ConfigKey.PREMIUM_TEST_GROUP_NAME.key to PREMIUM_TEST_GROUP_NAME_DEFAULT_VALUE,
            ConfigKey.PREMIUM_INFO_DESIGN_EXPERIMENT_NAME.key to EXPERIMENT_NAME_DEFAULT_VALUE,
            ConfigKey.MAP_SETTINGS_HAZARDS.key to MAP_STYLE_DEFAULT_VALUE,
            ConfigKey.MAP_STYLE.key to MAP_STYLE_DEFAULT_VALUE,
            ConfigKey.TOPOGRAPHIC_MAP_SOURCE.key to TOPOGRAPHIC_DEFAULT_VALUE,
            ConfigKey.TOPOGRAPHIC_MAP_ENABLED.key to false,
            ConfigKey.RAIN_MAP_ENABLED.key to false,
            ConfigKey.SECONDS_TO_HAZARD_WARNING.key to SECONDS_TO_HAZARD_DEFAULT_VALUE,
            ConfigKey.NEW_CURVY_REROUTE_RECALC.key to true,
            ConfigKey.PLACES_API_URL.key to GarraroApi.PLACES.productionUrl,
            ConfigKey.PLACES_ENABLED.key to false,
            ConfigKey.PREMIUM_PRODUCT_EXPERIMENT_NAME.key to EXPERIMENT_NAME_DEFAULT_VALUE,
            ConfigKey.PREMIUM_PRODUCT_EXPERIMENT_GROUP_NAME.key to EXPERIMENT_NAME_DEFAULT_VALUE,
            ConfigKey.PREMIUM_ONE_MONTH_BASE_PLAN_ID.key to "premium-1-month",
            ConfigKey.PREMIUM_SIX_MONTHS_BASE_PLAN_ID.key to "premium-6-months",
            ConfigKey.PREMIUM_TWELVE_MONTHS_BASE_PLAN_ID.key to "premium-12-months",
            ConfigKey.DYNAMIC_INFO_POPUP_DATA.key to EXPERIMENT_NAME_DEFAULT_VALUE,
            ConfigKey.ONBOARDING_BLOCKS.key to EXPERIMENT_NAME_DEFAULT_VALUE,
            ConfigKey.ONBOARDING_EXPERIMENT_NAME.key to EXPERIMENT_NAME_DEFAULT_VALUE,
            ConfigKey.ONBOARDING_EXPERIMENT_GROUP.key to EXPERIMENT_NAME_DEFAULT_VALUE,
            ConfigKey.LANDING_SCREEN.key to LandingDesign.OLD_DESIGN.remoteConfigKey,
            ConfigKey.LANDING_SCREEN_VIDEO_URL.key to EXPERIMENT_NAME_DEFAULT_VALUE,
            ConfigKey.LANDING_SCREEN_EXPERIMENT_NAME.key to EXPERIMENT_NAME_DEFAULT_VALUE,
            ConfigKey.LANDING_SCREEN_EXPERIMENT_GROUP.key to EXPERIMENT_NAME_DEFAULT_VALUE,
            ConfigKey.IS_EXPLORER_FEATURE_ENABLED.key to true,
            ConfigKey.EXPLORER_DEFAULT_CATCH_DISTANCE_IN_METERS.key to 5000,
            ConfigKey.EXPLORER_RELEASE_DISTANCE_OFFSET_IN_METERS.key to 200,
            ConfigKey.EXPLORER_MAX_ITEMS_VISUALIZED.key to 100,
            ConfigKey.EXPLORER_CATCH_DISTANCES_IN_METERS.key to EXPERIMENT_NAME_DEFAULT_VALUE,
            ConfigKey.EXPLORER_TOGGLE_DEFAULT_VALUE.key to false,
            ConfigKey.CANCEL_PADDLE_SUBSCRIPTION_LINK.key to CANCEL_MANAGE_PADDLE_LINK_DEFAULT_VALUE,
            ConfigKey.MANAGE_PADDLE_SUBSCRIPTION_LINK.key to CANCEL_MANAGE_PADDLE_LINK_DEFAULT_VALUE,
            ConfigKey.IS_CRASH_DETECTION_FEATURE_ENABLED.key to false,
            ConfigKey.LOCATIONS_SEARCH.key to GarraroApi.LOCATIONS.productionUrl,
            ConfigKey.FREE_PARTICIPANT_CAPACITY.key to 3,
            ConfigKey.MAX_PARTICIPANT_CAPACITY.key to 100,
            ConfigKey.IS_RIDE_SESSION_FEATURE_ENABLED.key to false,
            ConfigKey.RIDE_SESSION_EXPIRE_AT_DIFF_SECONDS.key to 2 * 60, // two minutes
            ConfigKey.RIDE_SESSION_UPDATE_THROTTLE_SECONDS.key to 2,
        )

    /**
     * Runs once per instance, before any getter can be called. Neither async task started by these
     * two calls is awaited here.
     */
    init {
        setSettings()
        setDefaults()
    }

    /**
     * Boolean getters read asBoolean on the active or default value. The default here is false.
     */
    fun socialFeedRankingEnabled() = get(ConfigKey.SOCIAL_FEED_RANKING_ENABLED).asBoolean()

    fun svedeaUIEnabled() = get(ConfigKey.SVEDEA_UI_ENABLED).asBoolean()

    fun segmentsEnabled() = get(ConfigKey.SEGMENTS_ENABLED).asBoolean()

    /**
     * asLong returns a Long, and toInt keeps only its low 32 bits, so a remote value above
     * Int.MAX_VALUE wraps instead of clamping. The default 20L returns 20.
     */
    fun friendRequestDailyQuota() = get(ConfigKey.FRIEND_REQUEST_DAILY_QUOTA).asLong().toInt()

    fun segmentsApiUrl() = get(ConfigKey.SEGMENTS_API_URL).asString()

    fun hazardsApiUrl() = get(ConfigKey.HAZARDS_API_URL).asString()

    fun routeEngineApiUrl() = get(ConfigKey.ROUTE_ENGINE_API_URL).asString()

    fun minimumAllowedAppVersion() = get(ConfigKey.MINIMUM_ALLOWED_APP_VERSION).asString()

    /**
     * The raw string goes to PremiumBottomViewDesign.parseFromRemoteConfig. The default string
     * comes from that same enum's OLD entry.
     */
    fun premiumBottomDesign() =
        PremiumBottomViewDesign.parseFromRemoteConfig(
            get(ConfigKey.PREMIUM_BOTTOM_DESIGN).asString(),
        )

    fun premiumInfoDefaultURL() = get(ConfigKey.PREMIUM_INFO_DEFAULT_URL).asString()

    fun premiumInfoFreeTrialURL() = get(ConfigKey.PREMIUM_INFO_FREE_TRIAL_URL).asString()

    fun freeTrialExpireReminderNotification() =
        get(ConfigKey.FREE_TRIAL_EXPIRE_REMINDER_NOTIFICATION).asBoolean()

    /**
     * Same pattern as premiumBottomDesign, using PremiumModalDesign and its OLD entry as the
     * default.
     */
    fun premiumModalDesign() =
        PremiumModalDesign.parseFromRemoteConfig(get(ConfigKey.PREMIUM_MODAL_DESIGN).asString())

    fun premiumTestGroupName() = get(ConfigKey.PREMIUM_TEST_GROUP_NAME).asString()

    fun premiumInfoDesignExperimentName() =
        get(ConfigKey.PREMIUM_INFO_DESIGN_EXPERIMENT_NAME).asString()

    fun topographicMapEnabled() = get(ConfigKey.TOPOGRAPHIC_MAP_ENABLED).asBoolean()

    /**
     * Returned verbatim, so the default keeps its {z}/{x}/{y} placeholders for the caller to fill.
     */
    fun topographicMapSource() = get(ConfigKey.TOPOGRAPHIC_MAP_SOURCE).asString()

    fun rainMapEnabled() = get(ConfigKey.RAIN_MAP_ENABLED).asBoolean()

    fun secondsToHazardWarning() = get(ConfigKey.SECONDS_TO_HAZARD_WARNING).asLong().toInt()

    fun newCurvyRerouteRecalculation() = get(ConfigKey.NEW_CURVY_REROUTE_RECALC).asBoolean()

    fun placesEnabled() = get(ConfigKey.PLACES_ENABLED).asBoolean()

    fun placesApiUrl() = get(ConfigKey.PLACES_API_URL).asString()

    fun premiumOneMonthBasePlanId() = get(ConfigKey.PREMIUM_ONE_MONTH_BASE_PLAN_ID).asString()

    fun premiumSixMonthsBasePlanId() = get(ConfigKey.PREMIUM_SIX_MONTHS_BASE_PLAN_ID).asString()

    fun premiumTwelveMonthsBasePlanId() =
        get(ConfigKey.PREMIUM_TWELVE_MONTHS_BASE_PLAN_ID).asString()

    fun premiumProductExperimentName() = get(ConfigKey.PREMIUM_PRODUCT_EXPERIMENT_NAME).asString()

    fun premiumProductExperimentGroupName() =
        get(ConfigKey.PREMIUM_PRODUCT_EXPERIMENT_GROUP_NAME).asString()

    /**
     * Returns null whenever the stored string is not JSON of the MapSettingsHazards shape. Any
     * exception from decoding is swallowed, so callers must treat null as "no hazard settings".
     */
    fun mapSettingsHazards(): MapSettingsHazards? {
        val mapSettings = get(ConfigKey.MAP_SETTINGS_HAZARDS).asString()
        return try {
            jsonDecoder.decodeFromString<MapSettingsHazards>(mapSettings)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Follows the same null-on-failure rule as mapSettingsHazards, decoding MapStyleSettings
     * instead.
     */
    fun mapStyles(): MapStyleSettings? {
        val mapStyle = get(ConfigKey.MAP_STYLE).asString()
        return try {
            jsonDecoder.decodeFromString<MapStyleSettings>(mapStyle)
        } catch (e: Exception) {
            null
        }
    }

    fun dynamicInfoPopupData(): DynamicInfoPopupData? {
        val dynamicInfoPopupData = get(ConfigKey.DYNAMIC_INFO_POPUP_DATA).asString()
        return try {
            jsonDecoder.decodeFromString<DynamicInfoPopupData>(dynamicInfoPopupData)
        } catch (e: Exception) {
            // Of the decoding getters, only this one logs the failure message before returning
            // null.
            Timber.tag("jsonTest").d("error: ${e.localizedMessage}")
            null
        }
    }

    /**
     * Unlike the other JSON getters, this never returns null. If the value does not decode as a
     * JSON string array, it falls back to the fixed sequence below. A remote value of ["a","b"] is
     * returned as is, with no check that the names match any OnboardingBlock key.
     */
    fun onboardingBlocks(): List<String> {
        val onboardingBlocks = get(ConfigKey.ONBOARDING_BLOCKS).asString()
        return try {
            jsonDecoder.decodeFromString<List<String>>(onboardingBlocks)
        } catch (e: Exception) {
            // Fallback blocks come back in this listed order, as remoteConfigKey strings rather
            // than OnboardingBlock values.
            listOf(
                OnboardingBlock.RIDER_PROFILE.remoteConfigKey,
                OnboardingBlock.USER_NAME.remoteConfigKey,
                OnboardingBlock.USER_LOCATION.remoteConfigKey,
                OnboardingBlock.QUESTIONNAIRE.remoteConfigKey,
                OnboardingBlock.PAYWALL.remoteConfigKey,
                OnboardingBlock.PUSH_NOTIFICATION.remoteConfigKey,
            )
        }
    }

    fun onboardingExperimentName() = get(ConfigKey.ONBOARDING_EXPERIMENT_NAME).asString()

    fun onboardingExperimentGroup() = get(ConfigKey.ONBOARDING_EXPERIMENT_GROUP).asString()

    /**
     * Returned as a raw string and not parsed into LandingDesign. The default is
     * LandingDesign.OLD_DESIGN.remoteConfigKey.
     */
    fun landingScreen() = get(ConfigKey.LANDING_SCREEN).asString()

    fun landingScreenVideoURL() = get(ConfigKey.LANDING_SCREEN_VIDEO_URL).asString()

    fun landingScreenExperimentName() =
        get(ConfigKey.LANDING_SCREEN_EXPERIMENT_NAME).asString()

    fun landingScreenExperimentGroup() =
        get(ConfigKey.LANDING_SCREEN_EXPERIMENT_GROUP).asString()

    fun isExplorerFeatureEnabled() =
        get(ConfigKey.IS_EXPLORER_FEATURE_ENABLED).asBoolean()

    /**
     * Defaults to 5000. The two getters below default to 200 and 100, all narrowed from Long the
     * same way.
     */
    fun explorerDefaultCatchDistanceInMeters() =
        get(ConfigKey.EXPLORER_DEFAULT_CATCH_DISTANCE_IN_METERS).asLong().toInt()

    fun explorerReleaseDistanceOffsetInMeters() =
        get(ConfigKey.EXPLORER_RELEASE_DISTANCE_OFFSET_IN_METERS).asLong().toInt()

    fun explorerMaxItemsVisualized() =
        get(ConfigKey.EXPLORER_MAX_ITEMS_VISUALIZED).asLong().toInt()

    /**
     * Decodes a JSON object of names to whole numbers, e.g. {"near":1000,"far":5000}. A
     * non-integer value, or input that is not an object, makes the whole decode fail and return
     * null.
     */
    fun explorerCatchDistancesInMeters(): Map<String, Int>? {
        val explorerCatchDistancesInMeters =
            get(ConfigKey.EXPLORER_CATCH_DISTANCES_IN_METERS).asString()
        return try {
            jsonDecoder.decodeFromString<Map<String, Int>>(explorerCatchDistancesInMeters)
        } catch (e: Exception) {
            null
        }
    }

    fun explorerToggleDefaultValue() = get(ConfigKey.EXPLORER_TOGGLE_DEFAULT_VALUE).asBoolean()

    /**
     * The cancel and manage links share one default, so they differ only once a remote value is
     * activated for one of them.
     */
    fun cancelPaddleSubscriptionLink() =
        get(ConfigKey.CANCEL_PADDLE_SUBSCRIPTION_LINK).asString()

    fun managePaddleSubscriptionLink() =
        get(ConfigKey.MANAGE_PADDLE_SUBSCRIPTION_LINK).asString()

    fun isCrashDetectionFeatureEnabled() =
        get(ConfigKey.IS_CRASH_DETECTION_FEATURE_ENABLED).asBoolean()

    fun locationSearchApiUrl() = get(ConfigKey.LOCATIONS_SEARCH).asString()

    /**
     * The two capacities are read independently. With the defaults they are 3 and 100.
     */
    fun freeParticipantCapacity() =
        get(ConfigKey.FREE_PARTICIPANT_CAPACITY).asLong().toInt()

    fun maxParticipantCapacity() =
        get(ConfigKey.MAX_PARTICIPANT_CAPACITY).asLong().toInt()

    fun isRideSessionFeatureEnabled() =
        get(ConfigKey.IS_RIDE_SESSION_FEATURE_ENABLED).asBoolean()

    /**
     * Defaults to 120 seconds.
     */
    fun rideSessionExpireAtDiffSeconds() =
        get(ConfigKey.RIDE_SESSION_EXPIRE_AT_DIFF_SECONDS).asLong().toInt()

    /**
     * Defaults to 2 seconds.
     */
    fun rideSessionUpdateThrottleSeconds() =
        get(ConfigKey.RIDE_SESSION_UPDATE_THROTTLE_SECONDS).asLong().toInt()

    /**
     * Only the DEBUG and FISH tracks get custom settings: a 1-second minimum fetch interval, so
     * nearly every fetchAndActivate call can reach the server, and a 3-second fetch timeout. Every
     * other track keeps the library's default settings, whose longer minimum interval lets the
     * client serve cached values instead of fetching again.
     */
    private fun setSettings() {
        val buildTrack = currentBuildTrack
        if (buildTrack == BuildTrack.DEBUG ||
            buildTrack == BuildTrack.FISH
        ) {
            val configSettings =
                remoteConfigSettings {
                    minimumFetchIntervalInSeconds = 1
                    fetchTimeoutInSeconds = 3
                }
            // The returned task is not awaited, so the settings take effect asynchronously.
            remoteConfig.setConfigSettingsAsync(configSettings)
        }
    }

    /**
     * Reads from the activated config. If the key has no active value, it falls back to the
     * default registered by setDefaults.
     */
    private operator fun get(value: ConfigKey): FirebaseRemoteConfigValue = remoteConfig.getValue(value.key)

    /**
     * Map plus keeps the right-hand value for a duplicate key, which is what lets a
     * system-property override win over configDefaults. An override is always a String, even for
     * numeric or Boolean keys, and is read back through the same as* accessor as the default.
     */
    private fun setDefaults() {
        // Values are Boolean, Long, Int or String, matching the as* accessor each getter uses for
        // that key. A system property "remoteConfig.<key>" replaces that key's default, e.g. to point
        // an API base URL at a local server.
        remoteConfig.setDefaultsAsync(configDefaults + ConfigKey.entries.mapNotNull { configKey ->
            System.getProperty("remoteConfig.${configKey.key}")?.let { configKey.key to it }
        })
    }

    /**
     * Fetches and activates in one step. The result is the library's Boolean, true when newly
     * fetched values were activated, or false when the call throws, for example offline or on
     * timeout. A false result therefore does not distinguish a failure from no change.
     */
    suspend fun fetchAndActivate(): Boolean =
        try {
            remoteConfig.fetchAndActivate().await()
        } catch (e: Exception) {
            // Swallowing the exception keeps a failed fetch from reaching the caller, and getters
            // keep returning the previously active or default values.
            false
        }
}
