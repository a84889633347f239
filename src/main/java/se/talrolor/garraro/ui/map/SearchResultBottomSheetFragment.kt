/*
 * Shows a bottom sheet for the currently selected map search result and lets the user put it into
 * a route plan as start, stop or destination, or open a place suggestion screen for it.
 * onCreateView wires the host activity's communicators, passes the navigation flag to the view
 * model, starts watching the selection and sets up the Compose content. The view model's uiState
 * drives the title, description and button set, and every button click goes back to the view
 * model. The sheet hides itself once hasSelectedResult turns false, and hiding the sheet clears
 * the selection.
 */
package se.talrolor.garraro.ui.map

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import se.talrolor.garraro.R
import se.talrolor.garraro.databinding.FullWidthComposeFragmentBinding
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.components.ButtonType
import se.talrolor.garraro.ui.components.ModalHeader
import se.talrolor.garraro.ui.components.PrimaryButton
import se.talrolor.garraro.ui.components.SecondaryButton
import se.talrolor.garraro.ui.places.SuggestPlaceFragment

/**
 * Hilt injection depends on this annotation together with the generated Hilt_ superclass, which
 * also provides bottomSheetBehavior, setBottomSheetState and the onState callbacks used below.
 */
@AndroidEntryPoint
class SearchResultBottomSheetFragment : Hilt_SearchResultBottomSheetFragment(){
    /**
     * Assigned in onCreateView; its composeView hosts the whole Compose UI of the sheet.
     */
    private lateinit var binding: FullWidthComposeFragmentBinding

    /**
     * Scoped to this fragment, so the state survives configuration changes such as rotating
     * between the portrait and landscape layouts.
     */
    private val viewModel: SearchResultBottomSheetViewModel by viewModels()

    /**
     * Both are taken from the host activity in onCreateView; activityCommunicator is used only by
     * the portrait suggest-place button.
     */
    private lateinit var activityCommunicator: ActivityCommunicator
    private lateinit var mapCommunicator: MapCommunicator

    /**
     * The order matters: the communicators must be set before the navigation flag is read, and the
     * flag is passed on before the UI starts collecting state.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FullWidthComposeFragmentBinding.inflate(inflater, container, false)

        // If the activity does not implement ActivityCommunicator, the field stays uninitialised
        // and the suggest-place click would fail when it reaches it.
        if (activity is ActivityCommunicator)
            activityCommunicator = activity as ActivityCommunicator

        if (activity is MapCommunicator)
            mapCommunicator = activity as MapCommunicator

        // The host activity must implement MapCommunicator, because the lateinit field is read
        // here whether or not the check above assigned it.
        viewModel.setIsInNavigation(mapCommunicator.getIsInNavigation())

        setupSearchResultObserving()
        setupComposeView()

        // With skipCollapsed the sheet moves straight between expanded and hidden, which is why
        // the collapsed callback below has nothing to handle.
        bottomSheetBehavior.skipCollapsed = true

        return binding.root
    }

    /**
     * Expands the sheet on every start, so it comes back fully open after the app returns from the
     * background.
     */
    override fun onStart() {
        super.onStart()
        setBottomSheetState(BottomSheetBehavior.STATE_EXPANDED)
    }

    /**
     * Closing the sheet by any route, whether the header button or a drag, clears the selected
     * result in the view model.
     */
    override fun onStateHidden() {
        viewModel.deselectSearchResult()
    }

    /**
     * Left empty on purpose; nothing is done in this state.
     */
    override fun onStateCollapsed() {

    }

    /**
     * Left empty on purpose; nothing is done in this state.
     */
    override fun onStateExpanded() {

    }

    /**
     * Collection runs in the fragment's lifecycleScope and not the view's, so it lasts until the
     * fragment is destroyed.
     */
    private fun setupSearchResultObserving() {
        lifecycleScope.launch {
            // Hide the sheet once no search result is selected anymore
            viewModel.hasSelectedResult.collectLatest {
                // Only a false value acts; a true value leaves the sheet alone, because expanding
                // is done in onStart.
                if (!it)
                    setBottomSheetState(BottomSheetBehavior.STATE_HIDDEN)
            }
        }
    }

