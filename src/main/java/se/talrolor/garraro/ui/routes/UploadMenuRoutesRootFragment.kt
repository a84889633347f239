package se.talrolor.garraro.ui.routes

import dagger.hilt.android.AndroidEntryPoint

/**
 * The root of the routes upload menu.
 */
@AndroidEntryPoint
class UploadMenuRoutesRootFragment : Hilt_UploadMenuRoutesRootFragment()
