/*
 * Lets the hazard bottom sheet read and clear the hazard selected in HazardWarningsRepository, and
 * builds a username flow from that selection.
 */
package se.talrolor.garraro.ui.hazards

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import se.talrolor.garraro.data.managers.FirebaseRemoteConfigManager
import se.talrolor.garraro.data.model.Hazard
import se.talrolor.garraro.data.repositories.HazardWarningsRepository
import se.talrolor.garraro.data.repositories.PublicUserRepository

@HiltViewModel
class SelectHazardBottomSheetViewModel @Inject constructor(
    private val hazardWarningsRepository: HazardWarningsRepository,
    val publicUserRepository: PublicUserRepository,
    remoteConfigManager: FirebaseRemoteConfigManager,
) : ViewModel() {

    /**
     * Read once at construction, so it is the selection stream the repository exposed at that
     * moment.
     */
    val selectedHazard = hazardWarningsRepository.selectedHazard

    /** The username of the rider who reported the selected hazard. */
    val username: Flow<String?> = flow {
        // Cold flow: each collector of username starts its own collection of selectedHazard, and
        // the values come from SelectHazardUsernameCollector, which is given this flow's collector
        // and the view model.
        selectedHazard.collect(SelectHazardUsernameCollector<Hazard>(this, this@SelectHazardBottomSheetViewModel))
    }

    fun deselectHazard() = hazardWarningsRepository.setSelected(null)
}
