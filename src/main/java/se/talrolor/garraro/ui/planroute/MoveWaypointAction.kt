/*
 * Click handler that moves the waypoint of its type to the fragment's map center, but only if the
 * map has moved, and then closes the fragment.
 */
package se.talrolor.garraro.ui.planroute

import android.view.View

import se.talrolor.garraro.data.local.WaypointType

class MoveWaypointAction(private val fragment: DroppedPinFragment,
                         private val waypointType: WaypointType
) : (View) -> Unit {
    override fun invoke(view: View) {
        if (fragment.viewModel.hasMapMoved.value == true) {
            // Any other waypoint type changes nothing but still falls through to close.
            when (waypointType) {
                WaypointType.START -> fragment.viewModel.replaceStartWaypoint(fragment.centerCoordinate)
                WaypointType.STOP -> fragment.viewModel.replaceStopWaypoint(fragment.centerCoordinate, fragment.isInNavigationMode)
                WaypointType.DESTINATION -> fragment.viewModel.replaceEndWaypoint(fragment.centerCoordinate, fragment.isInNavigationMode)
                else -> {
                }
            }
        }
        // Runs whether or not the map moved, so tapping without moving only closes.
        fragment.close(false)
    }

}
