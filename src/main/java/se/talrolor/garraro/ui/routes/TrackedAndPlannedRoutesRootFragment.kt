package se.talrolor.garraro.ui.routes

import dagger.hilt.android.AndroidEntryPoint

/**
 * The root of the rider's tracked and planned routes.
 */
@AndroidEntryPoint
class TrackedAndPlannedRoutesRootFragment : Hilt_TrackedAndPlannedRoutesRootFragment()
