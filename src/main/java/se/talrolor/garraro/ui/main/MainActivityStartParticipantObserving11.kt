/*
 * Collects each list of ride participants and frames the camera around their positions, using
 * padding and a zoom capped at 17. On the UI thread it either animates to that overview or sets
 * the camera instantly, depending on mapViewModel.shouldAnimateToOverview. Two shared refs link
 * successive emissions. isAnimatingToOverview makes emissions that arrive during an ease change
 * nothing. latestParticipantsSize holds the count last framed, which this collector writes only in
 * the second callback given to animateMapEaseTo.
 */
package se.talrolor.garraro.ui.main

import android.content.res.Configuration
import com.mapbox.maps.CameraOptions
import com.mapbox.maps.EdgeInsets
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.isActive
import kotlin.jvm.internal.Ref
import se.talrolor.garraro.data.managers.CameraMode
import se.talrolor.garraro.data.managers.UserCameraManager
import se.talrolor.garraro.data.model.RideParticipant
import se.talrolor.garraro.data.utils.getSizeInDp

internal class MainActivityStartParticipantObserving11(
    private val scope: CoroutineScope,
    private val mainActivity: MainActivity,
    private val isAnimatingToOverview: Ref.BooleanRef,
    private val latestParticipantsSize: Ref.IntRef,
) : FlowCollector<List<RideParticipant>> {
    override suspend fun emit(participants: List<RideParticipant>) {
        // A list in which no participant has a position leaves the camera untouched, and so, once the
        // overview is framed, does a map that follows the current user. Participants without a position
        // are later dropped from the fit.
        if (scope.isActive && participants.any { it.position != null } &&
            (latestParticipantsSize.element == 0 || !mainActivity.mapViewModel.anchoringMapToCurrentUser())
        ) {
            val orientation = mainActivity.resources.configuration.orientation
            val isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE

            // Bottom padding leaves room for the UI covering the lower part of the map
            val padding =
                EdgeInsets(
                    getSizeInDp(mainActivity, 48).toDouble(),
                    getSizeInDp(mainActivity, 80).toDouble(),
                    getSizeInDp(mainActivity, if (isLandscape) 160 else 340).toDouble(),
                    getSizeInDp(mainActivity, 80).toDouble(),
                )

            // Fits every positioned participant inside the padding, keeping the current bearing
            // and a pitch of 0.
            val cameraOptions =
                mainActivity.mapBoxMap.cameraForCoordinates(
                    participants.mapNotNull { it.position },
                    padding,
                    mainActivity.mapBoxMap.cameraState.bearing,
                    0.0,
                )

            // A null zoom falls back to 0.0; otherwise the zoom is capped, so a fit that would
            // give zoom 20 for participants a few metres apart is shown at 17.
            val safeZoom =
                cameraOptions.zoom.let { if (it == null) 0.0 else it.coerceAtMost(17.0) }

            // Only center, padding and zoom are carried over from the fit.
            val safeCameraOptions =
                CameraOptions
                    .Builder()
                    .center(cameraOptions.center)
                    .padding(padding)
                    .zoom(safeZoom)
                    .build()

            mainActivity.runOnUiThread {
                // Checked again here because an ease started by an earlier emission may still be
                // running; this list then changes nothing.
                if (isAnimatingToOverview.element) return@runOnUiThread

                if (mainActivity.mapViewModel.shouldAnimateToOverview(participants.size, latestParticipantsSize.element, isAnimatingToOverview.element)) {
                    // Set before the ease starts so that emissions during it are skipped. The
                    // camera mode is set to NONE and the button refreshed to match.
                    isAnimatingToOverview.element = true
                    UserCameraManager.changeCameraMode(CameraMode.NONE, mainActivity)
                    mainActivity.updateCameraModeButton()

                    mainActivity.animateMapEaseTo(
                        safeCameraOptions,
                        700L,
                        {
                            // Clears the flag but leaves the stored count, so the next emission is
                            // still compared against the previously framed size.
                            isAnimatingToOverview.element = false
                        },
                        {
                            isAnimatingToOverview.element = false
                            // Storing the framed size lets later emissions decide whether another
                            // animation is needed.
                            latestParticipantsSize.element = participants.size
                            mainActivity.onViewportSettled()
                        },
                    )
                } else {
                    // Participant count unchanged, apply instantly without animation
                    mainActivity.mapBoxMap.setCamera(safeCameraOptions)
                }
            }
        }
    }
}
