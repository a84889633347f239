package se.talrolor.garraro.ui.premium

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import se.talrolor.garraro.data.Analytics.EntryPoint

/**
 * The premium screen, opened from entryPoint; during onboarding it moves on through the callbacks it is given.
 */
class PremiumInfoFragment : Fragment() {
    var onOnboardingNext: (() -> Unit)? = null
        private set
    var onGoToSosAlarm: (() -> Unit)? = null
        private set

    fun setupOnOnboardingNext(onNext: () -> Unit) {
        onOnboardingNext = onNext
    }

    fun setupOnGoToSosAlarm(onGoToSosAlarm: () -> Unit) {
        this.onGoToSosAlarm = onGoToSosAlarm
    }

    companion object {
        private const val ENTRY_POINT = "entryPoint"
        private const val IS_ONBOARDING = "isOnboarding"

        fun newInstance(entryPoint: EntryPoint, isOnboarding: Boolean) = PremiumInfoFragment().apply {
            arguments = bundleOf(ENTRY_POINT to entryPoint, IS_ONBOARDING to isOnboarding)
        }
    }
}
