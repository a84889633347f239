/*
 * Settings activity whose dependencies arrive by field injection. @AndroidEntryPoint has it extend
 * Hilt_SettingsActivity, whose inject() fills the six lateinit fields. HeaderFragment gets its two
 * fields the same way through its own base class. Reading any of these fields before injection
 * throws UninitializedPropertyAccessException.
 */
package se.talrolor.garraro.ui.settings

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import se.talrolor.garraro.data.machines.TrackingStateMachine
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.managers.PurchaseManager
import se.talrolor.garraro.data.managers.RideSessionManager
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.repositories.CurrentRideRepository
import se.talrolor.garraro.data.repositories.SubscriptionsRepository
import se.talrolor.garraro.data.repositories.TrackedRidesRepository

/**
 * The settings, opened from the main screen.
 */
@AndroidEntryPoint
class SettingsActivity : Hilt_SettingsActivity() {

    /**
     * SettingsActivity_MembersInjector sets all six fields in the order declared here.
     */
    @Inject
    lateinit var currentRideRepository: CurrentRideRepository

    @Inject
    lateinit var trackedRidesRepository: TrackedRidesRepository

    @Inject
    lateinit var sharedPrefManager: SharedPrefManager

    @Inject
    lateinit var trackingStateMachine: TrackingStateMachine

    @Inject
    lateinit var subscriptionsRepository: SubscriptionsRepository

    @Inject
    lateinit var rideSessionManager: RideSessionManager

    /**
     * The head of the settings' start screen.
     */
    @AndroidEntryPoint
    class HeaderFragment : Hilt_SettingsActivity_HeaderFragment() {

        /**
         * Filled in onAttach, so neither field is usable before the fragment is attached.
         */
        @Inject
        lateinit var purchaseManager: PurchaseManager

        @Inject
        lateinit var remoteConfigManager: FirebaseRemoteConfigManager
    }
}
