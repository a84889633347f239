package se.talrolor.garraro.ui.onboarding

import androidx.fragment.app.Fragment

/**
 * The survey for new users; the landing screen does not navigate again while it is shown.
 */
class NewUserSurveyFragment : Fragment()
