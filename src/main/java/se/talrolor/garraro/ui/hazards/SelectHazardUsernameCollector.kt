package se.talrolor.garraro.ui.hazards

import kotlinx.coroutines.flow.FlowCollector

import se.talrolor.garraro.data.model.Hazard

class SelectHazardUsernameCollector<T>(
    private val collector: FlowCollector<String?>,
    private val viewModel: SelectHazardBottomSheetViewModel
) :
    FlowCollector<T?> {
    override suspend fun emit(value: T?) {
        // Unchecked cast: a non-null value that is not a Hazard throws ClassCastException.
        val hazard: Hazard? = value as Hazard?

        // look up the username of the user who reported the hazard
        val username: String? = hazard?.userId?.let { userId ->
            viewModel.publicUserRepository.getPublicUser(userId)?.username
        }

        // emit username, or null if it could not be resolved
        collector.emit(username)
    }
}
