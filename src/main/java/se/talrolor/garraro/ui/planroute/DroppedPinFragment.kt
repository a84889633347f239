/*
 * A card over the map for a dropped pin and the actions it offers. DroppedPinFragment reads
 * navigation mode from its arguments, casts the host activity to ActivityCommunicator and
 * MapCommunicator, and draws DroppedPinScreen from the view model's droppedPin and hasMapMoved
 * flows. Each tap comes back to onAction as a DroppedPinAction. onAction picks the point, calls
 * the matching view model method and usually closes the card through close, which pops the
 * activity's stack. DroppedPinScreen picks its buttons from the pin's WaypointType, navigation
 * mode and whether places are enabled.
 */
package se.talrolor.garraro.ui.planroute

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.mapbox.geojson.Point
import dagger.hilt.android.AndroidEntryPoint
import se.talrolor.garraro.R
import se.talrolor.garraro.data.extensions.toCoordinateString
import se.talrolor.garraro.data.local.WaypointType
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.DroppedPin
import se.talrolor.garraro.databinding.FullscreenTransparentComposeFragmentBinding
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.components.ButtonType
import se.talrolor.garraro.ui.components.PrimaryButton
import se.talrolor.garraro.ui.components.PrimaryButtonState
import se.talrolor.garraro.ui.components.SecondaryButton
import se.talrolor.garraro.ui.components.WeightStyle
import se.talrolor.garraro.ui.components.bodyTextStyle
import se.talrolor.garraro.ui.places.SuggestPlaceFragment

/**
 * The card over the map for a dropped pin: a new pin becomes the start, a stop or the destination;
 * a route waypoint being moved goes to the map's centre, or is deleted.
 */
@AndroidEntryPoint
class DroppedPinFragment : Hilt_DroppedPinFragment() {

    /**
     * Scoped to this fragment and reachable within the module.
     */
    internal val viewModel: DroppedPinViewModel by viewModels()

    /**
     * Stays false until onCreateView reads the argument.
     */
    internal var isInNavigationMode = false

    private lateinit var binding: FullscreenTransparentComposeFragmentBinding
    /**
     * Both communicators are set in onCreateView; close and centerCoordinate must not run earlier,
     * or the lateinit read throws.
     */
    private lateinit var activityCommunicator: ActivityCommunicator
    private lateinit var mapCommunicator: MapCommunicator

    /**
     * The map's centre, where a moved pin is placed.
     */
    internal val centerCoordinate: Point
        get() = mapCommunicator.getCenterPoint(0.0, 0.0)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The fragment manager attaches the root, so the binding is inflated without attaching to
        // container.
        binding = FullscreenTransparentComposeFragmentBinding.inflate(inflater, container, false)
        // With no arguments or no key, the card runs outside navigation mode.
        isInNavigationMode = arguments?.getBoolean(IS_IN_NAVIGATION_MODE) ?: false
        // A hard cast: a host that lacks either interface throws ClassCastException here.
        activityCommunicator = activity as ActivityCommunicator
        mapCommunicator = activity as MapCommunicator
        // Called on each view creation, before the content is set.
        viewModel.setShouldMonitorMapMove()
        binding.composeView.setContent {
            // A null pin draws nothing, leaving only the transparent full-screen view.
            val pin = viewModel.droppedPin.collectAsStateWithLifecycle().value
            val hasMapMoved by viewModel.hasMapMoved.collectAsStateWithLifecycle()
            pin?.let {
                // The action callback captures this composition's pin and hasMapMoved, so a tap
                // uses the values on screen.
                DroppedPinScreen(
                    pin = it,
                    hasMapMoved = hasMapMoved,
                    isInNavigationMode = isInNavigationMode,
                    isPlacesEnabled = viewModel.getPlacesEnabled(),
                    onAction = { action -> onAction(action, it, hasMapMoved) },
                )
            }
        }
        return binding.root
    }

    private fun onAction(action: DroppedPinAction, pin: DroppedPin, hasMapMoved: Boolean) {
        // A new pin is used where it was dropped, or at the centre once the map has been moved.
        val point = if (hasMapMoved) centerCoordinate else pin.location
        // Example: after dragging the map, ADD_STOP adds the stop at the map centre, not at the
        // pin's location.
        when (action) {
            // No navigation flag is passed for the start, and the screen hides this button while
            // navigating.
            DroppedPinAction.SET_START -> viewModel.replaceStartWaypoint(point)
            DroppedPinAction.ADD_STOP -> viewModel.addStopWaypoint(point, isInNavigationMode)
            DroppedPinAction.SET_DESTINATION -> viewModel.replaceEndWaypoint(point, isInNavigationMode)
            // MOVE returns before the closing call at the end; this method does not close the card
            // for it.
            DroppedPinAction.MOVE -> return MoveWaypointAction(this, pin.waypointType)(binding.root)
            // DELETE closes with deletion and returns, so close is not reached a second time.
            DroppedPinAction.DELETE -> return close(true)
            DroppedPinAction.SUGGEST_PLACE -> {
                // The card is popped first: popped after, the pop would take the suggestion screen instead.
                close(false)
                // The suggestion screen is given the same chosen point, centre or pin location, as
                // a Coordinate.
                return activityCommunicator.navigateFullscreen(
                    SuggestPlaceFragment.newInstance(Coordinate(point)),
                    R.animator.slide_up,
                    R.animator.slide_down,
                )
            }
            // CLOSE only falls through to the close below.
            DroppedPinAction.CLOSE -> {}
        }
        // Reached after SET_START, ADD_STOP, SET_DESTINATION and CLOSE.
        close(false)
    }

    /**
     * Closes the card; with deleteWaypoint, the waypoint being moved is removed from the route first.
     * Leaving ends the pin interaction (see DroppedPinViewModel.onCleared).
     */
    internal fun close(deleteWaypoint: Boolean) {
        if (deleteWaypoint) {
            // Deletes by the pin's index; a null pin skips deletion, but the stack is still
            // popped.
            viewModel.droppedPin.value?.let { viewModel.deleteWaypoint(it.index, isInNavigationMode) }
        }
        activityCommunicator.popStack()
    }

    companion object {
        private const val IS_IN_NAVIGATION_MODE = "isInNavigationMode"

        fun newInstance(isInNavigationMode: Boolean) = DroppedPinFragment().apply {
            // The only argument; the fragment reads it back in onCreateView.
            arguments = bundleOf(IS_IN_NAVIGATION_MODE to isInNavigationMode)
        }
    }
}

