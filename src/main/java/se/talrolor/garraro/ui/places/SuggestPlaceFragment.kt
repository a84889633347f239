/*
 * Form for suggesting a place. newInstance stores either a place id, for an edit, or a latitude
 * and longitude, for a new place. onCreateView reads these back, passes them to
 * SuggestPlaceViewModel.setupSuggestion and builds the Compose form, whose title depends on
 * whether a place id is present. The form shows the view model's suggestion and sendState and
 * writes each edit back through updateSuggestion. onViewCreated watches sendState to show a toast
 * and pop the screen after a successful send.
 */
package se.talrolor.garraro.ui.places

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import se.talrolor.garraro.R
import se.talrolor.garraro.data.model.Coordinate
import se.talrolor.garraro.data.model.PlaceCategory
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.components.ButtonType
import se.talrolor.garraro.ui.components.LabelTextField
import se.talrolor.garraro.ui.components.ModalHeader
import se.talrolor.garraro.ui.components.PrimaryButton
import se.talrolor.garraro.ui.components.PrimaryButtonState
import se.talrolor.garraro.ui.components.bodyTextStyle
import se.talrolor.garraro.ui.components.footnoteTextStyle
import se.talrolor.garraro.ui.components.WeightStyle
import se.talrolor.garraro.ui.places.SuggestPlaceViewModel.SendState

/**
 * Where a rider suggests an edit of a known place, or a new place at a coordinate.
 */
@AndroidEntryPoint
class SuggestPlaceFragment : Hilt_SuggestPlaceFragment() {

    /**
     * Scoped to this fragment, so the same view model and its suggestion outlive a recreated view.
     */
    private val viewModel: SuggestPlaceViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val arguments = requireArguments()
        // Null for the coordinate variant, which never writes PLACE_ID.
        val placeId = arguments.getString(PLACE_ID)
        // Presence decides the case because getDouble gives 0.0 for a missing key. Only LATITUDE
        // is checked, since newInstance writes both keys together.
        val coordinate = if (arguments.containsKey(LATITUDE)) {
            Coordinate(arguments.getDouble(LATITUDE), arguments.getDouble(LONGITUDE))
        } else {
            null
        }
        // Runs on every view creation; the view model returns early once a suggestion exists, so
        // edits survive a recreated view.
        viewModel.setupSuggestion(placeId, coordinate)
        return ComposeView(inflater.context).apply {
            setContent {
                // A place id means an edit; otherwise the screen suggests a new place.
                SuggestPlaceScreen(if (placeId != null) R.string.suggest_an_edit else R.string.suggest_a_place)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The observer is tied to the view's lifecycle and is removed when the view is destroyed.
        viewModel.sendState.asLiveData().observe(viewLifecycleOwner) { state ->
            val activityCommunicator = activity as? ActivityCommunicator
            // The host is cast safely: without an ActivityCommunicator no toast appears, but SENT
            // still pops the screen. EDITING, NAME_MISSING and SENDING are shown by the form, not
            // here.
            when (state) {
                SendState.SENT -> {
                    activityCommunicator?.showToast(getString(R.string.place_suggestion_sent))
                    parentFragmentManager.popBackStack()
                }
                // On failure the form stays open with the rider's input, so sending can be tried
                // again.
                SendState.FAILED -> activityCommunicator?.showToast(getString(R.string.something_went_wrong_try_again))
                else -> {}
            }
        }
    }

    @Composable
    private fun SuggestPlaceScreen(titleRes: Int) {
        // Both flows are collected only while the lifecycle is at least STARTED.
        val suggestion by viewModel.suggestion.collectAsStateWithLifecycle()
        val sendState by viewModel.sendState.collectAsStateWithLifecycle()
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.background_color))
                .verticalScroll(rememberScrollState()),
        ) {
            // The header and its close action appear even before a suggestion exists.
            ModalHeader(headerButtonAction = { parentFragmentManager.popBackStack() }, title = stringResource(titleRes))
            // While suggestion is null, only the header shows. That covers a pending fetch, a
            // place fetchPlace did not find, and a call with neither id nor coordinate.
            val current = suggestion ?: return@Column
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                // Each keystroke sends a whole copy of the current suggestion with the new name.
                LabelTextField(
                    value = current.name,
                    label = stringResource(R.string.Name),
                    onValueChange = { viewModel.updateSuggestion(current.copy(name = it)) },
                )
                // The message stays until the next send attempt, because updateSuggestion leaves
                // sendState untouched.
                if (sendState == SendState.NAME_MISSING) {
                    Text(stringResource(R.string.place_name_missing), style = footnoteTextStyle(R.color.error_color))
                }
                FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // One chip per PlaceCategory entry in declaration order. Tapping the selected
                    // chip sets the same category again, so a category can't be cleared.
                    PlaceCategory.entries.forEach { category ->
                        FilterChip(
                            selected = category == current.category,
                            onClick = { viewModel.updateSuggestion(current.copy(category = category)) },
                            colors = FilterChipDefaults.filterChipColors(selectedContainerColor = colorResource(R.color.colorPrimary)),
                            label = {
                                Text(stringResource(category.titleResourceId), style = bodyTextStyle(WeightStyle.REGULAR, R.color.textColor))
                            },
                        )
                    }
                }
                // An emptied field is stored as null and null is shown as empty: deleting all of
                // "abc" stores null, never "".
                LabelTextField(
                    value = current.description.orEmpty(),
                    label = stringResource(R.string.place_description),
                    onValueChange = { viewModel.updateSuggestion(current.copy(description = it.ifEmpty { null })) },
                )
                // Same empty-to-null rule as the description.
                LabelTextField(
                    value = current.website.orEmpty(),
                    label = stringResource(R.string.website),
                    onValueChange = { viewModel.updateSuggestion(current.copy(website = it.ifEmpty { null })) },
                )
                // The button shows its loading state only while sendState is SENDING.
                PrimaryButton(
                    onClick = viewModel::sendSuggestion,
                    buttonType = ButtonType.NoIcon(R.string.send_suggestion),
                    modifier = Modifier.fillMaxWidth(),
                    state = if (sendState == SendState.SENDING) PrimaryButtonState.LOADING else PrimaryButtonState.DEFAULT,
                )
            }
        }
    }

    companion object {
        private const val PLACE_ID = "placeId"
        private const val LATITUDE = "latitude"
        private const val LONGITUDE = "longitude"

        /**
         * Edit variant; only PLACE_ID is stored.
         */
        fun newInstance(placeId: String) = SuggestPlaceFragment().apply {
            arguments = bundleOf(PLACE_ID to placeId)
        }

        /**
         * New-place variant; the coordinate is stored as two doubles under LATITUDE and LONGITUDE.
         */
        fun newInstance(coordinate: Coordinate) = SuggestPlaceFragment().apply {
            arguments = bundleOf(LATITUDE to coordinate.latitude, LONGITUDE to coordinate.longitude)
        }
    }
}