    private fun setupComposeView() {
        // Compose content replaces the view hierarchy inside the inflated binding.
        binding.composeView.setContent { SearchResultBottomSheet() }
    }

    @Composable
    fun SearchResultBottomSheet() {
        val state by viewModel.uiState.collectAsStateWithLifecycle()
        // Reading LocalConfiguration makes this recompose when the orientation changes, which
        // switches between the two layouts.
        val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

        Column(modifier = Modifier.fillMaxWidth()) {
            // The header button only asks for the hidden state; clearing the selection is left to
            // onStateHidden.
            ModalHeader(
                headerButtonAction = { setBottomSheetState(BottomSheetBehavior.STATE_HIDDEN) },
                title = state.title,
                modifier = Modifier,
                subtitle = state.description
            )

            if (isLandscape) {
                BottomSheetContentLandscape(
                    buttonState = state.buttonsState,
                    onAddDestination = { viewModel.setSearchResultAsEnd() },
                    onAddStop = { viewModel.addSearchResultAsStop() },
                    onAddStart = { viewModel.setSearchResultAsStart() }
                )
            } else {
                // Only the portrait layout offers suggest-place. When the view model has no centre
                // coordinate, the click does nothing instead of opening SuggestPlaceFragment.
                BottomSheetContentPortrait(
                    buttonState = state.buttonsState,
                    onAddDestination = { viewModel.setSearchResultAsEnd() },
                    onAddStop = { viewModel.addSearchResultAsStop() },
                    onAddStart = { viewModel.setSearchResultAsStart() },
                    onSuggestPlace = { viewModel.getSearchResultCenterCoordinate()?.let { coordinate ->
                            activityCommunicator.navigateFullscreen(
                                SuggestPlaceFragment.newInstance(coordinate),
                                R.animator.slide_up,
                                R.animator.slide_down
                            )
                        }
                    }
                )
            }
        }
    }

