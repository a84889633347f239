/*
 * Tests how the battery-optimisation view model reports the result of returning from system
 * settings, and how the "don't ask again" choice is kept. The view model writes through a
 * tracking-permission repository. Persistence is checked by building a second repository over the
 * same preferences.
 */
package se.talrolor.garraro.ui.permission

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.talrolor.garraro.data.managers.SharedPrefManager
import se.talrolor.garraro.data.repositories.TrackingPermissionRepository

@RunWith(RobolectricTestRunner::class)
class BatteryOptimizationViewModelTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Each call builds a new repository over the same preferences, so a fresh one shows only what
     * was saved, not in-memory state.
     */
    private fun repository() = TrackingPermissionRepository(context, SharedPrefManager(context))

    @Test
    fun theSettingsResultShowsSuccessOrTheErrorAndIsKept() {
        val repository = repository()
        val viewModel = BatteryOptimizationViewModel(repository)
        // False means optimisation is still on, so the error text is shown instead of the success
        // state, and the repository records false.
        viewModel.onReturnFromSettings(false)
        assertEquals(false to true, viewModel.uiState.value.showSuccess to viewModel.uiState.value.showErrorText)
        assertEquals(false, repository.isBatteryOptimizationDisabled.value)

        viewModel.onReturnFromSettings(true)
        assertEquals(true to false, viewModel.uiState.value.showSuccess to viewModel.uiState.value.showErrorText)
        assertEquals(true, repository.isBatteryOptimizationDisabled.value)
    }

    @Test
    fun skippingWithDontAskAgainStopsTheScreenForLaterStarts() {
        val repository = repository()
        val viewModel = BatteryOptimizationViewModel(repository)
        viewModel.setDontAskAgainValue(true)
        viewModel.onSkipOrSuccess()
        assertEquals(true, repository.shouldStartAfterPermissionFlow.value)
        // A new repository reads the stored flag, so the screen stays hidden on later starts.
        assertEquals(false, repository().isAllowedToShowBatteryOptimization.value)

        // A fresh view model whose don't-ask-again value was never set allows the screen again
        // when skipped.
        BatteryOptimizationViewModel(repository).onSkipOrSuccess()
        assertEquals(true, repository().isAllowedToShowBatteryOptimization.value)
    }
}
