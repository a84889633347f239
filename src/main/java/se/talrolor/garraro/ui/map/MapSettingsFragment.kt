/*
 * Shows the map settings as a Compose list inside a fragment view. Each setting is read from the
 * fragment's own MapSettingsViewModel as a lifecycle-aware state and written back through that
 * view model. Every row goes through SettingRow; ToggleRow flips the shown value, and map type and
 * camera angle rows act as single choices. Feature checks on the view model decide which toggles
 * appear.
 */
package se.talrolor.garraro.ui.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import se.talrolor.garraro.R
import se.talrolor.garraro.data.enums.MapType
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateAction
import se.talrolor.garraro.data.machines.AutoRecenterTimerStateMachine
import se.talrolor.garraro.data.model.CameraAngleSetting
import se.talrolor.garraro.databinding.FullscreenComposeFragmentBinding
import se.talrolor.garraro.ui.common.ActivityCommunicator
import se.talrolor.garraro.ui.common.MapCommunicator
import se.talrolor.garraro.ui.components.CheckboxToggle
import se.talrolor.garraro.ui.components.ModalHeader
import se.talrolor.garraro.ui.components.WeightStyle
import se.talrolor.garraro.ui.components.bodyTextStyle
import se.talrolor.garraro.ui.components.subHeadingTextStyle

/**
 * The map's settings, opened full screen from the map's settings button. A new map type restyles the map; the
 * other settings reach the map through the repository. Closing ends the interaction the button started.
 */
@AndroidEntryPoint
class MapSettingsFragment : Hilt_MapSettingsFragment() {

    /**
     * Told the interaction has ended when this fragment is destroyed.
     */
    @Inject
    lateinit var autoRecenterTimerStateMachine: AutoRecenterTimerStateMachine