/**
 * One value per button in DroppedPinScreen; CLOSE comes from the cross icon.
 */
enum class DroppedPinAction {
    SET_START,
    ADD_STOP,
    SET_DESTINATION,
    MOVE,
    DELETE,
    SUGGEST_PLACE,
    CLOSE,
}

/**
 * A new pin offers start (not while navigating), stop and destination, and a place suggestion when
 * places are on; a waypoint being moved offers moving once the map has moved, and deleting a stop.
 */
@Composable
fun DroppedPinScreen(
    pin: DroppedPin,
    hasMapMoved: Boolean,
    isInNavigationMode: Boolean,
    isPlacesEnabled: Boolean,
    onAction: (DroppedPinAction) -> Unit,
) {
    // A full-size Box lets the card align to the bottom centre over the map.
    Box(modifier = Modifier.fillMaxSize()) {
        // The outer padding keeps the rounded card off the screen edges; the inner padding spaces
        // its content from the card's border.
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .padding(16.dp)
                .background(colorResource(R.color.colorBackgroundDark), RoundedCornerShape(24.dp))
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // An empty title falls back to the pin's coordinates as text.
                Text(
                    text = pin.waypoint.title.ifEmpty { pin.location.toCoordinateString() },
                    style = bodyTextStyle(WeightStyle.SEMI_BOLD, R.color.textColor),
                    modifier = Modifier.weight(1f),
                )
                Image(
                    painter = painterResource(R.drawable.cross),
                    contentDescription = null,
                    modifier = Modifier
                        .size(24.dp)
                        .clickable { onAction(DroppedPinAction.CLOSE) },
                )
            }
            // NEW is a freshly dropped pin; any other type is an existing waypoint being moved.
            if (pin.waypointType == WaypointType.NEW) {
                // The start can't be replaced while navigating.
                if (!isInNavigationMode) {
                    SecondaryButton(
                        onClick = { onAction(DroppedPinAction.SET_START) },
                        buttonType = ButtonType.IconAndLabel(R.string.set_as_start, R.drawable.start_location_icon),
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
                SecondaryButton(
                    onClick = { onAction(DroppedPinAction.ADD_STOP) },
                    buttonType = ButtonType.IconAndLabel(R.string.add_stop, R.drawable.stop_location_icon),
                    modifier = Modifier.fillMaxWidth(),
                )
                PrimaryButton(
                    onClick = { onAction(DroppedPinAction.SET_DESTINATION) },
                    buttonType = ButtonType.IconAndLabel(R.string.set_as_destination, R.drawable.end_location_icon),
                    modifier = Modifier.fillMaxWidth(),
                )
                // The place suggestion appears only with places enabled and outside navigation.
                if (isPlacesEnabled && !isInNavigationMode) {
                    SecondaryButton(
                        onClick = { onAction(DroppedPinAction.SUGGEST_PLACE) },
                        buttonType = ButtonType.NoIcon(R.string.suggest_place),
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            } else {
                // Only a STOP can be deleted; other existing waypoints offer just the move button.
                if (pin.waypointType == WaypointType.STOP) {
                    SecondaryButton(
                        onClick = { onAction(DroppedPinAction.DELETE) },
                        buttonType = ButtonType.IconAndLabel(R.string.Delete, R.drawable.trash_can_orange),
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
                // Move stays disabled until hasMapMoved is true, because the target is the map
                // centre.
                PrimaryButton(
                    onClick = { onAction(DroppedPinAction.MOVE) },
                    buttonType = ButtonType.NoIcon(R.string.move_here),
                    modifier = Modifier.fillMaxWidth(),
                    state = if (hasMapMoved) PrimaryButtonState.DEFAULT else PrimaryButtonState.DISABLED,
                )
            }
        }
    }
}
