package se.talrolor.garraro.ui.places

import dagger.hilt.android.AndroidEntryPoint

/**
 * Where a rider moves a suggested place on the map.
 */
@AndroidEntryPoint
class EditPlaceMapLocationFragment : Hilt_EditPlaceMapLocationFragment()
