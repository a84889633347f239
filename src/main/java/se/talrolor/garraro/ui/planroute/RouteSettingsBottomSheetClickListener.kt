/*
 * Receives the road type a rider picks in the road-type sheet.
 */
package se.talrolor.garraro.ui.planroute

import se.talrolor.garraro.data.enums.RoadType

interface RouteSettingsBottomSheetClickListener {
    fun onRoadTypeSelected(roadType: RoadType)
}
