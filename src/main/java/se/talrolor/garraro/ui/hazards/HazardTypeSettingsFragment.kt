package se.talrolor.garraro.ui.hazards

import dagger.hilt.android.AndroidEntryPoint

/**
 * Where a rider chooses which hazard types warn.
 */
@AndroidEntryPoint
class HazardTypeSettingsFragment : Hilt_HazardTypeSettingsFragment()
