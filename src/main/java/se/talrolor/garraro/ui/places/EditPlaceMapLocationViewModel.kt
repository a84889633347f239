/*
 * A ViewModel that Hilt constructs with a MapStyleManager; it is registered in the
 * EditPlaceMapLocationViewModel multibinding modules.
 */
package se.talrolor.garraro.ui.places

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import se.talrolor.garraro.data.managers.MapStyleManager

@HiltViewModel
class EditPlaceMapLocationViewModel @Inject constructor(mapStyleManager: MapStyleManager) : ViewModel()
