package se.talrolor.garraro.ui.settings

import dagger.hilt.android.AndroidEntryPoint

/**
 * Where a rider confirms deleting the account.
 */
@AndroidEntryPoint
class DeleteAccountBottomSheetDialogFragment : Hilt_DeleteAccountBottomSheetDialogFragment()
