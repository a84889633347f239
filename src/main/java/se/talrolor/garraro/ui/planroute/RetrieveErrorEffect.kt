package se.talrolor.garraro.ui.planroute

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope
import se.talrolor.garraro.R
import se.talrolor.garraro.hasInternetConnection

/**
 * Show a snackbar when the retrieve error alert is triggered
 */
class RetrieveErrorEffect(
    private val uiState: State<SearchListScreenUiState>,
    private val hasPressedResult: MutableState<Boolean>,
    private val fragment: SearchLocationFragment,
    private val snackBarHostState: SnackbarHostState,
    private val viewModel: SearchLocationViewModelInterface
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (uiState.value.shouldShowRetrieveErrorAlert()) {
            // Reset before the snackbar, since showSnackbar suspends until the message is
            // dismissed or times out.
            hasPressedResult.value = false
            // With no attached context no message can be resolved, so nothing is shown and the
            // alert stays set.
            val message = fragment.context?.let { ctx ->
                if (!ctx.hasInternetConnection()) {
                    fragment.getString(R.string.no_internet_connection)
                } else {
                    fragment.getString(R.string.something_went_wrong_try_again)
                }
            } ?: return
            snackBarHostState.showSnackbar(message)
            // Runs only after the snackbar closes, so the alert flag stays set while the message
            // is on screen.
            viewModel.clearRetrieveError()
        }
    }
}
