/*
 * Shows the road-type choices as a Compose sheet and reports a pick through the listener given at
 * construction. RoadTypeSheet draws one full-width button for each RoadType entry, marks the
 * current one as selected, and shows a lock icon wherever the view model says the type is locked.
 * Each tap goes to the fragment's handler, which either opens the premium screen or passes the
 * choice to the listener, and closes the sheet in both cases.
 */
package se.talrolor.garraro.ui.planroute

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import se.talrolor.garraro.R
import se.talrolor.garraro.data.Analytics.EntryPoint
import se.talrolor.garraro.data.enums.RoadType
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.components.ButtonType
import se.talrolor.garraro.ui.components.SecondaryButton
import se.talrolor.garraro.ui.components.SecondaryButtonState
import se.talrolor.garraro.ui.components.WeightStyle
import se.talrolor.garraro.ui.components.heading04TextStyle

/**
 * The road type of the planned route. A premium road type without premium opens the premium
 * screen instead of being chosen. Recreated by the system, it has lost the plan screen's road type
 * and listener, and closes.
 */
@AndroidEntryPoint
class RouteSettingsBottomSheetDialogFragment(
    private val roadType: RoadType = RoadType.FAST,
    private val listener: RouteSettingsBottomSheetClickListener? = null,
) : Hilt_RouteSettingsBottomSheetDialogFragment() {

    /**
     * Scoped to this sheet, so it lasts only as long as the sheet does.
     */
    private val viewModel: RouteSettingsBottomSheetViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same applies when a caller builds the sheet without a listener: it closes before
        // showing anything.
        if (listener == null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            setContent {
                // The lock check is passed by reference, so the icon and the tap decision both
                // call it at the moment they need it.
                RoadTypeSheet(roadType, viewModel::isRoadTypeLocked) { selected ->
                    if (viewModel.isRoadTypeLocked(selected)) {
                        (activity as? ActivityCommunicator)?.navigateToPremium(EntryPoint.MAP_PREVIEW)
                    } else {
                        listener?.onRoadTypeSelected(selected)
                    }
                    // Closes the sheet after either branch, so a locked pick never leaves it open.
                    dismiss()
                }
            }
        }
}

/**
 * Holds no state of its own. The selection, the lock rule and the tap handling all come from the
 * caller, so the composable redraws only from its arguments.
 */
@Composable
fun RoadTypeSheet(
    selected: RoadType,
    isLocked: (RoadType) -> Boolean,
    onSelect: (RoadType) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(colorResource(R.color.colorBackgroundDark))
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Text(text = stringResource(R.string.road_type), style = heading04TextStyle(WeightStyle.SEMI_BOLD, R.color.textColor))
        // One button for each enum entry, in declaration order.
        RoadType.entries.forEach { roadType ->
            SecondaryButton(
                onClick = { onSelect(roadType) },
                buttonType = ButtonType.IconAndLabel(
                    when (roadType) {
                        RoadType.FAST -> R.string.road_type_fast
                        RoadType.AVOID_HIGHWAY -> R.string.road_type_avoid_highway
                        RoadType.CURVY -> R.string.road_type_curvy
                        RoadType.TWISTY -> R.string.road_type_twisty
                    },
                    if (isLocked(roadType)) R.drawable.premium_lock else when (roadType) {
                        RoadType.FAST -> R.drawable.fast_button_icon_selected
                        RoadType.AVOID_HIGHWAY -> R.drawable.avoid_highway_button_icon_selected
                        RoadType.CURVY, RoadType.TWISTY -> R.drawable.twisty_button_icon_selected
                    },
                ),
                modifier = Modifier.fillMaxWidth(),
                state = if (roadType == selected) SecondaryButtonState.SELECTED else SecondaryButtonState.DEFAULT,
                centeredContent = false,
            )
        }
    }
}
