package se.talrolor.garraro.ui.onboarding

import androidx.fragment.app.Fragment

/**
 * The screen shown right after a sign-up; the landing screen does not navigate again while it is shown.
 */
class OnboardingPostSignUpFragment : Fragment()
