/*
 * ViewModel for the delete-account sheet, which Hilt builds with a SharedPrefManager.
 */
package se.talrolor.garraro.ui.settings

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import se.talrolor.garraro.data.managers.SharedPrefManager

@HiltViewModel
class DeleteAccountBottomSheetViewModel @Inject constructor(sharedPrefManager: SharedPrefManager) : ViewModel()