    /**
     * Stacks the buttons vertically. With DEFAULT, the primary button adds the result as
     * destination and the first secondary button adds it as a stop. With any other state, the two
     * swap: the primary button adds a stop and the secondary one changes the destination.
     */
    @Composable
    fun BottomSheetContentPortrait(
        buttonState: SearchResultBottomSheetViewModel.PlanningButtonsState,
        onAddDestination: () -> Unit,
        onAddStop: () -> Unit,
        onAddStart: () -> Unit,
        onSuggestPlace: () -> Unit
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.colorBackgroundDark))
        ) {
            // The label, icon and action each switch on the same state, so they always agree. For
            // example, with DEFAULT the button shows add_destination and end_button_icon and calls
            // onAddDestination.
            PrimaryButton(
                onClick = {
                    when (buttonState) {
                        SearchResultBottomSheetViewModel.PlanningButtonsState.DEFAULT -> onAddDestination()
                        else -> onAddStop()
                    }
                },
                buttonType = ButtonType.IconAndLabel(
                    labelRes = when (buttonState) {
                        SearchResultBottomSheetViewModel.PlanningButtonsState.DEFAULT -> R.string.add_destination
                        else -> R.string.add_stop
                    },
                    drawableRes = when (buttonState) {
                        SearchResultBottomSheetViewModel.PlanningButtonsState.DEFAULT -> R.drawable.end_button_icon
                        else -> R.drawable.stop_button_icon
                    }
                ),
                modifier = Modifier
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp)
                    .fillMaxWidth()
            )

            // The mirror of the primary button, so together the two always offer both the
            // destination action and the stop action.
            SecondaryButton(
                onClick = {
                    when (buttonState) {
                        SearchResultBottomSheetViewModel.PlanningButtonsState.DEFAULT -> onAddStop()
                        else -> onAddDestination()
                    }
                },
                buttonType = ButtonType.IconAndLabel(
                    labelRes = when (buttonState) {
                        SearchResultBottomSheetViewModel.PlanningButtonsState.DEFAULT -> R.string.set_as_stop
                        else -> R.string.change_destination
                    },
                    drawableRes = when (buttonState) {
                        SearchResultBottomSheetViewModel.PlanningButtonsState.DEFAULT -> R.drawable.stop_button_icon
                        else -> R.drawable.end_button_icon
                    }
                ),
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 8.dp)
                    .fillMaxWidth()
            )

            // In NAVIGATION the start location cannot be changed, so the button is left out; in
            // every other state it is shown, with the label depending on whether the state is
            // DEFAULT.
            if (buttonState != SearchResultBottomSheetViewModel.PlanningButtonsState.NAVIGATION) {
                SecondaryButton(
                    onClick = { onAddStart() },
                    buttonType = ButtonType.IconAndLabel(
                        labelRes = when (buttonState) {
                            SearchResultBottomSheetViewModel.PlanningButtonsState.DEFAULT -> R.string.set_as_start_location
                            else -> R.string.change_start_location
                        },
                        drawableRes = R.drawable.start_button_icon
                    ),
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                        .fillMaxWidth()
                )
            }

            // Always shown in portrait, whatever the button state.
            SecondaryButton(
                onClick = { onSuggestPlace() },
                buttonType = ButtonType.IconAndLabel(
                    labelRes = R.string.suggest_a_place,
                    drawableRes = R.drawable.suggest_place_button_icon
                ),
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 8.dp)
                    .fillMaxWidth()
            )
        }
    }


    /**
     * Same state-to-action mapping as the portrait layout, but the buttons sit in one row with
     * shorter labels and no suggest-place button. Equal weights split the width evenly: three
     * buttons each take a third, while in NAVIGATION the two remaining buttons take half each.
     */
    @Composable
    fun BottomSheetContentLandscape(
        buttonState: SearchResultBottomSheetViewModel.PlanningButtonsState,
        onAddDestination: () -> Unit,
        onAddStop: () -> Unit,
        onAddStart: () -> Unit
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.colorBackgroundDark))
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top
        ) {
            PrimaryButton(
                onClick = {
                    when (buttonState) {
                        SearchResultBottomSheetViewModel.PlanningButtonsState.DEFAULT -> onAddDestination()
                        else -> onAddStop()
                    }
                },
                buttonType = ButtonType.IconAndLabel(
                    labelRes = when (buttonState) {
                        SearchResultBottomSheetViewModel.PlanningButtonsState.DEFAULT -> R.string.destination
                        else -> R.string.stop
                    },
                    drawableRes = when (buttonState) {
                        SearchResultBottomSheetViewModel.PlanningButtonsState.DEFAULT -> R.drawable.end_button_icon
                        else -> R.drawable.stop_button_icon
                    }
                ),
                modifier = Modifier.weight(1f)
            )

            SecondaryButton(
                onClick = {
                    when (buttonState) {
                        SearchResultBottomSheetViewModel.PlanningButtonsState.DEFAULT -> onAddStop()
                        else -> onAddDestination()
                    }
                },
                buttonType = ButtonType.IconAndLabel(
                    labelRes = when (buttonState) {
                        SearchResultBottomSheetViewModel.PlanningButtonsState.DEFAULT -> R.string.stop
                        else -> R.string.destination
                    },
                    drawableRes = when (buttonState) {
                        SearchResultBottomSheetViewModel.PlanningButtonsState.DEFAULT -> R.drawable.stop_button_icon
                        else -> R.drawable.end_button_icon
                    }
                ),
                modifier = Modifier.weight(1f)
            )

            // Dropping this button in NAVIGATION lets the weights spread the other two across the
            // full row.
            if (buttonState != SearchResultBottomSheetViewModel.PlanningButtonsState.NAVIGATION) {
                SecondaryButton(
                    onClick = { onAddStart() },
                    buttonType = ButtonType.IconAndLabel(
                        labelRes = R.string.start_location,
                        drawableRes = R.drawable.start_button_icon
                    ),
                    modifier = Modifier.weight(1f)
                )
            }
        }
    }

    /**
     * Takes no arguments; all content comes from the view model's state and not from fragment
     * arguments.
     */
    companion object {
        fun newInstance() = SearchResultBottomSheetFragment()
    }
}
