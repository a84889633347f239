package se.talrolor.garraro.ui.routes

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import se.talrolor.garraro.data.managers.SharedPrefManager

/**
 * Where a rider saves a tracked ride as a route.
 */
@AndroidEntryPoint
class SaveRouteFragment : Hilt_SaveRouteFragment() {

    @Inject
    lateinit var sharedPrefManager: SharedPrefManager
}
