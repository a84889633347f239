/*
 * Shows the SOS alarm onboarding step inside a fragment by rendering OnboardingStepScreen in a
 * ComposeView, with a next button and no back or skip control. The continue action is supplied
 * through newInstance and kept in a plain field, which defaults to doing nothing.
 */
package se.talrolor.garraro.ui.onboarding.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import se.talrolor.garraro.R

/**
 * The SOS alarm that premium includes, opened from the onboarding paywall; continuing goes on with onboarding.
 */
class PremiumInfoSosAlarmOnboardingFragment : Fragment() {
    private var onContinue: () -> Unit = {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(inflater.context).apply {
            setContent {
                OnboardingStepScreen(
                    R.string.onboarding_sos_alarm_title,
                    R.string.onboarding_sos_alarm_description,
                    R.string.next,
                    { onContinue() },
                )
            }
        }

    companion object {
        /**
         * apply stores the callback on the new instance before it is returned, so it is set before
         * any transaction attaches the fragment.
         */
        fun newInstance(onContinue: () -> Unit) = PremiumInfoSosAlarmOnboardingFragment().apply { this.onContinue = onContinue }
    }
}
