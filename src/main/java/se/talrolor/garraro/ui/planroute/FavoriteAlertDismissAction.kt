/*
 * Forwards a dismiss of the favorite alert to the view model and touches no other state.
 */
package se.talrolor.garraro.ui.planroute

/**
 * Dismisses the favorite alert
 */
class FavoriteAlertDismissAction(
    private val viewModel: SearchLocationViewModelInterface
) : () -> Unit {
    override fun invoke() {
        viewModel.onFavoriteAlertDismissRequest()
    }
}
