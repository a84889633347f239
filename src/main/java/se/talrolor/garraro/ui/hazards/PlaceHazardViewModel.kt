/*
 * Hilt constructs this view model with four data dependencies. The modules in this package make it
 * reachable by its fully qualified class name.
 */
package se.talrolor.garraro.ui.hazards

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import se.talrolor.garraro.data.managers.MapStyleManager
import se.talrolor.garraro.data.managers.TopographicMapManager
import se.talrolor.garraro.data.repositories.HazardWarningsRepository
import se.talrolor.garraro.data.repositories.MapSettingsRepository

@HiltViewModel
class PlaceHazardViewModel @Inject constructor(
    hazardWarningsRepository: HazardWarningsRepository,
    mapStyleManager: MapStyleManager,
    mapSettingsRepository: MapSettingsRepository,
    topographicMapManager: TopographicMapManager,
) : ViewModel()
