/*
 * Applies the ride participant overview flag to the map UI. False brings markers and map-covering
 * UI back and stops participant observing. True hides markers, switches to tab 2, opens the ride
 * session bottom sheet if none is present, starts observing and animates the covering UI away.
 */
package se.talrolor.garraro.ui.main

import kotlinx.coroutines.flow.FlowCollector

import se.talrolor.garraro.ui.map.MapCoveringUiAnimationType
import se.talrolor.garraro.ui.map.RideSessionBottomSheetFragment

internal class RideSessionOverviewCollector(private val activity: MainActivity) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (!value) {
            activity.apply {
                explorerModeManager.setMarkersHidden(false)
                getCurrentMapCommunicatingFragment()?.animateAllMapCoveringUI(
                    true,
                    MapCoveringUiAnimationType.RIDE_PARTICIPANT_OVERVIEW,
                )
                cancelParticipantObserving()
            }
        } else {
            activity.explorerModeManager.setMarkersHidden(true)
            activity.setTab(2)
            val listOfFragments = activity.supportFragmentManager.fragments
            // Checking the current fragments first keeps repeated true emissions from adding a
            // second bottom sheet.
            if (!listOfFragments.any { it is RideSessionBottomSheetFragment }) {
                activity.openRideSessionBottomSheetFragment()
            }
            activity.startParticipantObserving()
            activity.getCurrentMapCommunicatingFragment()?.animateAllMapCoveringUI(
                false,
                MapCoveringUiAnimationType.RIDE_PARTICIPANT_OVERVIEW,
            )
        }
    }
}
