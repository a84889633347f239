package se.talrolor.garraro.ui.shareroute

import dagger.hilt.android.AndroidEntryPoint

/**
 * Where a rider shares a route as a picture.
 */
@AndroidEntryPoint
class ShareRouteFragment : Hilt_ShareRouteFragment()
