package se.talrolor.garraro.ui.onboarding.emergencyServices

import dagger.hilt.android.AndroidEntryPoint

/**
 * The rider's emergency contacts.
 */
@AndroidEntryPoint
class IceContactsFragment : Hilt_IceContactsFragment()
