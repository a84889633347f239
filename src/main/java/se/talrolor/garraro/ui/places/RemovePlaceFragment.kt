package se.talrolor.garraro.ui.places

import dagger.hilt.android.AndroidEntryPoint

/**
 * Where a rider suggests that a place be removed.
 */
@AndroidEntryPoint
class RemovePlaceFragment : Hilt_RemovePlaceFragment()
