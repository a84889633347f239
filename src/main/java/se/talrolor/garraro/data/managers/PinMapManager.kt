/*
 * Routes map touches to DroppedPinManager, which treats a non-null dropped pin as an active
 * interaction. A short press toggles between cancelling an active pin and dropping a new one at
 * the pressed point, and a long press only starts a pin when nothing is active. A click on queried
 * features starts moving the routing point whose feature ID parses as an integer.
 */
package se.talrolor.garraro.data.managers

import com.mapbox.geojson.Point
import com.mapbox.maps.QueriedFeature
import javax.inject.Inject
import javax.inject.Singleton
import se.talrolor.garraro.data.model.WaypointSource

@Singleton
class PinMapManager @Inject constructor(
    private val droppedPinManager: DroppedPinManager,
) {

    //true if a dropped pin is causing some interaction in the map, false otherwise
    fun isCurrentlyInInteractionState(): Boolean {
        return droppedPinManager.droppedPin.value != null
    }

    fun cancelCurrentInteraction() {
        if (isCurrentlyInInteractionState()) {
            droppedPinManager.cancelDroppedPinInteraction()
        }
    }

    //callback for short press
    fun handleMapClick(pressedPoint: Point) {
        if (isCurrentlyInInteractionState()) {
            droppedPinManager.cancelDroppedPinInteraction()
        } else {
            droppedPinManager.initializeDroppedPinInteraction(pressedPoint, WaypointSource.DROPPED_PIN)
        }
    }

    fun handleLongPress(pressedPoint: Point) {
        // A long press never cancels an active pin; it is ignored.
        if (isCurrentlyInInteractionState()) return
        droppedPinManager.initializeDroppedPinInteraction(pressedPoint, WaypointSource.DROPPED_PIN)
    }

    // click on a waypoint: start moving that routing point
    fun handleMapClick(queriedFeatures: List<QueriedFeature>) {
        // Only the first feature from "WAYPOINT_SOURCE_ID" is used; a missing or non-numeric ID
        // makes the click do nothing.
        val feature = queriedFeatures.firstOrNull { it.source == "WAYPOINT_SOURCE_ID" }
        feature?.feature?.id()?.toIntOrNull()?.let { waypointNumber ->
            droppedPinManager.initializeMoveRoutingPoint(waypointNumber)
        }
    }
}
