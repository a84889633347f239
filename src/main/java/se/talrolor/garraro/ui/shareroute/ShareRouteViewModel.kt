/*
 * View model that Hilt constructs with a MapStyleManager, reachable through the keyed bindings in
 * ShareRouteViewModel_HiltModules.
 */
package se.talrolor.garraro.ui.shareroute

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import se.talrolor.garraro.data.managers.MapStyleManager

@HiltViewModel
class ShareRouteViewModel @Inject constructor(mapStyleManager: MapStyleManager) : ViewModel()