    /**
     * viewModels() scopes this view model to this fragment, not to the map's activity.
     */
    private val viewModel: MapSettingsViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FullscreenComposeFragmentBinding.inflate(inflater, container, false)
        binding.composeView.setContent { MapSettingsScreen() }
        return binding.root
    }

    override fun onDestroy() {
        // In onDestroy rather than onDestroyView, so the event fires when the fragment itself goes
        // away.
        super.onDestroy()
        autoRecenterTimerStateMachine.transition(AutoRecenterTimerStateAction.DID_END_INTERACTION)
    }

    private fun selectMapType(mapType: MapType) {
        // The map is restyled only when selectMapType returns true; the activity must implement
        // MapCommunicator.
        if (viewModel.selectMapType(mapType)) (activity as MapCommunicator).setMapStyle()
    }

    @Composable
    private fun MapSettingsScreen() {
        // Each collected state recomposes the screen when it changes.
        val mapType by viewModel.mapType.collectAsStateWithLifecycle()
        val cameraAngleSetting by viewModel.cameraAngleSetting.collectAsStateWithLifecycle()
        val isPremium by viewModel.isPremium.collectAsStateWithLifecycle()
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(R.color.colorBackgroundDark))
                .verticalScroll(rememberScrollState()),
        ) {
            // The header button calls popStack on the activity, which must implement
            // ActivityCommunicator.
            ModalHeader(headerButtonAction = { (activity as ActivityCommunicator).popStack() }, title = stringResource(R.string.map_settings))
            SectionTitle(R.string.map_type)
            viewModel.mapTypes.forEach { type ->
                val isLocked = viewModel.isLocked(type, isPremium)
                SettingRow(
                    title = stringResource(mapTypeNames.getValue(type)),
                    isChecked = mapType == type,
                    subtitle = if (isLocked) stringResource(R.string.premium_title) else null,
                    isEnabled = !isLocked,
                ) { selectMapType(type) }
            }
            SectionTitle(R.string.on_the_map)
            // Rows for disabled features are left out entirely, and their states are collected
            // only when shown.
            if (viewModel.isPlacesEnabled()) {
                ToggleRow(R.string.places, viewModel.placesVisible.collectAsStateWithLifecycle().value, viewModel::setPlacesVisible)
            }
            if (viewModel.isExplorerFeatureEnabled()) {
                ToggleRow(R.string.explorer_mode, viewModel.explorerModeVisible.collectAsStateWithLifecycle().value, viewModel::setExplorerModeVisible)
            }
            if (viewModel.isSegmentsEnabled()) {
                ToggleRow(R.string.paved_segments, viewModel.pavedSegmentsVisible.collectAsStateWithLifecycle().value, viewModel::setPavedSegmentsVisible)
                ToggleRow(R.string.gravel_segments, viewModel.gravelSegmentsVisible.collectAsStateWithLifecycle().value, viewModel::setGravelSegmentsVisible)
            }
            if (viewModel.isRainMapEnabled()) {
                ToggleRow(R.string.rain_radar, viewModel.rainRadarVisible.collectAsStateWithLifecycle().value, viewModel::setRainRadarVisible)
            }
            // Hazard warnings and the riding toggles have no feature check.
            ToggleRow(R.string.hazard_warnings, viewModel.hazardWarnings.collectAsStateWithLifecycle().value, viewModel::setHazardWarnings)
            SectionTitle(R.string.riding)
            ToggleRow(R.string.auto_recenter, viewModel.autoRecenterEnabled.collectAsStateWithLifecycle().value, viewModel::setAutoRecenterEnabled)
            ToggleRow(R.string.auto_pause, viewModel.autoPauseEnabled.collectAsStateWithLifecycle().value, viewModel::setAutoPauseEnabled)
            SectionTitle(R.string.camera_angle)
            // Every CameraAngleSetting entry gets a row, so cameraAngleNames needs a name for each
            // one.
            CameraAngleSetting.entries.forEach { setting ->
                SettingRow(stringResource(cameraAngleNames.getValue(setting)), cameraAngleSetting == setting) {
                    viewModel.selectCameraAngleSetting(setting)
                }
            }
        }
    }

    @Composable
    private fun SectionTitle(title: Int) {
        Text(
            text = stringResource(title),
            style = subHeadingTextStyle(WeightStyle.BOLD, R.color.textSubtitleColor),
            modifier = Modifier.padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 4.dp),
        )
    }

    @Composable
    private fun ToggleRow(title: Int, isChecked: Boolean, onChange: (Boolean) -> Unit) =
        SettingRow(stringResource(title), isChecked) { onChange(!isChecked) }

    @Composable
    private fun SettingRow(
        title: String,
        isChecked: Boolean,
        subtitle: String? = null,
        isEnabled: Boolean = true,
        onClick: () -> Unit,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = isEnabled, onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the texts the remaining width and pushes the toggle to the end.
            Column(modifier = Modifier.weight(1f)) {
                // A disabled row's title uses the subtitle color.
                Text(text = title, style = bodyTextStyle(WeightStyle.REGULAR, if (isEnabled) R.color.textColor else R.color.textSubtitleColor))
                if (subtitle != null) {
                    Text(text = subtitle, style = subHeadingTextStyle(WeightStyle.REGULAR, R.color.textSubtitleColor))
                }
            }
            // The toggle only displays the state; the row handles the click.
            CheckboxToggle(isChecked = isChecked)
        }
    }

    companion object {
        /**
         * Display names for the four map types.
         */
        private val mapTypeNames = mapOf(
            MapType.DEFAULT to R.string.map_type_default,
            MapType.LIGHT to R.string.map_type_light,
            MapType.TOPOGRAPHIC to R.string.map_type_topographic,
            MapType.SATELLITE to R.string.map_type_satellite,
        )
        /**
         * Display names for the two camera angles.
         */
        private val cameraAngleNames = mapOf(
            CameraAngleSetting.CLASSIC to R.string.camera_angle_classic,
            CameraAngleSetting.DYNAMIC to R.string.camera_angle_dynamic,
        )

        fun newInstance() = MapSettingsFragment()
    }
}
